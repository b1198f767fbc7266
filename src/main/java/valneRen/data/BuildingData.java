/*
 * Holds the player's city ids: readCities replaces the whole array from the keyed stream, and
 * getCityId returns one by its position.
 */
package valneRen.data;

import scriptAPI.device.LocalStorage;

/**
 * The player's cities, by their order in the enter-game data; a march sets out from the first.
 * The enter-game data carries their ids, as readCities reads them:
 * <pre>
 * short n; n city ids (long)
 * </pre>
 */
public class BuildingData extends BuildingDataBase {
	static long[] cityIds = new long[0];

	public static void readCities(String key) {
		cityIds = new long[LocalStorage.readShort2(key)];
		for (int i = 0; i < cityIds.length; i++) {
			cityIds[i] = LocalStorage.readLong2(key);
		}
	}

	public static long getCityId(int index) {
		// An index outside 0 to n-1 throws, as any array access does.
		return cityIds[index];
	}
}
