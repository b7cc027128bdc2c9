/*
 * Applies the choices made in one remote user's row of checkboxes: audio, sub-stream audio, video,
 * screen share and high-priority audio. Each checkbox is compared with the matching flag stored on
 * the user, and only a changed item triggers a call. Audio calls go through the fragment's channel
 * object when one is set and through the global engine otherwise. Once any stream is subscribed,
 * missing render views are created and renderers are bound. Finally the user list is hidden.
 */
package app.channel.ui;

import android.view.View;
import android.widget.Toast;

import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import common.util.text.helper.InputTextUtil;

public final class UserSubscriptionClickListener implements View.OnClickListener {
    public final ChannelFragment.UserAdapter userAdapter;
    public final ChannelFragment.UserAdapter.MyViewHolder viewHolder;
    public final ChannelFragment.MultiChatUser user;

    public UserSubscriptionClickListener(ChannelFragment.UserAdapter adapter, ChannelFragment.UserAdapter.MyViewHolder vh, ChannelFragment.MultiChatUser u) {
        this.userAdapter = adapter;
        this.viewHolder = vh;
        this.user = u;
    }

    @Override
    public void onClick(View view) {
        ChannelFragment.UserAdapter adapter = this.userAdapter;
        ChannelFragment.UserAdapter.MyViewHolder vh = this.viewHolder;
        ChannelFragment.MultiChatUser u = this.user;
        // Checkbox states are read once here. Each comparison below is against the user's stored
        // flags, so an unchanged box causes no engine call.
        boolean audioChecked = vh.audioView.isChecked();
        boolean subAudioChecked = vh.subAudioView.isChecked();
        boolean videoChecked = vh.videoView.isChecked();
        boolean screenChecked = vh.screenView.isChecked();
        boolean isHighCheck = vh.highPriority.isChecked();
        if (audioChecked != u.isAudioSubscribed) {
            NERtcChannel currentChannel = adapter.fragment.mRtcChannel;
            int ret;
            if (currentChannel == null) {
                ret = NERtcEx.getInstance().subscribeRemoteAudioStream(u.userId, audioChecked);
            } else {
                ret = currentChannel.subscribeRemoteAudioStream(u.userId, audioChecked);
            }
            // The flag becomes true only after a successful subscribe. A failed subscribe leaves
            // it false, and an unsubscribe always clears it, even when ret is non-zero.
            u.isAudioSubscribed = audioChecked && ret == 0;
            // With auto-subscribe of audio on, an explicit unsubscribe adds the user id, as a
            // string, to a blacklist, and a resubscribe removes it. This happens whether or not
            // the engine call succeeded.
            if (adapter.fragment.mAutoSubscribeAudio) {
                if (!audioChecked) {
                    adapter.fragment.blackAslUserList.add(String.valueOf(u.userId));
                } else {
                    adapter.fragment.blackAslUserList.remove(String.valueOf(u.userId));
                }
            }
            // A non-zero result is reported through InputTextUtil.showResult with the fragment as
            // context.
            if (ret != 0) {
                InputTextUtil.showResult("subscribeRemoteAudioStream failed: ", ret, adapter.fragment);
            }
        }
        if (subAudioChecked != u.isSubAudioSubscribed) {
            NERtcChannel currentChannel = adapter.fragment.mRtcChannel;
            int ret;
            if (currentChannel == null) {
                ret = NERtcEx.getInstance().subscribeRemoteSubStreamAudio(u.userId, subAudioChecked);
            } else {
                ret = currentChannel.subscribeRemoteSubStreamAudio(u.userId, subAudioChecked);
            }
            // The same rule as main audio applies: the flag is true only after a successful
            // subscribe.
            u.isSubAudioSubscribed = subAudioChecked && ret == 0;
            // Sub-stream audio keeps its own blacklist, updated under the same auto-subscribe
            // setting.
            if (adapter.fragment.mAutoSubscribeAudio) {
                if (!subAudioChecked) {
                    adapter.fragment.subBlackAslUserList.add(String.valueOf(u.userId));
                } else {
                    adapter.fragment.subBlackAslUserList.remove(String.valueOf(u.userId));
                }
            }
            if (ret != 0) {
                InputTextUtil.showResult("subscribeRemoteSubStreamAudio failed: ", ret, adapter.fragment);
            }
        }
        // Video and screen changes go through fragment methods. Video uses the fragment's
        // mSubVideoStreamType, and whatever those methods leave in the user's flags is what the
        // render step below reads.
        if (videoChecked != u.isVideoSubscribed) {
            if (videoChecked) {
                adapter.fragment.subscribeRemoteVideo(u, adapter.fragment.mSubVideoStreamType, true);
            } else {
                adapter.fragment.unSubscribeRemoteVideo(u, true);
            }
        }
        if (screenChecked != u.isScreenSubscribed) {
            if (screenChecked) {
                adapter.fragment.subscribeRemoteScreen(u, true);
            } else {
                adapter.fragment.unSubscribeRemoteScreen(u, true);
            }
        }
        // This step runs whenever at least one stream is subscribed after the changes above, even
        // if nothing changed. So views and renderers are bound again on every click that leaves a
        // stream subscribed.
        if (u.isAudioSubscribed || u.isVideoSubscribed || u.isScreenSubscribed || u.isSubAudioSubscribed) {
            // Views are created when either one is missing, using the fragment's external render
            // settings for main and sub video.
            if (u.renderView == null || u.screenView == null) {
                adapter.fragment.createUserUI(u, adapter.fragment.mEnableExternalRemoteVideoRender, adapter.fragment.mExternalRemoteVideoRenderBufferType, adapter.fragment.mEnableExternalRemoteSubVideoRender, adapter.fragment.mExternalRemoteSubVideoRenderBufferType);
            }
            if (u.isVideoSubscribed) {
                // The cast requires getUserRender to return a DemoRtcVideoView. False is used here
                // for the video view, and true below for the screen view.
                DemoRtcVideoView remoteVideoView = (DemoRtcVideoView) adapter.fragment.getUserRender(u, false);
                NERtcChannel currentChannel = adapter.fragment.mRtcChannel;
                // The main-video renderer is set up with the channel argument when a channel
                // object exists and without it otherwise, matching where the subscriptions went.
                if (currentChannel == null) {
                    adapter.fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, remoteVideoView.getRenderer(), u.userId);
                } else {
                    adapter.fragment.setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, currentChannel, remoteVideoView.getRenderer(), u.userId);
                }
            }
            if (u.isScreenSubscribed) {
                DemoRtcVideoView remoteScreenView = (DemoRtcVideoView) adapter.fragment.getUserRender(u, true);
                NERtcChannel currentChannel = adapter.fragment.mRtcChannel;
                if (currentChannel == null) {
                    // Screen share is drawn on that user's sub-stream video canvas.
                    NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(remoteScreenView.getRenderer(), u.userId);
                } else {
                    currentChannel.setupRemoteSubStreamVideoCanvas(remoteScreenView.getRenderer(), u.userId);
                }
            }
        }
        // High priority is exclusive. The flag is stored before the engine call and kept whatever
        // it returns, the result is shown in a short toast, and every other remote user in the map
        // has its flag cleared.
        if (isHighCheck != u.isUserHightPriority) {
            u.isUserHightPriority = isHighCheck;
            int ret = NERtcEx.getInstance().setRemoteHighPriorityAudioStream(isHighCheck, u.userId);
            Toast.makeText(adapter.fragment.getActivity(), "setRemoteHighPriorityAudioStream ret : " + ret, Toast.LENGTH_SHORT).show();
            if (adapter.fragment.mRemoteUserMap.size() > 0) {
                for (int x = 0; x < adapter.fragment.mRemoteUserMap.size(); x++) {
                    ChannelFragment.MultiChatUser user = adapter.fragment.mRemoteUserMap.valueAt(x);
                    // Null entries are skipped, and the selected user is recognised by its userId.
                    if (user != null && user.userId != u.userId) {
                        user.isUserHightPriority = false;
                    }
                }
            }
        }
        // The list is hidden after every click, whether or not anything changed.
        adapter.fragment.mUserRecyclerView.setVisibility(View.GONE);
    }
}
