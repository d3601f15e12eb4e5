/*
 * Contract for asking whether a page opens the status bar, and for reading and setting the bar's
 * color.
 */
package cn.calvavel.sdk.react.base;

/**
 * 颜色栏状态的pre接口
 */
public interface SystemBar {
    /**
     * 是否开启状态栏
     * @return
     */
    public boolean isOpenSystemBar();
    public int getSystemBarColor();
    public void setSystemBarColor(int color);
}
