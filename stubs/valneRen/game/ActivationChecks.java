package valneRen.game;

/**
 * Stand-in for the account checks of services that are not here, which ActivationService takes
 * over: the box device's account check started on entering role creation, and the activation
 * check that the login server's session starts. Neither answers, so ActivationService.activationFlag
 * stays "" (not activated).
 */
public class ActivationChecks {

	/** Starts the box device's account check on entering role creation; it does nothing. */
	public static void start() {
	}

	/** Takes the session the server list came with; it does nothing. */
	public static void onRoleLoaded(String session) {
	}
}
