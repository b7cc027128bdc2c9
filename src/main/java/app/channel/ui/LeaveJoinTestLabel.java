package app.channel.ui;

public final class LeaveJoinTestLabel implements a.a.a.c.a_2 {
	public static final LeaveJoinTestLabel INSTANCE = new LeaveJoinTestLabel();
	
	@Override public final Object a(final Object value) {
		// Constant label text; value is ignored.
		return "LeaveJoinTest";
	}
}
