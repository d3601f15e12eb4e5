package com.mivaro.mobile.snsoda.limitsale;

import static com.mivaro.mobile.snsoda.MineBackend.find;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Limited-time sale (issue 7 job 6): the rushing tab lists the backend's sale goods at their sale price. */
@RunWith(RobolectricTestRunner.class)
public class LimitSaleScreenTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    @Test
    public void rushingTabListsTheSaleGoods() throws Exception {
        LimitSaleActivity activity = Robolectric.buildActivity(LimitSaleActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        MineBackend.waitFor(() -> find(root, "Electric kettle 1.5 L") != null);
        View item = (View) find(root, "Electric kettle 1.5 L").getParent();
        while (item.findViewById(R.id.tv_limit_sale_price) == null) {
            item = (View) item.getParent();
        }
        assertEquals(true, ((TextView) item.findViewById(R.id.tv_limit_sale_price)).getText().toString().contains("69.00"));
    }
}
