package valneRen.game;

/**
 * Stand-in for the account service that the start screen's account and quick-start entries and
 * the login screen sign in through, which also lists and joins the challenge lines: the service
 * and its server are not here. A sign-in is refused at once (ActivationService.responseCode, which
 * the login screen waits on, becomes "-1"), and the other requests get no answer.
 */
public class ChallengeService {

	/** The service's messages for the account-login errors, by error number; none is known. */
	public static String[] errorMessages = { "", "", "", "", "", "", "", "", "", "", "" };
	/** "1" when the account is verified, "-1" when it is not; "" until the service says. */
	public static String accountState = "";

	/** Sets the service up as the account entries start; nothing to set up. */
	public static void init() {
	}

	/** Starts a quick sign-in; no answer comes. */
	public static void startQuick() {
	}

	/** Gets the sign-in ready on the login page; no answer comes. */
	public static void startPreload() {
	}

	/** Signs in on platform os with client type; refused. */
	public static void start(String os, String type) {
		ActivationService.responseCode = "-1";
	}

	/** Reports the role the account entered with; the service takes no report. */
	public static void onResult(String roleName) {
	}

	/** Asks for the challenge lines; no answer comes. */
	public static void loadChallengeList() {
	}

	/** Joins the role name to challenge line id with key; no answer comes. */
	public static void submitChallenge(String name, long id, String key) {
	}
}
