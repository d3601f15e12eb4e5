/*
 * Runs the captcha dialog end to end. SnCaptchaApp is pointed at a page served by BackendServer,
 * and the dialog's WebView loads it with the app id and environment as query parameters. The test
 * then plays the page's part by calling the bridge the WebView registered under "SnCaptcha", using
 * the token found in the page's own source. A failed verdict leaves the dialog open. A passing one
 * closes it, and the listener sees success, the result and close in that order.
 */
package com.mivaro.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SnCaptchaAppTest {
    @Test
    public void pageVerdictReachesListenerAndClosesDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackendServer server = BackendServer.start();
        SnCaptchaApp.captchaUrl = server.getBaseUrl() + "captcha.html";
        final List<String> events = new ArrayList<>();
        // The "token-1" and "sit" passed to init reappear as appId and env in the loaded URL
        // checked below.
        SnCaptchaApp.getInstance().init(activity, "token-1", 0, 0, "sit");
        SnCaptchaApp.getInstance().setDialogTextView("checking", "environment ok");
        SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
            public void snDialogReady() { events.add("ready"); }
            public void snDialogOnError() { events.add("error"); }
            public void snDialogSuccess() { events.add("success"); }
            public void snDialogClose() { events.add("close"); }
            public void snCancelDialog() { events.add("cancel"); }
            public void snGetDialogResult(String result) { events.add("result:" + result); }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The view tree is walked by index: the layout's first child holds the title text at 1 and
        // the WebView at 3, so reordering the dialog's children breaks these lookups.
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) layout.getChildAt(0);
        assertEquals("checking", ((android.widget.TextView) content.getChildAt(1)).getText().toString());
        ShadowWebView web = Shadows.shadowOf((SnWebView) content.getChildAt(3));
        String pageUrl = web.getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "captcha.html?appId=token-1&env=sit", pageUrl);
        // the page passes the check with the token it names (the WebView's script engine is the
        // device's part, so the page's call is made here)
        String page = new String(readAll(new URL(pageUrl).openStream()), "UTF-8");
        // The server is stopped once the page is read; everything after this works on the bridge
        // alone.
        server.stop();
        // Group 1 captures the token between the quotes of the page's passing call, without the
        // quotes themselves.
        Matcher call = Pattern.compile("SnCaptcha\\.verifyResult\\(true,'([^']+)'\\)").matcher(page);
        assertTrue(page, call.find());

        Object bridge = web.getJavascriptInterface("SnCaptcha");
        Method verify = bridge.getClass().getMethod("verifyResult", boolean.class, String.class);
        // The bridge's class need not be public, so access checks are lifted before invoking
        // through reflection.
        verify.setAccessible(true);
        verify.invoke(bridge, false, "");
        // Runs the tasks queued on the main looper so that the verdict's effect on the dialog is
        // visible before the assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        verify.invoke(bridge, true, call.group(1));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The failed call added no event, so only the passing call's three events appear, in this
        // order.
        assertEquals("[success, result:" + call.group(1) + ", close]", events.toString());
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes it and returns all
     * bytes read.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
