/*
 * Injects page scripts for web performance collection into a system android.webkit WebView and,
 * below API 17 (JELLY_BEAN_MR1), relays JSON messages that page scripts send through the
 * JavaScript prompt dialog to an SNJavaScriptBridge. Each title callback while collection is
 * enabled loads imageload.js. On older devices addJavascriptInterface.js is loaded first.
 * onJsPrompt parses bridge-tagged prompts and calls the matching bridge method on the receiver
 * installed with setBridge. On API 17 and above JSWebViewClient.init registers the bridge
 * directly, so prompts keep their default handling.
 */
package com.mivaro.statistics.tools;

import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.beans.JsBridgeMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class JSWebChromeClient extends WebChromeClient {
    /**
     * Static patch hook passed to every PatchProxy.proxy call of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setBridge; while null, bridge-tagged prompts are not consumed.
     */
    private SNJavaScriptBridge bridge;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // If a patch supports this call, it has run and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 40908,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onReceivedTitle(view, title);
        StatisticsLog.logDebugMessage("onReceivedTitle time: " + TimeUtils.getCurrentTime());
        /**
         * Called when the document title become visible.
         * This usually(通常) happens before the WebViewClient#onPageFinished callback is called.
         */
        if (TimeUtils.isWebViewCollectEnabled()) {

            // Older devices have no registered bridge object, so the prompt-based helper script
            // runs before imageload.js.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String addFuncCommand = TimeUtils.loadJsScript(view.getContext(), "addJavascriptInterface.js");
                view.loadUrl(addFuncCommand);
            }

            // Nothing stops this from running again on a later title change of the same page.
            String jsStr = TimeUtils.loadJsScript(view.getContext(), "imageload.js");
            view.loadUrl(jsStr);
        }

    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The patch result is unboxed as this callback's boolean return value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, defaultValue, result}, this,
                changeQuickRedirect, false, 40909,
                new Class[]{WebView.class, String.class, String.class, String.class, JsPromptResult.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // API 17 and above calls the bridge object directly, leaving prompts untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            try {
                // Messages must be JSON objects whose tag is "snJsBridge". Other tags and non-JSON
                // text get default handling. For example,
                // {"tag":"snJsBridge","mothedName":"onSaveResult","webviewKey":"k"} calls
                // bridge.onSaveResult("k").
                JSONObject snJsBridge = new JSONObject(message);
                String tag = snJsBridge.getString("tag");
                if ("snJsBridge".equals(tag)) {
                    // The value is compared with JsBridgeMethod constant names exactly, under the
                    // key spelled mothedName.
                    String mothedName = snJsBridge.getString("mothedName");


                    // Checked only after the tag matched, so with no receiver the message still
                    // reaches the default handler.
                    if (bridge == null) {
                        return super.onJsPrompt(view, url, message, defaultValue, result);
                    }

                    if (JsBridgeMethod.onPushPageData.name().equals(mothedName)) {
                        // A missing key makes getString throw, skipping the bridge call and
                        // falling to the JSONException handler.
                        String webviewKey = snJsBridge.getString("webviewKey");
                        String pageUrl = snJsBridge.getString("pageUrl");
                        String timingData = snJsBridge.getString("timingData");
                        bridge.onPushPageData(webviewKey, pageUrl, timingData);

                    } else if (JsBridgeMethod.onPushResData.name().equals(mothedName)) {
                        String webviewKey = snJsBridge.getString("webviewKey");
                        String pageUrl = snJsBridge.getString("pageUrl");
                        String timingData = snJsBridge.getString("timingData");
                        bridge.onPushResData(webviewKey, pageUrl, timingData);
                    } else if (JsBridgeMethod.onSaveResult.name().equals(mothedName)) {
                        String webviewKey = snJsBridge.getString("webviewKey");
                        bridge.onSaveResult(webviewKey);
                    } else if (JsBridgeMethod.onCollectJsError.name().equals(mothedName)) {
                        String webviewKey = snJsBridge.getString("webviewKey");
                        String filename = snJsBridge.getString("filename");
                        String msg = snJsBridge.getString("msg");
                        String lineno = snJsBridge.getString("lineno");
                        String colno = snJsBridge.getString("colno");
                        String href = snJsBridge.getString("href");
                        String stacks = snJsBridge.getString("stacks");
                        bridge.onCollectJsError(webviewKey, filename, msg, lineno, colno, href, stacks);
                    } else if (JsBridgeMethod.logDebug.name().equals(mothedName)) {
                        String debug = snJsBridge.getString("debug");
                        bridge.logDebug(debug);
                    } else if (JsBridgeMethod.onPushAjaxData.name().equals(mothedName)) {
                        String webviewKey = snJsBridge.getString("webviewKey");
                        String pageUrl = snJsBridge.getString("pageUrl");
                        String timingData = snJsBridge.getString("timingData");
                        // Accepts a boolean or the strings "true"/"false"; anything else throws.
                        boolean isSampling = snJsBridge.getBoolean("isSampling");
                        bridge.onPushAjaxData(webviewKey, pageUrl, timingData, isSampling);
                    }
                    // An unmatched method name ends here too, so the prompt is confirmed and
                    // consumed without a bridge call.
                    result.confirm();
                    return true;

                } else {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            } catch (JSONException e) {
                StatisticsLog.logErrorMessage("JSWebChromeClient onJsPrompt:JSONException, " + e.getMessage());
                return super.onJsPrompt(view, url, message, defaultValue, result);
            } catch (Exception e) {
                StatisticsLog.logErrorMessage("JSWebChromeClient onJsPrompt:Exception, " + e.getMessage());
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }

    /**
     * Pass the bridge from JSWebViewClient.getBridge after init.
     */
    public final void setBridge(SNJavaScriptBridge bridge) {
        this.bridge = bridge;
    }
}
