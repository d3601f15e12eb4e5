/*
 * A WebView subclass that hosts captcha pages with JavaScript on and file access off, and hands
 * link navigations to external activities. It exposes Java objects to page scripts in two ways:
 * from API 17 through addJavascriptInterface, and below that by keeping them in a map and
 * injecting a generated script whose functions call prompt with a 'GtApp:' JSON command.
 * JsChromeClient.onJsPrompt sends those prompts to handlePrompt, which parses the command;
 * invokeJsMethod then calls the matching public method by reflection and confirms the prompt with
 * its result. The script is re-injected on page start, page finish, resource loads, history
 * updates, progress and title changes. Load errors and SSL errors go to the SnWebViewListener, and
 * so does page finish while callbackPending is set.
 */
package com.mivaro.captcha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnWebView extends WebView {

    /**
     * Numeric API level that guards the file-URL access setters, which exist from API 16.
     */
    private static final int JELLY_BEAN = 16;
    /**
     * API 17 以下通过 prompt 桥接的 JS 接口对象
     */
    private HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();

    /**
     * appendJsInterface emits no JS function for a method whose name is in this list.
     */
    private static final String[] OBJECT_METHOD_NAMES = { "getClass",
            "hashCode", "notify", "notifyAll", "equals", "toString", "wait" };

    /**
     * JS 脚本字符串，该字符串使用 addJsInterface 方法构造的
     */
    private String jsScript = null;

    private Context context;
    private SnWebViewListener listener;
    /**
     * Starts false, and while it stays false a finished page is not reported to the listener.
     */
    public boolean callbackPending = false;

    public interface SnWebViewListener {
        void onLoadError();

        void onPageLoaded(Boolean loadFail);
    }

    public SnWebView(Context context) {
        super(context);

        initWebView(context);
    }

    private void initWebView(Context context) {
        this.context = context;
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lets the page's viewport meta tag set the
        // layout width and fits the page to the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        // A fixed text zoom of 100 percent keeps the captcha layout independent of the system font
        // size setting.
        webSettings.setTextZoom(100);

        webSettings.setUseWideViewPort(true);

        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        onResume();

        // The super setters install the two inner clients, which drive the bridge re-injection and
        // the listener callbacks.
        super.setWebChromeClient(new JsChromeClient());
        super.setWebViewClient(new SnWebViewClient());

        applySecuritySettings(webSettings);
    }

    private void applySecuritySettings(WebSettings settings) {
        // Any Throwable raised while applying these settings is swallowed, so this step cannot
        // abort construction.
        try {
            removeBridgeInterfaces();

            settings.setAllowFileAccess(false);

            if (Build.VERSION.SDK_INT >= JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 这是一个hack，在 URI 包含改变时更新 JsInterface
     */
    private void refreshJsBridge(WebView view) {
        if (view instanceof SnWebView) {
            injectScript();
        }
    }

    /**
     * 移除已知有漏洞的接口
     */
    private void removeBridgeInterfaces() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    private class SnWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the page starts is sent out as an ACTION_VIEW intent for another
            // app to open, and returning true keeps this view on its current page. If no activity
            // can take the URL, the exception is dropped and nothing opens.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }

            return true;
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both error overloads notify the listener. The request-based one is called on API 23
            // and later and also reports subresource failures; the legacy one serves older
            // versions.
            if (listener != null)
                listener.onLoadError();

            super.onReceivedError(view, request, error);
        }

        public void onReceivedError(WebView webView, int errorCode,
                                    String description, final String failingUrl) {
            if (listener != null)
                listener.onLoadError();

            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        // SSL 错误时取消请求并通知监听器
        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler handler, SslError error) {

            // Cancelling refuses the certificate, so the page does not load, and the listener gets
            // the same onLoadError as for a network failure.
            handler.cancel();

            if (listener != null)
                listener.onLoadError();
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            // Runs for every resource, so the bridge script may be loaded many times per page; the
            // generated script skips any window object that already exists.
            refreshJsBridge(view);

            super.onLoadResource(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            refreshJsBridge(view);

            super.doUpdateVisitedHistory(view, url, isReload);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Log.i("GTWebView", "webview did start");
            refreshJsBridge(view);
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            // Here false means a successful load; failures go to onLoadError, and this class never
            // passes true.
            if (callbackPending && listener != null)
                listener.onPageLoaded(false);

            Log.i("GTWebView", "webview did finish");
            refreshJsBridge(view);

            super.onPageFinished(view, url);
        }
    }


    /**
     * Maps a JSON argument to the parameter type used for reflective lookup: Integer to int,
     * Boolean to boolean, and anything else to String. For example, args [3, true, "x"] look up
     * m(int, boolean, String). A JS number such as 1.5 arrives as a Double and maps to String, so
     * it needs a String overload.
     */
    private Class<?> toParamClass(Object obj) {
        Class<?> clz = obj.getClass();
        if (clz == Integer.class) {
            clz = int.class;
        } else if (clz == Boolean.class) {
            clz = boolean.class;
        } else {
            clz = String.class;
        }
        return clz;
    }

    private class JsChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            refreshJsBridge(view);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            refreshJsBridge(view);
        }

        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            // Prompts that handlePrompt does not claim fall through to the default prompt
            // handling.
            if ((view instanceof SnWebView)
                    && handlePrompt(view, url, message, defaultValue, result)) {
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    private boolean handlePrompt(WebView view, String url, String message,
                                 String defaultValue, JsPromptResult result) {
        if (message == null) {
            return false;
        }
        // The expected message is 'GtApp:' followed by JSON with obj, func and args, as the script
        // built in appendJsInterface produces. For example,
        // GtApp:{"obj":"bridge","func":"verify","args":["abc"]} calls verify(String) on the object
        // registered as bridge.
        String prefix = "GtApp:";
        if (!message.startsWith(prefix)) {
            // 只处理 JS bridge 调用
            return false;
        }
        String jsonCmd = message.substring(prefix.length());
        try {
            JSONObject json = new JSONObject(jsonCmd);
            String objName = json.getString("obj");
            String methodName = json.getString("func");
            // getJSONArray throws JSONException when args is missing or is not an array, and the
            // catch then cancels the prompt. An empty array leaves argArray null, so the lookup
            // targets a no-argument method.
            JSONArray args = json.getJSONArray("args");
            Object[] argArray = null;
            if (args != null) {
                int argCount = args.length();
                if (argCount > 0) {
                    argArray = new Object[argCount];
                    for (int i = 0; i < argArray.length; i++) {
                        argArray[i] = args.get(i);
                    }
                }
            }
            // When this returns false, control continues to the cancel below, and onJsPrompt then
            // falls back to default handling.
            if (invokeJsMethod(result, objName, methodName, argArray)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.cancel();
        return false;
    }

    private boolean invokeJsMethod(JsPromptResult result, String objName,
                                   String methodName, Object[] argArray) {
        boolean b = true;
        // Only objects registered through addJsInterface below API 17 are in this map; on newer
        // versions it stays empty and every call is cancelled.
        Object obj = jsInterfaces.get(objName);
        if (obj == null) {
            result.cancel();
            return false;
        }
        int argCount = 0;
        if (argArray != null) {
            argCount = argArray.length;
        }
        // Parameter types come from the runtime argument types, and getMethod matches public
        // methods, inherited ones included, only by exact declared types. For example, a JS number
        // 5 needs a method taking int, not Integer or long.
        Class<?>[] paramTypes = null;
        if (argCount > 0) {
            paramTypes = new Class<?>[argCount];
            for (int i = 0; i < paramTypes.length; i++) {
                paramTypes[i] = toParamClass(argArray[i]);
            }
        }
        try {
            Class<?> clz = obj.getClass();
            Method method = clz.getMethod(methodName, paramTypes);
            Object invokeRet = method.invoke(obj, argArray);
            // A null return, which includes every void method, confirms with an empty string; any
            // other value's toString becomes the value that prompt returns in JS.
            boolean isVoidReturn = invokeRet == null
                    || invokeRet.getClass() == void.class;
            String js = isVoidReturn ? "" : invokeRet.toString();
            result.confirm(js);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            b = false;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        if (!b) {
            result.cancel();
        }
        return b;
    }

    /**
     * Builds the script once, caches it in jsScript and reloads the cached string on later calls.
     * With no registered interfaces buildScript yields null, and loadUrl skips empty URLs, so
     * nothing runs.
     */
    private void injectScript() {
        if (!TextUtils.isEmpty(jsScript)) {
            loadScript();
        } else {
            jsScript = buildScript();
            loadScript();
        }
    }

    private String buildScript() {
        if (jsInterfaces.size() == 0) {
            jsScript = null;
            return null;
        }
        Iterator<Map.Entry<String, Object>> it = jsInterfaces.entrySet()
                .iterator();
        StringBuilder sb = new StringBuilder();
        // The javascript: URL runs this wrapped function in the current page, and the function
        // defines one window object per registered interface.
        sb.append("javascript:(function JsAddJavascriptInterface_(){");
        try {
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                appendJsInterface(entry.getKey(), entry.getValue(), sb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("})()");
        return sb.toString();
    }

    private void appendJsInterface(String jsInterfaceName, Object object,
                                   StringBuilder sb) {
        if (TextUtils.isEmpty(jsInterfaceName) || object == null || sb == null) {
            return;
        }
        Class<?> clz = object.getClass();
        // An existing window property with the same name is kept and only logged, so repeated
        // injections never replace an object already defined.
        sb.append("if(typeof(window.").append(jsInterfaceName).append(")!='");
        sb.append("undefined").append("'){");
        sb.append("    console.log('window." + jsInterfaceName
                + "_js_interface_name is exist!!');");
        sb.append("}else {");
        sb.append("    window.").append(jsInterfaceName).append("={");
        // getMethods lists every public method, inherited ones included, and only the names in
        // OBJECT_METHOD_NAMES are skipped. Overloads share a name, so in the object literal the
        // later entry replaces the earlier one.
        Method[] methods = clz.getMethods();
        for (Method method : methods) {
            String name = method.getName();
            if (isObjectMethod(name)) {
                // 跳过 Object 自带的方法
                continue;
            } else {
                sb.append("        ");
                // For verify(String, int) on interface bridge this emits
                // verify:function(arg0,arg1) { return
                // prompt('GtApp:'+JSON.stringify({obj:'bridge',func:'verify',args:[arg0,arg1]}));
                // }, and the return is written only when the Java method is non-void.
                sb.append(name).append(":function(");
                Class<?>[] paramTypes = method.getParameterTypes();
                int argCount = paramTypes.length;
                if (argCount > 0) {
                    // Joins arg0 through argN-1 with commas: the loop writes every name but the
                    // last with a trailing comma, then writes the last one alone.
                    for (int i = 0; i < argCount - 1; i++) {
                        sb.append("arg").append(i).append(",");
                    }
                    sb.append("arg").append(argCount - 1);
                }
                sb.append(") {");
                if (method.getReturnType() != void.class) {
                    sb.append("            return ");
                    sb.append("prompt('");
                } else {
                    sb.append("            prompt('");
                }
                sb.append("GtApp:");
                sb.append("'+");
                sb.append("JSON.stringify({");
                sb.append("obj").append(":'").append(jsInterfaceName)
                        .append("',");
                sb.append("func").append(":'").append(name).append("',");
                sb.append("args").append(":[");
                if (argCount > 0) {
                    for (int i = 0; i < argCount - 1; i++) {
                        sb.append("arg").append(i).append(",");
                    }
                    sb.append("arg").append(argCount - 1);
                }
                sb.append("]})");
                sb.append(");");
                // Every member ends with a comma, which leaves a trailing comma before the closing
                // brace; JavaScript object literals accept this.
                sb.append("        }, ");
            }
        }
        sb.append("    };");
        sb.append("}");
    }

    private void loadScript() {
        try {
            // Goes through the overridden loadUrl, so a null or empty script is ignored, and any
            // other exception is dropped.
            loadUrl(jsScript);
        } catch (Exception e) {
        }
    }

    private boolean isObjectMethod(String name) {
        for (String objMethod : OBJECT_METHOD_NAMES) {
            if (objMethod.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean isJsInterfaceSupported() {
        // From API 17 addJavascriptInterface exposes only methods annotated with
        // @JavascriptInterface, while the prompt bridge below that level exposes every public
        // method not excluded by name.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * 注册JS接口；API 17 以下通过 prompt 桥接实现
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object interfaceObj, String interfaceName) {
        // An empty name is ignored. Registering a name again replaces its map entry, but a cached
        // jsScript is not rebuilt until removeJsInterface clears it.
        if (TextUtils.isEmpty(interfaceName)) {
            return;
        }
        if (isJsInterfaceSupported()) {
            addJavascriptInterface(interfaceObj, interfaceName);
        } else {
            jsInterfaces.put(interfaceName, interfaceObj);
        }
    }

    public void removeJsInterface(String interfaceName) {
        if (isJsInterfaceSupported()) {
            removeJavascriptInterface(interfaceName);
        } else {
            // Clearing the cache forces a rebuild. The rebuilt script only adds names not yet on
            // window, so the JS object of a removed interface stays in the current page until the
            // page reloads.
            jsInterfaces.remove(interfaceName);
            jsScript = null;
            injectScript();
        }
    }

    @Override
    public void loadUrl(String uri) {
        // Null or empty URLs are ignored, which lets loadScript pass a null script without loading
        // anything.
        if (!TextUtils.isEmpty(uri)) {
            super.loadUrl(uri);
        }
    }

    public void setSnWebViewListener(SnWebViewListener listener) {
        this.listener = listener;
    }
}
