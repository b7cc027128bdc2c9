package com.faceunity.nama.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of check boxes of which at most one is checked: checking one unchecks the other, and
 * unchecking the checked one leaves none (-1).
 */
public class CheckGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckGroup group, int checkedId);
    }

    private int checkedId = -1;
    private OnCheckedChangeListener listener;

    public CheckGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            ((CompoundButton) getChildAt(i)).setOnCheckedChangeListener(this::onChildChecked);
        }
    }

    private void onChildChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            int previous = checkedId;
            checkedId = button.getId();
            if (previous != -1) {
                ((CompoundButton) findViewById(previous)).setChecked(false);
            }
        } else if (button.getId() == checkedId) {
            checkedId = -1;
        } else {
            return;
        }
        if (listener != null) {
            listener.onCheckedChanged(this, checkedId);
        }
    }

    public int getCheckedCheckBoxId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
