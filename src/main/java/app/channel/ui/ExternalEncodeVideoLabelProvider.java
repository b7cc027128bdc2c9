/*
 * Labels the encoded auxiliary video button: the "off" text when its boolean state is true and the
 * "on" text when false.
 */
package app.channel.ui;

public final class ExternalEncodeVideoLabelProvider implements android.arch.core.util.Function {
	public static final ExternalEncodeVideoLabelProvider INSTANCE = new ExternalEncodeVideoLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return (value) ? "编码辅流视频关" : "编码辅流视频开";
	}
}
