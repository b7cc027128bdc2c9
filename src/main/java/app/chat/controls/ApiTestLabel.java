package app.chat.controls;

import a.a.a.c.a_2;

public final class ApiTestLabel implements a_2 {

  public static final ApiTestLabel INSTANCE = new ApiTestLabel();

  @Override
  public Object a(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "APITest";
  }
}
