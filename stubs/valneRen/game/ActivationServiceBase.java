package valneRen.game;

/**
 * Stand-in for the account checks of ActivationService that belong to services not in the client:
 * the box device's account check started on entering role creation, and the activation check that
 * the login server's session starts. Neither answers, so ActivationService.activationFlag stays ""
 * (not activated). It also stands in for ActivationService's handlers of game-server replies whose
 * module is not in the client (reply types 0xFFFE, 0x8104, 0x8024, 0x8016, 0x8014, 0x800B, 0x8006,
 * 0x8005, 0x8004, 0x8002, 0x8000): PacketDispatcher hands each its packet, and each takes it and
 * reads nothing. ActivationService extends this class, so the login screen's and the dispatcher's
 * calls find them on it.
 */
public class ActivationServiceBase {

	/** Starts the box device's account check on entering role creation; it does nothing. */
	public static void start() {
	}

	/** Takes the session the server list came with; it does nothing. */
	public static void onRoleLoaded(String session) {
	}

	public static void ba() {
	}

	public static void a(byte[] data) {
	}

	public static void F(String key) {
	}

	public static void c(byte[] data) {
	}

	public static void b(byte[] data) {
	}

	public static void d(byte[] data) {
	}

	public static void h(String key) {
	}

	public static void y(String key) {
	}

	public static void z(String key) {
	}

	public static boolean p() {
		return false;
	}

	public static void r() {
	}

	public static void I(String key) {
	}
}
