/*
 * Shows one post in a feed of product image-and-text posts and runs its one-tap share download.
 * bindViewHolder fills the row, works out the estimated earnings from commission or coupon data,
 * and builds the product detail and off-screen share view that later steps read. A download click
 * checks login, then gets a share link from the per-instance cache or from one of two network
 * tasks, and opens DownloadGraphicDialog. When the dialog is shown, the text is copied to the
 * clipboard, the share view is rendered and saved as the first image, and the rest of the pictures
 * are saved on worker threads. All of this reports back through numbered messages to
 * DownloadHandler on the main thread, and the shared cancelled flag stops it at each step.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.snsoda.found.ui.fragment.FoundGraphicFragment;
import com.mivaro.mobile.snsoda.found.utils.ShareTextSwitchUtils;
import com.mivaro.mobile.snsoda.found.utils.ShareViewHelpter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One floor cell per post; it holds the post in data and is also the dialog listener and login
 * callback for its own share flow.
 */
public class FoundGraphicAdapter extends BaseFloorCell<BaseBean> implements
        DownloadGraphicDialog.DialogEventListener, FoundGraphicFragment.LoginResult{

    /**
     * Static hook read by each PatchProxy.proxy guard in this class; when a guard reports
     * isSupported, the returned result replaces the rest of the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gets this cell and the current shareId through setLoginInfo, so a login started from the
     * download button can come back to refreshLogin.
     */
    private FoundGraphicFragment fragment;

    /**
     * 全局View
     */
    private ViewGroup shareView;
    /**
     * The last dialog opened by showDownloadDialog; handler messages 3, 4, 7 and 8 update it only
     * while it is visible.
     */
    private DownloadGraphicDialog downloadDialog;

    /**
     * Set to false at the start of prepareShareImage and to true once the rendered share image
     * reaches the gallery; checkPicDownloads then counts it as picture one and skips index 0.
     */
    private boolean shareImageSaved;// 分享图片是否保存完成
    /**
     * Source of both coupon maps used for the earnings figure; when null, bindViewHolder stops
     * after the basic fields.
     */
    private HomeProductController productController;
    /**
     * Only turns on the guide overlay at position 1, and only while the FOUNDGRAPHIC_FIRST
     * preference is still true.
     */
    public boolean showGuide;

    /**
     * 取消标识，当为true时，停止所有Loading
     */
    private boolean cancelled;

    /**
     * Link from the latest share-link result or cache hit; onDialogShown uses it for the clipboard
     * URL and the QR share image, and a null value skips the share image.
     */
    private CreateShareLinkBean shareLink;

    /**
     * Copied from the product on every bind and passed to ShareTextSwitchUtils and loadQrCode, so
     * the text switch and QR layout follow the last bound product.
     */
    private boolean pgGood;

    /**
     * Last bound adapter position; used for the tracking suffix (position + 1) and for the
     * first-row guide event.
     */
    private int position;

    /**
     * Rebuilt on every bind. The dialog callbacks and share text read it, so onConfirm and
     * onCancel need a bind to have run first.
     */
    private ProductDetailBean productDetail;

    /**
     * Posted as both the event code and the payload of the CommonEvent sent when the first row's
     * download is clicked while the guide preference is still set.
     */
    public final int shareEventCode = 6688;

    /**
     * Made on each download click from the token and the current time; it is sent as the data-flow
     * id of either share-link task.
     */
    private String shareId;

    /**
     * Gives each floor its own view type through getViewType.
     */
    private int floorIndex;

    /**
     * Created the first time a loading dialog is shown and reused after that.
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;

    /**
     * Keeps the activity, owning fragment and floor adapter in base-class fields; the activity
     * must be a SuningActivity because onDownloadClick casts it to read the user service.
     */
    public FoundGraphicAdapter(Activity context, FoundGraphicFragment fragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter,
                               int floorIndex, HomeProductController productController, boolean showGuide) {
        super(data);
        this.activity = context;
        this.fragment = fragment;
        this.floorIndex = floorIndex;
        this.floorAdapter = adapter;
        this.productController = productController;
        this.showGuide = showGuide;
    }

    /**
     * Multiplying by 1000 gives each floor its own type: floorIndex 3 gives 3000, floorIndex 4
     * gives 4000.
     */
    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    /**
     * Rows are made in createViewHolder, so this hook is left empty.
     */
    @Override
    public void getItemView() {

    }

    /**
     * Inflates item_found_graphic without attaching it, so the RecyclerView can add it and apply
     * its own layout params.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16258, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_graphic, parent, false);
            return new GraphicViewHolder(view);
        }
    }

    /**
     * Fills one row and rebuilds the share state this cell uses until the next bind:
     * productDetail, shareView and pgGood.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if(PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 16259, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Data of any other type goes back to the base class through dispatchData, and none of the
        // row is filled.
        if (null == data || !(data instanceof FoundGraphicItemBean)) {
            dispatchData(FoundGraphicAdapter.this);
            return;
        }


        this.position = position;
        final FoundGraphicItemBean item = (FoundGraphicItemBean) data;
        GraphicViewHolder holder2 = (GraphicViewHolder) holder;
        // The border is set on every bind because holders are reused; with no head image URL, the
        // mipmap is loaded through its android.resource URI.
        holder2.headIcon.setBorderWidth(DensityUtils.dip2px(activity, 0.75f));
        holder2.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
            Meteor.with(activity).loadImage(item.getHeadImgUrl(), holder2.headIcon, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString() , holder2.headIcon);
        }
        holder2.nameText.setText(item.getName());
        holder2.timeText.setText(DateUtils.formatTime(item.getTime(), null));
        holder2.contentText.setText(item.getContent());
        final FloorItemGoodBean product = item.getProduct();
        pgGood = product.isPgGood();
        // An empty commission, or one that parsePrice reads as 0 (which includes unparseable
        // text), is shown as "0.00".
        if(TextUtils.isEmpty(product.getCommissionPrice())||parsePrice(product.getCommissionPrice())==0){
            holder2.earnText.setText(PriceSpanUtils.createMakeMoneyPriceSized(activity, "0.00", R.color.color_ff0837));
        }else{
            holder2.earnText.setText(PriceSpanUtils.createMakeMoneyPriceSized(activity, product.getCommissionPrice(), R.color.color_ff0837));
        }
        CommonUtil.setPriceTypeface(activity, holder2.earnText);

        // Without a controller the method returns here, so productDetail, shareView, the picture
        // adapter and every click listener stay as the last bind left them.
        if(productController == null){
            return ;
        }

        // First coupon rule. Show type "1" or "2", a positive coupon smaller than the price, and a
        // non-empty rate give (price - coupon) * rate, cut to two places. For example, 99.99 - 10
        // = 89.99, and 89.99 * 0.033 = 2.96967, which becomes 2.96.
        Map map = productController.getCouponItemMap();
        HomeCouponItemInfoBean couponItemInfoBean = (HomeCouponItemInfoBean) map.get(product.getCommodityCode());
        if(couponItemInfoBean != null){
            String couponShowType = couponItemInfoBean.getCouponShowType();
            if((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) && !TextUtils.isEmpty(couponItemInfoBean.getCouponText()) && !TextUtils.isEmpty(product.getCommodityPrice())){
                if(CommonUtil.parseFloatSafe(couponItemInfoBean.getCouponText()) > 0 && CommonUtil.parseFloatSafe(product.getCommodityPrice()) > CommonUtil.parseFloatSafe(couponItemInfoBean.getCouponText())){

                    BigDecimal bigDecimal = new BigDecimal(product.getCommodityPrice()).subtract(new BigDecimal(couponItemInfoBean.getCouponText()));
                    if(!TextUtils.isEmpty(product.getRebateCommissionRate())){
                        BigDecimal bigDecimal2 = bigDecimal.multiply(new BigDecimal(product.getRebateCommissionRate()));
                        // RoundingMode.DOWN cuts toward zero, so the estimate is never rounded up.
                        bigDecimal2 = bigDecimal2.setScale(2, RoundingMode.DOWN);
                        holder2.earnText.setText(PriceSpanUtils.createMakeMoneyPriceSized(activity, bigDecimal2+"", R.color.color_ff0837));
                    }

                }

            }

        }

        // Second coupon rule, which replaces the first one's text when it matches. The key is the
        // commodity code followed by the supplier code padded to ten digits, and the earnings are
        // afterCouponPrice * rate, cut to two places. For example, 50 * 0.1 gives 5.00.
        ConcurrentHashMap couponMap = productController.getCouponMap();
        if(couponMap != null && couponMap.size() != 0){

            CouponDetail couponDetail = (CouponDetail) couponMap.get(product.getCommodityCode() + CommonUtil.padToTenDigits(product.getSupplierCode()));
            if(couponDetail != null && couponDetail.getCouponDetail() != null && !TextUtils.isEmpty(couponDetail.getCouponDetail().getCouponShowType())
                    && (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2")) && !TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) &&
                    CommonUtil.parseFloatSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) > 0){
                BigDecimal bigDecimal = new BigDecimal(couponDetail.getCouponDetail().getAfterCouponPrice());
                if(!TextUtils.isEmpty(product.getRebateCommissionRate())){
                    BigDecimal bigDecimal2 = bigDecimal.multiply(new BigDecimal(product.getRebateCommissionRate()));
                    bigDecimal2 = bigDecimal2.setScale(2, RoundingMode.DOWN);
                    holder2.earnText.setText(PriceSpanUtils.createMakeMoneyPriceSized(activity, bigDecimal2+"", R.color.color_ff0837));
                }
            }

        }


        // Built from the product and the first rule's coupon entry, which may be null. The dialog
        // callbacks, share text and share-link requests all read it.
        productDetail = new ProductDetailBean().copyProduct(product, couponItemInfoBean);
        // The share view is created off screen here; viewToBitmap later measures and draws it once
        // loadQrCode has put the QR code in.
        ShareInfoBean bean = ShareViewHelpter.buildShareInfo(productDetail, product.getImgUrl()); // 分享的所有布局信息
        shareView = ShareViewHelpter.createShareView(activity, productDetail, null, bean);
        // A new picture adapter is made on every bind, so a reused holder never shows the pictures
        // of the post it had before.
        holder2.picAdapter = new FoundGraphicAdapter2(activity, item.getmPicData(), item.getmSmallPicData(), item.getProduct(), productController, position);

        holder2.picList.setAdapter(holder2.picAdapter);
        // The download button and the earnings text share one rule: both are shown only for
        // products that pass canDownload.
        if (!canDownload(product.getCommodityPrice(), product.getIsLocalSales())) {
            holder2.downloadText.setVisibility(View.GONE);
        } else {
            holder2.downloadText.setVisibility(View.VISIBLE);
        }

        // The shareId is made and handed to the fragment before onDownloadClick, so a login
        // redirect can resume through refreshLogin with the same id.
        holder2.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16279, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 生成id
                shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
                //保存全局View回调到fragment
                fragment.setLoginInfo(FoundGraphicAdapter.this, shareId);

                onDownloadClick();

                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AhF0TrAaaa")
                        .setSupplierCode("tuwen")
                        .setCommodityName("yijianfenxiang" + (position + 1))
                        .setPriceTypeCode(product.getCommodityCode())
                        .setCommodityPrice(product.getSupplierCode())
                        .setCouponPrice(product.getSupplierCode())
                        .build());
                // The guide event goes out only from the first row and only while the preference
                // is still true; the preference is cleared in GraphicViewHolder when the guide is
                // closed.
                if (FoundGraphicAdapter.this.position == 0 && PreferenceUtils.getBoolean("FOUNDGRAPHIC_FIRST", true)) {
                    EventBus.getDefault().post(new CommonEvent<Integer>(shareEventCode, shareEventCode));
                }
            }
        });

        if (canDownload(product.getCommodityPrice(), product.getIsLocalSales())) {
            holder2.earnText.setVisibility(View.VISIBLE);
        } else {
            holder2.earnText.setVisibility(View.GONE);
        }

        // A long press copies only the post text, with no share content or link, and returns true
        // so the press is consumed.
        holder2.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16280, new Class[]{View.class}, Boolean.TYPE);
                if(result.isSupported) {
                    return (Boolean) result.result;
                }
                copyToClipboard(item.getContent());

                return true;
            }
        });

        // Highlights the text while it is pressed and clears the highlight on up or cancel; it
        // returns false so the long-click listener still gets the gesture.
        holder2.contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 16281, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if(result.isSupported) {
                    return (Boolean) result.result;
                }
                SuningLog.e("触摸事件--->" + event.getAction());

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        holder2.contentText.setBackgroundColor(activity.getResources().getColor(R.color
                                .color_E9F0FE));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder2.contentText.setBackgroundColor(activity.getResources().getColor(R.color
                                .color_ffffff));
                        break;
                }

                return false;
            }
        });

        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AhF0TrAaaa")
                .setSupplierCode("tuwen")
                .setCommodityName("xiangqing" + (position + 1))
                .setPriceTypeCode(product.getCommodityCode())
                .setCommodityPrice(product.getSupplierCode())
                .setCouponPrice(product.getSupplierCode())
                .build(), false);

        // The first row has no top margin and a 7dp divider; the layout types are checked before
        // casting.
        if(position == 0){
            if(holder2.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder2.itemView.getLayoutParams();
                params.topMargin = 0;
                holder2.itemView.setLayoutParams(params);
            }
            if(holder2.line.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder2.line.getLayoutParams();
                params.height = DensityUtils.dip2px(activity, 7);
                holder2.line.setLayoutParams(params);
            }
        }

        // The guide overlay is set in both branches and for every other position, so a reused
        // holder never keeps a guide from another row.
        if(position == 1){
            if(PreferenceUtils.getBoolean("FOUNDGRAPHIC_FIRST", true) && showGuide){
                holder2.guideContainer.setVisibility(View.VISIBLE);
            }else{
                holder2.guideContainer.setVisibility(View.GONE);
            }
        }else{
            holder2.guideContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Inner (non-static) holder, because the guide-close listener and the grid manager need the
     * enclosing cell's activity.
     */
    public class GraphicViewHolder extends FloorViewHolder {
        /**
         * 头像
         */
        private CircleImageView headIcon;
        /**
         * 用户昵称
         */
        private TextView nameText;
        /**
         * 时间
         */
        private TextView timeText;
        /**
         * 分享数
         */
        private TextView shareCountText;

        /**
         * 内容描述
         */
        private TextView contentText;

        private View line;
        /**
         * 图文集合
         */
        private RecyclerView picList;

        private FoundGraphicAdapter2 picAdapter;
        /**
         * 一键分享
         */
        private TextView downloadText;
        /**
         * 预计赚
         */
        private TextView earnText;
        private View guideContainer;
        private View guideClose;

        public GraphicViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            headIcon = (CircleImageView) view.findViewById(R.id.img_icon_head);
            nameText = (TextView) view.findViewById(R.id.tv_custom_name);
            timeText = (TextView) view.findViewById(R.id.tv_custom_create_time);
            shareCountText = (TextView) view.findViewById(R.id.found_tv_share_count);
            contentText = (TextView) view.findViewById(R.id.found_tv_content_des);
            picList = (RecyclerView) view.findViewById(R.id.found_recycle_pic);
            downloadText = (TextView) view.findViewById(R.id.found_tv_download);
            earnText = (TextView) view.findViewById(R.id.found_tv_earn);
            guideContainer = view.findViewById(R.id.ll_main_show_pic5);
            guideClose = view.findViewById(R.id.guide_close_pic5);

            // Closing the guide hides it and clears FOUNDGRAPHIC_FIRST, so later binds stop
            // showing it and the first-row click stops posting the guide event.
            guideClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16287, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    guideContainer.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean("FOUNDGRAPHIC_FIRST", false);
                }
            });

            // A three-column grid that cannot scroll vertically, so the outer list scrolls and the
            // picture grid lays out at its full height.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3){

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picList.invalidateItemDecorations();
            picList.setLayoutManager(layoutManager);
        }
    }

    /**
     * No action is needed when the dialog is dismissed.
     */
    public void onDismiss() {

    }

    /**
     * Starts the save chain. Cancellation is reset, message 8 and then message 7 are queued, the
     * clipboard text is set, and prepareShareImage begins. The queued messages run in order after
     * this returns.
     */
    @Override
    public void onDialogShown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16263, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        cancelled = false;

        handler.sendEmptyMessage(8);// 显示loading
        FoundGraphicItemBean item = (FoundGraphicItemBean) data;
        // With no link, copyShareText leaves out the URL line but still adds the product share
        // content.
        if (shareLink != null) {
            copyShareText(item.getContent(), shareLink.getShareUrl());
        } else {
            copyShareText(item.getContent(), null);
        }
        handler.sendEmptyMessage(7); // 回调可以点击
        prepareShareImage(shareView, shareLink); // 下载保存分享cell
    }

    /**
     * Needs productDetail from an earlier bind to fill the tracking fields before
     * ShareUtils.openWeixin is called.
     */
    @Override
    public void onConfirm() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AhF0TrAaaa")
                .setSupplierCode("tuwen")
                .setCommodityName("dakaiweixin")
                .setPgPrice("新增")
                .setPriceTypeCode(productDetail.getCommodityCode())
                .setCommodityPrice(productDetail.getSupplierCode())
                .setCouponPrice(productDetail.getSupplierCode())
                .build());
        ShareUtils.openWeixin(activity);
    }

    /**
     * Setting cancelled makes prepareShareImage, its save thread, checkPicDownloads and
     * copyShareText stop at their next check; a save already in progress is not interrupted.
     */
    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16265, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        cancelled = true;
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AhF0TrAaaa")
                .setSupplierCode("tuwen")
                .setCommodityName("quxiao")
                .setPgPrice("新增")
                .setPriceTypeCode(productDetail.getCommodityCode())
                .setCommodityPrice(productDetail.getSupplierCode())
                .setCouponPrice(productDetail.getSupplierCode())
                .build());
    }

    /**
     * Called back through the fragment after a login; it runs the download flow again with the
     * stored shareId.
     */
    @Override
    public void refreshLogin() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16266, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        onDownloadClick();
    }

    /**
     * Without a logged-in user this only starts login. With one, it shows the cancelable loading
     * dialog and then either posts message 5 at once with a cached link or starts the request that
     * matches the product's pg flag.
     */
    private void onDownloadClick() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16260, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        FloorItemGoodBean product = ((FoundGraphicItemBean)data).getProduct();
        ActivityNavigator navigator = new ActivityNavigator(activity);
        if (((SuningActivity)activity).getUserService() != null && (((SuningActivity)activity).getUserService()).isLogin()) {
            StatisticsUtil.trackClickWithShop("AhF0TrAaaa", "tuwen", "xiazaisucai" + (position + 1), product.getSupplierCode(), product.getCommodityCode());
            showLoading(true);
            // The cache key is commodityCode + "_" + supplierCode, the same form that
            // ShareLinkResultListener stores under.
            if (shareLinkCache.containsKey(product.getCommodityCode() + "_" + product.getSupplierCode())) {
                shareLink = shareLinkCache.get(product.getCommodityCode() + "_" + product.getSupplierCode());
                handler.sendMessage(handler.obtainMessage(5, shareLink));
            } else {
                if (!product.isPgGood()) {
                    requestShareLink(product, productDetail);
                } else {
                    requestPgShareLink(product, productDetail);
                }
            }
        } else {
            navigator.goToLogin();
        }
    }

    /**
     * Id 8585 is the one ShareLinkResultListener checks, so a task with any other id would be
     * ignored. isActivity is "1" only when an activity id is present, and "" otherwise.
     */
    private void requestShareLink(FloorItemGoodBean model, ProductDetailBean productDetail) {
        if(PatchProxy.proxy(new Object[]{model, productDetail}, this, changeQuickRedirect, false, 16261, new Class[]{FloorItemGoodBean.class, ProductDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }

        PromotionShareLinkTask task = new PromotionShareLinkTask();
        task.setId(8585);
        task.setDataFlowId(shareId);
        String isActivity = (!TextUtils.isEmpty(model.getActivityId())) ? "1" : "";
        task.setRequestParams(model.getCommodityCode(), model.getSupplierCode(), model.getActivityId(), isActivity,
                model.getCommodityType(), null,productDetail.getCouponActiveId(), productDetail.getCouponShowType());
        task.setOnResultListener(new ShareLinkResultListener(this));
        // The loading dialog from showLoading is used while this runs, and message 5 or 2 closes
        // it.
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Same flow as requestShareLink with the pg task; it adds the pg action id and sends "" when
     * the coupon activity id is null.
     */
    private void requestPgShareLink(FloorItemGoodBean model, ProductDetailBean productDetail) {
        if(PatchProxy.proxy(new Object[]{model, productDetail}, this, changeQuickRedirect, false, 16262, new Class[]{FloorItemGoodBean.class, ProductDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }

        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(8585);
        task.setDataFlowId(shareId);
        String isActivity = (!TextUtils.isEmpty(model.getActivityId())) ? "1" : "";
        task.setParams(model.getCommodityCode(), model.getSupplierCode(), model.getActivityId(), isActivity,
                model.getCommodityType(), model.getPgActionId(), productDetail.getCouponActiveId()!= null ? productDetail.getCouponActiveId() : "");
        task.setOnResultListener(new ShareLinkResultListener(this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Holds the cell weakly, so a request still in flight does not keep a cell that has been
     * dropped; results after the cell is collected are ignored.
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<FoundGraphicAdapter> outerRef;

        private ShareLinkResultListener(FoundGraphicAdapter outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if(PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 16288, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (task == null || result == null) {
                return;
            }

            // Clears shareLink first, so a failed request does not leave a link from an earlier
            // product. A result that is not a CreateShareLinkBean, or that failed, posts message 2
            // and the dialog opens without a link.
            if (task.getId() == 8585) { // 分享接口
                if (outerRef.get() == null) {
                    return;
                }
                outerRef.get().shareLink = null;
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        outerRef.get().handler.sendEmptyMessage(2);
                        return;
                    }
                    if (outerRef.get() == null) {
                        return;
                    }
                    CreateShareLinkBean linkBean = (CreateShareLinkBean) result.getData();
                    outerRef.get().shareLink = linkBean;
                    // With an empty QR code the link is still kept in shareLink but is not cached,
                    // and message 2 opens the dialog with plain text.
                    if (TextUtils.isEmpty(linkBean.getSpQRCode())) {
                        outerRef.get().handler.sendEmptyMessage(2);
                        return;
                    }

                    if (outerRef.get().data != null && outerRef.get().data instanceof FoundGraphicItemBean) {
                        FloorItemGoodBean oProduct = ((FoundGraphicItemBean)outerRef.get().data).getProduct();
                        if (oProduct != null && !TextUtils.isEmpty(linkBean.getSpQRCode())) {
                            // Only links with a QR code are cached, so a later click on the same
                            // product skips the network and goes straight to message 5.
                            outerRef.get().shareLinkCache.put(oProduct.getCommodityCode() + "_" + oProduct.getSupplierCode(), linkBean);
                        }
                    }
                    outerRef.get().handler.sendMessage(outerRef.get().handler.obtainMessage(5, linkBean));
                } else {
                    outerRef.get().handler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Per-cell link cache; entries are never removed, and it lasts as long as this cell.
     */
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();

    /**
     * Used for both visibility and the save thread. A price that CommonUtil.isEmptyOrZeroPrice
     * rejects, or a product with isLocalSales false, blocks the download.
     */
    public boolean canDownload(String commodityPrice, boolean isLocalSales) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityPrice, new Byte(isLocalSales ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16269, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if(result.isSupported) {
            return (Boolean) result.result;
        }

        // 非正常商品价格 不可下载
        if (CommonUtil.isEmptyOrZeroPrice(commodityPrice)) {
            return false;
        }

        // 非本来商品 不可下载
        if (!isLocalSales) {
            return false;
        }

        return true;
    }


    /**
     * Created with the cell; Handler's no-argument constructor binds it to the creating thread's
     * looper, so the save threads post through it to that thread.
     */
    private DownloadHandler handler = new DownloadHandler(this);

    /**
     * Message codes: 5 opens the dialog with the link text and 2 without it, 8 and 7 set the
     * dialog's downloading and success states, 1 queues 6, 6 starts checkPicDownloads, 4 shows
     * progress for index obj + 1, and 3 shows the final count.
     */
    private static class DownloadHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        WeakReference<FoundGraphicAdapter > outerRef;

        DownloadHandler(FoundGraphicAdapter outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16286, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (outerRef.get() == null) {
                return;
            }
            // Messages that arrive after the activity has started finishing are dropped, so no
            // dialog is shown on a closing screen.
            if(outerRef.get().activity.isFinishing()){
                return;
            }
            if (msg.what == 5) {
                if(!(outerRef.get().data instanceof FoundGraphicItemBean)){
                    return;
                }
                outerRef.get().dismissLoading();
                FoundGraphicItemBean data = (FoundGraphicItemBean) outerRef.get().data;
                CreateShareLinkBean createShareLinkBean = (CreateShareLinkBean) msg.obj;
                // Builds the dialog text as the post content, then the product share content,
                // then, if the share-text switch is on, a new line with the link formatted into
                // share_editecontex.
                StringBuilder builder = new StringBuilder();
                builder.append(data.getContent());
                builder.append(ShareViewHelpter.buildShareContent(outerRef.get().activity, outerRef.get().productDetail));
                if (ShareTextSwitchUtils.isShareTextEnabled(outerRef.get().activity, outerRef.get().pgGood)) {
                    builder.append("\n");
                    builder.append(outerRef.get().activity.getString(R.string.share_editecontex, createShareLinkBean.getShareUrl()));
                }
                // The total passed to the dialog is the full picture list size, including index 0,
                // which the share image may replace.
                int total = data.getmPicData().size();
                outerRef.get().showDownloadDialog(builder.toString(), total);
            } else if (msg.what == 2) {
                if(!(outerRef.get().data instanceof FoundGraphicItemBean)){
                    return;
                }
                outerRef.get().dismissLoading();
                FoundGraphicItemBean data = (FoundGraphicItemBean) outerRef.get().data;
                int total = data.getmPicData().size();
                outerRef.get().showDownloadDialog(data.getContent(),total);
            } else if (msg.what == 8) { // 显示loading
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showDownloading();
                }
            } else if (msg.what == 7) { // 回调可以点击
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showSuccess();
                }
            } else if (msg.what == 1) {
                // Message 1 only queues message 6, so the picture pass starts after the messages
                // already in the queue, such as progress 4, have been handled.
                outerRef.get().handler.sendEmptyMessage(6);
            } else if (msg.what == 6) {
                outerRef.get().checkPicDownloads();
            } else if (msg.what == 4) {
                // Progress is one-based: index 0 shows 1, and index 3 of four pictures shows 4.
                int mPosition = (int) msg.obj;
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.updateProgress(mPosition + 1);
                }
            } else if (msg.what == 3) {
                int total = (int) msg.obj;
                DownloadGraphicDialog dialog = outerRef.get().downloadDialog;
                if (dialog != null && dialog.isVisible()) {
                    dialog.showResult(total);
                }
            }
        }
    }

    /**
     * Renders the share card with the QR code and saves it as the first gallery image, then posts
     * 4 (progress 0) and 1. With no link, or when rendering, the download check or the QR check
     * fails, it posts only 1, so checkPicDownloads saves every picture from index 0.
     */
    private void prepareShareImage(final ViewGroup container,final CreateShareLinkBean linkBean) {

        if(PatchProxy.proxy(new Object[]{container, linkBean}, this, changeQuickRedirect, false, 16267, new Class[]{ViewGroup.class, CreateShareLinkBean.class}, Void.TYPE).isSupported) {
            return;
        }

        shareImageSaved = false;
        if (cancelled) { // 授权，点击取消
            return;
        }
        // A missing link skips the share image, and the pictures alone are saved.
        if(linkBean == null){
            handler.sendEmptyMessage(1);
            return ;
        }

        ShareViewHelpter.loadQrCode(activity, container, pgGood, linkBean, new ShareViewHelpter.LoadCompleteResult() {
            @Override
            public void onComplete() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16282, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (cancelled) { // 授权，点击取消
                    return;
                }
                // The bitmap is made in the completion callback, so the QR code is already in the
                // view when it is drawn.
                final Bitmap bitmap = viewToBitmap(container);
                if (bitmap != null) {
                    // 保存图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16283, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // This check and the next run on the worker thread against the current
                            // data, so a cell that no longer passes canDownload or has no QR code
                            // saves no share image.
                            if (data == null || !(data instanceof FoundGraphicItemBean)) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            FoundGraphicItemBean graphicItemBean = (FoundGraphicItemBean) data;
                            // 非正常商品价格 不可下载
                            if (!canDownload(graphicItemBean.getProduct().getCommodityPrice(), graphicItemBean.getProduct().getIsLocalSales()) || TextUtils.isEmpty(linkBean.getSpQRCode())) {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            if (cancelled) {// 授权，点击取消
                                return;
                            }
                            // The file name is the current time plus _shareCommodity.jpg, so each
                            // save gets its own name.
                            CommonUtil.saveBitmapToGallery(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                            shareImageSaved = true;
                            // A cancel that comes during the save leaves shareImageSaved true but
                            // posts nothing else, so the dialog gets no progress or result.
                            if (cancelled) {// 授权，点击取消
                                return;
                            }
                            handler.sendMessage(handler.obtainMessage(4, 0));
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Starts a worker thread that saves pictures 1 to n-1 (0 to n-1 when no share image was saved) and posts progress for each. At the end
     * it posts message 3 with the count.
     */
    private void checkPicDownloads() {

        // A pass requested after cancelling does nothing, and the dialog is left as it is.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16268, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (cancelled) {// 点击取消
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16284, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Without post data the dialog still gets its final message, with a count of 0.
                if (data == null || !(data instanceof FoundGraphicItemBean)) {
                    handler.sendMessage(handler.obtainMessage(3, 0));
                    return;
                }
                FoundGraphicItemBean itemBean = (FoundGraphicItemBean) data;
                // Counting starts at 1 when the share image took the first slot. For example, with
                // four pictures that all save, the count goes 1, 2, 3, 4 and progress shows 1
                // through 4. Without the share image it saves indexes 0 to 3 for the same total.
                int picCount = shareImageSaved ? 1 : 0;
                for (int i = 0; i < itemBean.getmPicData().size(); i++) {
                    if (cancelled) {// 点击取消
                        return;
                    }
                    // 第一张由分享图代替
                    if (i == 0 && shareImageSaved) {
                        continue;
                    }
                    // Only pictures where saveShareImage returns a non-empty result are counted
                    // and reported; null entries and failed saves are skipped without a message.
                    if (itemBean.getmPicData().get(i) != null
                            && !TextUtils.isEmpty(SuningImageUtil2.saveShareImage(activity, itemBean.getmPicData().get(i).getImgUrl()))) {
                        picCount++;
                        if (cancelled) {// 点击取消
                            return;
                        }
                        handler.sendMessage(handler.obtainMessage(4, i));
                    }
                }
                // 图片下载完成
                handler.sendMessage(handler.obtainMessage(3, picCount));
            }
        }).start();

    }

    /**
     * Measures with UNSPECIFIED specs, so the view takes its natural size, then lays it out at the
     * origin and draws it over white. Both measured sizes must be above zero, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap viewToBitmap(View view) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 16272, new Class[]{View.class}, Bitmap.class);
        if(result.isSupported) {
            return (Bitmap) result.result;
        }
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(c);

        return bitmap;
    }

    /**
     * Pressing back dismisses the loading dialog, but the share-link request keeps running and can
     * still open the download dialog.
     */
    public void showLoading(boolean isShow) {

        if(PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16273, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        showLoading(isShow, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16285, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dismissLoading();
            }
        });
    }

    /**
     * The back listener is set only when the builder is first made, so listeners passed in later
     * calls are ignored. isShow sets whether the dialog can be canceled, not whether it is shown.
     */
    public void showLoading(boolean isShow, LoadingDialog.OnBackPressedListener listener) {

        if(PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 16274, new Class[]{boolean.class, LoadingDialog.OnBackPressedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if(activity.isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            loadingDialog.setBackPressedListener(listener);
        }
        loadingDialog.getDialog().setCancelable(isShow);
        if(activity.isFinishing()){
            return;
        }
        loadingDialog.show(activity.getFragmentManager());
    }

    /**
     * After the activity starts finishing, the dialog is left for the activity to tear down.
     */
    public void dismissLoading() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(activity.isFinishing()) return;

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes any visible earlier dialog before making a new one, so one dialog is open at a time.
     * It cannot be canceled, and its events come back to this cell.
     */
    private void showDownloadDialog(String text, int total) {
        if(PatchProxy.proxy(new Object[]{text, total}, this, changeQuickRedirect, false, 16276, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (downloadDialog != null && downloadDialog.isVisible()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(activity,text,total);
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.show(activity.getFragmentManager(), "DownloadGraphicDialog");
    }

    /**
     * Returns 0 for text that does not parse as a float, so bindViewHolder shows bad commission
     * values as "0.00".
     */
    private Float parsePrice(String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 16271, new Class[]{String.class}, Float.class);
        if(result.isSupported) {
            return (Float) result.result;
        }
        Float priceFloat = 0.0f;
        try {
            priceFloat = Float.parseFloat(price);
        }catch (NumberFormatException e){

        }

        return priceFloat;
    }

    /**
     * 文本复制操作
     */
    private void copyToClipboard(String sContent) {

        if(PatchProxy.proxy(new Object[]{sContent}, this, changeQuickRedirect, false, 16277, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(sContent)) {
            ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if(myClipboard == null){
                return;
            }
            myClipboard.setText(sContent + "");

            if(activity != null){
                ToastHelper.showStyledToast(activity, activity.getString(R.string.found_graphic_topic_save_success2), DensityUtils.dip2px(activity,145), DensityUtils.dip2px(activity,55), 0xff000000, 204, DensityUtils.dip2px(activity,12));
            }
        }
    }

    /**
     * Makes the full share text, which is the post text, the product share content and, when the
     * switch is on and a URL is given, a link line. It sets the clipboard only if the post text is
     * not empty and no cancel has happened.
     */
    private void copyShareText(String shareText, String shareUrl) {
        if(PatchProxy.proxy(new Object[]{shareText, shareUrl}, this, changeQuickRedirect, false, 16278, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }

        if (!TextUtils.isEmpty(shareText)) {
            ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if(myClipboard == null){
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(shareText);
            builder.append(ShareViewHelpter.buildShareContent(activity, productDetail));
            if (ShareTextSwitchUtils.isShareTextEnabled(activity, pgGood)) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    builder.append("\n");
                    builder.append(activity.getString(R.string.share_editecontex, shareUrl));
                }
            }
            myClipboard.setText(builder.toString());
        }
    }

    private static Uri getResourceUri(Context context, int resId) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, resId}, null, changeQuickRedirect, true, 16270, new Class[]{Context.class, Integer.TYPE}, Uri.class);
        if(result.isSupported) {
            return (Uri) result.result;
        }

        Resources resources = context.getResources();
        String scheme ="android.resource://";
        String packageName = resources.getResourcePackageName(resId);
        return Uri.parse(scheme + packageName + '/' + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId));
    }
}
