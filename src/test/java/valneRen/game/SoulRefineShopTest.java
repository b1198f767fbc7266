/*
 * Enters the game through GameServerLoginTest.pickServer, with a game server stub fed ENTER plus a
 * panel's replies, then opens the soul refine or the corps shop by main-screen button. Taps take
 * canvas coordinates and scale them to screen pixels. The panels' private rects and fields are
 * read by reflection, both to find where to tap and to see what the panel computed. The refine
 * tests cover costs, locks and refusals; the shop tests cover stock, coins and quantity limits.
 * enter resets statics that outlive a test, and stop shuts the game server.
 */
package valneRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;
import scriptAPI.device.LocalStorage;
import valneRen.GameController;
import valneRen.data.EquipData;
import valneRen.data.ItemBag;
import valneRen.data.MultiLangText;
import valneRen.dispatch.PacketDispatcher;
import valneRen.dispatch.StubGameServer;
import valneRen.game.comUI.ButtonGroup;
import valneRen.game.comUI.ComUiRect;

/**
 * The soul refine and the corps shop as the main screen opens them, their requests answered by the
 * stand-in game server: the enter-game data brings the bag's items, the panels their replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class SoulRefineShopTest {

	/**
	 * Indexes into the main screen's button group, as open() takes them.
	 */
	static final int SOUL_REFINE = 10, CORPS_SHOP = 11;

	/**
	 * The game login and the enter-game data, whose item table names the sword 3001, the soul
	 * stone 6001 and the lock stone 6002, and the item packets that put them in the bag.
	 */
	static final String ENTER = "4097\t-32768\tb:0\tl:0\n"
			+ "4100\t-32496\tb:1\tl:77\ts:12\ts:3\ts:3001\tu:Iron sword\ts:0\tu:\tu:\ts:6001\tu:Soul stone\ts:0\tu:\tu:"
			+ "\ts:6002\tu:Lock stone\ts:0\tu:\tu:\ts:1\tl:501\tu:\tz:true\tz:false\tl:0\tz:false\tz:true\tb:2\tu:M1"
			+ "\tb:0\ts:0\ts:0\tb:0\tb:0\ts:0\n"
			+ "4100\t-32758\tb:0\tb:0\ts:3001\ti:1\n4100\t-32758\tb:0\tb:0\ts:6001\ti:60\n4100\t-32758\tb:0\tb:0\ts:6002\ti:1\n";

	/**
	 * The soul refine's config: the sword at level 40 with two soul attribute rows (the first of
	 * level 3), 50 soul stones a refine; base 8000, 50 a level, gold rate 20000; the lock stone at
	 * 1 a row; rows from level 3 warned of; the special item 6003 at 50 %, for type 1 up to 100.
	 */
	static final String REFINE = "25215\t-7553\ts:1\tl:3001\tu:Iron sword\tb:1\ts:0\ts:40\tb:2\tb:2\tu:Fine\tu:Attack 120"
			+ "\tu:3<#>Attack +5\ts:6001\ts:50\ti:8000\ti:50\ti:20000\ts:6002\ts:1\tb:3\ts:6003\ts:50\tb:1\tb:1\ts:100\n"
			+ "25216\t-7552\ti:0\tu:Refined\tl:3001\tu:4<#>Attack +5\ts:2\ts:6001\ti:13\ts:6002\ti:0\tl:-1\n";

	/** The shop's page: 30 coins, refresh 50; the banner 20 coins 3 of 5 left, the stone, the drum from corps level 2. */
	static final String SHOP = "25209\t-7559\tb:0\tu:\tl:30\tl:0\ti:50\ts:1\ts:1\tb:3\ts:0\ts:7001\ti:20\tb:0\ts:3\ts:5"
			+ "\ts:1\ts:6001\ti:10\tb:0\ts:0\ts:0\ts:2\ts:7002\ti:40\tb:2\ts:1\ts:1\n"
			+ "25208\t-7560\tb:0\tu:Bought\ts:0\ti:2\ti:5\ti:10\n";

	private View view;
	private final Canvas screen = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));

	/** Logs in as GameServerLoginTest does and enters the game, the game server answering from replies. */
	private void enter(String replies) throws Exception {
		// a new process: no equipment loaded, no row locked (the statics outlive a test)
		setField(EquipData.class, "equipList", null);
		setField(EquipSoulRefine.class, "checkedNames", null);
		// ENTER supplies the login and enter-game packets, and replies the panel's own.
		view = GameServerLoginTest.pickServer(ENTER + replies, screen);
		frames(30);
		// Every test starts from the game state, or fails here.
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@After
	public void stop() throws Exception {
		StubGameServer.stop();
	}

	private void frames(int n) throws InterruptedException {
		Start.frames(view, screen, n);
	}

	/** Taps canvas point x, y (a screen pixel is 3/4 of a canvas pixel). */
	private void tap(int x, int y) throws InterruptedException {
		// The scale is a float: canvas 300 becomes screen 400.0, so no fraction is lost as it is
		// in integer division.
		Start.tap(view, screen, x * 4 / 3f, y * 4 / 3f);
	}

	/** Taps the middle of the rect {x, y, w, h, ...}, the private static field name of c. */
	private void tap(Class<?> c, String name) throws Exception {
		// The field must be a short[] starting x, y, w, h. For {100, 200, 60, 40} the tap lands on
		// 130, 220.
		short[] r = (short[]) field(c, name);
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	/** Taps the main screen's button i. */
	private void open(int i) throws InterruptedException {
		// The button's centre in canvas units, which tap() then scales.
		short[] p = ButtonGroup.getPositions(GameMainScreen.GROUP)[i];
		short[] s = ButtonGroup.getSizes(GameMainScreen.GROUP)[i];
		tap(p[0] + s[0] / 2, p[1] + s[1] / 2);
	}

	/** Answers the open message with OK, as the fire key does. */
	private void ok() throws InterruptedException {
		// DPAD_CENTER plays the fire key that answers the open message.
		Start.key(view, screen, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/**
	 * Static fields only: null stands for the instance, and setAccessible opens private fields.
	 */
	private static void setField(Class<?> c, String name, Object value) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Returns the value boxed, so callers compare it with boxed literals such as 3001L or 47.
	 */
	private static Object field(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void theSoulRefineOpensWithTheBagsEquipmentAndARefineComesBack() throws Exception {
		enter(REFINE);
		// Thirty frames let the panel's request and its config reply arrive.
		open(SOUL_REFINE);
		frames(30);
		assertEquals(GameController.STATE_SOUL_REFINE, GameController.getState());
		// the config's piece: the sword, the first item the bag holds
		assertEquals(3001L, field(EquipSoulRefine.class, "equipId"));
		assertEquals("Iron sword", EquipData.getName(3001L));
		// lock the row, refine: the result's message, attributes and bag; the row stays locked
		short[] list = ComUiRect.getRect("equipLianhunList");
		// A tap 10 pixels inside the list's top-left corner lands on row 0 and checks its lock.
		tap(list[0] + 10, list[1] + 10);
		assertTrue(((boolean[]) field(EquipSoulRefine.class, "itemChecked"))[0]);
		// generalOptionBounds is the refine button; 30 frames wait for the 25216 reply.
		tap(EquipSoulRefine.class, "generalOptionBounds");
		frames(30);
		assertEquals("Refined", DialogHelper.getMessage());
		assertEquals("4<#>Attack +5", EquipData.getSoulAttributes(3001L));
		// The reply replaces the sword's attributes and the bag's stones: 60 from ENTER down to
		// 13.
		assertEquals(13, ItemBag.getCount(6001L));
		// A lock survives the refine.
		assertTrue(((boolean[]) field(EquipSoulRefine.class, "itemChecked"))[0]);
		ok();
		// tertiaryOptionBounds closes the panel back to the game state.
		tap(EquipSoulRefine.class, "tertiaryOptionBounds");
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theRefineCostsAndItsRefusals() throws Exception {
		// No panel replies: the config is pushed by hand below, so nothing can answer a refine.
		enter("");
		open(SOUL_REFINE);
		// the config, two rows this time: Attack of level 3, Speed of level 1
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(1);
		d.writeLong(3001);
		d.writeUTF("Iron sword");
		d.writeByte(1);
		d.writeShort(0);
		d.writeShort(40);
		d.writeByte(2);
		d.writeByte(2);
		d.writeUTF("Fine");
		d.writeUTF("Attack 120");
		d.writeUTF("3<#>Attack +5\n1<#>Speed +1");
		d.writeShort(6001);
		d.writeShort(50);
		d.writeInt(8000);
		d.writeInt(50);
		d.writeInt(20000);
		d.writeShort(6002);
		d.writeShort(1);
		d.writeByte(3);
		d.writeShort(6003);
		d.writeShort(50);
		d.writeByte(1);
		d.writeByte(1);
		d.writeShort(100);
		// handlePacket runs the bytes as if packet -7553 had arrived.
		PacketDispatcher.handlePacket((short) -7553, b.toByteArray(), "config");
		frames(2);
		// 50 stones at (8000 + 50 * 40) / 10000, less 3 below level 80; gold at twice that; the
		// special item at half the gold
		assertEquals(47, field(EquipSoulRefine.class, "requiredCount"));
		assertEquals(94, field(EquipSoulRefine.class, "requiredGold"));
		assertEquals(47, field(EquipSoulRefine.class, "requiredAdvancedCount"));
		// an unlocked row of level 3 or more is warned of before a refine; the back key cancels it
		tap(EquipSoulRefine.class, "generalOptionBounds");
		// confirmStep 1 is the warning for the unlocked Attack row of level 3; the refine waits on
		// it.
		assertEquals(1, field(EquipSoulRefine.class, "confirmStep"));
		Start.key(view, screen, KeyEvent.KEYCODE_BACK);
		assertEquals(0, field(EquipSoulRefine.class, "confirmStep"));
		// a lock costs a lock stone a row: two locked rows want two, and the bag holds one
		short[] list = ComUiRect.getRect("equipLianhunList");
		// Rows are found by their getItemY offset inside the list rect; each tap toggles a row's
		// lock, so both rows are locked here.
		tap(list[0] + 10, list[1] + ComUiRect.getItemY("equipLianhunList", 0) + 10);
		tap(list[0] + 10, list[1] + ComUiRect.getItemY("equipLianhunList", 1) + 10);
		tap(EquipSoulRefine.class, "generalOptionBounds");
		// Two locks at one stone a row need 2 stones, and ENTER put only 1 in the bag, so the
		// message names the lock stone.
		assertEquals("【Lock stone】" + MultiLangText.getText(905, "di_提示道具不足", null), DialogHelper.getMessage());
		ok();
		// Speed unlocked (below level 3, no warning): the advanced refine wants 94 gold, and the
		// role has none
		tap(list[0] + 10, list[1] + ComUiRect.getItemY("equipLianhunList", 1) + 10);
		// advancedRefineRowBounds selects the advanced refine, paid in gold.
		tap(EquipSoulRefine.class, "advancedRefineRowBounds");
		tap(EquipSoulRefine.class, "generalOptionBounds");
		assertEquals(MultiLangText.getText(2098, "di_黄金不足", null), DialogHelper.getMessage());
		// nothing was sent: the panel is still at its main phase
		assertEquals(1, field(EquipSoulRefine.class, "state"));
	}

	@Test
	public void theCorpsShopShowsItsGoodsAndABuyComesBack() throws Exception {
		enter(SHOP);
		open(CORPS_SHOP);
		frames(30);
		assertEquals(GameController.STATE_CORPS_SHOP, GameController.getState());
		// refreshCostValue is a long, so 30L is needed for the boxed comparison.
		assertEquals(30L, field(CorpsSmallShop.class, "refreshCostValue"));
		// SHOP lists three goods, so itemIds holds three ids.
		assertEquals(3, ((short[]) field(CorpsSmallShop.class, "itemIds")).length);
		// the banner's detail, then one bought: the reply's coins and what is left
		short[] cell = ((short[][]) field(CorpsSmallShop.class, "itemCellRects"))[0];
		// The first cell is the banner; tapping it opens its detail, stepState 1, with maxQuantity
		// 3, the units its limit has left.
		tap(cell[0] + 10, cell[1] + 10);
		assertEquals(1, field(CorpsSmallShop.class, "stepState"));
		assertEquals(3, field(CorpsSmallShop.class, "maxQuantity"));
		// limitedButtonRect buys; the 25208 reply sets the coins to 10 and the remaining stock to
		// 2.
		tap(CorpsSmallShop.class, "limitedButtonRect");
		frames(30);
		assertEquals("Bought", DialogHelper.getMessage());
		assertEquals(10L, field(CorpsSmallShop.class, "coinBalance"));
		assertEquals(2, field(CorpsSmallShop.class, "remainingStock"));
		ok();
		// These two taps leave the detail and close the shop, back to the game state.
		tap(CorpsSmallShop.class, "unlimitedButtonRect");
		tap(CorpsSmallShop.class, "closeButtonRect");
		assertEquals(GameController.STATE_GAME, GameController.getState());
	}

	@Test
	public void theShopsLimitsAndTooFewCoins() throws Exception {
		enter(SHOP);
		open(CORPS_SHOP);
		frames(30);
		// the paid refresh costs 50 coins and the corps has 30: refused with a message, nothing sent
		tap(CorpsSmallShop.class, "refreshButtonRect");
		assertEquals(MultiLangText.getText(2837, "di_军团币不足提示", null), DialogHelper.getMessage());
		ok();
		// stepState is back at 0 after the OK: no detail or buy step opened.
		assertEquals(0, field(CorpsSmallShop.class, "stepState"));
		// the stone has no limit: up to 99 at a time
		short[][] cells = (short[][]) field(CorpsSmallShop.class, "itemCellRects");
		tap(cells[1][0] + 10, cells[1][1] + 10);
		// 99 is the cap for goods with no limit.
		assertEquals(99, field(CorpsSmallShop.class, "maxQuantity"));
		tap(CorpsSmallShop.class, "unlimitedButtonRect");
		// the drum wants corps level 2, and the corps level is 0: nothing to buy, the buy not taken
		tap(cells[2][0] + 10, cells[2][1] + 10);
		// maxQuantity is 0 because the corps level is below the drum's requirement.
		assertEquals(0, field(CorpsSmallShop.class, "maxQuantity"));
		tap(CorpsSmallShop.class, "limitedButtonRect");
		// purchaseState stays 0, so the buy never started.
		assertEquals(0, field(CorpsSmallShop.class, "purchaseState"));
	}
}
