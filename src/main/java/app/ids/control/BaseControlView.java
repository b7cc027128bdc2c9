package app.ids.control;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the beauty panels: a horizontal item list and the state of an expandable bottom area.
 */
public abstract class BaseControlView extends FrameLayout {

    protected Context mContext;
    protected boolean isBottomShow;
    protected ValueAnimator bottomLayoutAnimator;

    public BaseControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }
}
