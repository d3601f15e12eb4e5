/*
 * Exposes a label container to React Native that forwards its taps to another control. On a tap, a
 * target is found by the id in the sfor prop, searched from the React root view of the current
 * activity. When no id is set, FindViewUtil instead searches the label itself for a Checkbox,
 * SRadio, SButton or SSwitch. If a target is found, its performClick runs, and a click event is
 * then sent to JavaScript.
 */
package com.mivaro.mobile.mp.snview.lable;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.snmodule.common.FindViewUtil;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.checkbox.Checkbox;
import com.mivaro.mobile.mp.snview.sbutton.SButton;
import com.mivaro.mobile.mp.snview.sradio.SRadio;
import com.mivaro.mobile.mp.snview.sswitch.SSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理label事件
 */

public class LableManager extends SBaseViewGroupManager<Lable> {
    private static final String REACT_CLASS = "SMPLabel";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Lable createViewInstance(ThemedReactContext reactContext) {
        Lable lable = new Lable(reactContext);
        return lable;
    }

    @ReactProp(name = "sfor")
    public void setForStr(Lable view, String forStr) {
        view.setForId(forStr);
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, final Lable view) {
        super.addEventEmitters(reactContext, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick((Lable) v);
                sendCliclEvent2Js(v);
            }
        });
        // The touch listener returns false, so the touch is not consumed and the view's normal
        // touch handling, including click handling, still runs; this listener acts only on
        // ACTION_UP.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleClick((Lable) v);
                    sendCliclEvent2Js(v);
                }
                return false;
            }
        });
    }

    private void handleClick(Lable lable) {
        View supportBindView;
        String forId = lable.getForId();
        // TextUtils.isEmpty treats null and empty alike, so a missing sfor falls back to searching
        // the label's own subtree.
        if (!TextUtils.isEmpty(forId)) {
            supportBindView = FindViewUtil.findView(
                    SMPContext.getPreLoadReactActivity((ReactContext) lable.getContext()).getReactRootView(), forId);
        } else {
            List<Class> supportBindClassList = new ArrayList<>();
            supportBindClassList.add(Checkbox.class);
            supportBindClassList.add(SRadio.class);
            supportBindClassList.add(SButton.class);
            supportBindClassList.add(SSwitch.class);
            supportBindView = FindViewUtil.findView(lable, supportBindClassList);
        }
        // If no view matches, no other control is clicked, though the caller still sends its click
        // event to JavaScript.
        if (supportBindView != null) {
            supportBindView.performClick();
        }
    }

    /**
     * Checks the same four view types that the fallback search in handleClick looks for.
     */
    private boolean isSupportBind(View view) {
        if (view instanceof Checkbox
                || view instanceof SRadio
                || view instanceof SButton
                || view instanceof SSwitch) {
            return true;
        }
        return false;
    }
}
