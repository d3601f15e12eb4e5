package com.mivaro.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SnCaptchaAppTest {
    @Test
    public void pageVerdictReachesListenerAndClosesDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnCaptchaApp.captchaUrl = "http://127.0.0.1:8080/captcha.html";
        final List<String> events = new ArrayList<>();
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
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) layout.getChildAt(0);
        assertEquals("checking", ((android.widget.TextView) content.getChildAt(1)).getText().toString());
        ShadowWebView web = Shadows.shadowOf((SnWebView) content.getChildAt(3));
        assertEquals("http://127.0.0.1:8080/captcha.html?appId=token-1&env=sit", web.getLastLoadedUrl());

        Object bridge = web.getJavascriptInterface("SnCaptcha");
        Method verify = bridge.getClass().getMethod("verifyResult", boolean.class, String.class);
        verify.setAccessible(true);
        verify.invoke(bridge, false, "");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        verify.invoke(bridge, true, "validate-abc");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[success, result:validate-abc, close]", events.toString());
    }
}
