package valneRen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import main.MainMIDlet;

/** The account store: what saveAccount writes to the record store, loadAccount reads back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class AccountSettingsTest {

	@Test
	public void accountIsSavedAndReadBackThroughTheRecordStore() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5f1c2a9e8b7d6043");
		Robolectric.buildActivity(MainMIDlet.class).setup();
		AccountSettings.saveAccount("player", "secret", "note", true);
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
