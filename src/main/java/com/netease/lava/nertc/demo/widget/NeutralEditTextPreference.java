/*
 * Extends a text-entry preference so its dialog gains a neutral button with a fixed label, whose
 * clicks are handed to a listener supplied through setOnNeutralButtonClickListener.
 */
package com.netease.lava.nertc.demo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

/**
 * 增加第三方按钮的输入对话框
 */
public class NeutralEditTextPreference extends EditTextPreference {

    private static final String TAG = "QrScannerEditText";

    /**
     * Read at click time, so it can be set or replaced any time before the user presses the
     * button; while null, the click only closes the dialog.
     */
    private DialogInterface.OnClickListener mOnNeturalButtonClickListener;

    public NeutralEditTextPreference(Context context) {
        super(context);
    }

    public NeutralEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeutralEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs while the preference builds its dialog; the neutral button is added after the parent's
     * own setup of the builder.
     */
    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        builder.setNeutralButton("扫码", (dialog, which) -> {
            if (which == DialogInterface.BUTTON_NEUTRAL && mOnNeturalButtonClickListener != null) {
                mOnNeturalButtonClickListener.onClick(dialog, which);
            }
        });
    }

    public void setOnNeutralButtonClickListener(DialogInterface.OnClickListener listener) {
        mOnNeturalButtonClickListener = listener;
    }
}
