/*
 * Launches the app, binds TextRenderer to a 40x40 bitmap and registers a 6x4 red PNG under a name.
 * It checks the image's size and the area it covers when drawn. It then checks four names that
 * yield no image, which must neither measure nor draw.
 */
package scriptAPI.device;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import engineBase.graphics.Graphics;
import main.Start;

/**
 * Images by name, as the title banner and the recharge channel icons use them: a name with no
 * image draws nothing and measures 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class NamedImageTest {

	@Test
	public void anImageMadeFromBytesDrawsAndMeasuresAndAMissingOneDoesNot() {
		Start.launch();
		Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		TextRenderer.setGraphics(Graphics.create(new Canvas(screen)));

		Bitmap icon = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		icon.eraseColor(0xffff0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The bytes are a PNG encoded just above, so createImage decodes real image data.
		TextRenderer.createImage("icon", png.toByteArray());
		assertEquals(6, TextRenderer.getImageWidth("icon"));
		assertEquals(4, TextRenderer.getImageHeight("icon"));
		// Drawn at (2, 3), the 6x4 image covers x 2 to 7 and y 3 to 6, so (7, 6) is its last pixel
		// and (8, 3) lies outside it.
		TextRenderer.drawImage("icon", 2, 3, 0, 0);
		assertEquals(0xffff0000, screen.getPixel(2, 3));
		assertEquals(0xffff0000, screen.getPixel(7, 6));
		assertEquals(0, screen.getPixel(8, 3));

		// a blank name, a missing asset and an asset that is no image give no image
		screen.eraseColor(0);
		TextRenderer.createImage("bad", new byte[] { 1, 2, 3 });
		for (String name : new String[] { "", "no/such.png", "script/defautConfig.properties", "bad" }) {
			TextRenderer.loadImage(name);
			assertEquals(name, 0, TextRenderer.getImageWidth(name));
			assertEquals(name, 0, TextRenderer.getImageHeight(name));
			TextRenderer.drawImage(name, 0, 0, 0, 0);
		}
		assertEquals(0, screen.getPixel(0, 0));
	}
}
