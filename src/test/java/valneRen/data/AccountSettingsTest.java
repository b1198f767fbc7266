/*
 * Saves an account through AccountSettings, clears the fields held in memory, and loads them back
 * from the record store.
 */
package valneRen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.Start;

/** The account store: what saveAccount writes to the record store, loadAccount reads back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class AccountSettingsTest {

	@Test
	public void accountIsSavedAndReadBackThroughTheRecordStore() {
		Start.launch();
		AccountSettings.saveAccount("player", "secret", "note", true);
		// Clearing the fields and turning auto-login off means the values checked below can only
		// come from the record store.
		AccountSettings.userName = "";
		AccountSettings.token = "";
		AccountSettings.serverAddress = "";
		AccountSettings.setAutoLogin(false);
		AccountSettings.loadAccount();
		assertEquals("player", AccountSettings.getUserName());
		assertEquals("secret", AccountSettings.getToken());
		assertEquals("note", AccountSettings.getServerAddress());
		assertTrue(AccountSettings.getAutoLogin());
	}
}
