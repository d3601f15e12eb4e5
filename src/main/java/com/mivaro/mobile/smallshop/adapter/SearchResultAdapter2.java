/*
 * Binds commodity search results into rows showing an image, name, type badge, price, sales count,
 * commission and a sold-out or share icon. The commodity type string selects the badge and the
 * fields read: "2" uses the pg price and saledStore, "9" the ys price and saledAmt, and "8", "10"
 * and any other type use the general price and monthlySales. Each bind also sends an exposure
 * event built from a ShopInfo. Clicks follow the same path as in NearbyAddressAdapter: the adapter
 * listens on every row, reads the position from the view tag and forwards it to the
 * ROnItemClickListener.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.bean.ShopInfo;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;

import java.util.List;

/**
 * 商品搜索结果适配器
 */
public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Compared against both isSale and unSoldAmt.
     */
    private final String typeZero = "0";
    private final String typeSpell = "2";
    private final String typePreSale = "9";
    private final String typeCloud = "8";
    private final String typeVegetable = "10";
    /**
     * The caller's list reference is kept as given; positions passed to onBindViewHolder index
     * straight into it.
     */
    private List<QueryCommodityBean.Commodity> commodities;
    private SmallShopBaseActivity activity;
    private ROnItemClickListener itemClickListener = null;

    public SearchResultAdapter2(List<QueryCommodityBean.Commodity> commodities, SmallShopBaseActivity activity) {
        this.commodities = commodities;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 11891, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.ss_goods_search_result_item, parent, false);
        // Every row shares this adapter as its click listener.
        view.setOnClickListener(this);
        return new SearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 11892, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SearchResultHolder searchResultHolder = (SearchResultHolder) holder;
        // The tag is rewritten on each bind so that a recycled row passes onClick its current
        // position.
        holder.itemView.setTag(position);
        // With a URL, a fixed suffix is appended; without one, the bundled error image is loaded.
        // Both calls use default_background_small as placeholder.
        if (!TextUtils.isEmpty(commodities.get(position).getPicUrl())) {
            Meteor.with(activity).loadImage(commodities.get(position).getPicUrl() + "_200w_200h_4e_85Q.webp", searchResultHolder.image, R.drawable.default_background_small);
        } else {
            Meteor.with(activity).loadImage(CommonUtil.getResourceUri(activity, R.drawable.ss_icon_error_img).toString(), searchResultHolder.image, R.drawable.default_background_small);
        }
        searchResultHolder.nameText.setText(commodities.get(position).getCommodityName());
        // Each branch sets badge, price and sales text. Example for type "2": pgPrice "9.9" shows
        // the yen sign then "9.9", an empty pgPrice shows an empty price, and an empty saledStore
        // shows "已拼0件".
        if (typeSpell.equals(commodities.get(position).getCommodityType())) {//拼购
            searchResultHolder.nameIcon.setImageResource(R.drawable.ss_p_spell);
            searchResultHolder.nameIcon.setVisibility(View.VISIBLE);
            searchResultHolder.priceText.setText(!TextUtils.isEmpty(commodities.get(position).getPgPrice()) ? Html.fromHtml("&yen") + commodities.get(position).getPgPrice() : "");
            searchResultHolder.saleText.setText(!TextUtils.isEmpty(commodities.get(position).getSaledStore()) ? "已拼" + commodities.get(position).getSaledStore() + activity.getResources().getString(R.string.jianshu) : "已拼0件");
        } else if (typePreSale.equals(commodities.get(position).getCommodityType())) {//预售
            searchResultHolder.nameIcon.setImageResource(R.drawable.icon_smallshop_pre_sale);
            searchResultHolder.nameIcon.setVisibility(View.VISIBLE);
            searchResultHolder.priceText.setText(!TextUtils.isEmpty(commodities.get(position).getYsPrice()) ? Html.fromHtml("&yen") + commodities.get(position).getYsPrice() : "");
            // Unlike types "2" and "8", the pre-sale unit is the literal "件" instead of the
            // jianshu string resource.
            searchResultHolder.saleText.setText(!TextUtils.isEmpty(commodities.get(position).getSaledAmt()) ? "已售" + commodities.get(position).getSaledAmt() + "件" : "已售0件");
        } else if (typeCloud.equals(commodities.get(position).getCommodityType())) {//商云
            searchResultHolder.nameIcon.setImageResource(R.drawable.icon_smallshop_cloud);
            searchResultHolder.nameIcon.setVisibility(View.VISIBLE);
            searchResultHolder.priceText.setText(!TextUtils.isEmpty(commodities.get(position).getCommodityPrice()) ? Html.fromHtml("&yen") + commodities.get(position).getCommodityPrice() : "");
            // Types "8", "10" and the default branch differ only in the badge; monthlySales is
            // concatenated without an empty check.
            searchResultHolder.saleText.setText(activity.getResources().getString(R.string.ss_commodity_detail_yishou) + commodities.get(position).getMonthlySales() + activity.getResources().getString(R.string.jianshu));
        } else if (typeVegetable.equals(commodities.get(position).getCommodityType())) {//蔬菜
            searchResultHolder.nameIcon.setImageResource(R.drawable.icon_smallshop_vegetable);
            searchResultHolder.nameIcon.setVisibility(View.VISIBLE);
            searchResultHolder.saleText.setText(activity.getResources().getString(R.string.ss_commodity_detail_yishou) + commodities.get(position).getMonthlySales() + activity.getResources().getString(R.string.jianshu));
            searchResultHolder.priceText.setText(!TextUtils.isEmpty(commodities.get(position).getCommodityPrice()) ? Html.fromHtml("&yen") + commodities.get(position).getCommodityPrice() : "");
        } else {//其他类型
            searchResultHolder.nameIcon.setImageResource(R.drawable.icon_one_hour_arrive_channel);
            searchResultHolder.nameIcon.setVisibility(View.VISIBLE);
            searchResultHolder.saleText.setText(activity.getResources().getString(R.string.ss_commodity_detail_yishou) + commodities.get(position).getMonthlySales() + activity.getResources().getString(R.string.jianshu));
            searchResultHolder.priceText.setText(!TextUtils.isEmpty(commodities.get(position).getCommodityPrice()) ? Html.fromHtml("&yen") + commodities.get(position).getCommodityPrice() : "");
        }
        //下架或预售商品未售数量为0时显示售罄图标
        if (typeZero.equals(commodities.get(position).getIsSale())) {
            searchResultHolder.soldOutIcon.setVisibility(View.VISIBLE);
            searchResultHolder.shareIcon.setVisibility(View.GONE);
            searchResultHolder.commissionText.setVisibility(View.GONE);
        } else {
            if (typePreSale.equals(commodities.get(position).getCommodityType()) && typeZero.equals(commodities.get(position).getUnSoldAmt())) {
                searchResultHolder.soldOutIcon.setVisibility(View.VISIBLE);
                searchResultHolder.shareIcon.setVisibility(View.GONE);
                searchResultHolder.commissionText.setVisibility(View.GONE);
            } else {
                searchResultHolder.soldOutIcon.setVisibility(View.GONE);
                searchResultHolder.shareIcon.setVisibility(View.VISIBLE);
                searchResultHolder.commissionText.setVisibility(View.VISIBLE);
            }
        }
        // Set on every row even when hidden, and without the yen sign: commission "3" gives "赚3".
        searchResultHolder.commissionText.setText(!TextUtils.isEmpty(commodities.get(position).getCommission()) ? "赚" + commodities.get(position).getCommission() : "");
        //商品曝光统计
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setTitle("AH4G2IaAAA");
        shopInfo.setCode("sptj");
        shopInfo.setPrice("sp" + position);
        shopInfo.setSalesCount(commodities.get(position).getSupplierCode());
        shopInfo.setImageUrl(commodities.get(position).getSupplierCode());
        shopInfo.setCouponPrice(commodities.get(position).getShopCode());
        StatisticsUtil.trackEvent(shopInfo, false);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11893, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Both branches yield the list size, so an empty list gives 0.
        return commodities.size() != 0 ? commodities.size() : 0;
    }

    public void setItemClickListener(ROnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11894, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (itemClickListener != null) {
            // The Integer tag comes from onBindViewHolder.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Looks up each child view once when the row is created, so binding does not search the view
     * tree again.
     */
    public class SearchResultHolder extends RecyclerView.ViewHolder {
        private final LinearLayout outsideLayout;
        private final ImageView image;
        private final ImageView soldOutIcon;
        private final TextView nameText;
        private final TextView saleText;
        private final TextView priceText;
        private final TextView commissionText;
        private final ImageView shareIcon;
        private final ImageView nameIcon;

        public SearchResultHolder(View itemView) {
            super(itemView);
            outsideLayout = itemView.findViewById(R.id.ss_goods_search_result_item_outside_ll);
            image = itemView.findViewById(R.id.ss_goods_search_result_item_iv);
            soldOutIcon = itemView.findViewById(R.id.ss_goods_search_result_sold_out);
            nameText = itemView.findViewById(R.id.ss_goods_search_result_item_name);
            saleText = itemView.findViewById(R.id.ss_goods_search_result_item_sale);
            priceText = itemView.findViewById(R.id.ss_goods_search_result_item_price);
            commissionText = itemView.findViewById(R.id.ss_goods_search_result_item_commision);
            shareIcon = itemView.findViewById(R.id.ss_goods_search_result_item_share);
            nameIcon = itemView.findViewById(R.id.ss_name_icon);
        }
    }
}
