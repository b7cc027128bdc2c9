/*
 * Always answers with one constant label string, whatever value is passed.
 */
package app.channel.ui;

public final class SoundEffectLabel implements android.arch.core.util.Function {
	public static final SoundEffectLabel INSTANCE = new SoundEffectLabel();
	
	@Override public final Object apply(final Object value) {
		return "\u97f3\u6548";
	}
}
