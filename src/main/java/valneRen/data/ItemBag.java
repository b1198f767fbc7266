package valneRen.data;

import java.util.Hashtable;

/**
 * How many of each item the player holds, by item id; an item not held counts 0.
 */
public class ItemBag {
	static Hashtable<Long, Integer> counts = new Hashtable<Long, Integer>();

	public static int getCount(long id) {
		Integer count = counts.get(id);
		return count == null ? 0 : count;
	}

	public static void setCount(short id, int count) {
		counts.put((long) id, count);
	}
}
