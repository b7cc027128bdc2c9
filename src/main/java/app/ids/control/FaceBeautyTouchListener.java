package app.ids.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the face beauty panel from reaching the views behind it.
 */
public final class FaceBeautyTouchListener implements View.OnTouchListener {
    public static final FaceBeautyTouchListener INSTANCE = new FaceBeautyTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
