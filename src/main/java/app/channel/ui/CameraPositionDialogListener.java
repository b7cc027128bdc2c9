package app.channel.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.NERtcEx;

import java.util.Objects;

/**
 * One listener serves both dialogs; isFocusMode picks focus over exposure.
 */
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
        Objects.requireNonNull(f);
        String xStr = xEditText.getText().toString();
        String YStr = yEditText.getText().toString();
        // If either field is empty, a toast is shown and the method returns before dismiss and
        // before any camera call.
        if (TextUtils.isEmpty(xStr) || TextUtils.isEmpty(YStr)) {
            f.showToast("参数不能为空");
            return;
        }
        dialog.dismiss();
        NERtcEx instance = NERtcEx.getInstance();
        // The parsed results are held as floats and passed straight to the SDK as the x and y
        // position.
        float parseStrToInt = DemoUtil.parseStrToFloat(xStr);
        float parseStrToInt2 = DemoUtil.parseStrToFloat(YStr);
        if (focus) {
            instance.setCameraFocusPosition(parseStrToInt, parseStrToInt2);
        } else {
            instance.setCameraExposurePosition(parseStrToInt, parseStrToInt2);
        }
    }
}
