/*
 * Toggles mirroring of the local user's renderView from the button state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

    public final class RenderMirrorToggleListener implements UiKitBinding.ClickListener {
        public final BaseFragment fragment;

        public RenderMirrorToggleListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object onClicked(Object state, View sender) {
            // The mirror value is the inverse of the incoming state. For example, state false sets
            // mirror true, and true is returned as the new state.
            boolean actualMirror = !(Boolean) state;
            fragment.mUserSelf.renderView.setMirror(actualMirror);
            return Boolean.valueOf(actualMirror);
        }
    }
