/*
 * Registers the stock virtual text view manager under the name SMPVirtualTextView; apart from that
 * name, all behaviour comes from ReactVirtualTextViewManager.
 */
package com.mivaro.mobile.mp.snview.text;

import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.views.text.ReactVirtualTextViewManager;
import com.meituan.robust.ChangeQuickRedirect;

@ReactModule(name = VirtualTextViewManager.REACT_CLASS)
public class VirtualTextViewManager extends ReactVirtualTextViewManager {
    /**
     * Shared by the ReactModule annotation and getName so both report the same name.
     */
    @VisibleForTesting
    public static final String REACT_CLASS = "SMPVirtualTextView";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
