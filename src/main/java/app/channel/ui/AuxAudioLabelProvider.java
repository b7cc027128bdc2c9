/*
 * Maps the auxiliary audio button's boolean state to its label: the "turn off" text when true, the
 * "turn on" text when false.
 */
package app.channel.ui;

public final class AuxAudioLabelProvider implements android.arch.core.util.Function {
	public static final AuxAudioLabelProvider INSTANCE = new AuxAudioLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关音频辅流" : "开音频辅流";
	}
}
