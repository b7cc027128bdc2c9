package app.channel.ui;

public final class RoomSwitchLabelProvider implements a.a.a.c.a_2 {
	public static final RoomSwitchLabelProvider INSTANCE = new RoomSwitchLabelProvider();

	/**
	 * Constant label. The passed value is never read.
	 */
	@Override
	public final Object a(final Object oValue) {
		return "房间切换";
	}
}
