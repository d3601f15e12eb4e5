/*
 * Exercises InitClientAbTask as a sample network task against the backend rule's server. The
 * listen helper installs a result listener that appends "result" to an event list and records the
 * thread and the result in one-element arrays. The run helper executes the task, waits for the
 * result and asserts that it arrived on the main looper's thread. The tests cover the lifecycle
 * order with a parsed programme, a rejected app version, a stopped server, and a cancel right
 * after execute.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mivaro.mobile.abtest.task.InitClientAbTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A task of the tree against the stand-in backend: fetched off the main thread, parsed by the
 * task, answered on the main thread; a rejected request and a backend that is gone give failed
 * results.
 */
@RunWith(RobolectricTestRunner.class)
public class SuningJsonTaskTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void fetchesAndParsesWithLifecycleOnTheMainThread() throws Exception {
        InitClientAbTask task = new InitClientAbTask();
        task.setAppInfo("snsoda", "1.1.0");
        final List<String> events = new ArrayList<String>();
        task.setLifecycleCallbacks(new SuningNetTask.LifecycleCallbacks() {
            @Override
            public <T> void onStart(SuningNetTask<T> t) {
                events.add("start");
            }

            @Override
            public <T> void onFinished(SuningNetTask<T> t) {
                events.add("finished");
            }

            @Override
            public <T> void onCanceled(SuningNetTask<T> t) {
                events.add("canceled");
            }
        });
        SuningNetResult result = run(task, events);

        // onStart and onFinished both come before the result listener, and onCanceled is not
        // called for a task that completes.
        assertEquals("[start, finished, result]", events.toString());
        assertTrue(result.isSuccess());
        // The task parses the reply into a JSONObject keyed first by test name, then by version
        // key.
        JSONObject programme = (JSONObject) result.getData();
        assertEquals("fenleiA", programme.getJSONObject("TJfenlei").getJSONObject("TJfenlei_AB").getString("planCode"));
    }

    @Test
    public void rejectedRequestAndFailedBackendGiveFailedResults() throws Exception {
        InitClientAbTask unknownVersion = new InitClientAbTask();
        unknownVersion.setAppInfo("snsoda", "9.9.9");
        SuningNetResult rejected = run(unknownVersion, new ArrayList<String>());
        assertFalse(rejected.isSuccess());
        // A rejected request is a failed result whose data is the string "4", unlike the stopped
        // backend below, whose data is null.
        assertEquals("4", rejected.getData());

        // With the server stopped, the next request cannot connect and gives a failed result with
        // no data.
        backend.server().stop();
        InitClientAbTask task = new InitClientAbTask();
        task.setAppInfo("snsoda", "1.1.0");
        SuningNetResult failed = run(task, new ArrayList<String>());
        assertFalse(failed.isSuccess());
        assertNull(failed.getData());
    }

    @Test
    public void aCanceledTaskDeliversNoResult() throws Exception {
        InitClientAbTask task = new InitClientAbTask();
        task.setAppInfo("snsoda", "1.1.0");
        // The thread slot is a throwaway array, because this test never checks which thread
        // answers.
        SuningNetResult[] result = listen(task, new ArrayList<String>(), new Thread[1]);
        task.execute();
        // The cancel comes right after execute, before a reply can be delivered.
        task.cancel();
        assertTrue(task.isCanceled());
        // MineBackend.settle runs before the check, so a late result would have had its chance to
        // arrive.
        MineBackend.settle();
        assertNull(result[0]);
    }

    /** The slot the task's result lands in; the result is noted in the events with the thread it came on. */
    private static SuningNetResult[] listen(SuningNetTask<?> task, final List<String> events, final Thread[] thread) {
        // One-element arrays let the anonymous listener pass values out, because captured locals
        // must be effectively final.
        final SuningNetResult[] result = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                events.add("result");
                thread[0] = Thread.currentThread();
                result[0] = r;
            }
        });
        return result;
    }

    private static SuningNetResult run(SuningNetTask<?> task, List<String> events) throws InterruptedException {
        Thread[] thread = new Thread[1];
        SuningNetResult[] result = listen(task, events, thread);
        task.execute();
        MineBackend.waitFor(() -> result[0] != null);
        // This assertion gives a clear message if the wait ended with no result.
        assertNotNull("no result", result[0]);
        // Comparing with the main looper's thread proves the result was delivered on the main
        // thread, not on the thread that fetched it.
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        return result[0];
    }
}
