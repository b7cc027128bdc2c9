/*
 * Records one detection report: it increments the hintCount kept on the observer and rewrites the
 * activity's extra-info text with the detected flag and the running total.
 */
package app.chat.controls;

import com.netease.lava.nertc.demo.MultiChatActivity;

public final class HintCountRunnable implements Runnable {
    public final boolean detected;
    public final MultiChatActivity.HowlingObserver hintSource;

    public HintCountRunnable(MultiChatActivity.HowlingObserver hintSource, boolean detected) {
        this.hintSource = hintSource;
        this.detected = detected;
    }

    @Override
    public final void run() {
        MultiChatActivity.HowlingObserver hintSource = this.hintSource;
        // The count is raised before the text is built, so a count starting at 0 shows total_count
        // : 1 on the first run.
        hintSource.hintCount++;
        hintSource.activity.mTvRoomExtraInfo.setText("啸叫检测 ： " + detected + " , total_count : " + hintSource.hintCount);
    }
}
