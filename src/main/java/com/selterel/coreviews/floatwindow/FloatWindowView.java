/*
 * This abstract view shows itself as an overlay window through WindowManager, while subclasses
 * supply the layout, the window parameters, click handling, and whether it may be dragged or snap
 * to a screen side. The constructor records orientation and screen size and builds the overlay
 * params. createWindow adds the view, updatePosition clamps and applies a position, and
 * removeWindow takes it off. When canMove is true, the view takes every touch: down records
 * offsets, move drags once past 8 px, and up snaps to a side or reports a click. The touch
 * handlers, configuration changes and updatePosition all share winParams, the in-view and
 * in-screen coordinates, and appWidth and appHeight.
 */
package com.selterel.coreviews.floatwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selterel.utils.android.Logger;
import com.selterel.utils.android.ScreenUtils;

/**
 * function:悬浮窗体的基类
 */
public abstract class FloatWindowView extends FrameLayout {

    /**
     * 悬浮窗体参数
     */
    protected WindowManager.LayoutParams winParams;
    /**
     * Holds the inflated layout with this view as its parent; it stays null when getLayoutId
     * returns 0, and initView is then skipped.
     */
    protected View rootView;
    /**
     * 是否靠左
     */
    protected boolean atLeft;
    /**
     * 是否处于横屏状态
     */
    protected boolean isLand;
    /**
     * 屏幕宽度
     */
    protected int appWidth;
    /**
     * 屏幕高度
     */
    protected int appHeight;

    /**
     * 是否处于移动状态
     */
    private boolean isMoved;
    /**
     * 按下时在悬浮窗体内的坐标
     */
    protected float xInView;
    protected float yInView;
    /**
     * 悬浮窗体坐标
     */
    public float xInScreen;
    /**
     * xInScreen minus xInView gives the window's left edge, which is the form updatePosition is
     * called with.
     */
    public float yInScreen;
    /**
     * The touch point inside the view at ACTION_DOWN, copied into xInView and yInView only when a
     * drag begins.
     */
    private float oldXInView, oldYInView;
    /**
     * 触摸坐标与悬浮窗体位置的偏移
     */
    private float deltaX;
    /**
     * deltaX and deltaY hold the gap between raw screen coordinates and the window's coordinate
     * space, measured at each ACTION_DOWN.
     */
    private float deltaY;
    /**
     * oldDeltaX and oldDeltaY hold the window position at ACTION_DOWN and serve as the reference
     * for the drag threshold.
     */
    private float oldDeltaX;
    private float oldDeltaY;
    /**
     * 处理快速点击的变量
     */
    private long lastClickTime;

    {
        // This initializer runs before every constructor body.
        atLeft = false;
        deltaX = 0;
        deltaY = 0;
        oldDeltaX = 0;
        oldDeltaY = 0;
        isMoved = false;
        lastClickTime = 0;
    }

    /**
     * getLayoutId and initView are called from this superclass constructor, so a subclass's own
     * field initializers have not yet run when they execute.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public FloatWindowView(Context context) {
        super(context);
        isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape uses the long side as the width; portrait uses the short side.
        appWidth = isLand ? ScreenUtils.getInstance().getLongSide() : ScreenUtils.getInstance().getShortSide();
        appHeight = isLand ? ScreenUtils.getInstance().getShortSide() : ScreenUtils.getInstance().getLongSide();
        //初始化参数
        winParams = getWindowParams();
        //初始化布局
        if (getLayoutId() != 0) {
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
            initView(rootView);
        }
    }

    /**
     * 创建悬浮窗口
     */
    public synchronized void createWindow(final boolean retry) {
        // Calls are synchronized with removeWindow on the same instance, and a view that is
        // already attached is left alone.
        Logger.error(">>>createWindow");
        try {
            WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            //如果添加过了，那么跳过
            if (winManager == null || ViewCompat.isAttachedToWindow(this)) {
                return;
            }
            //防止快速点击
            if (isFastClick(80)) {
                return;
            }
            //更新方向
            updateAppSize(getContext().getResources().getConfiguration());
            //更新悬浮框参数
            initParams();
            //尚未有父布局时才添加
            if(this.getParent() == null) {
                //添加悬浮窗口
                winManager.addView(this, winParams);
                //同步参数
                updatePosition(winParams.x, winParams.y);
            }
        } catch (Exception e) {
            // A failed add is retried once after 1 s on the calling thread's Looper; passing false
            // stops further retries.
            if (retry) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createWindow(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 更新悬浮框的位置
     *
     * @param newXInScreen 新的水平位置
     * @param newYInScreen 新的垂直位置
     */
    public void updatePosition(float newXInScreen, float newYInScreen) {
        //处理溢出
        if (newXInScreen + winParams.width > appWidth) {
            // For example, with appWidth 1080, width 200 and newX 950, 950+200 exceeds 1080, so x
            // becomes 880 and xInScreen is kept consistent with it.
            newXInScreen = appWidth - winParams.width;
            xInScreen = xInView + newXInScreen;
        }
        if (newYInScreen + winParams.height > appHeight) {
            newYInScreen = appHeight - winParams.height;
            yInScreen = yInView + newYInScreen;
        }
        // Negative positions clamp to 0, and the cast truncates fractions.
        winParams.x = newXInScreen < 0 ? 0 : (int) newXInScreen;
        winParams.y = newYInScreen < 0 ? 0 : (int) newYInScreen;
        // updateViewLayout throws IllegalArgumentException when the view is not currently added to
        // the window manager, and that case is only logged.
        try {
            WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            //重新绘制控件位置
            if (winManager != null) {
                winManager.updateViewLayout(this, winParams);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除悬浮窗口
     */
    public synchronized void removeWindow() {
        Logger.error(">>>removeWindow");
        WindowManager winMangager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The attach check avoids calling removeView on a view that was never added or is already
        // gone.
        if (winMangager != null
                && ViewCompat.isAttachedToWindow(this)) {
            winMangager.removeView(this);
        }
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    /**
     * 为悬浮窗体赋值
     */
    protected abstract void initParams();

    protected abstract void onWindowClick(boolean isOutside);


    /**
     * 是否是靠边式的悬浮窗
     */
    protected abstract boolean isBySide();

    /**
     * 是否可移动
     */
    protected abstract boolean canMove();



    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing moves unless the orientation actually flipped.
        if(!updateAppSize(newConfig)){
            return;
        }
        //更新位置
        if (isBySide()) {
            // A side window keeps its edge: left gives x=0, and right gives x=appWidth, which
            // updatePosition clamps to appWidth minus the width.
            if (atLeft) {
                xInScreen = xInView;
            } else {
                xInScreen = appWidth + xInView;
            }
        }
        if (ViewCompat.isAttachedToWindow(FloatWindowView.this)) {
            updatePosition((int) (xInScreen - xInView), (int) (yInScreen - yInView));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A movable window intercepts every touch, so children never see it and onTouchEvent
        // drives the drag.
        if (canMove()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    //手指的触发屏幕事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //  移动位置
        switch (event.getAction()) {
            //按下监听，并保存按下时坐标值
            case MotionEvent.ACTION_DOWN:
                doActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doActionUp(event);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                // Outside touches arrive because the params set FLAG_WATCH_OUTSIDE_TOUCH.
                onWindowClick(true);
                break;
        }
        // Returning true for a movable window keeps MOVE and UP events coming after DOWN.
        return super.onTouchEvent(event) || canMove();
    }

    /**
     * 按下事件
     */
    synchronized protected void doActionDown(MotionEvent event) {
        oldXInView = event.getX();
        oldYInView = event.getY();
        // For example, with rawY 300, getY 50 and winParams.y 200, deltaY is 50, the offset
        // between screen and window coordinates.
        deltaX = event.getRawX() - oldXInView - winParams.x;
        deltaY = event.getRawY() - oldYInView - winParams.y;
        oldDeltaX = winParams.x;
        oldDeltaY = winParams.y;
        Logger.error(">>>doActionDown ---yInView:" + yInView + " ---deltaY:" + deltaY + " ---oldDeltaY:" + oldDeltaY);
    }

    /**
     * 拖动事件
     *
     * @param event
     */
    synchronized protected void doActionMove(MotionEvent event) {
        // For example, starting from winParams.x 100, getX 20 and rawX 120 (deltaX 0), rawX 125
        // puts the origin at 105, which is under 8 px away, while rawX 130 gives 110 and starts
        // the drag.
        float newXInScreen = event.getRawX() - deltaX;
        float newYInScreen = event.getRawY() - deltaY;
        // The in-view offset is latched from ACTION_DOWN only until the drag starts.
        if (!isMoved) {
            xInView = oldXInView;
            yInView = oldYInView;
        }
        //当移动距离大于手指触屏精度时，认为是移动悬浮窗
        if (isMoved || (Math.abs(oldDeltaX - (newXInScreen - oldXInView)) > 8)
                || (Math.abs(oldDeltaY - (newYInScreen - oldYInView)) > 8)) {
            // A drag starts when the window would move more than 8 px on either axis, and once
            // started it follows every later move.
            isMoved = true;
            xInScreen = newXInScreen;
            yInScreen = newYInScreen;
            updatePosition(xInScreen - xInView, yInScreen - yInView);
        }
    }

    /**
     * 弹起事件
     *
     * @param event
     */
    synchronized protected void doActionUp(MotionEvent event) {
        Logger.error(">>>doActionUp:" + isMoved + " ---yInScreen:" + yInScreen);
        // A drag on a side window snaps to an edge on release; a plain tap skips this.
        if (isBySide() && isMoved) {
            //保证拖动的时候靠边
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
            xInScreen -= deltaX;
            yInScreen -= deltaY;
            // With appWidth 1080, a release at x 600 snaps right and one at 400 snaps left.
            if (xInScreen > appWidth / 2) {
                xInScreen = xInView + appWidth;
                atLeft = false;
            } else {
                xInScreen = xInView;
                atLeft = true;
            }
            updatePosition(xInScreen - xInView, yInScreen - yInView);
        }
        //如果不是移动事件，触发点击事件
        if (!isMoved && ViewCompat.isAttachedToWindow(this)) {
            // 点击事件
            onWindowClick(false);
        }
        // Resetting here makes the next gesture start as a possible click.
        isMoved = false;
    }

    /**
     * 更新appsize
     *
     * @param configuration newConfig
     * @return true 是长宽对调
     */
    private boolean updateAppSize(Configuration configuration) {
        // Returns true only when the orientation flipped, in which case width and height swap to
        // match.
        boolean newIsLand = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        Logger.error(">>>onConfigurationChanged + isLand:" + newIsLand);
        if (isLand != newIsLand) {
            isLand = newIsLand;
            appWidth = isLand ? ScreenUtils.getInstance().getLongSide() : ScreenUtils.getInstance().getShortSide();
            appHeight = isLand ? ScreenUtils.getInstance().getShortSide() : ScreenUtils.getInstance().getLongSide();
            return true;
        }
        return false;
    }

    /**
     * 避免快速点击 使用上次点击时刻的毫秒值相减来确定是否快速点击
     *
     * @param milliseconds 毫秒值判定是否快速点击
     */
    public boolean isFastClick(long milliseconds) {
        long time = System.currentTimeMillis();
        // lastClickTime is only updated on accepted calls, so rapid calls are measured from the
        // last accepted one.
        if ((time - lastClickTime) < milliseconds) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 创建悬浮窗口参数
     */
    @RequiresApi
    private WindowManager.LayoutParams getWindowParams() {
        // The overlay type depends on the SDK: below N it is TYPE_TOAST, from N up to O it is
        // TYPE_SYSTEM_ALERT, and from O on it is TYPE_APPLICATION_OVERLAY.
        int type = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : type;
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath; this constructor starts width
        // and height at MATCH_PARENT.
        return new WindowManager.LayoutParams(
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.RGBA_8888);
    }

}
