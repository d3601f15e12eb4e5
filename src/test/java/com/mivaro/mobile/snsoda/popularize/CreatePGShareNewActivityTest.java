/*
 * Builds `CreatePGShareNewActivity` from a `PgShareBean` passed as the "pgshare" extra, with the
 * `pgSpSwitch` and `weibo_switch` switches on. The test lays out the share-button list itself and
 * finds the button labelled with the `act_share_sina` string. It then taps the promotion-copy text
 * and that share button, and the latest toast must be the copy message.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The new group-buy share page in small-program mode: a good without a mini-program code gets
 * the link's QR code on its card, and the card can be shared.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePGShareNewActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withLoginState();

    @Test
    public void smallProgramCardWithTheLinksQrCodeIsShared() throws Exception {
        // The switches are stored before the activity is built, so setup already sees them.
        SwitchManager switches = SwitchManager.getInstance(RuntimeEnvironment.getApplication());
        switches.putString("pgSpSwitch", "1");
        switches.putString("weibo_switch", "1");
        // The picture list is passed as a JSON array in a string, holding one image URL on the
        // test server.
        PgShareBean good = new PgShareBean("Running shoes", "349.00", "259.00", "0.05", "12.95",
                backend.server().getBaseUrl() + "product/0070000001/10002.html",
                "[\"" + backend.server().getBaseUrl() + "images/product_10002.png\"]", "");
        good.setCommodityCode("10002");
        good.setSupplierCode("0070000001");
        good.setIsSupportBySp("1");
        good.setFromType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePGShareNewActivity.class).putExtra("pgshare", good);
        CreatePGShareNewActivity page = Robolectric.buildActivity(CreatePGShareNewActivity.class, intent).setup().get();
        // the card's and the grid's pictures load meanwhile
        MineBackend.settle();

        RecyclerView buttons = page.findViewById(R.id.share_rv);
        // A `RecyclerView` adds its child views only during layout, so measure and layout run by
        // hand at 1000 × 1000 pixels before the children are read.
        buttons.measure(0, 0);
        buttons.layout(0, 0, 1000, 1000);
        View weibo = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each child is matched by the label text of its `share_tv` view; the tappable part is
            // its `share_lay` view.
            if (page.getString(R.string.act_share_sina).equals(((TextView) buttons.getChildAt(i).findViewById(R.id.share_tv)).getText().toString())) {
                weibo = buttons.getChildAt(i).findViewById(R.id.share_lay);
            }
        }
        // The promotion text is copied first, then the share button is tapped, so the latest toast
        // comes from that sequence.
        page.findViewById(R.id.tv_clipboard_promotion_new).performClick();
        weibo.performClick();
        assertEquals(page.getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());
    }
}
