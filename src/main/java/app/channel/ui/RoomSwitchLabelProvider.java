/*
 * Returns a fixed room-switch label for any input and ignores the button's state.
 */
package app.channel.ui;

public final class RoomSwitchLabelProvider implements android.arch.core.util.Function {
	public static final RoomSwitchLabelProvider INSTANCE = new RoomSwitchLabelProvider();

	@Override
	public final Object apply(final Object value) {
		return "房间切换";
	}
}
