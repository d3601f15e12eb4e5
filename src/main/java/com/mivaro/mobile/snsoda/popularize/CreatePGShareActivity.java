/*
 * Shows the share screen for the commodity in a PgShareBean taken from the launching intent.
 * Remote switches choose one of three layouts: the small-program card, the text tab or the image
 * card. It then fills the product card, the editable share text and the image grids. setupContent
 * fixes the order: the intent data comes first because the switches, the coupon price and the
 * command tip all read it, then the switches and the tab, then the share link. The image grids are
 * built when the link arrives, which is at once for fromType 1 and otherwise through onNetResult.
 * The share controller is created lazily and reads text, images, title and readiness back through
 * the ShareContollerI methods here. Most methods first offer their call to PatchProxy and return
 * its result when that call is reported as supported.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.common.ResourceImageGetter;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.controller.PgShareController;
import com.mivaro.mobile.snsoda.share.task.ShareLinkRequest;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.webview.utils.PercentUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreatePGShareActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {
    /**
     * Read by every PatchProxy.proxy call made by this class's own methods; each anonymous class
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    private RelativeLayout shareButtonsLayout;
    private LinearLayout shareTextLayout;
    private LinearLayout commonShareLayout;
    private LinearLayout smallProgramLayout;
    private TextView miniShareText;
    private TextView weixinGroupButton;
    private TextView weixinButton;
    private TextView weiboButton;
    private TextView qqButton;
    private TextView qqZoneButton;
    private TextView rateText;
    private TextView saveImgButton;
    private RelativeLayout picContainer;
    /**
     * Shows how many items the main grid has checked; onActivityResult rewrites it through the
     * already_check_pic MessageFormat pattern.
     */
    TextView checkedPicCountText;
    private TextView smallProgramPicCountText;
    private TextView contentEdit;
    private TextView clipboardPromotionText;
    private TextView commandShareText;
    private View commandLayout;
    private GridView picGrid;
    private GridView smallProgramGrid;
    /**
     * Handed out by getRootLayout.
     */
    public RelativeLayout scrollContainer;
    private ImageLoader imageLoader;
    private ImagesAdapter imagesAdapter;
    private ImagesAdapter secondImagesAdapter;
    /**
     * Built in bindImageAdapter once the share-link step ends. getFirstImageUrl, onActivityResult
     * and bindProductInfo read it directly, so they expect that step to have run.
     */
    private ArrayList<ShareInfoBean> shareInfoList;
    private PgShareController shareController;
    private PgShareBean shareBean = new PgShareBean();
    /**
     * Cache of the last selected main-grid item. getShareInfo returns it whenever the adapter is
     * absent or has no selection, so it stays null until a selection is first read.
     */
    private ShareInfoBean shareInfo;
    /**
     * URLs the main grid reported as finished loading, through onImageComplete. isImageReady needs
     * every checked item's URL to appear here. Checking an item in the grid does not add to this
     * list.
     */
    private List<String> checkedImageUrls = new ArrayList<>();
    /**
     * Set first by loadSwitches, then rewritten by every switchShareTab call to be true only for
     * tab 0. It picks which card getShareView returns and which grid and URL lists isImageReady
     * inspects.
     */
    private boolean smallProgramMode = false;
    /**
     * Only read by computeShareMode and copyShareText; when true, copyShareText appends the share
     * link to the copied text.
     */
    private boolean textSwitchOn = false;
    /**
     * Only read by computeShareMode, where it decides between the text tab and the image tab.
     */
    private boolean imageSwitchOn = false;
    /**
     * Whether the command-share tip is still shown; cleared when there is no command or it was copied.
     */
    private boolean commandShareVisible = true;
    private ImageView qrcodeTipView;
    /**
     * Codes drawn on the small-program card, either the loaded mini-program code URL or targetUrl
     * for a generated QR. In small-program mode, isImageReady reports not ready while this list is
     * empty.
     */
    private List<String> loadedQrcodeUrls = new ArrayList<>();
    /**
     * Counterpart of checkedImageUrls for the small-program grid; filled by its adapter's
     * onImageComplete.
     */
    private List<String> secondCheckedUrls = new ArrayList<>();
    private View smallProgramPicView;
    private View commodityPicView;
    private Context context;
    private View smallProgramInternationalView;
    private View internationalView;
    /**
     * Remote switch value read in onCreate with default "0"; only "1" makes origin "9" products
     * show the international marks.
     */
    private String internationalSignValue;
    /**
     * Written only by copyShareText, so getShareText returns null until the text has been copied
     * once.
     */
    String shareContent;
    /**
     * After-coupon price set in readIntentData. It stays null when no coupon applies or the
     * subtraction could not be done, and fillShareText and the bean's couponSpecialPrice take it
     * as is.
     */
    public String finalPrice;
    /**
     * Share link: the bean's own target URL for fromType 1, otherwise the String returned by
     * request 8579. It is null while that request is pending and after it fails.
     */
    private String targetUrl;

    /**
     * Returns the bean's command URL, turning an empty one into null so callers only test for
     * null.
     */
    public String getCommandUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21130, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (shareBean == null || TextUtils.isEmpty(shareBean.getCommandUrl())) {
            return null;
        } else {
            return shareBean.getCommandUrl();
        }
    }

    /**
     * This screen always asks the share flow for an image.
     */
    @Override
    public boolean needShareImage() {
        return true;
    }

    /**
     * The layout must be set and imageLoader created before initViews, because initViews runs
     * setupContent, which for fromType 1 builds the image adapters with that loader at once.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 21095, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentViewWithBar(R.layout.activity_create_share, true);
        this.imageLoader = new ImageLoader(this);
        setTabClickListener(this);
        initViews();
        if (this.internationalSignValue == null) {
            this.internationalSignValue = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Both share cards inflate children with the same ids (gv_images, share_comodity_pic,
     * sn_international and others), so each child is looked up through its own parent layout
     * rather than through the activity.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21096, new Class[0], void.class).isSupported) {
            return;
        }
        this.context = this;
        // selectedPosition is static and shared by every ImagesAdapter, so each new screen resets
        // it to the first image before any adapter is built.
        ImagesAdapter.selectedPosition = 0;
        this.scrollContainer = (RelativeLayout) findViewById(R.id.sv_main);
        this.rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView textView = (TextView) findViewById(R.id.tv_activity_share_rule);
        this.picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);
        this.shareButtonsLayout = (RelativeLayout) findViewById(R.id.rl_share);
        this.weixinGroupButton = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_share_weixin_group);
        this.weixinButton = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_share_weixin);
        this.weiboButton = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_share_weibo);
        this.qqButton = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_share_qq);
        this.qqZoneButton = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_share_qqzone);
        this.saveImgButton = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_save_img);
        this.miniShareText = (TextView) this.shareButtonsLayout.findViewById(R.id.tv_activity_share_mini);
        this.shareTextLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        // The view is cast to EditText but kept as a TextView; getText and setText are all this
        // class uses.
        this.contentEdit = (EditText) findViewById(R.id.edt_content);
        this.clipboardPromotionText = (TextView) findViewById(R.id.tv_clipboard_promotion);
        this.commandShareText = (TextView) findViewById(R.id.tv_activity_command_share);
        this.commandLayout = findViewById(R.id.command_layout);
        this.commonShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        this.picGrid = (GridView) this.commonShareLayout.findViewById(R.id.gv_images);
        this.checkedPicCountText = (TextView) this.commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
        this.commodityPicView = this.commonShareLayout.findViewById(R.id.share_comodity_pic);
        this.internationalView = this.commonShareLayout.findViewById(R.id.sn_international);
        View findViewById = this.commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // Shrinks the image card to 85% with the pivot at half its own width (RELATIVE_TO_SELF)
        // and at y 0 (ABSOLUTE), so it contracts toward its top centre. Zero duration plus
        // fillAfter applies the scale at once and keeps it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, 1, 0.5f, 0, 0.0f);
        scaleAnimation.setDuration(0);
        scaleAnimation.setFillAfter(true);
        findViewById.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        this.switchButton = (SwitchButtonView) this.commonShareLayout.findViewById(R.id.create_share_barcode_switch);
        this.switchButton.setChecked(true);
        this.qrcodeTipView = (ImageView) this.commonShareLayout.findViewById(R.id.iv_qrcode_tip);
        this.smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        this.smallProgramGrid = (GridView) this.smallProgramLayout.findViewById(R.id.gv_images);
        this.smallProgramPicCountText = (TextView) this.smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        this.smallProgramPicView = this.smallProgramLayout.findViewById(R.id.share_comodity_pic);
        this.smallProgramInternationalView = this.smallProgramLayout.findViewById(R.id.sn_international);
        View findViewById2 = this.smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        // Applies the same 85% top-centre shrink to the small-program card.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, 1, 0.5f, 0, 0.0f);
        scaleAnimation2.setDuration(0);
        scaleAnimation2.setFillAfter(true);
        findViewById2.setAnimation(scaleAnimation2);
        scaleAnimation2.startNow();
        // The small-program card offers no QR-code toggle.
        this.smallProgramLayout.findViewById(R.id.layout_qrcode_switch).setVisibility(View.GONE);
        // Gives the small-program grid an 8dp bottom margin; the image card's grid keeps its
        // layout margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.smallProgramGrid.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        this.smallProgramGrid.setLayoutParams(layoutParams);
        // The rule text and the rl_create_share1 area both open the same rule dialog through
        // onClick.
        textView.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        this.clipboardPromotionText.setOnClickListener(this);
        this.qrcodeTipView.setOnClickListener(this);
        bindSwitch();
        // setupContent runs last because it reads every view found above and may bind the grids
        // straight away.
        setupContent();
    }

    /**
     * The controller is created on first use with this activity and imageLoader, and synchronized
     * access keeps it to one instance. switchShareTab, reached through loadSwitches, is normally
     * the first caller, which comes before bindActivity in setupContent. onDestroy will create one
     * if none exists yet.
     */
    private synchronized PgShareController getShareController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21097, new Class[0], PgShareController.class);
        if (result.isSupported) {
            return (PgShareController) result.result;
        }
        if (this.shareController == null) {
            this.shareController = new PgShareController(this, this.imageLoader);
        }
        return this.shareController;
    }

    private void setupContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21098, new Class[0], void.class).isSupported) {
            return;
        }
        // Page statistics names are set before the intent check, so they are set even when the
        // screen closes at once.
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_share_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_share_title));
        // Without a pgshare extra the screen finishes here, before any step that reads the bean's
        // fields.
        if (getIntent() == null || getIntent().getSerializableExtra("pgshare") == null) {
            finish();
            return;
        }
        // readIntentData must come first: loadSwitches reads isSupportBySp, and
        // updateShareButtons, reached from loadSwitches, reads the command tip visibility set
        // there.
        readIntentData();
        loadSwitches();
        getShareController().bindActivity(this);
        loadShareLink();
        fillShareText();
        // The guide is posted to run after the current setup pass, once shareButtonsLayout is
        // attached; its click listener does nothing.
        if (showShareGuide) {
            this.shareButtonsLayout.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21132, new Class[0], void.class).isSupported) {
                        return;
                    }
                    HomeGuide.showStepThreeGuide(CreatePGShareActivity.this, CreatePGShareActivity.this.shareButtonsLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills the editable share text with up to three lines plus a trailing newline: name, list
     * price and pg or after-coupon price. For example, with name N, price "99", pg price "89",
     * finalPrice "79" and a coupon, the price line shows "89" in the pg_s_price pattern and a
     * second line shows "79". Without a coupon it shows "99" in the pg_commodity price pattern,
     * then "89" formatted by PercentUtils.
     */
    private void fillShareText() {
        boolean couponChangesPrice;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21099, new Class[0], void.class).isSupported) {
            return;
        }
        // couponChangesPrice is true only when a coupon applies and the pg price and finalPrice
        // parse to different numbers.
        if (!hasCoupon() || CommonUtil.parseDoubleSafe(this.shareBean.getPgCommodityPrice()) == CommonUtil.parseDoubleSafe(this.finalPrice)) {
            couponChangesPrice = false;
        } else {
            couponChangesPrice = true;
        }
        // Each section is added only when its field is non-empty, so a bean with no name starts
        // with the price line's leading newline.
        StringBuffer stringBuffer = new StringBuffer();
        String price = null;
        if (!TextUtils.isEmpty(this.shareBean.getCommodityName())) {
            stringBuffer.append(this.shareBean.getCommodityName());
        }
        if (!TextUtils.isEmpty(this.shareBean.getCommodityPrice())) {
            price = this.shareBean.getCommodityPrice();
            // When the coupon changes the price, the pg price replaces the list price on this line
            // and the pg_s_price pattern is used.
            if (couponChangesPrice && !TextUtils.isEmpty(this.shareBean.getPgCommodityPrice())) {
                price = this.shareBean.getPgCommodityPrice();
            }
            stringBuffer.append("\n");
            stringBuffer.append(String.format(couponChangesPrice ? getResources().getString(R.string.commodity_create_content_pg_s_price) : getResources().getString(R.string.pg_commodity_create_content_price), price));
        }
        // With couponChangesPrice the pg price was already shown above, so this branch adds only
        // the after-coupon line; otherwise it adds the pg price line.
        if (!TextUtils.isEmpty(this.shareBean.getPgCommodityPrice())) {
            if (couponChangesPrice) {
                // Skips the after-coupon line when it would repeat the price already shown. This
                // compares as float, whereas couponChangesPrice above was compared as double.
                if (CommonUtil.parseFloatSafe(price) != CommonUtil.parseFloatSafe(this.finalPrice)) {
                    stringBuffer.append("\n");
                    stringBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), this.finalPrice));
                }
            } else {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), PercentUtils.formatPrice(this.shareBean.getPgCommodityPrice())));
            }
        }
        // The text always ends with a newline, so copyShareText and copyCommand append the link or
        // command on a fresh line.
        stringBuffer.append("\n");
        this.contentEdit.setText(stringBuffer);
        // The watcher is attached after setText, so filling the text does not fire its statistics
        // event; only later edits do.
        this.contentEdit.addTextChangedListener(new ContentTextWatcher());
    }

    /**
     * Sends the bean's target URL to be turned into a share link. The reply comes back through
     * onNetResult, which recognizes it by id 8579.
     */
    private void requestShareLink(String targetUrl) {
        if (PatchProxy.proxy(new Object[]{targetUrl}, this, patchRedirect, false, 21100, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        ShareLinkRequest shareLinkRequest = new ShareLinkRequest(targetUrl);
        shareLinkRequest.setId(8579);
        executeNetTask(shareLinkRequest);
    }

    /**
     * Builds the main grid's list from the bean's imgList JSON. When it parses, the list always
     * has exactly four entries, whatever the array's length. Missing indices get optString's empty
     * string passed through ensureHttpPrefix. If parsing fails, the list is empty, so the grids
     * stay empty and getFirstImageUrl returns "".
     */
    private ArrayList<ShareInfoBean> buildShareImages() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21101, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<ShareInfoBean> arrayList = new ArrayList<>();
        if (this.shareBean == null) {
            return arrayList;
        }
        try {
            JSONArray jSONArray = new JSONArray(this.shareBean.getImgList());
            for (int i = 0; i < 4; i++) {
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                if (i == 0) {
                    // Only the first image starts checked.
                    shareInfoBean.setChecked(true);
                }
                shareInfoBean.setImageUrl(CommonUtil.ensureHttpPrefix(jSONArray.optString(i)));
                // Every entry carries the current targetUrl, which is null when the link request
                // failed.
                shareInfoBean.linkUrl = this.targetUrl;
                arrayList.add(shareInfoBean);
            }
            return arrayList;
        } catch (JSONException e) {
            return arrayList;
        }
    }

    /**
     * Loads the bean, the guide flag and the after-coupon price, then shows or hides the command
     * tip. Old-style coupon example: pg "89.00" minus coupon "10" through BigDecimal gives
     * "79.00", keeping the larger scale. Coupon "100" on pg "89" fails the float test and leaves
     * finalPrice null.
     */
    private void readIntentData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21102, new Class[0], void.class).isSupported) {
            return;
        }
        if (getIntent() == null || getIntent().getSerializableExtra("pgshare") == null) {
            return;
        }
        this.shareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
        if (this.shareBean != null) {
            // couponDetail and newCouponEnabled are inherited; hasCoupon reads both, so
            // couponDetail must be set before the hasCoupon call below.
            couponDetail = this.shareBean.getCouponInfoBean();
        }
        // Read by setupContent to decide whether to post the step-three guide.
        showShareGuide = getIntent().getBooleanExtra("show_guide", false);
        if (hasCoupon()) {
            // There are two coupon sources. With newCouponEnabled, the after-coupon price is taken as
            // given; otherwise it is computed from the pg price and the coupon text.
            if (newCouponEnabled) {
                if (!(couponDetail == null || couponDetail.getCouponDetail() == null)) {
                    this.finalPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
                }
            } else if (!TextUtils.isEmpty(this.shareBean.getPgCommodityPrice()) && CommonUtil.parseFloatSafe(this.shareBean.getCouponText()) < CommonUtil.parseFloatSafe(this.shareBean.getPgCommodityPrice())) {
                try {
                    this.finalPrice = (new BigDecimal(this.shareBean.getPgCommodityPrice()).subtract(new BigDecimal(this.shareBean.getCouponText()))) + "";
                } catch (NumberFormatException e) {
                    // Prices that are not plain numbers leave finalPrice unset.
                }
            }
            // Stored even when null; bindProductInfo later reads it back through
            // getCouponSpecialPrice.
            this.shareBean.setCouponSpecialPrice(this.finalPrice);
        }
        // Without a command URL the tip is hidden for good: commandShareVisible false keeps
        // onTabClick hiding commandLayout and stops updateShareButtons from showing the guide.
        if (this.shareBean == null || TextUtils.isEmpty(this.shareBean.getCommandUrl())) {
            commandShareVisible = false;
            this.commandShareText.setVisibility(View.GONE);
            return;
        }
        this.commandShareText.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the three flags to a type code 0–7 and opens the matching tab. Every small-program case
     * opens tab 0 (codes 0, 2, 3, 6). Outside it, text on opens tab 1 (codes 1 and 5), image alone
     * opens tab 2 (code 4), and all off gives code 7. Code 7 calls no switchShareTab, so the
     * layouts keep their inflated visibility and the controller's type is not set. For example,
     * small program off with text and image on gives tab 1 and code 1.
     */
    private int computeShareMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21103, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.smallProgramMode && this.textSwitchOn && this.imageSwitchOn) {
            switchShareTab(0);
            return 0;
        } else if (!this.smallProgramMode && this.textSwitchOn && this.imageSwitchOn) {
            switchShareTab(1);
            return 1;
        } else if (this.smallProgramMode && !this.textSwitchOn && this.imageSwitchOn) {
            switchShareTab(0);
            return 2;
        } else if (this.smallProgramMode && this.textSwitchOn) {
            switchShareTab(0);
            return 3;
        } else if (!this.smallProgramMode && !this.textSwitchOn && this.imageSwitchOn) {
            switchShareTab(2);
            return 4;
        } else if (!this.smallProgramMode && this.textSwitchOn) {
            switchShareTab(1);
            return 5;
        } else if (this.smallProgramMode) {
            switchShareTab(0);
            return 6;
        } else {
            return 7;
        }
    }

    /**
     * Reads the three remote switches with default "0", and each counts as on only when it equals
     * "1". Small-program mode also needs the bean's isSupportBySp to be "1", so the switch alone
     * is not enough. The computed code goes to the inherited setShareType after the tab has been
     * switched.
     */
    private void loadSwitches() {
        boolean smallProgramMode = true;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21104, new Class[0], void.class).isSupported) {
            return;
        }
        String switchValue = SwitchManager.getInstance(this).getSwitchValue("pgSpSwitch", "0");
        String switchValue2 = SwitchManager.getInstance(this).getSwitchValue("PinGouShareTextSwitch", "0");
        String switchValue3 = SwitchManager.getInstance(this).getSwitchValue("PinGouShareImageSwitch", "0");
        if (!TextUtils.equals(switchValue, "1") || !TextUtils.equals(this.shareBean.getIsSupportBySp(), "1")) {
            smallProgramMode = false;
        }
        this.smallProgramMode = smallProgramMode;
        this.textSwitchOn = TextUtils.equals(switchValue2, "1");
        this.imageSwitchOn = TextUtils.equals(switchValue3, "1");
        setShareType(computeShareMode());
    }

    private void loadShareLink() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21105, new Class[0], void.class).isSupported) {
            return;
        }
        // The commission line uses only bean fields, so it is filled before the link is known.
        showCommissionRate();
        // fromType 1 beans already carry their final link, so the controller and grids are bound
        // at once; any other value waits for the network reply in onNetResult.
        if (1 == this.shareBean.getFromType()) {
            this.targetUrl = this.shareBean.getTargetUrl();
            getShareController().bindShareData(this, this.shareBean, newCouponEnabled, this.shareBean.getTargetUrl());
            bindImageAdapter();
            return;
        }
        requestShareLink(this.shareBean.getTargetUrl());
    }

    /**
     * Runs once per link result. It builds shareInfoList, fills the image card, and in
     * small-program mode also builds the second grid and the small-program card. It then attaches
     * the main adapter, which is built even in small-program mode.
     */
    private void bindImageAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21106, new Class[0], void.class).isSupported) {
            return;
        }
        this.shareInfoList = buildShareImages();
        // bindProductInfo(false) comes after buildShareImages because it loads
        // shareInfoList.get(0) into the product image.
        bindProductInfo(false);
        if (this.smallProgramMode) {
            bindSecondImageAdapter();
        }
        this.imagesAdapter = new ImagesAdapter(this, this.imageLoader, this.shareInfoList);
        this.imagesAdapter.setRoundMode(true);
        this.imagesAdapter.setDisplayMode(4);
        // Records each loaded image URL once; isImageReady compares checked items against this
        // list.
        this.imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onImageComplete(String imgUrl) {
                if (PatchProxy.proxy(new Object[]{imgUrl}, this, patchRedirect, false, 21133, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                if (!CreatePGShareActivity.this.checkedImageUrls.contains(imgUrl)) {
                    CreatePGShareActivity.this.checkedImageUrls.add(imgUrl);
                }
            }
        });
        this.imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onElementClick(int i, View view, ShareInfoBean shareInfoBean) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), view, shareInfoBean}, this, patchRedirect, false, 21135, new Class[]{int.class, View.class, ShareInfoBean.class}, void.class).isSupported) {
                    return;
                }
                // Click event ids append the 1-based position to "30000700", for example position
                // 0 gives "300007001".
                StatisticsTools.setClickEvent("30000700" + (i + 1));
                CreatePGShareActivity.this.bindImages(CreatePGShareActivity.this.imagesAdapter);
            }
        });
        this.picGrid.setAdapter(this.imagesAdapter);
    }

    /**
     * Copies each entry into a new ShareInfoBean, so checks on the small-program grid do not
     * change the main grid's beans. The copies start with the checked state the originals had at
     * this moment.
     */
    private void bindSecondImageAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21107, new Class[0], void.class).isSupported) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<ShareInfoBean> it = this.shareInfoList.iterator();
        while (it.hasNext()) {
            ShareInfoBean next = it.next();
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.setChecked(next.isChecked());
            shareInfoBean.setImageUrl(next.getImageUrl());
            shareInfoBean.linkUrl = next.linkUrl;
            shareInfoBean.setBaoyou(next.getBaoyou());
            arrayList.add(shareInfoBean);
        }
        this.secondImagesAdapter = new ImagesAdapter(this, this.imageLoader, arrayList);
        this.secondImagesAdapter.setRoundMode(true);
        this.secondImagesAdapter.setDisplayMode(4);
        this.secondImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onImageComplete(String imgUrl) {
                if (PatchProxy.proxy(new Object[]{imgUrl}, this, patchRedirect, false, 21136, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                if (!CreatePGShareActivity.this.secondCheckedUrls.contains(imgUrl)) {
                    CreatePGShareActivity.this.secondCheckedUrls.add(imgUrl);
                }
            }
        });
        // Unlike the main grid, a click here records no statistics event before bindImages.
        this.secondImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onElementClick(int i, View view, ShareInfoBean shareInfoBean2) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), view, shareInfoBean2}, this, patchRedirect, false, 21137, new Class[]{int.class, View.class, ShareInfoBean.class}, void.class).isSupported) {
                    return;
                }
                CreatePGShareActivity.this.bindImages(CreatePGShareActivity.this.secondImagesAdapter);
            }
        });
        this.smallProgramGrid.setAdapter(this.secondImagesAdapter);
        // Filled after the second grid is set, adding targetUrl or the mini-program code URL to
        // loadedQrcodeUrls.
        bindProductInfo(true);
    }

    /**
     * Shows one of three layouts: tab 0 is the small-program card, tab 1 the text layout and any
     * other value the image card. It then passes the tab to the controller, refreshes the share
     * buttons and points initPicViews at the card for the new mode.
     */
    private void switchShareTab(int i) {
        // 8 is View.GONE; it becomes 0, View.VISIBLE, only for tab 2, so the QR switch appears
        // only on the image card.
        int switchVisibility = 8;
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 21108, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // This reset is what keeps smallProgramMode in step with the visible tab after user tab
        // clicks.
        this.smallProgramMode = i == 0;
        if (i == 0) {
            this.smallProgramLayout.setVisibility(View.VISIBLE);
            this.shareTextLayout.setVisibility(View.GONE);
            this.commonShareLayout.setVisibility(View.GONE);
        } else if (i == 1) {
            this.shareTextLayout.setVisibility(View.VISIBLE);
            this.commonShareLayout.setVisibility(View.GONE);
            this.smallProgramLayout.setVisibility(View.GONE);
        } else {
            this.commonShareLayout.setVisibility(View.VISIBLE);
            this.shareTextLayout.setVisibility(View.GONE);
            this.smallProgramLayout.setVisibility(View.GONE);
        }
        getShareController().setShareType(i);
        updateShareButtons(i);
        initPicViews(this.smallProgramMode ? this.smallProgramPicView : this.commodityPicView);
        if (this.switchButton != null) {
            SwitchButtonView switchButtonView = this.switchButton;
            if (i == 2) {
                switchVisibility = 0;
            }
            switchButtonView.setVisibility(switchVisibility);
        }
    }

    /**
     * Sets which share buttons each tab offers, records a tracking event for that tab while the
     * command tip is visible, and then shows the command guide if the tip still applies.
     */
    private void updateShareButtons(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 21109, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (i == 0) {
            // WeChat, group and save buttons appear on tab 0 only when the bean has a WeChat code
            // URL and pgSpQRSwitch equals "1"; otherwise only the mini share entry remains.
            String switchValue = SwitchManager.getInstance(this).getSwitchValue("pgSpQRSwitch", "0");
            if (TextUtils.isEmpty(this.shareBean.getWxQrcodeUrl()) || !TextUtils.equals(switchValue, "1")) {
                this.weixinButton.setVisibility(View.GONE);
                this.weixinGroupButton.setVisibility(View.GONE);
                this.saveImgButton.setVisibility(View.GONE);
            } else {
                this.weixinButton.setVisibility(View.VISIBLE);
                this.weixinGroupButton.setVisibility(View.VISIBLE);
                this.saveImgButton.setVisibility(View.VISIBLE);
            }
            this.miniShareText.setVisibility(View.VISIBLE);
            this.weiboButton.setVisibility(View.GONE);
            this.qqButton.setVisibility(View.GONE);
            this.qqZoneButton.setVisibility(View.GONE);
            // Tracking runs only while the command tip is shown, which readIntentData decides from
            // the command URL.
            if (this.commandShareText.getVisibility() == View.VISIBLE) {
                String supplierCode = "";
                // The supplier code is sent for converted origin "1" or raw origin "5" and keeps
                // at most its last 8 characters. For example, "0012345678" becomes "12345678",
                // while "1234" stays "1234".
                if (("1".equals(PgUtils.convertOrigin(this.shareBean.getOrigin())) || "5".equals(this.shareBean.getOrigin())) && !TextUtils.isEmpty(this.shareBean.getSupplierCode())) {
                    if (this.shareBean.getSupplierCode().length() > 8) {
                        supplierCode = this.shareBean.getSupplierCode().substring(this.shareBean.getSupplierCode().length() - 8);
                    } else {
                        supplierCode = this.shareBean.getSupplierCode();
                    }
                }
                // The builder's fields carry fixed literal tracking values here, and the trimmed
                // supplier code goes in the coupon-price slot when present.
                CommodityDetail build = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("5").build();
                if (!TextUtils.isEmpty(supplierCode)) {
                    build.setCouponPrice(supplierCode);
                }
                StatisticsUtil.trackBeanEvent(build, false);
            }
        } else if (i == 1) {
            // Tab 1 does not touch weiboButton, so it keeps whatever visibility an earlier tab 0
            // gave it.
            this.weixinGroupButton.setVisibility(View.GONE);
            this.weixinButton.setVisibility(View.VISIBLE);
            this.qqButton.setVisibility(View.VISIBLE);
            this.qqZoneButton.setVisibility(View.GONE);
            this.saveImgButton.setVisibility(View.GONE);
            this.miniShareText.setVisibility(View.GONE);
            if (this.commandShareText.getVisibility() == View.VISIBLE) {
                String supplierCode = "";
                if (("1".equals(PgUtils.convertOrigin(this.shareBean.getOrigin())) || "5".equals(this.shareBean.getOrigin())) && !TextUtils.isEmpty(this.shareBean.getSupplierCode())) {
                    if (this.shareBean.getSupplierCode().length() > 8) {
                        supplierCode = this.shareBean.getSupplierCode().substring(this.shareBean.getSupplierCode().length() - 8);
                    } else {
                        supplierCode = this.shareBean.getSupplierCode();
                    }
                }
                CommodityDetail build = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("5").build();
                if (!TextUtils.isEmpty(supplierCode)) {
                    build.setCouponPrice(supplierCode);
                }
                StatisticsUtil.trackBeanEvent(build, false);
            }
        } else {
            // The group button is hidden only when isShowWxCircle is exactly "0"; its default "1"
            // shows it.
            if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("isShowWxCircle", "1"), "0")) {
                this.weixinGroupButton.setVisibility(View.GONE);
            } else {
                this.weixinGroupButton.setVisibility(View.VISIBLE);
            }
            this.weixinButton.setVisibility(View.VISIBLE);
            this.qqButton.setVisibility(View.VISIBLE);
            this.qqZoneButton.setVisibility(View.GONE);
            this.saveImgButton.setVisibility(View.VISIBLE);
            this.miniShareText.setVisibility(View.GONE);
            if (this.commandShareText.getVisibility() == View.VISIBLE) {
                String supplierCode = "";
                if (("1".equals(PgUtils.convertOrigin(this.shareBean.getOrigin())) || "5".equals(this.shareBean.getOrigin())) && !TextUtils.isEmpty(this.shareBean.getSupplierCode())) {
                    if (this.shareBean.getSupplierCode().length() > 8) {
                        supplierCode = this.shareBean.getSupplierCode().substring(this.shareBean.getSupplierCode().length() - 8);
                    } else {
                        supplierCode = this.shareBean.getSupplierCode();
                    }
                }
                CommodityDetail build = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("6").build();
                if (!TextUtils.isEmpty(supplierCode)) {
                    build.setCouponPrice(supplierCode);
                }
                StatisticsUtil.trackBeanEvent(build, false);
            }
        }
        // Runs for every tab, after the tracking block, as long as the command has not been copied
        // and a command URL exists.
        if (commandShareVisible) {
            showHomeGuide(this.commandLayout, this.commandShareText, R.dimen.android_public_space_44dp);
        }
    }

    /**
     * Builds an HTML line whose <img> source is the drawable's resource id, resolved by
     * ResourceImageGetter. The commission percent and the commission price span follow inside font
     * tags. The closing bracket string is appended after the last </font>.
     */
    private void showCommissionRate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21110, new Class[0], void.class).isSupported) {
            return;
        }
        this.rateText.setText(Html.fromHtml(new StringBuffer().append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ").append("<font size='22'>").append(String.format(getResources().getString(R.string.act_activity_create_share_rate), this.shareBean.getCommission())).append(getResources().getString(R.string.commodity_percent)).append("</font>").append("<font size='30'>").append(getResources().getString(R.string.commodity_bracket_left)).append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan), CommonUtil.buildPriceSpan(this, this.shareBean.getCommissionPrice(), 1.0f, 0.7f))).append("</font>").append(getResources().getString(R.string.commodity_bracket_right)).toString(), new ResourceImageGetter(this), null));
    }

    /**
     * Returns the selected main-grid item and remembers it. The adapter's own bean gets its
     * linkUrl overwritten with the current targetUrl. With no adapter or no selection, the
     * previously remembered item is returned, which may be null.
     */
    @Override
    public ShareInfoBean getShareInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21111, new Class[0], ShareInfoBean.class);
        if (result.isSupported) {
            return (ShareInfoBean) result.result;
        }
        if (this.imagesAdapter == null) {
            return this.shareInfo;
        } else {
            if (this.imagesAdapter.getSelectedItem() == null) {
                return this.shareInfo;
            }
            this.shareInfo = this.imagesAdapter.getSelectedItem();
            this.shareInfo.linkUrl = this.targetUrl;
            return this.shareInfo;
        }
    }

    /**
     * Null until bindImageAdapter has run; afterwards the main adapter's checked items, even in
     * small-program mode.
     */
    @Override
    public List<ShareInfoBean> getShareInfoList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21112, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (this.imagesAdapter == null) {
            return null;
        } else {
            return this.imagesAdapter.getCheckedItems();
        }
    }

    /**
     * Depends on bindImageAdapter having built shareInfoList; an empty list, from an unparsable
     * imgList, gives "".
     */
    @Override
    public String getFirstImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21113, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!this.shareInfoList.isEmpty()) {
            return this.shareInfoList.get(0).getImageUrl();
        } else {
            return "";
        }
    }

    /**
     * Copies the editor text, plus the share_editecontex string formatted with targetUrl when
     * textSwitchOn is true. The result is kept in shareContent, which getShareText returns
     * afterwards. "clipboard" is the value of Context.CLIPBOARD_SERVICE.
     */
    @Override
    public void copyShareText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21114, new Class[0], void.class).isSupported) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
        this.shareContent = this.contentEdit.getText().toString();
        if (this.textSwitchOn) {
            this.shareContent += getResources().getString(R.string.share_editecontex, this.targetUrl);
        }
        if (clipboardManager != null) {
            clipboardManager.setText(this.shareContent);
        }
    }

    @Override
    public String getShareText() {
        return this.shareContent;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return this.scrollContainer;
    }

    /**
     * Both titles are the class's simple name, "CreatePGShareActivity".
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21115, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21116, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getClass().getSimpleName();
    }

    /**
     * Handles the copy-promotion text, the two rule entries and the QR tip. The copy path tracks
     * the click with the same origin and supplier-code rule as updateShareButtons, copies the text
     * and shows a toast.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 21117, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_clipboard_promotion) {
            StatisticsTools.setClickEvent("300004006");
            String supplierCode = "";
            if (("1".equals(PgUtils.convertOrigin(this.shareBean.getOrigin())) || "5".equals(this.shareBean.getOrigin())) && !TextUtils.isEmpty(this.shareBean.getSupplierCode())) {
                if (this.shareBean.getSupplierCode().length() > 8) {
                    supplierCode = this.shareBean.getSupplierCode().substring(this.shareBean.getSupplierCode().length() - 8);
                } else {
                    supplierCode = this.shareBean.getSupplierCode();
                }
            }
            CommodityDetail build = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("fzwa").setPriceTypeCode(this.shareBean.getCommodityCode()).setCommodityPrice(this.shareBean.getSupplierCode()).build();
            if (!TextUtils.isEmpty(supplierCode)) {
                build.setCouponPrice(supplierCode);
            }
            StatisticsUtil.trackBeanClick(build);
            copyShareText();
            displayToast(getString(R.string.activity_share_content_has_copy));
        } else if (id == R.id.rl_create_share1 || id == R.id.tv_activity_share_rule) {
            StatisticsTools.setClickEvent("300002001");
            String string = getString(R.string.commodity_iknow);
            getString(R.string.app_cancel);
            // The dialog gets only the positive button text; the two null arguments leave out the
            // other button.
            displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, string, this.ruleClickListener);
        } else if (id == R.id.iv_qrcode_tip) {
            showBarcodeTip();
        }
    }

    /**
     * Passed to displayDialog with the rule dialog's button; its click records statistics event
     * "1301807".
     */
    final View.OnClickListener ruleClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 21131, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("1301807");
        }
    };

    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Handles only the share-link reply, id 8579; the loading view is hidden for every reply
     * first.
     */
    @Override
    public void onNetResult(SuningJsonTask suningJsonTask, SuningNetResult suningNetResult) {
        if (PatchProxy.proxy(new Object[]{suningJsonTask, suningNetResult}, this, patchRedirect, false, 21118, new Class[]{SuningJsonTask.class, SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        super.onNetResult(suningJsonTask, suningNetResult);
        hideLoadingView();
        if (suningJsonTask != null && suningNetResult != null && suningJsonTask.getId() == 8579) {
            if (suningNetResult.isSuccess()) {
                // A successful reply whose data is missing or not a String returns here before
                // bindImageAdapter, so no grids are built.
                if (suningNetResult.getData() == null || !(suningNetResult.getData() instanceof String)) {
                    return;
                }
                this.targetUrl = (String) suningNetResult.getData();
                // The controller gets the server link as the URL to share.
                getShareController().bindShareData(this, this.shareBean, newCouponEnabled, this.targetUrl);
            } else {
                // On failure the error is reported, and the grids are still built below, with
                // targetUrl unset, so every image's link is null.
                ErrorReporter.report(CreatePGShareActivity.class, suningJsonTask.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
            }
            bindImageAdapter();
        }
    }

    /**
     * Both handlers record a statistics event and then defer to the base class for the actual
     * behaviour.
     */
    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21119, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem satelliteMenuItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{satelliteMenuItem}, this, patchRedirect, false, 21120, new Class[]{SatelliteMenuItem.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(satelliteMenuItem);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem satelliteMenuItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{satelliteMenuItem}, this, patchRedirect, false, 21121, new Class[]{SatelliteMenuItem.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(satelliteMenuItem);
    }

    /**
     * Tabs 0 and 2 record click events before switching and tab 1 records none; any other index
     * changes nothing except the command check below.
     */
    @Override
    public void onTabClick(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, 21122, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        switch (i) {
            case 0:
                StatisticsTools.setClickEvent("300010002");
                switchShareTab(0);
                break;
            case 1:
                switchShareTab(1);
                break;
            case 2:
                StatisticsTools.setClickEvent("300010001");
                switchShareTab(2);
                break;
            default:
                break;
        }
        // updateShareButtons does not touch commandLayout, so once the command is copied or absent
        // it is hidden again after each tab change.
        if (!commandShareVisible) {
            this.commandLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, 21123, new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Checks are rebuilt from the returned URLs: all are cleared, then every list item whose
        // URL matches is checked, duplicates included.
        if (requestCode == 101 && RESULT_OK == resultCode && intent != null && intent.getSerializableExtra("intent_extra_checked_img") != null) {
            // The extra is read as a list of IImgPagerUri and matched to shareInfoList by image
            // URL; checked URLs with no match are ignored.
            ArrayList checkedImages = (ArrayList) intent.getSerializableExtra("intent_extra_checked_img");
            for (IImgPagerUri uri : this.shareInfoList) {
                uri.setChecked(false);
            }
            for (IImgPagerUri checkedUri : (ArrayList<IImgPagerUri>) checkedImages) {
                for (IImgPagerUri uri : this.shareInfoList) {
                    if (checkedUri.getImgUrl().equals(uri.getImgUrl())) {
                        uri.setChecked(true);
                    }
                }
            }
            // The adapter rebuilds its checked list from the beans before redrawing, and the count
            // shown is its new size.
            this.imagesAdapter.refreshCheckedItems();
            this.imagesAdapter.notifyDataSetChanged();
            this.checkedPicCountText.setText(MessageFormat.format(getResources().getString(R.string.already_check_pic), Integer.valueOf(this.imagesAdapter.getCheckedItems().size())));
        }
    }

    @Override
    public Object getShareLinkBean() {
        return this.shareBean;
    }

    /**
     * Reports whether the images to be shared have loaded. Image mode: every checked main-grid
     * item must have its URL in checkedImageUrls, and a missing adapter or list counts as ready.
     * Small-program mode: at least one code must be on the card, then every checked second-grid
     * item must be in secondCheckedUrls.
     */
    @Override
    public boolean isImageReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21124, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!this.smallProgramMode) {
            if (this.imagesAdapter == null || this.imagesAdapter.getCheckedItems() == null) {
                return true;
            }
            for (ShareInfoBean shareInfoBean : this.imagesAdapter.getCheckedItems()) {
                if (!this.checkedImageUrls.contains(shareInfoBean.getImageUrl())) {
                    return false;
                }
            }
            return true;
        } else if (this.loadedQrcodeUrls.size() == 0) {
            return false;
        } else {
            if (this.secondImagesAdapter == null || this.secondImagesAdapter.getCheckedItems() == null) {
                return true;
            }
            for (ShareInfoBean shareInfoBean2 : this.secondImagesAdapter.getCheckedItems()) {
                if (!this.secondCheckedUrls.contains(shareInfoBean2.getImageUrl())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Builds "【price tag origin tag free shipping】name", using the pg price when present and the
     * list price otherwise. For example, origin "9" with isFreeShipping "1" adds the oversea_ziyin
     * string and the baoyou string inside the brackets.
     */
    @Override
    public String getShareTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21125, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer stringBuffer = new StringBuffer("【");
        stringBuffer.append(!TextUtils.isEmpty(this.shareBean.getPgCommodityPrice()) ? getResources().getString(R.string.wx_mini_share_yuan, this.shareBean.getPgCommodityPrice()) : getResources().getString(R.string.wx_mini_share_yuan, this.shareBean.getCommodityPrice()));
        // This compares the raw origin, while bindProductInfo checks converted origin "1" for the
        // same tag, so the two can differ for origins that convert to "1".
        if ("1".equals(this.shareBean.getOrigin()) || "7".equals(this.shareBean.getOrigin()) || "8".equals(this.shareBean.getOrigin())) {
            stringBuffer.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("9".equals(this.shareBean.getOrigin())) {
            stringBuffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("5".equals(this.shareBean.getOrigin())) {
            stringBuffer.append(getResources().getString(R.string.commodity_oversea));
        } else if ("14".equals(this.shareBean.getOrigin())) {
            stringBuffer.append(getResources().getString(R.string.pricetype_laox));
        } else if ("15".equals(this.shareBean.getOrigin())) {
            stringBuffer.append(getResources().getString(R.string.pricetype_supishi));
        } else {
            stringBuffer.append("");
        }
        if ("1".equals(this.shareBean.getIsFreeShipping())) {
            stringBuffer.append(getResources().getString(R.string.commodity_baoyou));
        } else {
            stringBuffer.append("");
        }
        stringBuffer.append("】");
        stringBuffer.append(this.shareBean.getCommodityName());
        return stringBuffer.toString();
    }

    /**
     * Picks the card to render as the share image from the current mode, which switchShareTab
     * keeps matched to the tab.
     */
    @Override
    public View getShareView() {
        if (this.smallProgramMode) {
            return this.smallProgramPicView;
        }
        return this.commodityPicView;
    }

    /**
     * Hides the command tip for the rest of the screen's life even when there is no command URL.
     * It then copies the editor text followed by the command URL and shows a toast. When the
     * clipboard service is missing, nothing is copied and no toast appears.
     */
    @Override
    public void copyCommand() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21126, new Class[0], void.class).isSupported) {
            return;
        }
        commandShareVisible = false;
        this.commandLayout.setVisibility(View.GONE);
        if (this.shareBean != null && !TextUtils.isEmpty(this.shareBean.getCommandUrl())) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setText(this.contentEdit.getText().toString() + this.shareBean.getCommandUrl());
                Toast.makeText(this, getResources().getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        Log.i(this.TAG, "commandUrl is null");
    }

    /**
     * After the base teardown, the clipboard is cleared, the controller's bitmap is recycled and
     * the image loader is destroyed and dropped.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21127, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        new ClipboardHelper(this).clearClipboard();
        getShareController().recycleBitmap();
        if (this.imageLoader != null) {
            this.imageLoader.destory();
            this.imageLoader = null;
        }
    }

    /**
     * smallProgram selects the small-program card (true) or the image card (false); both read
     * shareInfoList.get(0).
     */
    private void bindProductInfo(boolean smallProgram) {
        if (PatchProxy.proxy(new Object[]{new Byte(smallProgram ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 21128, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The inherited view fields below (productImage, qrCodeImage, nameText and the rest) are
        // written after initPicViews receives this card's view.
        initPicViews(smallProgram ? this.smallProgramPicView : this.commodityPicView);
        if (!this.shareInfoList.isEmpty()) {
            // The card shows the first list entry, whether or not it is checked.
            Meteor.with(this).loadImage(this.shareInfoList.get(0).getImageUrl(), productImage);
        }
        if (this.shareBean == null) {
            return;
        }
        // A generated QR of targetUrl is used for the image card, and for the small-program card
        // whose WeChat code URL is empty or blank after trimming. Otherwise the WeChat code is
        // loaded into qrCodeImage asynchronously.
        if (!smallProgram || TextUtils.isEmpty(this.shareBean.getWxQrcodeUrl()) || TextUtils.isEmpty(this.shareBean.getWxQrcodeUrl().trim())) {
            Bitmap qrcodeBitmap = createQrBitmap(this.targetUrl);
            this.qrCodeImage.setImageBitmap(qrcodeBitmap);
            // The link QR is drawn at once, so the small-program card's code is ready.
            if (smallProgram) {
                this.loadedQrcodeUrls.add(this.targetUrl);
            }
        } else {
            final String trim = this.shareBean.getWxQrcodeUrl().trim();
            Meteor.with(this).loadImage(trim, this.qrCodeImage, R.drawable.default_background_small, new LoadListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, patchRedirect, false, 21138, new Class[]{View.class, ImageInfo.class}, void.class).isSupported) {
                        return;
                    }
                    if (imageInfo != null && imageInfo.isLoadSuccess()) {
                        // The listener marks the small-program card ready for isImageReady, with
                        // the loaded URL on success or targetUrl after the fallback QR is drawn.
                        CreatePGShareActivity.this.loadedQrcodeUrls.add(trim);
                    } else {
                        // the mini program code failed to load, fall back to a generated QR code
                        Bitmap qrcodeBitmap = CreatePGShareActivity.this.createQrBitmap(CreatePGShareActivity.this.targetUrl);
                        CreatePGShareActivity.this.qrCodeImage.setImageBitmap(qrcodeBitmap);
                        CreatePGShareActivity.this.loadedQrcodeUrls.add(CreatePGShareActivity.this.targetUrl);
                    }
                }
            });
        }
        // The name line comes from PriceSpanUtils.createPgShareTags with the whole bean, and it is
        // hidden when the name is empty.
        if (!TextUtils.isEmpty(this.shareBean.getCommodityName())) {
            this.nameText.setVisibility(View.VISIBLE);
            this.nameText.setText(PriceSpanUtils.createPgShareTags(this.context, this.shareBean, 1.0f));
        } else {
            this.nameText.setVisibility(View.GONE);
        }
        // With a pg price, the main price shows it, the price_pg label appears and the list price
        // goes into the special-price slot. Without one, only the list price is shown.
        if (!TextUtils.isEmpty(this.shareBean.getPgCommodityPrice())) {
            CommonUtil.setPriceTypeface(this, this.priceText);
            this.priceText.setVisibility(View.VISIBLE);
            this.priceText.setText(PriceSpanUtils.createAmountPrice(this, this.shareBean.getPgCommodityPrice(), R.dimen.android_public_textsize_12sp));
            this.specialPriceLabel.setVisibility(View.VISIBLE);
            this.specialPriceLabel.setText(getResources().getString(R.string.price_pg));
            this.specialPriceText.setVisibility(View.VISIBLE);
            CommonUtil.setPriceTypeface(this, this.specialPriceText);
            // Strikes through the original price only when it exceeds the pg price. For example, 99
            // against 89 shows a struck 99, while 89 against 89 shows nothing.
            if (!TextUtils.isEmpty(this.shareBean.getCommodityPrice()) && (TextUtils.isEmpty(this.shareBean.getPgCommodityPrice()) || Float.parseFloat(this.shareBean.getCommodityPrice()) > Float.parseFloat(this.shareBean.getPgCommodityPrice()))) {
                this.specialPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                this.specialPriceText.setText(getResources().getString(R.string.home_price, this.shareBean.getCommodityPrice()));
            } else {
                this.specialPriceText.setText("");
            }
        } else {
            this.specialPriceText.setVisibility(View.GONE);
            this.priceText.setVisibility(View.VISIBLE);
            this.specialPriceLabel.setVisibility(View.GONE);
            this.priceText.setText(PriceSpanUtils.createAmountPrice(this, this.shareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }
        // The origin tag uses the converted origin for "1" and the raw origin for "9", "5", "14"
        // and "15"; any other origin hides the icon.
        if ("1".equals(PgUtils.convertOrigin(this.shareBean.getOrigin()))) {
            this.commodityTypeImage.setVisibility(View.VISIBLE);
            this.commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("9".equals(this.shareBean.getOrigin())) {
            this.commodityTypeImage.setVisibility(View.VISIBLE);
            this.commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
            // Only origin "9" changes the international marks, and it sets them on both cards
            // together.
            if (TextUtils.equals("1", this.internationalSignValue)) {
                this.smallProgramInternationalView.setVisibility(View.VISIBLE);
                this.internationalView.setVisibility(View.VISIBLE);
            } else {
                this.smallProgramInternationalView.setVisibility(View.GONE);
                this.internationalView.setVisibility(View.GONE);
            }
        } else if ("5".equals(this.shareBean.getOrigin())) {
            this.commodityTypeImage.setVisibility(View.VISIBLE);
            this.commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("14".equals(this.shareBean.getOrigin())) {
            this.commodityTypeImage.setVisibility(View.VISIBLE);
            this.commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
        } else if ("15".equals(this.shareBean.getOrigin())) {
            this.commodityTypeImage.setVisibility(View.VISIBLE);
            this.commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
        } else {
            this.commodityTypeImage.setVisibility(View.GONE);
        }
        if ("1".equals(this.shareBean.getIsFreeShipping())) {
            this.freeShipImage.setVisibility(View.VISIBLE);
        } else {
            this.freeShipImage.setVisibility(View.GONE);
        }
        this.commodityTypeImage.setVisibility(View.GONE);
        this.freeShipImage.setVisibility(View.GONE);
        // Every product card ends with newCouponLayout and the red price-type tag shown and the
        // divider hidden.
        this.newCouponLayout.setVisibility(View.VISIBLE);
        this.priceTypeImage.setVisibility(View.VISIBLE);
        this.priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        this.lineView.setVisibility(View.GONE);
        // The coupon area shows when a coupon applies or when bonus rules exist; either one is
        // enough.
        if (!hasCoupon() && (couponDetail == null || couponDetail.getBonusRules() == null)) {
            this.couponLayout.setVisibility(View.GONE);
        } else {
            this.couponLayout.setVisibility(View.VISIBLE);
        }
        if (hasCoupon()) {
            this.ticketLayout.setVisibility(View.VISIBLE);
            if (newCouponEnabled) {
                if (!(couponDetail == null || couponDetail.getCouponDetail() == null)) {
                    this.ticketPriceText.setText(couponDetail.getCouponDetail().getDisplayText());
                }
            } else {
                // The old-style ticket text is the bean's coupon text with a fixed suffix.
                this.ticketPriceText.setText(this.shareBean.getCouponText() + "元券");
            }
        } else {
            this.ticketLayout.setVisibility(View.GONE);
        }
        // Any non-null bonus rules show the full-reduction text.
        if (couponDetail == null || couponDetail.getBonusRules() == null) {
            this.activityText.setVisibility(View.GONE);
        } else {
            this.activityText.setVisibility(View.VISIBLE);
            this.activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        }
        // Stays "" unless a coupon applies and a price is found, and showPriceInfo is called only
        // when hasCoupon is true.
        String afterCouponPrice = "";
        // Without couponDetail, the stored couponspecialprice is shown only when the coupon is below
        // the pg price, matching readIntentData.
        if (hasCoupon()) {
            if (!newCouponEnabled) {
                if (CommonUtil.parseDoubleSafe(this.shareBean.getCouponText()) < CommonUtil.parseDoubleSafe(this.shareBean.getPgCommodityPrice())) {
                    afterCouponPrice = this.shareBean.getCouponSpecialPrice();
                }
            } else if (!(couponDetail == null || couponDetail.getCouponDetail() == null)) {
                afterCouponPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
            }
            showPriceInfo(afterCouponPrice, this.shareBean.getPgCommodityPrice());
        }
    }

    /**
     * There are two sources. With newCouponEnabled, the coupon must be type "1" or "2" and have an
     * after-coupon price that parses above zero. Otherwise, the bean's couponShowType must be "1"
     * or "2".
     */
    private boolean hasCoupon() {
        // New-coupon example: type "1" with afterCouponPrice "49.5" passes, while "0.00" or an
        // empty value fails.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21129, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (newCouponEnabled) {
            if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                if (!TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") && !TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice())) {
                    return false;
                }
                return !(CommonUtil.parseDoubleSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0.0d);
            }
            return false;
        }
        // Old-style coupons depend only on the bean's couponShowType, whatever prices it holds.
        if (this.shareBean == null) {
            return false;
        }
        return TextUtils.equals(this.shareBean.getCouponShowType(), "1") || TextUtils.equals(this.shareBean.getCouponShowType(), "2");
    }

    /**
     * Attached in fillShareText after the initial text is set, so only user edits reach it.
     */
    class ContentTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect patchRedirect;
        private final int maxLength = 10;

        @Override
        public void afterTextChanged(Editable editable) {
        }

        ContentTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            if (PatchProxy.proxy(new Object[]{charSequence, new Integer(start), new Integer(count), new Integer(after)}, this, patchRedirect, false, 21139, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                return;
            }
            // Fires before every change, so each typed or deleted character records the event
            // again.
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }
}
