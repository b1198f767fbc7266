/*
 * Set by loadMusic as the prepared callback; it ignores the event, since loadMusic already
 * prepares synchronously.
 */
package engineBase.io.audio;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPlayer musicPlayer;

    PreparedListener(MusicPlayer musicPlayer) {
        super();
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer parm1) {
    }
}
