package app.channel.ui;

public final class DestroyRoomLabelProvider implements a.a.a.c.a_2 {
	public static final DestroyRoomLabelProvider INSTANCE = new DestroyRoomLabelProvider();

	/**
	 * Constant label, independent of the toggle value.
	 */
	@Override
	public final Object a(final Object oValue) {
		return "销毁房间";
	}
}
