package valneRen.game;

/**
 * Stand-in for the handlers of EscortManager for game-server replies whose module is not in the
 * client (reply types 0xE282, 0x8454, 0x8452, 0x8450, 0x844F, 0x844D, 0x844B, 0x8448, 0x8446,
 * 0x8442, 0x8440, 0x843F, 0x843E, 0x843C, 0x843A, 0x8438, 0x8436, 0x8434, 0x8432, 0x8430, 0x842F,
 * 0x842E, 0x842D, 0x842C, 0x842A, 0x8428, 0x8426, 0x8424, 0x8422, 0x8420, 0x841E, 0x841D, 0x841C,
 * 0x841A, 0x8418, 0x8416, 0x8414, 0x8412, 0x8410, 0x840E, 0x840C, 0x840A, 0x8408, 0x8406, 0x8404,
 * 0x814D, 0x814B, 0x800B, 0x800A): PacketDispatcher hands each its packet, and each takes it and
 * reads nothing. EscortManager extends this class, so the dispatcher's calls find them on it.
 */
public class EscortManagerBase {

	public static void a(String key, int arg1) {
	}

	public static void W(String key) {
	}

	public static void X(String key) {
	}

	public static void Y(String key) {
	}

	public static void J(String key) {
	}

	public static void L(String key) {
	}

	public static void o(String key) {
	}

	public static void F(String key) {
	}

	public static void n(String key) {
	}

	public static void f(String key) {
	}

	public static void m(String key) {
	}

	public static void l(String key) {
	}

	public static void i(String key) {
	}

	public static void g(String key) {
	}

	public static void q(String key) {
	}

	public static void u(String key) {
	}

	public static void w(String key) {
	}

	public static void s(String key) {
	}

	public static void t(String key) {
	}

	public static void y(String key) {
	}

	public static void v(String key) {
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

	public static void G(String key) {
	}

	public static void H(String key) {
	}

	public static void I(String key) {
	}

	public static void S(String key) {
	}

	public static void P(String key) {
	}

	public static void R(String key) {
	}

	public static void M(String key) {
	}

	public static void T(String key) {
	}

	public static void U(String key) {
	}

	public static void V(String key) {
	}

	public static void ak(String key) {
	}

	public static void al(String key) {
	}

	public static void p(String key) {
	}

	public static void Z(String key) {
	}

	public static void aa(String key) {
	}

	public static void ac(String key) {
	}

	public static void ae(String key) {
	}

	public static void ag(String key) {
	}

	public static void ah(String key) {
	}

	public static void ai(String key) {
	}

	public static void aj(String key) {
	}

	public static void an(String key) {
	}

	public static void ao(String key) {
	}

	public static void a(String key) {
	}
}
