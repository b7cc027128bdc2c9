/*
 * Handles the confirm button of a dialog with two text fields and turns their contents into an x/y
 * pair for the camera. A flag fixed at construction decides whether the pair sets the focus point
 * or the exposure point. Both fields must be non-empty. If either is empty, a toast appears and
 * the dialog stays open.
 */
package app.channel.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraPositionDialogListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final EditText xEditText;
    public final EditText yEditText;
    public final boolean isFocusMode;

    public CameraPositionDialogListener(BaseFragment f, EditText x, EditText y, boolean focus) {
        this.fragment = f;
        this.xEditText = x;
        this.yEditText = y;
        this.isFocusMode = focus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseFragment f = this.fragment;
        EditText xEditText = this.xEditText;
        EditText yEditText = this.yEditText;
        boolean focus = this.isFocusMode;
        String xStr = xEditText.getText().toString();
        String yStr = yEditText.getText().toString();
        // The check runs before dismiss, so the user can correct the input without reopening the
        // dialog.
        if (TextUtils.isEmpty(xStr) || TextUtils.isEmpty(yStr)) {
            f.showToast("参数不能为空");
            return;
        }
        dialog.dismiss();
        NERtcEx instance = NERtcEx.getInstance();
        // Turning the text into a float is left to DemoUtil.parseStrToFloat, so non-numeric text
        // is handled there, not here.
        float x = DemoUtil.parseStrToFloat(xStr);
        float y = DemoUtil.parseStrToFloat(yStr);
        if (focus) {
            instance.setCameraFocusPosition(x, y);
        } else {
            instance.setCameraExposurePosition(x, y);
        }
    }
}
