/*
 * When insets are applied, reads the display cutout's left safe inset, stores it in
 * MainMIDlet.safeInsetLeft and passes a density-scaled copy to DeviceInfo.setMode. The insets are
 * returned unchanged.
 */
package main;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import engineBase.graphics.RenderConfig;
import scriptAPI.device.DeviceInfo;

class InsetsListener
  implements android.view.View.OnApplyWindowInsetsListener
{

  final MainMIDlet activity;
  
  InsetsListener(MainMIDlet mainmidlet)
  {
      super();
      activity = mainmidlet;
  }

  public WindowInsets onApplyWindowInsets(View view, WindowInsets windowinsets)
  {
	  DisplayCutout displaycutout = windowinsets.getDisplayCutout();
	  if (displaycutout != null)
    {
        MainMIDlet.safeInsetLeft = displaycutout.getSafeInsetLeft();
        // Mode 1 scales with CanvasGL's values and every other mode with CanvasNM's. Multiplying
        // before dividing keeps integer precision: an inset of 80 with maxDpi 480 and densityDpi
        // 320 gives 80 * 480 / 320 = 120. A densityDpi of 0 skips scaling, which avoids dividing
        // by zero.
        if (RenderConfig.getMode() == 1)
        {
            if (CanvasGL.densityDpi == 0)
            	DeviceInfo.setMode(MainMIDlet.safeInsetLeft);
            else
            	DeviceInfo.setMode(MainMIDlet.safeInsetLeft * CanvasGL.maxDpi / CanvasGL.densityDpi);
        } else
        {
            if (CanvasNM.densityDpi == 0)
            	DeviceInfo.setMode(MainMIDlet.safeInsetLeft);
            else
            	DeviceInfo.setMode(MainMIDlet.safeInsetLeft * CanvasNM.maxDpi / CanvasNM.densityDpi);
          }
    }
    return windowinsets;
  }
}
