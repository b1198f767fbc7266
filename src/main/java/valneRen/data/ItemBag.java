/*
 * Maps item ids to held counts; read applies a batch of id and count pairs over the counts already
 * held and leaves items outside the batch unchanged.
 */
package valneRen.data;

import java.util.Hashtable;

import scriptAPI.device.LocalStorage;

/**
 * How many of each item the player holds, by item id; an item not held counts 0. Replies that
 * change the bag carry the new counts, as read reads them:
 * <pre>
 * short n; n items: short id, int count
 * </pre>
 */
public class ItemBag {
	static Hashtable<Long, Integer> counts = new Hashtable<Long, Integer>();

	public static int getCount(long id) {
		Integer count = counts.get(id);
		return count == null ? 0 : count;
	}

	public static void setCount(short id, int count) {
		// The short id is widened to long so it matches the keys getCount looks up; a negative
		// short stays negative.
		counts.put((long) id, count);
	}

	public static void read(String key) {
		for (int n = LocalStorage.readShort2(key); n > 0; n--) {
			setCount(LocalStorage.readShort2(key), LocalStorage.readInt2(key));
		}
	}
}
