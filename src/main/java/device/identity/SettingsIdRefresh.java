package device.identity;

import android.content.Context;

/** Reads the settings' id again in the background, so the next lookup has the latest one. */
public class SettingsIdRefresh implements Runnable {

  public final Context context;

  public SettingsIdRefresh(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    SettingsIdSource.query(context);
  }
}
