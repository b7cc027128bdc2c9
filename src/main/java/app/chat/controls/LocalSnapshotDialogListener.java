package app.chat.controls;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

public final class LocalSnapshotDialogListener implements DialogInterface.OnClickListener {

  public final MultiChatActivity.LocalViewLongClick longClickListener;

  public final MultiChatActivity.MultiChatUser user;

  public LocalSnapshotDialogListener(MultiChatActivity.LocalViewLongClick longClickListener, MultiChatActivity.MultiChatUser user) {
    this.longClickListener = longClickListener;
    this.user = user;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MultiChatActivity.LocalViewLongClick longClickListener = this.longClickListener;
    // Item 0 snapshots the local main stream; item 1 opens canvas settings.
    if (which == 0) {
      NERtcEx.getInstance().takeLocalSnapshot(
          NERtcVideoStreamType.kNERtcVideoStreamTypeMain, new MultiChatActivity.SnapshotResultCallback(longClickListener.activity, user));
    } else if (which == 1) {
      // This passes uid 0 with true; the sub-stream dialog passes false.
      longClickListener.activity.showCanvasSetting(0L, true);
    }
    // The dialog is dismissed for every item, including indices other than 0 and 1.
    dialog.dismiss();
  }
}
