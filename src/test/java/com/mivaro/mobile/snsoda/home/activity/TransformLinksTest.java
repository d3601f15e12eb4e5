package com.mivaro.mobile.snsoda.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Link conversion: the pasted text's product links become share links from the backend. */
@RunWith(RobolectricTestRunner.class)
public class TransformLinksTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UrlConfig.setEnvironment(server.getBaseUrl());
        SuningUrl.initEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pastedProductLinkBecomesAShareLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransformLinksActivity.class)
                .putExtra("links", "Buy this https://m.shop.example/product/10001.html now");
        TransformLinksActivity activity = Robolectric.buildActivity(TransformLinksActivity.class, intent).setup().get();
        idle(10);
        EditText text = activity.findViewById(R.id.edit_transform_link);

        activity.findViewById(R.id.tv_one_key_transform_link_btn).performClick();
        for (int i = 0; i < 300 && text.getText().toString().startsWith("Buy this https://m."); i++) {
            idle(1);
        }
        assertEquals("Buy this " + server.getBaseUrl() + "s/10001?u=guest now", text.getText().toString());
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
