/*
 * Loads the item table into a hashtable keyed by int id, together with an array of the ids in
 * table order. It answers name, icon, description and detail lookups through get, which falls back
 * to the empty NONE record. Held counts are not stored here: b reads one id and count pair and
 * forwards it to ItemBag.
 */
package valneRen.data;

import java.util.Hashtable;

import scriptAPI.device.LocalStorage;

/**
 * The item table: each item's name, icon, description and detail, by item id, and the ids in the
 * order the table lists them. An item not in the table has no name or text and icon 0. The
 * enter-game data carries the table, as read reads it:
 * <pre>
 * short n; n items: short id, UTF name, short icon id, UTF description, UTF detail
 * </pre>
 * How many of an item the role holds comes apart from the table, in the item packet b reads.
 */
public class ItemData {

	static class Item {
		String name = "";
		short iconId;
		String description = "";
		String detail = "";
	}

	static final Item NONE = new Item();
	/**
	 * Keyed by int, so the short ids are widened to int both when stored and when looked up.
	 */
	static Hashtable<Integer, Item> items = new Hashtable<Integer, Item>();
	static short[] ids = new short[0];

	public static void read(String key) {
		// Old entries go before the new table is read, so a shorter table drops them.
		items.clear();
		ids = new short[LocalStorage.readShort2(key)];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = LocalStorage.readShort2(key);
			Item item = new Item();
			item.name = LocalStorage.readUTF2(key);
			item.iconId = LocalStorage.readShort2(key);
			item.description = LocalStorage.readUTF2(key);
			item.detail = LocalStorage.readUTF2(key);
			// A repeated id overwrites the earlier entry, while ids keeps both positions.
			items.put((int) ids[i], item);
		}
	}

	/**
	 * The item packet (0x800A led by 0 and a kind other than 1): an item and how many of it the
	 * role holds now, which the bag takes:
	 * <pre>
	 * short id, int count
	 * </pre>
	 */
	public static void b(String key) {
		// Java evaluates the arguments left to right, so the id is read before the count, as the
		// layout orders them.
		ItemBag.setCount(LocalStorage.readShort2(key), LocalStorage.readInt2(key));
	}

	/** The table's item ids, in its order. */
	public static short[] getIds() {
		return ids;
	}

	static Item get(int id) {
		Item item = items.get(id);
		return item == null ? NONE : item;
	}

	public static String getName(int id) {
		return get(id).name;
	}

	public static short getIconId(int id) {
		return get(id).iconId;
	}

	public static String getDescription(int id) {
		return get(id).description;
	}

	public static String getDetail(int id) {
		return get(id).detail;
	}
}
