/*
 * Checks under Robolectric that the app's resources resolve. The app name is read through the
 * app's R class, and a library's R class gives it the same id. The ids of another library's R
 * class are then matched against the app's R, and a layout is inflated through them to read its
 * texts.
 */
package com.mivaro.mobile.snsoda;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void appStringResolvesThroughGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("SoDa", context.getString(R.string.app_name));
        // Both R classes must hold the same number, so both name one resource.
        assertEquals(com.mivaro.component.net.R.string.app_name, R.string.app_name);
    }

    /** The first commit's own R.java numbers name the same resources as the generated R. */
    @Test
    public void pinnedIdsOfOwnRClassesInflateAndRead() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.mivaro.xiaopai.suningpush.R.layout.view_exist_live_dialog, R.layout.view_exist_live_dialog);
        assertEquals(com.mivaro.xiaopai.suningpush.R.id.continue_live, R.id.continue_live);
        assertEquals(com.mivaro.xiaopai.suningpush.R.string.permission_title_camera, R.string.permission_title_camera);

        View dialog = LayoutInflater.from(context)
                .inflate(com.mivaro.xiaopai.suningpush.R.layout.view_exist_live_dialog, null);
        TextView continueLive = (TextView) dialog.findViewById(com.mivaro.xiaopai.suningpush.R.id.continue_live);
        // The continue_live view's text must equal the guide_match string, so the layout sets that
        // string on it.
        assertEquals(context.getString(R.string.guide_match), continueLive.getText().toString());
        assertEquals("Camera permission",
                context.getString(com.mivaro.xiaopai.suningpush.R.string.permission_title_camera));
    }
}
