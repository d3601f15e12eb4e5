/*
 * Batch share page for a member's shop. start puts the shop bean, the goods as JSON and a share
 * type into the intent. onCreate fills the card with the shop's name and description and adds one
 * row per decoded good, or a placeholder text when there are none. Either WeChat button renders
 * the laid-out card into a bitmap: the moments button posts it as a picture, and the other sends a
 * web-page message that links to the shop's landing page with the card as its picture.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.popularize.widget.ShopShareBatchGoodsView;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a member's shop with a batch of its goods: a card of the shop and one row per good, sent
 * to WeChat as the shop page's link (chats) or as the card's picture (moments).
 */
public class ShopBatchShareActivity extends SuningActivity implements View.OnClickListener {

    private ShopInfoBean shopInfo;
    private View shareCard;

    /**
     * groups is the goods as a Gson list of MicroCommodityGroupInfoBean; "" shares the shop alone.
     */
    public static void start(Context context, ShopInfoBean shopInfo, String groups, int shareType) {
        Intent intent = new Intent(context, ShopBatchShareActivity.class);
        intent.putExtra("shop_info", shopInfo);
        intent.putExtra("groups", groups);
        intent.putExtra("share_type", shareType);
        // Starting an activity from a non-activity context requires the new-task flag, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_batch_share, true);
        setHeaderTitle(R.string.shop_batch_share_title);
        shopInfo = (ShopInfoBean) getIntent().getSerializableExtra("shop_info");
        shareCard = findViewById(R.id.ll_batch_share_card);
        TextView shopName = (TextView) findViewById(R.id.tv_batch_share_shop_name);
        TextView shopDesc = (TextView) findViewById(R.id.tv_batch_share_shop_desc);
        // Without a shop bean, the name and description keep the layout's text, and the chats
        // button then does nothing.
        if (shopInfo != null) {
            shopName.setText(shopInfo.shopName);
            shopDesc.setText(shopInfo.shopDesc);
        }
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.ll_batch_share_goods);
        // Rows are added in the order of the JSON list.
        List<MicroCommodityGroupInfoBean> goods = readGoods(getIntent().getStringExtra("groups"));
        for (MicroCommodityGroupInfoBean good : goods) {
            ShopShareBatchGoodsView goodsView = new ShopShareBatchGoodsView(this);
            goodsView.bindGoods(good);
            goodsLayout.addView(goodsView);
        }
        // With no goods the card is still shown, with a text in place of the rows.
        if (goods.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.shop_batch_share_no_goods);
            goodsLayout.addView(empty);
        }
        findViewById(R.id.tv_batch_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_batch_share_moments).setOnClickListener(this);
    }

    private static List<MicroCommodityGroupInfoBean> readGoods(String groups) {
        // A null or empty extra gives an empty list without calling Gson.
        if (TextUtils.isEmpty(groups)) {
            return new ArrayList<>();
        }
        List<MicroCommodityGroupInfoBean> goods = new Gson().fromJson(groups,
                new TypeToken<List<MicroCommodityGroupInfoBean>>() {
                }.getType());
        // Gson returns null for JSON such as "null", and that case also becomes an empty list;
        // malformed JSON throws from Gson and is not caught here.
        return goods == null ? new ArrayList<MicroCommodityGroupInfoBean>() : goods;
    }

    @Override
    public void onClick(View v) {
        // The card is drawn as it is laid out on screen; before layout there is nothing to share.
        if (shareCard.getWidth() == 0 || shareCard.getHeight() == 0) {
            SuningToast.showMessage(this, getString(R.string.activity_share_create_fial));
            return;
        }
        // This is a full-size ARGB_8888 copy of the card at 4 bytes per pixel, so a 1080 × 1500
        // card takes about 6.5 MB.
        Bitmap card = Bitmap.createBitmap(shareCard.getWidth(), shareCard.getHeight(), Bitmap.Config.ARGB_8888);
        shareCard.draw(new Canvas(card));
        // Moments gets the picture alone; any other clicked view, here the chats button, sends the
        // landing page link with the card as its picture.
        if (v.getId() == R.id.tv_batch_share_moments) {
            ShareUtils.shareBitmapToWeixinTimeline(this, card);
        } else if (shopInfo != null) {
            ShareUtils.shareWebpageToWx(this, shopInfo.shopName, shopInfo.shopDesc, card, shopInfo.landingPageUrl, "1");
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.shop_batch_share_title);
    }
}
