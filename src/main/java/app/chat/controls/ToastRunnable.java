package app.chat.controls;

import android.widget.Toast;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.ToastCompat;

public final class ToastRunnable implements Runnable {

  public final BaseActivity activity;

  public final String message;

  public ToastRunnable(BaseActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    // Uses the application context so the toast does not hold the activity.
    ToastCompat.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }
}
