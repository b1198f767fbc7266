package scriptAPI.extAPI;

/**
 * Stand-in for the external charge SDK, which is not here: it launches nothing, so
 * nothing is paid.
 */
public class ChargeBridge {

	public static void launch() {
	}
}
