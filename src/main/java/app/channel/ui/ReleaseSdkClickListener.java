/*
 * Releases the SDK singleton on click, shows a long toast and finishes the host activity,
 * returning the toggle state unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class ReleaseSdkClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        BaseFragment baseFragment = this.fragment;
        Boolean checked = (Boolean) state;
        // Release runs first, so the toast and the finish happen after the SDK is torn down.
        NERtcEx.getInstance().release();
        baseFragment.showToastL("\u76f4\u63a5\u91ca\u653eSDK");
        baseFragment.getActivity().finish();
        return checked;
    }

    public ReleaseSdkClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
