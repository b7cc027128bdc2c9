/*
 * Labels the preview button: the close-preview text when the state is true, the open-preview text
 * when false.
 */
package app.channel.ui;

public final class PreviewLabelProvider implements android.arch.core.util.Function {
	public static final PreviewLabelProvider INSTANCE = new PreviewLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关闭预览" : "开启预览";
	}
}
