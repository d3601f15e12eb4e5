/*
 * View tag holding the text-indent, in pixels, that TextViewManager writes in setTextIndent and
 * reads back in updateExtraData.
 */
package com.mivaro.mobile.mp.snview.text;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/***
 * 文字模块使用的view tag
 */
public class TextViewTag extends SBaseViewTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float textIndent;

    public float getTextIndent() {
        return textIndent;
    }

    public void setTextIndent(float textIndent) {
        this.textIndent = textIndent;
    }
}
