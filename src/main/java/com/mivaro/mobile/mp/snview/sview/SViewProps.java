/*
 * Holds per-view hover settings and a form type on top of SBaseViewTag. SViewManager's prop
 * setters fill the hover values, and its long-click listener reads hasHoverClass and the stay
 * time. Each field keeps its Java default (false, 0 or null) until its setter runs, so hover
 * timings are 0 only until the manager applies its prop defaults.
 */
package com.mivaro.mobile.mp.snview.sview;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

public class SViewProps extends SBaseViewTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and also exposed through getFormType and setFormType, so it can be written either
     * directly or through the setter.
     */
    public String formType;
    private boolean hasHoverClass;
    private int mHoverStartTime;
    private int mHoverStayTime;
    private boolean mHoverStopPropagation;

    public boolean isHasHoverClass() {
        return this.hasHoverClass;
    }

    public void setHasHoverClass(boolean hasHoverClass) {
        this.hasHoverClass = hasHoverClass;
    }

    public int getHoverStartTime() {
        return this.mHoverStartTime;
    }

    public void setHoverStartTime(int hoverStartTime) {
        this.mHoverStartTime = hoverStartTime;
    }

    public int getHoverStayTime() {
        return this.mHoverStayTime;
    }

    public void setHoverStayTime(int hoverStayTime) {
        this.mHoverStayTime = hoverStayTime;
    }

    public boolean isHoverStopPropagation() {
        return this.mHoverStopPropagation;
    }

    public void setHoverStopPropagation(boolean hoverStopPropagation) {
        this.mHoverStopPropagation = hoverStopPropagation;
    }

    public String getFormType() {
        return this.formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }
}
