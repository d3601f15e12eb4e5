package com.mivaro.mobile.snsoda.snsoda.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CouponInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** SoDa search: the result screen opened with a keyword lists the backend's matching commodities. */
@RunWith(RobolectricTestRunner.class)
public class SoDaSearchResultTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UrlConfig.setEnvironment(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keywordListsTheMatchingCommodities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoDaSearchResultActivity.class)
                .putExtra("search_key", "lamp");
        Activity activity = Robolectric.buildActivity(SoDaSearchResultActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && adapter(root) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SoDaSearchResultAdapter adapter = adapter(root);
        assertNotNull("no result list", adapter);
        List<String> names = new ArrayList<>();
        for (CouponInfo info : adapter.getData()) {
            names.add(info.getInfo().getCommodityName());
        }
        assertEquals(java.util.Collections.singletonList("Desk lamp"), names);
    }

    private static SoDaSearchResultAdapter adapter(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SoDaSearchResultAdapter) {
            return (SoDaSearchResultAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SoDaSearchResultAdapter found = adapter(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
