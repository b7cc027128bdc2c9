/*
 * Applies the camera position picked in a radio group when clicked. It scans the group's children
 * for the checked button and maps its index to a camera position. It then calls the fragment's
 * channel, or the engine singleton if that is null. Finally it toasts either the returned error
 * code or the chosen button's text, and only the first checked child is handled.
 */
package app.channel.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

public final class CameraSwitchListener implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final RadioGroup radioGroup;

    public CameraSwitchListener(final ChannelFragment fragment, final RadioGroup radioGroup) {
        this.fragment = fragment;
        this.radioGroup = radioGroup;
    }

    @Override
    public final void onClick(final View view) {
        ChannelFragment fragment = this.fragment;
        RadioGroup radioGroup = this.radioGroup;
        // Stays 0 when the checked child's index is above 1, so the toast then reports the choice
        // as a success without any switch call being made.
        int ret = 0; //接口返回码
        // If no child is checked, the loop ends with no call and no toast.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Every child is cast to RadioButton, so any other view placed in the group throws
            // ClassCastException.
            RadioButton r = (RadioButton) radioGroup.getChildAt(i);
            if (r.isChecked()) {
                // Index 0 requests position 1 and index 1 requests position 0, so the order of the
                // buttons in the layout decides which camera each one selects.
                if (i == 0) {
                    NERtcChannel mRtcChannel = fragment.mRtcChannel;
                    if (mRtcChannel == null) {
                        ret = NERtcEx.getInstance().switchCameraWithPosition(1);
                    } else {
                        ret = mRtcChannel.switchCameraWithPosition(1);
                    }
                }
                if (i == 1) {
                    NERtcChannel mRtcChannel = fragment.mRtcChannel;
                    if (mRtcChannel == null) {
                        ret = NERtcEx.getInstance().switchCameraWithPosition(0);
                    } else {
                        ret = mRtcChannel.switchCameraWithPosition(0);
                    }
                }
                StringBuilder sb = new StringBuilder();

                if (ret != 0) {
                    sb.append("错误码：").append(ret);
                } else {
                    sb.append("你选择的是:").append(r.getText());
                }
                fragment.showToastL(sb.toString());
                break;
            }
        }
    }
}
