package app.channel.ui;

public final class SystemAudioShareLabelProvider implements a.a.a.c.a_2 {
	public static final SystemAudioShareLabelProvider INSTANCE = new SystemAudioShareLabelProvider();

	/**
	 * Constant label, whatever value is passed.
	 */
	@Override
	public final Object a(final Object oValue) {
		return "系统共享音量";
	}
}
