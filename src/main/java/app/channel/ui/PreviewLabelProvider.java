package app.channel.ui;

public final class PreviewLabelProvider implements a.a.a.c.a_2 {
	public static final PreviewLabelProvider INSTANCE = new PreviewLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		boolean value = (boolean) oValue;

		return value ? "关闭预览" : "开启预览";
	}
}
