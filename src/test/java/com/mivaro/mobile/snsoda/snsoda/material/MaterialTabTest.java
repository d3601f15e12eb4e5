/*
 * Logs in, starts the home shell and opens tab 1, then checks the material list the backend
 * returns. The list holds three items. The newest is a video whose row shows author, text,
 * duration, share count and product, and its download button opens DownloadMaterialDetailDialog.
 * The oldest is a note whose tapped picture opens MaterialPreviewActivity on that picture. A
 * second test opens the download dialog and recreates the shell to check that the dialog comes
 * back with a view. Rows and share counts arrive in separate asynchronous answers, so reads wait
 * with settleUntil.
 */
package com.mivaro.mobile.snsoda.snsoda.material;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.bottomtabbar.BottomTabHost;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.material.adapter.MaterialPreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The Material tab lists the backend's materials newest first; a video downloads, a note's picture previews. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {

    @Rule
    public final ScreenBackend backend = new ScreenBackend().withNewestVersionInstalled();

    /**
     * Searches only the rows currently attached as children, not the whole adapter, so an item off
     * screen must be scrolled in first. When no row matches, the error lists every shown text.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    @Test
    public void materialsListNewestFirstAndOpenTheirDownloadAndPreview() throws Exception {
        backend.login("13800000002", "pass5678");
        HomeActivity home = ScreenBackend.startShell();
        BottomTabHost host = home.getBottomTabBar().getTabHost();
        ScreenBackend.openTab(host, 1);
        Fragment tab = host.getFragment(1);
        // RefreshLoadRecyclerView wraps the real list; getContentView returns the RecyclerView
        // whose adapter and children are read below.
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) tab.getView().findViewById(R.id.refresh_view)).getContentView();
        // the materials come with their answer, then lay out
        ScreenBackend.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // newest first: the running shoes video, with its share count and product
        assertEquals(3, list.getAdapter().getItemCount());
        // the share counts come with their own answer
        ScreenBackend.settleUntil(() -> texts(list.getChildAt(0)).contains("3"));
        View video = list.getChildAt(0);
        List<String> shown = texts(video);
        // Passing shown.toString() as the message prints every text of the row when one of the
        // five is missing.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hong", "Running shoes on the track", "00:50", "3", "Running shoes")));

        // the download opens the download-material dialog
        video.findViewById(R.id.btn_download).performClick();
        settle();
        Fragment download = home.getFragmentManager().findFragmentByTag("DownloadMaterialDialog");
        // String.valueOf keeps the failure message readable when no fragment has that tag and
        // download is null.
        assertTrue(String.valueOf(download), download instanceof DownloadMaterialDetailDialog && download.isAdded());
        ((DownloadMaterialDetailDialog) download).dismiss();
        settle();

        // the oldest is a note: its picture opens the preview of its two pictures
        list.scrollToPosition(2);
        settle();
        View note = rowWith(list, "A desk lamp for the evening");
        RecyclerView pictures = note.findViewById(R.id.found_recycle_pic);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Tapping the picture at index 1 should put image_index 1 in the intent. The preview then
        // opens on page 1 of 2, and its title counts that as "2/2".
        pictures.getChildAt(1).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(MaterialPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("image_index", -1));
        MaterialPreviewActivity previewScreen = Robolectric.buildActivity(MaterialPreviewActivity.class, preview).setup().get();
        ViewPager pages = previewScreen.findViewById(R.id.viewPage_graphics);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // the pager takes the page between the title bar (its count) and the buttons: the picture is on screen
        View page = previewScreen.getWindow().getDecorView();
        // The pager must be taller than half the window and have a visible rect, which shows the
        // picture sits between the title bar and the buttons.
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(page, "2/2") && pages.getHeight() > page.getHeight() / 2
                && pages.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void downloadDialogComesBackWhenTheShellIsRecreated() throws Exception {
        backend.login("13800000002", "pass5678");
        // The controller is kept rather than just the activity, so recreate can be called on it
        // later.
        ActivityController<HomeActivity> shell = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        BottomTabHost host = shell.get().getBottomTabBar().getTabHost();
        ScreenBackend.openTab(host, 1);
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) host.getFragment(1).getView().findViewById(R.id.refresh_view)).getContentView();
        ScreenBackend.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.btn_download).performClick();
        settle();

        // e.g. a rotation: the system builds the shell and the dialog anew
        shell.recreate();
        settle();
        Fragment download = shell.get().getFragmentManager().findFragmentByTag("DownloadMaterialDialog");
        // A non-null view shows the dialog was laid out again, not merely kept in the fragment
        // manager.
        assertTrue(String.valueOf(download), download instanceof DownloadMaterialDetailDialog && download.isAdded() && download.getView() != null);
    }
}
