/*
 * Returns the given name unchanged whatever kind is passed.
 */
package valneRen.data;

/**
 * Names as the screens show them, by kind (0 a troop). Nothing in the client loads a table that
 * maps them, so the server's names are shown as they come: a name resolves to itself.
 */
public class NameTable {

	public static String resolve(int kind, String name) {
		return name;
	}
}
