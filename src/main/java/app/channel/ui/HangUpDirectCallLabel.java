/*
 * Returns one fixed label string for any input; the argument is never read.
 */
package app.channel.ui;

public final class HangUpDirectCallLabel implements android.arch.core.util.Function {
	public static final HangUpDirectCallLabel INSTANCE = new HangUpDirectCallLabel();
	
	@Override public final Object apply(final Object value) {
		return "\u6302\u65ad\u76f4\u547c";
	}
}
