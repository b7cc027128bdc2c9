/*
 * Returns the same label for the system audio share button, ignoring the state passed in.
 */
package app.channel.ui;

public final class SystemAudioShareLabelProvider implements android.arch.core.util.Function {
	public static final SystemAudioShareLabelProvider INSTANCE = new SystemAudioShareLabelProvider();

	@Override
	public final Object apply(final Object value) {
		return "系统共享音量";
	}
}
