/*
 * Dialog listener that subscribes to the activity's remote user's video at the stream quality
 * picked by position, then dismisses the dialog.
 */
package app.chat.controls;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.ChatActivity;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;

public final class RemoteStreamDialogClick implements DialogInterface.OnClickListener {

    public final ChatActivity activity;

    public RemoteStreamDialogClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // High is the default, so position 0 and any position other than 1 subscribe to the high
        // stream; only which equal to 1 picks the low stream.
        NERtcRemoteVideoStreamType type = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
        switch (which) {
            case 0:
                break;
            case 1:
                type = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
                break;
        }
        NERtcEx.getInstance().subscribeRemoteVideoStream(
                activity.remoteUserId, type, true
        );
        // The dialog is dismissed after the subscribe call, whatever that call returns.
        dialog.dismiss();
    }

}
