/*
 * A ListView that measures itself tall enough to show every row at once, instead of a single row's
 * height. This suits a list placed inside another scrolling container, where the outer view does
 * the scrolling.
 */
package com.netease.lava.nertc.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自适应listview高度的显示方式.
 */
public class LiveStreamBgInfoListView extends ListView {
    public LiveStreamBgInfoListView(Context context) {
        super(context);
    }

    public LiveStreamBgInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamBgInfoListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Measures with an AT_MOST height bound large enough to show every item.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. With
        // AT_MOST, ListView adds up the heights of all its rows and uses that sum as its height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
