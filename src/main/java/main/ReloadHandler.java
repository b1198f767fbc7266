/*
 * Rebuilds the game view when a message arrives. If the activity has a holder, createCanvas makes
 * a new canvas, and a fresh LinearLayout receives its view and becomes the activity's content.
 * Without a holder, nothing happens.
 */
package main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

final class ReloadHandler extends Handler
{
  public void handleMessage(Message message)
  {
      Log.i("lifecycle", "handleMessage==========");
      if(MainMIDlet.instance.mainCanvas != null)
      {
          MainMIDlet.instance.mainCanvas.createCanvas();
          MainMIDlet.layout = new LinearLayout(MainMIDlet.instance);
          LinearLayout linearlayout = MainMIDlet.layout;
          View view = MainMIDlet.instance.mainCanvas.getView();
          linearlayout.addView(view);
          MainMIDlet.instance.setContentView(MainMIDlet.layout);
      }
  }
}
