package valneRen.game;

/**
 * Stand-in for the handlers of ExchangeSender for game-server replies whose module is not in the
 * client (reply types 0x8278, 0x8276, 0x8274, 0x8272, 0x8270, 0x8262, 0x8260, 0x8254, 0x8252,
 * 0x8250, 0x824C, 0x822A, 0x8228, 0x8226, 0x8225, 0x8224, 0x8223, 0x8222, 0x8220, 0x821F, 0x821D,
 * 0x821B, 0x8218, 0x8216, 0x8214): PacketDispatcher hands each its packet, and each takes it and
 * reads nothing. ExchangeSender extends this class, so the dispatcher's calls find them on it.
 */
public class ExchangeSenderBase {

	public static void o(String key) {
	}

	public static void p(String key) {
	}

	public static void c(String key) {
	}

	public static void j(String key) {
	}

	public static void m(String key) {
	}

	public static void l(String key) {
	}

	public static void f(String key) {
	}

	public static void g(String key) {
	}

	public static void h(String key) {
	}

	public static void d(String key) {
	}

	public static void e(String key) {
	}

	public static void n(String key) {
	}

	public static void i(String key) {
	}

	public static void k(String key) {
	}

	public static void s(String key) {
	}

	public static void r(String key) {
	}

	public static void t(String key) {
	}

	public static void u(String key) {
	}

	public static void v(String key) {
	}

	public static void A(String key) {
	}

	public static void B(String key) {
	}

	public static void x(String key) {
	}

	public static void C(String key) {
	}

	public static void y(String key) {
	}

	public static void q(String key) {
	}
}
