/*
 * Dialog button listener that dismisses the dialog whatever button was pressed; because it holds
 * no state, the single INSTANCE can be reused.
 */
package app.channel.ui;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener INSTANCE = new DismissDialogClickListener();
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
