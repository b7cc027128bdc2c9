/*
 * Labels the voice button: the close-voice text when its state is true and the open-voice text
 * when false.
 */
package app.channel.ui;

public final class VoiceLabelProvider implements android.arch.core.util.Function {
	public static final VoiceLabelProvider INSTANCE = new VoiceLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关闭语音" : "打开语音";
	}
}
