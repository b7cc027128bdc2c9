/*
 * Labels the stats printing button: the stop-printing text for true and the print-stats text for
 * false.
 */
package app.channel.ui;

public final class PrintStatsLabelProvider implements android.arch.core.util.Function {
	public static final PrintStatsLabelProvider INSTANCE = new PrintStatsLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return value ? "关闭打印" : "打印统计";
	}
}
