/*
 * Long-click handler for a remote user tile that opens a single-choice dialog of stream options
 * and forwards the choice to the activity together with that user.
 */
package app.chat.controls;

import android.support.v7.app.AlertDialog;

import android.view.View;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;

public final class RemoteUserLongClick implements View.OnLongClickListener {

    public final MultiChatActivity activity;

    public final MultiChatActivity.MultiChatUser user;

    public RemoteUserLongClick(MultiChatActivity activity, MultiChatActivity.MultiChatUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final boolean onLongClick(View view) {
        // In active-speaker mode a toast refuses manual subscription; returning true still
        // consumes the long click, so no dialog opens.
        if (activity.enableActiveSpeaker) {
            activity.showToast("Active Speaker 模式 ，无法手动订阅");
            return true;
        }
        NERtcRemoteVideoStreamType type = user.subscribeStreamType;
        // Preselects the user's current stream type by its ordinal and falls back to the first
        // item when none is set; for example, a low subscription checks item 1 if the enum order
        // matches the list.
        int index = type != null ? type.ordinal() : 0;
        // dialog builder: title, single-choice stream type list, then create and show
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("操作");
        builder.setSingleChoiceItems(R.array.command_item, index,
                (dialog, which) -> activity.onRemoteVideoOptionClick(user, dialog, which));
        builder.create().show();
        return true;
    }

}
