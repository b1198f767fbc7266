/*
 * Reacts to screen broadcasts registered in MainMIDlet: screen-off suspends the holder's canvas,
 * while screen-on and user-present are only logged.
 */
package main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScreenReceiver extends BroadcastReceiver
{
	final MainMIDlet activity;
	public AppHolder canvas;
	
	public ScreenReceiver(MainMIDlet activity, AppHolder canvas)
	{
		super();
		this.activity = activity;
		this.canvas = canvas;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    // A null intent is ignored. The holder used is the one passed at construction, and it is
	    // checked for null before use.
	    if (intent == null)
	      return;
	    String action = intent.getAction();
	    if(Intent.ACTION_SCREEN_ON.equals(action))
	    {
	    	Log.i("lifecycle", "ScreenBroadcastReceiver==========ACTION_SCREEN_ON");
	    }
	    else if(Intent.ACTION_SCREEN_OFF.equals(action))
	    {
	    	Log.i("lifecycle", "ScreenBroadcastReceiver==========ACTION_SCREEN_OFF");
	    	if(canvas != null)
	    		canvas.suspendCanvas();
	    }
	    else if(Intent.ACTION_USER_PRESENT.equals(action))
	    {
	    	Log.i("lifecycle", "ScreenBroadcastReceiver==========ACTION_USER_PRESENT");
	    }
	}
}
