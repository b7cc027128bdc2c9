package com.netease.lava.nertc.demo;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds toasts on the application context, so a toast shown while its screen is finishing
 * neither holds nor needs that screen.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
