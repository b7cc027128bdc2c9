/*
 * Labels the remote canvas button: the swap text when the state is true and the restore text when
 * false.
 */
package app.channel.ui;

public final class RemoteCanvasSwapLabelProvider implements android.arch.core.util.Function {
	public static final RemoteCanvasSwapLabelProvider INSTANCE = new RemoteCanvasSwapLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "远端画布交换" : "复原画布";
	}
}
