/*
 * Click listener that passes the Boolean state and the clicked view, cast to TextView, to the
 * fragment's toggleVideo.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

    public final class VideoToggleListener implements UiKitBinding.ClickListener {
        public final BaseFragment fragment;

        public VideoToggleListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object onClicked(Object state, View sender) {
            Boolean value = (Boolean) state;
            fragment.toggleVideo(value, (TextView) sender);
            // The incoming state is returned unchanged as the button's next state.
            return value;
        }
    }
