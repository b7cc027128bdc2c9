/*
 * Applies a user's subscription checkboxes on click: for audio, video and screen it acts only
 * where a box differs from the stored flag, then makes sure render views exist, binds the remote
 * video canvas and hides the user list.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.MultiChatActivity.MultiChatUser;
import com.netease.lava.nertc.demo.MultiChatActivity.UserAdapter;
import com.netease.lava.nertc.demo.MultiChatActivity.UserAdapter.MyViewHolder;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class UserSubscribeClickListener implements View.OnClickListener {
    public final MyViewHolder holder;
    public final MultiChatUser user;
    public final UserAdapter adapter;

    public UserSubscribeClickListener(UserAdapter userAdapter, MyViewHolder myViewHolder, MultiChatUser multiChatUser) {
        this.adapter = userAdapter;
        this.holder = myViewHolder;
        this.user = multiChatUser;
    }

    @Override
    public final void onClick(View view) {
        UserAdapter userAdapter = this.adapter;
        MyViewHolder myViewHolder = this.holder;
        MultiChatUser multiChatUser = this.user;
        // All three checkbox states are read up front, before any engine call.
        boolean audioChecked = myViewHolder.audioView.isChecked();
        boolean videoChecked = myViewHolder.videoView.isChecked();
        boolean screenChecked = myViewHolder.screenView.isChecked();
        boolean subscribed = false;
        // Audio is handled here directly, and success means a return of 0; for example, ret -1
        // keeps isAudioSubscribed false and shows the failure code in a toast.
        if (audioChecked != multiChatUser.isAudioSubscribed) {
            if (audioChecked) {
                int ret = NERtcEx.getInstance().subscribeRemoteAudioStream(multiChatUser.userId, true);
                if (ret == 0) {
                    subscribed = true;
                }
                multiChatUser.isAudioSubscribed = subscribed;
                if (!subscribed) {
                    userAdapter.activity.showToast("subscribeRemoteAudioStream failed: " + ret);
                }
            } else {
                int ret = NERtcEx.getInstance().subscribeRemoteAudioStream(multiChatUser.userId, false);
                if (ret != 0) {
                    userAdapter.activity.showToast("subscribeRemoteAudioStream failed: " + ret);
                }
                // On unsubscribe the flag is cleared even when the call fails, so only the toast
                // records the error.
                multiChatUser.isAudioSubscribed = false;
            }
        }
        if (videoChecked != multiChatUser.isVideoSubscribed) {
            if (videoChecked) {
                // Video and screen changes are delegated to activity methods, and the flags
                // checked below are read after those calls.
                userAdapter.activity.subscribeRemoteVideo(multiChatUser, userAdapter.activity.mSubVideoStreamType, true);
            } else {
                userAdapter.activity.unSubscribeRemoteVideo(multiChatUser, true);
            }
        }
        if (screenChecked != multiChatUser.isScreenSubscribed) {
            if (screenChecked) {
                userAdapter.activity.subscribeRemoteScreen(multiChatUser, true);
            } else {
                userAdapter.activity.unSubscribeRemoteScreen(multiChatUser, true);
            }
        }
        if (multiChatUser.isAudioSubscribed || multiChatUser.isVideoSubscribed || multiChatUser.isScreenSubscribed) {
            // Views are created when either one is missing, and only while at least one stream is
            // subscribed.
            if (multiChatUser.renderView == null || multiChatUser.screenView == null) {
                userAdapter.activity.createUserUI(multiChatUser);
            }
            if (multiChatUser.isVideoSubscribed) {
                // isChangeView selects screenView instead of renderView as the canvas for this
                // user's video.
                NERtcEx.getInstance().setupRemoteVideoCanvas(!multiChatUser.isChangeView ? multiChatUser.renderView : multiChatUser.screenView, multiChatUser.userId);
            }
        }
        // The user list closes after every click.
        userAdapter.activity.mUserRecyclerView.setVisibility(View.GONE);
    }
}
