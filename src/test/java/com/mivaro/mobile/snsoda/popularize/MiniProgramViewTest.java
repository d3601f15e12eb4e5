/*
 * Renders MiniProgramView directly, without an activity, and reads its child views. Setters take
 * the price, coupon, price type and commodity-type flag, and render() then fills the views and
 * lays out the card.
 */
package com.mivaro.mobile.snsoda.popularize;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.view.MiniProgramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mini-program share card: price, price label by price type, coupon and commodity type marks,
 * laid out at the card's size.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramViewTest {

    /**
     * Price type 1 gives the "券后" label, and a coupon of "5" gives "5元券".
     */
    @Test
    public void rendersPriceLabelCouponAndType() {
        MiniProgramView card = new MiniProgramView(RuntimeEnvironment.getApplication());
        card.setPrice("39.90");
        card.setCoupon("5");
        card.setPriceType(1);
        card.setShowCommodityType(true);
        card.render();

        assertEquals("¥39.90", text(card, R.id.tv_price_value));
        assertEquals("券后", text(card, R.id.tv_special_price_text));
        assertEquals("5元券", text(card, R.id.iv_coupon_type));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_commodity_type).getVisibility());
        // Cross-multiplying checks a width to height of 210 to 168 (for example 210 by 168)
        // without the rounding that integer division would bring.
        assertEquals(card.getMeasuredWidth() * 168, card.getMeasuredHeight() * 210);
    }

    /**
     * Price type 3 has no label, and with no coupon and no type mark only the price remains.
     */
    @Test
    public void unknownPriceTypeAndNoCouponShowOnlyThePrice() {
        MiniProgramView card = new MiniProgramView(RuntimeEnvironment.getApplication());
        card.setPrice("299.00");
        card.setPriceType(3);
        card.render();

        assertEquals("¥299.00", text(card, R.id.tv_price_value));
        assertEquals(View.GONE, card.findViewById(R.id.tv_special_price_text).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_coupon_type).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_commodity_type).getVisibility());
    }

    /**
     * Reads the text of the TextView with the given id inside the card.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
