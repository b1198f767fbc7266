/*
 * Runs the game on a plain View that draws through an off-screen image, keeping the same static
 * key and touch state as the GL canvas. initGame sizes the canvas with initDisplay, sets up the
 * resource managers and default font, builds GameCore, creates the off-screen surface and runs a
 * first update. update advances the game and hands the FrameLimiter a delay aimed at 25 updates a
 * second. onDraw renders the game into the surface and copies it onto the view canvas. The input
 * callbacks fill static fields read by checkTouchArea, consumeKey and the other helpers; this
 * class also keeps the input dialog whose text localize returns.
 */
package main;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import engineBase.graphics.Font;
import engineBase.io.Rms;
import engineBase.res.ResManager;

import java.io.InputStream;
import java.lang.reflect.Method;

import scriptAPI.extAPI.ExtText;

public class CanvasNM extends View {

	/**
	 * drawTime, updateTime and frameTime are millisecond timings written by onDraw and update.
	 */
	static long drawTime;

	static long updateTime;

	static long frameTime;
 
	/**
	 * Set by resetTouch so that moves stop updating the drag point until the next down or up.
	 */
	static boolean touchLatched;
	/** 能否刷新标志 */
	public static boolean redrawNeeded = false;
	/** 画布宽度值 */
	private static int canvasWidth = 0;

	/** 画布高度值 */
	private static int canvasHeight = 0;
	/** 当前的画笔 */
	private static engineBase.graphics.Graphics canvasGraphics;
	/**
	 * Replaced on each showDialog call; while it is null, localize returns an empty string.
	 */
	private static engineBase.ui.InputDialog dialog;
	/** 主类MainMIDlet */
	private static MainMIDlet activity;
	/**
	 * Returned by getInstance and passed to each new InputDialog.
	 */
	private static CanvasNM instance;
	/** 向上的方向键 */
	public static final int KEY_UP = 0x0001;
	/** 向下的方向键 */
	public static final int KEY_DOWN = 0x0002;
	/** 向左的方向键 */
	public static final int KEY_LEFT = 0x0004;
	/** 向右的方向键 */
	public static final int KEY_RIGHT = 0x0008;
	/**
	 * Each key has its own bit, so several keys can be held or pending in one mask.
	 */
	public static final int KEY_FIRE = 0x10000;
	public static final int KEY_EXTRA = 0x20000;
	public static final int KEY_BACK = 0x40000;
	/** 被按住的键值 */
	public static int heldKeys = 0;
	/** 刚被按下的对象 */
	public static int pressedKeys = 0;
	/** 设备 像素*/
	public static int densityDpi;
    public static int maxDpi = 240;

	/** 触摸点的XY值*/
	public static int downX = -1;
	/**
	 * downX/downY hold the press point, set on ACTION_DOWN and -1 while no finger is down.
	 */
	public static int downY = -1;
	/**
	 * The first move position since the press, filled once per slot while it is -1; getTouchCoords
	 * returns this array itself.
	 */
	static int[] touchCoords = new int[] { -1, -1 };

	/**
	 * upX/upY are set only on release and go back to -1 on the next down or move.
	 */
	public static int upX = -1;
	public static int upY = -1;
	/**
	 * startX/startY follow moveStartX/moveStartY but are not cleared on release, so they keep the
	 * last gesture's start.
	 */
	public static int startX = -1;
	public static int startY = -1;
	/**
	 * touchX/touchY start at the press point and follow moves unless touchLatched is set;
	 * inDragArea reads them.
	 */
	public static int touchX = -1;
	public static int touchY = -1;
	public static int moveStartX = -1;
	public static int moveStartY = -1;
	/** 设定刷新频率 */
	private FrameLimiter limiter = new FrameLimiter(this);
	/**
	 * Graphics of the off-screen surface; game.render and the script drawing APIs draw here.
	 */
	engineBase.graphics.Graphics canvas;
	boolean running;
	/**
	 * Zero until the first update, so the first delay computed there is 1 ms.
	 */
	long lastFrameTime;
	game.GameCore game;

	/**
	 * Off-screen image sized canvasWidth x canvasHeight, copied onto the view in onDraw.
	 */
	engineBase.graphics.PngImage surface;

	boolean visible = true;

	public CanvasNM(Context context) {
        super(context);

		instance = this;
		// The context must be a MainMIDlet or the cast throws; it is stored before initGame reads
		// it.
		activity = (MainMIDlet) context;
		this.setFocusable(true);
		// keys reach the view in touch mode too, not only once a key press has left it
		this.setFocusableInTouchMode(true);
		initGame();
	}

	public static String localize(String key) {
		return (CanvasNM.dialog != null ? CanvasNM.dialog.getText(key) : "");

	}

	public static CanvasNM getInstance() {
		return instance;
	}

	/**
	 * The previous dialog is dropped and a new one is built for the given id, title, initial text
	 * and type.
	 */
	public static void showDialog(String id, String title, String text, int type) {
		dialog = null;
		dialog = new engineBase.ui.InputDialog(activity, instance, id, title, text, type);
	}

	public static boolean checkTouch(byte paramByte) {
		return checkTouchArea(paramByte, 0, 0, canvasWidth, canvasHeight);
	}

	/**
	 * Events 0, 1, 2 and 8 test no press, a press in the area, a press with the drag point in the
	 * area, and a recorded move with the drag point in the area; any other value tests only the
	 * press point. Bounds are inclusive, so (0,0,100,50) contains (100,50).
	 */
	public static boolean checkTouchArea(byte event, int x, int y, int width, int height) {
		boolean flag = true;
		if (event == 0) {
			if (downX != -1 || downY != -1)
				flag = false;
		} else if (event == 1) {
			if (downX == -1 || downY == -1
					|| !inPointerArea(x, y, width, height))
				flag = false;
		} else if (event == 2) {
			if (downX == -1 || downY == -1
					|| !inDragArea(x, y, width, height))
				flag = false;
		} else if (event == 8) {
			if (getTouchCoords() == null || !inDragArea(x, y, width, height))
				flag = false;
		} else {
			// No -1 check; with no press, downX is -1 and fails any area whose x is 0 or more.
			flag = inPointerArea(x, y, width, height);
		}
		return flag;
	}

	public static boolean checkTouchRect(byte event, int[] region) {
		// region must hold at least x, y, width and height.
		return checkTouchArea(event, region[0], region[1], region[2], region[3]);
	}

	public static boolean consumeKey(int paramInt) {
		// With pressedKeys 0x10001, consumeKey(KEY_UP) returns true and leaves 0x10000.
		boolean bool = (pressedKeys & paramInt) > 0;
		pressedKeys &= (paramInt ^ 0xFFFFFFFF);
		return bool;
	}

	private static boolean inPointerArea(int x, int y, int width, int height) {
		return (downX >= x && downX <= x + width && downY >= y && downY
				<= y + height);
	}

	public static InputStream openAsset(String url) {
		InputStream is = null;
        try {
			// One leading slash is stripped, since asset paths are relative: "/img/a.png" opens
			// "img/a.png"; on any failure the trace is printed and null is returned.
			String string = url.startsWith("/") ? url
					.substring(1, url.length()) : url;
			is = activity.getAssets().open(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

    public static void initDisplay() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        try {
            Class<?> c = Class.forName( "android.view.Display" );
            Method method = c.getMethod( "getRealMetrics", DisplayMetrics.class );
            // getRealMetrics gives the full screen size; a failed reflective call leaves metrics
            // as it was.
            method.invoke( display, metrics );
        } catch(Exception e ) {
            e.printStackTrace();
        }
        densityDpi = metrics.densityDpi;
        if( maxDpi>densityDpi ){
            maxDpi=densityDpi;
        }

        int metricsWidth=metrics.widthPixels;
        int metricsHeight=metrics.heightPixels;

        //竖屏时交换宽高
        if( metricsWidth<metricsHeight )
        {
            metricsWidth=metrics.heightPixels ;
            metricsHeight=metrics.widthPixels;

        }
		// Below API 28 the left inset is added to the width after the orientation swap.
		if( Build.VERSION.SDK_INT<28 ){
			metricsWidth=metricsWidth+MainMIDlet.safeInsetLeft;
		}

        //按照材料dip换算设备生成画布
        canvasWidth= (maxDpi*metricsWidth/densityDpi);
        canvasHeight=(maxDpi*metricsHeight/densityDpi);

        // Example with both caps: at 120 dpi with 1280x1600, the swap gives 1600x1280 at maxDpi
        // 120. The width cap sets maxDpi to 120*1280/1600 = 96, giving 1280x1024. The height cap
        // then sets 120*800/1280 = 75, giving 1000x800.
        if( canvasWidth>1280 ){
            maxDpi=  (densityDpi*1280/metricsWidth);
            canvasWidth=(maxDpi*metricsWidth/densityDpi);
            canvasHeight=(maxDpi*metricsHeight/densityDpi);
        }
        if( canvasHeight>800 ){
            int t1=  (densityDpi*800/metricsHeight);
            if( maxDpi >t1 ){
                maxDpi=t1;
                canvasWidth=(maxDpi*metricsWidth/densityDpi);
                canvasHeight=(maxDpi*metricsHeight/densityDpi);
            }


        }

		// The left inset is converted to canvas units with the final maxDpi.
		scriptAPI.device.DeviceInfo.setMode(MainMIDlet.safeInsetLeft*maxDpi/densityDpi);
        engineBase.config.GameConfig.realWidth=metricsWidth;
        engineBase.config.GameConfig.realHeight=metricsHeight;
        engineBase.config.GameConfig.canvasWidth=canvasWidth;
        engineBase.config.GameConfig.canvasHeight=canvasHeight;


        Log.i("lifecycle","canvasNm init" +engineBase.config.GameConfig.canvasWidth +","+ engineBase.config.GameConfig.canvasHeight + " ," +engineBase.config.GameConfig.realWidth + " ," + engineBase.config.GameConfig.realHeight);

    }

	public static boolean isKeyHeld(int key) {
		return (heldKeys & key) > 0;
	}

	private static boolean inDragArea(int x, int y, int width, int height) {
		// Tests the drag point, inclusive at both edges.
		return (touchX >= x && touchX <= x + width && touchY >= y
				&& touchY <= y + height);
	}

	public static boolean isKeyHeldState(int key) {
		return (heldKeys & key) > 0;
	}

	public static void resetKeys() {
		pressedKeys = heldKeys = 0;
	}

	/**
	 * 获取触摸点的坐标值
	 *
	 * @return 触摸点的坐标值
	 */
	public static int[] getTouchCoords() {
		// The shared array is returned, so caller writes change touch state.
		return (touchCoords[0] != -1 && touchCoords[1] != -1) ? touchCoords
				: null;
	}

	public static int[] getDragCoords() {
		// Null until the first move after a press, even though touchX is already set on the press.
		return (touchCoords[0] != -1 && touchCoords[1] != -1) ? new int[] {
				touchX, touchY } : null;
	}

	public static void resetTouch() {
		touchY = touchX = -1;
		// Clearing downX makes checkTouch(0) true until the next press.
		downY = downX = touchCoords[0] = touchCoords[1] = -1;
		touchLatched = true;
	}

	public static void resetInput() {
		resetKeys();
		resetTouch();
		redrawNeeded = true;
	}

	public static void showNameDialog() {
		// The dialog opens with the current "name" text as its initial value, or an empty string
		// if no dialog existed yet.
		showDialog("name", "输入您的名字", localize("name"), 0);
	}

	public static void exitApp() {
		// Calls the activity's onDestroy directly, then ends the process.
		activity.onDestroy();
		System.exit(0);
	}

	private void initGame() {
		//生成画布对象
		initDisplay();
		running = true;
		initResources();
		game = new game.GameCore();
		game.init();
		// Must follow initDisplay, because the surface is sized from canvasWidth and canvasHeight.
		initRenderer();
		// Runs one update right after setup, which also hands the limiter its first delay.
		update();
	}

    /**
     * 初始化应用需要的资源，主要指声音，图片管理器和本地存储的初始化
     */
    private void initResources() {
		// initialise resource manager
		ResManager.setActivity(activity);
		engineBase.graphics.PngImage.setActivity(activity);
        engineBase.io.audio.MusicPlayer.setActivity(activity);
        engineBase.io.audio.SoundManager.setActivity(activity);
        Rms.setContent(activity);
        engineBase.ui.UiManager.setActivity(activity);
        // 初始化资源管理器
        ResManager.init();
		ResManager.setResBufSize(10*1024*1024);
		// The default font is created here, before it is handed to TextRenderer and ExtText.
		engineBase.config.GameConfig.defaultFont=Font.create(Font.DEFAULT_FACE, Font.DEFAULT_STYLE, 16);
		//默认字体初始化
		scriptAPI.device.TextRenderer.setDefaultFont(engineBase.config.GameConfig.defaultFont);
        ExtText.setDefaultFont(engineBase.config.GameConfig.defaultFont);
    }
	
	
	public void restoreState(Bundle paramBundle) {
		int appleList[] = paramBundle.getIntArray("mAppleList");
		int direction = paramBundle.getInt("mDirection");
	}

    public void update() {
        try {
            if (running) {
                long l = System.currentTimeMillis() - lastFrameTime;
                // Targets 1000/25 = 40 ms per frame: 15 ms since the last frame gives a 25 ms
                // delay, while 50 ms gives the 1 ms floor.
                long millis = (1000 / 25 - l) > 0 ? (1000 / 25 - l) : 1;
                limiter.schedule(millis);
                // Measured before lastFrameTime is reset, so it holds the gap between this update
                // and the previous one.
                frameTime = System.currentTimeMillis() - lastFrameTime;
                lastFrameTime = System.currentTimeMillis();
                long s = System.currentTimeMillis();
                game.update();
                // postUpdate follows update inside the timed span, so updateTime covers both.
                game.postUpdate();
                updateTime = System.currentTimeMillis() - s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bundle saveState() {
        Bundle temp = new Bundle();
        temp.putIntArray("mAppleList", new int[] { 1 + 1, 2 + 2 });
        temp.putInt("mDirection", Integer.valueOf(1 + 1 + 1 + 75));
        return temp;
    }


	/**
	 * 初始化图片surface背景作为画布，若屏幕dpi与材料dpi不一样则进行密度转换适配
	 */
	void initRenderer() {
		surface = engineBase.graphics.PngImage.createImage(canvasWidth, canvasHeight, false);
        canvas = surface.getGraphics();
		// Marks the bitmap with maxDpi so that density-aware drawing scales it by
		// densityDpi/maxDpi, for example 320/240.
		if (maxDpi != 	densityDpi) {
			surface.getImage().getBitmap().setDensity(maxDpi);
        }
	}

	protected void suspendGame() {
		pauseGame();
	}

    protected void onHidden() {
        visible = false;
        Log.i("lifecycle","show off = " + visible);
    }

    protected void onShown() {
        resumeGame();
        visible = true;
        Log.i("lifecycle", "show notify" + visible);
    }

    public void pauseGame() {
		if (game!=null) {
			game.pause();
		}
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {

        try {
            super.onDraw(paramCanvas);
            // The script graphics are bound once, on the first draw, and the view graphics follow
            // each draw's canvas; the scripts draw into the off-screen surface graphics, not into
            // the view canvas.
            if (canvasGraphics == null) {
                canvas.setFont(new Font(16));
                scriptAPI.device.CanvasDraw.setGraphics(canvas);
                scriptAPI.device.TextRenderer.initGraphics(canvas);
                scriptAPI.device.TextRenderer.setGraphics(canvas);

            }
            // A new wrapper is made for each draw's canvas, and it gets the configured default
            // font.
            canvasGraphics = engineBase.graphics.Graphics.create(paramCanvas);
            canvasGraphics.setFont(engineBase.config.GameConfig.defaultFont);
            long s = System.currentTimeMillis();
            // The game draws into the surface first; the copy below then puts the finished frame
            // on screen.
            game.render(canvas);

            canvasGraphics.drawImage(surface, 0, 0, 0);
            // While hidden, the frame is covered with colour 0 after the copy.
            if (!visible) {
                canvasGraphics.setColor(0);
                canvasGraphics.setClip(0, 0, canvasWidth, canvasHeight);
                canvasGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
            }
            // drawTime covers both rendering and the copy onto the view.
            drawTime = System.currentTimeMillis() - s;
            redrawNeeded = false;
        } catch (Exception e) {
            e.printStackTrace();
            redrawNeeded = false;
        }

    }

    public void resumeGame() {
		if (game!=null) {
			game.resume();
		}
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean flag = true;
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            pressedKeys |= KEY_BACK;
            heldKeys |= KEY_BACK;
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_CENTER) {
            pressedKeys |= KEY_FIRE;
            heldKeys |= KEY_FIRE;
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_UP) {
            pressedKeys |= KEY_UP;
            heldKeys |= KEY_UP;
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_DOWN) {
            pressedKeys |= KEY_DOWN;
            heldKeys |= KEY_DOWN;
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_LEFT) {
            pressedKeys |= KEY_LEFT;
            heldKeys |= KEY_LEFT;
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_RIGHT) {
            pressedKeys |= KEY_RIGHT;
            heldKeys |= KEY_RIGHT;
        } else {
            flag = super.onKeyDown(paramInt, paramKeyEvent);
        }

        return flag;
    }

    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        boolean flag = true;
        // The back key is released here as well, so KEY_BACK stops reading as held when it goes
        // up.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            heldKeys &= (KEY_BACK ^ 0xFFFFFFFF);
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_CENTER) {
            heldKeys &= (KEY_FIRE ^ 0xFFFFFFFF);
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_UP) {
            heldKeys &= (KEY_UP ^ 0xFFFFFFFF);
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_DOWN) {
            heldKeys &= (KEY_DOWN ^ 0xFFFFFFFF);
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_LEFT) {
            heldKeys &= (KEY_LEFT ^ 0xFFFFFFFF);
        } else if (paramInt == KeyEvent.KEYCODE_DPAD_RIGHT) {
            heldKeys &= (KEY_RIGHT ^ 0xFFFFFFFF);
        } else {
            flag = super.onKeyUp(paramInt, paramKeyEvent);
        }

        return flag;
    }

    /**
     * 触摸坐标按材料dpi与设备dpi换算后记录
     */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        super.onTouchEvent(paramMotionEvent);
        // The cast drops the fraction before scaling; at 320 dpi with maxDpi 240, x 400.9 becomes
        // 400*240/320 = 300.
        int x = (int) paramMotionEvent.getX()*maxDpi/densityDpi;
        int y = (int) paramMotionEvent.getY()*maxDpi/densityDpi;
        // A press clears touchLatched and sets the press, drag and start points to the touch
        // point; upX/upY go back to -1.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchLatched = false;
            downX = x;
            downY = y;
            touchX = x;
            touchY = y;
            upX = upY = -1;
            moveStartX = x;
            moveStartY = y;
            startX = x;
            startY = y;
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Release clears the press, drag and touchCoords, records the release point and clears
            // moveStartX so that a later move can seed a new start.
            touchY = touchX = downX = downY = touchCoords[0] = touchCoords[1] = -1;
            touchLatched = false;
            upX = x;
            upY = y;
            moveStartX = moveStartY = -1;
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // While latched, the drag point and touchCoords stay as they are, but the release
            // point is still cleared.
            if (!touchLatched) {
                if (touchCoords[0] == -1) {
                    touchCoords[0] = x;
                }
                if (touchCoords[1] == -1) {
                    touchCoords[1] = y;
                }
                touchX = x;
                touchY = y;
            }
            upX = upY = -1;
            if (moveStartX == -1 || moveStartY == -1) {
                moveStartX = x;
                moveStartY = y;
                startX = x;
                startY = y;
            }
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View canvas, int visibility) {
        super.onVisibilityChanged(canvas, visibility);
        // The activity is notified only on becoming VISIBLE.
        if (visibility == View.VISIBLE) {
            activity.onCanvasVisible();
        }

    }

}
