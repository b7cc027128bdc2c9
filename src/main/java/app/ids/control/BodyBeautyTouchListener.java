package app.ids.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the body beauty panel from reaching the views behind it.
 */
public final class BodyBeautyTouchListener implements View.OnTouchListener {
    public static final BodyBeautyTouchListener INSTANCE = new BodyBeautyTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
