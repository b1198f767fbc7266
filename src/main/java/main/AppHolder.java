/*
 * Routes input queries, input writes and lifecycle calls to one of two canvas implementations. It
 * chooses by RenderConfig.getMode() at every call: mode 0 goes to CanvasNM and any other value to
 * CanvasGL. The static methods read and write static members of those classes, so they work
 * without an instance. The instance methods act on the single view that createCanvas built. The
 * constructor makes the newest holder the shared instance, and createCanvas must run before
 * getView, fillDrawingRect, saveState, restoreState or the pause and resume calls.
 */
package main;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import engineBase.graphics.RenderConfig;
import scriptAPI.device.TextRenderer;

public class AppHolder
{
    /**
     * Only the field for the mode seen by createCanvas is non-null; createCanvas sets the other to
     * null.
     */
    CanvasNM nmCanvas;
    CanvasGL glCanvas;
    /**
     * Each new holder replaces this, so getInstance returns the holder constructed last, or null
     * before any.
     */
    static AppHolder instance;
    static MainMIDlet activity;

    public AppHolder(Context context)
    {
        // The cast throws ClassCastException unless the context is a MainMIDlet; the activity is
        // kept in a static field shared by all holders.
        activity = (MainMIDlet)context;
        AppHolder.instance = this;
    }

    public static AppHolder getInstance()
    {
      return instance;
    }

    /**
     * The same release position goes to differently named fields: upX in CanvasNM, tapX in
     * CanvasGL. getUpX reads back whichever field the current mode selects.
     */
    public static void setUpX(int i)
    {
      if (RenderConfig.getMode() == 0)
          CanvasNM.upX = i;
      else
          CanvasGL.tapX = i;
    }

    public static boolean dispatchKey(byte byte0)
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.checkTouch(byte0);
        else
            flag = CanvasGL.checkTouch(byte0);
        return flag;
    }

    public static boolean dispatchEvent(byte byte0, int i, int j, int k, int l)
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.checkTouchArea(byte0, i, j, k, l);
        else
            flag = CanvasGL.checkTouchArea(byte0, i, j, k, l);
        return flag;
    }

    public static boolean dispatchEventArray(byte byte0, int ai[])
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.checkTouchRect(byte0, ai);
        else
            flag = CanvasGL.checkTouchRect(byte0, ai);
        return flag;
    }

    public static void setUpY(int i)
    {
      if (RenderConfig.getMode() == 0)
          CanvasNM.upY = i;
      else
          CanvasGL.tapY = i;
    }

    public static void setStartX(int i)
    {
      if (RenderConfig.getMode() == 0)
          CanvasNM.startX = i;
      else
          CanvasGL.firstTouchX = i;
    }

    public static void setStartY(int i)
    {
      if (RenderConfig.getMode() == 0)
          CanvasNM.startY = i;
      else
          CanvasGL.firstTouchY = i;
    }
    
    /**
     * Delegates to the view's getDrawingRect, which fills the caller's Rect in place. The mode
     * must still be the one used in createCanvas, since the other canvas field is null.
     */
    public void fillDrawingRect(Rect rect)
    {
        if (RenderConfig.getMode() == 0)
        nmCanvas.getDrawingRect(rect);
      else
        glCanvas.getDrawingRect(rect);
    }
    
    public Context getContext()
    {
        return activity;
    }

    /**
     * Reads touchX in CanvasNM or dragX in CanvasGL; one of the two branches always overwrites the
     * default 0.
     */
    public static int getTouchX()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.touchX;
        else
            i = CanvasGL.dragX;
        return i;
    }

    public static boolean consumeKey(int i)
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.consumeKey(i);
        else
            flag = CanvasGL.consumeKey(i);
        return flag;
    }

    public static int getTouchY()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.touchY;
        else
            i = CanvasGL.dragY;
        return i;
    }

    public static boolean isKeyHeld(int i)
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.isKeyHeld(i);
        else
            flag = CanvasGL.isKeyHeld(i);
        return flag;
    }

    public static int getUpX()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.upX;
        else
            i = CanvasGL.tapX;
        return i;
    }

    public static boolean isKeyHeldState(int i)
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.isKeyHeldState(i);
        else
            flag = CanvasGL.isKeyHeldState(i);
        return flag;
    }

    public static int getUpY()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.upY;
        else
            i = CanvasGL.tapY;
        return i;
    }

    public static int getStartX()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.startX;
        else
            i = CanvasGL.firstTouchX;
        return i;
    }

    public static int getStartY()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.startY;
        else
            i = CanvasGL.firstTouchY;
        return i;
    }

    /**
     * Reads moveStartX in CanvasNM or lastTouchX in CanvasGL; this class has no setter for them,
     * so only the canvas classes change these values.
     */
    public static int getMoveStartX()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.moveStartX;
        else
            i = CanvasGL.lastTouchX;
        return i;
    }

    public static int getMoveStartY()
    {
        int i = 0;
        if (RenderConfig.getMode() == 0)
            i = CanvasNM.moveStartY;
        else
            i = CanvasGL.lastTouchY;
        return i;
    }

    public static void updateFrame()
    {
    	if (RenderConfig.getMode() == 0)
    		CanvasNM.resetKeys();
        else
        	CanvasGL.resetKeys();
    }
    
    /**
     * In mode 0 this returns the same array as getPixelsGl. The two differ only for CanvasGL,
     * where this method uses getTouchCoords and getPixelsGl uses getDragCoords.
     */
    public static int[] getPixels()
    {
        int[] data = null;
        if (RenderConfig.getMode() == 0)
        	data = CanvasNM.getDragCoords();
        else
        	data = CanvasGL.getTouchCoords();
        return data;
    }
    
    public static int[] getPixelsGl()
    {
        int[] data = null;
        if (RenderConfig.getMode() == 0)
        	data = CanvasNM.getDragCoords();
        else
        	data = CanvasGL.getDragCoords();
        return data;
    }

    /**
     * refreshCanvas calls resetTouch, while resetCanvas below calls resetInput; both only forward
     * to the active canvas class.
     */
    public static void refreshCanvas()
    {
    	if (RenderConfig.getMode() == 0)
    		CanvasNM.resetTouch();
        else
        	CanvasGL.resetTouch();
    }
    
    public static void resetCanvas()
    {
    	if (RenderConfig.getMode() == 0)
    		CanvasNM.resetInput();
        else
        	CanvasGL.resetInput();
    }

    public static boolean isReady()
    {
        boolean flag = false;
        if (RenderConfig.getMode() == 0)
            flag = CanvasNM.redrawNeeded;
        else
            flag = CanvasGL.redrawNeeded;
        return flag;
    }

    public static void exitApp()
    {
        System.exit(0);
        activity.onDestroy();
      }
    
    public void restoreState(Bundle bundle)
    {
      if (RenderConfig.getMode() == 0)
        nmCanvas.restoreState(bundle);
      else
        glCanvas.restoreState(bundle);
    }

    /**
     * TextRenderer.init runs first on every call, including the rebuild from ReloadHandler.
     * Exactly one canvas is built for the current mode and the other field is nulled, so calling
     * this again replaces the previous view instead of adding a second one.
     */
    public void createCanvas()
    {
        TextRenderer.init();
        if (RenderConfig.getMode() == 0)
        {
            nmCanvas = new CanvasNM(activity);
            glCanvas = null;
        } else
        {
            glCanvas = new CanvasGL(activity);
            nmCanvas = null;
        }
    }

    public View getView()
    {
        View view;
        if(RenderConfig.getMode() == 0)
            view = nmCanvas;
        else
            view = glCanvas;
        return view;
    }

    /**
     * pauseCanvas forwards to suspendGame, suspendCanvas to onHidden and resumeCanvas to onShown
     * on the view built by createCanvas. All three throw NullPointerException if createCanvas has
     * not run for the current mode.
     */
    protected void pauseCanvas()
    {
      if (RenderConfig.getMode() == 0)
        nmCanvas.suspendGame();
      else
        glCanvas.suspendGame();
    }

    protected void suspendCanvas()
    {
    	if (RenderConfig.getMode() == 0)
    		nmCanvas.onHidden();
    	else
    		glCanvas.onHidden();
    }

    protected void resumeCanvas()
    {
    	if (RenderConfig.getMode() == 0)
    		nmCanvas.onShown();
        else
        	glCanvas.onShown();
    }

    /**
     * The bundle comes from the active view; MainMIDlet stores it under its view-state key and
     * hands it back to restoreState when the activity is recreated.
     */
    public Bundle saveState()
    {
        Bundle bundle = null;
        if (RenderConfig.getMode() == 0)
            bundle = nmCanvas.saveState();
        else
            bundle = glCanvas.saveState();  
        return bundle;
    }

}
