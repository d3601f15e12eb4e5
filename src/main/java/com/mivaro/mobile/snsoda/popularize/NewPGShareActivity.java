/*
 * Builds a share screen for one group-buy commodity. It reads a PgShareBean from the launching
 * Intent, or builds one from a commodity extra. It then fills editable share copy and a preview
 * card with prices and coupons, and lets the user share as a mini-program card, as text or as
 * picture posters. initData picks the mode from three remote switches and requests a promote link,
 * and onNetResult uses the reply's short link, sun-code URL and page path to build the image
 * grids. The mode flags, shareUrl and the loaded-URL lists are shared by the tab handler, the
 * adapters' callbacks and the ShareContollerI methods that PgShareImageController calls back.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.common.ResourceImageGetter;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.PgShareImageController;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.SoftKeyBoardListener;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditProdRecMessageTask;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChangeShopReasonBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.webview.utils.PercentUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share activity that is both the tab listener and the ShareContollerI data source for its own
 * PgShareImageController. Every method starts with a PatchProxy check; when the proxy reports the
 * call as supported, the body is skipped and the proxy's result, if any, is returned instead.
 */
public class NewPGShareActivity extends NewShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class; each call also passes
     * its own numeric id.
     */
    public static ChangeQuickRedirect patchRedirect7;
    private Context context;
    private RelativeLayout picContainer;
    private GridView picGrid;
    private ImagesAdapter imagesAdapter;
    private EditText editReason;
    public RelativeLayout rootLayout;
    private ShareInfoBean shareInfo;
    private PgShareImageController shareController2;
    private ImageLoader imageLoader;
    private LinearLayout smallProgramLayout;
    private LinearLayout commonShareLayout;
    private LinearLayout createTextLayout;
    private TextView weixinGroupText;
    private TextView weixinText;
    private TextView weiboText;
    private TextView qqText;
    private TextView qqZoneText;
    private ShopInfoBean shopInfo;
    /**
     * Image URLs from the "picList" extra; only readCommodityIntent reads them, turning them into
     * the bean's JSON image list.
     */
    private List<String> picUrlList;
    /**
     * List index of the commodity from the "position" extra, -1 when absent; it is sent back in
     * the reason-changed event so the caller can find the row to update.
     */
    private int commodityPosition;
    /**
     * Reason text from the "share_reason" extra; showShareMode copies it into both reason views
     * whenever it is non-empty.
     */
    private String shareReason;
    /**
     * Link that is placed in share text and on image beans. It first comes from the promote-link
     * reply, is then replaced by shortShopUrl, and onTabClick resets it to shortShopUrl on every
     * tab switch.
     */
    private String shareUrl;
    /**
     * Short shop link from the promote-link reply; it is also the payload of any locally generated
     * QR bitmap.
     */
    private String shortShopUrl;
    private GridView smallProgramGrid;
    private TextView smallProgramPicCountText;
    private ImagesAdapter smallProgramAdapter;
    private TextView miniShareText;
    /**
     * Sun-code image URL from the promote-link reply. When it is empty, refreshViews generates a
     * QR bitmap instead, and updateShareButtons may hide the WeChat and save buttons.
     */
    private String wechatCodeUrl;
    private View commonCommodityPicView;
    private View smallProgramCommodityPicView;
    /**
     * Mini-program page path built in onNetResult from the part of the shop URL after '?'; it is
     * stored on pgShareBean for the controller.
     */
    private String spPageUrl;
    private TextView contentEdit;
    private TextView clipboardPromotion;
    /**
     * Last text put on the clipboard by copyShareText; getShareText returns it and is null until
     * the first copy.
     */
    String shareText;
    TextView picCountText;

    private TextView rateText;
    private TextView saveImageText;
    /**
     * Price after the coupon. It is set from the coupon detail when the coupon switch is on,
     * otherwise computed as group price minus coupon value, and fillContentText and refreshViews
     * compare it with the group price.
     */
    public String finalPrice;
    /**
     * Raw value of the "suningInternationalSign" switch; "1" shows the international badge views
     * for origin or mark "9".
     */
    private String internationalSwitch;
    private View commonInternationalView;
    private View internationalView;

    /**
     * Confirm-button handler for the share-rule dialog; it only records a click statistic.
     */
    final View.OnClickListener statisticsClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21509, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("1301807");
        }
    };

    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Starts as an empty bean so readCommodityIntent can fill it field by field; initData replaces
     * it with the bean carried in the Intent.
     */
    private PgShareBean pgShareBean = new PgShareBean();
    /**
     * Image beans for the common picture grid, rebuilt by buildShareImages on each promote-link
     * reply; the activity-result handler flips their checked flags.
     */
    private ArrayList<ShareInfoBean> shareInfoList = new ArrayList<ShareInfoBean>();
    /**
     * URLs whose images finished loading in the common grid; isImageReady requires every checked
     * picture to appear here.
     */
    private List<String> checkedUrls = new ArrayList<>();
    /**
     * Mode flags. loadSwitches and onTabClick set them, showShareMode overwrites smallProgramMode,
     * and copyShareText, onClick and isImageReady branch on them.
     */
    private boolean smallProgramMode = false;
    private boolean textMode = false;
    private boolean picMode = false;
    /**
     * Sun-code URLs that loaded successfully; isImageReady treats the mini-program mode as not
     * ready while this list is empty.
     */
    private List<String> smallProgramCheckedUrls = new ArrayList<>();
    /**
     * Loaded image URLs of the mini-program grid; this list is kept apart from checkedUrls because
     * the two grids load and check their images independently.
     */
    private List<String> smallProgramCheckedPics = new ArrayList<>();

    /**
     * Sets the layout and the image loader before initViews, because initData (called from
     * initViews) already uses imageLoader through getShareController.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect7, false, 21473, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Layout must be set before initViews, since every findViewById there depends on it.
        setContentLayout(R.layout.activity_new_share, true);
        imageLoader = new ImageLoader(this);
        // The base activity reports tab presses back through onTabClick.
        setTabClickListener(this);
        initViews();
        // The international switch is read after initViews. It is therefore available to
        // refreshViews, which runs only from the network reply, but not during the first
        // showShareMode call.
        if (internationalSwitch == null) {
            internationalSwitch = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    /**
     * Looks up the views of three alternative layouts (mini-program, text and common picture),
     * scales down the two poster previews, wires the click handlers and ends by calling initData.
     * Because initData runs last, every view field is bound before any data is applied.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        // selectedPosition is static on ImagesAdapter, so it is reset here to keep a selection
        // left by an earlier screen from carrying over.
        ImagesAdapter.selectedPosition = 0;
        editReason = (EditText) findViewById(R.id.et_edit_reason);
        rootLayout = (RelativeLayout) findViewById(R.id.sv_main);
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView ruleText = (TextView) findViewById(R.id.tv_activity_share_rule);

        picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);

        // The share buttons sit inside rl_share, so each one is looked up within that container.
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        qqText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImageText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        miniShareText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);

        createTextLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardPromotion = (TextView) findViewById(R.id.tv_clipboard_promotion);

        commonShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        // Both share layouts include the same child ids (gv_images, share_comodity_pic and so on),
        // so each lookup is scoped to its parent layout to get the right instance.
        picGrid = (GridView) commonShareLayout.findViewById(R.id.gv_images);
        picCountText = (TextView) commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
        commonCommodityPicView = commonShareLayout.findViewById(R.id.share_comodity_pic);
        commonInternationalView = commonShareLayout.findViewById(R.id.sn_international);
        View picView = commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // A zero-length scale animation with fillAfter keeps the poster preview drawn at 85% size.
        // The pivot is the horizontal centre (0.5 relative) and the top edge (absolute 0), so it
        // shrinks toward the top middle.
        Animation animation = new ScaleAnimation(1, 0.85f, 1, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0);
        animation.setDuration(0);// 设置动画持续时间
        animation.setFillAfter(true);
        picView.setAnimation(animation);
        // startNow applies the scale at once, so the preview is shrunk before the first frame is
        // drawn.
        animation.startNow();

        switchButton = (SwitchButtonView) commonShareLayout.findViewById(R.id.create_share_barcode_switch);
        // The QR-code switch defaults to on; showShareMode only makes it visible in picture mode
        // (2).
        switchButton.setChecked(true);
        shareImageView = (ImageView) commonShareLayout.findViewById(R.id.iv_qrcode_tip);

        smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        smallProgramGrid = (GridView) smallProgramLayout.findViewById(R.id.gv_images);
        smallProgramPicCountText = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramCommodityPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        internationalView = smallProgramLayout.findViewById(R.id.sn_international);
        View smallProgramPicView = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        // Same zero-duration 85% shrink as above, applied to the mini-program preview.
        Animation animation2 = new ScaleAnimation(1, 0.85f, 1, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0);
        animation2.setDuration(0);// 设置动画持续时间
        animation2.setFillAfter(true);
        smallProgramPicView.setAnimation(animation2);
        animation2.startNow();

        // The mini-program layout never offers the QR switch, so its row is hidden and the grid
        // gets an 8dp bottom margin in its place.
        View qrCodeSwitchLayout = smallProgramLayout.findViewById(R.id.layout_qrcode_switch);
        qrCodeSwitchLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallProgramGrid.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramGrid.setLayoutParams(params);
        ruleText.setOnClickListener(this);
        editReason.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        clipboardPromotion.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        // bindCouponSwitch runs before initData, whose price and coupon logic reads couponSwitchOn
        // and couponInfo.
        bindCouponSwitch();
        // The watcher on the reason box does nothing. Reason edits are submitted when the keyboard
        // hides, not as the user types.
        editReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initData();
    }

    /**
     * Creates the image controller lazily, once per activity. It is synchronized so concurrent
     * callers share a single instance, and it needs imageLoader to be set first.
     */
    private synchronized PgShareImageController getShareController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21475, new Class[0], PgShareImageController.class);
        if (proxyResult.isSupported) {
            return (PgShareImageController) proxyResult.result;
        }
        if (shareController2 == null) {
            shareController2 = new PgShareImageController(this, imageLoader);
        }
        return shareController2;
    }

    /**
     * Reads the Intent and prepares the page. It sets the statistics page data, then finishes the
     * activity unless a "pgshare" extra is present. It fills the bean and prices, chooses the
     * share mode, binds the controller and sends the promote-link request. It also registers the
     * keyboard-hide submit of the recommendation reason and the focus statistic for the copy box.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_share_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_share_title));
        // Without a "pgshare" extra there is nothing to share, so the activity closes before any
        // bean field is read.
        if (getIntent() == null || getIntent().getSerializableExtra("pgshare") == null) {
            finish();
            return;
        }
        picUrlList = getIntent().getStringArrayListExtra("picList");
        shopInfo = (ShopInfoBean) getIntent().getSerializableExtra("shop_info");
        pgShareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
        if (pgShareBean != null) {
            couponInfo = pgShareBean.getCouponInfoBean();
        }
        // finalPrice is taken from the coupon detail here only when the coupon switch is on;
        // readPgShareIntent repeats this and also covers the switch-off case.
        if (couponSwitchOn && couponInfo != null && couponInfo.getCouponDetail() != null) {
            finalPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
        }
        if (pgShareBean == null) {
            readCommodityIntent();
        } else {
            readPgShareIntent();
        }
        // loadSwitches picks the share mode, which calls showShareMode; that needs the bean
        // already filled, for its shareReason and picture views.
        loadSwitches();

        // The controller is bound before loadShareLink so it can accept setShareData when the
        // promote-link reply arrives.
        getShareController().bindActivity(this);

        loadShareLink();
        // The copy text is built from the prices chosen above, so fillContentText must follow
        // readPgShareIntent and readCommodityIntent.
        fillContentText();
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardShown(int height) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 21511, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SuningLog.e("键盘显示--->");
            }

            // When the keyboard closes, a non-blank trimmed reason is saved to the server as task
            // 8706 for this shop, commodity and supplier. Each close with non-blank text sends a
            // new request, and onNetResult handles the reply.
            @Override
            public void onKeyboardHidden(int height) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, 21512, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SuningLog.e("键盘隐藏--->");
                String reason = editReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                EditProdRecMessageTask editProdRecMessageTask = new EditProdRecMessageTask();
                editProdRecMessageTask.setId(8706);
                editProdRecMessageTask.setParams(ShopCodeManager.getShopCode(), pgShareBean.getCommodityCode(), pgShareBean.getSupplierCode(), reason);
                // Loading type 1 is passed to the task so the request runs with that loading
                // style; onNetResult calls hideLoadingView when the reply arrives.
                editProdRecMessageTask.setLoadingType(1);
                executeNetTask(editProdRecMessageTask);
            }
        });

        // Gaining focus in the share-copy box records a click statistic; losing focus records
        // nothing.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{view, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21513, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (hasFocus) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("wenanfenxiang")
                            .setCommodityName("bianji")
                            .setPriceTypeCode(pgShareBean.getCommodityCode())
                            .setCouponPrice(pgShareBean.getSupplierCode())
                            .setCommodityPrice(pgShareBean.getSupplierCode())
                            .build());
                }

            }
        });
    }

    /**
     * Fills the copy box with the name, one price line and one group or coupon price line, each on
     * its own line, and a trailing newline. supportCouponFlag is true only when a coupon is
     * available and its final price differs from the group price. Example: group price 59.90 with
     * final price 49.90 gives the group price on the first price line and 49.90 on a coupon line.
     * Without a coupon, the commodity price and the formatted group price are shown.
     */
    private void fillContentText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean supportCouponFlag = false;
        // The two prices are compared as doubles, so "59.9" and "59.90" count as equal and no
        // coupon line is added.
        if (isCouponAvailable() && CommonUtil.parseDoubleSafe(pgShareBean.getPgCommodityPrice()) != CommonUtil.parseDoubleSafe(finalPrice)) {
            supportCouponFlag = true;
        }
        StringBuffer pageBuffer = new StringBuffer();
        //Name
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            pageBuffer.append(pgShareBean.getCommodityName());
        }
        //Price
        String price = null;
        if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())) {
            price = pgShareBean.getCommodityPrice();
            // With a distinct coupon price, the first price line shows the group price (when
            // present) in the group-price format instead of the list price.
            if (supportCouponFlag && !TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
                price = pgShareBean.getPgCommodityPrice();
            }
            pageBuffer.append("\n");
            pageBuffer.append(String.format(supportCouponFlag ? getResources().getString(R.string.commodity_create_content_pg_s_price) : getResources().getString(R.string.pg_commodity_create_content_price), price));
        }
        //PG Price
        String pgPrice;
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            if (supportCouponFlag) {
                // price is the value shown on the line above; a coupon line is added only if
                // finalPrice differs from it as a float.
                float floatPgPrice = CommonUtil.parseFloatSafe(price);
                float floatCouponPrice = CommonUtil.parseFloatSafe(finalPrice);
                if (floatPgPrice != floatCouponPrice) {
                    pageBuffer.append("\n");
                    pageBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), finalPrice));
                }
            } else {
                pageBuffer.append("\n");
                pgPrice = PercentUtils.formatPrice(pgShareBean.getPgCommodityPrice());
                pageBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), pgPrice));
            }
        }

        pageBuffer.append("\n");

        // The watcher is added only after setText, so filling the box does not trigger its
        // statistic; later edits do, on every change.
        contentEdit.setText(pageBuffer);
        contentEdit.addTextChangedListener(new EditReasonWatcher());
    }

    /**
     * Sends the promote-link request as task 8707 with the commodity and supplier codes; the reply
     * is handled in the 8707 branch of onNetResult.
     */
    private void requestShareLink() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        JSONArray commArray = new JSONArray();
        JSONObject commObject = new JSONObject();
        try {
            commObject.put("supplierCode", pgShareBean.getSupplierCode());
            commObject.put("commodityCode", pgShareBean.getCommodityCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commArray.put(commObject);
        PromoteLinkTask promoteLinkTask = new PromoteLinkTask();
        promoteLinkTask.setId(8707);
        promoteLinkTask.setParams(pgShareBean.getCommodityCode(), pgShareBean.getSupplierCode());
        executeNetTask(promoteLinkTask);
    }

    /**
     * Builds exactly four image beans from the bean's JSON image list, the first one pre-checked.
     * Each bean carries the shareUrl current at build time. Indexes past the array's end take
     * optString's default, and a JSON parse failure leaves whatever was added before the
     * exception. A null bean yields an empty list.
     */
    private ArrayList<ShareInfoBean> buildShareImages() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21480, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        ArrayList<ShareInfoBean> list = new ArrayList<ShareInfoBean>();
        if (pgShareBean == null) {
            return list;
        }

        try {
            JSONArray imageUrls = new JSONArray(pgShareBean.getImgList());
            for (int i = 0; i < 4; i++) {
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                if (i == 0) {
                    shareInfoBean.setChecked(true);
                }
                shareInfoBean.setImageUrl(CommonUtil.ensureHttpPrefix(imageUrls.optString(i)));
                // linkUrl is copied now, so this must run after onNetResult has assigned shareUrl;
                // getShareInfo later refreshes it on the selected bean.
                shareInfoBean.linkUrl = shareUrl;
                list.add(shareInfoBean);
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Re-reads the "pgshare" bean and, when a coupon is available, stores the after-coupon price
     * on it. With the switch on, the price comes from couponInfo. With it off, it is the group
     * price minus the coupon value, used only when the coupon is smaller. Example: group price
     * 59.90 and coupon 10 give BigDecimal 49.90. A coupon of 60 leaves finalPrice unchanged.
     */
    private void readPgShareIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null || getIntent().getSerializableExtra("pgshare") == null) {
            return;
        }
        pgShareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
        if (isCouponAvailable()) {
            if (couponSwitchOn) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    finalPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
                }
            } else {
                if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) && CommonUtil.parseFloatSafe(pgShareBean.getCouponText()) < CommonUtil.parseFloatSafe(pgShareBean.getPgCommodityPrice())) {
                    // BigDecimal keeps the decimal scale exactly (59.90 − 10 = 49.90, scale 2),
                    // which float subtraction would not. Both strings must be valid decimals here,
                    // since this constructor throws on malformed text.
                    finalPrice = new BigDecimal(pgShareBean.getPgCommodityPrice()).subtract(new BigDecimal(pgShareBean.getCouponText())) + "";
                }
            }
            pgShareBean.setCouponSpecialPrice(finalPrice);
        }
        shareReason = getIntent().getStringExtra("share_reason");
    }

    /**
     * Builds the bean from a MicroCommodityGroupInfoBean "commodity" extra when no share bean was
     * given. It copies name, prices, commission, origin, mark and coupon fields, and shows any
     * stored recommendation. It turns picUrlList into the same JSON image list format that
     * buildShareImages parses, then derives the coupon price as in readPgShareIntent.
     */
    private void readCommodityIntent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null || getIntent().getSerializableExtra("commodity") == null) {
            return;
        }
        commodityPosition = getIntent().getIntExtra("position", -1);
        MicroCommodityGroupInfoBean serializableExtra = (MicroCommodityGroupInfoBean) getIntent().getSerializableExtra("commodity");
        pageType = serializableExtra.getShareType();
        pgShareBean.setCommodityName(serializableExtra.getCommodityName());
        pgShareBean.setCommodityPrice(serializableExtra.getCommodityPrice());
        pgShareBean.setPgCommodityPrice(serializableExtra.getPgPrice());
        pgShareBean.setCommission(serializableExtra.getRebateCommissionRate());
        pgShareBean.setCommissionPrice(serializableExtra.getCommissionPrice());
        pgShareBean.setIsFreeShipping(serializableExtra.getBaoyou() + "");
        pgShareBean.setOrigin(serializableExtra.getCommodityType());
        pgShareBean.setMark(serializableExtra.getMark());
        // The commodity's coupon info and coupon detail are dereferenced without null checks, so a
        // commodity extra must always carry both.
        pgShareBean.setCouponShowType(serializableExtra.getCouponInfo().getCouponDetail().getCouponShowType());
        pgShareBean.setCouponText(serializableExtra.getCouponInfo().getCouponDetail().getCouponValue());
        pgShareBean.setCouponSpecialPrice(serializableExtra.getCouponSpecialPrice());
        pgShareBean.setIsFreeShipping(serializableExtra.getBaoyou() + "");
        if (!TextUtils.isEmpty(serializableExtra.getRecommendMessage())) {
            editReason.setText(serializableExtra.getRecommendMessage());
            recommendReasonView.setText(serializableExtra.getRecommendMessage());
        }
        JSONArray jsonArray = new JSONArray();
        // picUrlList must be non-null here; it comes from the "picList" extra.
        for (String url : picUrlList) {
            jsonArray.put(url);
        }
        pgShareBean.setImgList(jsonArray.toString());
        if (isCouponAvailable()) {
            if (couponSwitchOn) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    finalPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
                }
            } else {
                if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) && CommonUtil.parseFloatSafe(pgShareBean.getCouponText()) < CommonUtil.parseFloatSafe(pgShareBean.getPgCommodityPrice())) {
                    finalPrice = new BigDecimal(pgShareBean.getPgCommodityPrice()).subtract(new BigDecimal(pgShareBean.getCouponText())) + "";
                }
            }
            pgShareBean.setCouponSpecialPrice(finalPrice);
        }
    }

    /**
     * Maps the three switch flags to a result code 0 to 7 and shows a layout. Any combination with
     * smallProgramMode true shows the mini-program layout (codes 0, 2, 3 and 6). Text without the
     * mini-program shows the text layout (codes 1 and 5), and picture alone shows the picture
     * layout (code 4). Code 7 (all false) calls no showShareMode, so the layouts keep their
     * inflated visibility.
     */
    private int computeShareMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21483, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // 小程序、文字、图文都是true
        if (smallProgramMode && textMode && picMode) {
            showShareMode(0);
            return 0;
        }

        // 小程序false、文字true、图文true
        if (!smallProgramMode && textMode && picMode) {
            showShareMode(1);
            return 1;
        }
        // 小程序true、文字false、图文true
        if (smallProgramMode && !textMode && picMode) {
            showShareMode(0);
            return 2;
        }
        //小程序true、文字true、图文false
        if (smallProgramMode && textMode) {
            showShareMode(0);
            return 3;
        }
        //小程序false、文字false、图文true
        if (!smallProgramMode && !textMode && picMode) {
            showShareMode(2);
            return 4;
        }
        //小程序false、文字true
        if (!smallProgramMode && textMode) {
            showShareMode(1);
            return 5;
        }
        //小程序true、文字false、图文false
        if (smallProgramMode) {
            showShareMode(0);
            return 6;
        }
        return 7;
    }

    /**
     * Reads the three share-mode switches, defaulting each to "0". Only the exact value "1" turns
     * a mode on, and the computed code is passed to setShareMode.
     */
    private void loadSwitches() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21484, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String smallProgramSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_xcx", "0");
        String textSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_text", "0");
        String picSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_pic", "0");
        smallProgramMode = TextUtils.equals(smallProgramSwitch, "1") && TextUtils.equals(smallProgramSwitch, "1");
        textMode = TextUtils.equals(textSwitch, "1");
        picMode = TextUtils.equals(picSwitch, "1");

        setShareMode(computeShareMode());
    }

    /**
     * Wrapper kept as a separate entry point for the promote-link request.
     */
    private void loadShareLink() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requestShareLink();
    }

    /**
     * Rebuilds the common grid from buildShareImages after a link reply. It first fills the common
     * preview with refreshViews(false). In mini-program mode it builds the second grid, which ends
     * with refreshViews(true). Finally it attaches a fresh adapter with load and click callbacks.
     * Each reply replaces the adapter, while checkedUrls keeps entries from earlier loads.
     */
    private void initImageAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        shareInfoList = buildShareImages();
        refreshViews(false);

        if (smallProgramMode) {
            initSmallProgramAdapter();
        }

        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
        imagesAdapter.setRoundMode(true);
        // Display mode 4 is given to both adapters, matching the four beans buildShareImages
        // creates.
        imagesAdapter.setDisplayMode(4);

        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String imgUrl) {
                if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 21514, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each loaded URL is recorded once. isImageReady() compares the checked
                // images against this list.
                if (!checkedUrls.contains(imgUrl)) {
                    checkedUrls.add(imgUrl);
                }
            }
        });

        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int position, View view, ShareInfoBean info) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), view, info}, this, changeQuickRedirect, false, 21515, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Event ids are "30000700" followed by the one-based position, so tapping the
                // third tile records 300007003.
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                loadProductImages(imagesAdapter);
            }
        });

        picGrid.setAdapter(imagesAdapter);
    }

    /**
     * Builds the mini-program grid from copies of the common beans, copying checked state, image
     * URL, link and free-shipping flag. Separate bean objects let each grid's checks change
     * without affecting the other. It records loaded URLs in smallProgramCheckedPics and then
     * refreshes the mini-program preview.
     */
    private void initSmallProgramAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList<ShareInfoBean> list = new ArrayList<>();
        for (ShareInfoBean item : shareInfoList) {
            ShareInfoBean bean = new ShareInfoBean();
            bean.setChecked(item.isChecked());
            bean.setImageUrl(item.getImageUrl());
            bean.linkUrl = item.linkUrl;
            bean.setBaoyou(item.getBaoyou());
            list.add(bean);
        }
        smallProgramAdapter = new ImagesAdapter(this, imageLoader, list);
        smallProgramAdapter.setRoundMode(true);
        smallProgramAdapter.setDisplayMode(4);
        smallProgramAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String imgUrl) {
                if (PatchProxy.proxy(new Object[]{imgUrl}, this, changeQuickRedirect, false, 21516, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!smallProgramCheckedPics.contains(imgUrl)) {
                    smallProgramCheckedPics.add(imgUrl);
                }
            }
        });
        smallProgramAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int position, View view, ShareInfoBean info) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), view, info}, this, changeQuickRedirect, false, 21517, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                loadProductImages(smallProgramAdapter);
            }
        });
        smallProgramGrid.setAdapter(smallProgramAdapter);
        refreshViews(true);
    }

    /**
     * @param shareMode 0 小程序码，1 文字码
     */
    private void showShareMode(int shareMode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(shareMode)}, this, patchRedirect7, false, 21488, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This overwrites the switch-derived smallProgramMode with the mode actually shown.
        // getShareView(), isImageReady(), initImageAdapter() and the reason-click statistics
        // all read the flag from here on.
        smallProgramMode = shareMode == 0;
        if (shareMode == 0) {
            smallProgramLayout.setVisibility(View.VISIBLE);
            createTextLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        } else {
            if (shareMode == 1) {
                createTextLayout.setVisibility(View.VISIBLE);
                commonShareLayout.setVisibility(View.GONE);
                smallProgramLayout.setVisibility(View.GONE);
            } else {
                commonShareLayout.setVisibility(View.VISIBLE);
                createTextLayout.setVisibility(View.GONE);
                smallProgramLayout.setVisibility(View.GONE);
            }
        }
        // The controller must learn the mode before updateShareButtons, since both describe the
        // same state the user then shares from.
        getShareController().setShareMode(shareMode);
        updateShareButtons(shareMode);
        // Uses the flag just set, so mode 1 and mode 2 both bind the common preview view.
        initPicViews(smallProgramMode ? smallProgramCommodityPicView : commonCommodityPicView);
        if (switchButton != null) {
            switchButton.setVisibility(shareMode == 2 ? View.VISIBLE : View.GONE);
        }
        if (shareReason != null && !TextUtils.isEmpty(shareReason) && editReason != null && recommendReasonView != null) {
            editReason.setText(shareReason);
            recommendReasonView.setText(shareReason);
        }
    }

    /**
     * Sets the share-button row for a mode. Mode 0 shows the mini-program button only, plus
     * WeChat, Moments and save unless the sun-code URL is empty and "tk_sxp_SpQRSwitch" is "1".
     * Mode 1 shows WeChat and QQ. Other modes show WeChat, QQ, save and, unless "isShowWxCircle"
     * is "0", Moments. QQ Zone stays hidden in every mode.
     */
    private void updateShareButtons(int shareMode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(shareMode)}, this, patchRedirect7, false, 21489, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (shareMode == 0) {
            String sunCodeSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_SpQRSwitch", "0");
            // During the first call from loadSwitches, wechatCodeUrl is still null, so with the
            // switch at "1" these buttons stay hidden until a later showShareMode call.
            if (TextUtils.isEmpty(wechatCodeUrl) && TextUtils.equals(sunCodeSwitch, "1")) {
                weixinText.setVisibility(View.GONE);
                weixinGroupText.setVisibility(View.GONE);
                saveImageText.setVisibility(View.GONE);
            } else {
                weixinText.setVisibility(View.VISIBLE);
                weixinGroupText.setVisibility(View.VISIBLE);
                saveImageText.setVisibility(View.VISIBLE);
            }
            miniShareText.setVisibility(View.VISIBLE);
            weiboText.setVisibility(View.GONE);
            qqText.setVisibility(View.GONE);
            qqZoneText.setVisibility(View.GONE);
        } else {
            if (shareMode == 1) {
                weixinGroupText.setVisibility(View.GONE);
                weixinText.setVisibility(View.VISIBLE);
                qqText.setVisibility(View.VISIBLE);
                qqZoneText.setVisibility(View.GONE);
                saveImageText.setVisibility(View.GONE);
                miniShareText.setVisibility(View.GONE);
            } else {
                String shareDisplay = SwitchManager.getInstance(this).getSwitchValue("isShowWxCircle", "1"); //是否向用户展示朋友圈的选项，1（默认）展示； 0不展示
                if (TextUtils.equals(shareDisplay, "0")) {
                    weixinGroupText.setVisibility(View.GONE);
                } else {
                    weixinGroupText.setVisibility(View.VISIBLE);
                }
                weixinText.setVisibility(View.VISIBLE);
                qqText.setVisibility(View.VISIBLE);
                qqZoneText.setVisibility(View.GONE);
                saveImageText.setVisibility(View.VISIBLE);
                miniShareText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the commission line as HTML: an icon, the rate with a percent sign, then the
     * commission amount in brackets. Html.fromHtml turns it into spans, and ResourceImageGetter is
     * given the img tag's src, which here is the drawable's numeric resource id.
     */
    @SuppressWarnings("deprecation")
    private void setRateText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuffer formatRate = new StringBuffer("");
        formatRate.append("<img src=" + R.mipmap.img_commodity_yuan + "> ");
        formatRate.append("<font size='22'>");
        formatRate.append(String.format(getResources().getString(R.string.act_activity_create_share_rate), pgShareBean.getCommission()));
        formatRate.append(getResources().getString(R.string.commodity_percent));
        formatRate.append("</font>");
        formatRate.append("<font size='30'>");
        formatRate.append(getResources().getString(R.string.commodity_bracket_left));
        formatRate.append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan), CommonUtil.buildPriceSpan(this, pgShareBean.getCommissionPrice(), 1f, 0.7f)));
        formatRate.append("</font>");
        formatRate.append(getResources().getString(R.string.commodity_bracket_right));
        Spanned spannedRate = Html.fromHtml(formatRate.toString(), new ResourceImageGetter(this), null);

        rateText.setText(spannedRate);
    }

    /**
     * Returns the selected image bean of the common grid with linkUrl updated to the current
     * shareUrl, and caches it. Before the adapter exists, or when nothing is selected, it returns
     * the last cached bean, which is null until the first successful lookup.
     */
    @Override
    public ShareInfoBean getShareInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21491, new Class[0], ShareInfoBean.class);
        if (proxyResult.isSupported) {
            return (ShareInfoBean) proxyResult.result;
        }
        if (imagesAdapter == null)
            return shareInfo;
        if (imagesAdapter.getSelectedItem() == null)
            return shareInfo;
        shareInfo = imagesAdapter.getSelectedItem();
        shareInfo.linkUrl = shareUrl;
        return shareInfo;
    }

    /**
     * Null until the first promote-link reply creates the common adapter; after that, the
     * adapter's checked beans.
     */
    @Override
    public List<ShareInfoBean> getShareInfoList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21492, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (imagesAdapter == null) {
            return null;
        }
        return imagesAdapter.getCheckedItems();
    }

    /**
     * First image of the common list, or an empty string before any list is built.
     */
    @Override
    public String getFirstImageUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21493, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!shareInfoList.isEmpty()) {
            return shareInfoList.get(0).getImageUrl();
        }
        return "";
    }

    /**
     * Copies the copy box's current text to the clipboard and keeps it in shareText. In text mode
     * the share_editecontex string, formatted with shareUrl, is appended, so the link travels with
     * the copy. Other modes copy the text alone.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void copyShareText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        shareText = contentEdit.getText().toString();
        if (textMode) {
            shareText = shareText + getResources().getString(R.string.share_editecontex, shareUrl);
        }
        // getSystemService may return null; the text is still kept in shareText for getShareText.
        if (manager != null) {
            manager.setText(shareText);
        }
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21495, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21496, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect7, false, 21497, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The banner and the rule label both open the rule dialog. A tap on the reason box records
        // a statistic labelled by the current mode. The clipboard button records two statistics,
        // copies the text and shows a toast. The QR icon opens the barcode tip dialog.
        switch (v.getId()) {
            case R.id.rl_create_share1:
            case R.id.tv_activity_share_rule:
                StatisticsTools.setClickEvent("300002001");
                String ikonw = getString(R.string.commodity_iknow);
                String hold = getString(R.string.app_cancel);
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, ikonw, statisticsClickListener);
                break;
            case R.id.et_edit_reason:
                // smallProgramMode is checked first because showShareMode may have set it while
                // picMode stayed on; text mode records nothing.
                if (smallProgramMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("xiaochengxufenxiang")
                            .setCommodityName("tuijianliyou")
                            .setPriceTypeCode(pgShareBean.getCommodityCode())
                            .setCouponPrice(pgShareBean.getSupplierCode())
                            .setCommodityPrice(pgShareBean.getSupplierCode())
                            .build());
                } else if (picMode) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("aJS6UMAaAA")
                            .setSupplierCode("tupianfenxiang")
                            .setCommodityName("tuijianliyou")
                            .setPriceTypeCode(pgShareBean.getCommodityCode())
                            .setCouponPrice(pgShareBean.getSupplierCode())
                            .setCommodityPrice(pgShareBean.getSupplierCode())
                            .build());
                }
                break;
            case R.id.tv_clipboard_promotion:
                StatisticsTools.setClickEvent("300004006");
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("aJS6UMAaAA")
                        .setSupplierCode("wenanfenxiang")
                        .setCommodityName("fuzhiwenan")
                        .setPriceTypeCode(pgShareBean.getCommodityCode())
                        .setCouponPrice(pgShareBean.getSupplierCode())
                        .setCommodityPrice(pgShareBean.getSupplierCode())
                        .build());
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));
                break;
            case R.id.iv_qrcode_tip:
                showBarcodeTipDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Handles three task ids. 8579 carries a plain link string, which becomes shareUrl before the
     * grid is built. 8706 is the reason-save reply. 8707 is the promote-link reply, processed
     * after the switch. Loading is hidden first in every case, and null task or result stops
     * early.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect7, false, 21498, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        hideLoadingView();
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            // A successful string reply sets shareUrl and passes the bean to the controller.
            // initImageAdapter runs whether or not the reply succeeded, so the grid is built from
            // the existing shareUrl on failure.
            case 8579:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof String)) {
                        return;
                    }
                    shareUrl = (String) result.getData();
                    getShareController().setShareData(this, pgShareBean, couponSwitchOn, shareUrl);
                } else {
                    ErrorReporter.report(NewPGShareActivity.class, task.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
                }
                initImageAdapter();
                break;
            case 8706:
                // On success the saved reason is mirrored into the preview and posted as event
                // 886886 with commodityPosition, so the originating list can update that row.
                if (result.isSuccess()) {
                    String reason = editReason.getText().toString();
                    recommendReasonView.setText(reason);
                    EventBus.getDefault().post(
                            new CommonEvent<ChangeShopReasonBean>(886886, new ChangeShopReasonBean(commodityPosition, recommendReasonView.getText().toString())));
                    return;
                }
                // On failure, server text containing 成功 is shown with the success icon and other
                // non-empty text with the error icon; an empty string gets the generic failure
                // toast. Both reason views are then cleared.
                if (result.getData() instanceof String) {
                    String data = (String) result.getData();
                    if (!TextUtils.isEmpty(data)) {
                        if (data.contains("成功")) {
                            ToastHelper.showWrapWidthToast(this, data, R.mipmap.icon_toast_tip_success);
                        } else {
                            ToastHelper.showWrapWidthToast(this, data, R.mipmap.error_toast);
                        }
                    } else {
                        ToastHelper.showDialogItemToast(this, R.string.edit_reason_fail, R.mipmap.error_toast);
                    }
                }
                editReason.setText("");
                recommendReasonView.setText("");
                return;
            case 8707:
                break;
            default:
                return;
        }
        // Only 8579 and 8707 reach this point; 8706 and unknown ids return inside the switch.
        setRateText();
        if (result.isSuccess()) {
            if (result.getData() == null || !(result.getData() instanceof ShareGetLinkBean)) {
                ErrorReporter.report(NewPGShareActivity.class, task.getUrl(), "tk_sxp_fc_queryappletinfo_data_space", "云店分享_创建分享接口_无数据");
                return;
            }
            // Takes the sun-code URL and short link from the reply; the long shop URL is used only
            // to build the mini-program page path.
            ShareGetLinkBean getlinkBean = (ShareGetLinkBean) result.getData();
            String shopUrl = "/" + getlinkBean.getShopUrl();
            wechatCodeUrl = getlinkBean.getWehChatSunCodeUrl();
            shortShopUrl = getlinkBean.getShortShopUrl();

            try {
                // The query part after '?' is URL-encoded as one parameter. Example:
                // "/shop?id=12&c=3" gives webViewSrc=id%3D12%26c%3D3. Without '?', indexOf returns
                // −1, so the whole string from index 0 is encoded. UTF-8 is always supported, so
                // the catch is not expected to run.
                spPageUrl = "/pages/webView/index?webViewSrc=" + URLEncoder.encode(shopUrl.substring(shopUrl.indexOf("?") + 1, shopUrl.length()), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The short link replaces shareUrl before setShareData and before initImageAdapter
            // copies it onto each image bean.
            shareUrl = shortShopUrl;
            pgShareBean.setSpPageUrl(spPageUrl);
            getShareController().setShareData(this, pgShareBean, couponSwitchOn, shareUrl);
            // The mode is recomputed because wechatCodeUrl now exists, which changes which
            // mini-program buttons updateShareButtons shows.
            setShareMode(computeShareMode());
            initImageAdapter();
        } else {
            ErrorReporter.report(NewPGShareActivity.class, task.getUrl(), "tk_sxp_fc_queryappletinfo_fail", "云店分享_创建分享接口_失败");
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21499, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect7, false, 21500, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, patchRedirect7, false, 21501, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(item);
    }

    /**
     * Each tab turns on exactly one mode flag, resets shareUrl to the short link and shows that
     * layout. Tabs 0 and 2 also record statistics. Unknown modes change nothing.
     */
    @Override
    public void onTabClick(int mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, patchRedirect7, false, 21502, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (mode) {
            case 0:
                shareUrl = shortShopUrl;
                smallProgramMode = true;
                textMode = false;
                picMode = false;
                StatisticsTools.setClickEvent("300010002");
                showShareMode(0);
                break;
            case 1:
                shareUrl = shortShopUrl;
                smallProgramMode = false;
                textMode = true;
                picMode = false;
                showShareMode(1);
                break;
            case 2:
                shareUrl = shortShopUrl;
                smallProgramMode = false;
                textMode = false;
                picMode = true;
                StatisticsTools.setClickEvent("300010001");
                showShareMode(2);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the picture picker's result (request 101, RESULT_OK). It first clears every check,
     * then checks each common-list bean whose URL equals a returned URL, so URLs not in the list
     * are ignored. Finally it refreshes the adapter and the "N pictures selected" label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect7, false, 21503, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && RESULT_OK == resultCode) {
            if (data == null || data.getSerializableExtra("intent_extra_checked_img") == null) {
                return;
            }

            // The extra is a serialized ArrayList; the cast is unchecked, so the picker must put
            // IImgPagerUri items in it.
            ArrayList<IImgPagerUri> imgUrl = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
            for (IImgPagerUri shareInfo : shareInfoList) {
                shareInfo.setChecked(false);
            }
            for (IImgPagerUri imag : imgUrl) {
                for (IImgPagerUri value : shareInfoList) {
                    if (imag.getImgUrl().equals(value.getImgUrl())) {
                        value.setChecked(true);
                    }
                }
            }
            // refreshCheckedItems runs before getCheckedItems is counted, so the label shows the
            // new selection size.
            imagesAdapter.refreshCheckedItems();
            imagesAdapter.notifyDataSetChanged();
            String picCountStr = MessageFormat.format(getResources().getString(R.string.already_check_pic), imagesAdapter.getCheckedItems().size());
            picCountText.setText(picCountStr);
        }
    }

    /**
     * The controller receives the group bean itself, which carries spPageUrl and the coupon price
     * once the link reply has been handled.
     */
    @Override
    public Object getShareLinkBean() {
        return pgShareBean;
    }

    /**
     * Tells the controller whether the images a poster needs have loaded. In mini-program mode, at
     * least one sun code must have loaded and every checked tile must be in
     * smallProgramCheckedPics. Otherwise, every checked tile of the common grid must be in
     * checkedUrls. A missing adapter or checked list counts as ready.
     */
    @Override
    public boolean isImageReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21504, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // smallProgramMode reflects the visible layout, because showShareMode rewrites it on each
        // change.
        if (smallProgramMode) {
            if (smallProgramCheckedUrls.size() == 0) {
                return false;
            }
            if (smallProgramAdapter == null) {
                return true;
            }
            List<ShareInfoBean> list = smallProgramAdapter.getCheckedItems();
            if (list == null) {
                return true;
            }
            for (ShareInfoBean shareInfo : list) {
                if (!smallProgramCheckedPics.contains(shareInfo.getImageUrl())) {
                    return false;
                }
            }
            return true;
        } else {
            if (imagesAdapter == null) {
                return true;
            }
            List<ShareInfoBean> list = imagesAdapter.getCheckedItems();
            if (list == null) {
                return true;
            }
            for (ShareInfoBean shareInfo : list) {
                if (!checkedUrls.contains(shareInfo.getImageUrl())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Builds a title such as "【59.9元" + origin label + free-shipping label + "】" + name. It uses
     * the group price when present, otherwise the list price. A non-empty mark is used in place of
     * origin; the codes "1", "7" and "8" share one label, and "9", "5", "14" and "15" each have
     * their own. Other codes add nothing.
     */
    @Override
    public String getShareTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21505, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer titleStr = new StringBuffer("【");
        String price = "";
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            // Price is appended as stored, so "59.90" stays "59.90元" with no reformatting.
            price = pgShareBean.getPgCommodityPrice() + "元";
        } else {
            price = pgShareBean.getCommodityPrice() + "元";
        }
        titleStr.append(price);
        if (TextUtils.isEmpty(pgShareBean.getMark())) {
            // 1、7、8 为自营
            if ("1".equals(pgShareBean.getOrigin()) || "7".equals(pgShareBean.getOrigin()) || "8".equals(pgShareBean.getOrigin())) {
                titleStr.append(getResources().getString(R.string.act_search_ziyin));
            } else if ("9".equals(pgShareBean.getOrigin())) {
                titleStr.append(getResources().getString(R.string.commodity_oversea_ziyin));
            } else if ("5".equals(pgShareBean.getOrigin())) {
                titleStr.append(getResources().getString(R.string.commodity_oversea));
            } else if ("14".equals(pgShareBean.getOrigin())) {
                titleStr.append(getResources().getString(R.string.pricetype_laox));
            } else if ("15".equals(pgShareBean.getOrigin())) {
                titleStr.append(getResources().getString(R.string.pricetype_supishi));
            } else {
                titleStr.append("");
            }
        } else {
            if ("1".equals(pgShareBean.getMark()) || "7".equals(pgShareBean.getMark()) || "8".equals(pgShareBean.getMark())) {
                titleStr.append(getResources().getString(R.string.act_search_ziyin));
            } else if ("9".equals(pgShareBean.getMark())) {
                titleStr.append(getResources().getString(R.string.commodity_oversea_ziyin));
            } else if ("5".equals(pgShareBean.getMark())) {
                titleStr.append(getResources().getString(R.string.commodity_oversea));
            } else if ("14".equals(pgShareBean.getMark())) {
                titleStr.append(getResources().getString(R.string.pricetype_laox));
            } else if ("15".equals(pgShareBean.getMark())) {
                titleStr.append(getResources().getString(R.string.pricetype_supishi));
            } else {
                titleStr.append("");
            }
        }
        // Only the exact string "1" adds the free-shipping label.
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            titleStr.append(getResources().getString(R.string.commodity_baoyou));
        } else {
            titleStr.append("");
        }
        titleStr.append("】").append(pgShareBean.getCommodityName());
        return titleStr.toString();
    }

    @Override
    public void onShareClick() {

    }

    /**
     * Poster source view for the controller: the mini-program card in mode 0, the common card
     * otherwise.
     */
    @Override
    public View getShareView() {
        return smallProgramMode ? smallProgramCommodityPicView : commonCommodityPicView;
    }

    /**
     * Clears the clipboard the copy button may have filled, releases the controller's bitmaps and
     * destroys the image loader after the base teardown.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        new ClipboardHelper(this).clearClipboard();
        getShareController().releaseBitmap();
        if (imageLoader != null) {
            imageLoader.destory();
        }
        getShareController().releaseBitmap();
    }

    /**
     * Fills the poster card bound by initPicViews: first image, QR code, name, shop details,
     * prices, origin badge and coupon rows. In mini-program mode with a sun-code URL it loads that
     * image and falls back to a QR bitmap of shortShopUrl on failure; otherwise it draws the QR
     * bitmap directly. A null bean stops after the product image.
     */
    @SuppressWarnings("deprecation")
    private void refreshViews(boolean isSmallProgram) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSmallProgram ? (byte) 1 : (byte) 0)}, this, patchRedirect7, false, 21507, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        initPicViews(isSmallProgram ? smallProgramCommodityPicView : commonCommodityPicView);
        if (!shareInfoList.isEmpty()) {
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), productImage);
        }
        if (pgShareBean == null) {
            return;
        }
        if (isSmallProgram && !TextUtils.isEmpty(wechatCodeUrl)) {
            Meteor.with(this).loadImage(wechatCodeUrl, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 21510, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imageInfo != null && imageInfo.isLoadSuccess()) {
                        // A successful sun-code load is what lets isImageReady report the
                        // mini-program mode as ready.
                        smallProgramCheckedUrls.add(wechatCodeUrl);
                    } else {
                        Bitmap bitmap = createQrCode(shortShopUrl);
                        qrCodeImage.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            Bitmap bitmap = createQrCode(shortShopUrl);
            qrCodeImage.setImageBitmap(bitmap);
        }

        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(PriceSpanUtils.createPgShareTags(context, pgShareBean, 1f));
        } else {
            nameView.setVisibility(View.GONE);
        }

        // Each shop field is written only when non-empty, so an empty field keeps the text already
        // in the view.
        if (shopInfo != null) {
            if (!TextUtils.isEmpty(shopInfo.shopName))
                shopNameView.setText(shopInfo.shopName);
            if (!TextUtils.isEmpty(shopInfo.shopDesc))
                shopDetailsView.setText(shopInfo.shopDesc);
            if (!TextUtils.isEmpty(shopInfo.shopPic))
                Meteor.with(this).loadImage(shopInfo.shopPic, shopIconView);
        }

        //Price
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            // With a group price, the group price is shown as the main amount, and the list price
            // is struck through only when it is greater. Both values are parsed with
            // Float.parseFloat here, so they must be numeric.
            CommonUtil.setPriceTypeface(this, specialPriceView);
            specialPriceView.setVisibility(View.VISIBLE);
            specialPriceView.setText(PriceSpanUtils.createAmountPrice(this, pgShareBean.getPgCommodityPrice(), R.dimen.android_public_textsize_12sp));
            specialPriceTextView.setVisibility(View.VISIBLE);
            specialPriceTextView.setText(getResources().getString(R.string.price_pg));
            priceView.setVisibility(View.VISIBLE);
            CommonUtil.setPriceTypeface(this, priceView);
            if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice()) && (TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) || Float.parseFloat(pgShareBean.getCommodityPrice()) > Float.parseFloat(pgShareBean.getPgCommodityPrice()))) {
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setText(getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
            } else {
                priceView.setText("");
            }
        } else {
            // Without a group price, the list price becomes the main amount and the struck-through
            // row is hidden.
            priceView.setVisibility(View.GONE);
            specialPriceView.setVisibility(View.VISIBLE);
            specialPriceTextView.setVisibility(View.GONE);
            specialPriceView.setText(PriceSpanUtils.createAmountPrice(this, pgShareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }
        // A non-empty mark takes precedence over origin when choosing the badge. Only code "1"
        // goes through PgUtils.convertOrigin first, while the others are compared as they are.
        if (TextUtils.isEmpty(pgShareBean.getMark())) {
            // Example: mark "9" with internationalSwitch "1" shows the overseas self-run badge and
            // both international views; with the switch at "0" both views are hidden.
            if ("1".equals(PgUtils.convertOrigin(pgShareBean.getOrigin()))) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("9".equals(pgShareBean.getOrigin())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", internationalSwitch)) {
                    internationalView.setVisibility(View.VISIBLE);
                    commonInternationalView.setVisibility(View.VISIBLE);
                } else {
                    internationalView.setVisibility(View.GONE);
                    commonInternationalView.setVisibility(View.GONE);
                }
            } else if ("5".equals(pgShareBean.getOrigin())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("14".equals(pgShareBean.getOrigin())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(pgShareBean.getOrigin())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(PgUtils.convertOrigin(pgShareBean.getMark()))) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("9".equals(pgShareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", internationalSwitch)) {
                    internationalView.setVisibility(View.VISIBLE);
                    commonInternationalView.setVisibility(View.VISIBLE);
                } else {
                    internationalView.setVisibility(View.GONE);
                    commonInternationalView.setVisibility(View.GONE);
                }
            } else if ("5".equals(pgShareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("14".equals(pgShareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(pgShareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }
        }

        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            freeShipImage.setVisibility(View.VISIBLE);
        } else {
            freeShipImage.setVisibility(View.GONE);
        }

        commodityTypeImage.setVisibility(View.GONE);
        freeShipImage.setVisibility(View.GONE);


        // 带价格标签的那一行
        lineView.setVisibility(View.VISIBLE);
        // The price-tag row always shows the group-buy tag, and the ticket row is always hidden.
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        ticketLayout.setVisibility(View.GONE);
        // 券价 与原价
        // 1, 是否展示券
        if (!isCouponAvailable() && (couponInfo == null || couponInfo.getBonusRules() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }

        // 2，券面值
        if (isCouponAvailable()) {
            // With the switch on, the coupon detail's display text is shown; with it off, the
            // bean's coupon value is followed by a yuan-coupon suffix.
            newCouponLayout.setVisibility(View.VISIBLE);
            if (couponSwitchOn) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    tabCouponPriceView.setText(couponInfo.getCouponDetail().getDisplayText());
                }
            } else {
                tabCouponPriceView.setText(pgShareBean.getCouponText() + "元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        // 3，活动条
        if (couponInfo != null && couponInfo.getBonusRules() != null) {
            activityTextView.setVisibility(View.VISIBLE);
            activityTextView.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityTextView.setVisibility(View.GONE);
        }

        // 4，券价
        if (isCouponAvailable()) {
            // The coupon price stays empty when the coupon value is not below the group price, and
            // showCouponPrice then receives an empty string together with the group price.
            String couponPrice = "";
            if (couponSwitchOn) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null)
                    couponPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
            } else {
                if (CommonUtil.parseDoubleSafe(pgShareBean.getCouponText()) < CommonUtil.parseDoubleSafe(pgShareBean.getPgCommodityPrice())) {
                    couponPrice = pgShareBean.getCouponSpecialPrice();
                }
            }
            showCouponPrice(couponPrice, pgShareBean.getPgCommodityPrice());
        }
    }

    /**
     * Decides whether a coupon applies. With the switch on, the detail's show type must be "1" or
     * "2" and its after-coupon price must parse above zero; for example type "2" with price "0"
     * gives false. With the switch off, only the bean's show type "1" or "2" is checked, and a
     * null bean gives false.
     */
    private boolean isCouponAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect7, false, 21508, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean available = false;
        if (couponSwitchOn) {
            if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                if (TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "2")) {
                    if (TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) <= 0) {
                        available = false;
                    } else {
                        available = true;
                    }

                } else {
                    available = false;
                }
            }
        } else {
            if (pgShareBean == null)
                return false;
            if (TextUtils.equals(pgShareBean.getCouponShowType(), "1") || TextUtils.equals(pgShareBean.getCouponShowType(), "2")) {
                available = true;
            }
        }
        return available;
    }

    /**
     * Page statistics from the base class are turned off; initData sets the page data directly
     * instead.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Always asks the base share flow to prepare a share image.
     */
    @Override
    public boolean needShareImage() {
        return true;
    }

    /**
     * Watcher on the share-copy box, added after the initial fill. Only beforeTextChanged does
     * anything: it records statistic 300003001 on every edit, so one typing session logs many
     * events.
     */
    class EditReasonWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int maxLength = 10;

        EditReasonWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}, this, changeQuickRedirect, false, 21518, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
