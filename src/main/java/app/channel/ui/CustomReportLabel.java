/*
 * Ignores its argument and always yields the same constant label string through the shared
 * INSTANCE.
 */
package app.channel.ui;

public final class CustomReportLabel implements android.arch.core.util.Function {
	public static final CustomReportLabel INSTANCE = new CustomReportLabel();
	
	@Override public final Object apply(final Object value) {
		return "\u81ea\u5b9a\u4e49\u4e0a\u62a5";
	}
}
