/*
 * Shows one graphic post floor on a commodity detail page: author head image, name, time, text and
 * a three-column picture grid. It also runs the download-graphic flow for that post. A refresh
 * gets a share link, either from a per-floor cache keyed by commodity and supplier code or from
 * one of two network tasks, and ShareHandler then opens DownloadGraphicDialog with the share text.
 * When that dialog reports it is shown, the floor copies the text to the clipboard, renders the
 * share view with its QR code into a bitmap, may save it, and then saves each post picture on
 * background threads. Those threads report back only through ShareHandler messages, and a shared
 * cancelled flag set by the dialog stops each stage.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.bean.FoundPicItemBean;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadGraphicDialog;
import com.mivaro.mobile.snsoda.found.utils.ShareTextSwitchUtils;
import com.mivaro.mobile.snsoda.found.utils.ShareViewHelpter;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.CommodityBaseActivity;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityGraphicBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialGraphicLoginResult;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  商品详情四级页 商品图文楼层
 */
public class CommodityGraphicFloor extends BaseFloorCell<BaseBean> implements DownloadGraphicDialog.DialogEventListener,MaterialGraphicLoginResult{
	/**
	 * Static redirect slot checked by the PatchProxy.proxy guard at the top of most methods; when
	 * a guard's result reports isSupported, that result is returned and the method body is
	 * skipped.
	 */
	public static ChangeQuickRedirect patchRedirect;
    /**
     * Built lazily on the first showLoadingWithListener call and reused after that, so only the
     * first back-press listener passed in is ever attached.
     */
    private LoadingDialog.LoadingDialogBuilder loadingDialog;
    /**
     * Holds the most recently shown download dialog; ShareHandler only updates it while
     * isVisible() is true, so messages that arrive after it closes are dropped.
     */
    private DownloadGraphicDialog downloadDialog;
    private boolean lastFloor;
    /**
     * Set by onCancel and cleared by onDialogShown; the clipboard copy, the QR-code callback and
     * both saving threads read it between steps and stop without sending a result when it is true.
     */
    private boolean cancelled;
    /**
     * Records whether the share poster bitmap reached the gallery, so saveGraphicPics can count it
     * as the first success before counting the post pictures.
     */
    private boolean shareImageSaved;
    /**
     * Share poster view rebuilt on every bind; prepareShareImage later loads the QR code into it
     * and captures it as the bitmap to save.
     */
    private ViewGroup shareView;
    private ProductDetailBean productDetail;
    private String pgId;
    private int floorId;
    private HomeProductController productController;
    /**
     * Last share link received, or null after a failed or empty response; onDialogShown uses it to
     * decide whether a URL goes into the copied text and whether a poster is rendered.
     */
    private CreateShareLinkBean shareLink;
    private boolean pgGood;
    /**
     * Created as a field initializer, so the Handler binds to the looper of the thread that
     * constructs the floor, and work posted from the saving threads runs there.
     */
    private ShareHandler handler = new ShareHandler(this);
    /**
     * Keyed by "commodityCode_supplierCode", for example "A_B" for code A and supplier B; a hit
     * skips the network request and posts message 5 straight away.
     */
    private HashMap<String,CreateShareLinkBean> shareLinkCache = new HashMap<String,CreateShareLinkBean>();
    /**
     * A value of -1 means no override: the constructor then takes the group-buy begin and end
     * times from the product. Any other value makes the constructor use the passed times and write
     * the passed prices into the product.
     */
    private int overridePriceMode;
    private long beginTime;
    private long endTime;
    private String commodityPrice;
    private String snPrice;
    private String commissionPrice;
    /**
     * Only picks the supplier code ("yigou" when true, "pingou" otherwise) on the click-tracking
     * bean sent when the download text is tapped.
     */
    boolean buyNow;
    /**
     * False on pages that put a title floor above; the author line is then hidden.
     */
    private boolean showTitle = true;

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public CommodityGraphicFloor(Activity activity, BaseBean data, ProductDetailBean productDetailBean, String pgId, FloorAdapter<BaseFloorCell> adapter,
            int floorId, HomeProductController productController){
        // Delegates with overridePriceMode -1, zero times and empty prices, so the product's own
        // times and prices are used.
        this(activity,data,productDetailBean,pgId,adapter,floorId,productController,-1,0,0,"","","");
    }

    public CommodityGraphicFloor(Activity activity, BaseBean data, ProductDetailBean productDetailBean, String pgId,
            FloorAdapter<BaseFloorCell> adapter, int floorId, HomeProductController productController,
            int overridePriceMode, long beginTime, long endTime,String commodityPrice,String snPrice,String commissionPrice) {
        super(data);
        this.activity = activity;
        this.productDetail = productDetailBean;
        this.floorId = floorId;
        this.floorAdapter = adapter;
        this.pgId = pgId;
        this.productController = productController;
        this.overridePriceMode = overridePriceMode;
        this.commodityPrice = commodityPrice;
        this.snPrice = snPrice;
        this.commissionPrice = commissionPrice;
        // The override branch changes the shared ProductDetailBean in place, so later share text
        // and the coupon request below see the overridden prices.
        if(this.overridePriceMode != -1){
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.productDetail.setCommodityPrice(this.commodityPrice);
            this.productDetail.setSnPrice(this.snPrice);
            this.productDetail.setCommissionPrice(this.commissionPrice);
        }
        else {
            this.beginTime = productDetailBean.getBgBeginTime();
            this.endTime = productDetailBean.getBgEndTime();
        }
        // Starts the coupon request at construction; its callback may call notifyDataSetChanged on
        // the whole adapter, which rebinds this floor.
        requestCouponInfo(productDetailBean.getCommodityCode(),productDetailBean.getSupplierCode(),productDetailBean.getCommodityType(),
                productDetailBean.getCommodityPrice(),productDetailBean.getPriceTypeCode());
    }

    @Override
    public int getViewType() {
        // Gives each floor id its own view type, for example floorId 3 gives 3000; the product
        // overflows int once floorId exceeds 2147483.
        return floorId*1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,viewType}, this, patchRedirect, false, 21868, new Class[]{ViewGroup.class,int.class},
                FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflates the floor layout without attaching it, as RecyclerView requires; the adapter
        // adds the view itself.
        GraphicViewHolder holder = new GraphicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_graphic,
                parent, false));
        if(lastFloor){
            holder.itemView.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
            ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams()).setMargins(0,0,0,DensityUtils.dip2px(activity,7));
        }
        else {
            holder.itemView.findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder baseViewHolder, int i) {
        if (PatchProxy.proxy(new Object[]{baseViewHolder,i}, this, patchRedirect, false, 21869, new Class[]{FloorViewHolder.class,int.class},
                void.class).isSupported) {
            return;
        }
        // Any data that is not a CommodityGraphicBean, including null, is handed to dispatchData
        // and nothing is bound.
        if(data == null || !(data instanceof CommodityGraphicBean)){
            dispatchData(this);
            return;
        }
        final CommodityGraphicBean graphicBean = (CommodityGraphicBean)data;
        GraphicViewHolder viewHolder = (GraphicViewHolder) baseViewHolder;
        viewHolder.headIcon.setBorderWidth(DensityUtils.dip2px(activity,0.75f));
        viewHolder.headIcon.setBorderColor(activity.getResources().getColor(R.color.color_ff837d));
        // An empty head URL loads the bundled head icon through an android.resource URI built by
        // getResourceUri; otherwise the same icon is passed as the placeholder for the remote
        // image.
        if (!TextUtils.isEmpty(graphicBean.getHeadImgUrl())) {
            Meteor.with(activity)
                    .loadImage(graphicBean.getHeadImgUrl(), viewHolder.headIcon,R.mipmap.icon_grade_head);
        }
        else {
            Meteor.with(activity)
                    .loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), viewHolder.headIcon);
        }
        viewHolder.nameText.setText(graphicBean.getName());
        // One visibility value drives the head icon, name and time together, so they are shown or
        // hidden as a group.
        int titleVisibility = showTitle ? View.VISIBLE : View.GONE;
        viewHolder.headIcon.setVisibility(titleVisibility);
        viewHolder.nameText.setVisibility(titleVisibility);
        viewHolder.createTimeText.setVisibility(titleVisibility);
        viewHolder.createTimeText.setText(DateUtils.formatTime(graphicBean.getTime(),null));
        viewHolder.contentText.setText(graphicBean.getContent());
        // pgGood is refreshed from the product on every bind because prepareShareImage and the
        // share-text switch read it later instead of the product.
        pgGood = productDetail.isPgGood();
        ShareInfoBean shareInfo = ShareViewHelpter.buildShareInfo(productDetail,getShareImageUrl());
        // The share view is built here with this bind's price mode and times; the download flow
        // captures this instance, not a later one.
        shareView = ShareViewHelpter.createShareViewForSale(activity, productDetail, null, shareInfo,overridePriceMode,beginTime,endTime);
        // A new picture adapter is created on each bind from the full-size and small picture
        // lists.
        viewHolder.picAdapter = new GraphicPicAdapter(activity,graphicBean.getPicData(),graphicBean.getSmallPicData());
        viewHolder.picRecycler.setAdapter(viewHolder.picAdapter);
        if(graphicBean.getIsShowMoreSucai()){
            viewHolder.moreMaterialText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.moreMaterialText.setVisibility(View.GONE);
        }
        viewHolder.shareNumText.setText(graphicBean.getShareCnt());
        viewHolder.downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21891, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // A user who is not logged in goes to login and nothing is reported; a logged-in
                // user is routed to the content page for this post id. A share of type "2" is then
                // reported and a click is tracked.
                if(!SuningApplication.initServices().getUserService().isLogin()){
                    new ActivityNavigator(activity).goToLogin();
                }else {
                    PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl +"/bcdetail.html?contentId="+graphicBean.getId());
                    reportShare("2",""+graphicBean.getId());
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder()
                            .build();
                    commodityDetail.setCommodityCodeAlias("hH7K");
                    if(buyNow){
                        commodityDetail.setSupplierCode("yigou");
                    }else{
                        commodityDetail.setSupplierCode("pingou");
                    }
                    commodityDetail.setCommodityName("cksc");
                    StatisticsUtil.trackBeanClick(commodityDetail);
                }
            }
        });
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 21892, new Class[]{View.class},
                        Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The long press is consumed by returning true; copyToClipboard ignores empty
                // content.
                copyToClipboard(graphicBean.getContent());
                return true;
            }
        });
    }

    /**
     * Picks the share poster image. In the first four entries of the product picture list, only
     * index 1 is taken, and only if it is non-empty. For example, ["a","b","c"] gives "b", while
     * ["a",""] or ["a"] falls back to a built URL for image 1 at size 600.
     */
    private String getShareImageUrl(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21870, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null marks "no picture chosen" and leads to the fallback below.
        String shareImgUrl = null;
        ArrayList<String> picList = productDetail.getPicList();
        if(!picList.isEmpty()){
            for(int i = 0;i < picList.size() && i != 4;i++){
                if(!TextUtils.isEmpty(picList.get(i))){
                    if(i == 1){
                        shareImgUrl = picList.get(i);
                    }
                }
            }
        }
        if(TextUtils.isEmpty(shareImgUrl)){
            return ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),productDetail.getSupplierCode(), 1, 600,productDetail.getImgVersion());
        }else {
            return shareImgUrl;
        }
    }

    /**
     * Entry point of the download flow. It shows the loading dialog first, because every path ends
     * in ShareHandler message 5 or 2, and both dismiss it before opening the download dialog.
     */
    private void requestShareLink() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21871, new Class[0],
                void.class).isSupported) {
            return;
        }
        showLoading(true);
        if(shareLinkCache.containsKey(productDetail.getCommodityCode() + "_" + productDetail.getSupplierCode())){
            shareLink = shareLinkCache.get(productDetail.getCommodityCode() + "_" + productDetail.getSupplierCode());
            // A cache hit posts message 5 with the cached link instead of calling ShareHandler
            // directly, so the dialog opens on the handler's looper after this call returns.
            handler.sendMessage(handler.obtainMessage(5, shareLink));
        }else {
            // Group-buy products use the PgShareLinkTask request; all others use the promotion
            // link request. Both use task id 8585, which the shared listener checks.
            if(!productDetail.isPgGood())
                requestCreateShareLink(productDetail);
            else
                requestPgShareLink(productDetail);
        }
    }

    /**
     * Requests a promotion share link. isCanPingou is "1" only when a pgId is present, and empty
     * otherwise.
     */
    private void requestCreateShareLink(ProductDetailBean productDetail) {
        if (PatchProxy.proxy(new Object[]{productDetail}, this, patchRedirect, false, 21872, new Class[]{ProductDetailBean.class},
                void.class).isSupported) {
            return;
        }
        PromotionShareLinkTask task = new PromotionShareLinkTask();
        task.setId(8585);
        String isCanPingou = "";
        if(!TextUtils.isEmpty(pgId)){
            isCanPingou = "1";
        }
        task.setRequestParams(productDetail.getCommodityCode(),
                productDetail.getSupplierCode(),
                pgId,
                isCanPingou,
                productDetail.getCommodityType(), null, productDetail.getCouponActiveId(), productDetail.getCouponShowType());
        // The listener holds the floor weakly, so a pending request does not keep the floor alive.
        task.setOnResultListener(new ShareLinkResultListener(CommodityGraphicFloor.this));
        task.setLoadingType(0);
        task.setShareType(1);
        task.execute();
    }

    /**
     * Requests a share link for a group-buy product, adding the group-buy action id. A null coupon
     * active id is sent as an empty string.
     */
    private void requestPgShareLink(ProductDetailBean productDetail) {
        if (PatchProxy.proxy(new Object[]{productDetail}, this, patchRedirect, false, 21873, new Class[]{ProductDetailBean.class},
                void.class).isSupported) {
            return;
        }
        PgShareLinkTask task = new PgShareLinkTask();
        task.setId(8585);
        String isCanPingou = "";
        if(!TextUtils.isEmpty(pgId)){
            isCanPingou = "1";
        }
        task.setParams(productDetail.getCommodityCode(),
                productDetail.getSupplierCode(),
                pgId,
                isCanPingou,
                productDetail.getCommodityType(),
                productDetail.getPgActionId(),
                productDetail.getCouponActiveId() != null? productDetail.getCouponActiveId() : "");
        task.setOnResultListener(new ShareLinkResultListener(CommodityGraphicFloor.this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Turns the response of either share-link task into ShareHandler messages. Message 5 carries a
     * usable link, and message 2 opens the dialog without one.
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {
		public static ChangeQuickRedirect patchRedirect;
        private WeakReference<CommodityGraphicFloor> activityRef;

        private ShareLinkResultListener(CommodityGraphicFloor activity) {
            activityRef = new WeakReference<CommodityGraphicFloor>(activity);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task,result}, this, patchRedirect, false, 21899, new Class[]{SuningNetTask.class,SuningNetResult.class},
                    void.class).isSupported) {
                return;
            }
            // A null task or null result is ignored, so the loading dialog stays up and no
            // download dialog opens.
            if(task == null || result == null){
                return;
            }
            if(task.getId() == 8585) {
                if (activityRef.get() == null) {
                    return;
                }
                // Clears the previous link before judging the response, so a failure never leaves
                // an older link in place for onDialogShown.
                activityRef.get().shareLink = null;
                if (result.isSuccess()) {
                    boolean valid = result.getData() != null
                            && result.getData() instanceof CreateShareLinkBean;
                    if (!valid) {
                        activityRef.get().handler.sendEmptyMessage(2);
                        return;
                    }
                    if (activityRef.get() == null) {
                        return;
                    }
                    CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                    activityRef.get().shareLink = bean;
                    // A link without a QR code is kept in shareLink but not cached, and the dialog
                    // opens without link text through message 2.
                    if (TextUtils.isEmpty(bean.getSpQRCode())) {
                        activityRef.get().handler.sendEmptyMessage(2);
                        return;
                    }
                    // Only links that have a QR code are cached, and only while the floor still
                    // holds graphic data and a product, so later refreshes reuse them.
                    if (activityRef.get().data != null && activityRef.get().data instanceof CommodityGraphicBean
                            && activityRef.get().productDetail != null && !TextUtils.isEmpty(bean.getSpQRCode())) {
                        activityRef.get().shareLinkCache.put(activityRef.get().productDetail.getCommodityCode() + "_" + activityRef.get().productDetail.getSupplierCode(), bean);
                    }
                    activityRef.get().handler.sendMessage(activityRef.get().handler.obtainMessage(5, bean));
                }else {
                    // On failure the dialog still opens without a link, and a failure report is
                    // sent whose endpoint and keys depend on which detail activity hosts the
                    // floor.
                    activityRef.get().handler.sendEmptyMessage(2);
                    if(activityRef.get().activity instanceof CommodityActivityNew){
                        String url = UrlConfig.sucsUrl  + "/api/tuike/share/promotionLink.json";
                        ErrorReporter.report(CommodityActivityNew.class,
                                url,
                                "tk_commodity_prootionlink_fail",
                                "四级页易购四级页_自买反获取跟单参数_失败");
                    }else if(activityRef.get().activity instanceof PgCommodityActivityNew){
                        String url = UrlConfig.sucsUrl  + "/api/sgteam/createPGSShare.json";
                        ErrorReporter.report(PgCommodityActivityNew.class,
                                url,
                                "tk_pgcommdotiy_createpgsshare_fail",
                                "四级页拼购四级页_自买反获取跟单参数_失败");
                    }
                }
            }
        }
    }

    /**
     * Asks for coupon info for one product, encoded as "code_supplier_type_price_priceType". For
     * example, the values A, B, C, D and E give "A_B_C_D_E". No request is made when the commodity
     * code is empty.
     */
    private void requestCouponInfo(String commodityCode,String supplierCode,String commodityType,String price,String priceTypeCode){
        if (PatchProxy.proxy(new Object[]{commodityCode,supplierCode,commodityType,price,priceTypeCode}, this, patchRedirect, false, 21874, new Class[]{String.class,String.class,String.class,String.class,String.class},
                void.class).isSupported) {
            return;
        }
        ArrayList<String> products = new ArrayList<>();
        if(TextUtils.isEmpty(commodityCode)){
            return;
        }
        products.add(commodityCode + "_" + supplierCode + "_" + commodityType + "_" + price + "_" + priceTypeCode);
        CouponInfoTask task = new CouponInfoTask();
        task.setLoadingType(0);
        task.setProducts(products);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task,result}, this, patchRedirect, false, 21893, new Class[]{SuningNetTask.class,SuningNetResult.class},
                        void.class).isSupported) {
                    return;
                }
                // A success with no data, or data of another type, only reports an error; a list
                // with no coupons changes nothing.
                if( result.isSuccess() ){
                    if( result.getData() == null || ! (result.getData() instanceof HomeCouponInfoBean ) ){
                        ErrorReporter.report(CommodityActivityNew.class,"tk_sy_coupon","tk_sy_coupon_data_space","首页_首页获取商品优惠券_无数据");
                        return ;
                    }
                    HomeCouponInfoBean couponInfoBean = (HomeCouponInfoBean)result.getData();
                    if (!couponInfoBean.getCouponInfoBeen().isEmpty()) {
                        // Only the first coupon is used. It is stored in the controller's map
                        // under the commodity code, applied to the product's share data, and the
                        // whole adapter is redrawn.
                        HomeCouponItemInfoBean itemInfoBean = couponInfoBean.getCouponInfoBeen().get(0);
                        productController.getCouponItemMap().put(productDetail.getCommodityCode(),itemInfoBean);
                        productDetail.createShareProduct(itemInfoBean);
                        floorAdapter.notifyDataSetChanged();
                    }
                } else {
                    ErrorReporter.report(CommodityActivityNew.class,"tk_sy_coupon","tk_sy_coupon_fail","首页_首页获取商品优惠券_失败");
                }
            }
        });
        task.execute();
    }

    /**
     * Clears the host activity's pending login result, then starts the share-link request. The
     * host must be a CommodityBaseActivity, or the cast throws.
     */
    public void refresh(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21875, new Class[0],
                void.class).isSupported) {
            return;
        }
        ((CommodityBaseActivity)activity).setLoginResult((MaterialLoginResult) null);
        requestShareLink();
    }

    @Override
    public void onRefresh3() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21876, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onRefresh3();
        ((CommodityBaseActivity)activity).setLoginResult((MaterialLoginResult) null);
    }

    @Override
    public void getItemView() {
    }

    /**
     * Runs when the download dialog reports it is shown, and starts a new attempt by clearing
     * cancelled. Messages 8 and 7 are handled after this method returns, in that order, so the
     * dialog shows its downloading state and then its success state. Meanwhile the text is copied
     * and the poster work starts.
     */
    @Override
    public void onDialogShown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21877, new Class[0],
                void.class).isSupported) {
            return;
        }
        cancelled = false;
        handler.sendEmptyMessage(8);
        // Casts without checking: message 5 or 2, which opens the dialog, is only handled while
        // data is a CommodityGraphicBean.
        CommodityGraphicBean graphicBean = (CommodityGraphicBean)data;
        if(shareLink != null)
            copyShareText(graphicBean.getContent(),shareLink.getShareUrl());
        else
            copyShareText(graphicBean.getContent(),null);
        handler.sendEmptyMessage(7);
        prepareShareImage(shareView, shareLink);
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21878, new Class[0],
                void.class).isSupported) {
            return;
        }
        ShareUtils.openWeixin(activity);
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    /**
     * Renders and saves the share poster, then hands off to picture saving through message 1.
     * Message 1 posts message 6, which runs saveGraphicPics. Every path that is not cancelled ends
     * in message 1, so the post pictures are saved even when there is no link or no bitmap.
     */
    private void prepareShareImage(final ViewGroup container, final CreateShareLinkBean link) {
        if (PatchProxy.proxy(new Object[]{container, link}, this, patchRedirect, false, 21879, new Class[]{ViewGroup.class, CreateShareLinkBean.class},
                void.class).isSupported) {
            return;
        }
        // Resets the saved flag so a poster from an earlier attempt is not counted again in
        // saveGraphicPics.
        shareImageSaved = false;
        if (cancelled) {
            return;
        }
        
        // With no link there is no QR code to render, so the poster is skipped and picture saving
        // starts straight away.
        if (link == null) {
        	handler.sendEmptyMessage(1);
        	return;
        }

        ShareViewHelpter.loadQrCode(activity, container, pgGood, link,
				new ShareViewHelpter.LoadCompleteResult() {
					@Override
					public void onComplete() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21894, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
						if (cancelled) {
                            return;
                        }
						// The view is captured on the callback's thread, and the slower gallery
						// write runs on a new thread.
						Bitmap input = captureView(container);
		
		                if (input != null) {
		                    new Thread(new Runnable() {
		                        @Override
		                        public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21895, new Class[0],
                                            void.class).isSupported) {
                                        return;
                                    }
		                            boolean valid = data != null && data instanceof CommodityGraphicBean;
		                            if (!valid) {
		                            	handler.sendEmptyMessage(1);
		                            	return;
		                            }
		                            //是否保存分享图片
                        			if (shouldSaveImage(productDetail.getCommodityPrice(), productDetail.isLocalSales())) {
                                        if(!TextUtils.isEmpty(link.getSpQRCode())){
                                            // cancelled is checked both before and after the
                                            // write. Cancelling in either window ends the thread
                                            // with no message, so picture saving never starts.
                                            if (cancelled) {
                                                return;
                                            }
                                            CommonUtil.saveBitmapToGallery(activity, input, System.currentTimeMillis() + "_shareCommodity.jpg");
                            				shareImageSaved = true;
                            				if (cancelled) {
                            					return;
                            				}
                            				// Progress message 4 with 0 becomes updateProgress(1),
                            				// marking the poster as the first of the
                            				// picPicData.size() + 1 items.
                            				handler.sendMessage(handler.obtainMessage(4, 0));
                                        }
                                	}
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
     * Saves each post picture on a new thread, then posts message 3 with the success count. The
     * count starts at 1 if the poster was saved. For example, with the poster saved and three
     * pictures of which the second fails, the count goes 1, 2, 2, 3. Progress messages 4 carry 1
     * and 3, which show as 2 and 4, and showResult receives 3.
     */
    private void saveGraphicPics() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21880, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (cancelled) {
            return;
        }
    	new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21896, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                boolean valid = data != null && data instanceof CommodityGraphicBean;
                if (!valid) {
                	// Without graphic data the result is reported as zero saved pictures.
                	handler.sendMessage(handler.obtainMessage(3, 0));
                	return;
                }
                CommodityGraphicBean graphicBean = (CommodityGraphicBean)data;
                int success = shareImageSaved ? 1 : 0;
                for (int i = 0; i < graphicBean.getPicData().size(); i++) {
                	if (cancelled) {
                		// A cancel during the loop ends the thread with no final result message.
                		return;
                	}
                    // A null entry, or a save that returns an empty path, counts as a failure and
                    // sends no progress message.
                    boolean success1 = graphicBean.getPicData().get(i) != null && !TextUtils.isEmpty(SuningImageUtil2.saveShareImage(activity, ((FoundPicItemBean) graphicBean.getPicData().get(i)).getImgUrl()));
                    if (success1) {
                        success++;
                        if (cancelled) {
                            return;
                        }
                    handler.sendMessage(handler.obtainMessage(4, i + 1));
                    }
                }
                handler.sendMessage(handler.obtainMessage(3, success));
            }
        }).start();
    }
    
    /**
     * 是否保存分享图片
     */
    private boolean shouldSaveImage(String commissionPrice, boolean isSaleAble) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commissionPrice, new Boolean(isSaleAble)}, this, patchRedirect, false, 21881, new Class[]{String.class, boolean.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when CommonUtil.isEmptyOrZeroPrice rejects the given price and the
        // flag is true. The caller passes the product's commodity price and local-sales flag.
        return !CommonUtil.isEmptyOrZeroPrice(commissionPrice) && isSaleAble;
    }

    private static Uri getResourceUri(Context context, int resId) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, resId}, null, patchRedirect, true, 21882, new Class[]{Context.class, int.class},
				Uri.class);
		if (result.isSupported) {
			return (Uri) result.result;
		}
		Resources res = context.getResources();
        String resourcePackageName = res.getResourcePackageName(resId);
        String resourceTypeName = res.getResourceTypeName(resId);
        String resourceEntryName = res.getResourceEntryName(resId);
        return Uri.parse("android.resource://" + resourcePackageName
                + '/' + resourceTypeName + '/' + resourceEntryName);
    }
    
    /**
     * Draws a view into a new bitmap at its natural size. It returns null for a null view, and the
     * floor treats null as a failed capture.
     */
    public static Bitmap captureView(View v) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, 21883, new Class[]{View.class},
				Bitmap.class);
		if (result.isSupported) {
			return (Bitmap) result.result;
		}
		if (v == null) {
			return null;
		}
		
        // UNSPECIFIED lets the view take its full wanted size, even if it has never been attached
        // to a window; layout then places it at the origin so draw has valid bounds. A size of
        // zero in either direction makes createBitmap throw.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The bitmap starts fully transparent, so it is filled white first to give the saved JPEG
        // a white background behind the view.
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return b;
    }

    public void showLoading(boolean show) {
        if (PatchProxy.proxy(new Object[]{show}, this, patchRedirect, false, 21884, new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        // The back-press listener only dismisses the dialog, and it is attached only when the
        // dialog is first built.
        showLoadingWithListener(show,new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21897, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                dismissLoading();
            }
        });
    }

    public void showLoadingWithListener(boolean show,LoadingDialog.OnBackPressedListener listener) {
        if (PatchProxy.proxy(new Object[]{show,listener}, this, patchRedirect, false, 21885, new Class[]{boolean.class,LoadingDialog.OnBackPressedListener.class},
                void.class).isSupported) {
            return;
        }
        // Nothing is shown while the activity is finishing. The second check before show repeats
        // this guard just before the fragment transaction.
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder();
            loadingDialog.setBackPressedListener(listener);
        }
        // The show flag only sets whether the dialog can be cancelled; the dialog is shown in both
        // cases.
        loadingDialog.getDialog().setCancelable(show);
        if (!activity.isFinishing()) {
            loadingDialog.show(activity.getFragmentManager());
        }
    }

    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21886, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (!activity.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs the download flow's steps on its looper. Message 5 opens the dialog with link text and
     * message 2 without. Message 8 shows the downloading state, 7 the success state, 4 updates
     * progress and 3 shows the result. Message 1 posts message 6, which starts saveGraphicPics.
     */
    private static class ShareHandler extends Handler {
		public static ChangeQuickRedirect patchRedirect;
        WeakReference<CommodityGraphicFloor> activityRef;

        ShareHandler(CommodityGraphicFloor activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 21898, new Class[]{Message.class},
                    void.class).isSupported) {
                return;
            }
            // A floor that has been collected, or a finishing activity, drops every message,
            // including the dismissal of the loading dialog.
            if (activityRef.get() == null) {
                return;
            }
            if (activityRef.get().activity.isFinishing()) {
                return;
            }
            if (msg.what == 5) {
                if (!(activityRef.get().data instanceof CommodityGraphicBean)) {
                    return;
                }
                // Dismissing the loading dialog here pairs with showLoading in requestShareLink,
                // before the download dialog takes its place.
                activityRef.get().dismissLoading();
                CommodityGraphicBean graphicBean = (CommodityGraphicBean)activityRef.get().data;
                CreateShareLinkBean link = (CreateShareLinkBean) msg.obj;
                StringBuilder content = new StringBuilder();
                content.append(graphicBean.getContent());
                content.append(ShareViewHelpter.buildShareContentForSale(activityRef.get().activity, activityRef.get().productDetail, activityRef.get().overridePriceMode,
                        activityRef.get().beginTime,activityRef.get().endTime));
                // The share URL line is added only when the share-text switch is on for this
                // product kind; the copied text in copyShareText follows the same rule.
                if (ShareTextSwitchUtils.isShareTextEnabled(activityRef.get().activity, activityRef.get().pgGood)) {
                    content.append("\n").append(activityRef.get().activity.getString(R.string.share_editecontex, link.getShareUrl()));
                }

                // One is added for the share poster, which is saved before the post pictures. For
                // example, three pictures give a total of 4.
                int total = graphicBean.getPicData().size() + 1;
                activityRef.get().showDownloadDialog(content.toString(), total);
            } else if (msg.what == 2) {
                if (!(activityRef.get().data instanceof CommodityGraphicBean)) {
                    return;
                }
                activityRef.get().dismissLoading();
                CommodityGraphicBean graphicBean = (CommodityGraphicBean)activityRef.get().data;
                int total = graphicBean.getPicData().size() + 1;
                activityRef.get().showDownloadDialog(graphicBean.getContent(), total);
            }else if(msg.what == 8){
                DownloadGraphicDialog downloadDialog = activityRef.get().downloadDialog;
                if(downloadDialog != null && downloadDialog.isVisible()){
                    downloadDialog.showDownloading();
                }
            }else if(msg.what == 7){
                DownloadGraphicDialog downloadDialog = activityRef.get().downloadDialog;
                if(downloadDialog != null && downloadDialog.isVisible()){
                    downloadDialog.showSuccess();
                }
            }else if (msg.what == 1){
                // Message 1 posts message 6 instead of calling saveGraphicPics directly, so
                // picture saving always starts on this looper, even when sent from a saving
                // thread.
                activityRef.get().handler.sendEmptyMessage(6);
            }else if (msg.what == 6){
                activityRef.get().saveGraphicPics();
            }else if (msg.what == 4) {
            	int current = (Integer) msg.obj;
                DownloadGraphicDialog downloadDialog = activityRef.get().downloadDialog;
                if(downloadDialog != null && downloadDialog.isVisible()){
                    // Message 4 carries the number of items finished minus one, so 0 shows as 1.
                    downloadDialog.updateProgress(current + 1);
                }
            } else if (msg.what == 3) {
            	int success = (Integer)msg.obj;
                DownloadGraphicDialog downloadDialog = activityRef.get().downloadDialog;
                if(downloadDialog != null && downloadDialog.isVisible()){
                    downloadDialog.showResult(success);
                }
            }
        }
    }

    /**
     * Replaces any visible download dialog with a new one that back or outside touches cannot
     * dismiss. This floor is the event listener, so onDialogShown, onConfirm and onCancel drive
     * the rest of the flow.
     */
    private void showDownloadDialog(String content,int picCount){
        if (PatchProxy.proxy(new Object[]{content,picCount}, this, patchRedirect, false, 21887, new Class[]{String.class,int.class},
                void.class).isSupported) {
            return;
        }
        if(downloadDialog != null && downloadDialog.isVisible()){
            downloadDialog.dismiss();
        }
        downloadDialog = DownloadGraphicDialog.newInstance(activity,content,picCount);
        downloadDialog.setCancelable(false);
        downloadDialog.setEventListener(this);
        downloadDialog.setTitle(activity.getResources().getString(R.string.found_download_graphic));
        downloadDialog.show(activity.getFragmentManager(),"DownloadGraphicDialog");
    }

    private void copyToClipboard(String str){
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 21888, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Empty or null text copies nothing and shows no toast.
        if(!TextUtils.isEmpty(str)){
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
            if (clip == null) {
                return;
            }
            clip.setText(str + ""); // 复制

            Toast toast = Toast.makeText(activity, activity.getString(R.string.found_graphic_topic_save_success2), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Copies the post text plus the sale text to the clipboard, and adds the share URL line only
     * when the switch is on and the URL is non-empty. Nothing is copied when cancelled is set or
     * the content is empty.
     */
    private void copyShareText (String content,String url){
        if (PatchProxy.proxy(new Object[]{content,url}, this, patchRedirect, false, 21889, new Class[]{String.class,String.class},
                void.class).isSupported) {
            return;
        }
        if(cancelled)
            return;
        if(!TextUtils.isEmpty(content)){
            ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(content);
            stringBuilder.append(ShareViewHelpter.buildShareContentForSale(activity, productDetail, overridePriceMode,
                    beginTime,endTime));
            if (ShareTextSwitchUtils.isShareTextEnabled(activity, pgGood)
                    && !TextUtils.isEmpty(url)) {
                stringBuilder.append("\n").append(activity.getString(R.string.share_editecontex, url));
            }
            clip.setText(stringBuilder.toString()); // 复制
        }
    }

    /**
     * Sends a share report for the given type and content ids. The download click uses type "2"
     * with a single post id.
     */
    private void reportShare(String type,String contentIds){
        if (PatchProxy.proxy(new Object[]{type,contentIds}, this, patchRedirect, false, 21890, new Class[]{String.class,String.class},
                void.class).isSupported) {
            return;
        }
        ShareTask shareTask = new ShareTask();
        shareTask.setLoadingType(1);
        shareTask.setTypeAndContentIds(type,contentIds);
        shareTask.execute();
    }

    /**
     * Non-static so it can use the floor's activity to build the layout manager.
     */
    public class GraphicViewHolder extends FloorViewHolder{
        private CircleImageView headIcon;
        private TextView nameText;
        private TextView createTimeText;
        private TextView shareNumText;
        private TextView shareCountText;
        private TextView contentText;
        private RecyclerView picRecycler;
        private TextView downloadText;
        private GraphicPicAdapter picAdapter;
        private TextView moreMaterialText;

        public GraphicViewHolder(View itemView) {
            super(itemView);
            headIcon = (CircleImageView) itemView.findViewById(R.id.img_icon_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_custom_name);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_custom_create_time);
            shareCountText = (TextView) itemView.findViewById(R.id.found_tv_share_count);
            contentText = (TextView) itemView.findViewById(R.id.found_tv_content_des);
            picRecycler = (RecyclerView) itemView.findViewById(R.id.found_recycle_pic);
            downloadText = (TextView) itemView.findViewById(R.id.found_tv_download);
            moreMaterialText = (TextView) itemView.findViewById(R.id.tv_more_sucai);
            shareNumText = (TextView) itemView.findViewById(R.id.share_num);
            // Three columns with vertical scrolling disabled, so the picture grid does not scroll
            // on its own inside the outer list.
            GridLayoutManager manager = new GridLayoutManager(activity,3){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            picRecycler.invalidateItemDecorations();
            picRecycler.setLayoutManager(manager);
        }
    }
}
