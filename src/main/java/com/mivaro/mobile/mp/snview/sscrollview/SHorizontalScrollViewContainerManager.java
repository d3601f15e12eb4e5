/*
 * Registers the React Native horizontal scroll content container under the name
 * SMPHorizontalScrollContainerView. Views are created through the base manager, and each one is
 * tagged with its own new SBaseViewTag before being returned.
 */
package com.mivaro.mobile.mp.snview.sscrollview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseReactHorizontalScrollContainerViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

public class SHorizontalScrollViewContainerManager extends SBaseReactHorizontalScrollContainerViewManager {

    private static final String REACT_CLASS = "SMPHorizontalScrollContainerView";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReactHorizontalScrollContainerView createViewInstance(ThemedReactContext reactContext) {
        // A supported PatchProxy result is returned as the view directly, and the tagging step
        // below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this,
                changeQuickRedirect, false, 9943, new Class[]{ThemedReactContext.class}, ReactHorizontalScrollContainerView.class);

        if (proxyResult.isSupported) {
            return (ReactHorizontalScrollContainerView) proxyResult.result;
        }

        ReactHorizontalScrollContainerView scrollContainerView = super.createViewInstance(reactContext);
        // setTag replaces any tag set during base creation, so each instance carries a fresh,
        // unshared SBaseViewTag.
        scrollContainerView.setTag(new SBaseViewTag());
        return scrollContainerView;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
