/*
 * Checks ChannelInfo's four busy slots through a real launch. Four requests fill the slots one
 * each, a fifth is refused, and Recharge.reqRubyUrl leaves rubyUrl alone while any slot is busy.
 * Frames are then pumped until the failed requests free every slot, after which the address
 * request does go out.
 */
package valneRen.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import valneRen.game.Recharge;

/** The screens' HTTP requests: their answer, and the busy slots that the recharge waits on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class ChannelInfoTest {

	/** Runs frames, letting the real clock pass, until no request is in flight. */
	private static void untilNoneBusy() throws InterruptedException {
		// The loop ends after 200 rounds even if a slot stays busy, so a request that never ends
		// fails the asserts below instead of hanging the run. Idling the main looper by 40 ms lets
		// posted callbacks run, and the 10 ms sleep gives the network side real time to answer.
		for (int i = 0; i < 200 && (ChannelInfo.busy[0] || ChannelInfo.busy[1] || ChannelInfo.busy[2] || ChannelInfo.busy[3]); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			Thread.sleep(10);
		}
	}

	@Test
	public void aRequestIsBusyUntilItsFailureComesAndTheRechargeWaitsOnIt() throws Exception {
		Start.launch();
		String path = "system/gateway/access-url.action?identity=x";
		// four requests go out at once, each in a busy slot; a fifth is not sent
		for (int i = 0; i < 4; i++) {
			assertTrue(ChannelInfo.sendRequest(17, path));
		}
		// The last slot being busy shows that the four sends took all four slots.
		assertTrue(ChannelInfo.busy[3]);
		assertFalse(ChannelInfo.sendRequest(17, path));
		// the recharge's address request waits while requests are in flight
		Recharge.rubyUrl = "";
		Recharge.reqRubyUrl("x");
		// rubyUrl still empty means the request was never made, not that it failed.
		assertEquals("", Recharge.rubyUrl);
		// no login server is up: the failures come back and free the slots
		untilNoneBusy();
		assertFalse(ChannelInfo.busy[0]);
		Recharge.reqRubyUrl("x");
		// rubyUrl is "-1" at once, before any frame has run, while the request takes slot 0, the
		// first slot freed.
		assertEquals("-1", Recharge.rubyUrl);
		assertTrue(ChannelInfo.busy[0]);
	}
}
