package app.channel.ui;

public final class RealtimeVolumeLabelProvider implements a.a.a.c.a_2 {
	public static final RealtimeVolumeLabelProvider INSTANCE = new RealtimeVolumeLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		boolean value = (boolean) oValue;

		return value ? "关闭实时音量" : "开启实时音量";
	}
}
