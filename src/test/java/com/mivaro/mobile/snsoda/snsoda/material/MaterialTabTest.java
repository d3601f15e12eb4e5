package com.mivaro.mobile.snsoda.snsoda.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.material.adapter.MaterialPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Material tab lists the backend's materials newest first; a video downloads, a note's picture previews. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {

    private MineBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DialogHelper.class, "instance", null);
        backend = new MineBackend();
        UrlConfig.setEnvironment(backend.server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
    }

    @After
    public void tearDown() {
        backend.server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            // frames come with the clock: advancing it lets the shown tab lay out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void materialsListNewestFirstAndOpenTheirDownloadAndPreview() throws Exception {
        backend.login("13800000002", "pass5678");
        ((SuningApplication) app).getUserService().afterLogin(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        host.getTabWidget().getChildTabViewAt(1).performClick();
        settle();
        Fragment tab = host.getFragment(1);
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) tab.getView().findViewById(R.id.refresh_view)).getContentView();
        // newest first: the running shoes video, with its share count and product
        assertEquals(3, list.getAdapter().getItemCount());
        View video = list.getChildAt(0);
        List<String> shown = texts(video);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hong", "Running shoes on the track", "00:50", "3", "Running shoes")));

        // the download opens the download-material dialog
        video.findViewById(R.id.btn_download).performClick();
        settle();
        Fragment download = home.getFragmentManager().findFragmentByTag("DownloadMaterialDialog");
        assertTrue(String.valueOf(download), download instanceof DownloadMaterialDetailDialog && download.isAdded());
        ((DownloadMaterialDetailDialog) download).dismiss();
        settle();

        // the oldest is a note: its picture opens the preview of its two pictures
        list.scrollToPosition(2);
        settle();
        View note = rowWith(list, "A desk lamp for the evening");
        RecyclerView pictures = note.findViewById(R.id.found_recycle_pic);
        assertEquals(2, pictures.getAdapter().getItemCount());
        pictures.getChildAt(1).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("image_index", -1));
        MaterialPreviewActivity previewScreen = Robolectric.buildActivity(MaterialPreviewActivity.class, preview).setup().get();
        ViewPager pages = previewScreen.findViewById(R.id.viewPage_graphics);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }
}
