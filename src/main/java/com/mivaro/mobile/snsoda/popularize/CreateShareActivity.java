/*
 * Builds the commodity share page: it reads the launch intent into a ProductDetailBean, composes
 * the editable share text and the poster cards, and shows one of three share modes: small program
 * card, text or picture. Three remote switches decide which modes are offered. computeShareMode
 * turns them into a combination number that setShareType and setModeFlags both use. initShareData
 * asks for the commission rate and a share link, and the link response in onNetResult rebuilds the
 * image grids and posters. ProductShareController is bound to this activity through
 * ShareContollerI and pulls the share text, title, images and readiness from it. Most of this
 * reads linkBean, shareInfoList and the three mode flags, so the link response has to arrive
 * before those methods return real data.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.common.ResourceImageGetter;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ProductShareController;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.popularize.share.CommissionRateRequest;
import com.mivaro.mobile.snsoda.popularize.share.InternalShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.share.PromotionShareLinkTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建分享易购
 */
public class CreateShareActivity extends CreateShareBaseActivity implements View.OnClickListener,
        OnCreateShareTabClickListener, ShareContollerI {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy reports a call as
     * supported, the method returns the proxy's result and skips its own body; the same pattern
     * opens almost every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getShareController and kept for the life of the page. onDestroy asks it to
     * recycle its share bitmap.
     */
    private ProductShareController shareController;
    /**
     * Built only in readIntentExtras from intent extras. The share text, the title, the poster and
     * the commission logic all read from it, so it has to exist before initShareData goes past
     * readIntentExtras.
     */
    private ProductDetailBean productDetail;
    /**
     * Stays null until a share link response is handled (task 8585 or 13079). copyShareText and
     * the clipboard button check for null. The picture-mode paths reach it only after
     * imagesAdapter or shareInfoList has been filled, and both are filled after linkBean is set.
     */
    private CreateShareLinkBean linkBean;
    /**
     * The last picture-mode item returned by getShareInfo. It is returned again when the grid has
     * no adapter or no selection, and it is null until a first selection is read.
     */
    private ShareInfoBean lastShareInfo;

    // views
    public RelativeLayout mainLayout;
    /**
     * Shows the HTML built by showCommissionInfo, showCommissionRate or the presale branch of
     * refreshShareViews; whichever runs last wins.
     */
    private TextView commissionRateView;
    /**
     * The share target buttons below are shown or hidden per mode in updateShareButtons. The QQ
     * zone button is hidden in every mode.
     */
    private TextView weixinGroupView;
    private TextView weixinView;
    private TextView weiboView;
    private TextView qqView;
    private TextView qqZoneView;
    private TextView saveImgView;
    private TextView miniShareView;
    private Button clipboardButton;
    /**
     * showShareMode makes exactly one of textShareLayout, commonShareLayout and smallProgramLayout
     * visible.
     */
    private LinearLayout textShareLayout;
    private LinearLayout commonShareLayout;
    // intent extras
    public String commodityCode;
    public String supplierCode;
    public String commodityName;
    public String commodityPrice;
    /**
     * Starts as the "couponSpecialPrice" extra. When new coupons are on and a coupon detail is
     * present, it is replaced by that detail's after-coupon price, and the replaced value is what
     * productDetail and the commission request receive.
     */
    public String couponSpecialPrice;
    public String isOwnCommodity;
    public String imgVersion;
    /**
     * Filled only by copyShareText, so getShareText returns null until the first copy.
     */
    String shareText;
    private RelativeLayout shareLayout;
    /**
     * Shows the checked picture count after the picker returns in onActivityResult.
     */
    TextView checkedPicCountView;
    private GridView imagesGrid;
    /**
     * A new adapter is created on each link response and attached to imagesGrid. getShareInfoList
     * needs it to be non-null.
     */
    private ImagesAdapter imagesAdapter;
    /**
     * Holds the text composed by setShareContent. ContentLimitWatcher caps later edits at
     * maxTextLength characters, and copyShareText and copyCommand read from it.
     */
    private EditText contentEdit;
    /**
     * Picture-mode poster view. getShareView returns it whenever smallProgramSelected is false.
     */
    private View commodityPicView;
    private ImageLoader imageLoader;
    private int createShareFromType;
    /**
     * The "commandUrl" extra. When it is empty, the command share view is hidden, commandVisible
     * is cleared, and copyCommand only hides the layout.
     */
    private String commandUrl;
    private TextView commandShareView;
    private View commandLayout;
    /**
     * Clicking this icon opens the barcode tip through onClick.
     */
    private ImageView qrcodeTipView;
    /**
     * Whether the command guide is still shown after tab switches.
     */
    private boolean commandVisible = true;
    /**
     * 数据流ID
     */
    private String dataFlowId;
    /**
     * Loaded in onCreate once initViews has returned, with a default of "0". A value of "1" makes
     * both international badges visible when the commodity type or mark is "3".
     */
    private String internationalSwitch;
    private View internationalView;
    /**
     * 点击统计事件
     */
    final View.OnClickListener statisticsClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21270, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Used as the confirm-button listener of the settlement rule dialog opened in onClick,
            // so pressing it only records this click event.
            StatisticsTools.setClickEvent("1301807");

        }
    };
    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Character cap enforced by ContentLimitWatcher. For example, pasting text that grows the
     * content to 250 characters leaves its first 200.
     */
    private int maxTextLength = 200;
    /**
     * Picture-mode items, at most four, built by buildShareImages. It stays empty until a link
     * response arrives. setupSmallProgramImages copies it rather than sharing its beans.
     */
    private ArrayList<ShareInfoBean> shareInfoList = new ArrayList<>();
    /**
     * Image URLs that the picture grid reported as fully loaded. isImageReady compares the checked
     * items against it, and the contains check keeps each URL once. It is not cleared when the
     * adapter is rebuilt.
     */
    private List<String> addedImageUrls = new ArrayList<>();
    /**
     * The "picList" extra, which is null when the extra is absent, so buildShareImages checks for
     * null before using it.
     */
    private List<String> picUrls = new ArrayList<>();
    /**
     * Intent values passed to PromotionShareLinkTask. An absent extra becomes "" instead of null.
     */
    private String activityId;
    private String activityType;
    private String commodityTypeParam;
    /**
     * Mode flags set by setModeFlags and onTabClick. Both first clear all three, so at most one is
     * true. smallProgramSelected picks the poster view, the adapter that isImageReady checks, and
     * the getShareInfo branch.
     */
    private boolean smallProgramSelected = false;
    private boolean textModeSelected = false;
    private boolean picModeSelected = false;
    /**
     * "GradeFragmentFlag" extra. When it is true, readIntentExtras forces the old coupon data.
     */
    private boolean gradeFragmentFlag = false;
    /**
     * Sun code URLs that loaded successfully, or the link drawn as a QR in their place. An empty
     * list blocks small program sharing in isImageReady.
     */
    private List<String> loadedQrUrls = new ArrayList<>();

    /**
     * internalChannel "1" with both areaCode and storeCode non-empty selects the internal link
     * task. internalChannel "1" alone makes the commission be computed locally.
     */
    protected String internalChannel;
    protected String areaCode;
    protected String storeCode;
    /**
     * Sun code URL from the latest link response. When it is empty, the WeChat and save buttons
     * stay hidden in small program mode and refreshShareViews draws the link QR instead.
     */
    private String spQrCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21232, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentViewWithBar(R.layout.activity_create_share, true);
        setTabClickListener(this);
        // Created before initViews so that the share controller and both image adapters built
        // later share this one loader. onDestroy releases it.
        imageLoader = new ImageLoader(this);

        initViews();

        // The null check keeps a value that is already set; otherwise the remote switch is read
        // with "0" as its default.
        if (internationalSwitch == null) {
            internationalSwitch = SwitchManager.getInstance(this)
                    .getSwitchValue("suningInternationalSign", "0");
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // selectedPosition is a static field on ImagesAdapter, shared by all its instances, so it
        // is reset to 0 for each new page so an earlier selection does not carry over.
        ImagesAdapter.selectedPosition = 0;

        mainLayout = (RelativeLayout) findViewById(R.id.sv_main);

        commissionRateView = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        // 结算规则
        TextView shareRuleView = (TextView) findViewById(R.id.tv_activity_share_rule);

        // 分享方式
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        qqView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImgView = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        miniShareView = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);

        // 口令分享
        commandShareView = (TextView) findViewById(R.id.tv_activity_command_share);
        commandLayout = findViewById(R.id.command_layout);

        // 文案模式
        textShareLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardButton = (Button) findViewById(R.id.tv_clipboard_promotion);

        // 图片模式
        commonShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        imagesGrid = (GridView) commonShareLayout.findViewById(R.id.gv_images);
        checkedPicCountView = (TextView) commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
        commodityPicView = commonShareLayout.findViewById(R.id.share_comodity_pic);
        internationalView = commonShareLayout.findViewById(R.id.sn_international);
        View view = commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // Shrinks the picture poster preview to 85% in both directions. The pivot is the
        // horizontal centre (0.5 relative) and the top edge (absolute 0), so it shrinks toward the
        // top centre. With duration 0 and fillAfter, the scaled state applies at once and stays.
        Animation animation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0.0f);
        animation.setDuration(0);
        animation.setFillAfter(true);
        view.setAnimation(animation);
        animation.startNow();
        // 条形码开关
        switchButton = (SwitchButtonView) commonShareLayout.findViewById(R.id.create_share_barcode_switch);
        // The barcode switch starts on. showShareMode shows it only in picture mode.
        switchButton.setChecked(true);
        qrcodeTipView = (ImageView) commonShareLayout.findViewById(R.id.iv_qrcode_tip);

        // 小程序模式
        smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        // The small program layout reuses the child ids of the picture layout (gv_images,
        // txt_already_check_pic_num and others). Scoping each lookup to smallProgramLayout returns
        // its own copies rather than the picture-mode views.
        smallProgramImagesGrid = (GridView) smallProgramLayout
                .findViewById(R.id.gv_images);
        smallProgramPicCountView = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        smallProgramInternationalView = smallProgramLayout.findViewById(R.id.sn_international);


        // Gives the small program card the same 85% static shrink toward the top centre as the
        // picture poster.
        View pictureLayout = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        ScaleAnimation smallProgramPicScaleAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0.0f);
        smallProgramPicScaleAnimation.setDuration(0);
        smallProgramPicScaleAnimation.setFillAfter(true);
        pictureLayout.setAnimation(smallProgramPicScaleAnimation);
        smallProgramPicScaleAnimation.startNow();

        // The small program card has no barcode switch. Its row is hidden, and the grid gets an
        // 8dp bottom margin instead.
        View switchLayout = smallProgramLayout.findViewById(R.id.layout_qrcode_switch);
        switchLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallProgramImagesGrid.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramImagesGrid.setLayoutParams(params);

        // The rule text and the rl_create_share1 area both open the same rule dialog in onClick.
        shareRuleView.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        clipboardButton.setOnClickListener(this);
        qrcodeTipView.setOnClickListener(this);

        bindSwitch();

        // Must come last. initShareData reaches readIntentExtras, which sets commandShareView's
        // visibility, and showShareMode, which toggles the layouts found above.
        initShareData();
    }

    private TextView smallProgramPicCountView;
    private GridView smallProgramImagesGrid;
    private ImagesAdapter smallProgramImagesAdapter;
    private LinearLayout smallProgramLayout;
    private View smallProgramInternationalView;
    private View smallProgramPicView;

    /**
     * Mode 0 shows the small program layout, mode 1 the text layout, and any other value the
     * picture layout. It then tells the controller the mode, and the small program type once a
     * link is known. The poster passed to initPicViews depends on smallProgramSelected, not on
     * shareMode, so callers that want the matching poster set the flags first, as onTabClick does.
     */
    private void showShareMode(int shareMode) {
        if (PatchProxy.proxy(new Object[]{shareMode}, this, changeQuickRedirect, false, 21234, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareMode == 0) {
            smallProgramLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        } else if (shareMode == 1) {
            textShareLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {
            commonShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }

        getShareController().setShareMode(shareMode);
        if (linkBean != null) {
            getShareController().setShareType(linkBean.getSpType());
        }

        updateShareButtons(shareMode);
        initPicViews(smallProgramSelected ? smallProgramPicView : commodityPicView);


        // switchButton comes from the base class; the null check covers it being unset, and it is
        // shown only for mode 2.
        if (switchButton != null) {
            switchButton.setVisibility(shareMode == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets which share targets show for a mode. Mode 0 shows the mini-program button, plus WeChat,
     * WeChat group and save only when a sun code exists and the "eBuySpQRSwitch" switch is "1".
     * Mode 1 shows WeChat and QQ. Any other mode shows WeChat group, WeChat, QQ and save.
     */
    private void updateShareButtons(int shareMode) {
        if (PatchProxy.proxy(new Object[]{shareMode}, this, changeQuickRedirect, false, 21235, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shareMode == 0) {
            String SimplifyShareSwitchValue = SwitchManager.getInstance(this).getSwitchValue("eBuySpQRSwitch", "0");
            if (!TextUtils.isEmpty(spQrCode) && TextUtils.equals(SimplifyShareSwitchValue , "1")) {
                weixinGroupView.setVisibility(View.VISIBLE);
                saveImgView.setVisibility(View.VISIBLE);
                weixinView.setVisibility(View.VISIBLE);
            } else {
                weixinGroupView.setVisibility(View.GONE);
                saveImgView.setVisibility(View.GONE);
                weixinView.setVisibility(View.GONE);
            }


            miniShareView.setVisibility(View.VISIBLE);
            weiboView.setVisibility(View.GONE);
            qqView.setVisibility(View.GONE);
            qqZoneView.setVisibility(View.GONE);
            // Each mode's tracking event is sent only while the command share view is visible,
            // that is, only when a command URL came with the intent.
            if (commandShareView.getVisibility() == View.VISIBLE) {
                // xcxfx小程序分享
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("xcxfx").setCommodityName("5").build(), false);
            }

        } else if (shareMode == 1) {
            weixinGroupView.setVisibility(View.GONE);
            weixinView.setVisibility(View.VISIBLE);
            qqView.setVisibility(View.VISIBLE);
            qqZoneView.setVisibility(View.GONE);
            saveImgView.setVisibility(View.GONE);
            miniShareView.setVisibility(View.GONE);
            if (commandShareView.getVisibility() == View.VISIBLE) {
                // wafx文案分享
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("5").build(), false);
            }
        } else {
            weixinGroupView.setVisibility(View.VISIBLE);
            weixinView.setVisibility(View.VISIBLE);
            qqView.setVisibility(View.VISIBLE);
            qqZoneView.setVisibility(View.GONE);
            saveImgView.setVisibility(View.VISIBLE);
            miniShareView.setVisibility(View.GONE);
            if (commandShareView.getVisibility() == View.VISIBLE) {
                // tpfx图片分享
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("tpfx").setCommodityName("6").build(), false);
            }
        }
        // The command guide is shown again on every button update until commandVisible is cleared,
        // either by readIntentExtras when there is no command URL or by copyCommand.
        if (commandVisible) {
            showHomeGuide(commandLayout, commandShareView, R.dimen.android_public_space_44dp);
        }
    }

    /**
     * Synchronized lazy creation, so one controller serves the page. bindActivity and
     * initShareData are called on it only once a link response arrives.
     */
    private synchronized ProductShareController getShareController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21236, new Class[]{}, ProductShareController.class);
        if (proxyResult.isSupported) {
            return (ProductShareController) proxyResult.result;
        }
        if (shareController == null) {
            shareController = new ProductShareController(this, imageLoader);
        }
        return shareController;
    }

    /**
     * 根据开关组合显示对应模式，返回组合编号(0~7)
     */
    private int computeShareMode() {
        // Returns a combination number from 0 to 7 and also calls showShareMode with the mode to
        // display, which is a different value. For example, with only the picture switch on,
        // showShareMode(2) runs and 4 is returned, which setModeFlags maps to picModeSelected.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21237, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Whenever the small program switch is on, mode 0 is shown. Otherwise text beats picture.
        // Later branches omit conditions already excluded above; for example, case 3 is mini and
        // text with picture off.
        if (miniShareVisible && textShareVisible && picShareVisible) {
            showShareMode(0);
            return 0;
        }
        if (!miniShareVisible && textShareVisible && picShareVisible) {
            showShareMode(1);
            return 1;
        }
        if (miniShareVisible && !textShareVisible && picShareVisible) {
            showShareMode(0);
            return 2;
        }
        if (miniShareVisible && textShareVisible) {
            showShareMode(0);
            return 3;
        }
        if (!miniShareVisible && !textShareVisible && picShareVisible) {
            showShareMode(2);
            return 4;
        }
        if (!miniShareVisible && textShareVisible) {
            showShareMode(1);
            return 5;
        }
        if (miniShareVisible) {
            showShareMode(0);
            return 6;
        }
        // All three switches are off: no layout is changed, and setModeFlags(7) leaves every flag
        // false.
        return 7;
    }

    /**
     * 初始化分享数据
     */
    private void initShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The three remote switches, each "1" meaning on, fill the base-class visibility flags
        // that computeShareMode reads. A link response can later turn miniShareVisible off.
        String SimplifyShareSwitchValue = SwitchManager.getInstance(this).getSwitchValue("eBuySpSwitch", "0");//通过开关判断是否显示小程序模式页面
        String nkwShareTextSwitchValue = SwitchManager.getInstance(this).getSwitchValue("SNEbuyShareTextSwitch", "0");
        String nkwShareImageSwitchValue = SwitchManager.getInstance(this).getSwitchValue("SNEbuyShareImageSwitch", "0");

        miniShareVisible = TextUtils.equals(SimplifyShareSwitchValue, "1");
        textShareVisible = TextUtils.equals(nkwShareTextSwitchValue, "1");
        picShareVisible = TextUtils.equals(nkwShareImageSwitchValue, "1");

        readIntentExtras();

        // The same combination number drives the base-class tab setup and the mode flags. Both
        // calls are repeated whenever a link response or a failure changes miniShareVisible.
        int shareState = computeShareMode();
        setShareType(shareState);
        setModeFlags(shareState);

        // Presale commodities (types 1, 2 and 3) skip this, because refreshShareViews draws their
        // commission from the rebate rate. For the internal channel, the rate is a percent: price
        // "200" at rate "5" gives 200 × 5 × 0.01 = 10. Other channels ask the server with task
        // 8584.
        if (productDetail.getIsBookCommodity() != 1 && productDetail.getIsBookCommodity() != 3 && productDetail.getIsBookCommodity() != 2) {
            if (TextUtils.equals(internalChannel, "1")) {
                String commission = DecimalUtils.multiplySafely(DecimalUtils.multiplySafely(productDetail.getCommodityPrice(), productDetail.getCommissionRate()), "0.01");
                showCommissionRate(commission, productDetail.getCommissionRate(), true);
            } else {
                requestCommissionRate();
            }
        }
        // The link is always requested. Its response in onNetResult builds the image grids and
        // posters.
        requestShareLink();

        // 设置分享数据
        setShareContent();
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_share));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_share));
        getPageStatisticsData().setLayer5(commodityCode);
        getPageStatisticsData().setLayer7(supplierCode);

        // Queued on the UI thread with post, so the step-three guide is shown after onCreate
        // returns rather than while the page is still being set up.
        if (showShareGuide) {
            shareLayout.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21272, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    HomeGuide.showStepThreeGuide(CreateShareActivity.this, shareLayout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Resets all three flags, then sets the one matching the combination from computeShareMode: 0,
     * 2, 3 and 6 include the small program; 1 and 5 are text; 4 is picture. 7 leaves none set.
     */
    private void setModeFlags(int shareMode) {
        smallProgramSelected = false;
        textModeSelected = false;
        picModeSelected = false;
        switch (shareMode) {
            case 0:
            case 2:
            case 3:
            case 6:
                smallProgramSelected = true;
                break;
            case 1:
            case 5:
                textModeSelected = true;
                break;
            case 4:
                picModeSelected = true;
                break;
        }
    }

    /**
     * Composes the default share text in one of three forms. Presale (types 1, 2 and 3) gives the
     * name, the presale price and a savings line. Ordinary goods, with no limit-sale flag and
     * price type other than "6", give the name, the price and the coupon price. Limit-sale goods
     * give the titled name, the time window and the limit or coupon prices.
     */
    private void setShareContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean hasCoupon = hasCoupon();
        StringBuffer contentBuffer = new StringBuffer();
        if (productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3 || productDetail.getIsBookCommodity() == 1) {
            if (!TextUtils.isEmpty(commodityName)) {
                contentBuffer.append(commodityName);
            }
            contentBuffer.append("\n");
            contentBuffer.append("【预售价】" + productDetail.getBookOriginalPrice() + "元");
            // The savings line appears when there is a book save amount or a coupon. With a new
            // coupon detail it is the commodity price minus the after-coupon price; otherwise it
            // is bookSaveAmount plus couponText, for example "20" and "5" giving 25.
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon) {
                String amount;
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        amount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
                    }
                } else {
                    amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
                }
                contentBuffer.append("\n");
                contentBuffer.append("【立省】" + amount + "元");
            }
        } else if (limitSaleFlag == -1 && !"6".equals(productDetail.getPriceTypeCode())) {
            if (!TextUtils.isEmpty(commodityName)) {
                contentBuffer.append(commodityName);
            }

            if (!TextUtils.isEmpty(commodityPrice)) {
                if (productDetail.isPgGood() && hasCoupon) {
                    contentBuffer.append("\n");
                    contentBuffer.append(String.format(getResources().getString(
                            R.string.commodity_create_content_pg_s_price), commodityPrice));
                } else if (productDetail.isPgGood()) {
                    contentBuffer.append("\n");
                    contentBuffer.append(String.format(getResources().getString(
                            R.string.pg_commodity_create_content_price), commodityPrice));
                } else {
                    contentBuffer.append("\n");
                    contentBuffer.append(String.format(getResources().getString(
                            R.string.commodity_create_content_price), commodityPrice));
                }
            }

            // The coupon price line is added only when the two prices differ as parsed floats, so
            // "99" and "99.0" count as equal and no line is added.
            if (hasCoupon && CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSpecialPrice)) {
                contentBuffer.append("\n");
                contentBuffer.append(String.format(getResources().getString(
                        R.string.commodity_create_content_s_price), couponSpecialPrice));
            }
        } else {
            if (!TextUtils.isEmpty(commodityName)) {
                contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_title), commodityName));
            }

            // The time window line needs both a start and an end. A zero in either drops it.
            if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
                contentBuffer.append("\n");
                // 时间文案（开始时间~结束时间）
                contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_time),
                        CommonUtil.formatTime(limitSaleStartTime, "yyyy/MM/dd HH:mm"),
                        CommonUtil.formatTime(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
            }

            if (hasCoupon && CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSpecialPrice)) {
                // With a coupon, the limit price line is shown only when it is above the coupon
                // price. For example, 120 against 100 shows both lines, while 90 against 100 shows
                // only the coupon price line.
                if (!TextUtils.isEmpty(commodityPrice) && CommonUtil.parseFloatSafe(commodityPrice) > CommonUtil.parseFloatSafe(couponSpecialPrice)) {
                    contentBuffer.append("\n");
                    // 限时价
                    contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
                }

                if (!TextUtils.isEmpty(couponSpecialPrice) && CommonUtil.parseFloatSafe(commodityPrice) != CommonUtil.parseFloatSafe(couponSpecialPrice)) {
                    contentBuffer.append("\n");
                    // 券后价
                    contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), couponSpecialPrice));
                }
            } else {
                // Without a coupon, the SN price line appears only when the SN price is higher
                // than the limit price, so it reads as the crossed-out reference.
                if (!TextUtils.isEmpty(productDetail.getSnPrice()) && CommonUtil.parseFloatSafe(productDetail.getSnPrice()) > CommonUtil.parseFloatSafe(commodityPrice)) {
                    contentBuffer.append("\n");
                    // SN价
                    contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), productDetail.getSnPrice()));
                }

                if (!TextUtils.isEmpty(commodityPrice)) {
                    contentBuffer.append("\n");
                    // 限时价
                    contentBuffer.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
                }
            }
        }
        contentEdit.setText(contentBuffer);
        // Added after setText, so the composed text fires no edit event and is not cut. Only later
        // edits are counted and capped at maxTextLength.
        contentEdit.addTextChangedListener(new ContentLimitWatcher());
    }

    private void requestCommissionRate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommissionRateRequest rateRequest = new CommissionRateRequest();
        // Id 8584 is how onNetResult routes the commission response. It is sent with the customer
        // number, the commodity codes and both prices.
        rateRequest.setId(8584);
        rateRequest.setRequestParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, couponSpecialPrice);
        executeNetTask(rateRequest);
    }

    private void requestShareLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Coupon id and type come from the new coupon detail when new coupons are on, otherwise
        // from productDetail. They stay "" when neither source has them.
        String couponActiveId = "";
        String couponType = "";
        if (newCouponEnabled) {
            if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                couponActiveId = couponDetail.getCouponDetail().getActivityId();
                couponType = couponDetail.getCouponDetail().getCouponShowType();
            }
        } else {
            if (productDetail != null) {
                couponActiveId = productDetail.getCouponActiveId();
                couponType = productDetail.getCouponShowType();
            }
        }
        PromotionShareLinkTask promotionShareLinkTask = null;
        // The internal link task (id 13079) needs the internal channel and both store-location
        // codes. Every other case uses the promotion link task (id 8585), which sends share type 2
        // and the data flow id.
        if (TextUtils.equals("1", internalChannel) && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(storeCode)) {
            InternalShareLinkTask internalShareLinkTask = new InternalShareLinkTask();
            internalShareLinkTask.setId(13079);
            internalShareLinkTask.setRequestParams(commodityCode, supplierCode, dataFlowId, areaCode, storeCode);
            executeNetTask(internalShareLinkTask);
        } else {
            promotionShareLinkTask = new PromotionShareLinkTask();
            promotionShareLinkTask.setId(8585);
            promotionShareLinkTask.setRequestParams(commodityCode, supplierCode, activityId, activityType, commodityTypeParam, unencodedSearchKey, couponActiveId, couponType);
            promotionShareLinkTask.setDataFlowId(dataFlowId);
            promotionShareLinkTask.setShareType(2);
            executeNetTask(promotionShareLinkTask);
        }

    }

    private ArrayList<ShareInfoBean> buildShareImages(CreateShareLinkBean linkBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{linkBean}, this, changeQuickRedirect, false, 21242, new Class[]{CreateShareLinkBean.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        // The image count comes from the link response. A value of 0 or less, including one that
        // does not parse, returns an empty list even when picUrls has entries, and isImageReady
        // then reports false in picture mode.
        int imgCount = CommonUtil.parseIntSafe(linkBean.getImgCount());
        ArrayList<ShareInfoBean> images = new ArrayList<>();
        if (imgCount <= 0) {
            return images;
        }
        // Intent picture URLs take precedence and are not bounded by imgCount. For example,
        // imgCount "1" with three picUrls still yields three items. Each URL is resized to 600;
        // when resizing returns "", a 600-size URL is built from the commodity codes with the
        // 1-based index i + 1.
        if (picUrls != null && !picUrls.isEmpty()) {
            for (int i = 0; i < picUrls.size(); i++) {
                if (i == 4) {
                    break;
                }
                ShareInfoBean bean = new ShareInfoBean();
                if (i == 0) {
                    bean.setChecked(true);
                }
                String url = resizeImageUrl(picUrls.get(i), 600);
                if (!TextUtils.isEmpty(url)) {
                    bean.setImageUrl(url);
                } else {
                    bean.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),
                            productDetail.getSupplierCode(), i + 1, 600,
                            productDetail.getImgVersion()));
                }
                bean.linkUrl = linkBean.getShareUrl();
                bean.setBaoyou(linkBean.getBaoyou());
                images.add(bean);
            }
        } else {
            // Without intent URLs, images 1 to min(imgCount, 4) are built. For example, imgCount
            // "6" yields images 1 to 4, with the first one checked.
            int size = imgCount > 4 ? 4 : imgCount;
            for (int i = 1; i <= size; i++) {
                ShareInfoBean bean = new ShareInfoBean();
                if (1 == i) {
                    bean.setChecked(true);
                }
                bean.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),
                        productDetail.getSupplierCode(), i, 600,
                        productDetail.getImgVersion()));
                bean.linkUrl = linkBean.getShareUrl();
                bean.setBaoyou(linkBean.getBaoyou());
                images.add(bean);
            }
        }
        return images;
    }


    /**
     * Converts the internal link response into a CreateShareLinkBean so the rest of the page
     * handles one type, with small program type "1" and small program support "1". It then follows
     * the same steps as handleShareLink.
     */
    private void handleInternalLink(CreateShareInternalCLinkBean linkBean) {
        if (PatchProxy.proxy(new Object[]{linkBean}, this, changeQuickRedirect, false, 21243, new Class[]{CreateShareInternalCLinkBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.linkBean = new CreateShareLinkBean();
        this.linkBean.setImgCount(linkBean.getImgCount());
        this.linkBean.setShareUrl(linkBean.getShortUrl());
        this.linkBean.setSpPageUrl(linkBean.getSpPageUrl());
        this.linkBean.setSpQRCode(linkBean.getSpQRCode());
        this.linkBean.setSpType("1");
        this.linkBean.setIsSupportBySp("1");


        // IsSupportBySp was just set to "1", so on this path miniShareVisible keeps its current
        // value.
        if (TextUtils.isEmpty(this.linkBean.getIsSupportBySp()) || TextUtils.equals(this.linkBean.getIsSupportBySp(), "0")) {
            miniShareVisible = false;
        }

        // The mode is recomputed now that the link is known, so the tabs, flags and buttons
        // reflect whether the small program stays available.
        int shareState = computeShareMode();
        setShareType(shareState);
        setModeFlags(shareState);

        // The controller is bound and given the share URL before the image list and posters are
        // built, since the views built next are what it later shares.
        getShareController().bindActivity(this);
        getShareController().initShareData(this, productDetail, couponDetail, newCouponEnabled, this.linkBean.getShareUrl());
        shareInfoList = buildShareImages(this.linkBean);

        // refreshShareViews(false) draws the picture poster with the link QR. The small program
        // card is built and its sun code loaded only while that mode is available.
        refreshShareViews(false);
        if (miniShareVisible) {
            setupSmallProgramImages();
        }

        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
        imagesAdapter.setRoundMode(true);
        imagesAdapter.setDisplayMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21273, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!addedImageUrls.contains(url)) {
                    addedImageUrls.add(url);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int position, View view, ShareInfoBean element) {
                if (PatchProxy.proxy(new Object[]{position, view, element}, this, changeQuickRedirect, false, 21274, new Class[]{int.class, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Records the position as part of the event id: position 0 sends "300007001",
                // position 2 sends "300007003".
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                bindImages(imagesAdapter);
            }
        });

        imagesGrid.setAdapter(imagesAdapter);
    }

    /**
     * Stores the server link and turns the small program off when the response does not support
     * it, marked by an empty or "0" IsSupportBySp. It then recomputes the mode, binds the
     * controller, rebuilds shareInfoList, redraws the posters and installs a fresh picture
     * adapter.
     */
    private void handleShareLink(CreateShareLinkBean linkBean) {
        if (PatchProxy.proxy(new Object[]{linkBean}, this, changeQuickRedirect, false, 21244, new Class[]{CreateShareLinkBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.linkBean = linkBean;

        if (TextUtils.isEmpty(this.linkBean.getIsSupportBySp()) || TextUtils.equals(this.linkBean.getIsSupportBySp(), "0")) {
            miniShareVisible = false;
        }

        int shareState = computeShareMode();
        setShareType(shareState);
        setModeFlags(shareState);

        getShareController().bindActivity(this);
        getShareController().initShareData(this, productDetail, couponDetail, newCouponEnabled, linkBean.getShareUrl());
        shareInfoList = buildShareImages(linkBean);

        refreshShareViews(false);
        if (miniShareVisible) {
            setupSmallProgramImages();
        }

        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfoList);
        imagesAdapter.setRoundMode(true);
        imagesAdapter.setDisplayMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21275, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!addedImageUrls.contains(url)) {
                    addedImageUrls.add(url);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int position, View view, ShareInfoBean element) {
                if (PatchProxy.proxy(new Object[]{position, view, element}, this, changeQuickRedirect, false, 21276, new Class[]{int.class, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                bindImages(imagesAdapter);
            }
        });

        imagesGrid.setAdapter(imagesAdapter);
    }

    /**
     * URLs the small program grid has reported as loaded. It is kept apart from addedImageUrls
     * because each grid has its own checked items.
     */
    private List<String> smallProgramAddedUrls = new ArrayList<>();

    /**
     * Copies each picture item into a new bean, so checking images in the small program grid does
     * not change the picture grid's selection. It installs its own adapter, which sends no click
     * statistic, and finally draws the small program card and loads the sun code.
     */
    private void setupSmallProgramImages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
        for (ShareInfoBean item : shareInfoList) {
            ShareInfoBean bean = new ShareInfoBean();
            bean.setChecked(item.isChecked());
            bean.setImageUrl(item.getImageUrl());
            bean.linkUrl = item.linkUrl;
            bean.setBaoyou(item.getBaoyou());
            shareInfos.add(bean);
        }
        smallProgramImagesAdapter = new ImagesAdapter(this, imageLoader, shareInfos);
        smallProgramImagesAdapter.setRoundMode(true);
        smallProgramImagesAdapter.setDisplayMode(4);
        smallProgramImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onImageComplete(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21277, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!smallProgramAddedUrls.contains(url)) {
                    smallProgramAddedUrls.add(url);
                }
            }
        });
        smallProgramImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onElementClick(int position, View view, ShareInfoBean element) {
                if (PatchProxy.proxy(new Object[]{position, view, element}, this, changeQuickRedirect, false, 21278, new Class[]{int.class, View.class, ShareInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                bindImages(smallProgramImagesAdapter);
            }
        });

        smallProgramImagesGrid.setAdapter(smallProgramImagesAdapter);

        refreshShareViews(true);
    }

    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an intent, every field keeps its default value.
        if (getIntent() == null) {
            return;
        }

        commodityCode = getIntent().getStringExtra("commodityCode");

        internalChannel = getIntent().getStringExtra("internal_C");
        areaCode = getIntent().getStringExtra("area_code");
        storeCode = getIntent().getStringExtra("store_code");
        boolean ISPG = getIntent().getBooleanExtra("ISPG", false);
        int baoyou = getIntent().getIntExtra("baoyou", 0);
        gradeFragmentFlag = getIntent().getBooleanExtra("GradeFragmentFlag", false);
        // Opening from the grade fragment always uses the old coupon data, whatever newCouponEnabled
        // was before.
        if (gradeFragmentFlag) {
            newCouponEnabled = false;
        }
        supplierCode = getIntent().getStringExtra("supplierCode");
        commodityName = getIntent().getStringExtra("commodityName");
        commodityPrice = getIntent().getStringExtra("commodityPrice");
        couponSpecialPrice = getIntent().getStringExtra("couponSpecialPrice");
        imgVersion = getIntent().getStringExtra("IMG_VERSION");

        String commodityType = getIntent().getStringExtra("commodityType");
        String mark = getIntent().getStringExtra("mark");
        String priceTypeCode = getIntent().getStringExtra("priceTypeCode");
        String snPrice = getIntent().getStringExtra("snPrice");

        picUrls = getIntent().getStringArrayListExtra("picList");

        // Absent extras become "" rather than null, so the promotion link request always receives
        // strings.
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getStringExtra("activityId");
        } else {
            activityId = "";
        }
        if (getIntent().hasExtra("activityType")) {
            activityType = getIntent().getStringExtra("activityType");
        } else {
            activityType = "";
        }
        if (getIntent().hasExtra("commodityType")) {
            commodityTypeParam = getIntent().getStringExtra("commodityType");
        } else {
            commodityTypeParam = "";
        }
        // -1 means the commodity is not a limit sale, and 0 times mean there is no time window.
        // setShareContent, getShareTitle and refreshShareViews all branch on these defaults.
        limitSaleFlag = getIntent().getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = getIntent().getLongExtra("limitSaleStartTime", 0);
        limitSaleEndTime = getIntent().getLongExtra("limitSaleEndTime", 0);
        if (getIntent().hasExtra("unencodeSearchKey")) {
            unencodedSearchKey = getIntent().getStringExtra("unencodeSearchKey");
        } else {
            unencodedSearchKey = "";
        }
        createShareFromType = getIntent().getIntExtra("createShareFromType", 0);
        isOwnCommodity = getIntent().getStringExtra("isOwnCommodity");
        dataFlowId = getIntent().getStringExtra("dataFlowId");

        String couponType = getIntent().getStringExtra("couponType");
        String couponText = getIntent().getStringExtra("couponText");
        String couponId = getIntent().getStringExtra("couponId");
        showShareGuide = getIntent().getBooleanExtra("show_guide", false);
        commandUrl = getIntent().getStringExtra("commandUrl");
        // Created fresh each time, before the coupon and presale fields are copied in. A missing
        // command URL hides the command share view and stops the command guide from showing.
        productDetail = new ProductDetailBean();
        if(TextUtils.isEmpty(commandUrl)) {
            commandShareView.setVisibility(View.GONE);
            commandVisible = false;
        } else {
            commandShareView.setVisibility(View.VISIBLE);
        }
        // The coupon detail is taken only when the extra really is a CouponDetail; anything else
        // leaves couponDetail unchanged.
        if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CouponDetail) {
            couponDetail = (CouponDetail) getIntent().getSerializableExtra("new_coupon_bean");
        }
        // Must run before productDetail.setCouponSpecialPrice below, so the bean stores the
        // after-coupon price instead of the intent value.
        if (newCouponEnabled && couponDetail != null && couponDetail.getCouponDetail() != null) {
            couponSpecialPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
        }

        Intent intent = getIntent();
        int isBookCommodity = intent.getIntExtra("isBookCommodity", 0);
        // Presale-only fields are copied only for types 1, 2 and 3. The rebate rate stored here is
        // a fraction, which refreshShareViews multiplies by 100 for display.
        if (isBookCommodity == 1 || isBookCommodity == 2 || isBookCommodity == 3) { // 预售商品
            productDetail.setBookAmount(intent.getIntExtra("bookAmount", 0));
            productDetail.setDepositEndTime(intent.getLongExtra("depositEndTime", 0));
            productDetail.setBookSaveAmount(intent.getStringExtra("bookSaveAmount"));
            productDetail.setBookOriginalPrice(intent.getStringExtra("bookOriginalPrice"));
            productDetail.setIsBookCommodity(isBookCommodity);
            productDetail.setRebateCommissionRate(intent.getStringExtra("rebateCommissionRate"));
        }
        // For the internal channel, the same rebate extra becomes the commission rate.
        // initShareData reads it as a percent.
        if (TextUtils.equals(internalChannel, "1")) {
            productDetail.setCommissionRate(intent.getStringExtra("rebateCommissionRate"));
        }

        productDetail.setCommodityName(commodityName);
        productDetail.setSupplierCode(supplierCode);
        productDetail.setCommodityCode(commodityCode);
        productDetail.setCommodityPrice(commodityPrice);
        productDetail.setCouponSpecialPrice(couponSpecialPrice);
        productDetail.setIsOwnCommodity(isOwnCommodity);
        productDetail.setImgVersion(imgVersion);
        // An empty commodity type or price type falls back to "0", which matches none of the
        // labels in getShareTitle or refreshShareViews.
        productDetail.setCommodityType(TextUtils.isEmpty(commodityType) ? "0" : commodityType);
        productDetail.setPriceTypeCode(TextUtils.isEmpty(priceTypeCode) ? "0" : priceTypeCode);
        productDetail.setMark(mark);
        productDetail.setSnPrice(snPrice);
        productDetail.setLimitSaleType(limitSaleFlag);
        productDetail.setLimitSaleStartTime(limitSaleStartTime);
        productDetail.setLimitSaleEndTime(limitSaleEndTime);
        productDetail.setCouponShowType(couponType);
        productDetail.setCouponText(couponText);
        productDetail.setCouponActiveId(couponId);
        productDetail.setPgGood(ISPG);
        productDetail.setBaoyou(baoyou);
    }

    /**
     * Renders the server commission as HTML: the resource image id is resolved by
     * ResourceImageGetter, then the percentage and, in brackets, the commission amount built by
     * buildPriceSpan.
     */
    private void showCommissionInfo(CreateShareCommissionBean commissionBean) {
        if (PatchProxy.proxy(new Object[]{commissionBean}, this, changeQuickRedirect, false, 21247, new Class[]{CreateShareCommissionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Spanned rateText = Html.fromHtml(new StringBuffer()
                        .append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ")
                        .append("<font size='")
                        .append(22)
                        .append("'>")
                        .append(String.format(getResources().getString(R.string.act_activity_create_share_rate),
                                commissionBean.getMyCommissionRate()))
                        .append(getResources().getString(R.string.commodity_percent))
                        .append("</font>")
                        .append("<font size='")
                        .append(30)
                        .append("'>")
                        .append(getResources().getString(R.string.commodity_bracket_left))
                        .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                                CommonUtil.buildPriceSpan(this, commissionBean.getMyCommissionPrice(), 1.0f, 0.7f)))
                        .append("</font>")
                        .append(getResources().getString(R.string.commodity_bracket_right))
                        .toString(),
                new ResourceImageGetter(this), null);
        commissionRateView.setText(rateText);
    }

    /**
     * Builds the same rate HTML from local values, with the rate passed through
     * DecimalUtils.formatAmount. When the flag is true it appends the bracketed amount from
     * commitPrice; when false, as for presale type 2, only the rate is shown and commitPrice is
     * not used.
     */
    private void showCommissionRate(String commitPrice, String mCommissionRate, boolean smallFont) {
        if (PatchProxy.proxy(new Object[]{commitPrice, mCommissionRate, new Byte(smallFont ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21248, new Class[]{String.class, String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ");
        buffer.append("<font size='");
        buffer.append(22);
        buffer.append("'>");
        buffer.append(String.format(getResources().getString(R.string.act_activity_create_share_rate),
                DecimalUtils.formatAmount(mCommissionRate)));
        buffer.append(getResources().getString(R.string.commodity_percent));
        buffer.append("</font>");
        if (smallFont) {
            buffer.append("<font size='");
            buffer.append(30);
            buffer.append("'>");
            buffer.append(getResources().getString(R.string.commodity_bracket_left));
            buffer.append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                    CommonUtil.buildPriceSpan(this, commitPrice, 1.0f, 0.7f)));
            buffer.append("</font>");
            buffer.append(getResources().getString(R.string.commodity_bracket_right));
        }

        Spanned rateText = Html.fromHtml(buffer.toString(), new ResourceImageGetter(this), null);
        commissionRateView.setText(rateText);
    }

    @Override
    public ShareInfoBean getShareInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21249, new Class[]{}, ShareInfoBean.class);
        if (proxyResult.isSupported) {
            return (ShareInfoBean) proxyResult.result;
        }
        // In small program mode, a fresh bean carrying only the free-shipping value is returned. A
        // non-empty shareInfoList means a link response has set linkBean.
        if (smallProgramSelected) {
            ShareInfoBean sp = new ShareInfoBean();
            if (!shareInfoList.isEmpty()) {
                sp.setBaoyou(linkBean.getBaoyou());
            }
            return sp;
        }
        // Picture mode: the selected item gets the current share URL attached and is kept as
        // lastShareInfo. With no adapter or no selection, the previous value is returned, and it
        // may be null.
        if (imagesAdapter == null) {
            return lastShareInfo;
        }
        if (imagesAdapter.getSelectedItem() == null) {
            return lastShareInfo;
        }
        lastShareInfo = imagesAdapter.getSelectedItem();
        lastShareInfo.linkUrl = linkBean.getShareUrl();
        return lastShareInfo;
    }

    @Override
    public Object getShareLinkBean() {
        // Null until a link response has been handled.
        return linkBean;
    }

    @Override
    public boolean isImageReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21250, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // In small program mode, a share may proceed only after the sun code, or the link QR drawn
        // in its place, is on the card, and every checked image in the small program grid has
        // reported completion.
        if (smallProgramSelected) {
            // Either loaded sun code URLs or a link QR that was drawn count. The list fills only
            // through refreshShareViews(true), which runs only while the small program is
            // available.
            if (loadedQrUrls.size() == 0) {
                return false;
            }
            // With no adapter or no checked list there is nothing to wait for, so the check passes
            // once the QR is in.
            if (smallProgramImagesAdapter == null || smallProgramImagesAdapter.getCheckedItems() == null) {
                return true;
            }
            for (ShareInfoBean item : smallProgramImagesAdapter.getCheckedItems()) {
                if (!smallProgramAddedUrls.contains(item.getImageUrl())) {
                    return false;
                }
            }
        } else {
            // Picture mode is never ready before the link response fills shareInfoList. After
            // that, each checked URL must be in addedImageUrls. For example, two checked images
            // with one reported gives false.
            if (shareInfoList == null || shareInfoList.isEmpty()) {
                return false;
            }
            if (imagesAdapter == null || imagesAdapter.getCheckedItems() == null) {
                return true;
            }
            for (ShareInfoBean item : imagesAdapter.getCheckedItems()) {
                if (!addedImageUrls.contains(item.getImageUrl())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public List<ShareInfoBean> getShareInfoList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21251, new Class[]{}, List.class);
        if (proxyResult.isSupported) {
            return (List<ShareInfoBean>) proxyResult.result;
        }
        // Needs a link response first, since imagesAdapter is only created in the link handlers.
        return imagesAdapter.getCheckedItems();
    }

    @Override
    public void copyShareText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // With no link yet, the clipboard is set to "" instead of copying text without a link.
        if (linkBean == null) {
            if (clipboard != null) {
                clipboard.setText("");
            }
            return;
        }
        shareText = contentEdit.getText().toString();
        // When the text share switch is on, the edited text gets a new line and the
        // share_editecontex string formatted with the share URL. The result is also kept in
        // shareText for getShareText.
        if (textShareVisible) {
            shareText = shareText + "\n";
            shareText = shareText + getResources().getString(R.string.share_editecontex, linkBean.getShareUrl());
        }
        if (clipboard != null) {
            clipboard.setText(shareText);
        }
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
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21253, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns the runtime class's simple name, "CreateShareActivity" unless subclassed.
        // getPageTitle below gives the same value.
        return getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21254, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21255, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_clipboard_promotion) {
            StatisticsTools.setClickEvent("300004006");
            StatisticsUtil.trackBeanClick(
                    new CommodityDetail.CommodityDetailBuilder().setCommodityCode("0My").setSupplierCode("wafx").setCommodityName("fzwa")
                            .setPriceTypeCode(productDetail.getCommodityCode())
                            .setCouponPrice(productDetail.getSupplierCode())
                            .setCommodityPrice(productDetail.getSupplierCode())
                            .build());
            // Copying without a link shows the failure message and closes the page, since there is
            // no URL to append.
            if (linkBean == null) {
                SuningToast.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
                finish();
                return;
            }
            copyShareText();
            displayToast(getString(R.string.activity_share_content_has_copy));

        } else if (i == R.id.rl_create_share1 || i == R.id.tv_activity_share_rule) {

            StatisticsTools.setClickEvent("300002001");
            String btnText2 = getString(R.string.commodity_iknow);
            String btnText1 = getString(R.string.app_cancel);
            // Opens the settlement rule dialog with only a confirm button, whose listener records
            // the dialog confirm event.
            displayDialog(getResources().getString(R.string.activity_share_rule_title),
                    getString(R.string.activity_share_rule_content),
                    null, null, btnText2, statisticsClickListener);

        } else if (i == R.id.iv_qrcode_tip) {
            showBarcodeTip();
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21256, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler runs first. The result is then routed by the id each request method
        // set: 13079 internal link, 8584 commission, 8585 promotion link.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case 13079:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareInternalCLinkBean) {
                        CreateShareInternalCLinkBean linkBean = (CreateShareInternalCLinkBean) result.getData();
                        if (linkBean == null) {
                            return;
                        }
                        // spQrCode is stored before the link is handled, because
                        // updateShareButtons and refreshShareViews read it while
                        // handleInternalLink runs.
                        spQrCode = linkBean.getSpQRCode();
                        handleInternalLink(linkBean);
                        if (TextUtils.isEmpty(spQrCode)) {
                            ErrorReporter.report(CreateShareActivity.class, task.getUrl(), "tuike-share-1003", "联盟分享页-小程序太阳码链接为空");
                        }
                    }
                } else {
                    // On failure the small program is dropped and the new combination goes to
                    // setShareType. No link is set, so linkBean stays null.
                    miniShareVisible = false;
                    setShareType(computeShareMode());
                }
                break;
            // 佣金比例
            case 8584:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareCommissionBean) {
                        CreateShareCommissionBean commissionBean = (CreateShareCommissionBean) result.getData();
                        if (commissionBean == null) {
                            return;
                        }
                        // A response that is not a commission bean is reported as having no data.
                        // A failed request is reported under a different key.
                        showCommissionInfo(commissionBean);
                    } else {
                        ErrorReporter.report(CreateShareActivity.class, task.getUrl(), "tk_create_queryCustCommodityRate_data_space", "创建分享易购_获取佣金比例_无数据");
                    }
                } else {
                    ErrorReporter.report(CreateShareActivity.class, task.getUrl(), "tuike-share-1001", "分享页-分享商品信息获取失败");
                }
                break;
            // 分享连接
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CreateShareLinkBean) {
                        CreateShareLinkBean linkBean = (CreateShareLinkBean) result.getData();
                        if (linkBean == null) {
                            return;
                        }
                        // As in case 13079, the sun code URL must be set before handleShareLink so
                        // the buttons and card see it.
                        spQrCode = linkBean.getSpQRCode();
                        handleShareLink(linkBean);
                        if (TextUtils.isEmpty(spQrCode)) {
                            ErrorReporter.report(CreateShareActivity.class, task.getUrl(), "tuike-share-1003", "联盟分享页-小程序太阳码链接为空");
                        }
                    }
                } else {
                    // The same fallback as the internal link failure, with an error report added
                    // for the failed promotion link.
                    miniShareVisible = false;
                    setShareType(computeShareMode());
                    ErrorReporter.report(CreateShareActivity.class, task.getUrl(), "tk_commdotiy_promotionlink_fail", "四级页易购四级页_自买反获取跟单参数_失败");
                }
                break;
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21257, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Records the back press, then defers to the base handling for the result.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 21258, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        //"300001001"-点击首页按钮（分享页）
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 21259, new Class[]{SatelliteMenuItem.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        //"300001003"-点击反馈按钮（分享页）
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void onTabClick(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21260, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All flags are cleared and one is set before showShareMode runs, so initPicViews gets the
        // poster that matches the new tab.
        smallProgramSelected = false;
        textModeSelected = false;
        picModeSelected = false;

        switch (position) {
            case 0:
                StatisticsTools.setClickEvent("300010002");
                smallProgramSelected = true;
                showShareMode(0);
                break;
            case 1:
                textModeSelected = true;
                showShareMode(1);
                break;
            case 2:
                StatisticsTools.setClickEvent("300010001");
                picModeSelected = true;
                showShareMode(2);
                break;
        }
        // updateShareButtons only shows the command guide while commandVisible is true. This hides
        // any guide still on screen once it has been dismissed or was never needed.
        if(!commandVisible) {
            commandLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21261, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 101 returning OK with data that carries checked images; any other
        // result leaves the grid as it was.
        if (requestCode == 101 && Activity.RESULT_OK == resultCode && null != data) {
            if (null == data.getSerializableExtra("intent_extra_checked_img")) {
                return;
            }
            ArrayList<IImgPagerUri> pickedShareInfoList = (ArrayList<IImgPagerUri>) data
                    .getSerializableExtra("intent_extra_checked_img");
            // 先取消全部选中
            for (IImgPagerUri imageUrlPager : shareInfoList) {
                imageUrlPager.setChecked(false);
            }
            // 再勾选被选中的
            for (IImgPagerUri pager : pickedShareInfoList) {
                for (IImgPagerUri imageUrlPager : shareInfoList) {
                    if (pager.getImgUrl().equals(imageUrlPager.getImgUrl())) {
                        imageUrlPager.setChecked(true);
                    }
                }
            }

            // The adapter re-reads the checked flags before redrawing, so the count from
            // getCheckedItems below is current. MessageFormat fills {0} in already_check_pic, for
            // example 2 for two matches.
            imagesAdapter.refreshCheckedItems();
            imagesAdapter.notifyDataSetChanged();
            MessageFormat format = new MessageFormat(getResources()
                    .getString(R.string.already_check_pic));
            String text = format.format(new Object[]{imagesAdapter
                    .getCheckedItems().size()});
            checkedPicCountView.setText(text);
        }
    }

    /**
     * Replaces the "NNNw_NNNh" size part of an image url with the given size.
     *
     * @return the resized url, or "" if the url has no such size part
     */
    private String resizeImageUrl(String val, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{val, new Integer(size)}, this, changeQuickRedirect, false, 21262, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(val)) {
            return "";
        }

        String valResult = "";
        // Takes what follows the last dot. For "a.jpg_400w_400h" the tail is "jpg_400w_400h",
        // which splits into "jpg", "400w" and "400h".
        String lastPartVal = val
                .substring(val.lastIndexOf(".") + 1, val.length());

        if (lastPartVal.contains("_")) {
            String[] part = lastPartVal.split("_");
            // The second and third parts must contain "w" and "h"; a tail such as "webp" has no
            // underscore and returns "".
            if (part.length < 3 || !part[1].contains("w") || !part[2].contains("h")) {
                return valResult;
            }

            String beforeVal = part[1] + "_" + part[2];
            // Swaps the first occurrence of the size pair in the whole URL. With size 600,
            // "a.jpg_400w_400h" becomes "a.jpg_600w_600h".
            valResult = val.substring(0, val.indexOf(beforeVal)) + size
                    + "w_" + size + "h"
                    + val.substring(val.indexOf(beforeVal) + beforeVal.length(),
                    val.length());
        }
        return valResult;
    }

    @Override
    public String getFirstImageUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21263, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // "" before a link response, since shareInfoList is empty until then.
        if (!shareInfoList.isEmpty()) {
            return shareInfoList.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String getShareTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21264, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("【");
        // Presale titles read "【" plus either the savings (computed as in setShareContent) or the
        // original price, then "】" and the name.
        if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3) {

            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon()) {
                String amount;
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        amount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail()
                                .getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
                    }
                } else {
                    amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(), productDetail.getCouponText());
                }
                buffer.append("立省" + amount + "元");
            } else {
                buffer.append(productDetail.getBookOriginalPrice());
            }
            buffer.append("】");
            buffer.append(productDetail.getCommodityName());
        } else {
            // Other titles get a limit-sale prefix when one applies, then the price, a type label,
            // a free-shipping label and "】" with the name. A non-empty mark is used instead of the
            // commodity type. For example, an empty mark, type "1", free shipping "1" and price
            // "99" give the price, the self-run label and the free-shipping label.
            if (limitSaleFlag != -1 || TextUtils.equals(productDetail.getPriceTypeCode(), "6")) {
                buffer.append(getString(R.string.limit_sale_commodity_share_title));
            }
            buffer.append(getResources().getString(R.string.wx_mini_share_yuan, productDetail.getCommodityPrice()));
            if (TextUtils.isEmpty(productDetail.getMark())) {
                if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
                    buffer.append(getResources().getString(R.string.act_search_ziyin));
                } else if ("3".equals(productDetail.getCommodityType())) {
                    buffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
                    if (TextUtils.equals("1", internationalSwitch)) {
                        // Building the title also sets both international badges for type "3",
                        // following the "1" value of internationalSwitch.
                        smallProgramInternationalView.setVisibility(View.VISIBLE);
                        internationalView.setVisibility(View.VISIBLE);
                    } else {
                        smallProgramInternationalView.setVisibility(View.GONE);
                        internationalView.setVisibility(View.GONE);
                    }
                } else if ("4".equals(productDetail.getCommodityType())) {
                    buffer.append(getResources().getString(R.string.commodity_oversea));
                } else if ("6".equals(productDetail.getCommodityType())) {
                    buffer.append(getResources().getString(R.string.pricetype_jiwu));
                } else if ("14".equals(productDetail.getCommodityType())) {
                    buffer.append(getResources().getString(R.string.pricetype_laox));
                } else if ("15".equals(productDetail.getCommodityType())) {
                    buffer.append(getResources().getString(R.string.pricetype_supishi));
                } else {
                    buffer.append("");
                }
            } else {
                if ("1".equals(productDetail.getMark()) || "5".equals(productDetail.getMark())) {
                    buffer.append(getResources().getString(R.string.act_search_ziyin));
                } else if ("3".equals(productDetail.getMark())) {
                    buffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
                    if (TextUtils.equals("1", internationalSwitch)) {
                        smallProgramInternationalView.setVisibility(View.VISIBLE);
                        internationalView.setVisibility(View.VISIBLE);
                    } else {
                        smallProgramInternationalView.setVisibility(View.GONE);
                        internationalView.setVisibility(View.GONE);
                    }
                } else if ("4".equals(productDetail.getMark())) {
                    buffer.append(getResources().getString(R.string.commodity_oversea));
                } else if ("6".equals(productDetail.getMark())) {
                    buffer.append(getResources().getString(R.string.pricetype_jiwu));
                } else if ("14".equals(productDetail.getMark())) {
                    buffer.append(getResources().getString(R.string.pricetype_laox));
                } else if ("15".equals(productDetail.getMark())) {
                    buffer.append(getResources().getString(R.string.pricetype_supishi));
                } else {
                    buffer.append("");
                }
            }
            if (linkBean != null && "1".equals(linkBean.getBaoyou())) {
                buffer.append(getResources().getString(R.string.commodity_baoyou));
            } else {
                buffer.append("");
            }
            buffer.append("】");
            buffer.append(productDetail.getCommodityName());
        }
        return buffer.toString();
    }

    @Override
    public View getShareView() {
        // The controller captures whichever poster matches the current mode.
        return smallProgramSelected?smallProgramPicView:commodityPicView;
    }

    @Override
    public void copyCommand() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clicking copy dismisses the command guide for good, even when there is no URL to copy.
        commandVisible = false;
        commandLayout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(commandUrl)) {
            Log.i(TAG, "commandUrl is null");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if(cmb != null) {
            // Copies the edited share text followed by the command URL on a new line.
            cmb.setText(contentEdit.getText().toString() + "\n" + commandUrl);
            Toast.makeText(this, getResources()
                    .getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean needShareImage() {
        // The controller always treats this page as sharing an image.
        return true;
    }

    /**
     * -1 means not a limit sale. readIntentExtras overwrites it from "limitSaleFlag" with the same
     * default.
     */
    private int limitSaleFlag = -1;
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    /**
     * "" when the "unencodeSearchKey" extra is absent. It is sent with the promotion link request.
     */
    private String unencodedSearchKey;

    public int getLimitSaleFlag() {
        return limitSaleFlag;
    }

    public long getLimitSaleStartTime() {
        return limitSaleStartTime;
    }

    public long getLimitSaleEndTime() {
        return limitSaleEndTime;
    }
    /**
     * Attached to contentEdit in setShareContent. It records an event before every change and cuts
     * the text back to maxTextLength after it.
     */
    class ContentLimitWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final int maxLength = 10;

        ContentLimitWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 21279, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 21280, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // For example, with 205 characters and the cursor at the end, the text is cut to 200
            // and the cursor moves to 200; a cursor at 50 stays at 50.
            Editable editable = contentEdit.getText();
            int len = editable.length();

            if (len > maxTextLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, maxTextLength);
                // setText runs this watcher again. The second pass sees exactly maxTextLength
                // characters and changes nothing, so it cannot loop.
                contentEdit.setText(newStr);
                editable = contentEdit.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the clipboard when the page closes. getShareController creates a controller here
        // if none existed, so the recycle call has a target.
        new ClipboardHelper(this).clearClipboard();
        getShareController().recycleShareBitmap();
        if (imageLoader != null) {
            imageLoader.destory();
        }

    }

    /**
     * Draws a poster card, the small program card when the flag is true and the picture poster
     * otherwise. It loads the first image and the QR, then sets the name, price, coupon, badge and
     * presale or limit-sale details. Both link handlers set linkBean before calling it, so
     * linkBean is non-null here.
     */
    private void refreshShareViews(boolean smallProgramModeOnly) {
        if (PatchProxy.proxy(new Object[]{new Byte(smallProgramModeOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21267, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        initPicViews(smallProgramModeOnly ? smallProgramPicView : commodityPicView);
        if (!shareInfoList.isEmpty()) {
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), productImage);
        }
        // Only the small program card with a sun code loads it asynchronously. Every other case
        // draws the share link as a QR at once.
        if (smallProgramModeOnly && !TextUtils.isEmpty(spQrCode)) {

            Meteor.with(this)
                    .loadImage(spQrCode, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageinfo) {
                            if (PatchProxy.proxy(new Object[]{view, imageinfo}, this, changeQuickRedirect, false, 21271, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // loadedQrUrls gets an entry when the sun code loads, or when the
                            // link QR is drawn in its place. isImageReady needs at least one entry
                            // before a small program share can go ahead.
                            if (imageinfo != null && imageinfo.isLoadSuccess()) {
                                loadedQrUrls.add(spQrCode);
                            } else {
                                String shareUrl = linkBean.getShareUrl();
                                Bitmap bitmap = createQrBitmap(shareUrl);
                                qrCodeImage.setImageBitmap(bitmap);
                                loadedQrUrls.add(shareUrl);
                            }
                        }
                    });
        } else {

            String shareUrl = linkBean.getShareUrl();
            Bitmap bitmap = createQrBitmap(shareUrl);
            qrCodeImage.setImageBitmap(bitmap);
            // The link QR is drawn at once, so the small program card's code is ready.
            if (smallProgramModeOnly) {
                loadedQrUrls.add(shareUrl);
            }

        }

        // The name line is built with commodity tags and hidden when there is no name. Tags are
        // marked for presale and for the internal channel.
        if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            boolean isBook = productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 3;
            nameText.setText(
                    PriceSpanUtils.createCommodityTagsScaled(this, productDetail, isBook, TextUtils.equals(internalChannel, "1"), 1.0f)
            );
        } else {
            nameText.setVisibility(View.GONE);
        }
        CommonUtil.setPriceTypeface(this, specialPriceText);
        specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getCommodityPrice(),
                R.dimen.android_public_textsize_12sp));

        lineView.setVisibility(View.GONE);

        // The coupon area shows when there is a usable coupon or the coupon detail has bonus
        // rules.
        if (!hasCoupon() && (couponDetail == null || couponDetail.getBonusRules() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }

        if (hasCoupon()) {
            ticketLayout.setVisibility(View.VISIBLE);
            // The ticket text is the new coupon's display text, or the old coupon amount followed
            // by the "元券" suffix.
            if (newCouponEnabled) {
                if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                    ticketPriceText.setText(couponDetail.getCouponDetail().getDisplayText());
                }
            } else {
                ticketPriceText.setText(productDetail.getCouponText() + "元券");
            }
        } else {
            ticketLayout.setVisibility(View.GONE);
        }

        if (couponDetail != null && couponDetail.getBonusRules() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }

        if ("1".equals(linkBean.getBaoyou())) {
            freeShipImage.setVisibility(View.VISIBLE);
        } else {
            freeShipImage.setVisibility(View.GONE);
        }
        // The same mark-over-type mapping as getShareTitle picks the badge drawable, and type "3"
        // also toggles the international badges.
        if (TextUtils.isEmpty(productDetail.getMark())) {
            if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("3".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", internationalSwitch)) {
                    smallProgramInternationalView.setVisibility(View.VISIBLE);
                    internationalView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramInternationalView.setVisibility(View.GONE);
                    internationalView.setVisibility(View.GONE);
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
                if (TextUtils.equals("1", internationalSwitch)) {
                    smallProgramInternationalView.setVisibility(View.VISIBLE);
                    internationalView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramInternationalView.setVisibility(View.GONE);
                    internationalView.setVisibility(View.GONE);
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

        // Price type "1" and pooled-group goods each get a tag. setupLimitSaleViews later replaces
        // it with the limit-sale tag when it applies.
        if ("1".equals(productDetail.getPriceTypeCode())) {
            newCouponLayout.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
        } else if (productDetail.isPgGood()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            newCouponLayout.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }
        commodityTypeImage.setVisibility(View.GONE);
        freeShipImage.setVisibility(View.GONE);

        // Price type "6" or any limit-sale flag other than -1 switches the card to limit-sale
        // pricing.
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "6") || -1 != limitSaleFlag) {
            setupLimitSaleViews();
        }
        // For presale types 1 and 3, the hand price is the original price minus the save amount,
        // then the coupon. With the old coupon, original 100, save 10 and coupon 5 give 85. The
        // commission is 85 × a rebate of "0.05" = 4.25, and the rate is shown as 5.
        if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 3) {
            // 这里是预售
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(getResources().getString(R.string.tk_book_sale));
            specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceText.setVisibility(View.VISIBLE);
            String bookPrice = productDetail.getBookOriginalPrice();
            CommonUtil.setPriceTypeface(this, specialPriceText);
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount())) {
                bookPrice = DecimalUtils.subtractAmounts(bookPrice, productDetail.getBookSaveAmount());
                specialPriceLabel.setText(getResources().getString(R.string.tk_book_hand_price));
                specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, bookPrice, R.dimen.android_public_textsize_12sp));
                priceText.setVisibility(View.VISIBLE);
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(getResources().getString(R.string.home_price, productDetail.getBookOriginalPrice()));
            }
            if (hasCoupon()) {
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        bookPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
                    }
                } else {
                    // The old coupon is subtracted only when its amount is below the commodity
                    // price. A new coupon instead replaces the price with its after-coupon price.
                    if (CommonUtil.parseDoubleSafe(productDetail.getCouponText()) < CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice())) {
                        bookPrice = DecimalUtils.subtractAmounts(bookPrice, productDetail.getCouponText());
                    }
                }

                specialPriceLabel.setText(getResources().getString(R.string.tk_book_hand_price));
                specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, bookPrice, R.dimen.android_public_textsize_12sp));
                priceText.setVisibility(View.VISIBLE);
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(getResources().getString(R.string.home_price, productDetail.getBookOriginalPrice()));
            }

            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon()) {
                saveLayout.setVisibility(View.VISIBLE);
                String amount;
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        amount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(),productDetail.getCouponText());
                    }
                } else {
                    amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(),productDetail.getCouponText());
                }
                savePriceText.setText(PriceSpanUtils.createAmountPrice(this, amount, R.dimen.android_android_public_space_12dp));
            }
            String commission = DecimalUtils.multiplySafely(bookPrice, productDetail.getRebateCommissionRate());
            showCommissionRate(commission, DecimalUtils.multiplySafely(productDetail.getRebateCommissionRate(), "100"), true);

            limitTimeText.setBackground(getResources().getDrawable(R.drawable.book_time_poster_bg));
            limitTimeText.setVisibility(View.VISIBLE);
            limitTimeText.setTextColor(getResources().getColor(R.color.color_222222));
            String content = String.format(getString(R.string.book_share_time), CommonUtil.formatTime(productDetail.getDepositEndTime(), "MM/dd HH:mm:ss"));
            limitTimeText.setText(content);
        } else if (productDetail.getIsBookCommodity() == 2) {
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(getResources().getString(R.string.tk_book_sale));
            specialPriceText.setText(
                    PriceSpanUtils.createYuanPrefixPrice(
                            this,
                            productDetail.getBookOriginalPrice(),
                            R.dimen.android_public_textsize_12sp));
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon()) {
                saveLayout.setVisibility(View.VISIBLE);
                String amount;
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        amount = DecimalUtils.subtractScaled(productDetail.getCommodityPrice(), couponDetail.getCouponDetail().getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(),productDetail.getCouponText());
                    }
                } else {
                    amount = DecimalUtils.addAmounts(productDetail.getBookSaveAmount(),productDetail.getCouponText());
                }
                savePriceText.setText(PriceSpanUtils.createAmountPrice(this, amount, R.dimen.android_android_public_space_12dp));
            }
            showCommissionRate("", DecimalUtils.multiplySafely(productDetail.getRebateCommissionRate(), "100"), false);
            limitTimeText.setBackground(getResources().getDrawable(R.drawable.book_time_poster_bg));
            limitTimeText.setVisibility(View.VISIBLE);
            limitTimeText.setTextColor(getResources().getColor(R.color.color_222222));
            String content = String.format(getString(R.string.book_share_time),
                    CommonUtil.formatTime(productDetail.getDepositEndTime(), "MM/dd HH:mm:ss"));
            limitTimeText.setText(content);
        } else {
            // Ordinary goods with a coupon pass the coupon price and commodity price to
            // showPriceInfo. With the old coupon, the price stays "" when the coupon amount is not
            // below the commodity price.
            if (hasCoupon()) {
                String couponPrice = "";
                if (newCouponEnabled) {
                    if (couponDetail != null && couponDetail.getCouponDetail() != null) {
                        couponPrice = couponDetail.getCouponDetail().getAfterCouponPrice();
                    }
                } else {
                    if (CommonUtil.parseDoubleSafe(productDetail.getCouponText()) < CommonUtil.parseDoubleSafe(productDetail.getCommodityPrice())) {
                        couponPrice = productDetail.getCouponSpecialPrice();
                    }
                }
                showPriceInfo(couponPrice, productDetail.getCommodityPrice());
            }
        }
    }

    private boolean hasCoupon() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21268, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // With new coupons, show type "1" or "2" needs a positive after-coupon price; "0" or empty
        // gives false. With old coupons, the show type alone decides.
        if (newCouponEnabled) {
            if (couponDetail == null || couponDetail.getCouponDetail() == null) {
                return false;
            }
            if (TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "1") || TextUtils.equals(couponDetail.getCouponDetail().getCouponShowType(), "2")) {
                if (TextUtils.isEmpty(couponDetail.getCouponDetail().getAfterCouponPrice()) || CommonUtil.parseDoubleSafe(couponDetail.getCouponDetail().getAfterCouponPrice()) <= 0) {
                    return false;
                }
                return true;
            }
            return false;
        }
        if (productDetail == null) {
            return false;
        }
        return (TextUtils.equals(productDetail.getCouponShowType(), "1") || TextUtils.equals(productDetail.getCouponShowType(), "2"));
    }

    private void setupLimitSaleViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21269, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // 时间
        if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
            limitTimeText.setVisibility(View.VISIBLE);
            // 时间文案（开始时间-结束时间）
            String timeText = String.format(getString(R.string.limit_sale_commodity_share_time),
                    CommonUtil.formatTime(limitSaleStartTime, "MM/dd HH:mm"),
                    CommonUtil.formatTime(limitSaleEndTime, "MM/dd HH:mm"));
            limitTimeText.setText(timeText);
        }

        specialPriceLabel.setVisibility(View.VISIBLE);
        specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceLabel.setText(getResources().getString(R.string.price_limit_sale));

        specialPriceText.setVisibility(View.VISIBLE);
        specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, productDetail.getCommodityPrice(),
                R.dimen.android_public_textsize_12sp));

        CommonUtil.setPriceTypeface(this, priceText);

        // The crossed-out SN price appears only when it is higher than the limit price; otherwise
        // the text is cleared.
        if (CommonUtil.parseFloatSafe(productDetail.getSnPrice())
                <= CommonUtil.parseFloatSafe(productDetail.getCommodityPrice())) {
            priceText.setText("");
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
        }

        newCouponLayout.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
        // The limit-sale tag is given a fixed 57dp width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57dp);
        priceTypeImage.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Page statistics are always enabled for this page.
        return true;
    }
}
