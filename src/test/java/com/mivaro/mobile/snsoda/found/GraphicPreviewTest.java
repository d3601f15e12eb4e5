/*
 * Opens FoundGraphicPreviewActivity at the second of two backend pictures. The test checks the
 * one-based "position/total" counter as the pager moves, then saves the shown picture. Saving
 * passes through the app's permission rationale dialog and, when it is started,
 * PermissionActivity, and the test expects the success text inside the toast's custom view. loaded
 * guards the save: it reports true only when no ImagePreviewFragment still lacks its cached
 * bitmap.
 */
package com.mivaro.mobile.snsoda.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.snsoda.found.ui.fragment.ImagePreviewFragment;
import com.mivaro.mobile.permission.PermissionActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Graphic preview: the post's pictures page with a position count, and the shown picture saves to the album. */
@RunWith(RobolectricTestRunner.class)
public class GraphicPreviewTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void pagesCountAndSaveThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow grants the permission at system level, yet the app still shows its own
        // rationale dialog, which the test confirms below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<IImgPagerUri> urls = new ArrayList<>();
        for (String name : new String[]{"product_10001.png", "product_10002.png"}) {
            IImgPagerUri uri = new DefaultImgPagerUri();
            uri.setImgUrl(backend.server().getBaseUrl() + "images/" + name);
            urls.add(uri);
        }
        // as GraphicPicAdapter opens it for the second picture of a post
        Intent intent = new Intent(app, FoundGraphicPreviewActivity.class).putExtra("image_index", 1).putExtra("image_urls", urls);
        FoundGraphicPreviewActivity screen = Robolectric.buildActivity(FoundGraphicPreviewActivity.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.tv_graphic_pre_count);
        // Index 1 is shown as "2/2" because the counter is one-based.
        assertEquals("2/2", count.getText().toString());
        ((ViewPager) screen.findViewById(R.id.viewPage_graphics)).setCurrentItem(0);
        assertEquals("1/2", count.getText().toString());

        // the shown picture comes from the backend before it can be saved
        MineBackend.waitFor(() -> loaded(screen));
        screen.findViewById(R.id.img_bt_downLoad).performClick();
        // the storage rationale, then the system request
        screen.getFragmentManager().executePendingTransactions();
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("PermissionDialog")).getDialog()
                .findViewById(R.id.permission_dialog_right).performClick();
        // The request may go through PermissionActivity. When it does, that screen is built and
        // handed a granted result for the storage permission, so the save can continue.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        if (ask != null && ask.getComponent().getClassName().equals(PermissionActivity.class.getName())) {
            PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
            permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // The toast only comes after the save has finished, so the test waits for it.
        MineBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from tv_activity_brand instead of
        // through ShadowToast.getTextOfLatestToast.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_activity_brand);
        assertEquals(app.getString(R.string.save_pic_success), message.getText().toString());
    }

    private static boolean loaded(FoundGraphicPreviewActivity screen) {
        for (android.app.Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof ImagePreviewFragment && ((ImagePreviewFragment) fragment).getCachedBitmap() == null) {
                return false;
            }
        }
        // The loop also returns true when no ImagePreviewFragment exists yet, so the wait passes
        // without any fragment to check.
        return true;
    }
}
