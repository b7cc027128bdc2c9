package app.channel.ui;

public final class ExternalEncodeVideoLabelProvider implements android.arch.core.util.Function {
	public static final ExternalEncodeVideoLabelProvider INSTANCE = new ExternalEncodeVideoLabelProvider();

	@Override
	public final Object apply(final Object oValue) {
		boolean value = (boolean) oValue;

		return (value) ? "编码辅流视频关" : "编码辅流视频开";
	}
}
