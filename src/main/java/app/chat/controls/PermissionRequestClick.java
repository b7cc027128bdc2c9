/*
 * Dialog button listener that turns its stored permission list into a String array and requests
 * those permissions, whichever button triggered it.
 */
package app.chat.controls;

import android.content.DialogInterface;

import android.support.v4.app.ActivityCompat;

import com.netease.lava.nertc.demo.MainActivity;

import java.util.List;

/**
 * Button handler that hands the activity and the stored permission list to
 * ActivityCompat.requestPermissions with code 10.
 */
public final class PermissionRequestClick implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Raw List whose elements must all be Strings, since toArray(new String[0]) throws
     * ArrayStoreException for any other element type.
     */
    public final List permissions;

    public PermissionRequestClick(MainActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Passing a zero-length array lets toArray allocate one of the right size; the outcome
        // comes back to the activity's permission result callback under request code 10.
        ActivityCompat.requestPermissions(activity, (String[]) this.permissions.toArray(new String[0]), 10);
    }
}
