/*
 * Drives AndroidShare.share under Robolectric and reads back what it started from
 * ShadowApplication's queue of started intents. One test shares a web page to the session channel
 * and checks the ACTION_SEND intent, its target package and its text. It then shows the timeline
 * channel starts nothing. The other test makes Robolectric check activities, so sharing to
 * channels whose app is not installed must start nothing and throw nothing.
 */
package com.bravolor.framework.multipleplatform.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AndroidShareTest {
    @Test
    public void webPageGoesToWeChatSessionAsOneTextLineAndTimelineSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        ShareParms.Budiler builder = new ShareParms.Budiler();
        builder.setType(ShareParms.TYPE_WEB_PAGE);
        builder.setChannel(ShareParms.CHANNEL_WX_SESSION);
        builder.setTitle("Sale");
        builder.setDescription("50% off");
        builder.setWebpageUrl("http://127.0.0.1/p/1");
        new AndroidShare().share(app, builder.build());

        Intent sent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The text joins title, description and URL as title-description:url, so "Sale", "50% off"
        // and the URL give this line.
        assertEquals("Sale-50% off:http://127.0.0.1/p/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        builder.setChannel(ShareParms.CHANNEL_WX_TIMELINE);
        new AndroidShare().share(app, builder.build());
        // getNextStartedActivity pops the queue, so null here means the second share started no
        // activity at all.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void shareWithoutTheMessagingAppInstalledSendsNothingAndDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        // With checkActivities on, Robolectric refuses intents that no registered activity
        // resolves, so both shares below must get through without starting anything.
        shadow.checkActivities(true);
        ShareParms.Budiler builder = new ShareParms.Budiler();
        builder.setType(ShareParms.TYPE_TEXT);
        builder.setChannel(ShareParms.CHANNEL_WX_SESSION);
        builder.setText("Sale");
        new AndroidShare().share(app, builder.build());
        builder.setChannel(ShareParms.CHANNEL_QQ_SHARE);
        new AndroidShare().share(app, builder.build());
        assertNull(shadow.getNextStartedActivity());
    }
}
