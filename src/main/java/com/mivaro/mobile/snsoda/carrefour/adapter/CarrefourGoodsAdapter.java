/*
 * Lists goods in a RecyclerView where each CarrefourGoodBean picks its own row kind through
 * getLayoutType: 0 a product card, 1 a static no-data row, 2 an empty view that tells no data from
 * no network. getItemViewType passes that value straight to onCreateViewHolder, which inflates the
 * matching layout, and onBindViewHolder dispatches on it again. Product taps and offline retries
 * go out through CarrefourGoodClickListener; addGoods appends and clearGoods empties the list,
 * each refreshing the whole adapter. Each overridable method first asks PatchProxy.proxy and
 * returns its result when isSupported is set.
 */
package com.mivaro.mobile.snsoda.carrefour.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.snsoda.home.view.EmptyView;
import com.mivaro.mobile.snsoda.home.viewholder.PlainViewHolder;
import com.mivaro.mobile.snsoda.popularize.utils.EarnUtils;
import com.mivaro.mobile.snsoda.utils.AmountSpanUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CarrefourGoodsAdapter extends RecyclerView.Adapter<PlainViewHolder>{
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<CarrefourGoodBean> goodsList = new ArrayList<>();
    private CarrefourGoodClickListener clickListener;
    /**
     * Read only at bind time, so setShowSoldCount affects rows bound after the call.
     */
    private boolean showSoldCount = true;
    public CarrefourGoodsAdapter(Context context){
        this.context = context;
    }


    @Override
    public PlainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14416, new Class[]{ViewGroup.class, Integer.TYPE}, PlainViewHolder.class);
        if (result.isSupported) {
            return (PlainViewHolder) result.result;
        } else {
            PlainViewHolder viewHolder = null;
            View itemView = null;
            // These view types are the bean layout types returned by getItemViewType, so the two
            // sets of values must stay in step.
            if(viewType == 0){
                itemView = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_goods_item,parent,false);
                viewHolder = new GoodViewHolder(itemView);
            }else if(viewType == 1){
                itemView = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_com_no_data,parent,false);
                viewHolder = new PlainViewHolder(itemView);
            }else if(viewType == 2){
                itemView = LayoutInflater.from(context).inflate(R.layout.carre_four_empty_data,parent,false);
                viewHolder = new EmptyViewHolder(itemView);
            }else{
                viewHolder = new PlainViewHolder(itemView);

            }

            return  viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(PlainViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14417, new Class[]{PlainViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatches on the bean's layout type; type 1 falls through with nothing to bind because
        // its layout is static.
        int layoutType = goodsList.get(position).getLayoutType();
        if(layoutType == 0){
            bindGoodItem(holder,position);
        }else if(layoutType == 2){
            final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Offline, the empty view shows the no-network state with a retry callback; online it
            // shows the plain no-data state and sets no listener.
            emptyViewHolder.emptyView.setBgColor(context.getResources().getColor(R.color.white));
            if (NetworkUtil.isNetworkAvailable(context)) {
                emptyViewHolder.emptyView.showNoData();
            } else {
                emptyViewHolder.emptyView.showNoNetwork();
                emptyViewHolder.emptyView.setEmptyViewOnlickListener(new EmptyView.EmptyViewOnlickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEmptyClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14424, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The listener is read when tapped, so one set after binding still
                        // receives the retry.
                        if (null != clickListener) {
                            clickListener.onEmptyRetry();
                        }
                    }
                });
            }


        }
    }


    private void bindGoodItem(PlainViewHolder holder, final int position){
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14418, new Class[]{PlainViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final GoodViewHolder goodHolder = (GoodViewHolder) holder;
        final CarrefourGoodBean good = goodsList.get(position);
        // A null bean or a missing union commodity leaves the row without any binding or click
        // listener.
        if (good == null) return ;
        if (good.getUnionCommodity() == null) return ;

        goodHolder.nameView.setText(good.getUnionCommodity().getTitle());
        Meteor.with(context).loadImage(good.getUnionCommodity().getScope(), goodHolder.imageView);
        if (showSoldCount) {
            goodHolder.soldView.setVisibility(View.VISIBLE);
            // The has_saled string serves as the format pattern for the count from
            // CommonUtil.formatSalesCount; INVISIBLE in the other branch keeps the view's space in
            // the layout.
            goodHolder.soldView.setText(String.format(context.getString(R.string.has_saled), CommonUtil.formatSalesCount("" + good.getUnionCommodity().getRemark(), context)));

        } else {
            goodHolder.soldView.setVisibility(View.INVISIBLE);
        }


        //在售且有价格时显示价格与赚取金额

        if("0".equals(good.getUnionCommodity().getCode()) && !TextUtils.isEmpty(good.getUnionCommodity().getStoreId())){
            // Label text and colour are set here because showNoSale changes them and holders are
            // reused; without this, a recycled row would keep its black no-sale label.
            goodHolder.earnLabelView.setText("赚");
            goodHolder.earnLabelView.setTextColor(context.getResources().getColor(R.color.color_C8162E));
            goodHolder.priceView.setVisibility(View.VISIBLE);
            // The store id field is read as the price and rounded with ROUND_UP, so "9.991"
            // becomes "10.00" and "0.001" becomes "0.01"; only a zero price yields "0.00".
            // Non-numeric text throws NumberFormatException.
            String price = new BigDecimal(good.getUnionCommodity().getStoreId()).setScale(2, BigDecimal.ROUND_UP).toString();
            if("0.00".equals(price)){//价格为零，判定为没售价
                showNoSale(goodHolder);
            }else{
                goodHolder.priceView.setText(AmountSpanUtils.formatAmount(context, price, R.dimen.public_text_size_12sp));
                // Earnings come from EarnUtils.calculateEarn, using the unrounded price and the
                // commission rate, and are shown at 16sp against the price's 12sp.
                String earnStr=EarnUtils.calculateEarn(good.getUnionCommodity().getStoreId(), good.getUnionCommodity().getCommissionRate());
                goodHolder.earnView.setText(AmountSpanUtils.formatAmount(context, earnStr, R.dimen.android_public_text_size_16sp));
                goodHolder.soldOutView.setVisibility(View.GONE);
                CommonUtil.setPriceTypeface(context, goodHolder.priceView);
                CommonUtil.setPriceTypeface(context, goodHolder.earnView);
            }

        }else{
            showNoSale(goodHolder);
        }
        // The exposure event fires on each bind, so a row scrolled back into view is recorded
        // again.
        final CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("An0wddaAAa").setSupplierCode("prd").setCommodityName("prd" + (position + 1)).build();
        StatisticsUtil.trackBeanEvent(detail,false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14425, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without a listener the tap is ignored and no click is tracked; the reported
                // position is the one captured at bind time.
                if(clickListener != null){
                    StatisticsUtil.trackBeanClick(detail);
                    clickListener.onGoodClick(position,good);
                }

            }
        });
    }

    /**
     * Hides the price but keeps its space, clears the earnings and swaps the label for the black
     * no-sale text; the sold count and the image are left as they are.
     */
    private void showNoSale(GoodViewHolder goodHolder){
        if (PatchProxy.proxy(new Object[]{goodHolder}, this, changeQuickRedirect, false, 14419, new Class[]{GoodViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        goodHolder.soldOutView.setVisibility(View.VISIBLE);
        goodHolder.priceView.setVisibility(View.INVISIBLE);
        goodHolder.earnView.setText("");
        goodHolder.earnLabelView.setText(context.getResources().getString(R.string.no_sale));
        goodHolder.earnLabelView.setTextColor(context.getResources().getColor(R.color.black));
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14421, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // Returns the bean's layout type unchanged, so one list can mix product rows with
            // no-data or empty rows.
            return  goodsList.get(position).getLayoutType();
        }


    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14420, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return  goodsList.size();
        }

    }

    public void setClickListener(CarrefourGoodClickListener clickListener){
        this.clickListener = clickListener;
    }

    class GoodViewHolder extends PlainViewHolder{
        public TextView nameView;
        public TextView soldView;

        public TextView priceView;
        public ImageView imageView;
        private TextView earnLabelView;
        public TextView earnView;
        public ImageView soldOutView;
        public GoodViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_carre_name);
            soldView = itemView.findViewById(R.id.tv_sale);
            earnView = itemView.findViewById(R.id.tv_carre_earn);
            priceView = itemView.findViewById(R.id.tv_carre_price);
            imageView = itemView.findViewById(R.id.carre_img);
            earnLabelView = itemView.findViewById(R.id.tv_earn);
            soldOutView = itemView.findViewById(R.id.carre_sold_out_img);
        }
    }

    class EmptyViewHolder extends PlainViewHolder {
        public EmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
        }
    }

    public void addGoods(List<CarrefourGoodBean> goodBeans){
        if (PatchProxy.proxy(new Object[]{goodBeans}, this, changeQuickRedirect, false, 14422, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends to the existing rows, so callers wanting a fresh list call clearGoods first.
        // notifyDataSetChanged rebinds every row, which also refreshes the positions captured by
        // the click listeners.
        goodsList.addAll(goodBeans);
        notifyDataSetChanged();
    }
    public void clearGoods(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        goodsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; rows already bound keep their sold-count visibility until they
     * are rebound.
     */
    public void setShowSoldCount(boolean show){
        showSoldCount = show;

    }

    /**
     * onGoodClick receives the bind-time position and bean of a tapped product row; onEmptyRetry
     * comes from the empty view only while it shows the no-network state.
     */
    public interface CarrefourGoodClickListener {

        void onGoodClick(int position, CarrefourGoodBean goodBean);

        void onEmptyRetry();

    }

}
