package valneRen.game;

/**
 * Stand-in for the account checks of ActivationService that belong to services not in the client:
 * the box device's account check started on entering role creation, and the activation check that
 * the login server's session starts. Neither answers, so ActivationService.activationFlag stays ""
 * (not activated). ActivationService extends this class, so the login screen's calls find them on it.
 */
public class ActivationServiceBase {

	/** Starts the box device's account check on entering role creation; it does nothing. */
	public static void start() {
	}

	/** Takes the session the server list came with; it does nothing. */
	public static void onRoleLoaded(String session) {
	}
}
