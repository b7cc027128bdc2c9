/*
 * Gives a constant label for the destroy-room button and ignores the passed state.
 */
package app.channel.ui;

public final class DestroyRoomLabelProvider implements android.arch.core.util.Function {
	public static final DestroyRoomLabelProvider INSTANCE = new DestroyRoomLabelProvider();

	@Override
	public final Object apply(final Object value) {
		return "销毁房间";
	}
}
