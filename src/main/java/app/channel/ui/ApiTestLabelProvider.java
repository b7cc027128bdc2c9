/*
 * Supplies a fixed label for the API test button: apply ignores its input and always returns the
 * same text.
 */
package app.channel.ui;

public final class ApiTestLabelProvider implements android.arch.core.util.Function {
	public static final ApiTestLabelProvider INSTANCE = new ApiTestLabelProvider();

	@Override
	public final Object apply(final Object value) {
		return "APITest";
	}
}
