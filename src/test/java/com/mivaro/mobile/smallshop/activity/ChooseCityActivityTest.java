/*
 * Drives the city picker under Robolectric against a per-test backend. It opens the screen with a
 * preselected city, waits for the backend-loaded list to reach four rows, finds the Suzhou row,
 * clicks it, and checks the result code and the extras handed back.
 */
package com.mivaro.mobile.smallshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.model.CityInfoBean;
import com.mivaro.mobile.smallshop.util.UrlConfig;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Small shop: the A-to-Z city list comes from the backend; picking a city returns it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Before
    public void setUp() throws Exception {
        UrlConfig.nsUrl = backend.server().getBaseUrl().replaceAll("/$", "");
    }

    @Test
    public void pickingACityFromTheListReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class).putExtra("city_name", "南京");
        ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.small_all_city_list);
        // The list fills asynchronously, so waitFor polls until the adapter holds four rows; only
        // then is the count stable for the search below.
        MineBackend.waitFor(() -> list.getAdapter().getCount() == 4);
        int suzhou = -1;
        // Index 0 is never examined, and a later match overwrites an earlier one. suzhou therefore
        // ends as the last matching index from 1 up, or -1 if none.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if ("苏州".equals(((CityInfoBean) list.getAdapter().getItem(i)).getArsName())) {
                suzhou = i;
            }
        }
        assertEquals(3, suzhou);
        // The shadow click fires the list's item-click handling at index 3. The assertions below
        // read the result code and result intent the activity set in response.
        shadowOf(list).performItemClick(suzhou);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(696593, shadow.getResultCode());
        assertEquals("苏州", shadow.getResultIntent().getStringExtra("city_name"));
        assertEquals("31.30", shadow.getResultIntent().getStringExtra("city_locLat"));
    }
}
