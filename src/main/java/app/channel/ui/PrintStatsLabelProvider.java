package app.channel.ui;

public final class PrintStatsLabelProvider implements a.a.a.c.a_2 {
	public static final PrintStatsLabelProvider INSTANCE = new PrintStatsLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		// Non-null Boolean required. True yields the stop-printing label.
		boolean value = (boolean) oValue;

		return value ? "关闭打印" : "打印统计";
	}
}
