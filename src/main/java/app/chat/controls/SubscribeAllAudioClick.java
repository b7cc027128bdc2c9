/*
 * Subscribes to or unsubscribes from all remote audio streams according to the negated input flag.
 * A non-zero return code shows a toast and returns the input state instead.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SubscribeAllAudioClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public SubscribeAllAudioClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        // subscribe ends up as the negated input, e.g. input false means subscribe to all streams
        // and return true on success.
        boolean subscribe = false;
        Boolean isChecked = (Boolean) value;
        if (!isChecked.booleanValue()) {
            subscribe = true;
        }
        int ret = NERtcEx.getInstance().subscribeAllRemoteAudioStreams(subscribe);
        if (ret != 0) {
            activity.showToast("subscribeAllRemoteAudioStreams failed : " + ret);
            // keep the previous state when the call fails
            subscribe = isChecked.booleanValue();
        }
        return Boolean.valueOf(subscribe);
    }
}
