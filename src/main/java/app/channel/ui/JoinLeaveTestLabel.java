/*
 * Supplies the constant label JoinLeaveTest for the join/leave test button, whatever value is
 * passed in.
 */
package app.channel.ui;

import android.arch.core.util.Function;

public final class JoinLeaveTestLabel implements Function {
    public static final JoinLeaveTestLabel INSTANCE = new JoinLeaveTestLabel();

    public JoinLeaveTestLabel() {
    }

    @Override
    public Object apply(Object param) {
        return "JoinLeaveTest";
    }
}
