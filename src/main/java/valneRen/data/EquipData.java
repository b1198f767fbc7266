/*
 * Keeps one record per equipment piece. readPacket rebuilds everything from the keyed stream:
 * equipList holds the ids in reply order, and a hashtable maps each id to its record. Every getter
 * goes through get, which returns the shared empty NONE record for an unknown id. So lookups
 * return null only in two cases: getEquipList before any reply, and getSoulRefineCost for a piece
 * with no cost. setSoulAttributes is the only write after a read, and it touches only ids already
 * present.
 */
package valneRen.data;

import java.util.Hashtable;

import scriptAPI.device.LocalStorage;

/**
 * The player's equipment, by id: its name, type, icon, level, enhance level, quality and the
 * quality's name, its attribute text, its soul attributes (one a line) and its soul refine cost.
 * An id not held has no name or text and zero values. The soul refine config reply begins with
 * the list, as readPacket reads it:
 * <pre>
 * short n; n pieces: long id, UTF name, byte type, short icon id, short level,
 *                    byte enhance level, byte quality, UTF quality name, UTF attribute text,
 *                    UTF soul attributes, short refine cost item id, short refine cost count
 * </pre>
 * A cost item id of 0 means the piece has no refine cost.
 */
public class EquipData {

	/**
	 * One piece's fields; the strings start as "" so a record never hands out null text.
	 */
	static class Equip {
		String name = "";
		int type;
		short iconId;
		int level;
		int enhanceLevel;
		int quality;
		String qualityName = "";
		String attributeText = "";
		String soulAttributes = "";
		short[] soulRefineCost;
	}

	/**
	 * Shared by every miss and never written, because setSoulAttributes looks ids up without this
	 * fallback.
	 */
	static final Equip NONE = new Equip();
	static Hashtable<Long, Equip> equips = new Hashtable<Long, Equip>();
	/** The ids in the reply's order; null until the first reply. */
	static long[] equipList;

	public static void readPacket(String key) {
		// Clearing first means ids left out of the new reply stop resolving.
		equips.clear();
		equipList = new long[LocalStorage.readShort2(key)];
		for (int i = 0; i < equipList.length; i++) {
			Equip e = new Equip();
			equipList[i] = LocalStorage.readLong2(key);
			e.name = LocalStorage.readUTF2(key);
			e.type = LocalStorage.readByte2(key);
			e.iconId = LocalStorage.readShort2(key);
			e.level = LocalStorage.readShort2(key);
			e.enhanceLevel = LocalStorage.readByte2(key);
			e.quality = LocalStorage.readByte2(key);
			e.qualityName = LocalStorage.readUTF2(key);
			e.attributeText = LocalStorage.readUTF2(key);
			e.soulAttributes = LocalStorage.readUTF2(key);
			// Both cost shorts are always read, even when the item id is 0, so the stream stays
			// aligned for the next piece.
			short costItem = LocalStorage.readShort2(key);
			short costCount = LocalStorage.readShort2(key);
			// Example: item 0 with count 5 gives null, while item 12 with count 3 gives {12, 3}.
			e.soulRefineCost = costItem == 0 ? null : new short[] { costItem, costCount };
			// A repeated id keeps the later record in the map but appears twice in equipList.
			equips.put(equipList[i], e);
		}
	}

	static Equip get(long id) {
		Equip e = equips.get(id);
		return e == null ? NONE : e;
	}

	public static long[] getEquipList() {
		return equipList;
	}

	public static String getName(long id) {
		return get(id).name;
	}

	public static int getType(long id) {
		return get(id).type;
	}

	public static short getIconId(long id) {
		return get(id).iconId;
	}

	public static int getLevel(long id) {
		return get(id).level;
	}

	public static int getEnhanceLevel(long id) {
		return get(id).enhanceLevel;
	}

	public static int getQualityLevel(long id) {
		return get(id).quality;
	}

	public static String getQualityName(long id) {
		return get(id).qualityName;
	}

	public static String getAttributeText(long id) {
		return get(id).attributeText;
	}

	/** The item id and count one soul refine costs, or null when the piece has no such cost. */
	public static short[] getSoulRefineCost(long id) {
		return get(id).soulRefineCost;
	}

	public static String getSoulAttributes(long id) {
		return get(id).soulAttributes;
	}

	/** The soul attributes a refine gave the piece, which the refine result carries. */
	public static void setSoulAttributes(long id, String text) {
		// Uses the map directly rather than get, so an unknown id is ignored instead of writing
		// into NONE.
		Equip e = equips.get(id);
		if (e != null) {
			e.soulAttributes = text;
		}
	}
}
