/*
 * Holds one shared number that the login page reads and sets while its address request runs.
 */
package valneRen.game;

/**
 * Where the login page's request for the channel's address stands: -100 while none has been
 * made, 0 while the answer is awaited, any other value once it has come. The login page makes
 * the request once and waits while the state is 0.
 */
public class ServerStatus {

	public static int state = -100;
}
