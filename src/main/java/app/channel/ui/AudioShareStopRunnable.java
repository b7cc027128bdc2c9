/*
 * When run, turns the fragment's audio_loop toggle off and shows a toast that audio share
 * recording has stopped. The fragment is reached through the given callback.
 */
package app.channel.ui;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;

    public final class AudioShareStopRunnable implements Runnable {
        public final BaseFragment.AudioShareCallback callback;

        public AudioShareStopRunnable(BaseFragment.AudioShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.fragment.getUiKitButtons().find("audio_loop", Boolean.class).setState(false);
            callback.fragment.showToast("音频共享录制已停止");
        }
    }
