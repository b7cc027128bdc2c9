package app.chat.controls;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class SnapshotDialogListener implements DialogInterface.OnClickListener {

  public final MultiChatActivity.SubStreamViewLongClick longClickListener;

  public final MultiChatActivity.MultiChatUser user;

  public SnapshotDialogListener(MultiChatActivity.SubStreamViewLongClick longClickListener, MultiChatActivity.MultiChatUser user) {
    this.longClickListener = longClickListener;
    this.user = user;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MultiChatActivity.SubStreamViewLongClick longClickListener = this.longClickListener;
    MultiChatActivity.MultiChatUser user = this.user;
    // Item 0 snapshots this user's sub stream and uses the local call when the uid is mUid.
    if (which == 0) {
      if (user.userId == longClickListener.activity.mUid) {
        NERtcEx.getInstance()
            .takeLocalSnapshot(NERtcVideoStreamType.kNERtcVideoStreamTypeSub,
                new MultiChatActivity.SnapshotResultCallback(longClickListener.activity, user));
      } else {
        // Any uid other than mUid is taken as remote.
        NERtcEx.getInstance().takeRemoteSnapshot(user.userId, NERtcVideoStreamType.kNERtcVideoStreamTypeSub,
            new MultiChatActivity.SnapshotResultCallback(longClickListener.activity, user));
      }
    } else if (which == 1) {
      MultiChatActivity activity = longClickListener.activity;
      long uid = user.userId;
      // The local user is passed as uid 0 rather than mUid. This passes false, while the
      // main-stream dialog passes true.
      if (uid == activity.mUid) {
        uid = 0L;
      }
      activity.showCanvasSetting(uid, false);
    }
    // The dialog is dismissed for every item.
    dialog.dismiss();
  }
}
