/*
 * Builds the share screen from the launching intent's extras in onCreate: the sharer's head
 * picture and nickname, the set's topic, and one inflated row for each chosen good. The share
 * button then hands the kept MicroshopShareBean on to the share screen. Only shareBean is kept as
 * a field, because the click handler needs it; the goods and the profile are drawn once.
 */
package com.mivaro.mobile.snsoda.microshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.microshop.bean.GoodsMapBean;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;


/**
 * Shares a list of chosen store goods. The extras are bean (the share link, topic and picture of
 * the set), wraper (the chosen goods in order), headImg and nickName.
 */
public class ShareListActivity extends SuningActivity implements View.OnClickListener {
    private MicroshopShareBean shareBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list, true);
        setHeaderTitle(R.string.microshop_share_list_title);
        Bundle bundle = getIntent().getExtras();
        GoodsMapBean goods = null;
        // With no extras nothing is drawn from them and shareBean stays null, so the share button
        // only shows the failure toast.
        if (bundle != null) {
            shareBean = bundle.getParcelable("bean");
            goods = (GoodsMapBean) bundle.getSerializable("wraper");
            Meteor.with(this).loadImage(bundle.getString("headImg"), (ImageView) findViewById(R.id.iv_share_list_head));
            ((TextView) findViewById(R.id.tv_share_list_nick)).setText(bundle.getString("nickName"));
        }
        if (shareBean != null) {
            ((TextView) findViewById(R.id.tv_share_list_topic)).setText(shareBean.getTopic());
        }
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.ll_share_list_goods);
        if (goods != null && goods.getGoodsMap() != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Rows follow the map's own iteration order. Each value is cast to FloorItemGoodBean,
            // because the map's values are read as plain Objects.
            for (Object value : goods.getGoodsMap().values()) {
                FloorItemGoodBean good = (FloorItemGoodBean) value;
                // With attachToRoot false, the row takes goodsLayout's layout params but is added
                // only once, by the addView below.
                View item = inflater.inflate(R.layout.item_share_list_goods, goodsLayout, false);
                Meteor.with(this).loadImage(good.getCmmdtyUrl(), (ImageView) item.findViewById(R.id.iv_share_list_goods_image));
                ((TextView) item.findViewById(R.id.tv_share_list_goods_name)).setText(good.getCommodityName());
                goodsLayout.addView(item);
            }
        }
        findViewById(R.id.tv_share_list_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share_list_share) {
            // A missing bean or an empty share link stops here with a toast instead of opening a
            // share with no link.
            if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                displayToast(R.string.microshop_share_failed);
                return;
            }
            // The topic fills all four text arguments, and the link and picture come from the
            // bean; the remaining arguments are fixed values.
            new ActivityNavigator(this).goToShare(shareBean.getTopic(), shareBean.getTopic(), shareBean.getTopic(),
                    shareBean.getTopic(), shareBean.getShareUrl(), shareBean.getImg(), null, 0, null, null, -1);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.microshop_share_list_title);
    }
}
