/*
 * Gives a constant label for the spatial audio button, whatever state is passed in.
 */
package app.channel.ui;

public final class SpatialAudioLabelProvider implements android.arch.core.util.Function {
	public static final SpatialAudioLabelProvider INSTANCE = new SpatialAudioLabelProvider();

	@Override
	public final Object apply(final Object value) {
		return "空间音效";
	}
}
