package com.mivaro.mobile.ucwv.plugin;

import android.content.Intent;

import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SuningWebView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A native service a page calls by name: the web view creates it on first use, initializes it
 * and hands it each action with its arguments.
 */
public abstract class Plugin {
    protected SuningWebView mWebviewInterface;
    protected SNPluginInterface mPluginInterface;

    public void initialize(SuningWebView webView) {
        mWebviewInterface = webView;
        mPluginInterface = webView.getPluginInterface();
        pluginInitialize();
    }

    public void pluginInitialize() {
    }

    /**
     * False when the plugin has no such action.
     */
    public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
