package app.chat.controls;

import android.arch.core.util.Function;

public final class JoinLeaveTestLabel implements Function {

  public static final JoinLeaveTestLabel INSTANCE = new JoinLeaveTestLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "JoinLeaveTest";
  }
}
