/*
 * Opens the image browser on two backend pictures, starting at the first, and checks that saving
 * works end to end. The test waits until that picture's fragment holds a bitmap, long-presses its
 * view, taps the save button in the dialog that opens and expects the save-success toast. The
 * helper shown finds the fragment by its image name among the activity's fragments.
 */
package com.mivaro.mobile.snsoda.custom.picbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Image browser: a long press on the shown picture offers to save it, and saving stores it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void longPressSavesThePicture() throws Exception {
        // Each picture URL points at the backend's images path, so the pager loads real bytes from
        // the test server.
        ArrayList<IImgPagerUri> urls = new ArrayList<>();
        for (String name : new String[]{"product_10001.png", "product_10002.png"}) {
            IImgPagerUri uri = new DefaultImgPagerUri();
            uri.setImgUrl(backend.baseUrl() + "images/" + name);
            urls.add(uri);
        }
        Intent intent = new Intent(backend.app, ImagePagerActivity.class).putExtra("image_index", 0).putExtra("image_urls", urls);
        ImagePagerActivity screen = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // shown is called twice because it returns null until the pager has created the fragment,
        // and the bitmap arrives later still.
        MineBackend.waitFor(() -> shown(screen) != null && shown(screen).getBitmap() != null);

        // performLongClick returns true only when a handler consumed the press, so this also
        // checks that the view has a long-click handler.
        assertTrue(shown(screen).getView().performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_save_picture_to_sd).performClick();
        // The toast is compared with the resource string rather than fixed text, so the check
        // holds in any locale.
        assertEquals(backend.app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    private static ImageDetailFragment shown(ImagePagerActivity screen) {
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            // Matching by name finds the first picture even when the pager also holds a
            // neighbouring page. The check expects getImageName to give the file name without its
            // extension.
            if (fragment instanceof ImageDetailFragment && "product_10001".equals(((ImageDetailFragment) fragment).getImageName())) {
                return (ImageDetailFragment) fragment;
            }
        }
        return null;
    }
}
