/*
 * Hosts the game in a single activity. onCreate measures the screen cutout, applies fullscreen
 * settings, builds an AppHolder whose canvas view fills a LinearLayout, restores saved view state
 * and registers a screen-state receiver. Later lifecycle callbacks forward pause, resume and state
 * saving to that holder. Static fields such as instance, layout, paused and safeInsetLeft are
 * shared with the handlers, the insets listener and the receiver. The two handlers are created
 * once in the static initializer.
 */
package main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import engineBase.display.ScreenInfo;
import engineBase.graphics.RenderConfig;
import scriptAPI.extAPI.ChallengeService;
import scriptAPI.extAPI.CutoutDetector;
import scriptAPI.extAPI.ExtApiBridge;
import scriptAPI.extAPI.ExtLifecycle;
import scriptAPI.extAPI.ExtSettings;
import scriptAPI.extAPI.ExtStartup;
import scriptAPI.extAPI.InsetDetector;
import scriptAPI.extAPI.NotchDetector;
import scriptAPI.extAPI.PngRes;

public class MainMIDlet extends Activity
{

  public static MainMIDlet instance;
  /**
   * Set true on pause and on key code 3; cleared on restart and resume.
   */
  public static boolean paused;
  private static String VIEW_STATE_KEY;
  public AppHolder mainCanvas;
  public static LinearLayout layout;
  public static int orientation;
  public static boolean showState = true;
  public static int safeInsetLeft = 0;
  public final String showStateKey = "showstate";

  
  static Context appContext = null;
  private static Handler reloadHandler;
  public static Handler toastHandler;

  /**
   * Below SDK 19 this sets window flags; on newer versions it sets system UI visibility and hides
   * any action bar. It is called on creation, resume, focus change and configuration change, so
   * the settings are reapplied each time.
   */
  public void updateUiConfig()
  {
    if (Build.VERSION.SDK_INT < 19)
        getWindow().setFlags(1024, 1024);
    else
    {
        getWindow().getDecorView().setSystemUiVisibility(5894);
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
          actionBar.hide();
    }
    DisplayMetrics displaymetrics = new DisplayMetrics();
    Display display = getWindowManager().getDefaultDisplay();
    try
    {
        // getRealMetrics is looked up by reflection. If that fails, the stack trace is printed and
        // the metrics keep whatever the new DisplayMetrics held.
        Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[] {
            android.util.DisplayMetrics.class
        }).invoke(display, new Object[] {
            displaymetrics
        });
    }
    catch(Exception exception)
    {
        exception.printStackTrace();
    }
    int i = displaymetrics.widthPixels;
    int j = displaymetrics.heightPixels;
    // A square screen counts as portrait. In portrait the extra height is height minus width: a
    // 1080 x 2340 screen gives 2340 - 1080 = 1260.
    if(i > j)
    {
    	orientation = 0;
        ScreenInfo.portraitExtraHeight = 0;
    } else
    {
    	orientation = 1;
        ScreenInfo.portraitExtraHeight = j - i;
    }
    Log.i("lifecycle", (new StringBuilder()).append("uiConfig==========, orientation = ").append(orientation == 0).append("  , h = ").append(j).toString());
  }

  public void applyDensityScale()
  {
        // Forces render mode 0 only when densityDpi is exactly 320; any other density leaves the
        // mode as it is.
        if(getResources().getDisplayMetrics().densityDpi != 320)
            return;
        RenderConfig.setMode(0);
  }
  

  public void recreateView()
  {
    // Posts to ReloadHandler, which later rebuilds the canvas and layout on that handler's thread
    // instead of inside this call.
    MainMIDlet.reloadHandler.sendMessage(Message.obtain());
  }

  protected void onActivityResult(int i, int j, Intent intent)
  {
	  super.onActivityResult(i, j, intent);
      Log.i("lifecycle", "onActivityResult==========");
      return;
  }

  public void onConfigurationChanged(Configuration configuration)
  {
      Log.i("lifecycle", "onConfigurationChanged==========");
      super.onConfigurationChanged(configuration);
      updateUiConfig();
      return;
  }

  public void onCreate(Bundle savedInstanceState)
  {
	  super.onCreate(savedInstanceState);
      Log.i("lifecycle", "onCreate==========");
      requestWindowFeature(Window.FEATURE_NO_TITLE);//必须放在setContentView前面
      MainMIDlet.appContext = this;
      PngRes.init(MainMIDlet.appContext);
      MainMIDlet.instance = this;
      
      // The four detectors are tried in order, and each one runs only when every earlier one
      // returned 0 or less.
      safeInsetLeft = NotchDetector.getNotchWidth(this);
      if (safeInsetLeft <= 0) {
    	  safeInsetLeft = ChallengeService.getNotchWidth(this);
      }
      
      if (safeInsetLeft <= 0) {
    	  safeInsetLeft = CutoutDetector.getNotchWidth(this);
      }
      
      if (safeInsetLeft <= 0) {
    	  safeInsetLeft = InsetDetector.getNotchWidth(this);
      }
      
      updateUiConfig();
      
      // The insets listener is only a fallback: it is installed on SDK 28 and later, and only when
      // no detector found a positive width.
      if (Build.VERSION.SDK_INT >= 28) {
          WindowManager.LayoutParams lp = getWindow().getAttributes();
          lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;// 配置全屏异形屏，默认铺满屏幕顶部边沿
          getWindow().setAttributes(lp);
          
          if (safeInsetLeft <= 0)
            getWindow().getDecorView().findViewById(android.R.id.content).getRootView().setOnApplyWindowInsetsListener(new InsetsListener(this));
      }

      
      scriptAPI.device.DeviceInfo.initUuid(MainMIDlet.appContext);
      MainMIDlet.layout = new LinearLayout(this);
      // The holder must exist and createCanvas must run before the view is added, because getView
      // returns the field that createCanvas sets.
      mainCanvas = new AppHolder(this);
      mainCanvas.createCanvas();
      android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
      layout.addView(mainCanvas.getView(), layoutparams);
      setContentView(layout);
      // Saved view state is applied only after the view is in the layout. If no bundle is stored
      // under VIEW_STATE_KEY, this step is skipped.
      if(savedInstanceState != null)
      {
          Bundle bundle = savedInstanceState.getBundle(VIEW_STATE_KEY);
          if(bundle != null && mainCanvas != null)
              mainCanvas.restoreState(bundle);
      }
      ExtStartup.init();
      ExtSettings.load();
      ExtApiBridge.init(appContext);
      ExtLifecycle.init(appContext);
      
      this.screenReceiver = new ScreenReceiver(this, this.mainCanvas);
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_USER_PRESENT);
      registerReceiver(this.screenReceiver, filter);
  }
  
  protected void onDestroy()
  {
      super.onDestroy();
      Log.i("lifecycle", "onDestroy==========");
      ExtLifecycle.onDestroy();
      finish();
	  System.exit(0);
      return;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
      boolean flag;
      
      // Key code 4 is consumed: bit 0x40000 is set in both pressedKeys and heldKeys of the active
      // canvas class and true is returned, so the default handling never runs.
      if(keyCode == 4)
      {
          if(RenderConfig.getMode() == 0)
          {
              CanvasNM.pressedKeys |= 0x40000;
              CanvasNM.heldKeys |= 0x40000;
          } else
          {
              CanvasGL.pressedKeys |= 0x40000;
              CanvasGL.heldKeys |= 0x40000;
          }
          flag = true;
      } else
      {
          // Key code 3 also marks the game paused before the default handling decides the result.
          if(keyCode == 3)
              MainMIDlet.paused = true;
          flag = super.onKeyDown(keyCode, event);
      }
      return flag;
  }

  protected void onNewIntent(Intent intent)
  {
      super.onNewIntent(intent);
  }

  protected void onPause()
  {
      super.onPause();
      Log.i("lifecycle", "onPause==========");
      MainMIDlet.paused = true;
      if(mainCanvas != null)
          mainCanvas.pauseCanvas();
      ExtLifecycle.onPause();
  }

  protected void onRestart()
  {
      super.onRestart();
      MainMIDlet.paused = false;
      Log.i("lifecycle", "onRestart==========");
      // If no holder exists, a new one is made and the canvas is rebuilt asynchronously through
      // recreateView.
      if(mainCanvas == null)
      {
          Log.i("lifecycle", "maincanvas reset==========");
          mainCanvas = new AppHolder(this);
          recreateView();
      }
  }

  protected void onResume()
  {
      super.onResume();
      MainMIDlet.paused = false;
      updateUiConfig();
      if(mainCanvas != null)
          mainCanvas.resumeCanvas();
      Log.i("lifecycle", "onResume==========");
      ExtLifecycle.onResume();
  }

  public void onSaveInstanceState(Bundle bundle)
  {
      Log.i("lifecycle", "onSaveInstanceState==========");
      // The view bundle and showState are saved only when a holder exists; onCreate reads the
      // bundle back under the same key.
      if(mainCanvas != null)
      {
          Bundle bundle1 = mainCanvas.saveState();
          bundle.putBundle(VIEW_STATE_KEY, bundle1);
          bundle.putBoolean(showStateKey, showState);
      }
  }

  protected void onStart()
  {
      super.onStart();
      Log.i("lifecycle", "onStart==========");
  }

  protected void onStop()
  {
      super.onStop();
      Log.i("lifecycle", "onStop==========");
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
      super.onWindowFocusChanged(hasFocus);
      Log.i("lifecycle", "onWindowFocusChanged==========" + hasFocus);
      updateUiConfig();
  }
  
  private ScreenReceiver screenReceiver;

  /**
   * The game view became visible again: the fullscreen flags are applied anew.
   */
  public void onCanvasVisible()
  {
      updateUiConfig();
  }

  /**
   * The GL frame loop stopped for good: the activity ends.
   */
  public void onRenderStopped()
  {
      finish();
  }
  
  /**
   * The key and both handlers are set once, when the class loads and before any activity instance
   * exists.
   */
  static
  {
      VIEW_STATE_KEY = "main-view";
      reloadHandler = new ReloadHandler();
      toastHandler = new ToastHandler();
  }
  
}
