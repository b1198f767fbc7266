/*
 * Wraps one Android MediaPlayer that plays a track from the assets' music folder, opened through
 * the activity passed to setActivity. loadMusic stops and releases any earlier player, then
 * builds, prepares and wires a new one; play, pause and stop act on whichever player is current.
 * The play count in loopCount is shared with CompletionListener, which restarts the track while
 * the count is above one and stops it after the last play.
 */
package engineBase.io.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class MusicPlayer {
    static private Activity activity;

    public static void setActivity(Activity activity1) {
        activity = activity1;
    }

    public static final int MODE_STOP = 0;
    public static final int MODE_PLAY = 1;
    public static final int MODE_PAUSE = 2;
    public static final int MODE_LOOP = 3;
    MediaPlayer player;
    int loopCount;//播放次数

    /**
     * 播放音乐
     * With the play count set before; a paused track goes on where it was.
     */
    public void play() {
        if (player != null) {
            player.start(); //执行播放
        }
    }

    /**
     * 设置播放次数
     */
    public void setLoopCount(int count) {
        loopCount = count;
        // Zero or less hands looping to MediaPlayer itself, which then plays endlessly without
        // completion callbacks; 3 instead plays three times through CompletionListener.
        player.setLooping(count <= 0);
    }

    public void playMusic(int channel, String name, int mode) {

        try {
            loadMusic(name);
            setLoopCount(mode);
            play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMusic(String name) {
        //停止播放
        stop();
        //释放
        release();


        player = new MediaPlayer();
        try {
            String file = "music/" + name;
            player.reset();
            AssetFileDescriptor afd = activity.getAssets().openFd(file);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reapplies the count left from before, since the looping flag went with the released
        // player.
        setLoopCount(loopCount);
        //为播放器准备好了播放的数据做好准备
        player.setOnPreparedListener(new PreparedListener(this));
        //当播放完毕调用
        player.setOnCompletionListener(new CompletionListener(this));
    }

    public void reset() {
    }


    public void playWithLoops(int loops) {
        if (player != null) {
            setLoopCount(loops);
            player.start(); //执行播放

        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying(int channel) {
        return player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void setVolume(int volume) {
        // A percentage scaled to gain, e.g. 50 gives 0.5f on both channels.
        float f = (float) volume / 100;
        player.setVolume(f, f);
    }

    public void release() {
        if (player != null) {
            player.release();
        }

    }
}
