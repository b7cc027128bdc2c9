package app.ids.control;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.faceunity.nama.control.FaceBeautyControlView;

/**
 * The face panel's bottom area takes the animated height, from start to end.
 */
public final class BottomLayoutAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final FaceBeautyControlView view;

    public BottomLayoutAnimatorListener(FaceBeautyControlView view, int start, int end, boolean isSelected) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.bottomView.getLayoutParams();
        params.height = (int) animation.getAnimatedValue();
        view.bottomView.setLayoutParams(params);
    }
}
