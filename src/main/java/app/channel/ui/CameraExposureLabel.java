/*
 * Ignores its input and always returns the same fixed label string through the shared INSTANCE.
 */
package app.channel.ui;

public final class CameraExposureLabel implements android.arch.core.util.Function {
	public static final CameraExposureLabel INSTANCE = new CameraExposureLabel();
	
	@Override public final Object apply(final Object value) {
		return "\u76f8\u673a\u66dd\u5149";
	}
}
