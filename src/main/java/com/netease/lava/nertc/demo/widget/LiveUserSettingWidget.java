/*
 * A vertical compound view that edits one user's live-stream transcoding layout: the push flags,
 * size, position, z-order and scale mode. update fills the form from a config and remembers that
 * config's uid. copyUserTranscoding builds a new config from whatever the form currently holds.
 * Numeric fields are read back as 0 when left empty, and update leaves a field's text untouched
 * when the config value is 0.
 */
package com.netease.lava.nertc.demo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding;

/**
 * 自定义widget，显示某个uid的合流参数.
 */
public class LiveUserSettingWidget extends LinearLayout {

    private TextView tvUid;
    private CheckBox cbSubVideo;
    private EditText edtWidth;
    private EditText edtHeight;
    private EditText edtX;
    private EditText edtY;
    private EditText edtZOrder;
    private RadioGroup rgScaleType;
    private RadioButton rbFitPic;
    private RadioButton rgScalePic;
    private CheckBox cbSubAudio;

    /**
     * No input view edits this value. It is set only by update, so copyUserTranscoding called
     * before update returns uid 0.
     */
    private long uid;


    public LiveUserSettingWidget(Context context) {
        this(context, null);
    }

    public LiveUserSettingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUserSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Empty or whitespace-only text gives 0. Any other text is trimmed and then parsed by
     * DemoUtil.parseStrToInt.
     */
    private int getNum(EditText editText) {
        int ret = 0;
        String content = editText.getText().toString();
        if (!TextUtils.isEmpty(content.trim())) {
            ret = DemoUtil.parseStrToInt(content.trim());
        }

        return ret;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, the layout's views become children of this LinearLayout,
        // and the returned view is this widget itself.
        View contentView = inflater.inflate(R.layout.live_user_setting, this, true);
        tvUid = contentView.findViewById(R.id.tv_user_id);
        cbSubVideo = contentView.findViewById(R.id.cb_sub_video);
        edtWidth = contentView.findViewById(R.id.edt_pic_width);
        edtHeight = contentView.findViewById(R.id.edt_pic_height);
        edtX = contentView.findViewById(R.id.edt_move_x);
        edtY = contentView.findViewById(R.id.edt_move_y);
        edtZOrder = contentView.findViewById(R.id.edt_z_order);
        rgScaleType = contentView.findViewById(R.id.rg_pic_scale_type);
        rbFitPic = contentView.findViewById(R.id.radio_show_full_pic);
        rgScalePic = contentView.findViewById(R.id.radio_fill_all_window);
        cbSubAudio = contentView.findViewById(R.id.cb_sub_audio);
    }

    /**
     * Builds a fresh object on every call. The scale mode is Fit only when the fit button is
     * checked; any other state, including neither button checked, gives CropFill.
     */
    public NERtcLiveStreamUserTranscoding copyUserTranscoding() {
        NERtcLiveStreamUserTranscoding ret = new NERtcLiveStreamUserTranscoding();
        ret.uid = uid;
        ret.videoPush = cbSubVideo.isChecked();
        ret.audioPush = cbSubAudio.isChecked();
        ret.width = getNum(edtWidth);
        ret.height = getNum(edtHeight);
        ret.x = getNum(edtX);
        ret.y = getNum(edtY);
        ret.zOrder = getNum(edtZOrder);
        ret.adaption = rbFitPic.isChecked() ? NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit
                : NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill;
        return ret;
    }

    public void update(NERtcLiveStreamUserTranscoding config) {
        if (config == null) {
            return;
        }
        uid = config.uid;
        tvUid.setText(InputTextUtil.startBuilder("uid : ").append(config.uid).toString());
        cbSubVideo.setChecked(config.videoPush);
        // Zero values are skipped, so a field keeps its earlier text. For example, after a first
        // update with width 320, a second update with width 0 still shows 320, and
        // copyUserTranscoding returns 320.
        if (config.width != 0) {
            edtWidth.setText(String.valueOf(config.width));
        }
        if (config.height != 0) {
            edtHeight.setText(String.valueOf(config.height));
        }
        if (config.x != 0) {
            edtX.setText(String.valueOf(config.x));
        }
        if (config.y != 0) {
            edtY.setText(String.valueOf(config.y));
        }
        if (config.zOrder != 0) {
            edtZOrder.setText(String.valueOf(config.zOrder));
        }

        cbSubAudio.setChecked(config.audioPush);
        // Both radio buttons are set explicitly, so the form always shows exactly one mode. Any
        // mode other than Fit selects the fill-window button.
        if (config.adaption == NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit) {
            rbFitPic.setChecked(true);
            rgScalePic.setChecked(false);
        } else {
            rbFitPic.setChecked(false);
            rgScalePic.setChecked(true);
        }
    }
}
