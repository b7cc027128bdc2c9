/*
 * Labels the super-resolution button: the turn-off text when its state is true and the turn-on
 * text when false.
 */
package app.channel.ui;

public final class SuperResolutionLabelProvider implements android.arch.core.util.Function {
	public static final SuperResolutionLabelProvider INSTANCE = new SuperResolutionLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关闭超分" : "开启超分";
	}
}
