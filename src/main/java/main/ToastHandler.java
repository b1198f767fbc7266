/*
 * Handles UI messages by code: 1000 suspends the activity's canvas when a holder exists. Any other
 * code shows the toast_msg string from the message data as a toast.
 */
package main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ToastHandler extends Handler
{
  public void handleMessage(Message message)
  {
      Log.i("lifecycle", "handleMessage==========");
      if (message.what == 1000)
      {
        if(MainMIDlet.instance.mainCanvas != null)
            MainMIDlet.instance.mainCanvas.suspendCanvas();
      } else
      {
        if (message.what == 100) 
          {
              String s = message.getData().getString("toast_msg");
              // A null or empty string produces no toast.
              if(s != null && !s.equals(""))
              	Toast.makeText(MainMIDlet.instance, s, 1).show();
          } else
          {
              String s = message.getData().getString("toast_msg");
              if(s != null && !s.equals(""))
                  Toast.makeText(MainMIDlet.instance, s, 1).show();
          }
      }
  }
}
