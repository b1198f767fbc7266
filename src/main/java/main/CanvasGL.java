/*
 * Runs the game on a GL surface view and turns platform input into static state that the game code
 * polls. The constructor calls initGame, which works in this order: initDisplay derives a canvas
 * size from the real screen metrics and publishes it to GameConfig, then the resource managers are
 * set up, then GameCore is built. Each drawFrame calls game.update, posts to the handler and calls
 * game.render. The key and touch callbacks write the static heldKeys, pressedKeys and pointer
 * fields that the static check methods read, so this state is shared by every instance.
 */
package main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import engineBase.graphics.opengl.base.BaseGLSurfaceView;
import engineBase.io.Rms;
import engineBase.res.ResManager;

import java.lang.reflect.Method;

import scriptAPI.extAPI.ExtText;

public class CanvasGL extends BaseGLSurfaceView {

	/** 能否刷新标志 */
	public static boolean redrawNeeded = false;
	/** 画布宽度值 */
	private static int canvasWidth = 0;

	/** 画布高度值 */
	private static int canvasHeight = 0;
	/** 当前的画笔 */
	private static engineBase.graphics.Graphics currentGraphics;
	/** 主类MainMidlet */
	private static MainMIDlet activity;
	private static CanvasGL instance;
	/** 向上的方向键 */
	public static final int KEY_UP = 0x0001;
	/** 向下的方向键 */
	public static final int KEY_DOWN = 0x0002;
	/** 向左的方向键 */
	public static final int KEY_LEFT = 0x0004;
	/** 向右的方向键 */
	public static final int KEY_RIGHT = 0x0008;
	/**
	 * Each key has its own bit, so several can be OR-ed into heldKeys and pressedKeys at once; up
	 * plus fire gives 0x10001.
	 */
	public static final int KEY_FIRE = 0x10000;
	public static final int KEY_BACK = 0x40000;
	/** 被按住的键值 */
	public static int heldKeys = 0;
	/** 刚被按下的对象 */
	public static int pressedKeys = 0;
	/** 设备 像素*/
	public static int densityDpi;

	/** 触摸点的XY值*/
	public static int pointerX = -1;
	/**
	 * pointerX/pointerY hold the canvas position of the current press, set on ACTION_DOWN and -1
	 * while no finger is down; checkTouchArea event 0 tests exactly this.
	 */
	public static int pointerY = -1;
	/**
	 * dragX/dragY start at the press point and follow ACTION_MOVE unless touchLatched is set; they
	 * are -1 after release or resetTouch.
	 */
	public static int dragX = -1;
	public static int dragY = -1;
	/**
	 * The first move position after a press; each slot is filled only while it is -1, and it is
	 * cleared by release and resetTouch. getTouchCoords hands out this array itself.
	 */
	static int[] touchCoords = new int[] { -1, -1 };
	/**
	 * tapX/tapY are set only on ACTION_UP and go back to -1 on the next down or move, so they are
	 * non-negative only between a release and the next event.
	 */
	public static int tapX = -1;
	public static int tapY = -1;
	public static int firstTouchX = -1;
	public static int firstTouchY = -1;
	/**
	 * lastTouchX/lastTouchY are set together with firstTouchX/firstTouchY and become -1 on
	 * release, which lets a move that arrives without a prior down seed both pairs.
	 */
	public static int lastTouchX = -1;
	public static int lastTouchY = -1;
	/**
	 * 为true时移动事件不更新拖动坐标
	 */
	static boolean touchLatched;
	game.GameCore game;
	/**
	 * Set in initGame and cleared in drawFrame once the render status reads 0; after that
	 * drawFrame does nothing.
	 */
	boolean running;
	/**
	 * Cleared by onHidden and set by onShown; while false, each frame is painted over after
	 * rendering.
	 */
	boolean visible = true;
	private GlCanvasHandler handler = new GlCanvasHandler(this);
    /**
     * Density the canvas is laid out in; initDisplay lowers it to densityDpi and further to cap
     * the canvas size, and onTouchEvent divides by densityDpi and multiplies by it.
     */
    public static int maxDpi = 240;

    /**
     * The context must be a MainMIDlet or the cast throws; activity and instance are set before
     * initGame because initDisplay and initResources read activity.
     */
    public CanvasGL(Context context) {
        super(context);
        activity = (MainMIDlet) context;
        instance = this;
        initGame();
    }

    public static boolean checkTouch(byte paramByte) {
        return checkTouchArea(paramByte, 0, 0, canvasWidth, canvasHeight);
    }

    /**
     * Events 0, 1, 2 and 8 test different touch states, and any other value tests only the press
     * point. 0 is true when no press is recorded; 1 when a press lies in the area; 2 when a press
     * exists and the drag point lies in the area; 8 when a move has been recorded since the press
     * and the drag point lies in the area. Bounds are inclusive at both ends, so area (0,0,100,50)
     * contains (100,50).
     */
    public static boolean checkTouchArea(byte event, int x, int y, int width, int height) {
        boolean flag = true;
        if (event == 0) {
            if (pointerX != -1 || pointerY != -1)
                flag = false;
        } else if (event == 1) {
            if (pointerX == -1 || pointerY == -1
                    || !inPointerArea(x, y, width, height))
                flag = false;
        } else if (event == 2) {
            if (pointerX == -1 || pointerY == -1
                    || !inDragArea(x, y, width, height))
                flag = false;
        } else if (event == 8) {
            // Uses touchCoords rather than the press, so this is true only after at least one
            // ACTION_MOVE since the press.
            if (getTouchCoords() == null || !inDragArea(x, y, width, height))
                flag = false;
        } else {
            // No -1 check here; with no press recorded, pointerX is -1, so this is false for any
            // area whose x is 0 or more.
            flag = inPointerArea(x, y, width, height);
        }
        return flag;
    }

    /**
     * 验证触屏区域
     *
     * @param event
     *            触屏事件
     * @param region
     *            区域{x轴,y轴,宽度,高度}
     * @return 条件
     */
    public static boolean checkTouchRect(byte event, int[] region) {
        // region is read as x, y, width, height and must have at least four entries, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return checkTouchArea(event, region[0], region[1], region[2], region[3]);
    }

	/**
	 * 判断键是否被按下并重置（消耗）键值
	 *
	 * @param paramInt 键值
	 */
	public static boolean consumeKey(int paramInt) {
		// XOR with 0xFFFFFFFF inverts the mask, so the AND clears only the tested bits; with
		// pressedKeys 0x10001, consumeKey(KEY_UP) returns true and leaves 0x10000.
		boolean bool = (pressedKeys & paramInt) > 0;
		pressedKeys &= (paramInt ^ 0xFFFFFFFF);
		return bool;
	}

    /**
     * 验证触屏是否在给定的区域
     *
     * @param x
     *            点的左上角X轴值
     * @param y
     *            点的左上角Y轴值
     * @param width
     *            验证区宽度
     * @param height
     *            验证区高度
     * @return 验证条件
     */
    private static boolean inPointerArea(int x, int y, int width, int height) {
        return (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y
                + height);
    }

    /**
     * 根据键值判断键是否被按下
     *
     * @param key
     *            键值
     */
    public static boolean isKeyHeld(int key) {
        // True if any bit of key is held, so a mask such as KEY_UP|KEY_DOWN tests for either.
        return (heldKeys & key) > 0;
    }

    /**
     * 验证拖动点是否在给定的区域
     *
     * @param x
     *            区域左上角X轴值
     * @param y
     *            区域左上角Y轴值
     * @param width
     *            验证区宽度
     * @param height
     *            验证区高度
     * @return 验证条件
     */
    private static boolean inDragArea(int x, int y, int width, int height) {
        return (dragX >= x && dragX <= x + width && dragY >= y && dragY <= y
                + height);
    }

    /**
     * 获取键值
     *
     * @param key
     *            键值
     * @return 键是否被按住
     */
    public static boolean isKeyHeldState(int key) {
        // Same test as isKeyHeld.
        return (heldKeys & key) > 0;
    }

    /**
     * 根据设备信息（材料dip与设备dip）初始化画布高宽
     */
    public static void initDisplay() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
		try {
			// Calls Display.getRealMetrics by reflection to get the full screen size; if the call
			// fails, the stack trace is printed and metrics keeps whatever it already held.
			Class<?> c = Class.forName( "android.view.Display" );
			Method method = c.getMethod( "getRealMetrics", DisplayMetrics.class );
			method.invoke( display, metrics );
		} catch(Exception e ) {
			e.printStackTrace();
		}
        densityDpi = metrics.densityDpi;
        // Capping maxDpi at densityDpi keeps the canvas no larger than the screen in pixels.
        if( maxDpi>densityDpi ){
            maxDpi=densityDpi;
        }

        int metricsWidth=metrics.widthPixels;
        int metricsHeight=metrics.heightPixels;
         
        //竖屏时交换宽高
        if( metricsWidth<metricsHeight )
        {
            metricsWidth=metrics.heightPixels;
            metricsHeight=metrics.widthPixels;

        }
        // Below API 28 the left inset is added to the long-side width chosen above.
        if( Build.VERSION.SDK_INT<28 ){
            metricsWidth=metricsWidth+MainMIDlet.safeInsetLeft;
        } 

        //按照材料dip换算设备生成画布
        canvasWidth= (maxDpi*metricsWidth/densityDpi);
        canvasHeight=(maxDpi*metricsHeight/densityDpi);  
    
        // Width over 1280 lowers maxDpi so the long side comes back to about 1280. At 160 dpi with
        // 2560x1600: maxDpi 160 gives 2560 wide, so maxDpi becomes 160*1280/2560 = 80, giving
        // 1280x800.
        if( canvasWidth>1280 ){
          maxDpi=  (densityDpi*1280/metricsWidth);
          canvasWidth=(maxDpi*metricsWidth/densityDpi);
          canvasHeight=(maxDpi*metricsHeight/densityDpi);  
        } 
        // The height cap lowers maxDpi only if it is not already lower, and it recomputes both
        // sides so the aspect ratio is kept.
        if( canvasHeight>800 ){
            int t1=  (densityDpi*800/metricsHeight);
            if( maxDpi >t1 ){
                 maxDpi=t1; 
                 canvasWidth=(maxDpi*metricsWidth/densityDpi);
                 canvasHeight=(maxDpi*metricsHeight/densityDpi);   
            }
          
          
        } 

        // The left inset is passed in canvas units using the final maxDpi.
        scriptAPI.device.DeviceInfo.setMode(MainMIDlet.safeInsetLeft*maxDpi/densityDpi);
        // realWidth receives the swapped width with the inset already added below API 28, not the
        // raw metrics value.
        engineBase.config.GameConfig.realWidth=metricsWidth;
        engineBase.config.GameConfig.realHeight=metricsHeight;
        engineBase.config.GameConfig.canvasWidth=canvasWidth;
        engineBase.config.GameConfig.canvasHeight=canvasHeight; 
           

        Log.i("lifecycle","canvasGL init" +engineBase.config.GameConfig.canvasWidth +","+ engineBase.config.GameConfig.canvasHeight + " ," +engineBase.config.GameConfig.realWidth + " ," + engineBase.config.GameConfig.realHeight);

    }

    /**
     * 重置键
     */
    public static void resetKeys() {
        // Pending presses are dropped along with held keys.
        pressedKeys = heldKeys = 0;
    }

    /**
     * 获取触摸点的坐标值
     *
     * @return 触摸点的坐标值
     */
    public static int[] getTouchCoords() {
        // Returns the shared array, not a copy, so writes by the caller change the touch state.
        return (touchCoords[0] != -1 && touchCoords[1] != -1) ? touchCoords
                : null;
    }

    /**
     * 获取按下后触摸点的坐标值
     */
    public static int[] getDragCoords() {
        // Gated on touchCoords rather than dragX, so this returns null until the first move, even
        // though dragX is set on the press.
        return (touchCoords[0] != -1 && touchCoords[1] != -1) ? new int[] {
                dragX, dragY } : null;
    }

    /**
     * 清空触摸点的坐标值
     */
    public static void resetTouch() {
        // Setting touchLatched stops further moves from updating the drag point until the next
        // down or up clears it; the press becomes -1, so checkTouch(0) is true.
        pointerY = pointerX = -1;
        dragY = dragX = -1;
        touchCoords[0] = touchCoords[1] = -1;
        touchLatched = true;
    }

    /**
     * 重置键值并且重绘界面
     */
    public static void resetInput() {
        resetKeys();
        resetTouch();
        redrawNeeded = true;
    }

	private void initGame() {
		//生成画布对象
		initDisplay();
		running = true;
		initResources();
		game = new game.GameCore();
		game.init();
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
		// 10*1024*1024 is 10485760 bytes.
		ResManager.setResBufSize(10*1024*1024);
		//默认字体初始化
		scriptAPI.device.TextRenderer.setDefaultFont(engineBase.config.GameConfig.defaultFont);
        ExtText.setDefaultFont(engineBase.config.GameConfig.defaultFont);
    }
	
	
	public void restoreState(Bundle paramBundle) {
		int appleList[] = paramBundle.getIntArray("mAppleList");
		int direction = paramBundle.getInt("mDirection");
	}

    /**
     * 循环绘图
     */
    @Override
	public void drawFrame() {

		try {
			if (running) {
				// A status of 0 stops the loop: running is cleared and the activity is told once,
				// because later frames skip this block.
				if (engineBase.graphics.RenderState.getStatus()== 0 ) {
					running = false;
					activity.onRenderStopped();
					return;
				}
				engineBase.graphics.Graphics graphics = super.getGraphics();
				// Rebinding happens only when the surface hands back a different Graphics; then
				// the font is set and every script drawing API is pointed at the new object.
				if (currentGraphics==null||currentGraphics != graphics) {
					currentGraphics = graphics;
					currentGraphics.setFont(engineBase.config.GameConfig.defaultFont);
					scriptAPI.device.CanvasDraw.setGraphics(currentGraphics);
					scriptAPI.device.TextRenderer.initGraphics(currentGraphics);
					scriptAPI.device.TextRenderer.setGraphics(currentGraphics);
				}
				game.update();
				// Posted after the game update and before rendering on each frame.
				handler.sendEmptyMessage(0); // Send Message to handler
				game.render(currentGraphics);
				// Drawn after render, so while hidden the whole canvas is filled with colour 0
				// instead of showing the frame.
				if (!visible) {
					currentGraphics.setColor(0);
					currentGraphics.setClip(0, 0, canvasWidth, canvasHeight);
					currentGraphics.fillRect(0, 0, canvasWidth, canvasHeight);
				}
				redrawNeeded = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			redrawNeeded = false;
		}

    }

    public Bundle saveState() {
        Bundle temp = new Bundle();
        temp.putIntArray("mAppleList", new int[] { 1 + 1, 2 + 2 });
        temp.putInt("mDirection", Integer.valueOf(1 + 1 + 1 + 75));
        return temp;
    }

	/**
	 * Pauses the game in the same way as pauseGame.
	 */
	protected void suspendGame() {
		if (game!=null) {
			game.pause();
		}
	}

    protected void onHidden() {
        visible = false;
        Log.i("lifecycle","show off " + visible);
    }




    protected void onShown() {
		if (game!=null) {
        	// The game resumes before visible is set, so the resumed game is first drawn on the
        	// next frame.
        	game.resume();
		}
        visible = true;
        Log.i("lifecycle","show notify" + visible);
    }

    public void pauseGame() {
		if (game!=null) {
			game.pause();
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
        // Each mapped key sets its bit in both masks; unmapped keys go to the superclass, and its
        // result is returned.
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
        if (paramInt == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Release clears only heldKeys, so a press not yet consumed still reads true in
            // consumeKey.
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

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        super.onTouchEvent(paramMotionEvent);
        // The cast applies to getX() before the multiplication, so the fraction is dropped first;
        // at 480 dpi with maxDpi 240, x 1000.7 becomes 1000*240/480 = 500.
        int x = (int) paramMotionEvent.getX()*maxDpi/densityDpi;
        int y = (int) paramMotionEvent.getY()*maxDpi/densityDpi;
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press clears touchLatched and sets press, drag, first and last points to the
            // same spot; tapX/tapY go back to -1.
            touchLatched = false;
            pointerX = dragX = x;
            pointerY = dragY = y;
            tapX = tapY = -1;
            lastTouchX = firstTouchX = x;
            lastTouchY = firstTouchY = y;
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Release clears the press, drag and touchCoords, and records the release point in
            // tapX/tapY.
            pointerY = pointerX = dragX = dragY = touchCoords[0] = touchCoords[1] = -1;
            touchLatched = false;
            tapX = x;
            tapY = y;
            lastTouchX = lastTouchY = -1;
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // While latched, moves still clear the tap point and may seed the first/last points,
            // but leave the drag point and touchCoords unchanged.
            if (!touchLatched) {
                if (touchCoords[0] == -1) {
                    touchCoords[0] = x;
                }
                if (touchCoords[1] == -1) {
                    touchCoords[1] = y;
                }
                dragX = x;
                dragY = y;
            }
            tapX = tapY = -1;
            if (lastTouchX == -1 || lastTouchY == -1) {
                lastTouchX = firstTouchX = x;
                lastTouchY = firstTouchY = y;
            }
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View canvas, int visibility) {
        super.onVisibilityChanged(canvas, visibility);
        // The activity is notified only when the view becomes VISIBLE, not on other visibility
        // changes.
        if (visibility == View.VISIBLE) {
            activity.onCanvasVisible();
        }

    }

}
