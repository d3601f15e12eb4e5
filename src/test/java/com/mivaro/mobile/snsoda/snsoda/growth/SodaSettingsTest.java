/*
 * Opens the settings screens through ActivityNavigator from a bare host activity. Each goTo call
 * records a start on the host, and open takes that start, builds the named class with the same
 * intent and settles. The about screen's agreement row must start WebViewActivity with the soda
 * URL as its background extra. The privacy screen must show six rows, and its push switch must
 * store each change under precise_push.
 */
package com.mivaro.mobile.snsoda.snsoda.growth;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.config.Constants;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SoDa settings: the about screen's agreement rows, the privacy screen's permission rows and push switch. */
@RunWith(RobolectricTestRunner.class)
public class SodaSettingsTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    /** Opens a screen the way the navigator does and lets it settle. */
    private static Activity open(Activity from) throws InterruptedException {
        // Reads starts recorded on the given activity and takes one each time, so the second open
        // from the same host sees only the privacy start.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        settle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aboutOpensTheAgreementAndPrivacyShowsPermissionsAndStoresThePushSwitch() throws Exception {
        // The plain activity only serves as the context the navigator starts screens from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityNavigator(host).goToAbout(new Bundle());
        Activity about = open(host);
        assertTrue(about instanceof AboutActivity);
        about.findViewById(R.id.brl_activity_about_private_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constants.sodaUrl, agreement.getStringExtra("background"));

        // Only the camera permission is granted before the privacy screen opens, so the camera row
        // and the location row are expected to show different texts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new ActivityNavigator(host).goToPrivacy(new Bundle());
        Activity privacy = open(host);
        ViewGroup rows = privacy.findViewById(R.id.ll_content);
        assertEquals(6, rows.getChildCount());
        assertEquals("已开启", ((TextView) rows.findViewWithTag("camera")).getText().toString());
        assertEquals("去设置", ((TextView) rows.findViewWithTag("location")).getText().toString());
        SwitchCompat push = rows.findViewById(R.id.push_switch);
        // Each click flips the switch and must write the preference at once: first "1", then "0"
        // after the second click.
        push.performClick();
        assertEquals("1", PreferenceUtils.getString("precise_push"));
        push.performClick();
        assertEquals("0", PreferenceUtils.getString("precise_push"));
    }
}
