/*
 * Checks that GameController.update runs ActiveDegreePage while in STATE_ACTIVITY. When the page
 * answers 0, the controller returns to the state set before it, STATE_LOGIN here. The page's
 * static fields are set directly, with no server.
 */
package valneRen.gameHD;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import valneRen.GameController;
import valneRen.game.DialogHelper;

/** The activity page as the controller runs it over the state that opened it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class ActiveDegreePageTest {

	@Test
	public void thePageRunsInItsStateAndClosesBackToTheStateThatOpenedIt() {
		Start.launch();
		DialogHelper.dialogShowing = false;
		GameController.setState(GameController.STATE_LOGIN);
		GameController.setState(GameController.STATE_ACTIVITY);
		ActiveDegreePage.loading = true;
		GameController.update();
		// While loading is set, the controller stays in STATE_ACTIVITY.
		assertEquals(GameController.STATE_ACTIVITY, GameController.getState());
		// the day's reward taken: the page answers 0 and the controller goes back
		ActiveDegreePage.loading = false;
		ActiveDegreePage.dayState = 1;
		GameController.update();
		assertEquals(GameController.STATE_LOGIN, GameController.getState());
	}
}
