/*
 * Binds one commodity from a CommListBeans item into a list row: it fills the name, sales text,
 * price and commission, decides which of the price, commission, share icon and default image are
 * shown, loads the picture, picks a name badge, and installs a click handler. The commodity type
 * string chooses the fields that are read: "2" uses the pg price and saledStore, "9" the ys price
 * and saledAmt, and other types the general price and monthly sales. An exposure event is sent on
 * every bind. The click handler sends its tracking events before it may open
 * SSCommodityDetailActivity.
 */
package com.mivaro.mobile.smallshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;
import com.mivaro.mobile.smallshop.model.CommListBeans;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.util.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * @desc 商品列表
 */
public class CommodityListAdapter extends BaseItemCell<CommListBeans> {
    /**
     * Filled in by the patch framework; in each method below, when PatchProxy reports the call as
     * supported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * typeZero and saleZero both hold "0" and are used interchangeably against isSale and
     * unSoldAmt.
     */
    private final String typeZero = "0";
    private final int initialCount = 0;
    private int channel;
    private int pageIndex;
    private final String saleZero = "0";
    private final String typeSpell = "2";
    private final String typePreSale = "9";
    private final String typeCloud = "8";
    private final String typeVegetable = "10";

    /**
     * The activity goes into the activity field inherited from BaseItemCell, which is later used
     * to format sales counts, load images and start the detail screen.
     */
    public CommodityListAdapter(Activity activity, CommListBeans item, int channel, int pageIndex) {
        super(item);
        this.activity = activity;
        this.channel = channel;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getViewType() {
        // The same constant is returned for every instance, so all commodity cells report one view
        // type.
        return 11102;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 11906, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class);
        if (result.isSupported) {
            return (ItemViewHolder) result.result;
        }
        // Inflated with attachToRoot false so the parent list attaches the row itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_main_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 11907, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns without binding anything when item is null or not a CommListBeans.
        if (!(item instanceof CommListBeans)) return;
        final CommListBeans itemBean = item;
        // Page numbers are sent one-based, but positions stay zero-based only on page 0: pageIndex
        // 0, position 4 sends "1","4"; pageIndex 1, position 0 sends "2","1".
        if (pageIndex == 0) {
            StatisticsUtil.trackExposure("1QjW", "" + (pageIndex + 1), "" + position, itemBean.getShopCode(), itemBean.getCommodityCode(), itemBean.getSupplierCode());
        } else {
            StatisticsUtil.trackExposure("1QjW", "" + (pageIndex + 1), "" + (position + 1), itemBean.getShopCode(), itemBean.getCommodityCode(), itemBean.getSupplierCode());
        }
        TextView list_name = holder.itemView.findViewById(R.id.list_name);
        TextView list_des = holder.itemView.findViewById(R.id.list_des);
        TextView list_price = holder.itemView.findViewById(R.id.list_price);
        TextView list_earn = holder.itemView.findViewById(R.id.list_earn);
        ImageView list_img = holder.itemView.findViewById(R.id.list_img);
        ImageView list_img_default = holder.itemView.findViewById(R.id.list_img_default);
        ImageView list_share = holder.itemView.findViewById(R.id.list_share);
        ImageView list_name_icon = holder.itemView.findViewById(R.id.list_name_icon);
        list_name.setText(itemBean.getCommodityName());
        // Only types "2" and "9" fall back to a literal zero text when their count string is
        // empty; other types convert monthlySales with String.valueOf, so there is no empty check.
        if (typeSpell.equals(itemBean.getCommodityType())) {
            list_des.setText(!TextUtils.isEmpty(itemBean.getSaledStore()) ? "已拼" + CommonUtil.formatSalesCount(itemBean.getSaledStore(), activity) + "件" : "已拼0件");
        } else if (typePreSale.equals(itemBean.getCommodityType())) {
            list_des.setText(!TextUtils.isEmpty(itemBean.getSaledAmt()) ? "已售" + CommonUtil.formatSalesCount(itemBean.getSaledAmt(), activity) + "件" : "已售0件");
        } else if (typeCloud.equals(itemBean.getCommodityType())) {
            list_des.setText("已售" + CommonUtil.formatSalesCount(String.valueOf(itemBean.getMonthlySales()), activity) + "件");
        } else {
            list_des.setText("已售" + CommonUtil.formatSalesCount(String.valueOf(itemBean.getMonthlySales()), activity) + "件");
        }
        // 价格为空时同样按无价格处理
        boolean isPriceZero = true;
        // isPriceZero stays true when the chosen price is empty, and otherwise is set by an exact
        // string match: "0" gives true, while "19.9" or "0.00" gives false.
        if (typeSpell.equals(itemBean.getCommodityType())) {
            if (!TextUtils.isEmpty(itemBean.getPgPrice())) {
                isPriceZero = TextUtils.equals(saleZero, itemBean.getPgPrice());
                list_price.setText(Html.fromHtml("&yen") + itemBean.getPgPrice());
            } else {
                list_price.setText("");
            }
        } else if (typePreSale.equals(itemBean.getCommodityType())) {
            if (!TextUtils.isEmpty(itemBean.getYsPrice())) {
                isPriceZero = TextUtils.equals(saleZero, itemBean.getYsPrice());
                list_price.setText(Html.fromHtml("&yen") + itemBean.getYsPrice());
            } else {
                list_price.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(itemBean.getCommodityPrice())) {
                isPriceZero = TextUtils.equals(saleZero, itemBean.getCommodityPrice());
                list_price.setText(Html.fromHtml("&yen") + itemBean.getCommodityPrice());
            } else {
                list_price.setText("");
            }
        }
        // Commission is shown only for items whose isSale is not "0" and that have a non-empty
        // commission. For example, "2" becomes "赚" + the &yen sign + "2".
        if (!saleZero.equals(itemBean.getIsSale()) && !TextUtils.isEmpty(itemBean.getCommission())) {
            list_earn.setText("赚" + Html.fromHtml("&yen") + itemBean.getCommission());
        } else {
            list_earn.setText("");
        }
        // When the item is off sale (isSale "0") or has no usable price, the row shows the default
        // image and hides the share icon, price and commission; this overrides the texts set
        // above.
        if (saleZero.equals(itemBean.getIsSale()) || isPriceZero) {
            list_img_default.setVisibility(View.VISIBLE);
            list_share.setVisibility(View.GONE);
            list_price.setVisibility(View.GONE);
            list_earn.setVisibility(View.GONE);
        } else {
            list_price.setVisibility(View.VISIBLE);
            list_earn.setVisibility(View.VISIBLE);
            // A pre-sale item with unSoldAmt "0" keeps its price and commission visible but swaps
            // the share icon for the default image.
            if (typePreSale.equals(itemBean.getCommodityType()) && saleZero.equals(itemBean.getUnSoldAmt())) {
                list_img_default.setVisibility(View.VISIBLE);
                list_share.setVisibility(View.GONE);
            } else {
                list_img_default.setVisibility(View.GONE);
                list_share.setVisibility(View.VISIBLE);
            }
        }
        // A non-empty URL gets a fixed suffix and uses default_background_small as placeholder;
        // without a URL the bundled error image is loaded through its resource URI.
        if (!TextUtils.isEmpty(itemBean.getPicUrl())) {
            Meteor.with(activity)
                    .loadImage(itemBean.getPicUrl() + "_200w_200h_4e_85Q.webp", list_img, R.drawable.default_background_small);
        } else {
            Meteor.with(activity).loadImage(CommonUtil.getResourceUri(activity, R.drawable.ss_icon_error_img).toString(), list_img);
        }
        // A new listener is set on every bind; it captures this bind's itemBean and position, so a
        // recycled row always acts on its latest item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11908, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: pageIndex 2 and position 3 give 2*1000 + 130002000 + 10 + 3 =
                // 130004013. Page 0 and positions 10 and above send no event.
                if (pageIndex != 0 && position < 10) {//用户行为点击统计
                    StatisticsTools.setClickEvent(String.valueOf(pageIndex * 1000 + 130002000 + 10 + position));
                }
                // This return comes after the click event above but before trackClick, so an
                // off-sale item still records that click event.
                if (typeZero.equals(itemBean.getIsSale())) {//商品下架不可点击
                    return;
                }
                //商品点击统计
                if (pageIndex == 0) {
                    StatisticsUtil.trackClick("1QjW", "" + (pageIndex + 1), "" + position, itemBean.getShopCode(), itemBean.getCommodityCode(), itemBean.getSupplierCode());
                } else {
                    StatisticsUtil.trackClick("1QjW", "" + (pageIndex + 1), "" + position, itemBean.getShopCode(), itemBean.getCommodityCode(), itemBean.getSupplierCode());
                }
                // A sold-out pre-sale item and an item without a commodity code are still tracked
                // but do not open the detail screen.
                if (typePreSale.equals(itemBean.getCommodityType()) && saleZero.equals(itemBean.getUnSoldAmt())) {
                    return;
                }
                if (TextUtils.isEmpty(itemBean.getCommodityCode())) {
                    return;
                }
                // The shop, supplier and commodity codes and the type travel as extras under fixed
                // keys, which the detail screen has to read under the same names.
                Intent intent = new Intent(activity, SSCommodityDetailActivity.class);
                intent.putExtra("detail_shopcode", itemBean.getShopCode());
                intent.putExtra("detail_suppliercode", itemBean.getSupplierCode());
                intent.putExtra("detail_commoditycode", itemBean.getCommodityCode());
                intent.putExtra("detail_pg_commodity", itemBean.getCommodityType());
                activity.startActivity(intent);
            }
        });
        //商品名称下标
        if (typeSpell.equals(itemBean.getCommodityType())) {//拼购
            list_name_icon.setImageResource(R.drawable.ss_p_spell);
            list_name_icon.setVisibility(View.VISIBLE);
        } else if (typePreSale.equals(itemBean.getCommodityType())) {//预售
            list_name_icon.setImageResource(R.drawable.icon_smallshop_pre_sale);
            list_name_icon.setVisibility(View.VISIBLE);
        } else if (typeCloud.equals(itemBean.getCommodityType())) {//商云
            list_name_icon.setImageResource(R.drawable.icon_smallshop_cloud);
            list_name_icon.setVisibility(View.VISIBLE);
        } else if (typeVegetable.equals(itemBean.getCommodityType())) {//蔬菜
            list_name_icon.setImageResource(R.drawable.icon_smallshop_vegetable);
            list_name_icon.setVisibility(View.VISIBLE);
        } else {//其他类型
            // Any type not matched above, including a null or empty type, gets the one-hour badge,
            // so the badge is visible in every case.
            list_name_icon.setImageResource(R.drawable.icon_one_hour_arrive_channel);
            list_name_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void release() {

    }
}
