/*
 * Asks the SDK to upload its info on click and shows an in-progress toast, returning the incoming
 * state as is.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class UploadLogClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        NERtcEx.getInstance().uploadSdkInfo();
        fragment.showToast("\u65e5\u5fd7\u4e0a\u4f20\u4e2d...");
        // Unlike the other listeners the state is never cast, so a value of any type passes
        // through unchanged.
        return state;
    }

    public UploadLogClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
