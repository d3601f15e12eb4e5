/*
 * Logs a member in and opens VideoPlayerActivity with a video URL, an author nickname and a
 * commodity bean in its intent. The test checks that the nickname and the product name show. It
 * waits until the material detail has been loaded, then taps download. After that it expects the
 * DownloadMaterialDialog fragment, clipboard text that starts with the material's text, and two
 * download requests, the first for the video. detailCame detects the loaded detail by reading the
 * activity's private description field.
 */
package com.mivaro.mobile.snsoda.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadMaterialDialog;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** Video player: the screen shows the video's author and goods; download saves the video and copies the material text. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withAfterLogin();

    @Test
    public void downloadSavesTheVideoAndCopiesTheMaterialText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.login("13800000002", "pass5678");
        // The commodity bean is built from a JSON object carrying its codes, name and prices, plus
        // the extra "3" argument; the screen reads the product name from this bean.
        FloorItemGoodBean commodity = new FloorItemGoodBean(new JSONObject()
                .put("commodityCode", "10002").put("supplierCode", "0000000000").put("commodityName", "Running shoes")
                .put("snPrice", "299.00").put("commodityPrice", "299.00").put("commissionPrice", "29.90"), "3");
        String video = backend.server().getBaseUrl() + "videos/found_7002.mp4";
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("from_type", 2).putExtra("video_url", video)
                .putExtra("author_nickname", "Hong").putExtra("commodity", commodity);
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("Hong", ((TextView) screen.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Running shoes", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // The download copies the material text and fetches its picture, so the detail must have
        // arrived before the tap.
        MineBackend.waitFor(() -> detailCame(screen));

        screen.findViewById(R.id.btn_download).performClick();
        // instanceof is false for null, so this waits both for the dialog to exist and for it to
        // have the expected type.
        MineBackend.waitFor(() -> screen.getFragmentManager().findFragmentByTag("DownloadMaterialDialog") instanceof DownloadMaterialDialog);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled asynchronously, so it is polled until it holds text.
        MineBackend.waitFor(() -> clipboard.getText() != null);
        assertTrue(clipboard.getText().toString(), clipboard.getText().toString().startsWith("Shoes on the track"));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // the video and the material's picture
        assertEquals(2, downloads.getRequestCount());
        // Request 0 must be the video, which pins the order: the video is queued before the
        // material's picture.
        assertEquals(video, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /** The material's text and pictures come with the screen (VideoDownloadGraphicListTask). */
    private static boolean detailCame(VideoPlayerActivity screen) {
        try {
            // Reading the private field by reflection ties the test to that field's name. A rename
            // makes getDeclaredField fail, which surfaces as an IllegalStateException.
            java.lang.reflect.Field field = VideoPlayerActivity.class.getDeclaredField("description");
            field.setAccessible(true);
            return field.get(screen) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
