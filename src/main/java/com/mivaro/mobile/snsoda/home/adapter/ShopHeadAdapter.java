/*
 * Renders the shop header as one item of a vlayout DelegateAdapter: a single ShopHolder shows the
 * shop's name, description, head and shop images and its labels, plus edit, design and share
 * buttons. onCreateViewHolder and onBindViewHolder hand off to createShopHolder and
 * bindShopHolder. setShopInfo swaps the stored shopInfo and calls notifyDataSetChanged so the
 * header is bound again. The share button reads goodsData, the ShopHomePresenter passed in, to
 * choose between sharing one product and opening batch share. Patchable methods first ask the
 * Robust PatchProxy and return its result when it handles the call.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.guide.ShopHomePresenter;
import com.mivaro.mobile.snsoda.home.viewholder.ShopHolder;
import com.mivaro.mobile.snsoda.popularize.ShopBatchShareActivity;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

public class ShopHeadAdapter extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * Presenter whose localSalesGoods list drives the share button; its loadProductPic handles the
     * single-product case.
     */
    private ShopHomePresenter goodsData ;
    /**
     * May be null; bindShopHolder then leaves the text and images unset but still wires the
     * buttons and clears the labels.
     */
    private ShopInfoBean shopInfo;
    /**
     * Template for the item's params, full width and content height; bindShopHolder gives each
     * bind its own copy of it.
     */
    private VirtualLayoutManager.LayoutParams itemParams;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createShopHolder is the only source of holders and
        // getItemViewType always returns 0.
        bindShopHolder((ShopHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopHolder(parent, viewType);
    }


    public ShopHeadAdapter(Context context, ShopHomePresenter goodsData, ShopInfoBean shopInfo) {
        this.context = context;
        this.goodsData = goodsData;
        this.shopInfo = shopInfo;
        itemParams = new VirtualLayoutManager.LayoutParams(
                VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public int getItemViewType(int position) {
        // One view type, matching the single item.
        return 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 17756, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }

        // Zero divider height; spacing comes only from the 12dp margin below the header.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(0);
        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 12));
        return layoutHelper;
    }

    public ShopHolder createShopHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, redirect, false, 17757, new Class[]{ViewGroup.class, Integer.TYPE}, ShopHolder.class);
        if (result.isSupported) {
            return (ShopHolder) result.result;
        }

        // attachToRoot is false, so the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.shop_goods_item, parent, false);
        ShopHolder holder = new ShopHolder(v);
        return holder;
    }

    public void bindShopHolder(ShopHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, redirect, false, 17758, new Class[]{ShopHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Layout params, text and images are set only when shop info is present.
        if (shopInfo != null) {
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(itemParams));
            holder.shopDetailsText.setText(shopInfo.shopDesc);
            holder.shopNameText.setText(shopInfo.shopName);
            // The head image falls back to micro_shop_default_head; the shop picture is given no
            // fallback.
            Meteor.with(context).loadImage(shopInfo.headUrl, holder.headImage, R.mipmap.micro_shop_default_head);
            Meteor.with(context).loadImage(shopInfo.shopPic, holder.shopImage);
        }

        // Listeners are new objects on every bind, and each reads the shop code from
        // ShopCodeManager at click time, so the URL uses the code current at the click.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17760, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;

                // Edit page URL: the mobile API base plus editshop.html, the current shop code and
                // fixed channelCode and env parameters.
                String url = UrlConfig.mobileApiUrl + "editshop.html?shopcode="+ ShopCodeManager.getShopCode()+"&channelCode=12902&env=4";

                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("gongneng")
                .setCommodityName("bianji").build());
                new ActivityNavigator(context).goToSuxiaopuWebView(url);
            }
        });

        holder.designImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17761, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;

                // Design page URL is built on the OSS base with the same query parameters.
                String url = UrlConfig.ossUrl + "xiaopu/sxp-oss-bucket/sxp_decorate/index.html?shopcode="
                        + ShopCodeManager.getShopCode()+"&channelCode=12902&env=4";


                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("gongneng")
                        .setCommodityName("zhuangxiu").build());
                new ActivityNavigator(context).goToSuxiaopuWebView(url);
            }
        });

        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17762, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("gongneng")
                        .setCommodityName("fenxiang").build());

                // The product-based path runs unless the switch value is exactly "0"; an unset
                // switch yields the default "", which takes the product path.
                if (!"0".equals(SwitchManager.getInstance(context).getSwitchValue("close_or_open_windows", ""))){
                    // With exactly one local product, it is marked with share type 0 and the
                    // presenter loads its picture for sharing; with zero or several, the batch
                    // share screen opens.
                    if(goodsData.localSalesGoods.size() == 1) {
                        MicroCommodityGroupInfoBean microCommodityGroupInfoBean = goodsData.localSalesGoods.get(0);
                        microCommodityGroupInfoBean.setShareType(0);
                        goodsData.loadProductPic(microCommodityGroupInfoBean);
                    } else {
                        // groups stays "" when the list is empty, which matches the switched-off
                        // branch; otherwise it is the whole list as Gson JSON.
                        String groups = "";
                        if (CollectionUtils.isNotEmpty(goodsData.localSalesGoods)) {
                            groups = new Gson().toJson(goodsData.localSalesGoods);
                        }
                        ShopBatchShareActivity.start(context, shopInfo,groups,0);
                    }
                } else {
                    // Switch set to "0": batch share opens with no product groups.
                    ShopBatchShareActivity.start(context, shopInfo,"",0);
                }

            }
        });

        // Cleared first because the layout is reused across binds; without this, labels would pile
        // up on each rebind.
        holder.shopLabelsLayout.removeAllViews();
        if (shopInfo != null && !CollectionUtils.isEmpty(shopInfo.labels)) {
            // Example: three labels give three chips 19dp high with 4dp side padding; the second
            // and third get a 6dp start margin, the first none.
            for (int i = 0; i < shopInfo.labels.size(); i++) {
                TextView labelText = new TextView(context);
                String labelName = shopInfo.labels.get(i).labelName;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context,19));
                labelText.setPadding(DensityUtils.dip2px(context,4), 0, DensityUtils.dip2px(context,4), 0);
                labelText.setLayoutParams(layoutParams);
                if (i > 0) {
                    layoutParams.setMarginStart(DensityUtils.dip2px(context, 6));
                }
                labelText.setLayoutParams(layoutParams);
                labelText.setText(labelName);
                labelText.setGravity(Gravity.CENTER);
                // Fixed red text at 11sp on the shop_labels_bg drawable.
                labelText.setTextColor(Color.parseColor("#FF0837"));
                labelText.setTextSize(11);
                labelText.setBackground(context.getResources().getDrawable(R.drawable.shop_labels_bg));
                holder.shopLabelsLayout.addView(labelText);
            }
        }
    }

    // 修改小店基本信息
    public void setShopInfo(ShopInfoBean shopInfo){
        if(PatchProxy.proxy(new Object[]{shopInfo}, this, redirect, false, 17759, new Class[]{ShopInfoBean.class}, Void.TYPE).isSupported)
            return;

        // notifyDataSetChanged rebinds the single item, so the new info reaches the header on the
        // next layout pass.
        this.shopInfo = shopInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always exactly one header item, whether or not shopInfo is set.
        return 1;
    }

    /**
     * Patch redirect passed to the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect redirect;
}
