/*
 * Supplies the constant label "LeaveJoinTest" regardless of the value it is given.
 */
package app.channel.ui;

public final class LeaveJoinTestLabel implements android.arch.core.util.Function {
	public static final LeaveJoinTestLabel INSTANCE = new LeaveJoinTestLabel();
	
	@Override public final Object apply(final Object value) {
		return "LeaveJoinTest";
	}
}
