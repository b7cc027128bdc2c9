package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

    public final class LocalMirrorToggleListener implements UiKitBinding.ClickListener {
        public final BaseFragment fragment;

        public LocalMirrorToggleListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Object onClicked(Object state, View sender) {
            BaseFragment baseFragment = this.fragment;
            boolean actualMirror = !(Boolean) state;
            TextView textView = (TextView) sender;
            // Mirrors only screenView, not renderView. The same inverted value is returned as the
            // new button state.
            baseFragment.mUserSelf.screenView.setMirror(actualMirror);
            return Boolean.valueOf(actualMirror);
        }
    }
