/*
 * A long press on the local user's view opens a single-choice dialog from
 * R.array.command_item_self and hands the chosen row to the fragment's self-command handler. There
 * is no active speaker check here.
 */
package app.channel.ui;

import android.support.v7.app.AlertDialog;

import android.view.View;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;

public final class UserMenuLongClickListener implements View.OnLongClickListener {
    public final ChannelFragment fragment;
    public final ChannelFragment.MultiChatUser user;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ChannelFragment channelFragment = this.fragment;
        ChannelFragment.MultiChatUser multiChatUser = this.user;
        AlertDialog.Builder builder = new AlertDialog.Builder(channelFragment.mActivity);
        builder.setTitle("\u64cd\u4f5c");
        // Row 0 is always shown as checked; the handler receives the user, the dialog and the row
        // index.
        builder.setSingleChoiceItems(R.array.command_item_self, 0,
                (dialog, which) -> channelFragment.onSelfCommandSelected(multiChatUser, dialog, which));
        builder.create().show();
        // Returning true consumes the long press.
        return true;
    }

    public UserMenuLongClickListener(ChannelFragment channelFragment, ChannelFragment.MultiChatUser multiChatUser) {
        this.fragment = channelFragment;
        this.user = multiChatUser;
    }
}
