package app.chat.controls;

import android.arch.core.util.Function;

public final class ApiTestLabel implements Function {

  public static final ApiTestLabel INSTANCE = new ApiTestLabel();

  @Override
  public Object apply(Object info) {
    // Returns fixed text; info is ignored and may be null.
    return "APITest";
  }
}
