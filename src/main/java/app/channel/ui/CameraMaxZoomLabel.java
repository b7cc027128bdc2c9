/*
 * Maps any input, including null, to one constant label string, exposed through the shared
 * INSTANCE.
 */
package app.channel.ui;

public final class CameraMaxZoomLabel implements android.arch.core.util.Function {
	public static final CameraMaxZoomLabel INSTANCE = new CameraMaxZoomLabel();
	
	@Override public final Object apply(final Object value) {
		return "\u76f8\u673a\u6700\u5927\u7f29\u653e\u6bd4\u4f8b";
	}
}
