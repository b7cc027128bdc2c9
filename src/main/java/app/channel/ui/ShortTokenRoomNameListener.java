/*
 * On click, inflates the channel-name layout into an AlertDialog for a short-token room.
 * Confirming passes the inflated view, the dialog and the button index to the activity's
 * confirmAddPermChannel. Cancelling uses the shared dismiss listener.
 */
package app.channel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.MultiChannelActivity;

    public final class ShortTokenRoomNameListener implements View.OnClickListener {
        public final MultiChannelActivity activity;

        public ShortTokenRoomNameListener(MultiChannelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            final MultiChannelActivity activity = this.activity;
            final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_channel_name, (ViewGroup) null);
            // This uses the same layout as the plain room-name dialog. Only the title and the
            // confirm handler differ, and the handler captures this view instance.
            new AlertDialog.Builder(activity).setTitle("短时Token房间名").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    activity.confirmAddPermChannel(view, dialogInterface, which);
                }
            }).setNegativeButton("取消", DismissDialogClickListener.INSTANCE).show();
        }
    }
