package com.mivaro.mobile.snsoda.common;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.view.RefreshLoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Template channel page (issue 7 job 4): the template's categories become the channel's tabs, one page each;
 * the first tab's commodity cards show their price (issue 23).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void templateCategoriesBecomeTabs() throws Exception {
        CommonChannelActivity activity = Robolectric.buildActivity(CommonChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonChannelActivity.class).putExtra("templateId", "T1001")).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "Food") != null && find(root, "Sport") != null);
        ViewPager pager = activity.findViewById(R.id.channel_vp);
        assertEquals(3, pager.getAdapter().getCount());

        // the first tab (Food) lists the backend's Green tea 250g at 39.90; its card, built by the
        // page's own adapter, shows that price in the home_price_2 format
        RecyclerView list = ((RefreshLoadView) activity.findViewById(R.id.rv_product)).getRecyclerView();
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(card, 0);
        assertEquals("¥39.90", ((TextView) card.itemView.findViewById(R.id.price_value)).getText().toString());
    }
}
