package valneRen.game;

import java.util.Vector;

import valneRen.GameController;
import valneRen.game.comUI.ButtonBuilder;
import valneRen.game.comUI.ButtonGroup;

/**
 * Stand-in for the game's main screen (the city and the world map), which is not here: a plain
 * screen for the game's main state (GameController.STATE_GAME) with one button a panel, each
 * opening that panel's state with the panel's own open method; the panel closes back here. A
 * panel joins it with one more add line in build.
 */
public class GameMainScreen {

	static final String GROUP = "gameMainScreen";
	static final int COLUMNS = 4;
	/** The tip's text, which the absent game's caller would give. */
	static final String TIP = "Recharge tip (main screen stand-in)";

	/** The buttons' words and what each opens, in their order. */
	private static final Vector<String> labels = new Vector<String>();
	private static final Vector<Runnable> opens = new Vector<Runnable>();

	private static void build() {
		labels.clear();
		opens.clear();
		add("Recharge", () -> open(GameController.STATE_RECHARGE, Recharge::init));
		add("Charge list", () -> open(GameController.STATE_RECHARGE, Recharge::initJumpChargeList));
		add("Recharge tip", () -> SystemMailPanel.showRechargeTip(GameController.STATE_GAME, TIP));
		add("Mail set", () -> open(GameController.STATE_MAIL_SET, MailSet::reset));
		add("System mail", GameMainScreen::openSystemMail);
		add("Phone", GameMainScreen::openPhone);
		add("Password", () -> open(GameController.STATE_CHANGE_PASSWORD, AccountSecurityScreen::resetChangeFlow));
		add("Screen fit", () -> open(GameController.STATE_ADJUST_LAYOUT, AdjustLayoutPanel::initLayout));
		add("Animation", () -> open(GameController.STATE_ANIMATION_DEMO, AnimationDemoScreen::onLoad));
		add("Escort", () -> open(GameController.STATE_ESCORT, EscortPanel::open));
		add("Soul refine", GameMainScreen::openSoulRefine);
		add("Corps shop", () -> open(GameController.STATE_CORPS_SHOP, CorpsSmallShop::open));
		add("Extend roster", () -> open(GameController.STATE_GENERAL_EXTEND, GeneralExtendPanel::reset));
		add("Activity", () -> valneRen.gameHD.ActiveDegreePage.open(true));
		add("Treasure hunt", () -> open(GameController.STATE_TREASURE, () -> TreasureHuntPage.beginSearch(0)));
		int w = (GuiDraw.screenWidth - 20 * (COLUMNS + 1)) / COLUMNS;
		int h = GuiDraw.getButtonHeight(1);
		ButtonGroup.create(GROUP, true);
		for (int i = 0; i < labels.size(); i++) {
			ButtonBuilder.createButton(GROUP + i, 1, -1, -1, labels.elementAt(i), w);
			ButtonGroup.addButton(GROUP, GROUP + i, 20 + i % COLUMNS * (w + 20), 120 + i / COLUMNS * (h + 30));
		}
	}

	private static void add(String label, Runnable open) {
		labels.addElement(label);
		opens.addElement(open);
	}

	private static void open(int panelState, Runnable init) {
		init.run();
		GameController.setState(panelState);
	}

	/** The last system mail a server reply carried; none until one came. */
	private static void openSystemMail() {
		if (LoginFlow.mailTitle != null) {
			SystemMailPanel.openMail(LoginFlow.mailId, LoginFlow.mailTitle, LoginFlow.mailContent, LoginFlow.mailTime);
			GameController.setState(GameController.STATE_RECHARGE_TIP);
		}
	}

	/**
	 * The soul refine of the first equipment the role's bag holds; none while the bag has none: the
	 * first item of the enter-game data's item table that the bag counts, as the piece's id, and -1
	 * as the key, the general who wears it (none: it lies in the bag).
	 */
	private static void openSoulRefine() {
		for (short id : valneRen.data.ItemData.getIds()) {
			if (valneRen.data.ItemBag.getCount(id) > 0) {
				open(GameController.STATE_SOUL_REFINE, () -> EquipSoulRefine.open(id, -1L));
				return;
			}
		}
	}

	/** As the login screen's account menu: a bound phone opens the unbind flow, else the bind flow. */
	private static void openPhone() {
		String bound = valneRen.data.AccountSettings.getServerName();
		if (bound != null && !bound.equals("")) {
			open(GameController.STATE_UNBIND_PHONE, AccountSecurityScreen::UnbindPhoneScreen_resetUnbindFlow);
		} else {
			open(GameController.STATE_BIND_PHONE, AccountSecurityScreen::resetBindFlow);
		}
	}

	/** Runs the buttons: an activated one opens its panel. */
	public static void update() {
		if (ButtonGroup.getButtonCount(GROUP) == 0) {
			build();
		}
		if (ButtonGroup.pollEvent(GROUP, 3).endsWith("2")) {
			opens.elementAt(ButtonGroup.getSelected(GROUP)).run();
		}
	}

	public static void draw() {
		GuiDraw.drawFrame(5, 0, 0, GuiDraw.screenWidth, GuiDraw.screenHeight);
		GuiDraw.drawText("Main screen stand-in", GuiDraw.screenWidth / 2, 60, 1, GuiDraw.fontColors[0]);
		ButtonGroup.draw(GROUP, true, true);
	}
}
