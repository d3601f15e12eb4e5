/*
 * Manages the SMPNavigator component for React Native. Each instance is a plain ReactViewGroup
 * tagged with a fresh SBaseViewTag, and all other behaviour is inherited from
 * SBaseReactViewManager.
 */
package com.mivaro.mobile.mp.snview.snavigator;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;
import com.mivaro.mobile.mp.snview.base.SBaseReactViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

public class SNavigatorManager extends SBaseReactViewManager {

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext context) {
        ReactViewGroup mReactViewGroup = new ReactViewGroup(context);
        // Each view gets its own tag object, so no tag state is shared between instances.
        mReactViewGroup.setTag(new SBaseViewTag());
        return mReactViewGroup;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private static final String REACT_CLASS = "SMPNavigator";

}
