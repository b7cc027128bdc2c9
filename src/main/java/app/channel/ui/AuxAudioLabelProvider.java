package app.channel.ui;

public final class AuxAudioLabelProvider implements a.a.a.c.a_2 {
	public static final AuxAudioLabelProvider INSTANCE = new AuxAudioLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		// True shows the close label, false the open label. Null throws.
		boolean value = (boolean) oValue;

		return value ? "关音频辅流" : "开音频辅流";
	}
}
