package app.channel.ui;

public final class ExternalEncodeVideoLabelProvider implements a.a.a.c.a_2 {
	public static final ExternalEncodeVideoLabelProvider INSTANCE = new ExternalEncodeVideoLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		boolean value = (boolean) oValue;

		return (value) ? "编码辅流视频关" : "编码辅流视频开";
	}
}
