/*
 * Launches the program and runs its main looper for 200 ms so that start-up work posted there
 * finishes. It then checks the loaded config, the text table, the name pools and the state
 * handling of GameController. The last test draws frames until the start menu reaches the login
 * page. State is static and shared between tests, so some values are reset before they are
 * checked.
 */
package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import valneRen.data.MultiLangText;
import valneRen.data.RecordTable;
import valneRen.game.DialogHelper;
import valneRen.game.GameConfig;
import valneRen.game.InputState;
import valneRen.game.LoginScreen;
import valneRen.game.ServerStatus;

/** The game core as the program's start readies it: config, text table, name pools, controller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class GameCoreTest {

	private View view;

	@Before
	public void start() {
		view = Start.launch().get().mainCanvas.getView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void startLoadsTheShippedAssets() {
		assertTrue(GameConfig.loaded);
		assertEquals("android", GameConfig.getMotherId());
		assertEquals("http://127.0.0.1:8080/", GameConfig.getPassports()[0]);
		assertEquals(1420613, ChannelInfo.getVersionCode());
		// A key that is missing gives an empty string, not null.
		assertEquals("", GameConfig.getValue("no.such.key"));
		assertTrue(MultiLangText.ready);
		// The four name pools together hold four names.
		assertEquals(4, RecordTable.getType1Names().length + RecordTable.getType2Names().length
				+ RecordTable.getType3Names().length + RecordTable.getType4Names().length);
	}

	@Test
	public void textIsLookedUpByIndexAndKey() {
		// Text is found only when the key matches the entry at that index.
		assertEquals("提示账号异常", MultiLangText.getText(2022, "di_提示账号异常", null));
		// a key that is not the entry's, and an index asked for with no key, give no text
		assertEquals("", MultiLangText.getText(2022, "", null));
		assertEquals("", MultiLangText.getText(1952, "", null));
		// Each pair in the array supplies a value, and the values are added to the entry's text,
		// each after a space.
		assertEquals("确认注册信息 张三 110", MultiLangText.getText(2570, "re_确认注册信息",
				new String[][] { { "姓名", "张三" }, { "身份证", "110" } }));
	}

	@Test
	public void statesReturnToThePreviousOneAndErrorsToLogin() {
		// Each setState call records the state it leaves, so moving from 82 to 56 makes 82 the
		// previous state.
		GameController.setState(82);
		GameController.setState(56);
		assertEquals(82, GameController.getPreviousState());
		GameController.returnToPrevious();
		assertEquals(82, GameController.getState());
		// setPreviousState replaces the recorded state that returnToPrevious goes back to.
		GameController.setPreviousState(60);
		GameController.returnToPrevious();
		assertEquals(60, GameController.getState());

		// Input mode starts at 0, so a 1 afterwards can only come from serverError.
		InputState.inputMode = 0;
		GameController.serverError((short) -1);
		assertEquals(GameController.STATE_LOGIN, GameController.getState());
		assertEquals(1, InputState.getInputMode());
		// The dialog shows the same text that index 2022 gives above.
		assertEquals("提示账号异常", DialogHelper.getMessage());

		// The second number differs from the first only in its last character and gives 4. The
		// third also has month 02, day 30 and gives 3.
		assertEquals(-1, GameController.validateIdCard("11010519491231002X"));
		assertEquals(4, GameController.validateIdCard("110105194912310021"));
		assertEquals(3, GameController.validateIdCard("110105194902300021"));
	}

	@Test
	public void theStartMenuOpensTheLoginScreenOnItsLoginPage() {
		// a dialog an earlier test's login screen left open would hold the start menu
		DialogHelper.dialogShowing = false;
		Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		// 25 frames of 40 ms give one second of looper time, with the view drawn after each frame.
		for (int frame = 0; frame < 25; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			view.draw(screen);
		}
		assertEquals(GameController.STATE_MENU_LOGIN, GameController.getState());
		assertEquals(1, LoginScreen.screenState);
		// the channel's address was asked for and answered, so the page takes input
		assertEquals(1, ServerStatus.state);
	}
}
