/*
 * A long press on a remote user's view opens a single-choice command dialog with the user's
 * subscribed stream type preselected, and the chosen row goes to the fragment. While active
 * speaker mode is on, only a toast is shown and no dialog opens.
 */
package app.channel.ui;

import android.support.v7.app.AlertDialog;

import android.view.View;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;

public final class UserLongClickListener implements View.OnLongClickListener {
    public final ChannelFragment fragment;
    public final ChannelFragment.MultiChatUser user;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ChannelFragment channelFragment = this.fragment;
        ChannelFragment.MultiChatUser multiChatUser = this.user;
        if (channelFragment.enableActiveSpeaker) {
            channelFragment.showToast("Active Speaker \u6a21\u5f0f \uff0c\u65e0\u6cd5\u624b\u52a8\u8ba2\u9605");
        } else {
            NERtcRemoteVideoStreamType subscribeStreamType = multiChatUser.subscribeStreamType;
            // The preselected row is the stream type's ordinal, or 0 when none is set; e.g.
            // ordinal 1 checks the second item, so the first rows of R.array.command_item must
            // follow the enum order.
            int checkedItem = subscribeStreamType != null ? subscribeStreamType.ordinal() : 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(channelFragment.mActivity);
            builder.setTitle("\u64cd\u4f5c");
            // Each choice calls onUserCommandSelected with this user, the dialog and the row
            // index; the dialog is not dismissed here.
            builder.setSingleChoiceItems(R.array.command_item, checkedItem,
                    (dialog, which) -> channelFragment.onUserCommandSelected(multiChatUser, dialog, which));
            builder.create().show();
        }
        // Returns true in both branches, consuming the long press so no click follows it.
        return true;
    }

    public UserLongClickListener(ChannelFragment channelFragment, ChannelFragment.MultiChatUser multiChatUser) {
        this.fragment = channelFragment;
        this.user = multiChatUser;
    }
}
