package com.mivaro.mobile.snsoda.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Template channel page (issue 7 job 4): the template's categories become the channel's tabs, one page each. */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreenTest {
    private MineBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new MineBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void templateCategoriesBecomeTabs() throws Exception {
        CommonChannelActivity activity = Robolectric.buildActivity(CommonChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonChannelActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "Food") != null && find(root, "Sport") != null);
        ViewPager pager = activity.findViewById(R.id.channel_vp);
        assertEquals(3, pager.getAdapter().getCount());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
