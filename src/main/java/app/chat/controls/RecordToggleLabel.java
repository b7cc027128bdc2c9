package app.chat.controls;

import a.a.a.c.a_2;

/**
 * The value is unboxed at assignment, so null throws; true shows the record-off label.
 */
public final class RecordToggleLabel implements a_2 {

    public static final RecordToggleLabel INSTANCE = new RecordToggleLabel();

    @Override
    public final Object a(Object o) {
        boolean recordOn = (Boolean) o;
        return (recordOn ? "录音关" : "录音开");
    }

}
