package app.ids.control;

import com.faceunity.nama.control.MakeupControlView;
import com.faceunity.nama.seekbar.DiscreteSeekBar;

/**
 * A user's move of the seek bar sets the selected makeup's intensity (0..1).
 */
public final class ProgressListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final MakeupControlView view;

    public ProgressListener(MakeupControlView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (fromUser) {
            view.controller.current.intensity = value / 100.0;
        }
    }
}
