package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Weex SDK (com.taobao.weex, not served): one rendered page. It keeps its
 * Context, hands activity pause/resume to the components that registered for them, and passes
 * events fired on its components to the page's listener (the JS side's part).
 */
public class WXSDKInstance {

    /**
     * Receives the events fired on this page's components.
     */
    public interface EventListener {
        void onEvent(String ref, String type, Map<String, Object> params);
    }

    private static int sNextId = 1;

    private final Context mContext;
    private final String mInstanceId;
    private final List<WXComponent> mActivityStateListeners = new ArrayList<>();
    private EventListener mEventListener;

    public WXSDKInstance(Context context) {
        mContext = context;
        synchronized (WXSDKInstance.class) {
            mInstanceId = String.valueOf(sNextId++);
        }
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerActivityStateListener(WXComponent component) {
        mActivityStateListeners.add(component);
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void onActivityPause() {
        for (WXComponent component : mActivityStateListeners) {
            component.onActivityPause();
        }
    }

    public void onActivityResume() {
        for (WXComponent component : mActivityStateListeners) {
            component.onActivityResume();
        }
    }

    void fireEvent(String ref, String type, Map<String, Object> params) {
        if (mEventListener != null) {
            mEventListener.onEvent(ref, type, params);
        }
    }
}
