package app.channel.ui;

public final class CameraExposureLabel implements a.a.a.c.a_2 {
	public static final CameraExposureLabel INSTANCE = new CameraExposureLabel();
	
	@Override public final Object a(final Object value) {
		// Constant label text; value is ignored.
		return "\u76f8\u673a\u66dd\u5149";
	}
}
