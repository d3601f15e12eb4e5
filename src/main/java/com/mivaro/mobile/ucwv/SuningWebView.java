/*
 * Lets pages call native plugins. init registers a NativeBridge as SNNativeBridge, whose exec
 * posts each call to the UI thread. execPlugin then finds or creates the plugin for the service,
 * parses the JSON argument array and runs the action with a CallbackContext that answers the page.
 * Plugins are cached by service name until handleDestroy. Only one plugin at a time waits for an
 * activity result: startActivityForResult records it, and onActivityResult hands the result over
 * once. The OnVideoFullScreenListener is only stored here for a chrome client to read.
 */
package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web view: pages call native plugins through window.SNNativeBridge.exec(service,
 * action, callbackId, argsJson); the view keeps one plugin per service, hands activity results
 * to the plugin that started the activity, and reports full-screen video to its listener.
 */
public class SuningWebView extends WebView {

    public interface OnVideoFullScreenListener {
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * One plugin instance per service name, created on first use in execPlugin and kept until
     * handleDestroy.
     */
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    /**
     * The plugin waiting for an activity result; a second startActivityForResult before the result
     * arrives replaces it, so only the later plugin receives a result.
     */
    private Plugin activityResultPlugin;
    private SNPluginInterface pluginInterface;
    private OnVideoFullScreenListener onVideoFullScreenListener;

    public SuningWebView(Context context) {
        super(context);
        init();
    }

    public SuningWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new NativeBridge(), "SNNativeBridge");
    }

    public Activity getActivity() {
        // Assumes the view was built with an Activity context; any other context makes this cast
        // throw ClassCastException.
        return (Activity) getContext();
    }

    public void setPluginInterface(SNPluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    public SNPluginInterface getPluginInterface() {
        return pluginInterface;
    }

    public void setOnVideoFullScreenListener(OnVideoFullScreenListener listener) {
        this.onVideoFullScreenListener = listener;
    }

    public OnVideoFullScreenListener getOnVideoFullScreenListener() {
        return onVideoFullScreenListener;
    }

    /**
     * Starts the activity for the plugin; its result comes back through onActivityResult.
     */
    public void startActivityForResult(Plugin plugin, Intent intent, int requestCode) {
        activityResultPlugin = plugin;
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before dispatch, so each recorded plugin gets one result; the request code is
        // passed through unchecked to the last plugin that started an activity.
        Plugin plugin = activityResultPlugin;
        activityResultPlugin = null;
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs the action on the service's plugin; an unknown service or action answers the page
     * with an error.
     */
    public void execPlugin(String service, String action, String callbackId, String args) {
        // Created first so that even an unknown service can be answered through its callbackId.
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        Plugin plugin = plugins.get(service);
        if (plugin == null) {
            // A new plugin is initialized with this view and its current plugin interface before
            // it is cached, so initialize runs once per service.
            plugin = PluginExposeManager.newInstance().createPlugin(service);
            if (plugin == null) {
                callbackContext.error("no plugin " + service);
                return;
            }
            plugin.initialize(this);
            plugins.put(service, plugin);
        }
        try {
            // Null or empty args become an empty array; any other text must be a JSON array, e.g.
            // ["a",1] gives two arguments, while {} throws and is answered as an error.
            JSONArray arguments = args == null || args.length() == 0 ? new JSONArray() : new JSONArray(args);
            // A false return means the plugin has no such action; only JSONException is caught
            // here.
            if (!plugin.execute(action, arguments, callbackContext)) {
                callbackContext.error("no action " + service + "." + action);
            }
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Lets the plugins go; call before destroy().
     */
    public void handleDestroy() {
        // Each plugin gets onDestroy before the map is cleared; a later exec would create fresh
        // plugins.
        for (Plugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
        activityResultPlugin = null;
    }

    private class NativeBridge {
        @android.webkit.JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String args) {
            // JavaScript interface methods are not called on the UI thread, so the call is posted
            // to it before plugins or the view are touched.
            post(new Runnable() {
                @Override
                public void run() {
                    execPlugin(service, action, callbackId, args);
                }
            });
        }
    }
}
