package com.mivaro.mobile.mp.snview.svideo;

/**
 * 描述: 清晰度条目, value 为 PPTV 的 ft 值.
 */
public class LegibilityBean {

    private String name;
    private int value;
    private boolean vip;
    private boolean watch;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }
}
