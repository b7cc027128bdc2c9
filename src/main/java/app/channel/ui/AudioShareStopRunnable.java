package app.channel.ui;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;

    public final class AudioShareStopRunnable implements Runnable {
        public final BaseFragment.AudioShareCallback fragment;

        public AudioShareStopRunnable(BaseFragment.AudioShareCallback fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            BaseFragment.AudioShareCallback callback = this.fragment;
            // Resets the audio_loop toggle to off before telling the user that audio share
            // recording stopped.
            callback.fragment.getUiKitButtons().find("audio_loop", Boolean.class).setState(false);
            callback.fragment.showToast("音频共享录制已停止");
        }
    }
