/*
 * Closes the file browser screen: any click on the view this listener is attached to finishes the
 * held activity, whichever view was clicked.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import android.view.View;

import com.netease.lava.nertc.demo.settings.FileBrowserActivity;

public final class FileBrowserCloseListener implements View.OnClickListener {
    public final FileBrowserActivity activity;

    public FileBrowserCloseListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
