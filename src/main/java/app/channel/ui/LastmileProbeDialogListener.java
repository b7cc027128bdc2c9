/*
 * Starts a last-mile probe test when the dialog button is pressed. It reads the expected uplink
 * and downlink bitrates and the two probe checkboxes from the dialog's view into a new
 * LastmileProbeConfig. It passes that config to the engine singleton and shows the return code. On
 * a nonzero code it also resets the fragment's probe button state to false, so the toggle does not
 * stay on.
 */
package app.channel.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LastmileProbeDialogListener implements DialogInterface.OnClickListener {
    public final ChannelFragment fragment;
    public final View dialogView;

    public LastmileProbeDialogListener(final ChannelFragment fragment, final View dialogView) {
        this.fragment = fragment;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        ChannelFragment fragment = this.fragment;
        View dialogView = this.dialogView;
        LastmileProbeConfig config = new LastmileProbeConfig();

        EditText uplinkEt = (EditText) dialogView.findViewById(R.id.et_expected_uplink_bitrate);
        EditText downlinkEt = (EditText) dialogView.findViewById(R.id.et_expected_downlink_bitrate);
        // How empty or non-numeric text is turned into a number is decided by
        // InputTextUtil.readInt.
        config.expectedUplinkBitrate = InputTextUtil.readInt(uplinkEt);
        config.expectedDownlinkBitrate = InputTextUtil.readInt(downlinkEt);
        config.probeUplink = ((CheckBox) dialogView.findViewById(R.id.cb_enable_uplink_probe)).isChecked();
        config.probeDownlink = ((CheckBox) dialogView.findViewById(R.id.cb_enable_downlink_probe)).isChecked();
        int ret = NERtcEx.getInstance().startLastmileProbeTest(config);
        if (ret != 0) {
            // This key must match the one the fragment's probe button was registered under, and
            // that button must hold a Boolean state for the find call to fit.
            final String key = "last_mile_probe_test_btn_key";
            fragment.getUiKitButtons().find(key, Boolean.class).setState(Boolean.FALSE);
        }
        InputTextUtil.showResult("startLastmileProbeTest: ", ret, fragment);
    }
}
