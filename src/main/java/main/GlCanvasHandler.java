/*
 * Advances the game held by a CanvasGL one tick for every message, ignoring the message contents.
 */
package main;

import android.os.Handler;
import android.os.Message;

class GlCanvasHandler extends Handler
{

  final CanvasGL canvas;
  
  GlCanvasHandler(CanvasGL canvasgl)
  {
      super();
      canvas = canvasgl;
  }

  public void handleMessage(Message message)
  {
      canvas.game.tick();
  }
}
