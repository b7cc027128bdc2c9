package app.channel.ui;

public final class PreviewLabelProvider implements android.arch.core.util.Function {
	public static final PreviewLabelProvider INSTANCE = new PreviewLabelProvider();

	@Override
	public final Object apply(final Object oValue) {
		boolean value = (boolean) oValue;

		return value ? "关闭预览" : "开启预览";
	}
}
