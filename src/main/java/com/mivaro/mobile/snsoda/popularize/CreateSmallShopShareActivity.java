/*
 * Share page for one commodity of the member's small shop. onCreate builds a product detail from
 * the intent (finishing at once if it cannot), builds the share info and requests the shop's
 * mini-program link. On success, onNetResult stores the link, draws and caches a code picture,
 * fills the share picture view and only then sets up SmallShopShareController. Until that result
 * arrives shareLinkBean is null, so isImageReady reports false.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCommodityInfoBean;
import com.mivaro.mobile.snsoda.found.utils.ShareViewHelpter;
import com.mivaro.mobile.snsoda.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.controller.SmallShopShareController;
import com.mivaro.mobile.snsoda.popularize.share.SmallShopShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建小店分享: the share page of a commodity in the member's small shop. It asks for the shop's
 * mini-program link of the commodity, draws its code into the share picture and hands the channel
 * buttons to SmallShopShareController.
 */
public class CreateSmallShopShareActivity extends CreateShareBaseActivity implements View.OnClickListener, ShareContollerI {
    /**
     * This id tags the link request, so onNetResult can ignore results of other tasks that pass
     * through the base activity.
     */
    private static final int TASK_SHARE_LINK = 8586;

    private RelativeLayout mainLayout;
    private View sharePicView;
    private ImageLoader imageLoader;
    private SmallShopShareController shareController;
    private ProductDetailBean productDetail;
    private ShareInfoBean shareInfo;
    private CreateSmallShopShareLinkBean shareLinkBean;
    private String picUrl;
    private String shareText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // with the share bar, whose setup also readies the base's drawing of the shop's code
        setContentViewWithBar(R.layout.activity_found_graphic_create_share, true);
        imageLoader = new ImageLoader(this);
        mainLayout = (RelativeLayout) findViewById(R.id.sv_main);
        sharePicView = findViewById(R.id.share_comodity_pic);
        readIntentExtras();
        // Neither accepted bean type was passed, and the rest of the page needs a product detail,
        // so the page closes instead.
        if (productDetail == null) {
            finish();
            return;
        }
        // picUrl is null unless the page was opened with a commodity bean.
        shareInfo = ShareViewHelpter.buildShareInfo(productDetail, picUrl);
        requestShareLink();
    }

    /**
     * The page is opened with "smallShopCreateShareBean": a commodity of the shop, either as a
     * product detail or as the commodity bean the page router builds.
     */
    private void readIntentExtras() {
        Object bean = getIntent().getSerializableExtra("smallShopCreateShareBean");
        if (bean instanceof ProductDetailBean) {
            productDetail = (ProductDetailBean) bean;
        } else if (bean instanceof CarrefourCommodityInfoBean) {
            // Only the code, name, price and commission are copied into the new product detail;
            // the bean's picture and name also feed picUrl and shareText, which the product-detail
            // path leaves unset.
            CarrefourCommodityInfoBean commodity = (CarrefourCommodityInfoBean) bean;
            productDetail = new ProductDetailBean();
            productDetail.setCommodityCode(commodity.getCommodityCode());
            productDetail.setCommodityName(commodity.getCommodityName());
            productDetail.setCommodityPrice(commodity.getCommodityPrice());
            productDetail.setCommissionPrice(commodity.getCommissionPrice());
            picUrl = commodity.getCommodityPicUrl();
            shareText = commodity.getCommodityName();
        }
        // The share text falls back to the commodity name when the bean did not supply one.
        if (productDetail != null && shareText == null) {
            shareText = productDetail.getCommodityName();
        }
    }

    private void requestShareLink() {
        SmallShopShareLinkTask task = new SmallShopShareLinkTask();
        task.setId(TASK_SHARE_LINK);
        // The arguments are, in order: shop code, commodity code, supplier code, a fixed "0" and
        // commodity type.
        task.setRequestParams(ShopCodeManager.getShopCode(), productDetail.getCommodityCode(),
                productDetail.getSupplierCode(), "0", productDetail.getCommodityType());
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private synchronized SmallShopShareController getShareController() {
        // The controller is created once per activity and reused if a link result arrives again.
        if (shareController == null) {
            shareController = new SmallShopShareController(this, imageLoader);
        }
        return shareController;
    }

    /**
     * The shop's code is drawn from its mini-program page and saved, so the picture can load it
     * from the card like the other share pages do.
     */
    private void onShareLinkCreated(CreateSmallShopShareLinkBean linkBean) {
        shareLinkBean = linkBean;
        // The code encodes the mini-program page URL when there is one, and otherwise the returned
        // code string.
        String codeContent = TextUtils.isEmpty(linkBean.getSpPageUrl()) ? linkBean.getSpQRCode() : linkBean.getSpPageUrl();
        Bitmap code = createQrBitmap(codeContent);
        // If no bitmap was drawn, nothing is saved and the bean gets no local file for the code.
        if (code != null) {
            // The file name is made per commodity; commodity code 1001 gives smallShop_1001.png.
            linkBean.setSpQrFileInSdcard(ShareImageUtil.getInstance().saveBitmapToShareCache(code,
                    "smallShop_" + productDetail.getCommodityCode() + ".png"));
        }
        // The link and code go into the share info before the view is filled and the controller is
        // prepared, since both get this object, the view directly and the controller through
        // getShareInfo.
        shareInfo.linkUrl = linkBean.getSpPageUrl();
        shareInfo.spQrCode = linkBean.getSpQRCode();
        // the page's picture shows the commodity, as the found-graphic share page fills it
        ShareViewHelpter.fillShareView(this, sharePicView, productDetail, null, shareInfo, -1, 0L, 0L);
        // The controller is given the product, bound to this page, then asked to prepare, in that
        // order.
        SmallShopShareController controller = getShareController();
        controller.setShareData(this, productDetail, productDetail.getCommodityCode());
        controller.attachActivity(this);
        controller.prepareShareData();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The base handles every result first; this page acts only on its own link task.
        if (task == null || result == null || task.getId() != TASK_SHARE_LINK) {
            return;
        }
        if (result.isSuccess() && result.getData() instanceof CreateSmallShopShareLinkBean) {
            onShareLinkCreated((CreateSmallShopShareLinkBean) result.getData());
        } else {
            // Failure or unexpected data leaves shareLinkBean null, so isImageReady stays false.
            displayToast(R.string.act_not_network);
        }
    }

    @Override
    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    @Override
    public Object getShareLinkBean() {
        return shareLinkBean;
    }

    @Override
    public boolean isImageReady() {
        // This becomes true only after a successful link result, by which point the code picture
        // and share info are filled.
        return shareLinkBean != null;
    }

    @Override
    public List<ShareInfoBean> getShareInfoList() {
        // Each call returns a new one-item list.
        List<ShareInfoBean> list = new ArrayList<>();
        list.add(shareInfo);
        return list;
    }

    @Override
    public void copyShareText() {
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return mainLayout;
    }

    @Override
    public String getFirstImageUrl() {
        // Returns an empty string while there is no share info yet.
        return shareInfo != null ? shareInfo.getImageUrl() : "";
    }

    @Override
    public String getShareTitle() {
        // productDetail is non-null here, because onCreate finishes the page when it is missing.
        return productDetail.getCommodityName();
    }

    @Override
    public View getShareView() {
        return sharePicView;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.commodity_share_title);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader was also handed to the share controller, so it is released only as the page
        // goes away.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
