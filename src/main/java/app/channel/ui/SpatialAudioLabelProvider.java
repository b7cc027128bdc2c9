package app.channel.ui;

public final class SpatialAudioLabelProvider implements a.a.a.c.a_2 {
	public static final SpatialAudioLabelProvider INSTANCE = new SpatialAudioLabelProvider();

	/**
	 * Constant label. The value argument is unused.
	 */
	@Override
	public final Object a(final Object oValue) {
		return "空间音效";
	}
}
