/*
 * Initialises the mini-program manager for Robolectric tests with exit, user, networking and
 * payment bridges, each answering at once from fixed values or this class's static fields. The
 * bridges and the tests share three static fields: the user bridge reads and sets loggedIn, the
 * exit listener counts into exits, and the networking bridge appends each request it wraps to
 * calls. initialize must run before a test creates modules that go through the manager. It resets
 * only the manager's singleton, and leaves loggedIn, exits and calls as earlier tests left them.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivaro.mobile.mp.snmodule.exitsnmp.ExitListener;
import com.mivaro.mobile.mp.snmodule.network.NetworkingInterface;
import com.mivaro.mobile.mp.snmodule.network.ResponseListener;
import com.mivaro.mobile.mp.snmodule.pay.PayInterface;
import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;
import com.mivaro.mobile.mp.snmodule.user.UserInterface;
import com.mivaro.mobile.mp.snmodule.user.callback.GetUserInfoCallback;
import com.mivaro.mobile.mp.snmodule.user.callback.LoginCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The host app's part in the mini-program tests: SMPManager is initialised for each test (a new process) with
 * host bridges that answer like the app's (login state from a flag, payments unpaid).
 */
final class SMPTestHost {

    /**
     * Read by isLogin; login sets it to true, and nothing in this class sets it back to false.
     */
    static boolean loggedIn;
    /**
     * Incremented on each exited call from the exit listener.
     */
    static int exits;
    /** Requests the mini programs made through the host's networking. */
    static final List<Request> calls = new ArrayList<>();

    private SMPTestHost() {
    }

    static void initialize(Application app) {
        // each test runs as a new process, and this host's bridges replace those the app's start gave
        try {
            // The singleton field is cleared by reflection, with null as the target because the
            // field is static, so getInstance below does not return a manager an earlier
            // initialisation left in this process.
            Field instance = SMPManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or inaccessible field fails the run here instead of letting the old
            // manager be reused.
            throw new AssertionError(e);
        }
        // the device's part: the folder of the app's native libraries (none are loaded here)
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            // Only an absent path is replaced, so a directory the runtime already supplies is
            // kept.
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        }
        SMPManager.getInstance().initialize(app, new SMPConfig.Builder()
                .setEnvironment("prd")
                .setExitListener(new ExitListener() {
                    @Override
                    public void exited() {
                        exits++;
                    }
                })
                .setUserInterface(new UserInterface() {
                    @Override
                    public boolean isLogin() {
                        return loggedIn;
                    }

                    @Override
                    public void login(Activity activity, LoginCallback callback) {
                        // The flag is set before the callback runs, so code reacting to the
                        // callback already sees isLogin return true.
                        loggedIn = true;
                        callback.invoke(1);
                    }

                    @Override
                    public void getUserInfo(GetUserInfoCallback getUserInfoCallback) {
                        Bundle info = new Bundle();
                        info.putString("custNum", "7000001");
                        // Answers synchronously with success, passing the key name and a bundle
                        // that holds only that key.
                        getUserInfoCallback.onQuerySuccess("custNum", info);
                    }

                    @Override
                    public String getDfpToken() {
                        return null;
                    }

                    @Override
                    public String getDeviceToken() {
                        return null;
                    }

                    @Override
                    public String getNewDetect(String deviceId) {
                        return null;
                    }
                })
                .setNetworkingInterface(new NetworkingInterface() {
                    @Override
                    public OkHttpClient createOkClient(OkHttpClient.Builder builder) {
                        return null;
                    }

                    @Override
                    public OkHttpClient.Builder createOk3Builder() {
                        return new OkHttpClient.Builder();
                    }

                    @Override
                    public Call createOkCall(OkHttpClient client, Request request) {
                        // Each request is recorded before its call is built; building a call does
                        // not send it, so calls lists requests even if they are never executed.
                        calls.add(request);
                        return client.newCall(request);
                    }

                    @Override
                    public ResponseListener getResponseListener() {
                        return null;
                    }

                    @Override
                    public String userAgent() {
                        return "snsoda-test/1.0";
                    }
                })
                .setPayInterface(new PayInterface() {
                    @Override
                    public void snPay(Activity activity, String orderInfo, PayCallback payCallback) {
                        // All three payment routes fail synchronously with the same message, so no
                        // pay flow in these tests reaches success.
                        payCallback.fail("unpaid");
                    }

                    @Override
                    public void wxPay(Activity activity, Bundle bundle, PayCallback payCallback) {
                        payCallback.fail("unpaid");
                    }

                    @Override
                    public void aliPay(Activity activity, String orderInfo, boolean isH5, PayCallback payCallback) {
                        payCallback.fail("unpaid");
                    }
                })
                .build());
    }
}
