/*
 * Labels the real-time volume button: the turn-off text when its state is true, the turn-on text
 * when false.
 */
package app.channel.ui;

public final class RealtimeVolumeLabelProvider implements android.arch.core.util.Function {
	public static final RealtimeVolumeLabelProvider INSTANCE = new RealtimeVolumeLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关闭实时音量" : "开启实时音量";
	}
}
