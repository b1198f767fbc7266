package valneRen.data;

import java.util.Hashtable;

import scriptAPI.device.LocalStorage;

/**
 * The item table: each item's name, icon, description and detail, by item id. An item not in the
 * table has no name or text and icon 0. The enter-game data carries the table, as read reads it:
 * <pre>
 * short n; n items: short id, UTF name, short icon id, UTF description, UTF detail
 * </pre>
 */
public class ItemData extends ItemDataBase {

	static class Item {
		String name = "";
		short iconId;
		String description = "";
		String detail = "";
	}

	static final Item NONE = new Item();
	static Hashtable<Integer, Item> items = new Hashtable<Integer, Item>();

	public static void read(String key) {
		items.clear();
		for (int n = LocalStorage.readShort2(key); n > 0; n--) {
			int id = LocalStorage.readShort2(key);
			Item item = new Item();
			item.name = LocalStorage.readUTF2(key);
			item.iconId = LocalStorage.readShort2(key);
			item.description = LocalStorage.readUTF2(key);
			item.detail = LocalStorage.readUTF2(key);
			items.put(id, item);
		}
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
