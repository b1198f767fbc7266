/*
 * Tests SoundManager through Robolectric's media shadows. A SoundPool shadow records every asset
 * load under the single path "asset", and the media info provider gives each track a length of 100
 * ms. Looping and counted playback can therefore be checked by advancing the main looper's clock.
 * Each test resets the manager's statics so that state from earlier tests does not carry over.
 */
package engineBase.io.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import main.Start;

/** Effects and music from assets/music/, as the game starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Start.SCREEN, shadows = AudioTest.AssetSoundPool.class)
public class AudioTest {

	/** The host's SoundPool loads no asset descriptor (a native call); this one records it by name. */
	@Implements(SoundPool.class)
	public static class AssetSoundPool extends ShadowSoundPool {
		/**
		 * Every asset descriptor maps to the same path, so the tests can tell only whether some
		 * effect loaded and played, not which one.
		 */
		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			return load("asset", priority);
		}
	}

	@Before
	public void tracksLast100Ms() {
		Start.launch();
		// Replaces the ten-minute length that Start.launch sets with 100 ms, so a track ends
		// within a short clock advance.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Both statics outlive a single test, so they are set back here before each one.
		SoundManager.instance = null;
		SoundManager.enabled = true;
	}

	private static void runFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playsASoundAndMusicThenPausesAndResumesIt() {
		SoundManager sound = SoundManager.getInstance();
		sound.playSound("choose.mp3", 0);
		// the pool loads a sound in the background: it plays once the load has ended
		assertFalse(shadowOf(sound.soundPool).wasPathPlayed("asset"));
		// Only after the load is reported does the queued effect play.
		shadowOf(sound.soundPool).notifyPathLoaded("asset", true);
		assertTrue(shadowOf(sound.soundPool).wasPathPlayed("asset"));
		sound.playMusic("login.mp3", -1);
		assertEquals(0, sound.getMusicStatus());
		sound.pauseMusic();
		assertEquals(-1, sound.getMusicStatus());
		sound.resumeMusic();
		// The resumed music is checked after clock time has passed, not just at the call.
		runFor(250);
		assertEquals(0, sound.getMusicStatus());
	}

	@Test
	public void countedMusicPlaysThatManyTimes() {
		SoundManager sound = SoundManager.getInstance();
		// With a count of 2 and 100 ms tracks, music still plays at 150 ms and has stopped by 250
		// ms, so 2 means two plays in all.
		sound.playMusic("login.mp3", 2);
		runFor(150);
		assertEquals(0, sound.getMusicStatus());
		runFor(100);
		assertEquals(-1, sound.getMusicStatus());
	}

	@Test
	public void settingsSwitchSoundOffAndOn() {
		SoundManager sound = SoundManager.getInstance();
		sound.playMusic("login.mp3", -1);
		// Disabling stops the music and keeps effects silent; enabling starts again the music that
		// was playing.
		SoundManager.disable();
		assertEquals(-1, sound.getMusicStatus());
		sound.playSound("choose.mp3", 0);
		assertFalse(shadowOf(sound.soundPool).wasPathPlayed("asset"));
		SoundManager.enable();
		assertEquals(0, sound.getMusicStatus());
		// stopped music stays stopped through a switch
		sound.stopMusic();
		SoundManager.disable();
		SoundManager.enable();
		assertEquals(-1, sound.getMusicStatus());
	}
}
