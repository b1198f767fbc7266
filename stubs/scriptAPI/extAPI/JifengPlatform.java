package scriptAPI.extAPI;

/**
 * Stand-in for the jifeng platform bridge, which is not here: it opens nothing.
 */
public class JifengPlatform {

	public static void open() {
	}
}
