/*
 * Holds only destroyAll, which closes RegistryStore's open input box.
 */
package valneRen.game.comUI;

import scriptAPI.device.RegistryStore;

/** The screens' text input fields, which are RegistryStore's input boxes. */
public class ComInput {

	/** Closes the input box that stays open, as a screen does when it lets its controls go. */
	public static void destroyAll() {
		RegistryStore.closeInput();
	}
}
