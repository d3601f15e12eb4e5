/*
 * Loads an H5 page from the test backend in WebViewActivity and calls its two JavaScript bridges
 * by reflection, as the page's scripts would. The first test calls the native bridge's exec with
 * the Share plugin. It checks that ShareActivity is started for a result, and that the result
 * returns to the page as a javascript: URL naming the callback. The second test hands over a share
 * declaration through the share bridge, then checks that the title bar menu's share entry starts
 * ShareActivity with the declared values. open and webView are shared steps: one launches the
 * screen, the other reaches the platform WebView inside its pull-to-refresh wrapper.
 */
package com.mivaro.mobile.snsoda.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.share.main.ShareActivity;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.ui.title.WebviewTitleBar;
import com.mivaro.mobile.ucwv.view.ptr.PullToRefreshWebview;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * H5 container: in WebViewActivity, the page's call of the Share plugin through the native bridge
 * (SNNativeBridge.exec) opens the share screen, and the share result goes back to the page's
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * Built without a member: these tests need only the served page.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void pageLoadsAndSharePluginAnswersThePage() throws Exception {
        // The page is served by the rule's own server, so its URL follows that server's base.
        String page = backend.server().getBaseUrl() + "h5/activity.html";
        WebViewActivity screen = open(page);
        // The shadow exposes the registered JavaScript interfaces and the last loaded URL.
        ShadowWebView browser = shadowOf(webView(screen));

        // The object the activity registered under the name the page's scripts use.
        Object bridge = browser.getJavascriptInterface("SNNativeBridge");
        // Looked up by signature and invoked reflectively, as the bridge's class is not known to
        // the test; setAccessible lets the call through even when that class is not public.
        java.lang.reflect.Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        // Arguments are plugin, action, callback id and a JSON array of the action's arguments:
        // title, description and page URL, then two further entries.
        exec.invoke(bridge,
                "Share", "callNativeShare", "cb7", "[\"Tea week\",\"All teas 20% off\",\"" + page + "\",\"\",\"1,2\"]");
        // Idling the main looper runs the work the call posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A for-result start, since the share result has to come back to this screen.
        Intent share = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Tea week", share.getStringExtra("title"));
        assertEquals(page, share.getStringExtra("webpageUrl"));

        // Plays ShareActivity finishing OK with its result extra; the screen has to route it back
        // to the plugin call.
        shadowOf(screen).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("wx_share_result", "shared"));
        // Runs the posted callback so the WebView has loaded the script URL before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // On failure the message shows the actual URL; the script must name callback cb7 and carry
        // the result value.
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl().startsWith("javascript:")
                && browser.getLastLoadedUrl().contains("cb7") && browser.getLastLoadedUrl().contains("shared"));
    }

    @Test
    public void titleBarMenuSharesWhatThePageDeclares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = backend.server().getBaseUrl() + "h5/activity.html";
        WebViewActivity screen = open(page);
        // the page's share declaration, as the script run on page finish hands it over
        Object bridge = shadowOf(webView(screen)).getJavascriptInterface("shareJsBridge");
        // Same reflective call as for the native bridge, but the parameters come in the order
        // title, URL, an empty entry, description.
        java.lang.reflect.Method declare = bridge.getClass().getMethod("getSuningShare", String.class, String.class, String.class, String.class);
        declare.setAccessible(true);
        // The declared URL differs from the page's own by ?from=share, so the assertion at the end
        // shows which one the menu used.
        declare.invoke(bridge, "Tea week", page + "?from=share", "", "All teas 20% off");

        ((WebviewTitleBar) screen.findViewById(R.id.webview_title_bar)).mBtnMenu.performClick();
        // The menu is a popup window whose content view holds one text view per entry.
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        android.view.View shareItem = null;
        // Every child is read as a TextView; the entry labelled Title is the one picked, and a
        // later match would replace an earlier one.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("Title".contentEquals(((android.widget.TextView) menu.getChildAt(i)).getText())) {
                shareItem = menu.getChildAt(i);
            }
        }
        assertNotNull("no share entry in the menu", shareItem);
        shareItem.performClick();
        // This start is read from the application's record rather than the activity's.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Tea week", share.getStringExtra("title"));
        // The declared URL, not the page's own, shows that the menu shared what the page declared.
        assertEquals(page + "?from=share", share.getStringExtra("webpageUrl"));
    }

    /** WebViewActivity with the page as its background, as an activity link opens it. */
    private static WebViewActivity open(String page) {
        // background carries the page to load and activityName the screen's name, the extras an
        // activity link sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("background", page).putExtra("activityName", "Activity");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static android.webkit.WebView webView(WebViewActivity screen) {
        // The pull-to-refresh view wraps a BusyWebView, whose first child is the platform WebView
        // the shadow works on.
        BusyWebView webView = ((PullToRefreshWebview) screen.findViewById(R.id.webview)).getContentView();
        return (android.webkit.WebView) webView.getChildAt(0);
    }
}
