package app.channel.ui;

public final class SuperResolutionLabelProvider implements a.a.a.c.a_2 {
	public static final SuperResolutionLabelProvider INSTANCE = new SuperResolutionLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		// True yields the disable label, false the enable label. Null throws.
		boolean value = (boolean) oValue;

		return value ? "关闭超分" : "开启超分";
	}
}
