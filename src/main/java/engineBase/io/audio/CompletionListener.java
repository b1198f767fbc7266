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
        // The player is stopped before the replay check, as the original comment says.
        this.musicPlayer.stop();    //先停止播放器，再判断是否循环
        int n = this.musicPlayer.loopCount;
        if (n > 1) {
            this.musicPlayer.loopCount = this.musicPlayer.loopCount - 1;
            this.musicPlayer.player.start();
        }
    }
}
