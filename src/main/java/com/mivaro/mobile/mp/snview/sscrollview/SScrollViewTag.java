/*
 * Holds one SMPScrollView's settings and pending scroll target, which SScrollViewManager reads and
 * writes through the view's tag; it has plain fields with getters and setters.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * SMPScrollView 组件存储的tag
 */
public class SScrollViewTag extends SBaseViewTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 平滑滚动
     */
    private boolean useScrollAnimation;
    /**
     * 回到顶部
     */
    private boolean autoBackTop;
    /**
     * 向下滚动的Y值
     */
    private int positionY;
    /**
     * 向右滚动的X值
     */
    private int positionX;
    /**
     * 子控件ID
     */
    private String desChildViewId;
    /**
     * 是否设置了 scrollTop
     */
    private boolean hasScrollTop;
    /**
     * js渲染完成
     */
    private boolean isJsRenderOver;
    /**
     * 滚动延迟时间
     */
    private int scrollDelayTime = 500;

    public boolean isUseScrollAnimation() {
        return useScrollAnimation;
    }

    public void setUseScrollAnimation(boolean useScrollAnimation) {
        this.useScrollAnimation = useScrollAnimation;
    }

    public boolean isAutoBackTop() {
        return autoBackTop;
    }

    public void setAutoBackTop(boolean autoBackTop) {
        this.autoBackTop = autoBackTop;
    }

    /**
     * When true, the scrollTop and scrollIntoView setters scroll without their first delay; the
     * manager clears it after every scroll.
     */
    public boolean isJsRenderOver() {
        return isJsRenderOver;
    }

    public void setJsRenderOver(boolean jsRenderOver) {
        isJsRenderOver = jsRenderOver;
    }

    /**
     * In milliseconds; it starts at 500 and the manager lowers it to 10 after the first scroll.
     */
    public int getScrollDelayTime() {
        return scrollDelayTime;
    }

    public void setScrollDelayTime(int scrollDelayTime) {
        this.scrollDelayTime = scrollDelayTime;
    }

    /**
     * In dp; the manager converts it to pixels only when it scrolls.
     */
    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public boolean isHasScrollTop() {
        return hasScrollTop;
    }

    public void setHasScrollTop(boolean hasScrollTop) {
        this.hasScrollTop = hasScrollTop;
    }

    /**
     * When non-empty, it takes precedence over positionY.
     */
    public String getDesChildViewId() {
        return desChildViewId;
    }

    public void setDesChildViewId(String desChildViewId) {
        this.desChildViewId = desChildViewId;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }
}
