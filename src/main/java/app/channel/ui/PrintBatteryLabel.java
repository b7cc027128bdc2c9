/*
 * Chooses between two label strings by the bound Boolean, the first for true and the second for
 * false; a null value throws on unboxing.
 */
package app.channel.ui;

public final class PrintBatteryLabel implements android.arch.core.util.Function {
	public static final PrintBatteryLabel INSTANCE = new PrintBatteryLabel();
	
	@Override public final Object apply(final Object value) {
		return ((Boolean) value).booleanValue() ? "\u5173\u95ed\u7535\u91cf" : "\u6253\u5370\u7535\u91cf";
	}
}
