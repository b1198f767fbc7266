package engineBase.io.audio;

import android.media.MediaPlayer;

/**
 * Replays the track until loopCount drops to 1: a count of 3 plays three times in total.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayer musicPlayer;

    CompletionListener(MusicPlayer musicPlayer) {
        super();
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A completed player starts again from the beginning; it is stopped only after the last
        // play, since a stopped one would need preparing again.
        int n = this.musicPlayer.loopCount;
        if (n > 1) {
            this.musicPlayer.loopCount = this.musicPlayer.loopCount - 1;
            this.musicPlayer.player.start();
        } else {
            this.musicPlayer.stop();
        }
    }
}
