package app.chat.controls;

import a.a.a.c.a_2;

public final class JoinLeaveTestLabel implements a_2 {

  public static final JoinLeaveTestLabel INSTANCE = new JoinLeaveTestLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "JoinLeaveTest";
  }
}
