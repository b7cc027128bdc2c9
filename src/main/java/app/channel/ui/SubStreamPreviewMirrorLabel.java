/*
 * Yields the same constant label string for every input, exposed as the single shared INSTANCE.
 */
package app.channel.ui;

public final class SubStreamPreviewMirrorLabel implements android.arch.core.util.Function {
	public static final SubStreamPreviewMirrorLabel INSTANCE = new SubStreamPreviewMirrorLabel();
	
	@Override public final Object apply(final Object value) {
		return "\u8f85\u6d41\u9884\u89c8\u955c\u50cf";
	}
}
