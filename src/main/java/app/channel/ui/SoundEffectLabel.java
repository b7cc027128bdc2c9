package app.channel.ui;

public final class SoundEffectLabel implements a.a.a.c.a_2 {
	public static final SoundEffectLabel INSTANCE = new SoundEffectLabel();
	
	@Override public final Object a(final Object value) {
		// Constant label text; value is ignored.
		return "\u97f3\u6548";
	}
}
