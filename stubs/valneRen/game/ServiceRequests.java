package valneRen.game;

/**
 * Stand-in for the service request that the account panel sends once its confirm dialog is
 * accepted in status 5; nothing in the client enters that status or gives the request a form, so
 * it does nothing.
 */
public class ServiceRequests {

	public static void applyConfirmed() {
	}
}
