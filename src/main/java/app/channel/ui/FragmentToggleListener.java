/*
 * Forwards a toggle click to the fragment's onToggleClicked, passing the current boolean and the
 * clicked view, then returns the same value unchanged.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class FragmentToggleListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    public FragmentToggleListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object param, View view) {
        Boolean value = (Boolean) param;
        // The cast throws ClassCastException if the bound view is not a TextView.
        TextView textView = (TextView) view;
        fragment.onToggleClicked(value, textView);
        return value;
    }
}
