/*
 * Logs MediaPlayer errors with their what and extra codes under the ExternalTexture tag. Returning
 * false tells MediaPlayer the error was not handled, so its completion listener is called
 * afterwards.
 */
package app.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.netease.lava.nertc.demo.external.ExternalTextureVideoSource;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final ExternalTextureVideoSource source;

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("ExternalTexture", "onError  what: " + what + " extra: " + extra);
        return false;
    }

    public PlayerErrorListener(ExternalTextureVideoSource externalTextureVideoSource) {
        this.source = externalTextureVideoSource;
    }
}
