/*
 * Labels the screen recording button: the recording-off text when its state is true, the
 * recording-on text when false.
 */
package app.channel.ui;

public final class ScreenRecordLabelProvider implements android.arch.core.util.Function {
	public static final ScreenRecordLabelProvider INSTANCE = new ScreenRecordLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "屏幕录制关" : "屏幕录制开";
	}
}
