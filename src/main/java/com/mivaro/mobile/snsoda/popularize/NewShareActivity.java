/*
 * Builds the screen that creates a promotion share for one commodity. It reads on/off switches and
 * the commodity passed in by the launching Intent, fills a ProductDetailBean, writes an editable
 * promotion text, and shows one of three layouts: mini-program, text only, or picture with QR
 * code. Request 8584 loads the commission rate. Request 8707 loads the short link and sun-code URL
 * and then starts 8585, whose result builds the picture list, binds the share card and creates the
 * grid adapters. The flags smallProgramMode, posterMode and picGridMode are read by getShareView,
 * getShareInfo and isImageReady, so they must be set before showShareMode runs.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.common.ResourceImageGetter;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareCommodityPicController;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.share.CommissionRateRequest;
import com.mivaro.mobile.snsoda.popularize.share.PromoteLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.popularize.utils.SoftKeyBoardListener;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChangeShopReasonBean;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditProdRecMessageTask;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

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
 * 创建分享页面
 */
public class NewShareActivity extends NewShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener,
        ShareContollerI {

    //分享图片加载入口
    private LinearLayout commonShareLayout;
    /**
     * Stays empty until request 8584 succeeds; showCommissionRate then fills it with an HTML span
     * that holds a rate and an amount.
     */
    private TextView rateText;
    /**
     * Holds the promotion text written by buildShareText. ContentLengthWatcher caps it at
     * maxTextLength, and copyShareText reads it when the copy button is pressed.
     */
    private EditText contentEdit;
    /**
     * Its clicks go to the tv_clipboard_promotion branch of onClick, which copies the text or
     * closes the page when no share link has loaded yet.
     */
    private Button copyButton;
    /**
     * 带贴上码布局
     */
    private View commodityPicView;
    /**
     * 主滚动布局
     */
    public RelativeLayout scrollLayout;

    /**
     * 标签栏Controller
     */
    private ShareCommodityPicController tabController;
    private LinearLayout smallProgramLayout;//小程序太阳码截图区域
    /**
     * Visible only in share mode 1 (text only); showShareMode hides it in the other two modes.
     */
    private LinearLayout textLayout;

    /**
     * Recommendation reason. When the soft keyboard hides, its trimmed text is saved with request
     * 8706. bindShareViews and the 8706 result copy it into recommendReasonView on the share card.
     */
    private EditText reasonEdit;
    /**
     * The seven share buttons below are shown or hidden per share mode by updateShareButtons; none
     * of them gets a click listener in this class.
     */
    private TextView shareWeixinGroupText;
    private TextView shareWeixinText;
    private TextView shareWeiboText;
    private TextView shareQqText;
    private TextView shareQzoneText;
    private TextView saveImgText;
    private TextView shareMiniText;
    /**
     * International badge on the normal share card. bindShareViews shows it only for commodity
     * type or mark "3" when the switch value read in onCreate is "1".
     */
    private View intlView;

    /**
     * Mini-program copy of intlView; it is always toggled together with intlView.
     */
    private View smallProgramIntlView;

    /**
     * Grid of the normal picture layout. Its adapter is set in onShareLinkLoaded, so it stays
     * empty until request 8585 succeeds.
     */
    private GridView picGrid;

    /**
     * Grid of the mini-program layout. It gets an adapter only when miniShareVisible is still true
     * after the share link loads.
     */
    private GridView smallProgramPicGrid;

    private TextView smallProgramPicCountText;

    private View smallProgramCommodityPicView;//小程序分享商品图布局

    /**
     * Updated in onActivityResult with the number of checked pictures after the picture browser
     * returns.
     */
    TextView picCountText;//选择的图片数量
    /**
     * Last picture that getShareInfo returned. It is handed back again when the adapter has no
     * selection, and it is null until a selection is first read.
     */
    private ShareInfoBean lastShareInfo;
    protected LinearLayout reasonsLayout;

    /**
     * Set only by copyShareText, so getShareText returns null until the text has been copied at
     * least once.
     */
    String copyText; // 复制文案内容
    private ProductDetailBean productDetail = new ProductDetailBean(); // 商品详情对象
    /**
     * ContentLengthWatcher uses this as the cut-off. For example, pasting that brings the text to
     * 230 characters trims it back to the first 200.
     */
    private int maxTextLength = 200; // 文案输入最大长度
    /**
     * Starts empty. onShareLinkLoaded replaces it with the list from buildShareInfoList, which
     * holds at most four pictures.
     */
    private ArrayList<ShareInfoBean> shareInfoList = new ArrayList<>(); // 分享图片集合
    /**
     * URLs that imagesAdapter reports as fully loaded. Duplicates are skipped. isImageReady
     * requires every checked picture's URL to be in here.
     */
    private List<String> checkedUrls = new ArrayList<>();
    /**
     * Stays null until request 8585 succeeds. Copying text, the share title's free-shipping tag
     * and the tab title all check it first.
     */
    private CreateShareLinkBean createShareLinkBean;
    private int createFromType;
    /**
     * Replaced by the "picList" Intent extra in both read paths; buildShareInfoList turns its
     * first four entries into share pictures.
     */
    private List<String> picUrls = new ArrayList<>();
    /**
     * Search keyword passed unchanged to request 8585; defaults to "" when the Intent has no
     * "unencodeSearchKey" extra.
     */
    private String unencodedSearchKey; // 搜索关键字
    private ImageLoader imageLoader; // 图片加载器
    /**
     * Comes from the "shop_info" Intent extra and may be null; bindShareViews fills the shop name,
     * description and icon only when it is present.
     */
    private ShopInfoBean shopInfo;
    /**
     * List position of the commodity. It is read (default -1) only in the readCommodityFromBean
     * path and is sent back in the 886886 event after the reason is saved.
     */
    private int position;

    /**
     * At most one of the three mode flags is true at a time. loadSwitchesAndSetup sets them from
     * the switch result, and onTabClick resets them. All stay false when computeShareMode returns
     * 7.
     */
    private boolean smallProgramMode = false;//true	小程序
    private boolean posterMode = false;//是否文案分享模式
    private boolean picGridMode = false;//是否原图分享模式
    private String suningInternationalSign;

    /**
     * 已加载成功的太阳码地址
     */
    private List<String> finishedImageUrls = new ArrayList<>();
    /**
     * Adapter for the normal grid, created in onShareLinkLoaded. Before that it is null, so
     * getShareInfo falls back to lastShareInfo.
     */
    private ImagesAdapter imagesAdapter;
    /**
     * Adapter for the mini-program grid, created only by setupSmallProgramImages. It holds copies
     * of the picture beans, so its checks do not change imagesAdapter.
     */
    private ImagesAdapter smallProgramAdapter;
    /**
     * Set to shortShopUrl when request 8707 returns and again on each tab click.
     * buildShareInfoList and getShareInfo copy it into the picture beans.
     */
    public String linkUrl;//链接地址
    /**
     * Filled from the 8585 result; here it is only tested for emptiness, to report a missing sun
     * code.
     */
    private String spQRCode;//太阳码
    /**
     * Defaults to "" in the Intent-extras path when the extra is absent. It stays null in the
     * readCommodityFromBean path, which does not read it.
     */
    private String activityId;//招商系统活动ID
    private String activityType;//招商系统活动类型
    private String commodityTypeExtra;//商品类型
    /**
     * -1 means not a limit sale. Any other value, or price type "6", sends buildShareText and
     * bindShareViews to their limit-sale output.
     */
    private int limitSaleFlag = -1;//是否限时抢购商品
    /**
     * 0 means not known. The limit-sale time line is written only when both the start and end
     * times are non-zero.
     */
    private long limitSaleStartTime;//限时抢购开始时间
    private long limitSaleEndTime;//限时抢购结束时间
    /**
     * Comes from request 8707. It is used as linkUrl, as the text for the QR code made locally,
     * and is added to copied text when text sharing is on.
     */
    private String shortShopUrl;//短链接
    private List<String> smallProgramCheckedUrlsList = new ArrayList<>();//保存小程序分享图片选择状况
    /**
     * Comes from request 8707. In mini mode, updateShareButtons shows the save and chat buttons
     * only when this is non-empty, and bindShareViews loads it as the QR image.
     */
    private String weChatSunCodeUrl;//微信小程序二维码
    /**
     * Built in the 8707 handler from the shop URL's query part. It is stored on the 8585 bean as
     * its mini-program page path.
     */
    private String webViewPath;//网页path
    /**
     * Passed from the Intent to request 8585 by requestShareLink.
     */
    private String dataFlowId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_share, true);
        setTabClickListener(this);
        // The loader has to exist before initViews. initViews reaches getTabController through
        // loadSwitchesAndSetup and showShareMode, and the controller is built once with whatever
        // imageLoader holds at that moment.
        imageLoader = new ImageLoader(this);
        initViews();
        // Read after initViews has run. The value is used only by bindShareViews, which is reached
        // only from the share-link result path, so it is set before it is needed.
        if (suningInternationalSign == null) {
            suningInternationalSign = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // selectedPosition is static, so it is shared by every ImagesAdapter. It is reset here so
        // that a new share page does not start from a selection left by an earlier one.
        ImagesAdapter.selectedPosition = 0;
        reasonEdit = findViewById(R.id.et_edit_reason);
        // Returned by getRootLayout, so the share code works inside this scroll layout.
        scrollLayout = findViewById(R.id.sv_main);//创建分享商品图片部分
        reasonsLayout = findViewById(R.id.ll_editorial_reasons);//编辑原因部分
        rateText = findViewById(R.id.tv_activity_create_share_rate);//佣金比例部分
        TextView ruleView = findViewById(R.id.tv_activity_share_rule);//分享规则部分
        RelativeLayout shareLayout = findViewById(R.id.rl_share);//分享图标部分
        shareWeixinGroupText = shareLayout.findViewById(R.id.tv_activity_share_weixin_group);//分享微信群
        shareWeixinText = shareLayout.findViewById(R.id.tv_activity_share_weixin);//分享微信
        shareWeiboText = shareLayout.findViewById(R.id.tv_activity_share_weibo);//分享微博
        shareQqText = shareLayout.findViewById(R.id.tv_activity_share_qq);//分享QQ
        shareQzoneText = shareLayout.findViewById(R.id.tv_activity_share_qqzone);//分享qq空间
        saveImgText = shareLayout.findViewById(R.id.tv_activity_save_img);//图片保存分享
        shareMiniText = shareLayout.findViewById(R.id.tv_activity_share_mini);//小程序分享
        textLayout = findViewById(R.id.layout_create_share_text);
        contentEdit = findViewById(R.id.edt_content);
        copyButton = findViewById(R.id.tv_clipboard_promotion);
        commonShareLayout = findViewById(R.id.rv_common_share_layout);//图片、二维码分享部分
        // These lookups run on commonShareLayout and not on the activity, because the mini-program
        // layout reuses the ids gv_images, txt_already_check_pic_num, share_comodity_pic and
        // sn_international. An activity-level findViewById would return only the first match.
        picGrid = commonShareLayout.findViewById(R.id.gv_images);//图片分享
        picCountText = commonShareLayout.findViewById(R.id.txt_already_check_pic_num);//选择图片数量
        commodityPicView = commonShareLayout.findViewById(R.id.share_comodity_pic);
        intlView = commonShareLayout.findViewById(R.id.sn_international);
        View picView = commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // Scales the card preview to 85% in both directions. The X pivot is half the view's own
        // width and the Y pivot is absolute 0, so the top edge stays put and the card shrinks
        // toward its horizontal centre. A zero duration with setFillAfter(true) makes the shrink
        // take effect at once and stay.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0.0f);
        scaleAnimation.setDuration(0L);
        scaleAnimation.setFillAfter(true);
        picView.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        // Starts checked; showShareMode makes it visible only in share mode 2.
        switchButton = commonShareLayout.findViewById(R.id.create_share_barcode_switch);//二维码是否显示
        switchButton.setChecked(true);
        shareImageView = commonShareLayout.findViewById(R.id.iv_qrcode_tip);//二维码提示标签

        smallProgramLayout = findViewById(R.id.small_program_share_layout);
        // Looked up inside smallProgramLayout for the same reason as the common layout: both
        // layouts use the same child ids.
        smallProgramPicGrid = smallProgramLayout.findViewById(R.id.gv_images);
        smallProgramPicCountText = smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramCommodityPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        smallProgramIntlView = smallProgramLayout.findViewById(R.id.sn_international);
        View smallProgramPicView = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        // Same instant 85% top-anchored shrink as the normal card, applied to the mini-program
        // preview.
        ScaleAnimation sp_scaleAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0.0f);
        sp_scaleAnimation.setDuration(0L);
        sp_scaleAnimation.setFillAfter(true);
        smallProgramPicView.setAnimation(sp_scaleAnimation);
        sp_scaleAnimation.startNow();
        // The mini-program layout has no QR on/off switch, so its switch row is hidden, and the
        // grid gets an 8dp bottom margin in its place.
        View sprQrView = smallProgramLayout.findViewById(R.id.layout_qrcode_switch);
        sprQrView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallProgramPicGrid.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramPicGrid.setLayoutParams(params);
        // Both the rule text and rl_create_share1 open the same rule dialog in onClick; reasonEdit
        // clicks only log statistics.
        ruleView.setOnClickListener(this);
        reasonEdit.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        bindCouponSwitch();
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs last so that every view above is bound. It calls showShareMode and may write into
        // reasonEdit and recommendReasonView.
        loadSwitchesAndSetup();
    }

    /**
     * Switches the visible layout: 0 is mini-program, 1 is text only, and any other value is the
     * picture and QR layout. The card passed to initPicViews depends on the smallProgramMode flag,
     * not on the argument, so callers such as onTabClick set the flags before calling this.
     */
    private void showShareMode(int shareMode) {
        // Never changed below, so switchButton is visible only when shareMode is 2 and gone in the
        // other modes.
        int smallProgramVisibility = View.GONE;
        if (shareMode == 0) {//小程序
            // The reason editor appears with both picture layouts but is hidden in text-only mode.
            reasonsLayout.setVisibility(View.VISIBLE);
            smallProgramLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        } else if (shareMode == 1) {//只显示文案
            textLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.GONE);
            reasonsLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {//图片、二维码
            reasonsLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }
        // The controller is created on first use. The tab title can be set only once the share
        // link has loaded, so earlier calls skip it.
        getTabController().setShareMode(shareMode);
        if (createShareLinkBean != null) {
            getTabController().setShareTitle(createShareLinkBean.getSpType());
        }
        updateShareButtons(shareMode);
        // Chooses the mini-program or normal share card from the current smallProgramMode flag.
        initPicViews(smallProgramMode ? smallProgramCommodityPicView : commodityPicView);

        if (null != switchButton) {
            switchButton.setVisibility(shareMode == 2 ? View.VISIBLE : smallProgramVisibility);
        }
    }

    /**
     * 更新分享按钮布局
     */
    private void updateShareButtons(int shareMode) {
        // In mini-program mode the WeChat group, WeChat and save buttons need both a sun-code URL
        // and the "tk_sxp_SpQRSwitch" switch set to "1". The calls made before request 8707
        // returns therefore always hide them. The mini-program button is always shown in this
        // mode.
        if (shareMode == 0) {//小程序
            String spQrCodeOpen = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_SpQRSwitch", "0");
            if (TextUtils.isEmpty(weChatSunCodeUrl) || !TextUtils.equals(spQrCodeOpen, "1")) {
                shareWeixinGroupText.setVisibility(View.GONE);
                saveImgText.setVisibility(View.GONE);
                shareWeixinText.setVisibility(View.GONE);
            } else {
                shareWeixinGroupText.setVisibility(View.VISIBLE);
                saveImgText.setVisibility(View.VISIBLE);
                shareWeixinText.setVisibility(View.VISIBLE);
            }
            shareMiniText.setVisibility(View.VISIBLE);
            // shareWeiboText is set only in mode 0, so in the other two modes it keeps whatever
            // visibility it had before.
            shareWeiboText.setVisibility(View.GONE);
            shareQqText.setVisibility(View.GONE);
            shareQzoneText.setVisibility(View.GONE);
        } else if (shareMode == 1) {//只显示文案（去掉微信群聊、保存图片、小程序）
            // Text-only mode keeps WeChat and QQ and drops the group chat, save-image and
            // mini-program buttons.
            shareWeixinGroupText.setVisibility(View.GONE);
            shareWeixinText.setVisibility(View.VISIBLE);
            shareQqText.setVisibility(View.VISIBLE);
            shareQzoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.GONE);
            shareMiniText.setVisibility(View.GONE);
        } else {//图片、二维码（去掉小程序）
            // Picture mode shows group chat, WeChat, QQ and save-image, and hides QQ zone and the
            // mini-program button.
            shareWeixinGroupText.setVisibility(View.VISIBLE);
            shareWeixinText.setVisibility(View.VISIBLE);
            shareQqText.setVisibility(View.VISIBLE);
            shareQzoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.VISIBLE);
            shareMiniText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取标签栏模块
     */
    private synchronized ShareCommodityPicController getTabController() {
        // Builds the controller on first access and returns the same instance after that. The
        // method is synchronized, so two threads cannot each build one.
        if (null == tabController) {
            tabController = new ShareCommodityPicController(this, imageLoader);
        }
        return tabController;
    }

    /**
     * Turns the three switches into a code from 0 to 7 and shows a matching layout along the way.
     * Codes 0, 2, 3 and 6 show layout 0, codes 1 and 5 show layout 1, code 4 shows layout 2, and
     * code 7 shows nothing. The code is returned for setShareMode and the flag switch in
     * loadSwitchesAndSetup.
     */
    private int computeShareMode() {
        int relust = 0;
        // All three switches on give code 0 with the mini-program layout.
        if (miniShareVisible && textShareVisible && picShareVisible) {
            showShareMode(0);
            relust = 0;
        } else if (!miniShareVisible && textShareVisible && picShareVisible) {
            showShareMode(1);
            relust = 1;
        } else if (miniShareVisible && !textShareVisible && picShareVisible) {
            showShareMode(0);
            relust = 2;
        } else if (miniShareVisible && textShareVisible) {
            showShareMode(0);
            relust = 3;
        } else if (!miniShareVisible && !textShareVisible && picShareVisible) {
            showShareMode(2);
            relust = 4;
        } else if (!miniShareVisible && textShareVisible) {
            showShareMode(1);
            relust = 5;
        } else if (miniShareVisible) {
            showShareMode(0);
            relust = 6;
        } else {
            relust = 7;
        }
        return relust;
    }

    /**
     * 读取开关并装配分享逻辑
     * 1. 读取分享开关
     * 2. 读取activity传递的参数
     * 3. 加载商品佣金比例
     * 4. 加载短域名、微信二维码地址
     * 5. 生成分享文案
     */
    private void loadSwitchesAndSetup() {
        // 读取开关
        String smallProgramOpen = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_xcx", "0");//小程序
        // Each switch defaults to "0", and only the exact value "1" turns a share type on.
        String textOpen = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_text", "0");
        String picOpen = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_pic", "0");
        miniShareVisible = TextUtils.equals(smallProgramOpen, "1");
        textShareVisible = TextUtils.equals(textOpen, "1");
        picShareVisible = TextUtils.equals(picOpen, "1");
        // computeShareMode already shows a layout; setShareMode then stores the combination code
        // for the rest of the page.
        int showShareMode = computeShareMode();
        setShareMode(showShareMode); // 设置页面显示模式
        // Code 7 matches no case, so all three mode flags stay false.
        switch (showShareMode) {
            case 0: // 三种模式都存在
                smallProgramMode = true;
                break;
            case 1: // 有文案和图片
            case 5://有文案、无图片、无小程序
                posterMode = true;
                break;
            case 2: // 2. 有小程序和图片 且 无文案
            case 3://有小程序、有文案、无图片
            case 6://有小程序、无文案、无图片
                smallProgramMode = true;
                break;
            case 4://只有图片
                picGridMode = true;
                break;
        }

        // 读取intent参数
        shopInfo = (ShopInfoBean) getIntent().getSerializableExtra("shop_info");
        // With no "commodityCode" extra, the commodity is read from the serialized "commodity"
        // bean; otherwise it is read from separate string extras.
        if (TextUtils.isEmpty(getIntent().getStringExtra("commodityCode"))) {
            readCommodityFromBean();
        } else {
            readIntentExtras();
        }

        // Both requests send productDetail's commodity and supplier codes, so they must come after
        // the commodity has been read above.
        requestCommissionRate(); // 加载佣金比例
        // The 8707 result in onNetResult starts request 8585, so the share link always loads after
        // the short link and sun code.
        requestShopInfo();// 加载短域名、微信二维码地址

        // Uses productDetail, the limit-sale fields and the coupon state, all of which are set by
        // the read step above.
        buildShareText(); // 生成分享文案

        // 保存统计需要的信息
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_share));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_share));
        getPageStatisticsData().setLayer5(productDetail.getCommodityCode());
        getPageStatisticsData().setLayer7(productDetail.getSupplierCode());

        // 监听软键盘弹起，并且在隐藏软键盘时调用接口保存推荐理由
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                SuningLog.e("键盘显示--->");
            }

            @Override
            public void onKeyboardHidden(int height) {
                SuningLog.e("键盘隐藏--->");
                // A trimmed empty reason is not sent, so clearing the field never saves an empty
                // reason.
                String reason = reasonEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(reason)) {
                    EditProdRecMessageTask editProdTask = new EditProdRecMessageTask();
                    // Id 8706 routes the result to the save-reason branch of onNetResult.
                    editProdTask.setId(8706);
                    editProdTask.setParams(ShopCodeManager.getShopCode(), productDetail.getCommodityCode(), productDetail.getSupplierCode(), reason);
                    editProdTask.setLoadingType(1);
                    executeNetTask(editProdTask);
                }
            }

        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs a click each time the text field gains focus. The CommodityDetail carries
                // fixed literal codes and puts the commodity and supplier codes into its price
                // fields.
                if (hasFocus) {
                    String priceTypeCode = productDetail.getCommodityCode();
                    String couponPrice = productDetail.getSupplierCode();
                    CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aJS6UMAaAA").setSupplierCode("wenanfenxiang")
                            .setCommodityName("bianji").setPriceTypeCode(priceTypeCode)
                            .setCouponPrice(couponPrice).setCommodityPrice(productDetail.getSupplierCode()).build();
                    StatisticsUtil.trackBeanClick(commodityDetail);
                }
            }
        });
    }

    /**
     * 拼装分享文案
     */
    private void buildShareText() {
        // Writes the promotion text in one of three ways: pre-sale (book types 1, 2 or 3), limit
        // sale (flag not -1, or price type "6"), or a normal price block. Each price line starts
        // with a newline after the name. Some branches also store a computed coupon price back
        // into productDetail, which later readers such as bindShareViews then see.
        boolean hasCouponDiscount = hasCouponDiscount(); //判断是否存在优惠券优惠
        StringBuffer content = new StringBuffer();
        // Any pre-sale type 1, 2 or 3 takes this branch ahead of the limit-sale checks.
        if (2 == (productDetail.getIsBookCommodity()) || 3 == (productDetail.getIsBookCommodity()) || 1 == (productDetail.getIsBookCommodity())) {
            //商品名称
            if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
                content.append(productDetail.getCommodityName());
            }
            //商品预售价
            content.append("\n");
            content.append("【预售价】" + productDetail.getBookOriginalPrice() + "元");
            //存在立省金额
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCouponDiscount) {
                //立省金额
                String bookSaveAmount = couponSwitchOn ? couponInfo != null && couponInfo.getCouponDetail() != null ?
                        DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponInfo.getCouponDetail().getAfterCouponPrice(), 2, BigDecimal.ROUND_DOWN).toString() :
                        DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText()) :
                        DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
                content.append("\n");
                content.append("【立省】" + bookSaveAmount + "元");
            }
            content.append("\n");
        } else if (limitSaleFlag != -1 || TextUtils.equals("6", productDetail.getPriceTypeCode())) {
            //商品名称
            if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
                content.append(String.format(getString(R.string.limit_sale_commodity_create_share_title), productDetail.getCommodityName()));
            }
            //限时抢购活动时间
            if (0L != limitSaleStartTime && 0L != limitSaleEndTime) {
                content.append("\n");
                content.append(String.format(getString(R.string.limit_sale_commodity_create_share_time),
                        CommonUtil.formatTime(limitSaleStartTime, "yyyy/MM/dd HH:mm"),
                        CommonUtil.formatTime(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
            }
            // With no coupon, the original price is shown only when it is higher than the limit
            // price, for example 129 above 99. The limit price follows it.
            if (!hasCouponDiscount) {
                //商品价格
                if (!TextUtils.isEmpty(productDetail.getSnPrice()) &&
                        (CommonUtil.parseFloatSafe(productDetail.getSnPrice()) > CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()))) {
                    content.append("\n");
                    content.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), productDetail.getSnPrice()));
                }
                //限时抢购价
                if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                    content.append("\n");
                    content.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), productDetail.getCommodityPrice()));
                }
            } else {
                //限时抢购价
                if (!TextUtils.isEmpty(productDetail.getCommodityPrice()) &&
                        CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()) > CommonUtil.parseFloatSafe(productDetail.getCouponSpecialPrice())) {
                    content.append("\n");
                    content.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), productDetail.getCommodityPrice()));
                }
                //优惠劵价格
                if (!TextUtils.isEmpty(productDetail.getCouponSpecialPrice())) {
                    // The coupon price line is written only when it differs from the limit price.
                    if (CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()) != CommonUtil.parseFloatSafe(productDetail.getCouponSpecialPrice())) {
                        content.append("\n");
                        content.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), productDetail.getCouponSpecialPrice()));
                    }
                } else if (!TextUtils.isEmpty(productDetail.getCouponText()) && !TextUtils.isEmpty(productDetail.getSnPrice())) {
                    // Float.valueOf throws NumberFormatException on non-numeric text; both strings
                    // were checked only for emptiness.
                    float couponValue = Float.valueOf(productDetail.getCouponText());
                    float snPrice = Float.valueOf(productDetail.getSnPrice());
                    if (couponValue < snPrice) {
                        // Going through Float.toString keeps the decimal as written. new
                        // BigDecimal(99.9f) would carry the float's binary expansion, while new
                        // BigDecimal("99.9") is exactly 99.9.
                        BigDecimal couponSPrice = new BigDecimal(Float.toString(snPrice)).subtract(new BigDecimal(Float.toString(couponValue)));
                        productDetail.setCouponSpecialPrice(couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString());
                        if (CommonUtil.parseFloatSafe(productDetail.getCommodityPrice()) != CommonUtil.parseFloatSafe(couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString())) {
                            content.append("\n");
                            content.append(String.format(getResources().getString(R.string.limit_sale_commodity_create_share_couponprice), couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString()));
                        }
                    }
                }
            }
        } else {
            // 商品名称
            if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
                content.append(productDetail.getCommodityName());
            }

            // 商品价格, 有拼购的特殊处理
            String commodityPrice = null;
            // Price type "99" without a limit sale is the pin-gou case, which has its own lines.
            if (limitSaleFlag == -1 && "99".equals(productDetail.getPriceTypeCode())) {
                if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                    if (productDetail.isPgGood()) {
                        // A pin-gou product whose coupon price differs from its commodity price
                        // shows the pin-gou price line, and that price is recorded as
                        // commodityPrice.
                        if (hasCouponDiscount && CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice())
                                != CommonUtil.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                            content.append("\n");
                            content.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), productDetail.getPgPrice()));
                            commodityPrice = productDetail.getPgPrice();
                        } else if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                            // Without that coupon case, the snPrice line appears only when the
                            // pin-gou price is empty or lower than snPrice; for example 129 above
                            // 99 prints 129.
                            if (TextUtils.isEmpty(productDetail.getPgPrice()) || CommonUtil.parseFloatSafe( productDetail.getSnPrice()) > CommonUtil.parseFloatSafe(productDetail.getPgPrice())) {
                                content.append("\n");
                                content.append(String.format(getResources().getString(R.string.pg_commodity_create_content_price), productDetail.getSnPrice()));
                                commodityPrice = productDetail.getSnPrice();
                            }
                        }
                    } else {
                        content.append("\n");
                        content.append(String.format(getResources().getString(R.string.commodity_create_content_price), productDetail.getCommodityPrice()));
                        commodityPrice = productDetail.getCommodityPrice();
                    }
                }
            } else {
                // Other price types print snPrice in pin-gou format for pin-gou products and
                // commodityPrice otherwise.
                if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                    content.append("\n");
                    content.append(String.format(productDetail.isPgGood() ? getResources().getString(R.string.pg_commodity_create_content_price)
                                    : getResources().getString(R.string.commodity_create_content_price),
                            productDetail.isPgGood() ? productDetail.getSnPrice() : productDetail.getCommodityPrice()));
                    commodityPrice = productDetail.isPgGood() ? productDetail.getSnPrice() : productDetail.getCommodityPrice();
                }
            }

            // 优惠券价格
            if (hasCouponDiscount) {
                if (!TextUtils.isEmpty(productDetail.getCouponSpecialPrice())) {
                    if (productDetail.isPgGood()) {
                        // For pin-gou, the pin-gou price line is added here only when the
                        // commodity price equals the coupon price. This complements the unequal
                        // case handled in the "99" branch above.
                        if (CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice()) == CommonUtil.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                            content.append("\n");
                            content.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), productDetail.getPgPrice()));
                        }
                    } else  if (CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(productDetail.getCouponSpecialPrice())) {
                        content.append("\n");
                        content.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), productDetail.getCouponSpecialPrice()));
                    }
                } else if (!TextUtils.isEmpty(productDetail.getCouponText()) && !TextUtils.isEmpty(productDetail.getSnPrice())) {
                    float couponValue = Float.valueOf(productDetail.getCouponText());
                    float snPrice = Float.valueOf(productDetail.getSnPrice());
                    if (couponValue < snPrice) {
                        BigDecimal couponSPrice = new BigDecimal(Float.toString(snPrice)).subtract(new BigDecimal(Float.toString(couponValue)));
                        if (CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString())) {
                            productDetail.setCouponSpecialPrice(couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString());
                            content.append("\n");
                            content.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString()));
                        }
                    }
                }
            }

            // A pin-gou product without a coupon discount always ends with its pin-gou price line
            // when that price is present.
            if (!TextUtils.isEmpty(productDetail.getPgPrice()) && productDetail.isPgGood() && !hasCouponDiscount) {
                content.append("\n");
                content.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), productDetail.getPgPrice()));
            }
        }

        contentEdit.setText(content);
        // The watcher is added after setText, so the generated text is neither checked for length
        // nor logged as an edit. Another call would add a second watcher; loadSwitchesAndSetup
        // calls this once.
        contentEdit.addTextChangedListener(new ContentLengthWatcher());
    }

    /**
     * 请求佣金比例
     */
    private void requestCommissionRate() {
        // With the coupon switch on, the after-coupon price is sent, or "" if there are no
        // details. With the switch off, productDetail's coupon price is sent, which may be null.
        String couponPrice = "";
        if (couponSwitchOn) {
            if (null != couponInfo && couponInfo.getCouponDetail() != null) {
                couponPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
            }
        } else {

            couponPrice = productDetail.getCouponSpecialPrice();
        }
        CommissionRateRequest request = new CommissionRateRequest();
        // Id 8584 routes the result to the commission branch of onNetResult, which calls
        // showCommissionRate.
        request.setId(8584);
        request.setRequestParams(getUserService().getCustNum(), productDetail.getCommodityCode(),
                productDetail.getSupplierCode(), productDetail.getCommodityPrice(),
                couponPrice);
        executeNetTask(request);

    }


    /**
     * 请求分享图片和链接
     */
    private void requestShareLink() {
        // The coupon id and show type come from couponInfo when the switch is on and from
        // productDetail when it is off; both stay "" when the switch is on without details.
        String couponActivityId = "";//优惠券的id
        String couponShowType = "";
        if (couponSwitchOn) {
            if (null != couponInfo && couponInfo.getCouponDetail() != null) {
                couponActivityId = couponInfo.getCouponDetail().getActivityId();
                couponShowType = couponInfo.getCouponDetail().getCouponShowType();
            }
        } else {
            couponActivityId = productDetail.getCouponActiveId();
            couponShowType = productDetail.getCouponShowType();
        }
        PromotionShareLinkTask shareLinkTask = new PromotionShareLinkTask();
        shareLinkTask.setId(8585);
        shareLinkTask.setRequestParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                activityId, activityType, productDetail.getCommodityType(), unencodedSearchKey, couponActivityId, couponShowType);
        shareLinkTask.setDataFlowId(dataFlowId);
        // Sends dataFlowId from the Intent and share type 3. The result comes back as id 8585 and
        // triggers onShareLinkLoaded.
        shareLinkTask.setShareType(3);
        executeNetTask(shareLinkTask);
    }

    /**
     * 加载小程序短链接、二维码地址
     */
    private void requestShopInfo() {
        JSONArray commoditySkuNo = new JSONArray();
        JSONObject jsonArray = new JSONObject();
        try {
            jsonArray.put("supplierCode", productDetail.getSupplierCode());
            jsonArray.put("commodityCode", productDetail.getCommodityCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commoditySkuNo.put(jsonArray);
        PromoteLinkTask promoteLinkTask = new PromoteLinkTask();
        // Id 8707 returns the short link, the sun-code URL and the shop URL, and its handler then
        // calls requestShareLink.
        promoteLinkTask.setId(8707);
        promoteLinkTask.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode());
        executeNetTask(promoteLinkTask);
    }

    /**
     * 构造分享图片列表
     */
    private ArrayList<ShareInfoBean> buildShareInfoList(CreateShareLinkBean createShareLinkBean) {
        String shareImg;
        // Turns up to four picture URLs into ShareInfoBeans; only the first one is pre-checked.
        int size = picUrls.size();
        ArrayList<ShareInfoBean> shareInfoList = new ArrayList<>();

        // No pictures give an empty list, which later makes isImageReady return false outside
        // mini-program mode.
        if (size <= 0) {
            return shareInfoList;
        }
        ShareInfoBean shareInfo;
        if (!picUrls.isEmpty()) {
            // Stops at four, for example six URLs give entries for indexes 0 to 3.
            for (int i = 0; i < picUrls.size() && i != 4; i++) {
                shareInfo = new ShareInfoBean();
                if (i == 0) {
                    shareInfo.setChecked(true);
                }
                String url = picUrls.get(i); //获取规格相应的图片
                // Requests a 600px version. If resizeImageUrl cannot find a size segment it
                // returns "", and the URL is then built from the commodity codes using the 1-based
                // index i + 1.
                url = resizeImageUrl(url, 600);

                if (!TextUtils.isEmpty(url)) {
                    shareImg = url;
                } else {
                    shareImg = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                            i + 1, 600, productDetail.getImgVersion());
                }
                shareInfo.setImageUrl(shareImg);
                // Picks up linkUrl as it stands at build time; getShareInfo sets it again on the
                // selected picture when it is read.
                shareInfo.linkUrl = linkUrl;
                shareInfo.setBaoyou("" + productDetail.getBaoyou());
                shareInfoList.add(shareInfo);
            }
        } else {
            if (size > 4) {
                size = 4;
            }
            for (int i = 1; i <= size; i++) {
                shareInfo = new ShareInfoBean();
                if (1 == i) {
                    shareInfo.setChecked(true);
                }
                shareImg = ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                        i, 600, productDetail.getImgVersion());
                shareInfo.setImageUrl(shareImg);
                shareInfo.linkUrl = linkUrl;
                shareInfo.setBaoyou("" + productDetail.getBaoyou());
                shareInfoList.add(shareInfo);
            }
        }
        return shareInfoList;
    }

    /**
     * 创建分享链接成功
     */
    private void onShareLinkLoaded(CreateShareLinkBean createShareLinkBean) {
        // Runs for a successful 8585 result. It may turn the mini program off, recomputes the
        // mode, sets up the tab controller and builds both share cards and grids.
        this.createShareLinkBean = createShareLinkBean;
        // A missing or "0" support value turns the mini program off before the mode is recomputed,
        // so the layout falls back to text or picture mode.
        if (TextUtils.isEmpty(this.createShareLinkBean.getIsSupportBySp())
                || TextUtils.equals(this.createShareLinkBean.getIsSupportBySp(), "0")) {
            miniShareVisible = false;
            smallProgramMode = false;
        }
        setShareMode(computeShareMode()); // 依赖于createShareLinkBean.getIsSupportBySp()的返回值
        // The activity is bound to the controller before initData, which receives the coupon state
        // and short link that are only known at this point.
        getTabController().bindActivity(this);
        // 初始化标签栏
        getTabController().initData(this, productDetail, couponInfo, couponSwitchOn, shortShopUrl);
        shareInfoList = buildShareInfoList(this.createShareLinkBean); // 构造分享图片列表
        // Binds the normal card first; setupSmallProgramImages then binds the mini-program card
        // when that mode is still allowed.
        bindShareViews(false);

        if (miniShareVisible) {
            setupSmallProgramImages();
        }

        // 初始化图片列表适配器
        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
        imagesAdapter.setRoundMode(true);
        imagesAdapter.setDisplayMode(4);
        // Each loaded picture URL is recorded once; isImageReady checks the checked pictures
        // against this list.
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                if (!checkedUrls.contains(imageUrl)) {
                    checkedUrls.add(imageUrl);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean shareInfoBean) {
                // Click event codes follow the 1-based position, so tapping position 0 logs
                // "300007001".
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                loadProductImages(imagesAdapter);
            }
        });
        picGrid.setAdapter(imagesAdapter);
    }

    private void setupSmallProgramImages() {
        // Copies each bean instead of sharing it, so checking pictures in the mini-program grid
        // does not change the normal grid.
        ArrayList<ShareInfoBean> smallProgramshareInfoList = new ArrayList<>();
        for (ShareInfoBean shareInfoBean : shareInfoList) {
            ShareInfoBean shareInfo = new ShareInfoBean();
            shareInfo.setChecked(shareInfoBean.isChecked());
            shareInfo.setImageUrl(shareInfoBean.getImageUrl());
            shareInfo.linkUrl = shareInfoBean.linkUrl;
            shareInfo.setBaoyou(shareInfoBean.getBaoyou());
            smallProgramshareInfoList.add(shareInfo);
        }

        smallProgramAdapter = new ImagesAdapter(this, imageLoader, smallProgramshareInfoList);
        smallProgramAdapter.setRoundMode(true);
        smallProgramAdapter.setDisplayMode(4);
        smallProgramAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                // Loaded URLs go into their own list; isImageReady uses it in mini-program mode.
                if (!smallProgramCheckedUrlsList.contains(imageUrl)) {
                    smallProgramCheckedUrlsList.add(imageUrl);
                }
            }
        });
        smallProgramAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean shareInfoBean) {
                loadProductImages(smallProgramAdapter);
            }
        });
        smallProgramPicGrid.setAdapter(smallProgramAdapter);
        // Runs after the adapter is set, binding the mini-program card with its sun-code image.
        bindShareViews(true);
    }

    /**
     * 读取Intent参数
     */
    private void readIntentExtras() {
        // Reads the commodity from separate Intent extras into a new ProductDetailBean; a null
        // Intent leaves the default bean untouched.
        if (getIntent() == null) {
            return;
        }
        String commodityCode = getIntent().getStringExtra("commodityCode");
        String supplierCode = getIntent().getStringExtra("supplierCode");
        String commodityName = getIntent().getStringExtra("commodityName");
        String commodityPrice = getIntent().getStringExtra("commodityPrice");
        String couponPrice = getIntent().getStringExtra("couponSpecialPrice");
        String imgVersion = getIntent().getStringExtra("IMG_VERSION");
        String commodityType = getIntent().getStringExtra("commodityType");
        String mark = getIntent().getStringExtra("mark");
        String priceTypeCode = getIntent().getStringExtra("priceTypeCode");
        String snPrice = getIntent().getStringExtra("snPrice");
        String extraShareReason = getIntent().getStringExtra("share_reason");
        boolean isPgGood = getIntent().getBooleanExtra("ISPGGOOD",false);


        picUrls = getIntent().getStringArrayListExtra("picList");
        // Each of these three uses "" when the extra is absent, so request 8585 never gets null
        // for the activity fields.
        activityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
        activityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
        commodityTypeExtra = getIntent().hasExtra("commodityType") ? getIntent().getStringExtra("commodityType") : "";
        // instanceof also rejects a missing extra, so couponInfo keeps its earlier value unless a
        // CouponDetail was passed.
        if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CouponDetail) {
            couponInfo = (CouponDetail) getIntent().getSerializableExtra("new_coupon_bean");
        }
        // With the coupon switch on and details present, the after-coupon price replaces the
        // "couponSpecialPrice" extra.
        if (couponSwitchOn && couponInfo != null && couponInfo.getCouponDetail() != null) {
            couponPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
        }
        // Limit sale defaults to -1 with zero start and end times, which turns off all limit-sale
        // text unless the price type is "6".
        limitSaleFlag = getIntent().getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = getIntent().getLongExtra("limitSaleStartTime", 0);
        limitSaleEndTime = getIntent().getLongExtra("limitSaleEndTime", 0);
        unencodedSearchKey = getIntent().hasExtra("unencodeSearchKey") ?
                getIntent().getStringExtra("unencodeSearchKey") : "";
        createFromType = getIntent().getIntExtra("createShareFromType", 0);
        String isOwnCommodity = getIntent().getStringExtra("isOwnCommodity");
        dataFlowId = getIntent().getStringExtra("dataFlowId");
        String couponTypeExtra = getIntent().getStringExtra("couponType");
        String couponTextExtra = getIntent().getStringExtra("couponText");
        String couponActiveIdExtra = getIntent().getStringExtra("couponId");

        // A passed reason fills both the editor and the card field, so a later keyboard hide saves
        // it again.
        if (!TextUtils.isEmpty(extraShareReason)) {
            reasonEdit.setText(extraShareReason);
            recommendReasonView.setText(extraShareReason);
        }
        productDetail = new ProductDetailBean();
        productDetail.setCommodityName(commodityName);
        productDetail.setSupplierCode(supplierCode);
        productDetail.setCommodityCode(commodityCode);
        productDetail.setCommodityPrice(commodityPrice);
        productDetail.setCouponSpecialPrice(couponPrice);
        productDetail.setIsOwnCommodity(isOwnCommodity);
        productDetail.setImgVersion(imgVersion);
        // Missing commodity and price types become "0", which matches none of the type checks
        // elsewhere.
        productDetail.setCommodityType(TextUtils.isEmpty(commodityType) ? "0" : commodityType);
        productDetail.setPriceTypeCode(TextUtils.isEmpty(priceTypeCode) ? "0" : priceTypeCode);
        productDetail.setMark(mark);
        productDetail.setSnPrice(snPrice);
        productDetail.setLimitSaleType(limitSaleFlag);
        productDetail.setLimitSaleStartTime(limitSaleStartTime);
        productDetail.setLimitSaleEndTime(limitSaleEndTime);

        productDetail.setCouponShowType(couponTypeExtra);
        productDetail.setCouponText(couponTextExtra);
        productDetail.setCouponActiveId(couponActiveIdExtra);
        productDetail.setPgGood(isPgGood);
    }

    /**
     * Reads the commodity from a serialized MicroCommodityGroupInfoBean. This path keeps
     * limitSaleFlag at -1, so limit-sale text here depends only on price type "6".
     */
    private void readCommodityFromBean() {
        position = getIntent().getIntExtra("position", -1);

        MicroCommodityGroupInfoBean commodityInfo = (MicroCommodityGroupInfoBean) getIntent()
                .getSerializableExtra("commodity");
        // The share type from the commodity bean goes into pageType.
        pageType = commodityInfo.getShareType();

        picUrls = getIntent().getStringArrayListExtra("picList");
        productDetail = new ProductDetailBean();
        productDetail.setCommodityName(commodityInfo.getCommodityName());
        productDetail.setSupplierCode(commodityInfo.getSupplierCode());
        productDetail.setCommodityCode(commodityInfo.getCommodityCode());
        productDetail.setCommodityPrice(commodityInfo.getCommodityPrice());

        String couponPrice = commodityInfo.getCouponSpecialPrice();
        // For price type "99" with a coupon value, the coupon price is pgPrice minus the coupon
        // value, rounded up to two places; for example 59.9 and 10 give 49.90. If the coupon is
        // not below pgPrice, no coupon price is set in this branch.
        if ("99".equals(commodityInfo.getPriceTypeCode())) {
            if (null != commodityInfo.getCouponInfo() &&
                    !TextUtils.isEmpty(commodityInfo.getCouponInfo().getCouponDetail().getCouponValue())) {
                float couponValue = Float.valueOf(commodityInfo.getCouponInfo().getCouponDetail().getCouponValue());
                float pgPrice = Float.valueOf(commodityInfo.getPgPrice());
                if (couponValue < pgPrice) {
                    BigDecimal couponSPrice = new BigDecimal(Float.toString(pgPrice)).subtract(new BigDecimal(Float.toString(couponValue)));
                    productDetail.setCouponSpecialPrice(couponSPrice.setScale(2, BigDecimal.ROUND_UP).toString());
                }
            } else {
                productDetail.setCouponSpecialPrice(couponPrice);

            }
        } else {
            productDetail.setCouponSpecialPrice(couponPrice);
        }
        if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CouponDetail) {
            couponInfo = (CouponDetail) getIntent().getSerializableExtra("new_coupon_bean");
        }
        // A positive after-coupon price replaces any coupon price set above when the coupon switch
        // is on; "0" or a negative value is ignored.
        if (couponSwitchOn && couponInfo != null && couponInfo.getCouponDetail() != null
                && !TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice())
                && CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) > 0) {
            productDetail.setCouponSpecialPrice(couponInfo.getCouponDetail().getAfterCouponPrice());
        }

        productDetail.setCommodityType(commodityInfo.getCommodityType());
        productDetail.setMark(commodityInfo.getMark());

        productDetail.setImgVersion(commodityInfo.getImgVersion());
        productDetail.setCommodityType(!TextUtils.isEmpty(commodityInfo.getCommodityType()) ?
                commodityInfo.getCommodityType() : "0");
        productDetail.setPriceTypeCode(!TextUtils.isEmpty(commodityInfo.getPriceTypeCode()) ?
                commodityInfo.getPriceTypeCode() : "0");
        productDetail.setSnPrice(commodityInfo.getSnPrice());
        productDetail.setBaoyou(commodityInfo.getBaoyou());

        // Start and end come as strings; parseLongSafely turns them into the timestamps checked
        // against 0 later.
        this.limitSaleStartTime = DecimalUtils.parseLongSafely(commodityInfo.getStartTime());
        this.limitSaleEndTime = DecimalUtils.parseLongSafely(commodityInfo.getEndTime());
        productDetail.setLimitSaleType(limitSaleFlag);
        productDetail.setLimitSaleStartTime(limitSaleStartTime);
        productDetail.setLimitSaleEndTime(limitSaleEndTime);
        productDetail.setPgGood(commodityInfo.isPinGouCommodity());
        productDetail.setSnPrice(commodityInfo.getSnPrice());
        productDetail.setPgPrice(commodityInfo.getPgPrice());

        // The coupon show type and value come only from coupon info; the active id is copied even
        // when there is no coupon info.
        if (commodityInfo.getCouponInfo() != null) {
            productDetail.setCouponShowType(commodityInfo.getCouponInfo().getCouponDetail().getCouponShowType());
            productDetail.setCouponText(commodityInfo.getCouponInfo().getCouponDetail().getCouponValue());
        }
        productDetail.setCouponActiveId(commodityInfo.getCouponActiveId());

        // A saved recommend message prefills both the editor and the card's reason field.
        if (!TextUtils.isEmpty(commodityInfo.getRecommendMessage())) {
            reasonEdit.setText(commodityInfo.getRecommendMessage());
            recommendReasonView.setText(commodityInfo.getRecommendMessage());
        }

    }

    /**
     * 显示佣金比例
     */
    private void showCommissionRate(CreateShareCommissionBean bean) {
        // Writes the rate and amount as HTML: a leading image, the rate at font size 22, then the
        // amount in brackets at font size 30. Html.fromHtml resolves the image through
        // ResourceImageGetter.
        StringBuffer rateString = new StringBuffer();
        // The image source is the numeric resource id of the coin icon written as text, which is
        // passed to ResourceImageGetter.
        rateString.append("<img src=")
                .append(R.mipmap.img_commodity_yuan)
                .append("> ")
                .append("<font size='22'>")
                // 百分之XX，赚YY元（佣金比例 + 佣金值）
                .append(String.format(getResources().getString(R.string.act_activity_create_share_rate),
                        bean.getMyCommissionRate())) // 佣金比例
                .append(getResources().getString(R.string.commodity_percent))
                .append("</font>")
                .append("<font size='30'>")
                .append(getResources().getString(R.string.commodity_bracket_left))
                .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                        CommonUtil.buildPriceSpan(this, bean.getMyCommissionPrice(), 1f, 0.7f))) // 佣金值
                .append("</font>")
                .append(getResources().getString(R.string.commodity_bracket_right));
        Spanned myCommissionRate = Html.fromHtml(rateString.toString(), new ResourceImageGetter(this), null);
        rateText.setText(myCommissionRate);
    }

    @Override
    public ShareInfoBean getShareInfo() {
        // In mini-program mode a new empty bean is returned, with only the free-shipping value set
        // when pictures exist.
        if (smallProgramMode) {
            ShareInfoBean shareInfo = new ShareInfoBean();
            if (!shareInfoList.isEmpty()) {
                shareInfo.setBaoyou("" + productDetail.getBaoyou());
            }

            return shareInfo;
        }
        // Otherwise it returns the adapter's selected picture with the current linkUrl set, and
        // keeps it in lastShareInfo. With no adapter or no selection, the previous result
        // (possibly null) is returned.
        if (null == imagesAdapter) {
            return lastShareInfo;
        } else {
            if (null == imagesAdapter.getSelectedItem()) {
                return lastShareInfo;
            }
            lastShareInfo = imagesAdapter.getSelectedItem();
            lastShareInfo.linkUrl = linkUrl;
            return lastShareInfo;
        }
    }

    @Override
    public Object getShareLinkBean() {
        return createShareLinkBean;
    }

    @Override
    public boolean isImageReady() {
        // Mini-program mode needs the sun code loaded (finishedImageUrls not empty) and every
        // checked mini picture loaded. For example, a loaded sun code with one checked picture
        // still loading returns false.
        if (smallProgramMode) {
            if (finishedImageUrls.size() == 0) {
                return false;
            }

            if (smallProgramAdapter == null || smallProgramAdapter.getCheckedItems() == null) {
                return true;
            }
            for (ShareInfoBean shareInfoBean : smallProgramAdapter.getCheckedItems()) {
                if (!smallProgramCheckedUrlsList.contains(shareInfoBean.getImageUrl())) {
                    return false;
                }
            }
            return true;
        }

        // Outside mini-program mode an empty picture list is never ready; with no adapter or no
        // checked list it counts as ready.
        if (shareInfoList == null || shareInfoList.isEmpty()) {
            return false;
        }

        if (imagesAdapter == null || imagesAdapter.getCheckedItems() == null) {
            return true;
        }

        for (ShareInfoBean shareInfoBean : imagesAdapter.getCheckedItems()) {
            if (!checkedUrls.contains(shareInfoBean.getImageUrl())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<ShareInfoBean> getShareInfoList() {
        // Always returns the normal grid's checked pictures, even in mini-program mode.
        return imagesAdapter.getCheckedItems();
    }

    @Override
    public void copyShareText() {
        // 复制分享文案

        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Before the share link loads, the clipboard is cleared and copyText keeps its earlier
        // value.
        if (null == createShareLinkBean) {
            if (cmb != null) {
                cmb.setText("");
            }
            return;
        }
        copyText = contentEdit.getText().toString();
        // When text sharing is on, the text gets the short link appended through the
        // share_editecontex format.
        if (textShareVisible) {
            copyText += getResources().getString(R.string.share_editecontex, shortShopUrl);
        }
        if (cmb != null) {
            cmb.setText(copyText);
        }
    }

    @Override
    public String getShareText() {
        return copyText;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return scrollLayout;
    }

    @Override
    public String getStatisticsTitle() {
        // The class's simple name is used as both statistics title and page title.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean needShareImage() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Click handler for the rule views, the copy button, the QR tip and the reason editor.
        switch (v.getId()) {
            case R.id.rl_create_share1:
            case R.id.tv_activity_share_rule:
                // 分享规则
                StatisticsTools.setClickEvent("300002001");
                String okString = getString(R.string.commodity_iknow);
                String cancelString = getString(R.string.app_cancel);
                // Shows the share rule dialog with a single confirm button whose click logs an
                // event through ruleClickListener.
                displayDialog(getResources().getString(R.string.activity_share_rule_title),
                        getString(R.string.activity_share_rule_content),
                        null, null,
                        okString, ruleClickListener);
                break;

            case R.id.tv_clipboard_promotion:
                // 复制文案
                StatisticsTools.setClickEvent("300004006");
                // Builds a click event with fixed literal codes and the commodity and supplier
                // codes in its price fields.
                String priceTypeCode = productDetail.getCommodityCode();
                String couponPrice = productDetail.getSupplierCode();
                CommodityDetail commodityDetail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aJS6UMAaAA").setSupplierCode("wenanfenxiang")
                        .setCommodityName("fuzhiwenan").setPriceTypeCode(priceTypeCode)
                        .setCouponPrice(couponPrice).setCommodityPrice(productDetail.getSupplierCode()).build();
                StatisticsUtil.trackBeanClick(commodityDetail);
                // Copying before request 8585 succeeds shows a failure toast and closes the page.
                if (null == createShareLinkBean) {
                    SuningToast.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
                    finish();
                    return;
                }

                copyShareText();
                // 提示复制完成
                displayToast(getString(R.string.activity_share_content_has_copy));

                break;
            case R.id.iv_qrcode_tip:
                showBarcodeTipDialog();
                break;
            case R.id.et_edit_reason:
                // The reason-editor click is logged only in mini-program or picture mode, each
                // with its own literal code; text mode logs nothing.
                if (smallProgramMode) {
                    CommodityDetail commodityClickEvent = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aJS6UMAaAA").setSupplierCode("xiaochengxufenxiang")
                            .setCommodityName("tuijianliyou").setPriceTypeCode(productDetail.getCommodityCode())
                            .setCouponPrice(productDetail.getSupplierCode()).setCommodityPrice(productDetail.getSupplierCode()).build();
                    StatisticsUtil.trackBeanClick(commodityClickEvent);
                } else if (picGridMode) {
                    CommodityDetail commodityClickEvent = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("aJS6UMAaAA").setSupplierCode("tupianfenxiang")
                            .setCommodityName("tuijianliyou").setPriceTypeCode(productDetail.getCommodityCode())
                            .setCouponPrice(productDetail.getSupplierCode()).setCommodityPrice(productDetail.getSupplierCode()).build();
                    StatisticsUtil.trackBeanClick(commodityClickEvent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络返回数据
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class sees every result first; null results or tasks are then ignored.
        super.onNetResult(task, result);
        if (result == null || task == null) {
            return;
        }
        switch (task.getId()) {
            case 8584: // 佣金比例
                if (result.isSuccess()) {
                    // instanceof also rules out null, so a missing or wrong-typed payload is
                    // reported as "no data".
                    if (result.getData() != null && result.getData() instanceof CreateShareCommissionBean) {
                        CreateShareCommissionBean createShareCommissionBean = (CreateShareCommissionBean) result.getData();
                        if (createShareCommissionBean == null) {
                            return;
                        }
                        showCommissionRate(createShareCommissionBean);
                    } else {
                        ErrorReporter.report(NewShareActivity.class, task.getUrl(), "tk_create_queryCustCommodityRate_data_space", "创建分享易购_获取佣金比例_无数据");
                    }
                } else {
                    ErrorReporter.report(NewShareActivity.class, task.getUrl(), "tuike-share-1001", "分享页-分享商品信息获取失败");
                }
                break;

            case 8585: // 分享链接
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean createShareLinkBean = (CreateShareLinkBean) result.getData();
                        if (createShareLinkBean == null) {
                            return;
                        }
                        // webViewPath from the earlier 8707 result is stored on the bean before
                        // onShareLinkLoaded reads it. This works because 8585 is sent only from
                        // the 8707 handler.
                        spQRCode = createShareLinkBean.getSpQRCode();
                        createShareLinkBean.setSpPageUrl(webViewPath);
                        onShareLinkLoaded(createShareLinkBean);
                        // An empty sun code is reported after the page has already been built from
                        // this result.
                        if (TextUtils.isEmpty(spQRCode)) {
                            ErrorReporter.report(NewShareActivity.class, task.getUrl(), "tuike-share-1003", "联盟分享页-小程序太阳码链接为空");
                        }
                    }
                } else {
                    // A failed share link turns the mini program off, shows text mode, then
                    // recomputes and stores the mode from the remaining switches.
                    setMiniShareVisible(false);
                    smallProgramMode = false;
                    showShareMode(1);
                    miniShareVisible = false;
                    setShareMode(computeShareMode());
                    ErrorReporter.report(NewShareActivity.class, task.getUrl(), "tk_commdotiy_promotionlink_fail", "四级页易购四级页_自买反获取跟单参数_失败");
                }
                break;
            case 8706: // 保存推荐理由
                if (result.isSuccess()) {
                    // After a successful save the card shows the editor's text, and event 886886
                    // carries the list position and reason for other screens.
                    String recommendReason = reasonEdit.getText().toString();
                    recommendReasonView.setText(recommendReason);
                    EventBus.getDefault().post(new CommonEvent<>(886886,
                            new ChangeShopReasonBean(position, recommendReasonView.getText().toString())));
                } else {
                    // A text message is shown with a success icon when it contains the Chinese
                    // word for success and with an error icon otherwise. An empty message gets a
                    // fixed failure toast, and a non-text payload gets no toast. Both reason
                    // fields are then cleared.
                    if (result.getData() instanceof String) {
                        String rgString = (String) result.getData();
                        if (!TextUtils.isEmpty(rgString)) {
                            if (rgString.contains("成功")) {
                                ToastHelper.showWrapWidthToast(this, rgString, R.mipmap.icon_toast_tip_success);
                            } else {
                                ToastHelper.showWrapWidthToast(this, rgString, R.mipmap.error_toast);
                            }
                        } else {
                            ToastHelper.showDialogItemToast(this, R.string.edit_reason_fail, R.mipmap.error_toast);
                        }
                    }
                    reasonEdit.setText("");
                    recommendReasonView.setText("");
                }

                break;
            case 8707: // 短链接、太阳码

                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ShareGetLinkBean) {
                        ShareGetLinkBean shareGetLinkBean = (ShareGetLinkBean) result.getData();
                        // A leading slash is added so that the query part can be cut after "?".
                        // With no "?", indexOf returns -1 and the whole string, slash included, is
                        // kept.
                        String shopUrlString = "/" + shareGetLinkBean.getShopUrl();
                        weChatSunCodeUrl = shareGetLinkBean.getWehChatSunCodeUrl();
                        shortShopUrl = shareGetLinkBean.getShortShopUrl();

                        try {
                            // For example, a shop URL "shop?a=1&b=2" gives "a=1&b=2", URL-encoded
                            // to "a%3D1%26b%3D2" and added after webViewSrc=. If encoding fails,
                            // webViewPath keeps its old value.
                            webViewPath = "/pages/webView/index?webViewSrc=" + URLEncoder.encode(
                                    shopUrlString.substring(shopUrlString.indexOf("?") + 1, shopUrlString.length()), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The short link becomes linkUrl before the share link is requested, so
                        // the pictures built from the 8585 result carry it.
                        linkUrl = shortShopUrl;
                        requestShareLink();
                    }
                }

                break;
        }
    }

    /**
     * Swaps the width and height segment in the text after the last dot for the given size. For
     * example, "img.jpg_400w_400h_4e" with 600 becomes "img.jpg_600w_600h_4e". Empty input, or a
     * suffix without that pattern (such as plain "img.jpg"), returns "".
     */
    private String resizeImageUrl(String url, int wigth) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String yuantuoshowName = url.substring(url.lastIndexOf(".") + 1, url.length());
        String result = "";
        if (yuantuoshowName.contains("_")) {
            String[] split = yuantuoshowName.split("_");
            // The second and third parts after the split must contain "w" and "h" respectively;
            // the first part is the file extension.
            if (split.length > 2 && split[1].contains("w") && split[2].contains("h")) {

                String wahstr = split[1] + "_" + split[2];
                // indexOf finds the first match of the size segment anywhere in the URL, so the
                // replacement happens there.
                result = url.substring(0, url.indexOf(wahstr)) + wigth + "w" + "_" + wigth + "h" + url.substring(url.indexOf(wahstr) + wahstr.length(), url.length());
            }
        }
        return result;
    }

    @Override
    public boolean onBackKeyPressed() {
        // Each of these three overrides logs its click code before handing over to the base
        // behaviour.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void onTabClick(final int position) {
        // All flags are cleared first, so any position other than 0, 1 or 2 leaves every mode off
        // without changing the layout.
        smallProgramMode = false;
        posterMode = false;
        picGridMode = false;
        switch (position) {
            case 0:
                // Each tab resets linkUrl to the short link and sets its flag before
                // showShareMode, which depends on smallProgramMode to choose the card.
                linkUrl = shortShopUrl;
                StatisticsTools.setClickEvent("300010002");
                smallProgramMode = true;
                posterMode = false;
                picGridMode = false;
                showShareMode(0);
                break;

            case 1:
                linkUrl = shortShopUrl;
                smallProgramMode = false;
                posterMode = true;
                picGridMode = false;
                showShareMode(1);
                break;
            case 2:
                linkUrl = shortShopUrl;
                StatisticsTools.setClickEvent("300010001");
                smallProgramMode = false;
                posterMode = false;
                picGridMode = true;
                showShareMode(2);
                break;
        }
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picture browser result for request 101; the checked pictures come back as a
        // serialized list of IImgPagerUri.
        if (requestCode == 101 && RESULT_OK == resultCode && data != null && data.getSerializableExtra("intent_extra_checked_img") != null) {
            ArrayList<IImgPagerUri> checkedImgs = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
            // All pictures are unchecked first, then any picture whose URL matches a returned one
            // is checked again; unmatched returned URLs are ignored.
            for (IImgPagerUri imgPagerShareBean : shareInfoList) {
                imgPagerShareBean.setChecked(false);
            }
            for (IImgPagerUri img : checkedImgs) {
                for (IImgPagerUri imgPagerShareBean : shareInfoList) {
                    if (img.getImgUrl().equals(imgPagerShareBean.getImgUrl())) {
                        imgPagerShareBean.setChecked(true);
                    }
                }
            }
            // The adapter rebuilds its checked list before redrawing, so the count below reflects
            // the new selection.
            imagesAdapter.refreshCheckedItems();
            imagesAdapter.notifyDataSetChanged();

            // The resource pattern is filled by MessageFormat, with the checked count as argument
            // 0.
            String pattern = getResources().getString(R.string.already_check_pic);
            String checkTipMessage = MessageFormat.format(pattern, imagesAdapter.getCheckedItems().size());
            picCountText.setText(checkTipMessage);
        }
    }

    /**
     * @return 第一张分享图片链接
     */
    @Override
    public String getFirstImageUrl() {
        // Returns "" before the share link has built the picture list.
        if (!shareInfoList.isEmpty()) {
            return shareInfoList.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String getShareTitle() {
        // Builds "【price元" followed by an optional type tag, an optional free-shipping tag, "】"
        // and the name. For example, price 99.00 with type "1" gives "【99.00元" plus the
        // act_search_ziyin text. The free-shipping tag is added only after the share link has
        // loaded.
        StringBuilder sb = new StringBuilder();
        sb.append("【");
        sb.append(productDetail.getCommodityPrice() + "元");
        if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("3".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("4".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.commodity_oversea));
        } else if ("6".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.pricetype_jiwu));
        } else if ("14".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.pricetype_laox));
        } else if ("15".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.pricetype_supishi));
        } else {
            sb.append("");
        }
        if (createShareLinkBean != null) {
            if (productDetail.getBaoyou() == 1) {
                sb.append(getResources().getString(R.string.commodity_baoyou));
            } else {
                sb.append("");
            }
        }
        sb.append("】");
        sb.append(productDetail.getCommodityName());
        return sb.toString();
    }

    @Override
    public View getShareView() {
        // Returns the card that matches the current mode flag, the same choice showShareMode
        // makes.
        return smallProgramMode ? smallProgramCommodityPicView : commodityPicView;
    }

    /**
     * These three getters expose the limit-sale values read from the Intent or the commodity bean.
     */
    public int getLimitSaleFlag() {
        return limitSaleFlag;
    }

    public long getLimitSaleStartTime() {
        return limitSaleStartTime;
    }

    public long getLimitSaleEndTime() {
        return limitSaleEndTime;
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first. Then the clipboard is cleared, the share bitmaps are
        // recycled and the image loader is released.
        super.onDestroy();
        ClipboardHelper clipboardHelper = new ClipboardHelper(this);
        clipboardHelper.clearClipboard();

        getTabController().recycleShareBitmap();
        if (imageLoader != null) {
            imageLoader.destory();
        }
        getTabController().recycleShareBitmap();

    }

    /**
     * 绑定分享图内容
     *
     * @param useMiniProgram true为小程序分享布局
     */
    private void bindShareViews(boolean useMiniProgram) {
        // Fills the chosen share card: image, QR code, name, shop, reason, prices, coupon, tags
        // and limit-sale details. Later steps overwrite the visibility set by earlier ones for the
        // same views.
        initPicViews(useMiniProgram ? smallProgramCommodityPicView : commodityPicView);
        // 商品图标（图片加载）
        if (!shareInfoList.isEmpty()) {
            // The product image is always the first picture in the list, whether or not it is
            // checked.
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), productImage);
        }
        // With a sun-code URL in mini-program mode, that image is loaded. A successful load is
        // recorded in finishedImageUrls, which isImageReady needs. A failed load falls back to a
        // QR code made locally from shortShopUrl.
        if (useMiniProgram && !TextUtils.isEmpty(weChatSunCodeUrl)) {
            // 小程序二维码图片
            Meteor.with(this).loadImage(weChatSunCodeUrl, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
                @Override
                public void onLoadCompleted(View v, ImageInfo imageInfo) {
                    if (imageInfo != null && imageInfo.isLoadSuccess()) {
                        finishedImageUrls.add(weChatSunCodeUrl);
                    } else {
                        Bitmap bitmap = createQrCode(shortShopUrl);
                        qrCodeImage.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            // The normal card, or a mini card without a sun code, always uses a QR code made
            // locally from shortShopUrl.
            Bitmap bitmap = createQrCode(shortShopUrl);
            qrCodeImage.setImageBitmap(bitmap);
        }
        // 商品名称
        if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(PriceSpanUtils.createCommodityTagsScaled(this, productDetail, false, false, 1.0f));
        } else {
            nameView.setVisibility(View.GONE);
        }

        if (null != shopInfo) {
            // 店铺信息
            if (!TextUtils.isEmpty(shopInfo.shopName)) {
                shopNameView.setText(shopInfo.shopName);
            }
            if (!TextUtils.isEmpty(shopInfo.shopDesc)) {
                shopDetailsView.setText(shopInfo.shopDesc);
            }
            if (!TextUtils.isEmpty(shopInfo.shopPic)) {
                Meteor.with(this).loadImage(shopInfo.shopPic, shopIconView);
            }
        }

        // Only a non-empty trimmed reason overwrites the card; an empty editor leaves any earlier
        // reason in place.
        String reasonContext = reasonEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(reasonContext)) {
            recommendReasonView.setText(reasonContext);
        }

        // 商品专享价
        CommonUtil.setPriceTypeface(this, specialPriceView);

        // Pin-gou products show the pin-gou price as the main price and strike through snPrice
        // when the pin-gou price is empty or lower, for example 129 struck above 99.
        if (productDetail.isPgGood()) {
            specialPriceView.setVisibility(View.VISIBLE);
            specialPriceView.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getPgPrice(), R.dimen.android_public_textsize_12sp));
            specialPriceTextView.setVisibility(View.VISIBLE);
            specialPriceTextView.setText(this.getResources().getString(R.string.pg_tab_price));

            priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productDetail.getCommodityPrice())
                    && (TextUtils.isEmpty(productDetail.getPgPrice()) || CommonUtil.parseFloatSafe(productDetail.getSnPrice()) > CommonUtil.parseFloatSafe (productDetail.getPgPrice()))) {
                    priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    priceView.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
            } else {
                priceView.setText("");
            }
        } else {
            // Other products show commodityPrice alone and hide the struck price.
            priceView.setVisibility(View.GONE);
            specialPriceView.setVisibility(View.VISIBLE);
            specialPriceTextView.setVisibility(View.GONE);
            specialPriceView.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }

        ticketLayout.setVisibility(View.GONE);
        // The coupon area appears with a coupon discount or with bonus rules; the inner coupon row
        // needs a discount.
        if (hasCouponDiscount() || (null != couponInfo && couponInfo.getBonusRules() != null)) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        if (hasCouponDiscount()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            // With the switch on, the details' display text is shown; with it off, the coupon
            // value with "元" added.
            if (couponSwitchOn) {
                if (couponInfo != null && couponInfo.getCouponDetail() != null) {
                    tabCouponPriceView.setText(couponInfo.getCouponDetail().getDisplayText());
                }
            } else {
                // couponText为优惠券面额
                tabCouponPriceView.setText(productDetail.getCouponText() + "元");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        // 页面上出现的是满减满返活动信息
        if (null != couponInfo && couponInfo.getBonusRules() != null) {
            activityTextView.setVisibility(View.VISIBLE);
            activityTextView.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityTextView.setVisibility(View.GONE);
        }
        // 包邮标签
        if (TextUtils.equals("1", Integer.toString(productDetail.getBaoyou()))) {
            freeShipImage.setVisibility(View.VISIBLE);
        } else {
            freeShipImage.setVisibility(View.GONE);
        }
        // The type icon is chosen from mark when mark is set and from commodity type otherwise;
        // type or mark "3" also toggles the international badges.
        if (TextUtils.isEmpty(productDetail.getMark())) {
            if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("3".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", suningInternationalSign)) {
                    smallProgramIntlView.setVisibility(View.VISIBLE);
                    intlView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramIntlView.setVisibility(View.GONE);
                    intlView.setVisibility(View.GONE);
                }
            } else if ("4".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("6".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_suningjiwu));
            } else if ("14".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(productDetail.getMark()) || "5".equals(productDetail.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("3".equals(productDetail.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", suningInternationalSign)) {
                    smallProgramIntlView.setVisibility(View.VISIBLE);
                    intlView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramIntlView.setVisibility(View.GONE);
                    intlView.setVisibility(View.GONE);
                }
            } else if ("4".equals(productDetail.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("6".equals(productDetail.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_suningjiwu));
            } else if ("14".equals(productDetail.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(productDetail.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }
        }
        // Price type "1" shows the dajuhui tag. The pin-gou check below then decides the final
        // visibility of the tag and divider.
        if ("1".equals(productDetail.getPriceTypeCode())) {// 大聚惠
            lineView.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
        } else {
            lineView.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }

        // Both icons are hidden here regardless of the choices above, which only leave the
        // drawable set.
        commodityTypeImage.setVisibility(View.GONE);
        freeShipImage.setVisibility(View.GONE);
        // Pin-gou products get the pin-gou tag. Otherwise the tag and divider are hidden, which
        // replaces the price-type result above.
        if (productDetail.isPgGood()) {
            lineView.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            lineView.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }

        // Limit-sale products then overwrite the price row and tag with limit-sale values.
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "6") || -1 != limitSaleFlag) {// 限时抢购
            showLimitSaleInfo();
        }

        // With the switch off, the coupon price is passed only when the coupon value is below the
        // commodity price. For example, a coupon of 120 on a price of 99 passes "".
        if (hasCouponDiscount()) {
            String couponPrice = "";
            if (couponSwitchOn) {
                if (null != couponInfo && couponInfo.getCouponDetail() != null) {
                    couponPrice = couponInfo.getCouponDetail().getAfterCouponPrice();
                }
            } else {
                if (CommonUtil.parseDoubleSafe(productDetail.getCouponText())
                        < CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice())) {
                    couponPrice = productDetail.getCouponSpecialPrice();
                }
            }
            showCouponPrice(couponPrice, productDetail.getCommodityPrice());
        }
    }

    /**
     * 显示限时抢购信息
     */
    private void showLimitSaleInfo() {
        // 显示商品活动时间
        if (0L != limitSaleStartTime && 0L != limitSaleEndTime) {
            limitSalesTimeView.setVisibility(View.VISIBLE);
            // 商品活动时间
            String timeStr = String.format(getString(R.string.limit_sale_commodity_share_time),
                    CommonUtil.formatTime(limitSaleStartTime, "MM/dd HH:mm"),
                    CommonUtil.formatTime(limitSaleEndTime, "MM/dd HH:mm"));
            limitSalesTimeView.setText(timeStr);
        }

        // 显示限时抢购价--售价
        specialPriceTextView.setVisibility(View.VISIBLE);
        specialPriceTextView.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceTextView.setText(getResources().getString(R.string.price_limit_sale));
        specialPriceView.setVisibility(View.VISIBLE);
        specialPriceView.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        CommonUtil.setPriceTypeface(this, priceView);
        // 显示商品价格
        if (CommonUtil.parseFloatSafe(productDetail.getSnPrice()) <= CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
            priceView.setText("");
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceView.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
        }

        // 显示限时抢购图标
        lineView.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
        // The limit-sale tag is wider than the other tags, so its width is set to the 57dp
        // dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57dp);
        priceTypeImage.setLayoutParams(layoutParams);
    }

    /**
     * With the coupon switch on, a discount needs show type "1" or "2" and a positive after-coupon
     * price, so "0" or an empty price gives false. With the switch off, show type "1" or "2" alone
     * is enough.
     */
    private boolean hasCouponDiscount() {
        if (couponSwitchOn) {
            if (null != couponInfo && couponInfo.getCouponDetail() != null) {
                if (TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "1")
                        || TextUtils.equals(couponInfo.getCouponDetail().getCouponShowType(), "2")) {
                    if (TextUtils.isEmpty(couponInfo.getCouponDetail().getAfterCouponPrice())) {
                        return false;
                    }
                    return !(CommonUtil.parseDoubleSafe(couponInfo.getCouponDetail().getAfterCouponPrice()) <= 0);
                }
            }
            return false;
        }else {
            if (productDetail == null) {
                return false;
            }
            if (TextUtils.equals(productDetail.getCouponShowType(), "1")
                    || TextUtils.equals(productDetail.getCouponShowType(), "2")) {
                return true;
            }

            return false;
        }
    }

    /**
     * 文案输入长度监听事件
     */
    class ContentLengthWatcher implements TextWatcher {

        private final int maxLength = 10;

        ContentLengthWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Fires a statistics event before every change, including the truncation that setText
            // causes below.
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself instead of the argument; both refer to the same content here.
            Editable editable = contentEdit.getText();
            int length = editable.length();

            // 如果大于最大长度，则截断
            if (length > maxTextLength) {
                // The cursor position is saved before setText, which resets the selection.
                int selectionEnd = Selection.getSelectionEnd(editable);

                String text = editable.toString();
                text = text.substring(0, maxTextLength);

                // setText runs this watcher again. The text is now within the limit, so the second
                // pass does not truncate and the loop stops.
                contentEdit.setText(text);
                editable = contentEdit.getText();

                int newLength = editable.length();
                // A cursor past the new end is moved to the end. For example, a cursor at 230
                // after trimming to 200 ends up at 200.
                if (selectionEnd > newLength) {
                    selectionEnd = editable.length();
                }

                Selection.setSelection(editable, selectionEnd);

            }

        }
    }

    /**
     * 规则Dialog点击事件
     */
    final View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs a statistics event when the rule dialog's confirm button is pressed.
            StatisticsTools.setClickEvent("1301807");
        }
    };

    /**
     * 空点击事件
     */
    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
