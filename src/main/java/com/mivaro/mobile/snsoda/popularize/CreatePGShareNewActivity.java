/*
 * Runs a share screen for one commodity's group price and coupon, fed by a PgShareBean passed in
 * the "pgshare" intent extra. initViews drives setup in a fixed order. It reads the intent and the
 * remote switches, chooses the small-program, text or picture layout, binds the PgShareController,
 * gets the share link (directly, or through an asynchronous short-link request answered in
 * onNetResult), and then fills the share card and image grids. A TreeMap of share buttons keeps
 * the button grid ordered by id. As ShareContollerI, the activity gives the controller the share
 * text, the selected images, the card view and whether that card's images have finished loading.
 * The flag isSpShareEnabled and the shared card views are read by most methods, and
 * switchShareMode rewrites that flag on every tab change.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.pingou.util.PgUtils;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.adapter.ShareAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareBtnInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.PgShareController;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.share.task.ShareLinkRequest;
import com.mivaro.mobile.base.utils.CollectionUtils;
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
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description 低价活动分享
 */
public class CreatePGShareNewActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    /**
     * Every PatchProxy.proxy guard in this class passes this field; when it reports isSupported,
     * the patched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView saveImageText;

    private LinearLayout textShareLayout;

    private View picShareView;

    private View smallProgramPicView;

    private GridView smallProgramImagesGrid;

    private TextView smallProgramCheckedCount;

    private ImagesAdapter smallProgramImagesAdapter;

    private TextView miniShareText;

    private TextView commandShareText;

    private View commandLayout;

    private View smallProgramInternational;

    private View internationalView;

    /**
     * Remote switch value; only "1" shows the international marks that setupShareViews handles for
     * origin "9".
     */
    private String internationalSignSwitch;

    private ShareAdapter shareAdapter;

    private Button clipboardButtonNew;

    private ImagesAdapter imagesAdapter;

    /**
     * Last bean returned by getShareInfo; it is handed back again while the grid has no selected
     * item.
     */
    private ShareInfoBean lastShareInfo;

    private PgShareController shareController;

    /**
     * Link placed in the QR codes and share text: the bean's target URL when fromType is 1,
     * otherwise the short link from onNetResult. It stays null until one of these is set, and also
     * after a failed request.
     */
    private String shareLinkUrl;

    private LinearLayout smallProgramLayout,commonShareLayout;

    private RelativeLayout shareLayout, shareNewLayout;

    private RecyclerView shareRecyclerView;

    private GridLayoutManager gridLayoutManager;

    /**
     * Four beans from buildImageList that back the common grid. The small-program grid works on
     * copies, so checking an image in one grid leaves the other unchanged.
     */
    private ArrayList<ShareInfoBean> shareInfoList ;

    /**
     * 微信好友分享按钮
     */
    private TextView weixinText;
    /**
     * 微信朋友圈分享按钮
     */
    private TextView weixinGroupText;
    /**
     * 微博分享按钮
     */
    private TextView weiboText;
    /**
     * QQ好友分享按钮
     */
    private TextView qqText;
    /**
     * QQ空间分享按钮
     */
    private TextView qqZoneText;

    public RelativeLayout mainScroll;
    String shareText;
    TextView checkedCountText;
    public String discountPrice;
    private Context context;
    private ImageLoader imageLoader;
    private TextView rateText;
    private ImageView rateImage;
    private RelativeLayout picContainer;
    private GridView imagesGrid;
    private TextView contentEdit;
    private TextView contentEditNew;
    private TextView clipboardPromotionText;
    /**
     * Confirm handler for the rule dialog opened in onClick; it only records a click event.
     */
    final View.OnClickListener ruleDialogClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21181, new Class[]{View.class}, Void.TYPE).isSupported) {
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
     * Replaced by the intent's bean in loadIntentData; the empty default lets getters run before
     * that.
     */
    private PgShareBean pgShareBean = new PgShareBean();
    private List<ShareBtnInfoBean> shareBtnList = new ArrayList<>();
    /**
     * Keyed by share id. The TreeMap iterates ids in ascending order, so shareBtnList, which is
     * rebuilt from it, orders buttons by id whatever order they were added in. Putting an existing
     * id replaces the entry, so adding a button again never duplicates it.
     */
    private TreeMap<Integer, ShareBtnInfoBean> shareBtnMap = new TreeMap<>();
    /**
     * URLs that the common grid reported as loaded; isImageReady requires every checked image's
     * URL to be here.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    /**
     * Set from the switches in initSwitches, then overwritten by each switchShareMode call with
     * mode == 0. After that it tells whether the small-program layout is the one showing.
     */
    private boolean isSpShareEnabled = false;
    private boolean isTextShareEnabled = false;
    private ImageView qrcodeTipImage;
    /**
     * Whether the command-share tip is still shown; cleared when there is no command or it was copied.
     */
    private boolean commandShareEnabled = true;
    private boolean isImageShareEnabled = false;
    /**
     * Gets the mini-program code URL, or the share link when the link QR is drawn instead;
     * isImageReady in small-program mode waits until this list is non-empty.
     */
    private List<String> loadedQrUrls = new ArrayList<>();
    /**
     * URLs that the small-program grid reported as loaded, checked by isImageReady in
     * small-program mode.
     */
    private List<String> loadedSmallImageUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21140, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks it up.
        setContentViewWithBar(R.layout.activity_create_share_new, true);
        // Created before initViews because getShareController and both ImagesAdapter instances
        // receive this loader.
        imageLoader = new ImageLoader(this);
        setTabClickListener(this);
        initViews();
        // This is read after initViews. A setupShareViews call made inside initViews (fromType 1)
        // therefore sees null and hides the international marks, while later calls from
        // onNetResult see the switch value.
        if (internationalSignSwitch == null) {
            internationalSignSwitch = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    /**
     * @description 初始化控件
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Kept for setupShareViews, which passes it to PriceSpanUtils.createPgShareTags.
        context = this;
        //初始化默认图片位置，默认选择第一张
        ImagesAdapter.selectedPosition = 0;
        mainScroll = (RelativeLayout) findViewById(R.id.sv_main);
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        rateImage = (ImageView) findViewById(R.id.activity_create_share_rate_img);
        TextView shareRuleView = (TextView) findViewById(R.id.tv_activity_share_rule);
        picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        qqText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImageText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        miniShareText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);
        shareNewLayout = (RelativeLayout) findViewById(R.id.rl_share_new);
        shareRecyclerView = (RecyclerView) shareNewLayout.findViewById(R.id.share_rv);
        // This runs before shareAdapter is assigned below. That is why addShareButton(9) skips
        // updateShareLayout, which calls notifyDataSetChanged on the adapter.
        initShareRecycler();
        // The adapter holds shareBtnList itself. addShareButton and removeShareButton clear and
        // refill that same list, so notifyDataSetChanged is enough to show the change.
        shareAdapter = new ShareAdapter(this, shareBtnList, new ShareAdapter.IShareListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareClick(int id) {
                if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 21182, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Ids 4 and 5 are the weibo and QQ buttons in addShareButton. For them, the card's
                // QR is first redrawn from the share link, so the controller shares a card that
                // carries the link.
                boolean isSinaQq = id == 5 || id == 4;
                if (isSinaQq && !TextUtils.isEmpty(shareLinkUrl)) {
                    Bitmap qrCodeBitmap = createQrBitmap(shareLinkUrl);
                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                }
                // The controller shares synchronously here. Only after this does the code below
                // put the mini-program code back on the card.
                getShareController().shareByIndex(id);
                if (isSinaQq) {
                    // In small-program mode with a code URL, the code is reloaded into
                    // qrCodeImage. A failed load falls back to the link QR, and a successful one
                    // is recorded for isImageReady.
                    if (isSpShareEnabled && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl().trim())) {
                        final String qrUrl = pgShareBean.getWxQrcodeUrl().trim();
                        Meteor.with(CreatePGShareNewActivity.this).loadImage(qrUrl, qrCodeImage, R.drawable.default_background_small, new LoadListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoadCompleted(View v, ImageInfo imageInfo) {
                                if (PatchProxy.proxy(new Object[]{v, imageInfo}, this, changeQuickRedirect, false, 21184, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (imageInfo != null && imageInfo.isLoadSuccess()) {
                                    loadedQrUrls.add(qrUrl);
                                } else if (!TextUtils.isEmpty(shareLinkUrl)) {
                                    Bitmap qrCodeBitmap = createQrBitmap(shareLinkUrl);
                                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                                }
                            }
                        });
                    }
                    else if (!TextUtils.isEmpty(shareLinkUrl)) {
                        Bitmap qrCodeBitmap = createQrBitmap(shareLinkUrl);
                        qrCodeImage.setImageBitmap(qrCodeBitmap);
                    }
                }
            }

            @Override
            public void onIconBound(ImageView imageView) {
                if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 21183, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The command-share guide is anchored to the icon the adapter just bound. It is
                // shown only while commandShareEnabled is true and commandLayout exists.
                if (commandShareEnabled && commandLayout != null && imageView != null) {
                    showHomeGuide(commandLayout, imageView, R.dimen.android_public_space_44dp);
                }
            }
        });
        shareRecyclerView.setAdapter(shareAdapter);
        textShareLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardPromotionText = (TextView) findViewById(R.id.tv_clipboard_promotion);
        commandShareText=(TextView)findViewById(R.id.tv_activity_command_share);
        commandLayout = findViewById(R.id.command_layout);
        commonShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        imagesGrid = (GridView) commonShareLayout.findViewById(R.id.gv_images);
        checkedCountText = (TextView) commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
        picShareView = commonShareLayout.findViewById(R.id.share_comodity_pic);
        internationalView = commonShareLayout.findViewById(R.id.sn_international);
        commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // switchButton is the QR on/off toggle of the common layout. It starts checked, and
        // switchShareMode shows it only in picture mode (2).
        switchButton = (SwitchButtonView) commonShareLayout.findViewById(R.id.create_share_barcode_switch);
        switchButton.setChecked(true);
        qrcodeTipImage = (ImageView) commonShareLayout.findViewById(R.id.iv_qrcode_tip);
        smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        smallProgramImagesGrid = (GridView) smallProgramLayout.findViewById(R.id.gv_images);
        smallProgramCheckedCount = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        smallProgramInternational = smallProgramLayout.findViewById(R.id.sn_international);
        contentEditNew = (EditText) smallProgramLayout.findViewById(R.id.edt_content_new);
        clipboardButtonNew = (Button) smallProgramLayout.findViewById(R.id.tv_clipboard_promotion_new);
        smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        // The small-program layout reuses the shared image-grid layout, but its QR switch row is
        // hidden here and the grid gets an 8dp bottom margin instead.
        final View switchLayout = smallProgramLayout.findViewById(R.id.layout_qrcode_switch);
        switchLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smallProgramImagesGrid.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramImagesGrid.setLayoutParams(layoutParams);
        shareRuleView.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        clipboardPromotionText.setOnClickListener(this);
        clipboardButtonNew.setOnClickListener(this);
        qrcodeTipImage.setOnClickListener(this);
        // initPageData must come after all the lookups above, because it fills these views.
        // initShareState must come last, because it reads the layout visibilities that
        // initPageData set through switchShareMode.
        bindSwitch();
        initPageData();
        initShareState();
    }

    /**
     * Styles the tab of the layout initSwitches chose as selected; setShareType leaves mode 0 unstyled.
     */
    private void initShareState() {
        // Tab styling follows the final state. For example, text switch off with picture switch on
        // leaves only commonShareLayout visible, so only the picture tab is marked.
        updateMiniShareButton(isSpShareEnabled);
        updateTextShareButton(textShareLayout.getVisibility() == View.VISIBLE);
        updatePicShareButton(commonShareLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * @return PgShareController
     * @description 获取控制类
     */
    private synchronized PgShareController getShareController() {
        // Synchronized lazy creation, so every caller gets one PgShareController that was built
        // with the current imageLoader.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21142, new Class[0], PgShareController.class);
        if (result.isSupported) {
            return (PgShareController) result.result;
        }
        // Created on first use. onDestroy also reaches here, so a controller is built even if the
        // screen finished early.
        if (shareController == null) {
            shareController = new PgShareController(this, imageLoader);
        }
        return shareController;
    }


    /**
     * @description 初始化页面统计数据
     */
    private void initPageData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_share_title));
        //当前自定义模块id
        getPageStatisticsData().setLayer1("10009");
        //当前页面名称
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_share_title));
        // Without a bean the activity finishes and skips all data setup; the views from initViews
        // stay empty.
        if (getIntent() == null || getIntent().getSerializableExtra("pgshare") == null) {
            finish();
        }
        else {
            // Order matters here. loadIntentData sets pgShareBean, couponDetail and discountPrice.
            // initSwitches reads pgShareBean. The controller must be attached before loadShareInfo
            // calls initShareData. setShareContent needs discountPrice.
            loadIntentData();

            initSwitches();

            getShareController().bindActivity(this);

            loadShareInfo();

            setShareContent();

            // Posted so the guide runs after shareLayout has been laid out and can be measured as
            // an anchor.
            if (showShareGuide) {
                shareLayout.post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21185, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        HomeGuide.showStepThreeGuide(CreatePGShareNewActivity.this, shareLayout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                });
            }
        }
    }

    private void initShareRecycler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Three columns match the three default buttons added by addShareButton(9). Later changes
        // replace this manager in updateShareLayout.
        gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareRecyclerView.setLayoutManager(gridLayoutManager);
        addShareButton(9);
    }

    private void updateShareLayout() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One column per button, up to five. For example, 3 buttons give 3 columns and 7 buttons
        // give 5 columns over two rows. An empty list uses 1 column, because GridLayoutManager
        // rejects a span count below 1.
        if (shareBtnList.size() < 5) {
            gridLayoutManager = new GridLayoutManager(this, (shareBtnList.size() > 0 ? shareBtnList.size() : 1), LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            shareRecyclerView.setLayoutManager(gridLayoutManager);
        }
        else {
            gridLayoutManager = new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            shareRecyclerView.setLayoutManager(gridLayoutManager);
        }
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * 添加分享按钮，9 表示添加微信好友、微信朋友圈、QQ好友默认按钮
     */
    private void addShareButton(int shareId) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareId)}, this, changeQuickRedirect, false, 21146, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // isAll marks the default set added from initShareRecycler, before shareAdapter exists.
        // Layout refresh is skipped for it.
        boolean isAll = false;
        switch (shareId) {
            case 1:
                // 微信分享按钮
                shareBtnMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
                break;
            case 2:
                // 微信朋友圈分享按钮
                shareBtnMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
                break;
            case 3:
                // 微信小程序分享按钮
                shareBtnMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini), R.mipmap.tv_activity_share_mini, 3));
                break;
            case 4:
                // 微博分享按钮
                shareBtnMap.put(4, new ShareBtnInfoBean(getString(R.string.act_share_sina), R.mipmap.icon_microshop_share_sina, 4));
                break;
            case 5:
                // QQ好友分享按钮
                shareBtnMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
                break;
            case 6:
                // 短信分享按钮
                shareBtnMap.put(6, new ShareBtnInfoBean(getString(R.string.act_share_message), R.mipmap.tk_msm_share, 6));
                break;
            case 7:
                // 保存图片
                shareBtnMap.put(7, new ShareBtnInfoBean(getString(R.string.microshop_save_img), R.mipmap.icon_microshop_save_img, 7));
                break;
            case 8:
                // 口令分享按钮
                shareBtnMap.put(8, new ShareBtnInfoBean(getString(R.string.tk_command_share), R.mipmap.tk_pwd_share_new, 8));
                break;
            // Id 9 is not stored as a button; it adds ids 1, 2 and 5 together.
            case 9:
                shareBtnMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
                shareBtnMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
                shareBtnMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
                isAll = true;
                break;
        }
        // The list is rebuilt from the whole map, so it always mirrors the map's contents in id
        // order.
        if (!shareBtnMap.isEmpty()) {
            shareBtnList.clear();
            Iterator<Integer> keyIt = shareBtnMap.keySet().iterator();
            while (keyIt.hasNext()) {
                shareBtnList.add(shareBtnMap.get(keyIt.next()));
            }
            if (!isAll) {
                updateShareLayout();
            }
        }
    }

    private void removeShareButton(int shareId) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareId)}, this, changeQuickRedirect, false, 21147, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With an empty map nothing is removed and the layout is not refreshed. Removing an id
        // that is absent still rebuilds and refreshes.
        if (!shareBtnMap.isEmpty()) {

            shareBtnList.clear();

            shareBtnMap.remove(shareId);

            Iterator<Integer> keyIt = shareBtnMap.keySet().iterator();

            while (keyIt.hasNext()) {
                shareBtnList.add(shareBtnMap.get(keyIt.next()));
            }
            updateShareLayout();
        }
    }

    private boolean hasShareButton(int shareId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(shareId)}, this, changeQuickRedirect, false, 21148, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when the id is currently a key in shareBtnMap.
        if (!shareBtnMap.isEmpty()) {
            return shareBtnMap.containsKey(shareId);
        }
        return false;
    }

    private void setShareContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // less is true only with a valid coupon whose after-coupon price differs from the group
        // price. For example, group "99.90" with discountPrice "89.90" gives less = true. The
        // first price line then shows 99.90 in the pg_s_price format, and a second line adds 89.90
        // in the s_price format. Without a coupon, the first line shows the commodity price and a
        // second line shows the formatted group price.
        boolean less = false;
        if (isPgCouponValid()) {
            less = CommonUtil.parseDoubleSafe(pgShareBean.getPgCommodityPrice()) != CommonUtil.parseDoubleSafe(discountPrice);
        }
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            sb.append(pgShareBean.getCommodityName());
        }
        String price = null;
        if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())) {
            price = pgShareBean.getCommodityPrice();
            if (less && !TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
                price = pgShareBean.getPgCommodityPrice();
            }
            sb.append("\n");
            sb.append(String.format(less ? getResources().getString(R.string.commodity_create_content_pg_s_price) : getResources().getString(R.string.pg_commodity_create_content_price),
                    price));
        }
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            if (less) {
                // With less set, price already holds the group price, so this only repeats the
                // check against the discount before adding the coupon line.
                if (CommonUtil.parseDoubleSafe(price) != CommonUtil.parseDoubleSafe(discountPrice)) {
                    sb.append("\n");
                    sb.append(String.format(getResources().getString(R.string.commodity_create_content_s_price),
                            discountPrice));
                }
            }
            else {
                sb.append("\n");
                sb.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price),
                        PercentUtils.formatPrice(pgShareBean.getPgCommodityPrice())));
            }
        }
        // The text always ends with a newline, so text appended later (the link in copyShareText,
        // the command in copyCommand) starts on its own line.
        sb.append("\n");
        contentEdit.setText(sb);
        // Both edit boxes get the same text and a watcher of their own. This method runs once from
        // initPageData, so the watchers are added once.
        contentEdit.addTextChangedListener(new ShareTextWatcher());
        contentEditNew.setText(sb);
        contentEditNew.addTextChangedListener(new ShareTextWatcher());
    }

    private void requestShortLink(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21150, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareLinkRequest shareLinkRequest = new ShareLinkRequest(url);
        // Id 8579 is how onNetResult recognises this request's reply.
        shareLinkRequest.setId(8579);
        executeNetTask(shareLinkRequest);
    }

    private ArrayList<ShareInfoBean> buildImageList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21151, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Returns an empty list when there is no bean, or when getImgList is not a valid JSON
        // array, because the JSONException is caught and nothing is added.
        ArrayList<ShareInfoBean> list = new ArrayList<>();
        if (pgShareBean == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(pgShareBean.getImgList());
            // Always builds four beans, with only the first checked. Indices past the end of the
            // array get optString's fallback and go through ensureHttpPrefix like any other entry.
            for (int i = 0; i < 4; i++) {
                ShareInfoBean bean = new ShareInfoBean();
                if (i == 0) {
                    bean.setChecked(true);
                }
                bean.setImageUrl(CommonUtil.ensureHttpPrefix(array.optString(i)));
                // Copies the link as it is at build time. If the short-link request failed, the
                // link is null here.
                bean.linkUrl = shareLinkUrl;
                list.add(bean);
            }

        } catch (JSONException e) {

        }

        return list;
    }

    private void loadIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() != null && getIntent().getSerializableExtra("pgshare") != null) {
            // Replaces the default bean. couponDetail comes from the same bean, so both describe
            // one commodity.
            pgShareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
            if (pgShareBean != null) {
                // couponDetail must be set before isPgCouponValid, which reads it when newCouponEnabled
                // is true.
                couponDetail = pgShareBean.getCouponInfoBean();
            }
            // The guide flag defaults to false when the extra is absent.
            showShareGuide = getIntent().getBooleanExtra("show_guide", false);
            // Works out discountPrice. With the new coupon model it is the coupon's after-coupon
            // price. Otherwise it is the group price minus the coupon text, as the comment below
            // explains.
            if (isPgCouponValid()) {
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        discountPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
                    }
                }
                else {
                    // The coupon is subtracted only when it is smaller than the group price, so
                    // discountPrice stays positive. Example: "99.90" minus "10" gives "89.90";
                    // BigDecimal keeps the scale. Both strings must be plain decimals, or no
                    // discount is worked out.
                    if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) && CommonUtil.parseDoubleSafe(pgShareBean.getCouponText()) < CommonUtil.parseDoubleSafe(pgShareBean.getPgCommodityPrice())) {
                        try {
                            discountPrice = "" + new BigDecimal(pgShareBean.getPgCommodityPrice()).subtract(new BigDecimal(pgShareBean.getCouponText()));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                // Stored on the bean even when no discount was worked out; setupShareViews reads
                // it back in the old-coupon path.
                pgShareBean.setCouponSpecialPrice(discountPrice);
            }
            // A command URL shows the command text and adds button 8. Without one, the command tip
            // is turned off for good and button 8 is removed.
            if(pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())){
                commandShareText.setVisibility(View.VISIBLE);
                addShareButton(8);
            }else{
                commandShareEnabled = false;
                commandShareText.setVisibility(View.GONE);
                removeShareButton(8);
            }
        }
    }

    /**
     * Maps the three switch flags to a mode for setShareType and a layout for switchShareMode (0
     * small-program, 1 text, 2 picture). For example, small-program on, text off, picture on gives
     * mode 2 and layout 0. Only picture on gives mode 4 and layout 2.
     */
    private int resolveShareMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21153, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int mode;
        if (isSpShareEnabled && isTextShareEnabled && isImageShareEnabled) {
            mode = 0;
            switchShareMode(0);
        }
        else if (!isSpShareEnabled && isTextShareEnabled && isImageShareEnabled) {
            mode = 1;
            switchShareMode(1);
        }
        else if (isSpShareEnabled && !isTextShareEnabled && isImageShareEnabled) {
            mode = 2;
            switchShareMode(0);
        }
        else if (isSpShareEnabled && isTextShareEnabled) {
            mode = 3;
            switchShareMode(0);
        }
        else if (!isSpShareEnabled && !isTextShareEnabled && isImageShareEnabled) {
            mode = 4;
            switchShareMode(2);
        }
        else if (!isSpShareEnabled && isTextShareEnabled) {
            mode = 5;
            switchShareMode(1);
        }
        else if (isSpShareEnabled) {
            mode = 6;
            switchShareMode(0);
        }
        else {
            // With every switch off no layout is chosen, so the three layouts keep their inflated
            // visibility.
            mode = 7;
        }
        return mode;
    }

    private void initSwitches() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String showSpShareSwitch = SwitchManager.getInstance(this).getSwitchValue("pgSpSwitch", "0");
        String showTextShareSwitch = SwitchManager.getInstance(this).getSwitchValue("PinGouShareTextSwitch", "0");
        String showImageShareSwitch = SwitchManager.getInstance(this).getSwitchValue("PinGouShareImageSwitch", "0");
        // Small-program share needs both the remote switch and the bean's own support flag to be
        // "1"; the other two need only their switch. Switch defaults are "0", so a missing switch
        // means disabled.
        isSpShareEnabled = "1".equals(showSpShareSwitch) && "1".equals(pgShareBean.getIsSupportBySp());
        isTextShareEnabled = "1".equals(showTextShareSwitch);
        isImageShareEnabled = "1".equals(showImageShareSwitch);
        // resolveShareMode calls switchShareMode, which already updates isSpShareEnabled and the
        // buttons before setShareType receives the mode.
        setShareType(resolveShareMode());
    }

    private void loadShareInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21155, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        showCommissionRate();
        // fromType 1 uses the target URL as the link and builds the images at once. Any other
        // value waits for the short link, and onNetResult builds the images.
        if (1 == pgShareBean.getFromType()) {
            shareLinkUrl = pgShareBean.getTargetUrl();
            getShareController().bindShareData(CreatePGShareNewActivity.this, pgShareBean, newCouponEnabled, pgShareBean.getTargetUrl());
            initImagesView();
        }
        else {
            requestShortLink(pgShareBean.getTargetUrl());
        }
    }

    private void initImagesView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The list must exist before setupShareViews, which loads its first image into the card.
        shareInfoList = buildImageList();
        setupShareViews(false);
        // The small-program grid is built only when that layout is active now. Switching to it
        // later leaves smallProgramImagesAdapter null.
        if (isSpShareEnabled) {
            initSmallProgramImages();
        }

        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
        imagesAdapter.setRoundMode(true);
        // Both grids use display mode 4 with rounded corners, so the two layouts look the same.
        imagesAdapter.setDisplayMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21186, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Duplicate reports are dropped, so each URL is stored once.
                if (!loadedImageUrls.contains(url)) {
                    loadedImageUrls.add(url);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int flag, View view, ShareInfoBean bean) {
                if (PatchProxy.proxy(new Object[]{new Integer(flag), view, bean}, this,
                        changeQuickRedirect, false, 21188, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The event code is the fixed prefix followed by flag + 1, so each element flag
                // logs its own event.
                StatisticsTools.setClickEvent("30000700" + (flag + 1));
                bindImages(imagesAdapter);
            }
        });
        imagesGrid.setAdapter(imagesAdapter);
    }

    private void initSmallProgramImages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copies the checked state, URL, link and free-shipping flag into new beans, so checks in
        // the small-program grid do not affect imagesAdapter's beans.
        ArrayList<ShareInfoBean> newShareInfoList = new ArrayList<>();
        for (ShareInfoBean bean : shareInfoList) {
            ShareInfoBean newBean = new ShareInfoBean();
            newBean.setChecked(bean.isChecked());
            newBean.setImageUrl(bean.getImageUrl());
            newBean.linkUrl = bean.linkUrl;
            newBean.setBaoyou(bean.getBaoyou());
            newShareInfoList.add(newBean);
        }
        smallProgramImagesAdapter = new ImagesAdapter(this, imageLoader, newShareInfoList);
        smallProgramImagesAdapter.setRoundMode(true);
        smallProgramImagesAdapter.setDisplayMode(4);
        smallProgramImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21189, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!loadedSmallImageUrls.contains(url)) {
                    loadedSmallImageUrls.add(url);
                }
            }
        });
        smallProgramImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int flag, View view, ShareInfoBean bean) {
                if (PatchProxy.proxy(new Object[]{new Integer(flag), view, bean}, this,
                        changeQuickRedirect, false, 21190, new Class[]{Integer.TYPE, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                bindImages(smallProgramImagesAdapter);
            }
        });
        smallProgramImagesGrid.setAdapter(smallProgramImagesAdapter);
        // Called after the common-style setupShareViews from initImagesView, so the small-program
        // card is set up last.
        setupShareViews(true);
    }

    private void switchShareMode(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 21158, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag now follows the shown layout, and getShareView, isImageReady and later tab
        // changes read it.
        isSpShareEnabled = mode == 0;
        if (mode == 0) {
            smallProgramLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        }
        else if (mode == 1) {
            textShareLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }
        else {
            commonShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }
        // The controller is told the layout index (0, 1 or 2), not the mode from resolveShareMode.
        getShareController().setShareType(mode);
        updateShareButtons(mode);
        // The card view is chosen from the flag just set, matching what getShareView returns.
        initPicViews(isSpShareEnabled ? smallProgramPicView : picShareView);
        if (switchButton != null) {
            // The QR toggle shows only in picture mode.
            switchButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateShareButtons(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 21159, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Small-program layout: the WeChat and save-image buttons need both a mini-program code
        // URL and the "pgSpQRSwitch" switch set to "1". The mini-program button is always added,
        // and the SMS and weibo buttons each depend on their own switch.
        if (mode == 0) {
            String cswitch = SwitchManager.getInstance(this).getSwitchValue("pgSpQRSwitch", "0");
            if (TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) || !TextUtils.equals(cswitch, "1")) {
                weixinText.setVisibility(View.GONE);
                weixinGroupText.setVisibility(View.GONE);
                saveImageText.setVisibility(View.GONE);
                removeShareButton(1);
                removeShareButton(2);
                removeShareButton(7);
            }
            else {
                weixinText.setVisibility(View.VISIBLE);
                weixinGroupText.setVisibility(View.VISIBLE);
                saveImageText.setVisibility(View.VISIBLE);
                addShareButton(1);
                addShareButton(2);
                addShareButton(7);
            }
            miniShareText.setVisibility(View.VISIBLE);
            weiboText.setVisibility(View.GONE);
            qqText.setVisibility(View.GONE);
            qqZoneText.setVisibility(View.GONE);
            addShareButton(3);
            String switchValue = SwitchManager.getInstance(this).getSwitchValue("message_switch", "0");
            if (TextUtils.equals("1", switchValue)) {
                addShareButton(6);
            }

            String weiboSwitchValue = SwitchManager.getInstance(this).getSwitchValue("weibo_switch", "0");
            if (TextUtils.equals("1", weiboSwitchValue)) {
                addShareButton(4);
            }
            // A statistics event is sent only when the command button is present. For origin "1"
            // (after convertOrigin) or raw "5", it carries at most the last eight characters of
            // the supplier code. For example, "0070012345" becomes "70012345", while a code of
            // eight or fewer characters is sent whole.
            if (hasShareButton(8)) {
                String discountValue = "";
                if (("1".equals(PgUtils.convertOrigin(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        discountValue = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    }
                    else {
                        discountValue = pgShareBean.getSupplierCode();
                    }
                }
                CommodityDetail tagCelue = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("5").build();
                if (!TextUtils.isEmpty(discountValue)) {
                    tagCelue.setCouponPrice(discountValue);
                }
                StatisticsUtil.trackBeanEvent(tagCelue, false);
            }
        }
        else if (mode == 1) {

            // Text layout shows only the WeChat friends and QQ entries of the old button row.
            weixinGroupText.setVisibility(View.GONE);
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImageText.setVisibility(View.GONE);
            miniShareText.setVisibility(View.GONE);
            if (hasShareButton(8)) {
                String discountValue = "";
                if (("1".equals(PgUtils.convertOrigin(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        discountValue = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    }
                    else {
                        discountValue = pgShareBean.getSupplierCode();
                    }
                }
                CommodityDetail tagCelue = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("5").build();
                if (!TextUtils.isEmpty(discountValue)) {
                    tagCelue.setCouponPrice(discountValue);
                }
                StatisticsUtil.trackBeanEvent(tagCelue, false);
            }
        }
        else {
            // The switch defaults to "1", so the moments entry is hidden only when the switch is
            // explicitly "0".
            String switchValue = SwitchManager.getInstance(this).getSwitchValue("isShowWxCircle", "1");
            if (TextUtils.equals(switchValue, "0")) {
                weixinGroupText.setVisibility(View.GONE);
            }
            else {
                weixinGroupText.setVisibility(View.VISIBLE);
            }
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImageText.setVisibility(View.VISIBLE);
            miniShareText.setVisibility(View.GONE);
            if (hasShareButton(8)) {
                String discountValue = "";
                if (("1".equals(PgUtils.convertOrigin(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        discountValue = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    }
                    else {
                        discountValue = pgShareBean.getSupplierCode();
                    }
                }
                CommodityDetail tagCelue = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("6").build();
                if (!TextUtils.isEmpty(discountValue)) {
                    tagCelue.setCouponPrice(discountValue);
                }
                StatisticsUtil.trackBeanEvent(tagCelue, false);
            }
        }
    }

    /**
     * @description 显示佣金比例
     */
    private void showCommissionRate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both the commission and the commission price must be non-empty. They fill the format as
        // price first, then rate; otherwise the rate views keep their inflated state.
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommission()) && !TextUtils.isEmpty(pgShareBean.getCommissionPrice())) {
            String rate = pgShareBean.getCommission();
            String price = pgShareBean.getCommissionPrice();
            String text = String.format(getResources().getString(R.string.act_activity_create_share_rate_new), price, rate);
            rateText.setText(text);
            rateImage.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public ShareInfoBean getShareInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21161, new Class[0], ShareInfoBean.class);
        if (result.isSupported) {
            return (ShareInfoBean) result.result;
        }
        // Before the grid exists, or while nothing is selected, the cached bean is returned; this
        // is null until a selection has been seen.
        if (imagesAdapter == null) {
            return lastShareInfo;
        }
        if (imagesAdapter.getSelectedItem() == null) {
            return lastShareInfo;
        }
        lastShareInfo = imagesAdapter.getSelectedItem();
        // The link is refreshed on every call, so a short link that arrives after the selection
        // still reaches the controller.
        lastShareInfo.linkUrl = shareLinkUrl;
        return lastShareInfo;
    }

    @Override
    public List<ShareInfoBean> getShareInfoList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21162, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Null until initImagesView has built the common grid.
        if (imagesAdapter == null) {
            return null;
        }
        return imagesAdapter.getCheckedItems();
    }

    @Override
    public String getFirstImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21163, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses the common list's first bean even in small-program mode; the result is "" when the
        // list is empty.
        if (!shareInfoList.isEmpty()) {
            return shareInfoList.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public void copyShareText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text edit box while the text layout is showing, otherwise the small-program
        // edit box. In text mode, the link is appended
        // through the share_editecontex format. The result is kept for getShareText.
        shareText = (textShareLayout.getVisibility() == View.VISIBLE ? contentEdit : contentEditNew).getText().toString();
        // The condition is the text-share switch from initSwitches, not the visible layout, so the
        // link is appended in any mode whenever that switch is on.
        if (isTextShareEnabled) {
            shareText += (getResources().getString(R.string.share_editecontex, shareLinkUrl));
        }
        // Without a clipboard service the text is still kept in shareText.
        if (cmb != null) {
            cmb.setText(shareText);
        }

    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return mainScroll;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21165, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21166, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21167, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CommodityDetail tagCelue;
        switch (v.getId()) {
            case R.id.tv_clipboard_promotion:
            case R.id.tv_clipboard_promotion_new:
                StatisticsTools.setClickEvent("300004006");
                String discountValue = "";
                // Computes the same trailing eight characters of the supplier code used in
                // updateShareButtons, for the click event.
                if (("1".equals(PgUtils.convertOrigin(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        discountValue = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    }
                    else {
                        discountValue = pgShareBean.getSupplierCode();
                    }
                }
                tagCelue = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("fzwa").setPriceTypeCode(pgShareBean.getCommodityCode()).setCommodityPrice(pgShareBean.getSupplierCode()).build();
                if (!TextUtils.isEmpty(discountValue)) {
                    tagCelue.setCouponPrice(discountValue);
                }
                StatisticsUtil.trackBeanClick(tagCelue);
                // The text is copied before the toast, so the toast appears only after the
                // clipboard is set.
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));
                break;
            case R.id.tv_activity_share_rule:
            case R.id.rl_create_share1:
                StatisticsTools.setClickEvent("300002001");
                String confirmText = getString(R.string.commodity_iknow);
                getString(R.string.app_cancel);
                // Shows a dialog with only a confirm button; ruleDialogClickListener records the
                // confirm click.
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content),
                        null, null, confirmText, ruleDialogClickListener);
                break;
            case R.id.iv_qrcode_tip:
                showBarcodeTip();
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21168, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the result first, and the loading view is hidden before any early
        // return below.
        super.onNetResult(task, result);
        hideLoadingView();
        if (task == null || result == null) {
            return;
        }
        // Only the short-link request from requestShortLink carries this id.
        if (task.getId() == 8579) {
            if (result.isSuccess()) {
                // Only a String payload is taken as the short link. Any other payload ends
                // handling here, before the image grid is built.
                if (result.getData() == null || !(result.getData() instanceof String)) {
                    return;
                }
                shareLinkUrl = (String) result.getData();
                getShareController().bindShareData(CreatePGShareNewActivity.this, pgShareBean, newCouponEnabled, shareLinkUrl);
            }
            else {
                // On failure shareLinkUrl stays unset and bindShareData is not called, but the
                // images are still built below.
                ErrorReporter.report(CreatePGShareNewActivity.class, task.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
            }
            // Runs after both success and failure, so the grids and card appear either way, with a
            // null link after a failure.
            initImagesView();
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21169, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem itemView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 21170, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(itemView);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem itemView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 21171, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(itemView);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onTabClick(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21172, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Tab positions map directly to switchShareMode layouts: 0 small-program, 1 text, 2
        // picture.
        switch (position) {
            case 0:
                StatisticsTools.setClickEvent("300010002");
                switchShareMode(0);
                break;
            case 1:
                switchShareMode(1);
                break;
            case 2:
                StatisticsTools.setClickEvent("300010001");
                switchShareMode(2);
                break;
        }
        // Once the command tip is off (no command URL, or already copied), each tab change hides
        // it again.
        if(!commandShareEnabled){
            commandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 接收选中图片返回事件
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21173, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only requestCode 101 with RESULT_OK is handled, and only when the extra holds a
        // checked-image list.
        if (requestCode == 101 && Activity.RESULT_OK == resultCode) {
            if (data != null && data.getSerializableExtra("intent_extra_checked_img") != null) {
                ArrayList<IImgPagerUri> checkList = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");

                // Everything is unchecked first, so the returned list becomes the full checked
                // set.
                for (IImgPagerUri imgPagerUri : shareInfoList) {
                    imgPagerUri.setChecked(false);
                }

                for (IImgPagerUri checkItem : checkList) {

                    for (IImgPagerUri itemPagerUri : shareInfoList) {

                        // Matches by image URL. Beans in shareInfoList that share a URL all become
                        // checked.
                        if (checkItem.getImgUrl().equals(itemPagerUri.getImgUrl())) {
                            itemPagerUri.setChecked(true);
                        }
                    }
                }

                // The adapter's checked list is refreshed before the count, so the count reflects
                // the new checks. Only the common grid is updated here.
                imagesAdapter.refreshCheckedItems();

                imagesAdapter.notifyDataSetChanged();
                // The count fills the already_check_pic pattern through MessageFormat.
                String checkPicStr = MessageFormat.format(getResources().getString(R.string.already_check_pic), imagesAdapter.getCheckedItems().size());
                checkedCountText.setText(checkPicStr);
            }
        }
    }

    @Override
    public Object getShareLinkBean() {
        return pgShareBean;
    }

    @Override
    public boolean isImageReady() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21174, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (isSpShareEnabled) {

            // In small-program mode, the mini-program code, or the link QR drawn in its place,
            // must be on the card before sharing can go ahead.
            if (loadedQrUrls.size() == 0) {
                return false;
            }

            // With no small-program adapter, or no checked list, only the QR check above applies.
            if ((smallProgramImagesAdapter == null) || (smallProgramImagesAdapter.getCheckedItems() == null)) {
                return true;
            }

            // Every checked image must have been reported by the small-program grid's
            // onImageComplete; one missing URL makes the result false.
            for (ShareInfoBean bean : smallProgramImagesAdapter.getCheckedItems()) {
                if (!loadedSmallImageUrls.contains(bean.getImageUrl())) {
                    return false;
                }
            }

            return true;
        }
        else {

            // The common grid follows the same rule, with no QR requirement: no adapter or checked
            // list means ready.
            if ((imagesAdapter == null) || (imagesAdapter.getCheckedItems() == null)) {
                return true;
            }

            for (ShareInfoBean bean : imagesAdapter.getCheckedItems()) {
                if (!loadedImageUrls.contains(bean.getImageUrl())) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public String getShareTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21175, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The title uses the group price when present, else the commodity price. For example,
        // group price "99", origin "1" and free shipping "1" give "【" + wx_mini_share_yuan(99) +
        // the self-run tag + the free-shipping tag + "】" + the name.
        StringBuffer sb = new StringBuffer();
        sb.append("【");
        // 组装小部件分享语显示
        String baseCharger;
        if(!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())){
            baseCharger = getResources().getString(R.string.wx_mini_share_yuan, pgShareBean.getPgCommodityPrice());
        }else{
            baseCharger = getResources().getString(R.string.wx_mini_share_yuan, pgShareBean.getCommodityPrice());
        }
        sb.append(baseCharger);
        // Origins "1", "7" and "8" share one tag. Here the raw origin is compared, without
        // convertOrigin.
        if ("1".equals(pgShareBean.getOrigin()) || "7".equals(pgShareBean.getOrigin())
                || "8".equals(pgShareBean.getOrigin())) {
            sb.append(getResources().getString(R.string.act_search_ziyin));
        }
        else if ("9".equals(pgShareBean.getOrigin())) {
            sb.append(getResources().getString(R.string.commodity_oversea_ziyin));
        }
        else if ("5".equals(pgShareBean.getOrigin())) {
            sb.append(getResources().getString(R.string.commodity_oversea));
        }
        else if ("14".equals(pgShareBean.getOrigin())) {
            sb.append(getResources().getString(R.string.pricetype_laox));
        }
        else if ("15".equals(pgShareBean.getOrigin())) {
            sb.append(getResources().getString(R.string.pricetype_supishi));
        }
        else {
            sb.append("");
        }
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            sb.append(getResources().getString(R.string.commodity_baoyou));
        }
        else {
            sb.append("");
        }
        sb.append("】").append(pgShareBean.getCommodityName());
        return sb.toString();
    }

    @Override
    public View getShareView() {
        // The card view follows the current layout, matching the view passed to initPicViews in
        // switchShareMode.
        return isSpShareEnabled ? smallProgramPicView : picShareView;
    }

    @Override
    public void copyCommand() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The tip is turned off and hidden before the command is checked, so it goes away even
        // when there is nothing to copy.
        commandShareEnabled = false;
        commandLayout.setVisibility(View.GONE);
        if(pgShareBean == null || TextUtils.isEmpty(pgShareBean.getCommandUrl())){
            Log.i(TAG,"commandUrl is null");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // Copies the small-program edit box text, which ends with a newline from
            // setShareContent, followed by the command URL.
            cmb.setText(contentEditNew.getText().toString() + pgShareBean.getCommandUrl());
            Toast.makeText(this, getResources().getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The clipboard is cleared after super.onDestroy, so copied share text does not outlive
        // the screen.
        ClipboardHelper mClipboardHelper = new ClipboardHelper(this);
        mClipboardHelper.clearClipboard();
        // getShareController creates a controller if none exists, so this call is made even when
        // setup ended early.
        getShareController().recycleBitmap();
        if (imageLoader != null) {
            // Destroyed last and set to null, after the controller has released its bitmaps.
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * Watches both share-text edit boxes. Only beforeTextChanged acts, and it records a click
     * event for every edit, each keystroke included.
     */
    class ShareTextWatcher implements TextWatcher {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final int limit = 10;

        @Override
        public void beforeTextChanged(CharSequence chars, int start, int count, int after) {
            if (PatchProxy.proxy(new Object[]{chars, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 21192, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence chars, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 设置截图展示区数据
     */
    private void setupShareViews(boolean isNewStyle) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNewStyle ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 21178, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Picks the card view for the chosen style before filling the shared card fields below.
        initPicViews(isNewStyle ? smallProgramPicView : picShareView);
        // 设置图片
        if (!shareInfoList.isEmpty()) {
            // The card shows the first image of the common list, whether or not it is checked.
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), productImage);
        }
        if (pgShareBean == null) {
            return;
        }

        // In the new style, a non-blank mini-program code URL is loaded into the card. On failure
        // the link QR is drawn and the link is recorded in its place, so isImageReady can still
        // pass.
        if (isNewStyle && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl().trim())) {
            final String qrUrl = pgShareBean.getWxQrcodeUrl().trim();
            Meteor.with(this).loadImage(qrUrl, qrCodeImage, R.drawable.default_background_small, new LoadListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View v, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{v, imageInfo}, this, changeQuickRedirect, false, 21191, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imageInfo != null && imageInfo.isLoadSuccess()) {
                        loadedQrUrls.add(qrUrl);
                    }
                    else {
                        Bitmap qrCodeBitmap = createQrBitmap(shareLinkUrl);
                        qrCodeImage.setImageBitmap(qrCodeBitmap);
                        loadedQrUrls.add(shareLinkUrl);
                    }
                }
            });
        }
        else {
            // Draws the link QR at once; this also happens when the link is still null.
            Bitmap qrCodeBitmap = createQrBitmap(shareLinkUrl);
            qrCodeImage.setImageBitmap(qrCodeBitmap);
            // The link QR is drawn at once, so in the new style the card's code is ready.
            if (isNewStyle) {
                loadedQrUrls.add(shareLinkUrl);
            }
        }
        // The name with its tags is rendered at 0.7 scale by createPgShareTags; an empty name
        // hides the view.
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(PriceSpanUtils.createPgShareTags(context, pgShareBean, 0.7f));
        }
        else {
            nameText.setVisibility(View.GONE);
        }
        // With a group price, priceText shows it and specialPriceText shows the commodity price as
        // the crossed-out original. Without one, only the commodity price shows.
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            CommonUtil.setPriceTypeface(this, priceText);
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(PriceSpanUtils.createAmountPrice(this, pgShareBean.getPgCommodityPrice(), R.dimen.android_public_textsize_12sp));
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(getResources().getString(R.string.price_pg));
            specialPriceText.setVisibility(View.VISIBLE);
            CommonUtil.setPriceTypeface(this, specialPriceText);
            // The original is struck through only when it is higher. For example, commodity "129"
            // against group "99" shows 129 crossed out, while an equal or lower original leaves
            // the field empty.
            if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice()) && ((TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) || Float.parseFloat(pgShareBean.getCommodityPrice()) > Float.parseFloat(pgShareBean.getPgCommodityPrice())))) {
                //加删除线
                specialPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                specialPriceText.setText(getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
            }
            else {
                specialPriceText.setText("");
            }
        }
        else {
            specialPriceText.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
            specialPriceLabel.setVisibility(View.GONE);
            priceText.setText(PriceSpanUtils.createAmountPrice(this, pgShareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }
        // The origin picks the commodity type icon. Origin "1" is compared after convertOrigin,
        // and the other origins by raw value.
        if ("1".equals(PgUtils.convertOrigin(pgShareBean.getOrigin()))) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
        }
        else if ("9".equals(pgShareBean.getOrigin())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
            // Only origin "9" touches the international marks, and only the switch value "1" shows
            // them on both cards.
            if (TextUtils.equals("1", internationalSignSwitch)) {
                smallProgramInternational.setVisibility(View.VISIBLE);
                internationalView.setVisibility(View.VISIBLE);
            }
            else {
                smallProgramInternational.setVisibility(View.GONE);
                internationalView.setVisibility(View.GONE);
            }
        }
        else if ("5".equals(pgShareBean.getOrigin())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
        }
        else if ("14".equals(pgShareBean.getOrigin())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
        }
        else if ("15".equals(pgShareBean.getOrigin())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
        }
        else {
            commodityTypeImage.setVisibility(View.GONE);
        }
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            freeShipImage.setVisibility(View.VISIBLE);
        }
        else {
            freeShipImage.setVisibility(View.GONE);
        }

        commodityTypeImage.setVisibility(View.GONE);
        freeShipImage.setVisibility(View.GONE);

        newCouponLayout.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        lineView.setVisibility(View.GONE);

        // The coupon block shows for a valid coupon or for bonus rules; the ticket and activity
        // rows inside it follow those two conditions on their own.
        if (isPgCouponValid() || (couponDetail != null && couponDetail.getBonusRules() != null)) {
            couponLayout.setVisibility(View.VISIBLE);
        }
        else {
            couponLayout.setVisibility(View.GONE);
        }
        if (isPgCouponValid()) {
            ticketLayout.setVisibility(View.VISIBLE);
            if (newCouponEnabled) {
                if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                    ticketPriceText.setText(couponDetail.getCouponDetail().getDisplayText());
                }
            }
            else {
                // In the old model the ticket text is the coupon amount with the "元券" suffix
                // appended.
                ticketPriceText.setText(pgShareBean.getCouponText() + "元券");
            }
        }
        else {
            ticketLayout.setVisibility(View.GONE);
        }
        if (couponDetail != null && couponDetail.getBonusRules() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        }
        else {
            activityText.setVisibility(View.GONE);
        }
        // The price shown after the coupon comes from couponDetail in the new model. In the old
        // model it is the stored special price, used only when the coupon is below the group
        // price; otherwise it is left empty.
        String couponPrice = "";
        if (isPgCouponValid()) {
            if (newCouponEnabled) {
                if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                    couponPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
                }

            }
            else {
                // Without couponDetail, the coupon price is the one stored by loadIntentData, used
                // only when the coupon is smaller than the group price.
                if (CommonUtil.parseDoubleSafe(pgShareBean.getCouponText()) < CommonUtil.parseDoubleSafe(pgShareBean.getPgCommodityPrice())) {
                    couponPrice = pgShareBean.getCouponSpecialPrice();
                }
            }
            // Called only for a valid coupon; couponPrice may still be empty when no price could
            // be derived.
            showPriceInfo(couponPrice, pgShareBean.getPgCommodityPrice());
        }
    }

    /**
     * Reads couponDetail when newCouponEnabled is true, so callers must run after loadIntentData
     * has set it.
     */
    private boolean isPgCouponValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21179, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With couponDetail, a coupon counts only when its type is "1" or "2" and its special price
        // parses above zero; "0.00" does not count. Without couponDetail, the bean's couponShowType
        // must be "1" or "2".
        if (newCouponEnabled) {
            if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                if (!TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") && !TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice())) {
                    return false;
                }
                return !(CommonUtil.parseDoubleSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0.00);

            }
            return false;
        }
        else {
            if (pgShareBean == null) {
                return false;
            }
            return (TextUtils.equals(pgShareBean.getCouponShowType(), "1") || TextUtils.equals(pgShareBean.getCouponShowType(), "2"));
        }
    }

    /**
     * Returns the command URL, or null when the bean has none.
     */
    public String getCommandUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21180, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
            return pgShareBean.getCommandUrl();
        }
        return null;
    }

    @Override
    public boolean needShareImage() {
        // Always true.
        return true;
    }

}
