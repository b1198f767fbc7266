package valneRen.game.channel;

/**
 * Stand-in for the Reyun analytics SDK, which is not here: it takes the
 * login and register reports and does nothing.
 */
public class ReyunIOS {

	public static void setLogin(String account) {
	}

	public static void setRegister(String account) {
	}
}
