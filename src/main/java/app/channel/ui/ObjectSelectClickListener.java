/*
 * Click handler for items in the object list. It reads the item index from the view tag and
 * toggles the selection, keeping the fragment's mCurrentObjectIndex and the adapter's selected
 * position in step.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.utils.DemoUtil;

public final class ObjectSelectClickListener implements View.OnClickListener {
    public final BaseFragment baseFragment;
    public ObjectSelectClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public void onClick(View v) {
        // The tag must hold the index as text; a null tag throws when toString is called.
        int id = DemoUtil.parseStrToInt(v.getTag().toString());
        // Clicking the item that is already selected clears the selection to -1, and any other
        // item becomes the selection. For example, with 2 selected, clicking 2 gives -1 and
        // clicking 5 gives 5.
        if (baseFragment.mCurrentObjectIndex == id) {
            baseFragment.mCurrentObjectIndex = -1;
            // notifyDataSetChanged follows each position change so the list redraws the highlight.
            baseFragment.mObjectAdapter.setSelectedPosition(-1);
            baseFragment.mObjectAdapter.notifyDataSetChanged();
        } else {
            baseFragment.mObjectAdapter.setSelectedPosition(id);
            baseFragment.mObjectAdapter.notifyDataSetChanged();
            baseFragment.mCurrentObjectIndex = id;
        }
    }
}
