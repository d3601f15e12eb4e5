/*
 * Renders one commodity from a search result as a list row and opens its detail screen on tap. The
 * adapter calls createViewHolder to inflate the row, then bindViewHolder. bindViewHolder first
 * stores the row's views in this cell's fields through bindViews, then fills the image, name,
 * sales, commission, price, sold-out state and type badge from the commodity. Behaviour depends on
 * which code constant the commodity type string matches, and types that match none take the
 * default branches. Each method first asks the patch proxy whether a replacement runs instead, and
 * returns early if so.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.adapter.base.BaseItemCell;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.util.CommonUtil;

public class CommodityItemCell extends BaseItemCell<QueryCommodityBean.Commodity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes are compared as constant.equals(value), so a null type or price from the commodity
     * matches nothing instead of throwing. codeNone is the price string that marks a zero price.
     */
    private final String codeNone = "0";
    private final String codePinGou = "2";
    private final String codePreSale = "9";
    private final String codeCloud = "8";
    private final String codeVegetable = "10";
    private int index;
    private LinearLayout outsideLayout;
    private ImageView image;
    private TextView nameText;
    private TextView priceText;
    private TextView saleText;
    private TextView commissionText;
    private ImageView shareImage;
    private ImageView soldOutImage;
    private ImageView nameIcon;
    public CommodityItemCell(Activity activity, QueryCommodityBean.Commodity item, int pos) {
        super(item);
        this.activity = activity;
        index = pos;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // When the patch proxy reports that a replacement handled the call, its holder is returned
        // and the inflation below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11909, new Class[]{ViewGroup.class, Integer.TYPE}, ItemViewHolder.class);
        if (proxyResult.isSupported) {
            return (ItemViewHolder) proxyResult.result;
        }
        // Inflated with attachToRoot false so the list attaches the row itself while the parent
        // still supplies layout params.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_goods_search_result_item, parent, false);
        return new ItemViewHolder(item);
    }

    /**
     * Looks the views up again on every bind and keeps them in fields, so the fields point at the
     * holder bound most recently. bindViewHolder must call this before it touches any view field.
     */
    private void bindViews(ItemViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11910, new Class[]{ItemViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        outsideLayout = (LinearLayout) holder.itemView.findViewById(R.id.ss_goods_search_result_item_outside_ll);
        image = (ImageView) holder.itemView.findViewById(R.id.ss_goods_search_result_item_iv);
        soldOutImage = (ImageView) holder.itemView.findViewById(R.id.ss_goods_search_result_sold_out);
        nameText = (TextView) holder.itemView.findViewById(R.id.ss_goods_search_result_item_name);
        saleText = (TextView) holder.itemView.findViewById(R.id.ss_goods_search_result_item_sale);
        priceText = (TextView) holder.itemView.findViewById(R.id.ss_goods_search_result_item_price);
        commissionText = (TextView) holder.itemView.findViewById(R.id.ss_goods_search_result_item_commision);
        shareImage = (ImageView) holder.itemView.findViewById(R.id.ss_goods_search_result_item_share);
        nameIcon = (ImageView) holder.itemView.findViewById(R.id.ss_name_icon);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11911, new Class[]{ItemViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bindViews(holder);
        // A null item also fails instanceof, so binding stops once the views are cached and the
        // row keeps whatever an earlier bind left in it.
        if (!(item instanceof QueryCommodityBean.Commodity)) {
            return;
        }
        final QueryCommodityBean.Commodity c = ((QueryCommodityBean.Commodity) item);
        if (!TextUtils.isEmpty(c.getPicUrl())) {
            // A fixed size and format suffix is appended to the picture URL. An empty URL falls
            // back to a local error drawable passed as a resource URI, and
            // default_background_small is the placeholder in both cases.
            Meteor.with(activity).loadImage(
                    (c.getPicUrl()) + "_200w_200h_4e_85Q.webp", image,
                    R.drawable.default_background_small);
        } else {
            Meteor.with(activity).loadImage(
                    CommonUtil.getResourceUri(activity, R.drawable.ss_icon_error_img).toString(),
                    image, R.drawable.default_background_small);
        }
        nameText.setText(c.getCommodityName());
        // The sold-count label depends on the type. codePinGou (2) reads saledStore and
        // codePreSale (9) reads saledAmt, and each shows a zero count when its field is empty.
        // codeCloud (8) and every other type format monthlySales, and the default branch takes its
        // prefix and unit from string resources instead of literals.
        if (codePinGou.equals(c.getCommodityType())) {
            saleText.setText(!TextUtils.isEmpty(c.getSaledStore()) ? "已拼" + CommonUtil.formatSalesCount(c.getSaledStore(), activity) + "件" : "已拼0件");
        } else if (codePreSale.equals(c.getCommodityType())) {
            saleText.setText(!TextUtils.isEmpty(c.getSaledAmt()) ? "已售" + CommonUtil.formatSalesCount(c.getSaledAmt(), activity) + "件" : "已售0件");
        } else if (codeCloud.equals(c.getCommodityType())) {
            saleText.setText("已售" + CommonUtil.formatSalesCount(String.valueOf(c.getMonthlySales()), activity) + "件");
        } else {
            saleText.setText(activity.getResources().getString(R.string.ss_commodity_detail_yishou) + CommonUtil.formatSalesCount(String.valueOf(c.getMonthlySales()), activity) + activity.getResources().getString(R.string.jianshu));
        }
        // An empty commission gives empty text rather than a bare currency prefix.
        commissionText.setText(!TextUtils.isEmpty(c.getCommission()) ? "赚" + Html.fromHtml("&yen") + c.getCommission() : "");//使用特殊字符表示货币符号
        // a missing price is treated like a zero price: the item is shown as unavailable
        boolean priceZero = true;
        // The price field depends on the type: pgPrice for codePinGou, ysPrice for codePreSale and
        // commodityPrice otherwise. priceZero turns false only when that field is non-empty and
        // not exactly "0". For example, "0" keeps it true and "19.9" makes it false, and "0.00"
        // also makes it false because the match is on the string, not the number.
        if (codePinGou.equals(c.getCommodityType())) {
            if (!TextUtils.isEmpty(c.getPgPrice())) {
                priceZero = TextUtils.equals(codeNone, c.getPgPrice());
                priceText.setText(Html.fromHtml("&yen") + c.getPgPrice());
            } else {
                priceText.setText("");
            }
        } else if (codePreSale.equals(c.getCommodityType())) {
            if (!TextUtils.isEmpty(c.getYsPrice())) {
                priceZero = TextUtils.equals(codeNone, c.getYsPrice());
                priceText.setText(Html.fromHtml("&yen") + c.getYsPrice());
            } else {
                priceText.setText("");
            }
        } else {
            if (!TextUtils.isEmpty(c.getCommodityPrice())) {
                priceZero = TextUtils.equals(codeNone, c.getCommodityPrice());
                priceText.setText(Html.fromHtml("&yen") + c.getCommodityPrice());
            } else {
                priceText.setText("");
            }
        }

        // Each branch sets all four views explicitly because rows are recycled and would otherwise
        // keep the state of the previous commodity.
        String b = c.getIsSale();
        // When isSale is "0", or the price is zero or missing, the price, commission and share
        // views are hidden and the sold-out image is shown.
        if ("0".equals(b) || priceZero) {
            soldOutImage.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            commissionText.setVisibility(View.GONE);
        } else if ((codePreSale.equals(c.getCommodityType())) && "0".equals(c.getUnSoldAmt())) {
            soldOutImage.setVisibility(View.VISIBLE);
            commissionText.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        } else {
            soldOutImage.setVisibility(View.GONE);
            commissionText.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
        }
        // Copied into a final local so the anonymous listener can read it.
        final String b1 = b;
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11912, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap does nothing in the same two states checked above. The price is not
                // checked here, so a row shown as sold out for a zero price still opens the detail
                // screen.
                if ("0".equals(b1)) {
                    return;
                }
                if ((codePreSale.equals(c.getCommodityType())) && "0".equals(c.getUnSoldAmt())) {
                    return;
                }
                // The detail screen receives the shop, commodity and supplier codes, plus the raw
                // commodity type under the detail_pg_commodity key.
                Intent detailIntent = new Intent(activity, SSCommodityDetailActivity.class);
                detailIntent.putExtra("detail_shopcode", c.getShopCode());
                detailIntent.putExtra("detail_commoditycode", c.getCommodityCode());
                detailIntent.putExtra("detail_suppliercode", c.getSupplierCode());
                detailIntent.putExtra("detail_pg_commodity", c.getCommodityType());
                activity.startActivity(detailIntent);
            }
        });

        // Every branch makes the badge visible. Types without their own drawable, including "0"
        // and null, get icon_one_hour_arrive_channel.
        if (codePinGou.equals(c.getCommodityType())) {
            nameIcon.setImageResource(R.drawable.ss_p_spell);
            nameIcon.setVisibility(View.VISIBLE);
        } else if (codePreSale.equals(c.getCommodityType())) {
            nameIcon.setImageResource(R.drawable.icon_smallshop_pre_sale);
            nameIcon.setVisibility(View.VISIBLE);
        } else if (codeCloud.equals(c.getCommodityType())) {
            nameIcon.setImageResource(R.drawable.icon_smallshop_cloud);
            nameIcon.setVisibility(View.VISIBLE);
        } else if (codeVegetable.equals(c.getCommodityType())) {
            nameIcon.setImageResource(R.drawable.icon_smallshop_vegetable);
            nameIcon.setVisibility(View.VISIBLE);
        } else {
            nameIcon.setImageResource(R.drawable.icon_one_hour_arrive_channel);
            nameIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, because the cell holds only view references, and the next bind overwrites those.
     */
    @Override
    public void release() {

    }

    /**
     * Every CommodityItemCell reports view type 0, so the adapter can reuse any holder of that
     * type for any commodity.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
