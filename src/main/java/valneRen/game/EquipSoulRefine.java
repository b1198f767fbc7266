/*
 * Drives an equipment soul-refine screen, a per-frame state machine in which run() updates and
 * paint() draws whatever state run() has set. open() either asks the server for config and waits
 * for readConfig(), or builds the layout at once. The layout shows the equipment, a scrollable
 * list of its soul attribute lines that can be locked, three refine-mode rows, cost bars and three
 * buttons. handleInput() turns press-and-release gestures into action codes. run() then sends the
 * refine request, opens the lock-info view or opens an item popup. Server replies arrive through
 * readConfig(), readRefineResult() and readLockInfo(), which stamp times that run() polls to learn
 * that a reply has come.
 */
package valneRen.game;

import scriptAPI.device.CanvasDraw;
import scriptAPI.device.LocalStorage;
import scriptAPI.device.RegistryStore;
import scriptAPI.device.TextRenderer;
import scriptAPI.extAPI.StringUtil;
import valneRen.data.AccountSettings;
import valneRen.data.EquipData;
import valneRen.data.ItemBag;
import valneRen.data.ItemData;
import valneRen.data.MultiLangText;
import valneRen.data.TroopData;
import valneRen.dispatch.NetPacketSender;
import valneRen.game.comUI.ComUiRect;
import valneRen.gameHD.Painter;
import valneRen.gameHD.SoldierPanel;

public class EquipSoulRefine {
	/**
	 * Each bounds array holds x, y, width, height from index 0; a few hold extra entries that
	 * drawPanel reads as button or image arguments.
	 */
	private static short[] panelBounds;
	private static short[] infoBounds;
	private static short[] listBounds;
	private static short[] contentBounds;
	/**
	 * Index 4 of the three bottom button rects is passed to GuiDraw.drawButton as its third
	 * argument.
	 */
	private static short[] generalOptionBounds;
	private static short[] secondaryOptionBounds;
	private static short[] tertiaryOptionBounds;
	/**
	 * Indices 4 and 5 of these side-button rects are image ids: drawPanel draws index 4 while the
	 * matching option is pressed and index 5 otherwise.
	 */
	private static short[] quaternaryOptionBounds;
	private static short[] quinaryOptionBounds;
	private static short[] senaryOptionBounds;
	/**
	 * 0, 1 or 2, set by tapping the three mode rows and sent as a byte; mode 1 adds a gold check
	 * and mode 2 an item-count check before sending.
	 */
	private static int refineMode;
	private static short[] normalRefineRowBounds;
	private static short[] advancedRefineRowBounds;
	private static short[] specialRefineRowBounds;
	/**
	 * itemNames, itemLevels and itemChecked are parallel, one entry per soul attribute line,
	 * rebuilt by refreshAttributeList.
	 */
	private static String[] itemNames;
	private static byte[] itemLevels;
	private static boolean[] itemChecked;
	/**
	 * Names of locked lines, kept by position so locks can be restored by name after the
	 * attributes change.
	 */
	private static String[] checkedNames;

	private static final String LIST_KEY = "equipLianhunList";
	/**
	 * Cost item id and counts derived in initLayout from the equipment's soul refine cost and the
	 * config bonuses.
	 */
	private static int targetItemId;
	private static int requiredCount;
	private static int requiredGold;
	/**
	 * -1 when no advanced rule fits the equipment, which hides the third mode row and its touch
	 * area; otherwise it holds an item id.
	 */
	private static int advancedRuleIndex;
	private static int requiredAdvancedCount;
	/**
	 * One of the phase constants; run() and paint() branch on it.
	 */
	private static int state;
	/**
	 * Lock-info sub-state; only phaseIdle (waiting for the key) and phaseLoadingData (view open)
	 * are used.
	 */
	private static int lockState;
	/**
	 * A nonzero stamp means the matching reply has arrived: readConfig sets refineLoadTime,
	 * readRefineResult sets lockSendTime, and readLockInfo sets lockInfoTime; each request resets
	 * its own stamp to 0 first.
	 */
	private static long loadRequestTime;
	private static long refineLoadTime;
	private static long refineSendTime;
	private static long lockSendTime;
	private static int lockCount;
	private static String lockData;
	private static long lockLoadTime;
	private static long lockInfoTime;
	/**
	 * Cached after the first reply, so later opens of the lock view skip the network request.
	 */
	private static String lockInfoKey;
	/**
	 * In run(), phaseLoadingData is the interactive state, phaseSending waits for the refine
	 * reply, phaseWaiting runs the lock view and phaseDone runs an item popup.
	 */
	private static final int phaseIdle = 0;
	private static final int phaseLoadingData = 1;
	private static final int phaseSending = 2;
	private static final int phaseWaiting = 3;
	private static final int phaseDone = 4;
	private static long equipId;
	private static long equipKey;
	/**
	 * Config values from readConfig, used in initLayout as parts per 10000.
	 */
	private static int baseBonus;
	private static int levelBonus;
	private static int rateBonus;
	private static short advancedItemId;
	private static int advancedGoldPercent;
	/**
	 * Each rule is {equipment type, highest level}; the first rule matching the equipment enables
	 * the third mode.
	 */
	private static short[][] advancedRules;
	private static short primaryItemId;
	private static int primaryItemCount;
	private static int itemMinLevel;
	/**
	 * 0 for normal input; 1 while the warning dialog about unlocked high-level lines awaits an
	 * answer.
	 */
	private static int confirmStep;
	/**
	 * Control under the pointer at press, acted on at release; -1 means none.
	 */
	private static int selectedOption = -1;
	/**
	 * drawPanel compares selectedOption with the literals 0 to 4, so these values must keep
	 * matching those numbers.
	 */
	private static int optionGeneral = 0;
	private static int optionSecondary = 1;
	private static int optionTertiary = 2;
	private static int optionQuaternary = 3;
	private static int optionQuinary = 4;
	private static int optionNormalRefine = 5;
	private static int optionAdvancedRefine = 6;
	private static int optionSpecialRefine = 7;
	private static int optionCancel = 8;

	/**
	 * Returns 0 when the screen should close and -1 to stay open; every other outcome changes
	 * state and returns -1.
	 */
	public static int run() {
		if (state == phaseIdle) {
			// A result from the waiting dialog closes the screen before the config arrives.
			if (GuiDraw.pollDialog() >= 0) {
				return 0;
			}
			// readConfig stamps refineLoadTime, so a nonzero value means the config and equipment
			// data are ready for layout.
			if (refineLoadTime > 0L) {
				initLayout();
				state = phaseLoadingData;
			}
		} else if (state == phaseLoadingData) {
			// handleInput codes: 0 close, 1 send, 2 lock view, 3 cost item popup, 4 lock item
			// popup, 5 advanced item popup, -1 nothing.
			int action = handleInput();
			if (action == 0) {
				return 0;
			}
			if (action == 1) {
				sendRefineRequest(equipId, equipKey, refineMode, itemChecked);
				// The dialog cannot be cancelled and has no buttons, so normally the reply ends
				// the wait.
				GuiDraw.showWaiting(MultiLangText.getText(2809, "di_联网炼魂中", (String[][]) null));
				GuiDraw.setCancelable(false);
				GuiDraw.setShowButtons(false);
				state = phaseSending;
			} else if (action == 2) {
				openLockInfo();
				state = phaseWaiting;
			} else if (action == 3) {
				// With no cost for this equipment the press does nothing and the state stays
				// interactive.
				short[] cost = EquipData.getSoulRefineCost(equipId);
				if (cost != null) {
					showItemInfo(cost[0]);
					state = phaseDone;
				}
			} else if (action == 4) {
				showItemInfo(primaryItemId);
				state = phaseDone;
			} else if (action == 5) {
				showItemInfo(advancedItemId);
				state = phaseDone;
			}
		} else if (state == phaseSending) {
			// Either the dialog reports a result, or the reply stamp appears; then the server
			// message is shown and the list is rebuilt from the new attributes.
			if (GuiDraw.pollDialog() >= 0) {
				state = phaseLoadingData;
			} else if (lockSendTime > 0L) {
				GuiDraw.showMessage(lockData, 1);
				refreshAttributeList();
				state = phaseLoadingData;
			}
		} else if (state == phaseWaiting) {
			// runLockInfo returns 0 once its waiting dialog or the opened view closes.
			if (runLockInfo() == 0) {
				state = phaseLoadingData;
			}
		} else if (state == phaseDone && runItemInfo() == 0) {
			state = phaseLoadingData;
		}
		return -1;
	}

	/**
	 * Quality level q gives q+1 stars, so quality 2 gives three. The same text is measured in
	 * initLayout and drawn in drawPanel, so both see the same height.
	 */
	private static String buildEquipInfoText(long id) {
		int starCount = EquipData.getQualityLevel(id) + 1;
		String stars = "";
		int i;
		for (i = 0; i < starCount; ++i) {
			stars = stars + "★";
		}

		String title = EquipData.getName(id) + "+" + EquipData.getEnhanceLevel(id) + "("
				+ EquipData.getLevel(id) + MultiLangText.getText(1586, "di_级", null) + ")";
		String text = title + "  ";
		text = text + MultiLangText.getText(1813, "di_标题品质", null) + ":" + stars + "("
				+ EquipData.getQualityName(id) + ")";
		text = text + "\n";
		return text + EquipData.getAttributeText(id);
	}

	/**
	 * The config may still be absent, so this either shows a locked waiting dialog and requests
	 * it, with run() waiting for readConfig, or lays out immediately.
	 */
	public static void open(long id, long key) {
		equipId = id;
		equipKey = key;
		if (EquipData.getEquipList() == null) {
			GuiDraw.showWaiting(MultiLangText.getText(2808, "di_联网数据载入中", null));
			GuiDraw.setCancelable(false);
			GuiDraw.setShowButtons(false);
			requestConfig();
			state = phaseIdle;
		} else {
			initLayout();
			state = phaseLoadingData;
		}
	}

	/**
	 * Writes id and key as longs, the mode byte, a count byte, then one boolean per line; a null
	 * locks array sends count 0. The byte cast keeps only the low 8 bits of mode and count.
	 */
	private static void sendRefineRequest(long id, long key, int mode, boolean[] locks) {
		refineSendTime = scriptAPI.device.Screen.currentTime();
		// Cleared so run() waits for a fresh readRefineResult rather than reacting to an older
		// one.
		lockSendTime = 0L;
		LocalStorage.openMemoryWriter("REQ_GENERAL_EQUIP_LIANHUN");
		LocalStorage.writeLong2("REQ_GENERAL_EQUIP_LIANHUN", id);
		LocalStorage.writeLong2("REQ_GENERAL_EQUIP_LIANHUN", key);
		LocalStorage.writeByte2("REQ_GENERAL_EQUIP_LIANHUN", ((byte) mode));
		int count = locks != null ? locks.length : 0;
		LocalStorage.writeByte2("REQ_GENERAL_EQUIP_LIANHUN", ((byte) count));
		int i = 0;
		while (i < count) {
			LocalStorage.writeBoolean2("REQ_GENERAL_EQUIP_LIANHUN", locks[i]);
			++i;
		}

		// The bytes are copied out before the writer is closed, then sent with opcode 25216.
		byte[] data = LocalStorage.getMemoryBytes("REQ_GENERAL_EQUIP_LIANHUN");
		LocalStorage.closeOutput("REQ_GENERAL_EQUIP_LIANHUN");
		NetPacketSender.send(((short) 25216), data);
	}

	/**
	 * The read order must match the server packet exactly: the equipment data comes first, then
	 * three ints, the item fields, and a byte count of rules.
	 */
	public static void readConfig(String packet) {
		refineLoadTime = scriptAPI.device.Screen.currentTime();
		EquipData.readPacket(packet);
		baseBonus = LocalStorage.readInt2(packet);
		levelBonus = LocalStorage.readInt2(packet);
		rateBonus = LocalStorage.readInt2(packet);
		primaryItemId = LocalStorage.readShort2(packet);
		primaryItemCount = LocalStorage.readShort2(packet);
		itemMinLevel = LocalStorage.readByte2(packet);
		advancedItemId = LocalStorage.readShort2(packet);
		advancedGoldPercent = LocalStorage.readShort2(packet);
		// Each rule takes one byte for type and one short for level; a count of 0 gives an empty
		// array, which matches no equipment.
		byte ruleCount = LocalStorage.readByte2(packet);
		advancedRules = new short[ruleCount][];
		int i = 0;
		while (i < ruleCount) {
			short[] rule = new short[2];
			rule[0] = ((short) LocalStorage.readByte2(packet));
			rule[1] = LocalStorage.readShort2(packet);
			advancedRules[i] = rule;
			++i;
		}
	}

	/**
	 * The popup is then ticked by runItemInfo and drawn by drawItemInfo while state is phaseDone.
	 */
	private static void showItemInfo(short itemId) {
		PlayerState.openItemInfo(itemId);
	}

	/**
	 * Before the layout exists only the waiting dialog is drawn; afterwards the panel is drawn
	 * first and any overlay on top.
	 */
	public static void paint() {
		if (state == phaseIdle) {
			GuiDraw.drawDialog();
		} else {
			drawPanel();
			if (state == phaseSending) {
				GuiDraw.drawDialog();
			} else if (state == phaseWaiting) {
				drawLockInfo();
			} else if (state == phaseDone) {
				drawItemInfo();
			}
		}
	}

	/**
	 * Reads an int and a message, then a long and a string for the soul attributes, then the bag;
	 * a non-negative final long means troop data follows.
	 */
	public static void readRefineResult(String packet) {
		// Stamped before reading; run() in phaseSending shows lockData and refreshes the list when
		// it sees this.
		lockSendTime = scriptAPI.device.Screen.currentTime();
		lockCount = LocalStorage.readInt2(packet);
		lockData = LocalStorage.readUTF2(packet);
		EquipData.setSoulAttributes(LocalStorage.readLong2(packet), LocalStorage.readUTF2(packet));
		ItemBag.read(packet);
		if (LocalStorage.readLong2(packet) >= 0L) {
			TroopData.readPacket(0, packet);
		}
	}

	/**
	 * Resets the confirm step and locks, derives costs, then builds every rect from Screen.rect,
	 * the icon size and the measured text height.
	 */
	private static void initLayout() {
		confirmStep = 0;
		itemChecked = null;
		int level = EquipData.getLevel(equipId);
		short[] cost = EquipData.getSoulRefineCost(equipId);
		if (cost != null) {
			targetItemId = cost[0];
			// Truncating integer math, e.g. cost 20, base 5000, levelBonus 100 at level 50 gives
			// 20*10000/10000 = 20, then 17 below level 80.
			requiredCount = cost[1] * (baseBonus + levelBonus * level) / 10000;
			if (level < 80) {
				requiredCount -= 3;
			}

			// Counts are floored at 1, so the cost is at least one item and one unit of gold.
			if (requiredCount <= 0) {
				requiredCount = 1;
			}

			// E.g. 17 items with rateBonus 20000 gives 34.
			requiredGold = requiredCount * rateBonus / 10000;
			if (requiredGold <= 0) {
				requiredGold = 1;
			}
		}

		advancedRuleIndex = -1;
		int type = EquipData.getType(equipId);
		if (advancedRules != null) {
			int ruleCount = advancedRules.length;
			int i;
			// The first rule with the same type and a level cap at or above the equipment level
			// wins.
			for (i = 0; i < ruleCount; ++i) {
				short[] rule = advancedRules[i];
				if (rule[0] == type && level <= rule[1]) {
					// Stores the configured item id, not the loop index; later code uses it as an
					// item id for bag counts and names.
					advancedRuleIndex = advancedItemId;
					// E.g. requiredGold 34 at 50 percent needs 17 of that item.
					requiredAdvancedCount = requiredGold * advancedGoldPercent / 100;
					break;
				}
			}
		}

		// Indices 0, 4, 2 and 5 of Screen.rect are used as x, y, width and height.
		short[] area = Screen.rect;
		short areaX = area[0];
		short areaY = area[4];
		short areaWidth = area[2];
		short areaHeight = area[5];
		short iconId = GuiDraw.getIconImage(EquipData.getIconId(equipId), 0);
		int iconWidth = CanvasDraw.getImageWidth(iconId, 0);
		int iconHeight = CanvasDraw.getImageHeight(iconId, 0);
		// Text starts right of the icon: a 10-pixel margin, the icon, then a 7-pixel gap.
		int infoX = areaX + 10 + (iconWidth + 7);
		int infoY = areaY + 2 + 3;
		int infoWidth = areaWidth - 20 + areaX - infoX;
		// Called with its final flag false here and true in drawPanel; the return value is used as
		// the text height.
		int textHeight = Painter.drawWrappedText(buildEquipInfoText(equipId), 0, 0, infoWidth, 1, 0, false);
		int panelHeight = textHeight + 2 + 6;
		// A short text is centered on the icon: icon 60 and text 40 move infoY down by 10 and set
		// the panel height to 68.
		if (textHeight < iconHeight) {
			panelHeight = iconHeight + 8;
			infoY = (iconHeight - textHeight) / 2 + infoY;
		}

		infoBounds = new short[] { ((short) infoX), ((short) infoY), ((short) infoWidth), ((short) textHeight) };
		panelBounds = new short[] { areaX, areaY, areaWidth, ((short) panelHeight) };
		// The list must exist and have bounds before refreshAttributeList adds rows to it.
		ComUiRect.create("equipLianhunList");
		short[] list = new short[4];
		list[0] = (short) infoX;
		list[1] = (short) (panelHeight + panelBounds[1] + 3);
		infoWidth -= 5;
		list[2] = (short) infoWidth;
		// The list height shrinks as the info text grows.
		list[3] = (short) (216 - textHeight - 5);
		listBounds = list;
		ComUiRect.setBounds("equipLianhunList", listBounds);
		refreshAttributeList();
		// The content area starts 216 pixels below the info text.
		contentBounds = new short[] { ((short) (areaX + 10)), ((short) (infoY + 216)),
				((short) (areaWidth - 20)), ((short) (areaHeight - 216 - 10)) };
		int width = GuiDraw.getButtonWidth(40);
		int height = GuiDraw.getButtonHeight(40);
		// Bottom buttons sit 8 pixels under the area: left at a 10-pixel margin, centered, and
		// right at a 10-pixel margin.
		generalOptionBounds = new short[] { ((short) (area[0] + 10)), ((short) (area[4] + area[5] + 8)),
				((short) width), ((short) height), 40 };
		width = GuiDraw.getButtonWidth(40);
		height = GuiDraw.getButtonHeight(40);
		secondaryOptionBounds = new short[] { ((short) (area[0] + (area[2] - width) / 2)),
				((short) (area[4] + area[5] + 8)), ((short) width), ((short) height), 40 };
		width = GuiDraw.getButtonWidth(40);
		height = GuiDraw.getButtonHeight(40);
		tertiaryOptionBounds = new short[] { ((short) (area[0] + area[2] - width - 10)),
				((short) (area[4] + area[5] + 8)), ((short) width), ((short) height), 40 };
		width = CanvasDraw.getImageWidth(1656, 0);
		height = CanvasDraw.getImageHeight(1656, 0);
		// The three mode rows share one image size and are spaced 30 pixels apart, at 12, 42 and
		// 72.
		normalRefineRowBounds = new short[] { ((short) (contentBounds[0] + 5)),
				((short) (contentBounds[1] + 12)), ((short) width), ((short) height) };
		advancedRefineRowBounds = new short[] { ((short) (contentBounds[0] + 5)),
				((short) (contentBounds[1] + 42)), ((short) width), ((short) height) };
		specialRefineRowBounds = new short[] { ((short) (contentBounds[0] + 5)),
				((short) (contentBounds[1] + 72)), ((short) width), ((short) height) };
		width = CanvasDraw.getImageWidth(10247, 0);
		height = CanvasDraw.getImageHeight(10247, 0);
		// Side buttons sit 50 pixels in from the content's right edge, at 8, 39 and 70.
		quaternaryOptionBounds = new short[] { ((short) (contentBounds[0] + contentBounds[2] - 50)),
				((short) (contentBounds[1] + 8)), ((short) width), ((short) height), 10247, 10246 };
		quinaryOptionBounds = new short[] { ((short) (contentBounds[0] + contentBounds[2] - 50)),
				((short) (contentBounds[1] + 39)), ((short) width), ((short) height), 10247, 10246 };
		senaryOptionBounds = new short[] { ((short) (contentBounds[0] + contentBounds[2] - 50)),
				((short) (contentBounds[1] + 70)), ((short) width), ((short) height), 10247, 10246 };
		// Each layout starts with nothing pressed and normal mode chosen.
		selectedOption = -1;
		refineMode = 0;
	}

	/**
	 * run() sees the nonzero lockInfoTime through runLockInfo and opens the view with this key.
	 */
	public static void readLockInfo(String packet) {
		lockInfoTime = scriptAPI.device.Screen.currentTime();
		lockInfoKey = LocalStorage.readUTF2(packet);
	}

	/**
	 * Rebuilds rows from the equipment's newline-separated soul attributes. A line with more than
	 * one part takes its level from the first part (0 if not numeric) and its name from the
	 * second. Locks are restored by matching names.
	 */
	private static void refreshAttributeList() {
		ComUiRect.clearItems("equipLianhunList");
		String[] lines = StringUtil.split(EquipData.getSoulAttributes(equipId), "\n");
		// Left null when there are no lines, so drawing and the send path treat the list as having
		// no locks.
		itemChecked = null;
		if (lines != null) {
			int count = lines.length;
			if (count > 0) {
				itemNames = new String[count];
				itemLevels = new byte[count];
				int i;
				for (i = 0; i < count; ++i) {
					// a line is either "name" or "level<#>name"
					String[] parts = StringUtil.split(lines[i], "<#>");
					String name;
					int itemLevel;
					if (parts.length > 1) {
						String levelText = parts[0];
						// Stored as a byte, so levels beyond the byte range wrap.
						itemLevel = scriptAPI.device.Screen.isNumber(levelText) ? scriptAPI.device.Screen.parseInt(levelText) : 0;
						name = parts[1];
					} else {
						name = parts[0];
						itemLevel = 0;
					}

					itemNames[i] = name;
					itemLevels[i] = ((byte) itemLevel);
				}

				itemChecked = new boolean[count];
				if (checkedNames != null) {
					String[] keptNames = new String[count];
					for (i = 0; i < count; ++i) {
						String name = itemNames[i];
						// A matched entry is nulled so that duplicate names each consume one
						// earlier lock rather than all reusing it.
						int index = scriptAPI.device.ArrayUtil.indexOf(name, checkedNames);
						if (index >= 0) {
							itemChecked[i] = true;
							keptNames[i] = name;
							checkedNames[index] = null;
						}
					}

					// checkedNames is now aligned with the new rows, holding names only where a
					// lock was kept.
					checkedNames = keptNames;
				}

				// Rows are font height plus 4, but at least 24 pixels.
				int rowHeight = TextRenderer.getFontHeight() + 4;
				if (rowHeight < 24) {
					rowHeight = 24;
				}

				for (i = 0; i < count; ++i) {
					ComUiRect.addItem("equipLianhunList", rowHeight);
				}
			}
		}
	}

	/**
	 * Uses a press-and-release pattern: state 0 records and presses the control under the pointer,
	 * and state 2 acts on it. While confirmStep is 1, only the warning dialog is polled. The
	 * return codes are listed in run().
	 */
	private static int handleInput() {
		int result = 1;
		if (confirmStep == 0) {
			// A back action closes the screen immediately.
			if (Screen.pollBack() == 0) {
				return 0;
			}

			// While a message is showing, input goes only to the dialog.
			if (GuiDraw.dialogShowing) {
				GuiDraw.pollDialog();
				return -1;
			}

			int touchState = GuiDraw.getPointerState();
			if (touchState == 0) {
				if (RegistryStore.isPointerIn(1, generalOptionBounds[0], generalOptionBounds[1],
						generalOptionBounds[2], generalOptionBounds[3])) {
					GuiDraw.pressArea(generalOptionBounds[0], generalOptionBounds[1], generalOptionBounds[2],
							generalOptionBounds[3]);
					selectedOption = optionGeneral;
				} else if (RegistryStore.isPointerIn(1, secondaryOptionBounds[0], secondaryOptionBounds[1],
						secondaryOptionBounds[2], secondaryOptionBounds[3])) {
					GuiDraw.pressArea(secondaryOptionBounds[0], secondaryOptionBounds[1],
							secondaryOptionBounds[2], secondaryOptionBounds[3]);
					selectedOption = optionSecondary;
				} else if (RegistryStore.isPointerIn(1, tertiaryOptionBounds[0], tertiaryOptionBounds[1],
						tertiaryOptionBounds[2], tertiaryOptionBounds[3])) {
					GuiDraw.pressArea(tertiaryOptionBounds[0], tertiaryOptionBounds[1],
							tertiaryOptionBounds[2], tertiaryOptionBounds[3]);
					selectedOption = optionTertiary;
				} else if (RegistryStore.isPointerIn(1, quaternaryOptionBounds[0], quaternaryOptionBounds[1],
						quaternaryOptionBounds[2], quaternaryOptionBounds[3])) {
					GuiDraw.pressArea(quaternaryOptionBounds[0], quaternaryOptionBounds[1],
							quaternaryOptionBounds[2], quaternaryOptionBounds[3]);
					selectedOption = optionQuaternary;
				} else if (RegistryStore.isPointerIn(1, quinaryOptionBounds[0], quinaryOptionBounds[1],
						quinaryOptionBounds[2], quinaryOptionBounds[3])) {
					GuiDraw.pressArea(quinaryOptionBounds[0], quinaryOptionBounds[1],
							quinaryOptionBounds[2], quinaryOptionBounds[3]);
					selectedOption = optionQuinary;
				} else if (RegistryStore.isPointerIn(1, normalRefineRowBounds[0] - 10,
						normalRefineRowBounds[1] - 5, normalRefineRowBounds[2] + 60,
						normalRefineRowBounds[3] + 10)) {
					GuiDraw.pressArea(normalRefineRowBounds[0] - 10, normalRefineRowBounds[1] - 5,
							normalRefineRowBounds[2] + 60, normalRefineRowBounds[3]);
					selectedOption = optionNormalRefine;
				} else if (RegistryStore.isPointerIn(1, advancedRefineRowBounds[0] - 10,
						advancedRefineRowBounds[1] - 5, advancedRefineRowBounds[2] + 60,
						advancedRefineRowBounds[3] + 10)) {
					GuiDraw.pressArea(advancedRefineRowBounds[0] - 10, advancedRefineRowBounds[1],
							advancedRefineRowBounds[2] + 60, advancedRefineRowBounds[3] + 10);
					selectedOption = optionAdvancedRefine;
				} else if (advancedRuleIndex != -1
						&& RegistryStore.isPointerIn(1, specialRefineRowBounds[0] - 10,
								specialRefineRowBounds[1] - 5, specialRefineRowBounds[2] + 60,
								specialRefineRowBounds[3] + 10)) {
					GuiDraw.pressArea(specialRefineRowBounds[0] - 10, specialRefineRowBounds[1],
							specialRefineRowBounds[2] + 60, specialRefineRowBounds[3] + 10);
					selectedOption = optionSpecialRefine;
				} else {
					selectedOption = -1;
				}

				if (ComUiRect.getItemCount("equipLianhunList") > 0) {
					int listResult = ComUiRect.handleInput("equipLianhunList", 2);
					// results of -100 and below mark the tapped row
					if (listResult <= -100) {
						// E.g. -105 toggles row 5.
						int row = -listResult - 100;
						itemChecked[row] = !itemChecked[row];
						int count = itemChecked.length;
						// checkedNames is rewritten from itemChecked after each toggle so it
						// mirrors the current locks by position.
						if (checkedNames == null) {
							checkedNames = new String[count];
						}

						int i;
						for (i = 0; i < count; ++i) {
							if (itemChecked[i]) {
								checkedNames[i] = itemNames[i];
							} else {
								checkedNames[i] = null;
							}
						}
					}
				}
			} else if (touchState == 2) {
				// Checks run in order: cost items, lock items, then gold for mode 1 or the
				// advanced item for mode 2, then the unlocked-line warning. A failure shows a
				// message and returns -1; passing them all leaves result 1, which sends.
				if (selectedOption == optionGeneral) {
					short[] cost = EquipData.getSoulRefineCost(equipId);
					if (cost != null) {
						short costItemId = cost[0];
						if (requiredCount > ItemBag.getCount(((long) costItemId))) {
							GuiDraw.showMessage(
									"【" + ItemData.getName(costItemId) + "】"
											+ MultiLangText.getText(905, "di_提示道具不足", null),
									0);
							result = -1;
						} else {
							int checkedCount = 0;
							boolean unlockedHighLevel = false;
							if (itemChecked != null) {
								int count = itemChecked.length;
								int i = 0;
								while (i < count) {
									if (itemChecked[i]) {
										++checkedCount;
									} else if (itemLevels[i] >= itemMinLevel) {
										unlockedHighLevel = true;
									}

									++i;
								}
							}

							// E.g. 3 locked lines at 2 items each need 6 of the lock item.
							if (checkedCount * primaryItemCount > ItemBag.getCount(((long) primaryItemId))) {
								GuiDraw.showMessage(
										"【" + ItemData.getName(primaryItemId) + "】"
												+ MultiLangText.getText(905, "di_提示道具不足", null),
										0);
								result = -1;
							} else if (refineMode == 1 && AccountSettings.getStartTime() < requiredGold) {
								GuiDraw.showMessage(MultiLangText.getText(2098, "di_黄金不足", null), 0);
								result = -1;
							} else if (refineMode == 2
									&& ItemBag.getCount(((long) advancedRuleIndex)) < requiredAdvancedCount) {
								GuiDraw.showMessage("【" + ItemData.getName(advancedRuleIndex) + "】"
										+ MultiLangText.getText(905, "di_提示道具不足", null), 0);
								result = -1;
							} else if (unlockedHighLevel) {
								GuiDraw.showMessage(
										MultiLangText.getText(2810, "di_炼魂高级属性未锁定提示", null),
										0);
								// Waits for the dialog answer instead of sending; confirmStep 1
								// handles the reply.
								confirmStep = 1;
								result = -1;
							}
						}
					} else {
						result = -1;
					}
				} else if (selectedOption == optionSecondary) {
					result = 2;
				} else if (selectedOption == optionTertiary) {
					// Closes directly, skipping the shared reset below, so the pointer is cleared
					// here.
					RegistryStore.clearPointer();
					return 0;
				} else if (selectedOption == optionQuaternary) {
					result = 3;
				} else if (selectedOption == optionQuinary) {
					result = 4;
				} else if (selectedOption == optionNormalRefine) {
					refineMode = 0;
					result = -1;
				} else if (selectedOption == optionAdvancedRefine) {
					refineMode = 1;
					result = -1;
				} else if (selectedOption == optionSpecialRefine) {
					refineMode = 2;
					result = -1;
				} else if (selectedOption == optionCancel) {
					result = 5;
				} else {
					result = -1;
				}

				// Cleared after every release so the next press starts fresh.
				selectedOption = -1;
				RegistryStore.clearPointer();
				return result;
			}
		} else if (confirmStep == 1) {
			// Answer 0 sends, answer 1 cancels back to normal input, and any other value keeps
			// waiting.
			int answer = GuiDraw.pollDialog();
			if (answer == 0) {
				confirmStep = 0;
				return 1;
			}

			if (answer == 1) {
				confirmStep = 0;
			}
		}

		return -1;
	}

	/**
	 * Draws the background, frame, icon, equipment text in its quality color, the lock list, the
	 * mode rows, the two cost bars and the three bottom buttons.
	 */
	private static void drawPanel() {
		int fontHeight = TextRenderer.getFontHeight();
		Screen.drawBackground(((short) 12089));
		GuiDraw.drawFrame(5, panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]);
		short infoX = infoBounds[0];
		short infoY = infoBounds[1];
		short infoWidth = infoBounds[2];
		short infoHeight = infoBounds[3];
		long id = equipId;
		short iconId = GuiDraw.getIconImage(EquipData.getIconId(id), 0);
		// The icon sits 7 pixels left of the text and is centered on the text height.
		CanvasDraw.drawImage(iconId, infoX - CanvasDraw.getImageWidth(iconId, 0) - 7,
				(infoHeight - CanvasDraw.getImageHeight(iconId, 0)) / 2 + infoY, 0);
		int qualityColor = SoldierPanel.getQualityColor(id);
		TextRenderer.setColor(qualityColor);
		Painter.drawWrappedText(buildEquipInfoText(equipId), infoX, infoY, infoWidth, 1, qualityColor, true);
		if (itemNames != null && itemChecked != null) {
			int boxWidth = CanvasDraw.getImageWidth(1656, 0);
			int boxHeight = CanvasDraw.getImageHeight(1656, 0);
			CanvasDraw.getImageWidth(1657, 0);
			int tickHeight = CanvasDraw.getImageHeight(1657, 0);
			String lockText = MultiLangText.getText(2811, "di_锁定", null);
			int lockTextWidth = TextRenderer.stringWidth(lockText);
			int rowCount = ComUiRect.getItemCount("equipLianhunList");
			if (itemNames != null && rowCount > 0) {
				short[] bounds = ComUiRect.getRect("equipLianhunList");
				short listX = bounds[0];
				short listY = bounds[1];
				short listWidth = bounds[2];
				short listHeight = bounds[3];
				short scrollY = bounds[4];
				int[] clip = TextRenderer.getClip();
				// Clips to the list area widened by 10, or by 30 when drawScrollBar returns false.
				TextRenderer.setClip(listX - 5, listY - 2,
						(ComUiRect.drawScrollBar("equipLianhunList", listX + listWidth, listY + 5, listHeight - 10) ? 0
								: 20) + listWidth + 10,
						listHeight + 4);
				// E.g. bounds[5] of 240 over 10 rows gives a row height of 21.
				int rowHeight = bounds[5] / ComUiRect.getItemCount("equipLianhunList") - 3;
				int nameCount = itemNames.length;
				int i;
				for (i = 0; i < rowCount && i < nameCount; ++i) {
					int rowY = ComUiRect.getItemY("equipLianhunList", i) - scrollY;
					// Only rows overlapping the visible list height are drawn; rowY is made
					// relative to the list top after scrolling.
					if (rowY < listHeight && rowY + rowHeight > 0) {
						rowY += listY;
						// The lock box sits at a fixed 265 pixels from the list's left edge.
						int boxX = listX + 265;
						int boxY = (rowHeight - boxHeight) / 2 + rowY;
						boolean checked = itemChecked[i];
						if (checked) {
							// The highlight frame runs from 5 pixels left of the list to the end
							// of the lock label.
							GuiDraw.drawFrame(1, listX - 5, rowY - 2, boxX + boxWidth + 3 + lockTextWidth + 5 - (listX - 5),
									rowHeight + 4);
						}

						CanvasDraw.drawImage(1656, boxX, boxY, 0);
						if (checked) {
							// The overlay image is drawn on the box only for locked rows.
							CanvasDraw.drawImage(1657, boxX + 1, (boxHeight - tickHeight) / 2 + boxY, 0);
						}

						String name = itemNames[i];
						TextRenderer.drawString(lockText, boxX + boxWidth + 3, boxY + (boxHeight - fontHeight) / 2 + 1, 0);
						TextRenderer.drawString(name, listX, rowY + (rowHeight - fontHeight) / 2 + 1, 0);
					}
				}

				TextRenderer.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
		}

		GuiDraw.drawButton(contentBounds[0] + 20, contentBounds[1] + 3, 10, contentBounds[2] - 40, -1, false);
		int radioWidth = CanvasDraw.getImageWidth(1656, 0);
		int radioHeight = CanvasDraw.getImageHeight(1656, 0);
		CanvasDraw.getImageWidth(1657, 0);
		int markHeight = CanvasDraw.getImageHeight(1657, 0);
		short normalX = normalRefineRowBounds[0];
		short normalY = normalRefineRowBounds[1];
		CanvasDraw.drawImage(1656, normalX, normalY, 0);
		TextRenderer.setColor(8321219);
		TextRenderer.drawString(MultiLangText.getText(2812, "di_普通炼魂", null),
				normalX + radioWidth + 3, (radioHeight - fontHeight) / 2 + normalY + 1, 0);
		if (refineMode == 0) {
			CanvasDraw.drawImage(1657, normalX + 1, (radioHeight - markHeight) / 2 + normalY, 0);
		}

		short advancedX = advancedRefineRowBounds[0];
		short advancedY = advancedRefineRowBounds[1];
		CanvasDraw.drawImage(1656, advancedX, advancedY, 0);
		String advancedText = MultiLangText.getText(2813, "di_高级炼魂", null);
		int advancedTextX = advancedX + radioWidth + 3;
		TextRenderer.drawString(advancedText, advancedTextX, (radioHeight - fontHeight) / 2 + advancedY + 1, 0);
		int goldWidth = CanvasDraw.getImageWidth(2006, 0);
		int goldHeight = CanvasDraw.getImageHeight(2006, 0);
		int goldX = advancedTextX + TextRenderer.stringWidth(advancedText) + 3;
		int goldY = (radioHeight - goldHeight) / 2 + advancedY;
		CanvasDraw.drawImage(2006, goldX, goldY, 0);
		TextRenderer.drawString(new StringBuilder().append(requiredGold).toString(), goldX + goldWidth + 2,
				(goldHeight - fontHeight) / 2 + goldY + 1, 0);
		if (refineMode == 1) {
			CanvasDraw.drawImage(1657, advancedX + 1, (radioHeight - markHeight) / 2 + advancedY, 0);
		}

		// Shown only when a rule matched; the label is followed by the item name with owned/needed
		// in parentheses.
		if (advancedRuleIndex != -1) {
			short specialX = specialRefineRowBounds[0];
			short specialY = specialRefineRowBounds[1];
			CanvasDraw.drawImage(1656, specialX, specialY, 0);
			String specialText = MultiLangText.getText(2813, "di_高级炼魂", null);
			int specialTextX = specialX + radioWidth + 3;
			TextRenderer.drawString(advancedText, specialTextX, (radioHeight - fontHeight) / 2 + specialY + 1, 0);
			int countX = TextRenderer.stringWidth(specialText) + specialTextX + 3;
			int needed = requiredAdvancedCount;
			int owned = ItemBag.getCount(((long) advancedRuleIndex));
			TextRenderer.drawString("(" + ItemData.getName(advancedRuleIndex) + owned + "/" + needed + ")",
					countX, (radioHeight - fontHeight) / 2 + specialY + 1, 0);
			if (refineMode == 2) {
				CanvasDraw.drawImage(1657, specialX + 1, (radioHeight - markHeight) / 2 + specialY, 0);
			}
		}

		short costButtonX = quaternaryOptionBounds[0];
		short costButtonY = quaternaryOptionBounds[1];
		short costButtonWidth = quaternaryOptionBounds[2];
		short costButtonHeight = quaternaryOptionBounds[3];
		// Literal 3 matches optionQuaternary, so image index 4 is shown while that button is
		// pressed.
		CanvasDraw.drawImage(selectedOption == 3 ? quaternaryOptionBounds[4] : quaternaryOptionBounds[5],
				costButtonX, costButtonY, 0);
		int costItemId = targetItemId;
		int costNeeded = requiredCount;
		int costOwned = ItemBag.getCount(((long) costItemId));
		int costBarHeight = GuiDraw.getButtonHeight(11);
		// The 145-pixel bar ends 3 pixels left of its button and is centered on the button
		// vertically.
		int costBarX = costButtonX - 145 - 3;
		int costBarY = (costButtonHeight - costBarHeight) / 2 + costButtonY;
		GuiDraw.drawButton(costBarX, costBarY, 11, 145, "", false);
		String costText = ItemData.getName(costItemId) + " " + costOwned + "/" + costNeeded;
		TextRenderer.setColor(8321219);
		TextRenderer.drawString(costText, costBarX + 10, costBarY + (costBarHeight - fontHeight) / 2 + 1, 0);
		String needText = MultiLangText.getText(2814, "di_需要", null);
		TextRenderer.drawString(needText, costBarX - TextRenderer.stringWidth(needText) - 10,
				(costButtonHeight - fontHeight) / 2 + costButtonY, 0);
		short lockButtonX = quinaryOptionBounds[0];
		short lockButtonY = quinaryOptionBounds[1];
		short lockButtonWidth = quinaryOptionBounds[2];
		short lockButtonHeight = quinaryOptionBounds[3];
		CanvasDraw.drawImage(selectedOption == 4 ? quinaryOptionBounds[4] : quinaryOptionBounds[5], lockButtonX,
				lockButtonY, 0);
		short lockItemId = primaryItemId;
		int lockItemCount = primaryItemCount;
		int lockOwned = ItemBag.getCount(((long) lockItemId));
		int lockBarHeight = GuiDraw.getButtonHeight(11);
		int lockBarX = lockButtonX - 145 - 3;
		int lockBarY = (lockButtonHeight - lockBarHeight) / 2 + lockButtonY;
		GuiDraw.drawButton(lockBarX, lockBarY, 11, 145, "", false);
		int checkedCount = 0;
		if (itemChecked != null) {
			int i = 0;
			while (i < itemChecked.length) {
				if (itemChecked[i]) {
					++checkedCount;
				}

				++i;
			}
		}

		// Same product as the lock-item check in handleInput: per-line count times locked lines.
		int lockNeeded = lockItemCount * checkedCount;
		String lockCostText = ItemData.getName(lockItemId) + " " + lockOwned + "/" + lockNeeded;
		TextRenderer.setColor(8321219);
		lockBarX += 10;
		TextRenderer.drawString(lockCostText, lockBarX, lockBarY + (lockBarHeight - fontHeight) / 2 + 1, 0);
		// Each bottom button is highlighted while its option, 0, 1 or 2, is pressed.
		GuiDraw.drawButton(generalOptionBounds[0], generalOptionBounds[1], generalOptionBounds[4],
				generalOptionBounds[2], 12088, selectedOption == 0);
		GuiDraw.drawButton(secondaryOptionBounds[0], secondaryOptionBounds[1], secondaryOptionBounds[4],
				secondaryOptionBounds[2], 2659, selectedOption == 1);
		GuiDraw.drawButton(tertiaryOptionBounds[0], tertiaryOptionBounds[1], tertiaryOptionBounds[4],
				tertiaryOptionBounds[2], 2547, selectedOption == 2);
	}

	/**
	 * Popup results 0 and 1 both count as closed.
	 */
	private static int runItemInfo() {
		int result = PlayerState.tickItemPopup();
		return result != 0 && result != 1 ? -1 : 0;
	}

	private static void drawItemInfo() {
		PlayerState.drawItemPopup();
	}

	/**
	 * A cached key opens the view at once; otherwise a locked waiting dialog is shown while the
	 * key is requested.
	 */
	private static void openLockInfo() {
		if (lockInfoKey == null) {
			GuiDraw.showWaiting(MultiLangText.getText(2808, "di_联网数据载入中", null));
			GuiDraw.setCancelable(false);
			GuiDraw.setShowButtons(false);
			requestLockInfo();
			lockState = phaseIdle;
		} else {
			EscortManager.openInfo(lockInfoKey);
			lockState = phaseLoadingData;
		}
	}

	/**
	 * Returns 0 when the waiting dialog gives a result or the open view finishes, and -1
	 * otherwise; the view opens once readLockInfo has stamped lockInfoTime.
	 */
	private static int runLockInfo() {
		if (lockState == phaseIdle) {
			if (GuiDraw.pollDialog() >= 0) {
				return 0;
			}
			if (lockInfoTime > 0L) {
				EscortManager.openInfo(lockInfoKey);
				lockState = phaseLoadingData;
			}
		} else if (lockState == phaseLoadingData) {
			if (EscortManager.runInfo() == 0) {
				return 0;
			}
		}
		return -1;
	}

	private static void drawLockInfo() {
		if (lockState == phaseIdle) {
			GuiDraw.drawDialog();
		} else if (lockState == phaseLoadingData) {
			// Shows the lock view once it is open; before that only the waiting dialog is drawn.
			EscortManager.drawInfo(null, ((short) 8313));
		}
	}

	/**
	 * Resets refineLoadTime so run() waits for a new readConfig; the payload is a single byte.
	 */
	private static void requestConfig() {
		loadRequestTime = scriptAPI.device.Screen.currentTime();
		refineLoadTime = 0L;
		byte[] data = new byte[1];
		NetPacketSender.send(((short) 25215), data);
	}

	/**
	 * Resets lockInfoTime so runLockInfo waits for a new readLockInfo.
	 */
	private static void requestLockInfo() {
		lockLoadTime = scriptAPI.device.Screen.currentTime();
		lockInfoTime = 0L;
		byte[] data = new byte[1];
		NetPacketSender.send(((short) 25217), data);
	}
}
