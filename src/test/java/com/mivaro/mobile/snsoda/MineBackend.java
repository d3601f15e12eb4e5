/*
 * Starts a local backend server, points the app's hosts at its base URL and gives tests the means
 * to log a user in and to run network tasks to completion. Tasks finish only while the main looper
 * is idled, so run hands each task's answer back through waitFor, which idles the looper until a
 * condition holds or ten seconds pass. settle lets posted work run for a while without a
 * condition. texts, rows and find walk view trees so that tests can check what a screen or list
 * shows.
 */
package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import server.BackendServer;

/**
 * Test side of the mine part's backend: starts the stand-in backend, points the app's hosts at
 * it, logs a user in (the login pages' task is not part of these packages) and runs tasks.
 */
public final class MineBackend {
    /**
     * Read by callers for the server's base URL and port, and stopped by stop.
     */
    public final BackendServer server;

    public MineBackend() throws Exception {
        // The server must be running before its base URL is read on the next line.
        server = BackendServer.start();
        SuningUrl.initEnvironment(server.getBaseUrl());
    }

    public void login(final String userName, final String password) throws Exception {
        // The login task posts the two fields to the passport host's "ids/login" and counts the
        // login as done only when the answer's "code" field equals "success"; a network error
        // gives a failed result.
        SuningJsonTask login = new SuningJsonTask() {
            @Override
            public String getUrl() {
                return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public List<NameValuePair> getRequestBody() {
                return Arrays.<NameValuePair>asList(new BasicNameValuePair("username", userName),
                        new BasicNameValuePair("password", password));
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject response) {
                return new BasicNetResult("success".equals(response.optString("code")));
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new BasicNetResult(false);
            }
        };
        // A failed login fails the test right here, not at a later step that needs a logged-in
        // user.
        assertTrue("login", run(login).isSuccess());
    }

    public static SuningNetResult run(SuningNetTask<?> task) throws InterruptedException {
        // A one-element array lets the anonymous listener store the answer, because a lambda or
        // inner class can only capture effectively final locals.
        final SuningNetResult[] result = new SuningNetResult[1];
        // The listener is set before execute, so an answer that arrives early is not lost.
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                result[0] = r;
            }
        });
        task.execute();
        // The listener's call may come from work posted to the main looper, so this waits with
        // waitFor, which idles the looper, rather than with a plain sleep.
        waitFor(() -> result[0] != null);
        assertNotNull(result[0]);
        return result[0];
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so when it already holds the method returns without
        // idling the looper at all.
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline has passed and the condition still
            // does not hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeps so that background threads, such as the server's, get time to answer between
            // passes.
            Thread.sleep(10);
        }
    }

    /** Lets the main looper run about three seconds of posted work and the backend answer meanwhile. */
    public static void settle() throws InterruptedException {
        // Each of the 60 passes moves the looper clock on by 50 ms and sleeps 10 ms of real time,
        // so the looper covers 60 × 50 = 3000 ms while the backend gets about 600 ms of wall time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The texts that the view and the views under it show, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            // A TextView, including its subclasses such as EditText, adds its own text and is not
            // searched further; a view that is neither a TextView nor a group adds nothing.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of every row of the list as its adapter binds it. */
    public static List<String> rows(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type, bound directly without
            // layout, so rows that the list has not laid out on screen are counted too; the list
            // must already have an adapter.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            shown.addAll(texts(row.itemView));
        }
        return shown;
    }

    /** The first text view under the view that shows exactly the text, or null. */
    public static TextView find(View view, String text) {
        // contentEquals compares characters, so styled text matches too; text must not be null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first in index order, and the first match is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop();
    }
}
