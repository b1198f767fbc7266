package valneRen.game;

/**
 * Stand-in for the handlers of AutoRunner for game-server replies whose module is not in the
 * client (reply types 0x8576, 0x8574, 0x8572, 0x8570, 0x8562, 0x8560, 0x8552, 0x8550, 0x8542,
 * 0x8540, 0x852D, 0x852B, 0x8528, 0x8526, 0x8522, 0x8520, 0x8512, 0x8510, 0x8502, 0x831C,
 * 0x8310, 0x8300, 0x8229): PacketDispatcher hands each its packet, and each takes it and reads
 * nothing. AutoRunner extends this class, so the dispatcher's calls find them on it.
 */
public class AutoRunnerBase {

	public static void A(String key) {
	}

	public static void r(String key) {
	}

	public static void t(String key) {
	}

	public static void a(String key) {
	}

	public static void b(String key) {
	}

	public static void d(String key) {
	}

	public static void c(String key) {
	}

	public static void g(String key) {
	}

	public static void h(String key) {
	}

	public static void p(String key) {
	}

	public static void q(String key) {
	}

	public static void s(String key) {
	}

	public static void k(String key) {
	}

	public static void u(String key) {
	}

	public static void i(String key) {
	}

	public static void n(String key) {
	}

	public static void o(String key) {
	}

	public static void m(String key) {
	}

	public static void v(String key) {
	}

	public static void w(String key) {
	}

	public static void x(String key) {
	}

	public static void y(String key) {
	}

	public static void z(String key) {
	}
}
