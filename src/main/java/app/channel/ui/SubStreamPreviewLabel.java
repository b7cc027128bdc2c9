/*
 * Returns the first of two label strings when the bound Boolean is true and the second when it is
 * false.
 */
package app.channel.ui;

public final class SubStreamPreviewLabel implements android.arch.core.util.Function {
	public static final SubStreamPreviewLabel INSTANCE = new SubStreamPreviewLabel();
	
	@Override public final Object apply(final Object value) {
		return ((Boolean) value).booleanValue() ? "\u5173\u95ed\u8f85\u6d41\u9884\u89c8" : "\u5f00\u542f\u8f85\u6d41\u9884\u89c8";
	}
}
