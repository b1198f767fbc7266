/*
 * Holds a SoundPool sample id and the stream id of its latest playback, -1 until played or after
 * SoundManager hands that stream to another sound.
 */
package engineBase.io.audio;

public class SoundHandle {
    private int soundId;
    private int streamId = -1;

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    /**
     * get streamId
     */
    public int getStreamId() {
        return streamId;
    }

    /**
     * set streamId
     */
    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }
}
