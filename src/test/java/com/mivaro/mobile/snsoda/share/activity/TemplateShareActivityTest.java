/*
 * Opens the tabbed template share page for one activity id and checks what the backend's template
 * links feed into it. One test finds the text tab's fragment, waits until its command button is
 * shown, which marks the links as loaded, and checks the share text. The other waits for the
 * page's share info to get a path and checks that its image is the backend's mini-program code for
 * that id and member.
 */
package com.mivaro.mobile.snsoda.share.activity;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.share.poster.TextShareFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tabbed template share page: the activity's links are loaded from the backend and the text
 * tab's share text ends with the member's share link, its command button shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateShareActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void textTabGetsTheTemplateShareLink() throws Exception {
        // The activity id selects the template on the backend, and the share content becomes the
        // start of the text tab's share text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateShareActivity.class)
                .putExtra("adId", "5002").putExtra("share_content", "Run with me");
        TemplateShareActivity activity = Robolectric.buildActivity(TemplateShareActivity.class, intent).setup().get();
        TextShareFragment text = null;
        // Any fragment of this type is taken, and the last one found wins if there are several.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof TextShareFragment) {
                text = (TextShareFragment) f;
            }
        }
        // Declared final so the lambda below can read it.
        final View command = text.getView().findViewById(R.id.command);
        MineBackend.waitFor(() -> command.getVisibility() == View.VISIBLE);
        // Expected text: the share content, a newline, the fixed marker text, then the base URL
        // plus "t/5002?member=guest".
        assertEquals("Run with me\n【传送门】" + backend.server().getBaseUrl() + "t/5002?member=guest", text.getShareText());
    }

    @Test
    public void shareInfoImageIsTheMiniProgramCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateShareActivity.class)
                .putExtra("adId", "5002").putExtra("share_content", "Run with me");
        TemplateShareActivity activity = Robolectric.buildActivity(TemplateShareActivity.class, intent).setup().get();
        // A non-null path marks the share info as filled from the backend, so the image URL can be
        // checked after it.
        MineBackend.waitFor(() -> activity.getShareInfo().getPath() != null);
        assertEquals(backend.server().getBaseUrl() + "qrcode/5002_guest.png", activity.getShareInfo().getImageUrl());
    }
}
