package valneRen.game;

/**
 * Stand-in for the game's GeneralPanel module, which is not in the client: PacketDispatcher hands
 * it the game server's replies (types 0xE250, 0x8248, 0x8246, 0x8244, 0x8242, 0x8240, 0x823F,
 * 0x823D, 0x823B, 0x8238, 0x8236, 0x8234, 0x8233, 0x8232, 0x8231, 0x8230, 0x822F, 0x822D, 0x822C,
 * 0x822B, 0x8213, 0x8212, 0x8210, 0x820F, 0x820D, 0x820B, 0x8208, 0x8206, 0x8204, 0x8202, 0x8201,
 * 0x8200, 0x8102, 0x8100), and each handler takes its packet and reads nothing.
 */
public class GeneralPanel {

	public static void c(String key) {
	}

	public static void d(String key) {
	}

	public static void h(String key) {
	}

	public static void e(String key) {
	}

	public static void f(String key) {
	}

	public static void g(String key) {
	}

	public static void i(String key) {
	}

	public static void p(String key) {
	}

	public static void q(String key) {
	}

	public static void l(String key) {
	}

	public static void m(String key) {
	}

	public static void o(String key) {
	}

	public static void A(String key) {
	}

	public static void B(String key) {
	}

	public static void D(String key) {
	}

	public static void n(String key) {
	}

	public static void C(String key) {
	}

	public static void E(String key) {
	}

	public static void F(String key) {
	}

	public static void G(String key) {
	}

	public static void j(String key) {
	}

	public static void k(String key) {
	}

	public static void H(String key) {
	}

	public static void J(String key) {
	}

	public static void s(String key) {
	}

	public static void r(String key) {
	}

	public static void u(String key) {
	}

	public static void K(String key) {
	}

	public static void w(String key) {
	}

	public static void z(String key) {
	}

	public static void x(String key) {
	}

	public static void y(String key) {
	}

	public static void v(String key) {
	}

	public static void a(String key) {
	}
}
