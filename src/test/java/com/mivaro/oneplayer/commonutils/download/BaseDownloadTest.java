/*
 * Runs the download helper against a backend server started fresh for each test, recording the
 * listener callbacks as strings. A first download of a served image must report start with the
 * full size, then completion with the saved path, and must leave a byte-identical copy. A second
 * download, to a route that always answers 500, must end in one error of category 5 after three
 * attempts.
 */
package com.mivaro.oneplayer.commonutils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;

/**
 * Download helper: a file of the backend is saved under the app's own files (no sd card
 * permission needed there) with start and completion told to the listener; a server error is
 * tried three times and then reported as a bad answer (category 5).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDownloadTest {
    private BackendServer server;
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final OnDownloadListener listener = new OnDownloadListener() {
        public void onStart(String url, long total, String contentType) {
            events.add("start " + total);
        }

        public void onProgress(String url, long currentKb, int percent) {
        }

        public void onComplete(String url, String filePath) {
            events.add("complete " + filePath);
        }

        public void onError(String url, String message, int errorCategory) {
            events.add("error " + errorCategory);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls every 20 ms until a complete or error event arrives or 10 s pass. On timeout it
     * returns quietly and leaves the assertions to fail.
     */
    private void waitForEnd() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (events.stream().noneMatch(e -> e.startsWith("complete") || e.startsWith("error"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void savesTheFileAndRetriesAFailingServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadParams params = new DownloadParams();
        params.url = server.getBaseUrl() + "images/product_1.png";
        params.savePath = context.getExternalFilesDir(null).getAbsolutePath() + "/video";
        params.fileName = "ad.png";
        new BaseDownload().download(context, params, listener);
        waitForEnd();
        File saved = new File(params.savePath, "ad.png");
        // The same image the server serves, read from the stubs folder relative to the working
        // directory.
        byte[] original = Files.readAllBytes(new File("stubs/server/data/images/product_1.png").toPath());
        // The total given to onStart must equal the file's byte count.
        assertEquals("start " + original.length, events.get(0));
        assertEquals("complete " + saved.getPath(), events.get(1));
        assertTrue(Arrays.equals(original, Files.readAllBytes(saved.toPath())));

        final AtomicInteger tries = new AtomicInteger();
        server.register("/broken.mp4", request -> {
            tries.incrementAndGet();
            return BackendServer.Response.status(500, "broken");
        });
        // Without this clear, the earlier complete event would end waitForEnd at once.
        events.clear();
        params.url = server.getBaseUrl() + "broken.mp4";
        new BaseDownload().download(context, params, listener);
        waitForEnd();
        // Only the error is reported; onStart is never called for the 500 answers.
        assertEquals("[error 5]", events.toString());
        // Three attempts in all before the error is reported.
        assertEquals(3, tries.get());
    }
}
