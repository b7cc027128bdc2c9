package app.channel.ui;

public final class ApiTestLabelProvider implements a.a.a.c.a_2 {
	public static final ApiTestLabelProvider INSTANCE = new ApiTestLabelProvider();

	/**
	 * Constant label. The passed value is ignored.
	 */
	@Override
	public final Object a(final Object oValue) {
		return "APITest";
	}
}
