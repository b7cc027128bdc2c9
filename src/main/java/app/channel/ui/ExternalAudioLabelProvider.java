/*
 * Labels the auxiliary external audio button by state: the "turn off" text for true and the "turn
 * on" text for false.
 */
package app.channel.ui;

public final class ExternalAudioLabelProvider implements android.arch.core.util.Function {
	public static final ExternalAudioLabelProvider INSTANCE = new ExternalAudioLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关辅流外部音频" : "开辅流外部音频";
	}
}
