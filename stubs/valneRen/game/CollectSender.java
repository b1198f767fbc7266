package valneRen.game;

/**
 * Stand-in for the game's CollectSender module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0x8346, 0x8344, 0x8342, 0x8340, 0x8336, 0x8335, 0x8334,
 * 0x8332, 0x8330, 0x832D, 0x832B, 0x8326, 0x8324, 0x8322, 0x8320, 0x831B, 0x8318, 0x8316, 0x8314,
 * 0x8312, 0x830D, 0x830B, 0x8308, 0x8306, 0x8305, 0x8304, 0x8302, 0x8300), and each handler takes
 * its packet and reads nothing.
 */
public class CollectSender {

	public static void g(String key) {
	}

	public static void i(String key) {
	}

	public static void h(String key) {
	}

	public static void j(String key) {
	}

	public static void m(String key) {
	}

	public static void o(String key) {
	}

	public static void n(String key) {
	}

	public static void p(String key) {
	}

	public static void k(String key) {
	}

	public static void s(String key) {
	}

	public static void t(String key) {
	}

	public static void q(String key) {
	}

	public static void r(String key) {
	}

	public static void u(String key) {
	}

	public static void v(String key) {
	}

	public static void x(String key) {
	}

	public static void y(String key) {
	}

	public static void z(String key) {
	}

	public static void A(String key) {
	}

	public static void B(String key) {
	}

	public static void C(String key) {
	}

	public static void D(String key) {
	}

	public static void E(String key) {
	}

	public static void F(String key) {
	}

	public static void G(String key) {
	}

	public static void H(String key) {
	}

	public static void I(String key) {
	}

	public static void J(String key) {
	}
}
