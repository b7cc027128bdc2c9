package app.channel.ui;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment$11;

    public final class AudioShareStopRunnable implements Runnable {
        public final BaseFragment$11 fragment;

        public AudioShareStopRunnable(BaseFragment$11 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            BaseFragment$11 callback = this.fragment;
            // Resets the audio_loop toggle to off before telling the user that audio share
            // recording stopped.
            callback.this$0.getUiKitButtons().find("audio_loop", Boolean.class).setState(false);
            callback.this$0.showToast("音频共享录制已停止");
        }
    }
