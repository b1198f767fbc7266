/*
 * Widens the short resource id to long and returns it, so a negative id stays negative.
 */
package valneRen.data;

/**
 * The image id a resource id of the server's (a role's portrait) is drawn with. Nothing in the
 * client loads a mapping, so each resource id is its own image id.
 */
public class ResIdMapping {

	public static long getMappingId(short resId) {
		return resId;
	}
}
