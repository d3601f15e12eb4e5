/*
 * Builds a shareable product card for one commodity and lets the user send it to a WeChat chat,
 * WeChat Moments or a mini program, or save it to the gallery. Data comes from three network tasks
 * run in a chain. The product detail result (74135) starts a coupon lookup (74129). That lookup
 * then always starts the promotion-link request (8707), and the link result fills the QR code, the
 * share text, the commission text and the card. Fields such as toShareBean, couponData, linkUrl
 * and shareUrl are filled in that order and read by later steps. Click handlers copy the editable
 * share text, capture the card through CardManager, and save or share it after asking for storage
 * permission.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.backpress.BackPressHelper;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.common.ResourceImageGetter;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.popularize.adapter.MultiSharePicAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ToShareBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.manager.CardListController;
import com.mivaro.mobile.snsoda.popularize.manager.CardManager;
import com.mivaro.mobile.snsoda.popularize.share.CommodityShareDetailTask;
import com.mivaro.mobile.snsoda.popularize.share.CommodityShareTask2;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.ImageViewScaleUtil;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.popularize.view.MiniProgramView;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多图分享界面
 */
public class MultiPicShareActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Built once in initMenu; showPopMenu shows it and attaches a new item listener on every show.
     */
    private MenuPopupWindow popMenu;
    private TextView rateText;
    private TextView weixinText;
    private TextView weixinGroupText;
    private TextView saveImgText;
    private TextView miniShareText;
    /**
     * Created and registered with the app key in onCreate, before any share click can reach the
     * WeChat helpers.
     */
    private IWXAPI wxApi;
    private RecyclerView imagesList;
    private RecyclerView selectedImagesList;
    private ViewGroup commodityPicView;
    private TextView commodityNameText;
    protected TextView originalPriceText;
    protected TextView specialPriceText;
    protected TextView specialPriceLabel;
    private View contentLayout;
    protected View qrCodeLayout;
    protected ImageView qrCodeImage;
    protected TextView shopNameText;
    protected TextView shopDetailsText;
    protected ImageView shopIconImage;
    protected View ticketLayout;
    protected TextView ticketPriceText;
    protected View freeShipView;
    protected ImageView priceTypeImage;

    protected TextView limitSalesTimeText;
    /**
     * 商品主图
     */
    protected ImageView productImage;
    /**
     * 列表控制管理类
     */
    private CardListController picShareManager;

    private int maxCount = 10000;
    private RelativeLayout shareLayout;

    public RelativeLayout scrollMain;
    private View backIcon;
    protected View commodityTypeText;

    /**
     * Built in bindCommodity only after the link result arrives and null until then, which is why
     * the chat, Moments and save branches of onClick check it before capturing the card.
     */
    private CardManager cardManager;
    private ViewGroup picCreatorLayout;
    /**
     * Read from the launching intent's extras and sent with the detail and link requests; null
     * when the extra is absent.
     */
    private String commodityCode;
    private String supplierCode;
    private RelativeLayout picContainer;
    private View textContentLayout;
    private String commodityName;
    /**
     * Promotion URL from the 8707 result; buildShareInfos copies it into every card entry, so it
     * must be set before bindCommodity runs.
     */
    public String linkUrl;
    private TextView clipboardPromotionText;
    /**
     * Holds the text built by fillShareContent; the user may edit it, and copyToClipboard copies
     * whatever it holds at click time.
     */
    private EditText contentEdit;

    /**
     * Same promotion URL as linkUrl; it is appended to the share text, encoded into the local QR
     * code when no server QR URL comes back, and passed to the mini program share.
     */
    private String shareUrl;

    private ViewGroup commonShareLayout;
    /**
     * Off-screen view that bindCommodity fills with image, price, price type and coupon, and that
     * is rendered into the mini program thumbnail on click.
     */
    private MiniProgramView miniProgramView;
    private View logoView;
    /**
     * QR image URL from the link result; when empty, createQrCode builds the QR locally from
     * shareUrl instead.
     */
    private String spQrCodeUrl;

    /**
     * At most four card entries built by buildShareInfos; the first starts checked and also
     * supplies the main product image.
     */
    private ArrayList<ShareInfoBean> shareInfoList;

    /**
     * Product data from the 74135 result, null before it arrives; reportShare guards on it, and
     * the coupon, link and bind steps all run only after it is set.
     */
    private ToShareBean toShareBean;

    /**
     * First coupon from the 74129 result, or null when that request failed or returned none; price
     * decisions read it through hasValidCoupon.
     */
    protected CouponDetail couponData;

    protected boolean shareEnabled = true;

    /**
     * 分享的controller
     */
    protected ShareContollerI shareController = null;

    /**
     * Starts empty and is replaced by the product's picture list in bindCommodity, just before
     * buildShareInfos reads it.
     */
    private List<ShareInfoBean> shareInfoItems = new ArrayList<ShareInfoBean>();

    protected int pageIndex = 1;

    private View shareButton;

    /**
     * Value of the link result's getSpPageUrl, passed to shareMiniProgram on the mini program
     * click.
     */
    private String spPageUrl;

    /**
     * Page statistics record: category, title and page id are set in handleIntent, the activity
     * type comes from the product's price type code, and onPause reports its page value.
     */
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);
        Intent intent = getIntent();

        // The WeChat API is created and registered before handleIntent, which builds the views and
        // issues the first network request.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), ShareUtil.weiXinAppKey);
        wxApi.registerApp(ShareUtil.weiXinAppKey);
        handleIntent(intent);
        // Assigned after the detail request has been issued; its first use is in bindCommodity,
        // which runs only once the third result of the chain is handled.
        miniProgramView = new MiniProgramView(this);
    }

    /**
     * Takes the codes from getIntent(), which in onCreate is the same object as the argument. It
     * then binds the views, which also starts the detail request, and fills the statistics fields.
     * With no intent it returns before any view is bound.
     */
    private void handleIntent(Intent intent) {
        if (getIntent() == null) {
            return;
        }

        commodityCode = getIntent().getStringExtra("commodityCode");
        supplierCode = getIntent().getStringExtra("supplierCode");
        initViews();
        statisticsPage.setPgcate("10009");
        statisticsPage.setPgtitle("商品分享页");
        // The same value is used as the commodity code in the statistics builder events of
        // initViews and onClick.
        statisticsPage.setPageid("AuYLBOaaab");
    }

    @Override
    public void onPause() {
        super.onPause();
        // statisticsPage is set where the field is declared, so this branch runs on every pause: a
        // resume report followed by a pause report carrying the page value.
        if (null != statisticsPage) {
            StatisticsUtil.onPageResume(this);
            StatisticsUtil.onPagePause(this, "商品分享页", "", statisticsPage.getPageValue(), "");
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * Binds every card and share-bar view and registers this activity as click listener for the
     * share entries, the rule link, the copy button, the menu button and the back icon. Card
     * fields such as names, prices, ticket and shop views are looked up inside commodityPicView.
     * It then starts the data chain, builds the menu and sends the exposure events.
     */
    private void initViews() {
        shareButton = findViewById(R.id.bt_share);
        shareButton.setOnClickListener(this);
        backIcon = findViewById(R.id.icon_title_back);
        backIcon.setOnClickListener(this);

        scrollMain = (RelativeLayout) findViewById(R.id.sv_main);

        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);

        TextView rule = (TextView) findViewById(R.id.tv_activity_share_rule);
        rule.setOnClickListener(this);

        picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        saveImgText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        miniShareText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);

        weixinText.setOnClickListener(this);
        weixinGroupText.setOnClickListener(this);
        saveImgText.setOnClickListener(this);
        miniShareText.setOnClickListener(this);
        commodityPicView = (ViewGroup) this.findViewById(R.id.share_comodity_pic);
        picCreatorLayout = (ViewGroup) this.findViewById(R.id.layout_pic_creator);
        // The scale helpers get fixed size values for the card, the product image, the logo and
        // the content areas; changing them changes the card's layout.
        ImageViewScaleUtil.setViewWidthScale(this, commodityPicView, 476.0F);

        qrCodeLayout = commodityPicView.findViewById(R.id.ll_qr_code);
        qrCodeImage = (ImageView) commodityPicView.findViewById(R.id.iv_qr_code);
        commodityNameText = (TextView) commodityPicView.findViewById(R.id.tv_name);
        originalPriceText = (TextView) commodityPicView.findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) commodityPicView.findViewById(R.id.tv_special_price_value);
        commodityTypeText = commodityPicView.findViewById(R.id.iv_commodity_type);
        freeShipView = commodityPicView.findViewById(R.id.iv_free_ship);
        priceTypeImage = (ImageView) commodityPicView.findViewById(R.id.iv_price_type);
        ticketLayout = commodityPicView.findViewById(R.id.rv_ticket_layout);
        ticketPriceText = (TextView) commodityPicView.findViewById(R.id.tv_ticket_price);
        specialPriceLabel = (TextView) commodityPicView.findViewById(R.id.tv_special_price_text);
        limitSalesTimeText = (TextView) commodityPicView.findViewById(R.id.tv_limit_sales_time);
        productImage = (ImageView) commodityPicView.findViewById(R.id.iv_product);
        ImageViewScaleUtil.setViewScale(this, productImage, 454.0F, 454.0F);
        shopNameText = (TextView) commodityPicView.findViewById(R.id.tv_shop_name);
        shopDetailsText = (TextView) commodityPicView.findViewById(R.id.tv_shop_details);
        shopIconImage = (ImageView) commodityPicView.findViewById(R.id.iv_shop_icon);
        logoView = findViewById(R.id.logo);
        ImageViewScaleUtil.setViewScale(this, logoView, 454.0F, 39.0F);
        textContentLayout = findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardPromotionText = (TextView) findViewById(R.id.tv_clipboard_promotion);
        clipboardPromotionText.setOnClickListener(this);
        commonShareLayout = (ViewGroup) findViewById(R.id.rv_common_share_layout);
        imagesList = (RecyclerView) findViewById(R.id.rv_images);
        selectedImagesList = (RecyclerView) findViewById(R.id.selected_images);
        contentLayout = findViewById(R.id.rl_content);
        ImageViewScaleUtil.setViewWidthScale(this, selectedImagesList, 454.0F);
        ImageViewScaleUtil.setViewScale(this, contentLayout, 454.0F, 177.0F);
        // The chain started here ends in bindCommodity, fillShareContent and fillRateText, which
        // write into the views bound above.
        requestCommodity();
        initMenu();
        // Six exposure events with false, one per clickable entry: gz for the rule, jfzwa for
        // copy, wx for chat, pyq for Moments, xcx for mini program and bcxc for save. onClick
        // sends the same builder values with true when the matching entry is clicked.
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode("gz").setCommodityName("gz").build(), false);
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode("jfzwa").setCommodityName("jfzwa").build(), false);
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode("fxqd").setCommodityName("wx").build(), false);
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode("fxqd").setCommodityName("pyq").build(), false);
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode("fxqd").setCommodityName("xcx").build(), false);
        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode("fxqd").setCommodityName("bcxc").build(), false);

    }

    private void requestCommodity() {
        // Its result is handled in onNetResult under id 74135, so the id set here must match that
        // case.
        CommodityShareDetailTask detailTask = new CommodityShareDetailTask(commodityCode, supplierCode);
        detailTask.setId(74135);
        executeNetTask(detailTask);
    }

    /**
     * Result handled under id 8707. It is only called from the 74129 case, so toShareBean is
     * already set when pgActionId is read below.
     */
    private void requestShareLink() {
        PromoteLinkTask linkTask = new PromoteLinkTask();
        linkTask.setId(8707);
        linkTask.setParams(commodityCode, supplierCode);
        // The coupon activity id is attached whenever a coupon detail exists, without the
        // hasValidCoupon checks used for display.
        if (couponData != null && couponData.getCouponDetail() != null) {
            linkTask.setCouponId(couponData.getCouponDetail().getActivityId());
        }
        linkTask.setPgActionId(toShareBean.pgActionId);
        executeNetTask(linkTask);
    }

    /**
     * init menu items
     */
    private void initMenu() {
        // Icons and names are paired by index, so both arrays must keep the same length;
        // showPopMenu identifies the clicked item by these names.
        int[] menuIcons = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuNames = new String[]{this.getString(R.string.home_tab), this.getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuPopwindowBeanList = new ArrayList<MenuPopwindowBean>();
        for (int i = 0; i < menuIcons.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(menuIcons[i]);
            bean.setName(menuNames[i]);
            menuPopwindowBeanList.add(bean);
        }
        popMenu = new MenuPopupWindow(this, menuPopwindowBeanList);
    }

    /**
     * Called last in the 8707 case, after linkUrl is set. It builds the card entries and their
     * controllers, then chooses the label, sale price, struck price, free-shipping mark,
     * price-type tag and coupon art. The choice depends on two things: whether the product is an
     * isPgGood item and whether hasValidCoupon holds. Each choice is mirrored into miniProgramView
     * for the mini program thumbnail.
     */
    private void bindCommodity() {
        shareInfoItems = toShareBean.picList;
        shareInfoList = buildShareInfos();
        if (!shareInfoList.isEmpty()) {
            // The first entry's image becomes both the card's main image and the mini program
            // image; this is skipped when there are no entries.
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), productImage);
            miniProgramView.setImageUrl(shareInfoList.get(0).getImageUrl());
        }
        // CardListController drives imagesList from the entries and is linked to cardManager
        // below; the selected-images list gets picAdapter both through the builder and through
        // setAdapter.
        picShareManager = new CardListController(this, imagesList, shareInfoList);
        picShareManager.bindAdapter();
        MultiSharePicAdapter picAdapter = new MultiSharePicAdapter(this);
        //创建卡片控制管理类
        cardManager = new CardManager.CardManagerBuilder(this).setContainer(picCreatorLayout).setMainImage(productImage).setItemAdapter(picAdapter).setGridView(selectedImagesList).build();

        picShareManager.setCardManager(cardManager);

        selectedImagesList.setAdapter(picAdapter);
        // 商品名
        if (!TextUtils.isEmpty(toShareBean.getCommodityName())) {
            commodityNameText.setVisibility(View.VISIBLE);
            commodityNameText.setText(toShareBean.getCommodityName());
        } else {
            commodityNameText.setVisibility(View.GONE);
        }

        CommonUtil.setPriceTypeface(this, specialPriceText);
        // 优惠券
        boolean i = hasValidCoupon();
        // Set whenever couponData has bonus rules, independent of coupon validity; it is used at
        // the end to show the commodity type mark.
        boolean hasReward = false;
        if (couponData != null && couponData.getBonusRules() != null) {
            hasReward = true;
        }

        // Example for an isPgGood item with a valid coupon: pgPrice "59" and afterCouponPrice "49"
        // give the after-coupon label, sale price 49, struck price 59 and mini price type 1.
        if (toShareBean.isPgGood()) {
            specialPriceText.setVisibility(View.VISIBLE);
            if (i && CommonUtil.parseFloatSafe(toShareBean.getPgPrice()) != CommonUtil.parseFloatSafe(couponData.getCouponDetail().getAfterCouponPrice())) {
                specialPriceLabel.setVisibility(View.VISIBLE);
                if (CommonUtil.parseFloatSafe(toShareBean.getPgPrice()) != CommonUtil.parseFloatSafe(couponData.getCouponDetail().getAfterCouponPrice())) {
                    specialPriceLabel.setText(getResources().getString(R.string.fragment_home_item_good_ticket_after));
                    miniProgramView.setPriceType(1);
                } else {
                    specialPriceLabel.setVisibility(View.GONE);
                    miniProgramView.setPriceType(0);
                }
                specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, couponData.getCouponDetail().getAfterCouponPrice(), R.dimen
                        .android_public_textsize_8sp));
                miniProgramView.setPrice(couponData.getCouponDetail().getAfterCouponPrice());
                originalPriceText.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set with the strike-through flag alone.
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.setText(PriceSpanUtils.createAmountPrice(this, toShareBean.getPgPrice(), R.dimen
                        .android_public_textsize_8sp));
            } else {
                // Reached by isPgGood items without a valid coupon, or whose after-coupon price
                // equals pgPrice: the sale price is pgPrice and the mini price type is 2.
                specialPriceLabel.setVisibility(View.VISIBLE);
                specialPriceLabel.setText(getResources().getString(R.string.pg_tab_price));
                miniProgramView.setPriceType(2);
                specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, toShareBean.pgPrice, R.dimen.android_public_textsize_8sp));
                miniProgramView.setPrice(toShareBean.pgPrice);
                originalPriceText.setVisibility(View.VISIBLE);
                // The emptiness check is on getPrice, but the struck value shown below is snPrice.
                if (TextUtils.isEmpty(toShareBean.getPrice())) {
                    originalPriceText.setText("");
                } else {
                    // 仅当原价高于拼购价时展示划线原价
                    if (TextUtils.isEmpty(toShareBean.getPgPrice()) || CommonUtil.parseFloatSafe(toShareBean.getSnPrice()) > CommonUtil
                            .parseFloatSafe(toShareBean.getPgPrice())) {
                        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceText.setText(PriceSpanUtils.createAmountPrice(this, toShareBean.getSnPrice(), R.dimen
                                .android_public_textsize_8sp));
                    } else {
                        originalPriceText.setText("");
                    }
                }
            }
        } else {
            // Non-isPgGood item with a valid coupon. The sale price is always afterCouponPrice,
            // and the label and type 1 appear only when price differs from it. For example, price
            // "99" and after-coupon "89" show the label, 89 and a struck 99. Price "89" and
            // after-coupon "89" give no label and no struck price, since 89 is not higher.
            if (i) {
                specialPriceLabel.setVisibility(View.VISIBLE);
                if (CommonUtil.parseFloatSafe(toShareBean.price) != CommonUtil.parseFloatSafe(couponData.getCouponDetail().getAfterCouponPrice())) {
                    specialPriceLabel.setText(getResources().getString(R.string.fragment_home_item_good_ticket_after));
                    miniProgramView.setPriceType(1);
                } else {
                    specialPriceLabel.setVisibility(View.GONE);
                    miniProgramView.setPriceType(0);
                }
                specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, couponData.getCouponDetail().getAfterCouponPrice(), R.dimen
                        .android_public_textsize_8sp));
                miniProgramView.setPrice(couponData.getCouponDetail().getAfterCouponPrice());
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                if (!TextUtils.isEmpty(toShareBean.getPrice()) && CommonUtil.parseFloatSafe(toShareBean.getPrice()) > CommonUtil
                        .parseFloatSafe(couponData.getCouponDetail().getAfterCouponPrice())) {
                    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setText(PriceSpanUtils.createAmountPrice(this, toShareBean.getPrice(), R.dimen
                            .android_public_textsize_8sp));
                } else {
                    originalPriceText.setText("");
                }
            } else {
                // No valid coupon and not isPgGood: the label is hidden, the sale price is price
                // with mini type 0, and snPrice is struck only when it is higher than price.
                specialPriceLabel.setVisibility(View.GONE);
                specialPriceLabel.setText(getResources().getString(R.string.pg_tab_price));
                specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, toShareBean.price, R.dimen.android_public_textsize_8sp));
                miniProgramView.setPriceType(0);
                miniProgramView.setPrice(toShareBean.price);
                originalPriceText.setVisibility(View.VISIBLE);
                if (CommonUtil.parseFloatSafe(toShareBean.getSnPrice()) > CommonUtil.parseFloatSafe(toShareBean.getPrice())) {
                    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setText(PriceSpanUtils.createAmountPrice(this, toShareBean.getSnPrice(), R.dimen
                            .android_public_textsize_8sp));
                } else {
                    originalPriceText.setText("");
                }
            }
        }
        // baoyou is compared as its decimal string, so only the value 1 shows the free-shipping
        // mark.
        if (TextUtils.equals("1", Integer.toString(toShareBean.baoyou))) {
            freeShipView.setVisibility(View.VISIBLE);
        } else {
            freeShipView.setVisibility(View.GONE);
        }

        if (toShareBean.isPgGood()) {
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            priceTypeImage.setVisibility(View.GONE);
        }

        // Coupon art and the mini program coupon value appear only with a valid coupon.
        if (i) {
            // 优惠价展示优惠券插画
            ticketLayout.setVisibility(View.VISIBLE);
            ticketPriceText.setText(couponData.getCouponDetail().getDisplayText());
            miniProgramView.setCoupon(couponData.getCouponDetail().getCouponValue());
        } else {
            ticketLayout.setVisibility(View.GONE);
            // This hides the type mark, but the hasReward block below runs afterwards and can show
            // it again; that order lets bonus rules win.
            commodityTypeText.setVisibility(View.GONE);
        }

        if (hasReward) {
            commodityTypeText.setVisibility(View.VISIBLE);
            miniProgramView.setShowCommodityType(true);
        }


    }

    /**
     * 构建ShareInfo的集合
     */
    private ArrayList<ShareInfoBean> buildShareInfos() {
        // Takes at most the first four pictures; six pictures give four entries. The first entry
        // starts checked. Each URL is rewritten to size 600 by resizeImageUrl. When that yields an
        // empty string, the URL is built from commodity code, supplier code, 1-based picture
        // index, size 600 and imgVersion. Every entry carries linkUrl and baoyou as a string.
        int size = shareInfoItems.size();
        ArrayList<ShareInfoBean> shareInfos = new ArrayList<ShareInfoBean>();
        if (!shareInfoItems.isEmpty()) {
            for (int i = 0; i < shareInfoItems.size(); i++) {
                if (i == 4) {
                    break;
                }
                ShareInfoBean shareInfo = new ShareInfoBean();
                if (i == 0) {
                    shareInfo.setChecked(true);
                }
                String imageUrl = resizeImageUrl(shareInfoItems.get(i).getImageUrl(), 600);
                if (!TextUtils.isEmpty(imageUrl)) {
                    shareInfo.setImageUrl(imageUrl);
                } else {
                    shareInfo.setImageUrl(ImageUrlBuilder.buildImgMoreURI(toShareBean.commodityCode, toShareBean.supplierCode,
                            i + 1, 600, toShareBean.imgVersion));
                }
                shareInfo.linkUrl = linkUrl;
                shareInfo.setBaoyou("" + toShareBean.baoyou);
                shareInfos.add(shareInfo);
            }

        } else {
            // This branch is reached only when shareInfoItems is empty, so size is 0, the loop
            // adds nothing, and the result is an empty list.
            if (size > 4) {
                size = 4;
            }
            for (int i = 1; i <= size; i++) {
                ShareInfoBean shareInfo = new ShareInfoBean();
                if (1 == i) {
                    shareInfo.setChecked(true);
                }
                shareInfo.setImageUrl(ImageUrlBuilder.buildImgMoreURI(toShareBean.getCommodityCode(), toShareBean.getSupplierCode(),
                        i, 600, toShareBean.getImgVersion()));
                shareInfo.linkUrl = linkUrl;
                shareInfo.setBaoyou("" + toShareBean.baoyou);
                shareInfos.add(shareInfo);
            }
        }
        return shareInfos;
    }


    /**
     * 填充分享内容
     */
    private void fillShareContent() {
        // Builds the commodity name, a newline, one price line and then the URL line from the
        // share_product_url resource. The price-line choice follows bindCommodity. With a valid
        // coupon, the after-coupon line is used only when that price differs from the base price,
        // which is pgPrice for isPgGood items and price otherwise; in all other cases the
        // base-price line is used. For example, a non-isPgGood item with price "99" and
        // after-coupon "89" gets the content_s_price line with 89.
        boolean i = hasValidCoupon();
        StringBuffer buffer = new StringBuffer();
        buffer.append(toShareBean.getCommodityName());
        if (i) {
            if (toShareBean.isPgGood) {
                if (CommonUtil.parseFloatSafe(toShareBean.getPgPrice()) != CommonUtil.parseFloatSafe(couponData.getCouponDetail().getAfterCouponPrice())) {
                    buffer.append("\n");
                    // 使用券后的优惠价
                    buffer.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), PriceSpanUtils.formatPrice
                            (this, couponData.getCouponDetail().getAfterCouponPrice())));
                } else {
                    buffer.append("\n");
                    buffer.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), PriceSpanUtils
                            .formatPrice(this, toShareBean.getPgPrice())));
                }
            } else {
                if (CommonUtil.parseFloatSafe(toShareBean.getPrice()) != CommonUtil.parseFloatSafe(couponData.getCouponDetail().getAfterCouponPrice())) {
                    buffer.append("\n");
                    // 使用券后的优惠价
                    buffer.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), PriceSpanUtils.formatPrice
                            (this, couponData.getCouponDetail().getAfterCouponPrice())));
                } else {
                    buffer.append("\n");
                    buffer.append(String.format(getResources().getString(R.string.commodity_create_content_price), PriceSpanUtils.formatPrice
                            (this, toShareBean.getPrice())));
                }
            }
        } else {
            if (toShareBean.isPgGood) {
                buffer.append("\n");
                buffer.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), PriceSpanUtils
                        .formatPrice(this, toShareBean.getPgPrice())));
            } else {
                buffer.append("\n");
                buffer.append(String.format(getResources().getString(R.string.commodity_create_content_price), PriceSpanUtils
                        .formatPrice(this, toShareBean.getPrice())));
            }
        }
        // shareUrl must already be set, which the 8707 case does before calling this method.
        buffer.append(getString(R.string.create_share_product_url, shareUrl));
        contentEdit.setText(buffer);
        // The watcher is added after setText, so the initial fill does not trigger it; each call
        // adds another watcher.
        contentEdit.addTextChangedListener(new ShareTextWatcher());
        // Puts the cursor at the end of the text and focuses the field so the user can append to
        // it.
        contentEdit.setSelection(buffer.length());
        contentEdit.requestFocus();
    }

    /**
     * Sends a click statistics event before every change to the share text; the other two
     * callbacks do nothing.
     */
    class ShareTextWatcher implements TextWatcher {
        private final int maxLength = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * True only when a coupon detail exists, its show type is "1" or "2", and afterCouponPrice is
     * non-empty and parses above zero. For example, type "2" with price "0" gives false, type "3"
     * gives false for any price, and type "1" with "19.9" gives true. The card prices, share text,
     * rate text and ticket art all rely on this check, so changing it changes all of them
     * together.
     */
    private boolean hasValidCoupon() {
        if (couponData != null && couponData.getCouponDetail() != null) {
            if (TextUtils.equals(couponData.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponData.getCouponDetail().getCouponShowType(), "2")) {
                if (TextUtils.isEmpty(couponData.getCouponDetail().getAfterCouponPrice())) {
                    return false;
                } else {
                    if (CommonUtil.parseDoubleSafe(couponData.getCouponDetail().getAfterCouponPrice()) <= 0) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 填充佣金文案
     */
    private void fillRateText() {
        // Builds HTML with the commission amount in one font block, followed by the rate plus a
        // percent sign between bracket resources. The result is rendered through Html.fromHtml
        // with ResourceImageGetter.
        StringBuffer rateAndPromotion = new StringBuffer().append("<font size='25'>");
        // The default amount comes from toShareBean.commissionPrice and stays in place if the
        // coupon recomputation below throws.
        String rateString = String.format(getResources().getString(R.string.act_activity_create_share_rate), CommonUtil.buildPriceSpan
                (this, toShareBean.commissionPrice, 1.0f, 0.7f));
        try {
            if (hasValidCoupon()) {
                // afterCouponPrice times commissionRate; for example, "80" and "0.05" give 4.0. A
                // null or non-numeric value throws, and the catch below keeps the default.
                float commissionPrice = Float.parseFloat(couponData.getCouponDetail().getAfterCouponPrice()) * Float.parseFloat(toShareBean.commissionRate);
                rateString = String.format(getResources().getString(R.string.act_activity_create_share_rate), CommonUtil
                        .buildPriceSpan(this, String.valueOf(commissionPrice), 1.0f, 0.7f)
                        .toString());
            }
        } catch (Exception ignored) {
            //已有默认值
        }
        rateAndPromotion.append(rateString).append("</font>")
                .append("<font size='26'>")
                .append(getResources().getString(R.string.commodity_bracket_left))
                .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan), CommonUtil.formatPriceInFen(this,
                        toShareBean.commissionRate)))
                .append(getResources().getString(R.string.commodity_percent))
                .append("</font>")
                .append(getResources().getString(R.string.commodity_bracket_right));
        Spanned text = Html.fromHtml(rateAndPromotion.toString(), new ResourceImageGetter(this), null);
        rateText.setText(text);
    }

    private void showPopMenu(View v) {
        // Shown with offsets of 8dp and 44dp; a new item listener is set on each show.
        popMenu.show(this, v, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by display name against the same string resources used in
                // initMenu; a name that matches neither does nothing and leaves the menu open.
                MenuPopwindowBean po = (MenuPopwindowBean) parent.getAdapter().getItem(position);
                String name = po.getName();
                if (TextUtils.equals(name, MultiPicShareActivity.this.getString(R.string.home_tab))) {
                    StatisticsTools.setClickEvent("800002001");
                    new ActivityNavigator(MultiPicShareActivity.this).goToHome();
                    popMenu.dismiss();
                } else if (TextUtils.equals(name, MultiPicShareActivity.this.getString(R.string.act_about_score))) {
                    StatisticsTools.setClickEvent("800002002");
                    new ActivityNavigator(MultiPicShareActivity.this).goToFeedback();
                    popMenu.dismiss();
                }
            }
        });
    }

    public static boolean allPermissionsGranted(List<PermissionResult> permissionResults) {
        // Returns false for a null or empty list and true only when every result is granted; after
        // the first false, the && stops calling isGranted.
        if (permissionResults == null || permissionResults.isEmpty()) {
            return false;
        }
        int permissionCount = permissionResults.size();
        boolean allGranted = true;
        for (int i = 0; i < permissionCount; i++) {
            allGranted = allGranted && permissionResults.get(i).isGranted();
        }
        return allGranted;
    }

    /**
     * Encodes the string as a UTF-8 QR code with zero margin, square at the 75dp dimension in
     * pixels. It returns null for null or empty input, and also when WriterException is thrown,
     * after logging it. The result of getScreenWidth is not used.
     */
    public Bitmap createQrCode(String str) {
        getScreenWidth();
        int qrSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        Bitmap bitmap = null;
        if (str == null) {
            return null;
        }
        try {
            if ("".equals(str) || str.length() < 1) {
                return null;
            }
            HashMap<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintMap.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            // 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, qrSize,
                    qrSize, hintMap);

            // Pixels are row-major: with qrSize 150, pixel (3, 2) is at index 2 * 150 + 3 = 303.
            int[] pixels = new int[qrSize * qrSize];
            // 逐行扫描二维码矩阵生成像素
            for (int y = 0; y < qrSize; y++) {
                for (int x = 0; x < qrSize; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules become opaque black and the rest fully transparent (alpha
                        // 0), so whatever is behind the image shows through.
                        pixels[y * qrSize + x] = 0xff000000;
                    } else {
                        pixels[y * qrSize + x] = 0x00ffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);

        } catch (WriterException e) {
            SuningLog.e(this, e);
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        //添加权限
        String[] PERMISSIONS_WRITE_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequester mPermissionRequester = new PermissionRequester(this);
        PermissionRequester.setModuleCodeConverter(new PermissionConfig());

        switch (v.getId()) {
            case R.id.tv_clipboard_promotion:// 复制推广串
                StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode
                        ("jfzwa").setCommodityName("jfzwa").build(), true);
                // Copies the current edit text, including any user edits, and confirms with a
                // toast.
                copyToClipboard();
                displayToast(getString(R.string.activity_share_copy));
                break;
            case R.id.tv_activity_share_weixin:  //  微信
                StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode
                        ("fxqd").setCommodityName("wx").build(), true);
                try {
                    mPermissionRequester.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, 5, new
                            SNPermissionCallBack() {
                                @Override
                                public void onPermissionResult(List<PermissionResult> permissionResults) {
                                    // Reports the share, shows a toast and copies the text so the
                                    // user can paste it in WeChat. Then, if WeChat is installed
                                    // and the card captures, it saves a second capture to a file
                                    // and hands its path to shareImagesToWeixin.
                                    reportShare();
                                    SuningToaster.showMessage(MultiPicShareActivity.this, R.string.invite_share_to_wx_msg);
                                    copyToClipboard();
                                    if (ShareUtils.isWeixinInstalled(MultiPicShareActivity.this) && cardManager != null && cardManager
                                            .captureCard() != null) {
                                        ShareUtil.getWXapi(MultiPicShareActivity.this);
                                        String path = saveBitmap(cardManager.captureCard());
                                        ArrayList<String> strings = new ArrayList<String>(1);
                                        strings.add(path);

                                        ShareUtils.shareImagesToWeixin(MultiPicShareActivity.this, strings);
                                    }

                                }

                                @Override
                                public void onDialogAgreeResult(boolean isAgree) {

                                }
                            });
                } catch (Exception e) {

                }


                break;
            case R.id.tv_activity_share_weixin_group:   //朋友圈
                StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode
                        ("fxqd").setCommodityName("pyq").build(), true);

                try {
                    mPermissionRequester.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, 5, new
                            SNPermissionCallBack() {
                                @Override
                                public void onPermissionResult(List<PermissionResult> permissionResults) {
                                    SuningToaster.showMessage(MultiPicShareActivity.this, R.string.invite_share_to_wx_msg);

                                    // Same steps as the chat branch, but the saved card goes to
                                    // shareImagesToTimeline with empty text.
                                    reportShare();
                                    copyToClipboard();
                                    if (ShareUtils.isWeixinInstalled(MultiPicShareActivity.this) && cardManager != null && cardManager
                                            .captureCard() != null) {
                                        ShareUtil.getWXapi(MultiPicShareActivity.this);
                                        String path = saveBitmap(cardManager.captureCard());
                                        ArrayList<String> strings = new ArrayList<String>(1);
                                        strings.add(path);
                                        ShareUtils.shareImagesToTimeline(MultiPicShareActivity.this, "", strings);
                                    }
                                }

                                @Override
                                public void onDialogAgreeResult(boolean isAgree) {

                                }
                            });
                } catch (Exception e) {

                }

                break;
            case R.id.tv_activity_save_img:    //保存图片
                StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode
                        ("fxqd").setCommodityName("bcxc").build(), true);

                // The card is captured once before asking for permission; the callback captures it
                // again and saves it to the gallery under a time-stamped name, then shows the
                // success toast.
                if (cardManager != null && cardManager.captureCard() != null) {
                    try {
                        mPermissionRequester.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, 5, new
                                SNPermissionCallBack() {
                                    @Override
                                    public void onPermissionResult(List<PermissionResult> permissionResults) {
                                        if(allPermissionsGranted(permissionResults)){
                                            CommonUtil.saveBitmapToGallery(MultiPicShareActivity.this, cardManager.captureCard(), System
                                                    .currentTimeMillis() + "_shareCommodity.jpg");
                                            SuningToaster.showMessage(MultiPicShareActivity.this,R.string.save_success);
                                        }

                                    }

                                    @Override
                                    public void onDialogAgreeResult(boolean isAgree) {

                                    }
                                });
                    } catch (Exception e) {

                    }
                }


                break;

            case R.id.tv_activity_share_mini:         //小程序
                try {
                    mPermissionRequester.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, 5, new
                            SNPermissionCallBack() {
                                @Override
                                public void onPermissionResult(List<PermissionResult> permissionResults) {
                                    // Unlike the other share entries, this click is tracked inside
                                    // the permission callback rather than before the request.
                                    StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab")
                                            .setSupplierCode("fxqd").setCommodityName("xcx").build(),
                                            true);
                                    reportShare();
                                    SuningToaster.showMessage(MultiPicShareActivity.this, R.string.invite_share_to_wx_msg);
                                    copyToClipboard();
                                    ShareUtil.getWXapi(MultiPicShareActivity.this);
                                    // The view is rendered before createMiniProgramThumb builds
                                    // the thumbnail from it; the title is the commodity name shown
                                    // on the card.
                                    miniProgramView.render();
                                    //分享小程序
                                    ShareUtils.shareMiniProgram(MultiPicShareActivity.this, "gh_placeholder", spPageUrl, shareUrl, "", commodityNameText.getText().toString(),
                                            ShareUtils.createMiniProgramThumb(miniProgramView), true);
                                }

                                @Override
                                public void onDialogAgreeResult(boolean isAgree) {

                                }
                            });
                } catch (Exception e) {

                }


                break;

            case R.id.tv_activity_share_rule:
                StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AuYLBOaaab").setSupplierCode
                        ("gz").setCommodityName("gz").build(), true);

                final String shareRuleText = getString(R.string.commodity_iknow);
                // Rule dialog with a single confirm button whose listener does nothing beyond the
                // dialog's own handling.
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R
                        .string.activity_share_rule_content), false, R.color.color_222222, 14, null, null, -1, shareRuleText, new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, R.color.color_ff5500);

                break;

            case R.id.bt_share:

                showPopMenu(shareButton);

                break;

            case R.id.icon_title_back:
                // Closes the page directly, without the BackPressHelper call used for the hardware
                // back key.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string after a failure toast when the bitmap is null. Otherwise it writes
     * the bitmap through ShareImageUtil under a time-stamped name and broadcasts a media-scan
     * intent for the file so the system scans it into the media store. It returns the path, which
     * the chat and Moments branches pass to the share helpers.
     */
    private String saveBitmap(Bitmap bitmap) {
        String result = "";
        if (bitmap == null) {
            SuningToast.showMessage(this, getResources().getString(R.string.save_fail));
            return result;
        }
        String name = System.currentTimeMillis() + "_shareCommodity.jpg";
        String filePath = ShareImageUtil.getInstance().saveBitmapAsPng(bitmap, name, true, false);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        sendBroadcast(intent);
        return filePath;
    }

    /**
     * 复制分享串推广串到剪切板
     */
    public void copyToClipboard() {
        // Copies contentEdit's current text; nothing is copied when the clipboard service is
        // unavailable.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        String content = contentEdit.getText().toString();
        if (cmb != null) {
            cmb.setText(content);
        }
    }

    /**
     * @param oldUrl 原图片地址
     * @param width  图片边长(长宽一样)
     * @return 替换尺寸后的地址，无法替换时为空串
     */
    private String resizeImageUrl(String oldUrl, int width) {
        // Swaps the size part of an image URL. For "a.jpg_400w_400h_4e", the part after the last
        // dot is "jpg_400w_400h_4e", which splits into jpg, 400w, 400h and 4e. Parts two and three
        // contain w and h, so "400w_400h" becomes "600w_600h" when width is 600. An empty URL, a
        // suffix without an underscore, or parts lacking w or h give an empty string, and
        // buildShareInfos then falls back.
        if (TextUtils.isEmpty(oldUrl)) {
            return "";
        }
        String urlSettings = oldUrl.substring(oldUrl.lastIndexOf(".") + 1, oldUrl.length());

        String newUrl = "";
        if (urlSettings.contains("_")) {
            String[] setttings = urlSettings.split("_");

            if (setttings.length > 2 && setttings[1].contains("w") && setttings[2].contains("h")) {
                String oldSettings = setttings[1] + "_" + setttings[2];
                // indexOf finds the first occurrence of the size part in the whole URL, not only
                // in the suffix.
                newUrl = oldUrl.substring(0, oldUrl.indexOf(oldSettings)) + width + "w_" + width + "h" + oldUrl.substring(oldUrl
                        .indexOf(oldSettings)
                        + oldSettings.length(), oldUrl.length());
            }

        }
        return newUrl;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class handles the result first; then each task id continues the chain, and null
        // task or result are ignored.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // 处理业务数据
        switch (task.getId()) {
            case 74135: {
                // On success, data that is not a ToShareBean is reported as empty and the chain
                // stops there.
                if (result.isSuccess()) {
                    if (!(result.getData() instanceof ToShareBean)) {
                        ErrorReporter.report(this, task.getUrl(), "commodity_create_space", "创建分享_商品内容接口_空数据");
                        return;
                    }
                    toShareBean = (ToShareBean) result.getData();
                    statisticsPage.setActype(toShareBean.priceTypeCode);
                    commodityName = toShareBean.commodityName;

                    // The coupon lookup uses pgPrice for isPgGood items and price otherwise.
                    requestShareCode(toShareBean.commodityCode, toShareBean.supplierCode, toShareBean.productType, toShareBean.isPgGood ?
                            toShareBean.pgPrice : toShareBean.price, toShareBean.priceTypeCode);
                } else {
                    // On failure a report is sent only when the data is not a ToShareBean; in
                    // either case nothing further is requested, so the page stays unfilled.
                    if (!(result.getData() instanceof ToShareBean)) {
                        ErrorReporter.report(this, task.getUrl(), "commodity_create_fail", "创建分享_商品内容接口_失败");
                        return;
                    }
                }
            }
            break;
            case 8707:
                // Only a successful ShareGetLinkBean result fills the page; shareUrl must be set
                // before fillShareContent and linkUrl before bindCommodity, which is the order
                // here.
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    if (!(result.getData() instanceof ShareGetLinkBean)) {
                        return;
                    }
                    ShareGetLinkBean bean = (ShareGetLinkBean) result.getData();
                    spQrCodeUrl = bean.getSpQrCodeUrl();
                    linkUrl = bean.getPromoteUrl();
                    shareUrl = bean.getPromoteUrl();
                    spPageUrl = bean.getSpPageUrl();
                    // With no server QR URL, the QR is generated locally from the promotion URL;
                    // otherwise the server image is loaded.
                    if (TextUtils.isEmpty(spQrCodeUrl)) {
                        qrCodeImage.setImageBitmap(createQrCode(shareUrl));
                    } else {
                        Meteor.with(this).loadImage(spQrCodeUrl, qrCodeImage);
                    }
                    fillShareContent();
                    fillRateText();
                    bindCommodity();
                }


                break;
            case 74129:
                // Only the first coupon is kept. The data is cast directly to CouponDetailBundle.
                if (result.isSuccess()) {
                    List<CouponDetail> couponDetails = ((CouponDetailBundle) result.getData()).getCouponDetails();
                    if (couponDetails != null && couponDetails.size() > 0) {
                        couponData = couponDetails.get(0);
                    }
                }
                // Runs whether or not the coupon request succeeded, so the link and card still
                // appear without a coupon.
                requestShareLink();
                break;
            default:
                break;
        }
    }

    private void requestShareCode(String commodityCode, String supplierCode, String productType, String price, String priceType) {
        // Wraps the five values in brackets joined by underscores. For example, code "000123",
        // supplier "S01", type "1", price "99.00" and price type "4" give
        // "[000123_S01_1_99.00_4]".
        StringBuffer stringBuffer = new StringBuffer("[");
        stringBuffer.append(commodityCode).append("_").append(supplierCode).append("_").append(productType)
                .append("_").append(price).append("_").append(priceType).append("]");
        CouponInfoTask couponTask = new CouponInfoTask();
        couponTask.setProductIds(stringBuffer.toString());
        couponTask.setId(74129);
        executeNetTask(couponTask);
    }

    /**
     * Sends a share report with type "2" and a "commodityCode_supplierCode" key. It is called from
     * the chat, Moments and mini program callbacks but not from save, and does nothing before the
     * product data has loaded.
     */
    private void reportShare() {
        if (toShareBean != null) {
            CommodityShareTask2 shareTask = new CommodityShareTask2();
            shareTask.setRequestParams("2", toShareBean.commodityCode + "_" + toShareBean.supplierCode);
            shareTask.execute();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // The helper runs first, and the base class's result decides whether the back press is
        // consumed.
        new BackPressHelper(this).handleBackPress();

        return super.onBackKeyPressed();
    }
}
