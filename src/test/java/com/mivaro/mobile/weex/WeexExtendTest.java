/*
 * Checks the app's Weex extensions through the Weex engine: modules and components are created by
 * the names JS uses, and their callbacks and events are collected in lists. The Weex request queue
 * is also run against a BackendServer of its own. The first test relies on the app's start having
 * registered those names. The second test needs no app setup and stops the server it started in a
 * finally block.
 */
package com.mivaro.mobile.weex;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.weex.extend.module.AppInfoModule;
import com.mivaro.mobile.weex.extend.module.UrlOpenModule;
import com.mivaro.mobile.weex.https.RequestManager;
import com.mivaro.mobile.weex.https.RequestTask;
import com.mivaro.mobile.weex.https.WXRequestListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Weex modules and components, registered with the Weex engine and created by
 * the names JS uses; the Weex https request queue against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexExtendTest {

    @Test
    public void registeredModulesAndComponentsWork() throws Exception {
        // registered by the app's start (SuningApplication)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One SDK instance serves every module and component below; its event listener collects
        // the div's events.
        WXSDKInstance instance = new WXSDKInstance(activity);

        AppInfoModule appInfo = (AppInfoModule) WXSDKEngine.createModule("appInfo", instance);
        // All callbacks go into one list, so each result is read at the index of the call that
        // produced it.
        final List<Object> results = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                results.add(data);
            }
        };
        appInfo.getAppInfo(callback);
        // Values come back as strings in a map, the form JS receives.
        assertEquals("1.0", ((Map) results.get(0)).get("versionName"));
        // The app's own package is installed, so the answer is "true".
        appInfo.checkInstall(activity.getPackageName(), callback);
        assertEquals("true", ((Map) results.get(1)).get("result"));
        appInfo.checkInstall("com.example.not.installed", callback);
        assertEquals("false", ((Map) results.get(2)).get("result"));

        UrlOpenModule urlOpen = (UrlOpenModule) WXSDKEngine.createModule("urlOpen", instance);
        // A URL without a scheme; the module opens it as http.
        urlOpen.openURL("//m.example/store?id=7");
        // Read from the activity the instance was made with.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://m.example/store?id=7", opened.getDataString());

        // the div hears the activity and fires the events JS listens to
        final List<String> events = new ArrayList<>();
        // Records each fired event as ref:type.
        instance.setEventListener((ref, type, params) -> events.add(ref + ":" + type));
        WXDomObject div = new WXDomObject("div-1");
        // Only pause is listened to, so the resume below should fire nothing.
        div.getEvents().add("pause");
        WXSDKEngine.createComponent("activityEventDiv", instance, div, null);
        instance.onActivityPause();
        instance.onActivityResume();
        // Pause then resume gives exactly one event, the div's pause.
        assertEquals(1, events.size());
        assertEquals("div-1:pause", events.get(0));

        WXComponent text = WXSDKEngine.createComponent("linkText", instance, new WXDomObject("text-1"), null);
        // linkText's host view is a TextView.
        assertTrue(text.getHostView() instanceof TextView);
    }

    @Test
    public void requestQueueReportsSuccessAndErrors() throws Exception {
        // Started here and stopped in finally, since this class has no rule.
        BackendServer server = BackendServer.start();
        try {
            final List<String> outcomes = new ArrayList<>();
            WXRequestListener listener = new WXRequestListener() {
                @Override
                public void onSuccess(RequestTask task) {
                    // The body bytes read as text, so the assertion can match the body's start.
                    outcomes.add("success " + new String(task.response.body));
                }

                @Override
                public void onError(RequestTask task) {
                    // -1 stands for an error that came without a response.
                    outcomes.add("error " + (task.response == null ? -1 : task.response.statusCode));
                }

                @Override
                public void onCancel(RequestTask task) {
                    outcomes.add("cancel");
                }
            };
            RequestTask found = new RequestTask();
            // A path the server answers, with a body starting with code 0 and naming Coupon Wall.
            found.url = server.getBaseUrl() + "snmps-web/program/infoNew_8c4d2b6a1e9f47d3b5a0c7e2f1d3b4a9__android-1.2.1.htm";
            found.listener = listener;
            RequestTask missing = new RequestTask();
            // A path the server does not have, expected to come back as a 404 error.
            missing.url = server.getBaseUrl() + "snmps-web/program/package_8c4d2b6a1e9f47d3b5a0c7e2f1d3b4a9_1.zip";
            missing.listener = listener;
            RequestManager.getInstance().send(found);
            RequestManager.getInstance().send(missing);
            // Requests complete asynchronously; the wait ends once both have reported.
            waitFor(() -> outcomes.size() >= 2);
            // Exactly two outcomes: each request reports once.
            assertEquals(2, outcomes.size());
            assertTrue(outcomes.get(0), outcomes.get(0).startsWith("success {\"code\":0"));
            assertTrue(outcomes.get(0).contains("Coupon Wall"));
            assertEquals("error 404", outcomes.get(1));
        } finally {
            // Stopped even when an assertion fails, so the server's port is freed.
            server.stop();
        }
    }
}
