/*
 * Shows one commodity with a list of other commodities beneath it, as the view that
 * CommodityDetailPresenter drives. onCreate binds the widgets and then hands the starting intent
 * to the presenter, which calls back into showCommodityDetail or the error views.
 * showCommodityDetail fills the header and asks the presenter for the related list, whose answer
 * arrives through showCommodityList or showNoCommodityList. Back finishes the screen; share is
 * forwarded to the presenter.
 */
package com.mivaro.mobile.smallshop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.CommodityAdapter;
import com.mivaro.mobile.smallshop.adapter.CommodityItemCell;
import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.smallshop.mvp.commoditydetails.presenter.CommodityDetailPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小店商品详情: the view of CommodityDetailPresenter. It shows the commodity the intent names, then
 * the shop's other commodities below it; the share button hands over to the presenter.
 */
public class SSCommodityDetailActivity extends SmallShopBaseActivity implements View.OnClickListener {
    private CommodityDetailPresenter presenter;
    private View contentLayout;
    private TextView errorText;
    private ImageView commodityImage;
    private TextView nameText;
    private TextView sellingPointText;
    private TextView priceText;
    private TextView salesText;
    private TextView commissionText;
    private TextView noMoreText;
    /**
     * Each row is a CommodityItemCell that makes and binds its own view.
     */
    private CommodityAdapter<BaseItemCell> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_commodity_detail);
        contentLayout = findViewById(R.id.ss_commodity_detail_content);
        errorText = (TextView) findViewById(R.id.ss_commodity_detail_error);
        commodityImage = (ImageView) findViewById(R.id.ss_commodity_detail_image);
        nameText = (TextView) findViewById(R.id.ss_commodity_detail_name);
        sellingPointText = (TextView) findViewById(R.id.ss_commodity_detail_selling_point);
        priceText = (TextView) findViewById(R.id.ss_commodity_detail_price);
        salesText = (TextView) findViewById(R.id.ss_commodity_detail_sales);
        commissionText = (TextView) findViewById(R.id.ss_commodity_detail_commission);
        noMoreText = (TextView) findViewById(R.id.ss_commodity_detail_no_more);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ss_commodity_detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommodityAdapter<>();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ss_commodity_detail_back).setOnClickListener(this);
        findViewById(R.id.ss_commodity_detail_share).setOnClickListener(this);
        getPageStatisticsData().setPageName(getString(R.string.ss_commodity_detail_title));

        // The presenter is made and given the intent only after every view field is set, so any
        // show method it calls finds its views ready.
        presenter = new CommodityDetailPresenter(this);
        presenter.parseIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ss_commodity_detail_back) {
            finish();
        } else if (id == R.id.ss_commodity_detail_share) {
            presenter.shareCommodity();
        }
    }

    /**
     * Forwards the end of a request to the presenter, which closes its loading indicator; the
     * activity keeps no loading state of its own.
     */
    public void onRequestFinished() {
        presenter.dismissLoading();
    }

    /**
     * Hides the whole content block and shows the error text; showCommodityDetail reverses this.
     */
    public void showErrorView() {
        contentLayout.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * The same error view, plus a toast.
     */
    public void showNetworkErrorView() {
        showErrorView();
        showToast(R.string.ss_commodity_detail_error);
    }

    /**
     * Shows the commodity, then asks for the other commodities of its shop and category.
     */
    public void showCommodityDetail(SSCommodityInfoBean bean) {
        // The bean must carry a non-null detail, and the detail a non-null picture map, since both
        // are used without checks.
        SSCommodityInfoBean.Commodityinfo detail = bean.getCommodityDetail();
        errorText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        nameText.setText(detail.getCommodityName());
        sellingPointText.setText(detail.getSellingPoint());
        // Price and commission are the text from Html.fromHtml("&yen") joined to the raw strings;
        // no number formatting is applied, so the server's text appears as sent.
        priceText.setText(Html.fromHtml("&yen") + detail.getCommodityPrice());
        salesText.setText(getString(R.string.ss_commodity_detail_yishou) + detail.getMonthlySales() + getString(R.string.jianshu));
        commissionText.setText("赚" + Html.fromHtml("&yen") + detail.getCommissionPrice());
        // Only one picture is shown: the first value the map's iterator yields, so which one
        // depends on the map; an empty map leaves the image view as laid out.
        Map<Integer, String> pics = detail.getCommodityPic();
        if (!pics.isEmpty()) {
            Meteor.with(this).loadImage(pics.values().iterator().next(), commodityImage);
        }
        // The related list is asked for only once a detail is shown, keyed by supplier, catalog
        // and commodity code.
        presenter.loadCommodityList(detail.getSupplierCode(), detail.getCatalogCode(), detail.getCommodityCode());
    }

    /**
     * Releases and drops every cell before showing the no-more text.
     */
    public void showNoCommodityList() {
        adapter.clearData();
        noMoreText.setVisibility(View.VISIBLE);
    }

    public void showCommodityList(List<QueryCommodityBean.Commodity> list) {
        noMoreText.setVisibility(View.GONE);
        List<BaseItemCell> cells = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each cell gets its index in the list, so the first commodity is row 0.
            cells.add(new CommodityItemCell(this, list.get(i), i));
        }
        adapter.setData(cells);
    }
}
