/*
 * Builds a share screen for a product picture post: on creation it reads the product, picture
 * list, activity ids and topic text from the launching intent, then requests a short share link
 * through one of two network tasks, chosen by productDetail.isPgGood(). Both tasks carry the same
 * id, so onNetResult sends either reply to onShareLinkCreated, which stores the link, builds the
 * share info and fills the share picture view. The ShareController attached in initViews reads
 * titles, text, images and the link back through the ShareContollerI callbacks implemented here.
 * Finishing clears the clipboard; destroying releases the controller and image loader.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.found.utils.ShareViewHelpter;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.controller.ShareController;
import com.mivaro.mobile.snsoda.popularize.share.PgShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建图文分享
 */
public class CreateFoundGraphicShareActivity extends CreateShareBaseActivity implements View.OnClickListener, ShareContollerI {
    /**
     * Read from the intent without a hasExtra check, so it is null when the extra is absent;
     * getShareText returns it unchanged.
     */
    String graphicShareTopic;
    public RelativeLayout mainLayout;
    /**
     * Raw string from the intent, handed to ShareViewHelpter.buildShareInfo once the link arrives.
     */
    private String picList;
    private ProductDetailBean productDetail;
    /**
     * Stays null until a successful link reply; getShareInfo, getShareInfoList and
     * getFirstImageUrl all read it.
     */
    private ShareInfoBean shareInfo;
    private ShareController shareController;
    private ImageLoader imageLoader;
    private CreateShareLinkBean shareLinkBean;//创建分享得到的分享短连接
    private View sharePicView;
    /**
     * activityId and activityType fall back to "" when their extras are missing, so the request
     * parameters never receive null for them.
     */
    private String activityId;
    private String activityType;
    /**
     * Robust patch redirect: each method that starts with a PatchProxy.proxy call returns early
     * with the patched result when isSupported is true, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21075, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The order matters: imageLoader must exist before initViews, because the first
        // getShareController call builds the controller with it, and initData runs last because
        // its reply fills sharePicView, which initViews looks up.
        setContentView(R.layout.activity_found_graphic_create_share);
        StatusBarUtil.setStatusBarStyle(this, true);
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        imageLoader = new ImageLoader(this);
        initViews();
        initData();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21076, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mainLayout = (RelativeLayout) findViewById(R.id.sv_main);
        RelativeLayout mrlShare = (RelativeLayout) findViewById(R.id.rl_share);
        // This view is filled in showShareView and handed to the controller through getShareView.
        sharePicView = findViewById(R.id.share_comodity_pic);
        //分享
        getShareController().attach(this);

    }

    /**
     * Lazily creates one controller and reuses it on later calls; the imageLoader passed in is
     * whatever the field holds on the first call.
     */
    private synchronized ShareController getShareController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21077, new Class[0], ShareController.class);
        if (proxyResult.isSupported) {
            return (ShareController) proxyResult.result;
        }
        if (shareController == null) {
            shareController = new ShareController(this, imageLoader);
        }
        return shareController;
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        readIntentExtras();
        // Relies on readIntentExtras having set productDetail from the "productGoods" extra; true
        // sends the second request type, false the first.
        if (!productDetail.isPgGood()) {
            requestNormalShareLink();
        } else {
            requestPgShareLink();
        }
    }

    /**
     * read the data from the previous page
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == getIntent()) {
            return;
        }
        productDetail = (ProductDetailBean) getIntent().getSerializableExtra("productGoods");
        picList = getIntent().getStringExtra("picList");
        // The hasExtra ternary turns a missing extra into "" rather than null.
        activityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
        activityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
        graphicShareTopic = getIntent().getStringExtra("graphicShareTopic");
    }

    /**
     * 获取普通分享的短连接
     */
    private void requestNormalShareLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PromotionShareLinkTask promotionTask = new PromotionShareLinkTask();
        // Id 8585 is the value the switch in onNetResult matches, and both request methods use it
        // so one branch handles either reply.
        promotionTask.setId(8585);
        promotionTask.setRequestParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                activityId, activityType, productDetail.getCommodityType(), null, productDetail.getCouponActiveId(), productDetail.getCouponShowType());
        promotionTask.setLoadingType(0);
        executeNetTask(promotionTask);
    }

    /**
     * 获取拼购的分享短连接
     */
    private void requestPgShareLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PgShareLinkTask pgTask = new PgShareLinkTask();
        pgTask.setId(8585);
        // The flag is "1" only when an activity id is present: activityId "A1" gives "1", while a
        // missing extra (read as "") leaves it "".
        String isActiveFlag = "";
        if (!TextUtils.isEmpty(activityId)) {
            isActiveFlag = "1";
        }
        // Unlike the other request, a null coupon active id is replaced by "" here.
        pgTask.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(), activityId,
                isActiveFlag, productDetail.getCommodityType(), productDetail.getPgActionId(),
                productDetail.getCouponActiveId() == null ? "" : productDetail.getCouponActiveId());
        pgTask.setLoadingType(0);
        executeNetTask(pgTask);
    }

    private void onShareLinkCreated(CreateShareLinkBean createShareLinkBean) {
        if (PatchProxy.proxy(new Object[]{createShareLinkBean}, this, changeQuickRedirect, false, 21082, new Class[]{CreateShareLinkBean.class}, Void.TYPE).isSupported) {
            return;
        }
        //保存链接,供分享使用
        shareLinkBean = createShareLinkBean;
        // Share info is built only after the link arrives, which is why the getters that read
        // shareInfo see null before then.
        shareInfo = ShareViewHelpter.buildShareInfo(productDetail, picList);
        //set share info
        getShareController().setShareData(this, productDetail, shareLinkBean.getShareUrl());
        // Runs after both shareLinkBean and shareInfo are set, since fillShareView takes both.
        showShareView();
    }

    /**
     * show the sharePic view
     */
    private void showShareView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The inherited initPicViews is run on the view before fillShareView puts the product,
        // link and share info into it.
        initPicViews(sharePicView);
        ShareViewHelpter.fillShareView(this, sharePicView, productDetail,
                shareLinkBean, shareInfo, -1, 0L, 0L);
    }

    @Override
    public ShareInfoBean getShareInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21084, new Class[0], ShareInfoBean.class);
        if (proxyResult.isSupported) {
            return (ShareInfoBean) proxyResult.result;
        }
        // Copies the current short URL into shareInfo.linkUrl on every call, so the returned bean
        // always carries the stored link.
        if (shareLinkBean != null) {
            shareInfo.linkUrl = shareLinkBean.getShareUrl();
        }
        return shareInfo;
    }

    @Override
    public Object getShareLinkBean() {
        return shareLinkBean;
    }

    @Override
    public boolean isImageReady() {
        return true;
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public List<ShareInfoBean> getShareInfoList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21085, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Builds a new one-element list on each call, wrapping the single shareInfo.
        List<ShareInfoBean> shareInfoBeanList = new ArrayList<>();
        shareInfoBeanList.add(shareInfo);
        return shareInfoBeanList;
    }

    @Override
    public String getShareText() {
        return graphicShareTopic;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return mainLayout;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21086, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Both statistics and page titles are the simple class name,
        // "CreateFoundGraphicShareActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21087, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return this.getClass().getSimpleName();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21088, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the result first; this override then reacts only to the share
        // link reply.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8585:
                // A failed reply is ignored: no retry is made and the share view stays unfilled.
                if (result.isSuccess()) {
                    CreateShareLinkBean data;
                    // Data of any other type ends handling without building the share view.
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        data = (CreateShareLinkBean) result.getData();
                    } else {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    onShareLinkCreated(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21089, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Records the click event before the base class performs its default back handling.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public String getFirstImageUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21090, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (shareInfo != null) {
            return shareInfo.getImageUrl();
        }
        return "";
    }

    @Override
    public String getShareTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21091, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Title layout: "【" + optional price-type text + formatted price + commodity-type text +
        // optional shipping text + "】" + name; for example price type "6", commodity type "3" and
        // getBaoyou() "1" give 【 + limit_sale_commodity_share_title + wx_mini_yuan(price) +
        // commodity_oversea_ziyin + commodity_baoyou + 】 + name.
        StringBuffer stringBuffer = new StringBuffer("【");
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "6")) {
            stringBuffer.append(getString(R.string.limit_sale_commodity_share_title));
        }
        // The wx_mini_yuan resource is formatted with the commodity price as its argument.
        stringBuffer.append(getResources().getString(R.string.wx_mini_yuan, productDetail.getCommodityPrice()));
        // Types "1" and "5" share one suffix; any type outside 1, 3, 4, 5 and 6 adds nothing.
        if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
            stringBuffer.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("3".equals(productDetail.getCommodityType())) {
            stringBuffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("4".equals(productDetail.getCommodityType())) {
            stringBuffer.append(getResources().getString(R.string.commodity_oversea));
        } else if ("6".equals(productDetail.getCommodityType())) {
            stringBuffer.append(getResources().getString(R.string.pricetype_jiwu));
        } else {
            stringBuffer.append("");
        }
        // Before the link reply shareLinkBean is null, so the shipping text is left out then.
        if (shareLinkBean != null && "1".equals(shareLinkBean.getBaoyou())) {
            stringBuffer.append(getResources().getString(R.string.commodity_baoyou));
        } else {
            stringBuffer.append("");
        }
        stringBuffer.append("】").append(productDetail.getCommodityName());
        return stringBuffer.toString();
    }

    @Override
    public View getShareView() {
        return sharePicView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The controller is released first; the loader is then destroyed and nulled so it is not
        // used again.
        getShareController().release();
        if (null != imageLoader) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    private void releaseShareHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishing the screen clears the clipboard through ClipboardHelper.
        ClipboardHelper clipboardHelper = new ClipboardHelper(this);
        clipboardHelper.clearClipboard();
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clipboard clearing follows super.finish, and overridePendingTransition(0, 0) turns off
        // the exit animation.
        super.finish();
        releaseShareHelper();
        overridePendingTransition(0, 0);
    }

    @Override
    public void copyShareText() {
    }

    @Override
    public boolean needShareImage() {
        // Like isImageReady, this always reports true, so the controller is told an image is both
        // needed and ready.
        return true;
    }
}
