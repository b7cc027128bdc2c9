/*
 * Picks one of two label strings from the bound Boolean, the first for true and the second for
 * false.
 */
package app.channel.ui;

public final class StreamAlignmentLabel implements android.arch.core.util.Function {
	public static final StreamAlignmentLabel INSTANCE = new StreamAlignmentLabel();
	
	@Override public final Object apply(final Object value) {
		return ((Boolean) value).booleanValue() ? "\u5173\u95ed\u7cbe\u51c6\u5bf9\u9f50" : "\u5f00\u542f\u7cbe\u51c6\u5bf9\u9f50";
	}
}
