package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.RandomSource;
import valneRen.GameController;

/**
 * Static holder for music and sound playback: a playState bitmask, the last started track for
 * replay, and a two-phase faded track change advanced from updateState.
 */
public class BgmController {

    // Music channel
    public static final int channelMusic = 0;

    // ==================== Sound file names ====================
    public static final String chooseSoundB = "choose.mp3";

    public static final String battlefield2Music = "battlefield2.mp3";
    public static final String chooseSoundC = "choose.mav";
    public static final String chooseSoundD = "choose.mav";
    public static final String chooseSoundE = "choose.mav";
    public static final String chooseSoundF = "choose.mp3";
    public static final String menuMusic = "menu.mid";
    public static final String chooseSoundH = "choose.mp3";
    public static final String chooseSoundI = "choose.mp3";
    public static final String chooseSoundJ = "choose.mp3";
    public static final String chooseSoundK = "choose.mp3";
    public static final String chooseSoundL = "choose.mp3";
    public static final String chooseSoundM = "choose.mp3";
    public static final String chooseSoundN = "choose.mp3";
    public static final String chooseSoundO = "choose.mp3";
    public static final String chooseSoundP = "choose.mp3";
    public static final String attackSound1 = "Attack1.mp3";
    public static final String attackSound2 = "Attack2.mp3";
    public static final String attackSound3 = "Attack3.mp3";
    public static final String attackSound4 = "Attack4.mp3";
    public static final String attackSound5 = "Attack5.mp3";
    public static final String chooseSoundV = "choose.mp3";
    public static final String chooseSoundW = "choose.mp3";
    public static final String chooseSoundX = "choose.mp3";
    public static final String chooseSoundY = "choose.mp3";
    public static final String chooseSoundZ = "choose.mp3";
    public static final String chooseSoundAa = "choose.mp3";
    public static final String chooseSoundAb = "choose.mp3";
    public static final String chooseSoundAc = "choose.mp3";
    public static final String chooseSoundAd = "choose.mp3";
    public static final String chooseSoundAe = "choose.mp3";
    public static final String chooseSoundAf = "choose.mp3";
    public static final String chooseSoundAg = "choose.mp3";
    public static final String chooseSoundAh = "choose.mp3";
    public static final String chooseSoundAi = "choose.mp3";
    public static final String chooseSoundAj = "choose.mp3";
    public static final String chooseSoundAk = "choose.mp3";
    public static final String chooseSoundAl = "choose.mp3";
    public static final String chooseSoundAm = "choose.mp3";
    public static final String chooseSoundAn = "choose.mp3";
    public static final String chooseSoundAo = "choose.mp3";
    public static final String chooseSoundAp = "choose.mp3";
    public static final String chooseSoundAq = "choose.mp3";
    public static final String chooseSoundAr = "choose.mp3";
    public static final String chooseSoundAs = "choose.mp3";

    // ==================== Channels and actions ====================
    public static final int channelSound = 1;

    /**
     * Same value as channelMusic, so a call made with channelVoice takes the music branch.
     */
    public static final int channelVoice = 0;

    public static final int actionPlay = 1;

    public static final int actionResume = 2;

    // ==================== Playback state machine ====================

    /**
     * Current playback state flags.
     */
    public static byte playState = 0;

    /** No music playing */
    public static byte stateIdle = 0;

    /** Track started, not yet reported as playing by the player (bit 3) */
    public static byte stateFadeOutPending = 8;

    /** Track playing (bit 0) */
    public static byte stateMapOne = 1;

    /** Track has finished (bit 1) */
    public static byte stateMapTwo = 2;

    /** Music paused (bit 2) */
    public static byte stateMuted = 4;

    /** Hold state, set by restoreState on request (bit 4) */
    public static byte stateHold = 16;

    // ==================== Music file names ====================

    /** Login screen music */
    public static final String loginMusic = "login.mp3";

    /** Map city music 1 */
    public static final String map1Music = "map1.mp3";

    /** Map city music 2 */
    public static final String map2Music = "map2.mp3";

    /** Battlefield music 1 */
    public static final String battlefield1Music = "battlefield1.mp3";

    // ==================== Fade parameters ====================
    // A scheduled track change has two phases: fade to the first target
    // volume, switch to the pending track, then fade to the second target.

    /** Volume of the last started music track */
    private static byte lastVolume = -1;

    /** First phase (before the track switch): target volume */
    public static int firstTargetVolume = -1;
    /** First phase (before the track switch): duration in ms */
    public static int firstFadeDuration = -1;

    /** Second phase (after the track switch): target volume */
    public static int secondTargetVolume = -1;

    /** Second phase (after the track switch): duration in ms */
    public static int secondFadeDuration = -1;

    /** Last started music track name */
    private static String lastTrack = null;

    /** Track to start when the first phase completes */
    public static String pendingTrack = null;

    /** Volume for the pending track */
    public static byte pendingVolume = -1;

    /** True while the second phase is running */
    public static boolean fadingIn = false;

    /** True while the first phase is running */
    public static boolean fadePending = false;

    /** Start time of the current phase */
    public static long fadeStartTime;

    /** Volume when the current phase started (start point for interpolation) */
    public static long fadeFromVolume;

    /**
     * Get the current playback state.
     *
     * @return playState bitmask value.
     */
    public static byte getPlayState() {
        // Callers should test bits with a mask, though updateState normally leaves a single flag
        // set.
        return playState;
    }

    /**
     * Get the current volume for a channel.
     *
     * @param channel 0 = music, otherwise sound effects.
     * @return Volume level.
     */
    public static int getVolume(int channel) {
        return (channel == channelMusic) ? CanvasDraw.getMusicVolume() : CanvasDraw.getSoundVolume();
    }

    /**
     * Set the volume for a channel, clamping to 0-100.
     *
     * @param channel 0 = music, otherwise sound effects.
     * @param volume  Desired volume level; clamped to 0-100 before applying.
     */
    public static void setVolume(int channel, int volume) {
        // Clamps before applying, so an interpolation step that overshoots is cut back to 0 or
        // 100.
        if (volume > 100) {
            volume = 100;
        } else if (volume < 0) {
            volume = 0;
        }
        if (channel == channelMusic) {
            CanvasDraw.setMusicVolume(volume);
        } else {
            CanvasDraw.setSoundVolume(volume);
        }
    }

    // ==================== Unified playback control ====================

    /**
     * Unified playback control.
     *
     * In J2ME-like mode only stop (0) and resume (2) are processed.
     *
     * Music channel:
     *   1 = stop the current track and play the given one,
     *   0 = pause the music,
     *   2 = replay the last started track, if any.
     * Sound channel:
     *   1 = play the given sound,
     *   0 = stop the given sound.
     *
     * @param channel Music (0) or sound (any other value).
     * @param action  1 = play, 0 = stop, 2 = resume.
     * @param track   Audio resource name.
     * @param volume  Volume
     */
    public static void controlTrack(int channel, int action, String track, int volume) {

        // In J2ME-like mode only stop and resume are allowed
        if (isJ2meLike() && action != 2 && action != 0) {
            // isJ2meLike also holds while the paused bit is set, so once paused a play request is
            // dropped until action 2 clears that bit.
            return;
        }

        if (channel == channelMusic) {
            if (action == 1) {
                CanvasDraw.stopMusic();
                CanvasDraw.playMusic(track, volume);
                // Playing is reported only when a later updateState sees the player active.
                playState = stateFadeOutPending;
                lastTrack = track;
                // Cast to byte: callers pass 0 to 100, which fits without wrapping.
                lastVolume = (byte) volume;
            } else if (action == 0) {
                CanvasDraw.pauseMusic();
                playState = stateMuted;
            } else if (action == 2) {
                // Replay the last started track
                if (lastTrack != null && !lastTrack.equals("")) {
                    // An empty or null last track skips playback but still sets the pending flag
                    // below, which clears the paused bit.
                    CanvasDraw.stopMusic();
                    CanvasDraw.playMusic(lastTrack, lastVolume);
                }
                // Setting this replaces the paused bit, which lets isJ2meLike return false again.
                playState = stateFadeOutPending;
            }
        } else {
            // Sound channel
            if (action == 1) {
                CanvasDraw.playSound(track);
            } else if (action == 0) {
                CanvasDraw.stopSound(track);
            }
        }
    }

    /**
     * Play one of the two map tracks, chosen at random.
     *
     * If the chosen track is the last started one it is played again
     * directly; otherwise a faded change to it is scheduled.
     */
    public static void playMapMusic() {
        if (isJ2meLike()) {
            return;
        }

        // nextInt(2) gives 0 or 1, so each map track is chosen half the time.
        String targetTrack = (RandomSource.nextInt(2) == 1) ? map1Music : map2Music;

        // Replaying the same track with volume 0 avoids scheduling a fade between two copies of
        // one track.
        if (lastTrack != null && lastTrack.equals(targetTrack)) {
            // Same track: play it again
            controlTrack(channelMusic, 1, lastTrack, 0);
        } else {
            // Different track: fade over to it
            scheduleTrack(targetTrack, 0, 0, 2000, -1, 2000);
        }
    }

    /**
     * Playback state machine update; also advances the fades.
     */
    public static void updateState() {
        // A player state of -1 means nothing is playing.
        if (CanvasDraw.getMusicState() == -1) {
            // Player reports no music playing
            if ((playState & stateMapOne) == stateMapOne) {
                // Track was playing, so it has finished
                playState = stateMapTwo;
            } else if ((playState & stateMuted) == stateMuted) {
                // Music was paused, don't switch
            }
        } else if ((playState & stateFadeOutPending) == stateFadeOutPending) {
            // Started track is now playing
            playState = stateMapOne;
        }

        // A finished map track is followed by another random map track
        if ((playState & stateMapTwo) == stateMapTwo && lastTrack.startsWith("map")) {
            // Reached only after updateState saw the player stop while the playing bit was set, so
            // each finished map track is followed by one new random map track.
            String correctTrack = (RandomSource.nextInt(2) == 1) ? map1Music : map2Music;
            // This call sets the pending flag, so the branch above does not fire again on the next
            // update.
            controlTrack(channelMusic, 1, correctTrack, 0);
        }


        // Fades run every update, even when the state did not change.
        updateFades();

    }


    /**
     * Advance both fade phases: the second phase first, then the first.
     */
    public static void updateFades() {
        // The second phase runs first, so a first phase that finishes here does not also take a
        // second-phase step in the same update.
        advanceFadeOut();
        advanceFadeIn();
    }

    /**
     * Reset playState to idle and stop the current track.
     */
    public static void resetState() {
        playState = stateIdle;
        // Stops the player but leaves the fade flags as they are.
        CanvasDraw.stopMusic();
    }




    /**
     * Schedule the next music track: fade to targetVolume1 over duration1,
     * then start nextTrack and fade to targetVolume2 over duration2.
     *
     * A targetVolume2 of -1 means the current music volume.
     * Does nothing in J2ME-like mode.
     */
    public static void scheduleTrack(String nextTrack, int nextVolume,
                                      int targetVolume1, int duration1,
                                      int targetVolume2, int duration2) {
        // While paused the method returns at once, so a track change scheduled during a pause is
        // dropped.
        if (!isJ2meLike()) {
            if (targetVolume2 == -1) {
                // -1 means the music volume at scheduling time, read before any fading starts.
                targetVolume2 = getVolume(channelMusic);
            }

            pendingTrack = nextTrack;
            firstTargetVolume = targetVolume1;
            firstFadeDuration = duration1;
            secondTargetVolume = targetVolume2;
            secondFadeDuration = duration2;
            fadePending = true;
            // Start point for interpolation, so the curve begins at the current music volume.
            fadeFromVolume = getVolume(channelMusic);
            fadeStartTime = GameController.currentTime();
            pendingVolume = (byte) nextVolume;
        }
    }

    /**
     * Get the last started track name.
     */
    public static String getLastTrack() {
        return lastTrack;
    }

    /**
     * Pause the music; if returnState is stateHold, playState is set to it.
     */
    public static void restoreState(int returnState) {
        // Pausing sets the paused bit, which makes isJ2meLike true until the music is resumed.
        controlTrack(channelMusic, 0, null, -1);
        if (returnState == stateHold) {
            // Replaces the paused bit with the hold bit alone.
            playState = stateHold;
        }
    }

    /**
     * Replay the last started music track.
     */
    public static void stopMusic() {
        // Action 2 replays the last started track; it does not stop playback.
        controlTrack(channelMusic, 2, null, -1);
    }




    /**
     * First phase: move the volume toward firstTargetVolume; when it is
     * reached, start the pending track and begin the second phase.
     */
    public static void advanceFadeIn() {
        if (!fadePending) {
            return;
        }

        int volume = getVolume(channelMusic);

        // Done when the volume is at or below the target, so this phase only lowers the volume.
        if (firstTargetVolume >= volume) {
            // Reached target — start playing next track
            setVolume(channelMusic, firstTargetVolume);
            fadePending = false;
            fadingIn = true;
            fadeFromVolume = firstTargetVolume;
            firstTargetVolume = -1;
            firstFadeDuration = -1;
            fadeStartTime = GameController.currentTime();
            // Starts the pending track at pendingVolume; the second phase then moves the volume to
            // secondTargetVolume.
            controlTrack(channelMusic, 1, pendingTrack, pendingVolume);
            pendingTrack = null;
        } else {
            // Interpolate volume based on elapsed time — [fadeFromVolume, targetVolume]
            if (firstFadeDuration > 0) {
                // Linear from fadeFromVolume: from 80 to 0 over 2000 ms, at 1000 ms this gives 80
                // + 1 - 40 = 41.
                volume = (int) (fadeFromVolume + 1
                        + (firstTargetVolume - fadeFromVolume) * (GameController.currentTime() - fadeStartTime)
                        / firstFadeDuration);
            } else {
                // A duration of 0 or less jumps straight to the target.
                volume = firstTargetVolume;
            }

            setVolume(channelMusic, volume);
        }
    }

    /**
     * Second phase: move the volume toward secondTargetVolume until reached.
     */
    public static void advanceFadeOut() {
        if (!fadingIn) {
            return;
        }

        int volume = getVolume(channelMusic);

        // Done when the volume is at or above the target, so this phase only raises the volume.
        if (secondTargetVolume <= volume) {
            // Reached target
            setVolume(channelMusic, secondTargetVolume);
            fadingIn = false;
            fadeFromVolume = -1;
            secondFadeDuration = -1;
            fadeStartTime = -1;
        } else {
            // Interpolate volume based on elapsed time — [fadeFromVolume, targetVolume]
            if (secondFadeDuration > 0) {
                // From 0 to 80 over 2000 ms, at 500 ms this gives 0 + 1 + 20 = 21; the +1 makes
                // each update move at least one step.
                volume = (int) (fadeFromVolume + 1
                        + (secondTargetVolume - fadeFromVolume) * (GameController.currentTime() - fadeStartTime)
                        / secondFadeDuration);
            } else {
                volume = secondTargetVolume;
            }

            setVolume(channelMusic, volume);
        }
    }

    public static boolean isJ2meLike() {
        // Also true while the paused bit is set, so every music change waits for a resume.
        return GameConfig.getOs().equals("j2me") || InputState.getSetting(2) == 1 || (playState & stateMuted) == stateMuted;
    }

}
