/*
 * Plays short effects through a SoundPool of 20 streams and background music through one
 * MusicPlayer, both from the assets' music folder via the static activity. getInstance makes one
 * shared instance lazily, and the static enable and disable switches gate new playback and resume
 * or pause what runs. An effect's first request only starts loading it: playSound records the name
 * in loadedSounds and the request in pendingSounds under the new sample id, and the load listener
 * plays it when ready. Later requests reuse the sample id and keep the returned stream id in the
 * sound's SoundHandle for stopSound and stopAllSounds.
 */
package engineBase.io.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SoundManager {
    private static Activity activity;

    public static void setActivity(Activity MidletActivity) {
        activity = MidletActivity;
    }

    SoundPool soundPool;
    MusicPlayer musicPlayer;
    int musicVolume = 100;
    HashMap loadedSounds = new HashMap();
    /**
     * Keyed by SoundPool id; each entry keeps the asset name and mode to play once loading ends.
     */
    HashMap pendingSounds = new HashMap();
    static final int MAX_STREAMS = 20;//音效数量
    public static SoundManager instance;
    int effectVolume = 100;
    /**
     * False after disable(): effects and music are not started until enable().
     */
    static boolean enabled = true;
    /**
     * True while music paused by pauseMusic() may be resumed.
     */
    boolean musicPaused;

    protected SoundManager() {
        // The listener is set here, before any load, because the first playSound of every asset
        // only plays from this callback.
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Removing the entry makes each pending request play at most once; status 0 means
                // the load succeeded, any other status drops the request.
                Object[] pending = (Object[]) pendingSounds.remove(Integer.valueOf(sampleId));
                if (pending != null && status == 0) {
                    // The name is already in loadedSounds, so this call takes the play branch
                    // instead of loading again.
                    playSound((String) pending[0], ((Integer) pending[1]).intValue());
                }
            }
        });

    }

    /**
     * Switches sound on, from the settings screen, and resumes paused music.
     */
    public static void enable() {
        enabled = true;
        if (instance != null) {
            instance.resumeMusic();
        }
    }

    /**
     * Switches sound off, from the settings screen: music and effects pause.
     */
    public static void disable() {
        enabled = false;
        if (instance != null) {
            instance.pauseMusic();
            instance.soundPool.autoPause();
        }
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return SoundManager.instance;
    }

    public void setMusicVolume(int i) {
        musicVolume = i;
        if (this.musicPlayer != null) {
            this.musicPlayer.setVolume(i);
        }
    }

    public void stopSound(String sound) {
        if (this.loadedSounds.containsKey(sound)) {
            SoundHandle soundHandle = (SoundHandle) loadedSounds.get(sound);
            if (soundHandle != null) {
                int streamId = soundHandle.getStreamId();
                soundPool.stop(streamId);
            }
        }
    }


    // 播放音乐
    public void playMusic(String music, int mode) {
        // Requests while disabled are dropped, not queued: enable() only resumes music paused
        // earlier.
        if (!enabled) {
            return;
        }
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer();
        }
        musicPlayer.stop();
        // The paused state belonged to the track being replaced.
        musicPaused = false;
        musicPlayer.loadMusic(music);
        musicPlayer.setVolume(musicVolume);
        // mode becomes MusicPlayer's play count: 1 plays once, 0 or less loops.
        musicPlayer.playWithLoops(mode);
    }

    public void stopAllSounds() {
        stopMusic();

        // Stop all active streams
        Iterator soundIt = loadedSounds.entrySet().iterator(); // 获得映射项的迭代器
        while (soundIt.hasNext()) {
            Map.Entry entry = (Map.Entry) soundIt.next();
            SoundHandle soundHandle = (SoundHandle) entry.getValue();
            if (soundHandle != null) {
                // -1 marks handles never played or whose stream went to another sound.
                if (soundHandle.getStreamId() != -1) {
                    soundPool.stop(soundHandle.getStreamId());
                }
            }
        }
    }

    public void setEffectVolume(int i) {
        effectVolume = i;
    }


    public void playSound(String sound, int mode) {
        if (sound == null || !enabled) {
            return;
        }
        SoundHandle soundHandle = null;
        if (!loadedSounds.containsKey(sound)) {
            try {
                String file = "music/" + sound;
                AssetFileDescriptor afd = activity.getAssets().openFd(file);
                int soundId = soundPool.load(afd, 1);
                // SoundPool.load returns 0 when it fails.
                if (soundId == 0) {
                    System.out.println("加载音效失败：" + sound);
                    return;
                } else {
                    soundHandle = new SoundHandle();
                    soundHandle.setSoundId(soundId);
                    loadedSounds.put(sound, soundHandle);
                    pendingSounds.put(Integer.valueOf(soundId), new Object[]{sound, Integer.valueOf(mode)});
                    // Nothing plays yet; the load listener plays this request, with this mode,
                    // once loading ends.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            soundHandle = (SoundHandle) loadedSounds.get(sound);
        }
        // mode is passed as SoundPool's loop argument: 0 plays once, 2 plays three times, -1
        // repeats until stopped.
        if (soundHandle != null) {
            //开始播放，并返回流ID
            int streamId = soundPool.play(soundHandle.getSoundId(), 1, 1, 1, mode, 1f);
            //遍历所有载入音效的流ID，如果已经被占用（比如一个音效重复播放），则将已经录入有那个流清理
            Iterator soundIt = loadedSounds.entrySet().iterator();
            // SoundPool may reuse stream ids, so another handle still holding this id is reset,
            // letting stopSound on that name leave the new playback alone; at most one handle
            // holds it, hence the break.
            while (soundIt.hasNext()) {
                Map.Entry entry = (Map.Entry) soundIt.next();
                SoundHandle soundHandle1 = (SoundHandle) entry.getValue();
                if (soundHandle1 != null) {
                    if (soundHandle1.getStreamId() == streamId) {
                        soundHandle1.setStreamId(-1);
                        break;
                    }
                }
            }
            soundHandle.setStreamId(streamId);//将播放的流录入进去

            // effectVolume is a percentage: 80 gives 0.8f per channel; it is applied only to this
            // new stream, so setEffectVolume leaves playing streams unchanged.
            float b = (float) effectVolume / 100;
            float b1 = (float) effectVolume / 100;
            soundPool.setVolume(streamId, b, b1);
        }
    }

    public int getMusicVolume() {
        return musicVolume;
    }


    public int getMusicStatus() {
        // 0 while music is playing; -1 when there is no player or it is not playing.
        int status = -1;
        if (musicPlayer != null) {

            if (musicPlayer.isPlaying(0)) {
                status = 0;
            }
        } else {
            status = -1;
        }
        return status;
    }

    public int getEffectVolume() {
        return effectVolume;
    }

    /**
     * Pauses music that is playing; a player that is not playing cannot be paused.
     */
    public void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying(0)) {
            musicPlayer.pause();
            musicPaused = true;
        }
    }

    /**
     * Resumes music paused by pauseMusic(); stopped music cannot be started again.
     */
    public void resumeMusic() {
        if (musicPlayer != null && musicPaused) {
            musicPaused = false;
            musicPlayer.play();
        }
    }

    public void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            // Cleared so enable() does not try to resume stopped music.
            musicPaused = false;
        }
    }
}
