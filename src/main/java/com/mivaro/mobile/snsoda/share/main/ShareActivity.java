/*
 * Shows a bottom share sheet and sends what the launching Intent describes to the channel the user
 * taps: WX friend or circle, QQ, Qzone, a message, Weibo, a barcode page, the clipboard, the
 * gallery or a poster page. onCreate binds the views, then initShareData reads the extras, fills
 * defaults, builds and lays out the channel list from shareWays, and starts loading the thumbnail.
 * A tap stores selectedChannel and calls doShare, which filters the URLs, builds shareText and
 * hands off to one share method. QqShareListener, sinaBlogListener, onResponse, onActivityResult
 * and the optional wxShareListener receive the outcomes, set result extras and finish. For
 * shareFrom 4370 a live card in shareLayout is filled at start and drawn to a bitmap by
 * captureView whenever that card is shared or saved.
 */
package com.mivaro.mobile.snsoda.share.main;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.ui.activity.LivePlayerActivity.LivePlayerEvent;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.ActivityHelper;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的分享界面
 */

public class ShareActivity extends SuningActivity implements IWeiboHandler.Response {
    /**
     * Passed to every PatchProxy.proxy call below. Whenever the proxy result reports isSupported,
     * the method returns at once, or returns the proxy's result, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Channel codes, matched against the numbers in shareWays, each ShareItem's type and the
     * switch in doShare. For every code except POSTER_TYPE, buildShareItems reads the label and
     * icon at index code - 1, so WX_FRIEND_TYPE takes entry 0 and SAVE_IMAGE_TYPE takes entry 9 of
     * share_texts and share_imgs_new.
     */
    private final int WX_FRIEND_TYPE = 1;
    private final int WX_CIRCLE_TYPE = 2;
    private final int QQ_TYPE = 3;
    private final int QZONE_TYPE = 4;
    private final int MESSAGE_TYPE = 5;
    private final int WEIBO_TYPE = 6;
    private final int BARCODE_TYPE = 7;
    private final int CLIPBOARD_TYPE = 8;
    private final int SAVE_IMAGE_TYPE = 10;
    private final int POSTER_TYPE = 101;
    private RecyclerView itemContainer;
    private LinearLayout itemContainerLine;
    private List<ShareItem> shareItems;
    private Tencent tencent;
    /**
     * Thumbnail passed to the WX webpage, QQ, Qzone and non-live Weibo shares. initShareData sets
     * it either at once from a resource or later from a background thread, so it can still be null
     * when a channel is tapped early.
     */
    private Bitmap shareBitmap = null;
    /**
     * initShareData overwrites this with the intent extra, which may be null. The default is put
     * back only when shareFrom is neither 4354 nor 1000.
     */
    private String webpageUrl = "http://m.shop.example";
    /**
     * Sent to the barcode page. It gets the same default and the same URL filter rewrite in
     * doShare as webpageUrl.
     */
    private String barcodeUrl;
    private String title = "";
    private String content;
    private String imgUrl;
    private String shareWays;
    /**
     * Description text for the WX friend, QQ and Qzone shares. prepareShareContent cuts it from
     * content at the first "http", so a link inside content is left out of this text.
     */
    private String shareContent;
    /**
     * Set by markShareHandled when a tapped channel is shielded by a switch.
     */
    private boolean shareHandled = false;
    private boolean isSharing = false;
    private String pendingKey = null;
    /**
     * 为true时跳过一次屏蔽开关判断，默认为false
     */
    private boolean skipQqShield = false;
    /**
     * Both poster URLs are read from the extras and forwarded unchanged to SharePosterActivity.
     */
    private String sharePosterQrUrl;
    private String sharePosterUrl;
    /**
     * Falls back to title in prepareShareContent. It forms the front of shareText.
     */
    private String specialTitle;
    private ShareUtil.WXShareLisener wxShareListener = null;
    /**
     * Stays 0 until the first tap. For 0, and for any code other than the four WX and QQ codes,
     * isQqShielded returns false.
     */
    private int selectedChannel;
    private ScrollView scrollView;
    /**
     * The *Share views get the same cover, description, avatar, name and QR as the visible live
     * views. They are filled in initShareData or just before shareLayout is captured.
     */
    private ImageView commodityImg, commodityImgShare, qrCodeImgShare;
    private ConstraintLayout shareLayout;//分享页面布局
    private TextView tipTitleView, tipContentView, commodityNameTv, anchorNameTv, commodityNameTvShare, anchorNameTvShare;//分享提示的标题，内容
    /**
     * Shown in the tip header only when both are non-empty.
     */
    private String tipTitle, tipContent;
    private CircleImageView anchorImg, anchorImgShare;
    private LinearLayout titleLayout;

    private String recordShareUrlForWechat;  //直播分享给微信好友链接
    /**
     * initShareData overwrites this with the extra, so it can be null. Every read of it goes
     * through TextUtils.isEmpty.
     */
    private String recordShareQrCode = "";        //直播分享二维码

    private String anchorNickName;    //主播昵称
    private String coverUrl;         //直播封面
    private String wxCircleTitle;    //微信朋友圈分享title
    private String liveId;

    private String teaserDescription;   //直播间商品描述
    /**
     * Built in initShareData only when shareFrom is 4370 and webpageUrl is non-empty. While it is
     * null, the live Weibo share, the gallery save and the live WX shares with liveSharePyq off
     * show a failure toast instead.
     */
    private Bitmap webpageBitmap;  //分享链接二维码

    /**
     * Read from the shareFrom extra and 0 when absent. Values checked below: 4370 turns on the
     * live card, 1000 installs wxShareListener, 4354 makes the WX, QQ and Qzone paths consult
     * isQqShielded first, and 99 skips ActivityHelper.reportShare. 4358, 4360, 4361 and 4368
     * change tracking or the message text.
     */
    private int shareFrom; //用于支持分享来源

    /**
     * Rebuilt by doShare on every tap as specialTitle followed directly by webpageUrl, with no
     * separator. It is the text for the message, Weibo and clipboard channels.
     */
    private String shareText;
    /**
     * Set by buildShareItems when any shareWays token is exactly "101". Once true, several
     * channels add an extra tracking event.
     */
    boolean recordShareEnabled = false;
    /**
     * Every Weibo outcome clears the listener and finishes. Only success also reports the share,
     * and it skips that when shareFrom is 99.
     */
    ShareUtil.SinaBlogShareLisener sinaBlogListener = new ShareUtil.SinaBlogShareLisener() {
        @Override
        public void onSinaBlogshareSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22948, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (shareFrom != 99) {
                ActivityHelper.reportShare(ShareActivity.this);
            }
            clearListenerAndFinish();
        }

        @Override
        public void onSinaBlogShareFailed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22949, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            clearListenerAndFinish();
        }

        @Override
        public void onSinaBlogShareReturn() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22950, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            clearListenerAndFinish();
        }

        // Undoes the setSinaBlogLisener call made in shareToWeibo before the sheet closes.
        private void clearListenerAndFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22951, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ShareUtil.setSinaBlogLisener(null);
            ShareActivity.this.finish();
        }

    };
    private SsoHandler ssoHandler;

    private String emptyText = "";

    /**
     * Falls back to title in initShareData. It is sent as the title extra of the barcode page.
     */
    private String barcodeTitle;
    /**
     * Read from the liveBroadcastSharePyq switch, which defaults to "1". When true, the live WX
     * shares put recordShareQrCode on the card. Otherwise they use webpageBitmap.
     */
    boolean liveSharePyq = false;

    /**
     * Sends an exposure event for positions 1 and 2 only when shareFrom is 0x1112. That is 4370,
     * the same value that turns on the live card elsewhere. Other positions and other sources send
     * nothing.
     */
    private ShareItemAdapter.OnViewExposedListener viewExposedListener = new ShareItemAdapter.OnViewExposedListener() {

        @Override
        public void onViewExposed(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22958, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            switch (position) {
                case 1:
                    if (shareFrom == 0x1112) {
                        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxtc").setCommodityName("wxhy").setCouponAmount(liveId).build(), false);
                    }
                    break;
                case 2:
                    if (shareFrom == 0x1112) {
                        StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxtc").setCommodityName("wxpyq").setCouponAmount(liveId).build(), false);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22916, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The whole setup sits in a try whose catch is empty. An exception stops the remaining
        // steps without any message, and the sheet can stay partly built.
        try {
            // A zero pending transition means no system enter animation. The window's own
            // animations come from shareActivityAnimation.
            overridePendingTransition(0, 0);
            getWindow().getAttributes().windowAnimations = R.style.shareActivityAnimation;
            // Any "orientation" value other than ORIENTATION_PORTRAIT locks the sheet to
            // landscape, including ORIENTATION_UNDEFINED. A missing extra defaults to portrait.
            try {
                Intent intent = this.getIntent();
                if (intent != null) {
                    // 判断是否是横屏
                    if (Configuration.ORIENTATION_PORTRAIT == intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT)) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            } catch (Exception e) {
            }

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_share);
            setSatelliteMenuVisible(false);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // bindViews must run before initShareData. It creates the shareItems list and finds
            // every view that initShareData fills.
            bindViews();
            initShareData();

            // 初始化微信，接口实例
            ShareUtil.getWXapi(this);
            tencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, getApplicationContext());

        } catch (Exception e) {

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 22917, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Hands the new intent to the Weibo share API with this activity as handler. The outcome
        // arrives in onResponse.
        ShareUtil.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22918, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getResources().getString(R.string.app_share_title);
    }

    private void initShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Holds the localUrl extra. It is a drawable resource id, used as the thumbnail only when
        // imgUrl is empty, and 0 means none.
        int localUrlType = 0;

        // Exceptions while reading extras are swallowed. Any field not yet reached keeps its
        // initial value.
        try {
            Intent intent = this.getIntent();
            liveSharePyq = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1");
            shareFrom = intent.getIntExtra("shareFrom", 0);
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            webpageUrl = intent.getStringExtra("webpageUrl");
            barcodeUrl = intent.getStringExtra("barcodeUrl");
            shareWays = intent.getStringExtra("shareWays");
            imgUrl = intent.getStringExtra("imgUrl");
            recordShareQrCode = intent.getStringExtra("recordShareQRCode");
            teaserDescription = intent.getStringExtra("teaserDescription");

            recordShareUrlForWechat = intent.getStringExtra("recordShareUrlForWechat");
            anchorNickName = intent.getStringExtra("anchorNickName");
            coverUrl = intent.getStringExtra("coverUrl");
            localUrlType = intent.getIntExtra("localUrl", 0);
            barcodeTitle = intent.getStringExtra("barcodeTitle");
            specialTitle = intent.getStringExtra("specialTitle");
            wxCircleTitle = intent.getStringExtra("wxCircleTitleForWap");
            tipTitle = intent.getStringExtra("tipTitle");
            tipContent = intent.getStringExtra("tipContent");
            sharePosterQrUrl = intent.getStringExtra("sharePosterQRUrl");
            sharePosterUrl = intent.getStringExtra("sharePosterUrl");
            // Without the extra, liveId stays null. It is sent as the coupon amount field of the
            // live tracking events.
            if (intent.hasExtra("liveId")) {
                liveId = intent.getStringExtra("liveId");
            }
        } catch (Exception e) {
        }


        // 4370 shows the live card. Each picture or text is applied to both the visible view and
        // its *Share twin, and only when its source string is non-empty.
        if (shareFrom == 4370) {
            scrollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coverUrl)) {
                Meteor.with(this).loadImage(coverUrl, commodityImg, R.mipmap.icon_default_img);
                Meteor.with(this).loadImage(coverUrl, commodityImgShare, R.mipmap.icon_default_img);
            }
            if (!TextUtils.isEmpty(teaserDescription)) {
                commodityNameTv.setText(PriceSpanUtils.createLiveTag(teaserDescription));
                commodityNameTvShare.setText(PriceSpanUtils.createLiveTag(teaserDescription));
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                Meteor.with(this).loadImage(imgUrl, anchorImg, R.mipmap.icon_grade_head);
                Meteor.with(this).loadImage(imgUrl, anchorImgShare, R.mipmap.icon_grade_head);
            }
            if (!TextUtils.isEmpty(anchorNickName)) {
                anchorNameTv.setText(anchorNickName);
                anchorNameTvShare.setText(anchorNickName);
            }
            // The WX shares' QR is loaded with the card's other pictures, so that it is drawn by
            // the time a share captures the card.
            if (liveSharePyq && !TextUtils.isEmpty(recordShareQrCode)) {
                Meteor.with(this).loadImage(recordShareQrCode, qrCodeImgShare, R.mipmap.icon_grade_head);
            }
            if (!TextUtils.isEmpty(webpageUrl)) {
                //生成二维码
                webpageBitmap = QrCodeGenerator.createQrCode(webpageUrl);
            }
        }


        // The tip header appears only when both the tip title and the tip content are non-empty.
        // Otherwise it is removed from layout.
        if (!TextUtils.isEmpty(tipTitle) && !TextUtils.isEmpty(tipContent)) {
            titleLayout.setVisibility(View.VISIBLE);
            tipTitleView.setText(tipTitle);
            tipContentView.setText(tipContent);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        // A plain launch (shareFrom 0) with no extras at all has nothing to share and closes at
        // once. Any one non-empty extra, or a non-zero localUrl, keeps the sheet open.
        if (shareFrom == 0 //普通分享
                && TextUtils.isEmpty(title)
                && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(webpageUrl)
                && TextUtils.isEmpty(barcodeUrl)
                && TextUtils.isEmpty(shareWays)
                && TextUtils.isEmpty(imgUrl)
                && localUrlType == 0
                && TextUtils.isEmpty(barcodeTitle)
                && TextUtils.isEmpty(specialTitle)
                && TextUtils.isEmpty(wxCircleTitle)) {
            this.finish();
            return;
        }
        //如果不支持分别分享title和"朋友圈title"，就用默认规则：朋友圈title = title + content
        if (TextUtils.isEmpty(wxCircleTitle)) {
            // Example: title "Sale" and content null give "Sale,null", because Java string
            // concatenation writes null as text.
            wxCircleTitle = title + "," + content;
        }
        // 4354 only logs here. Like 1000, it keeps webpageUrl and barcodeUrl exactly as read,
        // possibly null.
        if (shareFrom == 4354) {
            SuningLog.d(this.getClass().getSimpleName(), "shareFrom " + shareFrom);
        } else if (shareFrom == 1000) {
            // Made only for shareFrom 1000. The WX share paths register it, and it returns
            // wx_share_result "1" or "0" with RESULT_OK and finishes. While it is set, the WX
            // methods do not close the sheet themselves.
            wxShareListener = new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22952, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("wx_share_result", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onWXShareFailed() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22953, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("wx_share_result", "0");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };
        } else {
            if (TextUtils.isEmpty(webpageUrl)) {
                webpageUrl = "http://m.shop.example";
            }
            if (TextUtils.isEmpty(barcodeUrl)) {
                barcodeUrl = "http://m.shop.example";
            }
        }
        if (TextUtils.isEmpty(shareWays)) {
            // Default channels when none are given are codes 1 to 6 and 8. Barcode, save image and
            // poster therefore appear only when asked for.
            shareWays = "1,2,3,4,5,6,8";
        }
        // The exact value "999" stops here. No items are built, no thumbnail is loaded, and
        // prepareShareContent never runs.
        if (TextUtils.equals("999", shareWays)) {
            return;
        }
        if (TextUtils.isEmpty(barcodeTitle)) {
            barcodeTitle = title;
        }
        setupShareItems();
        prepareShareContent();

        // With imgUrl, the thumbnail is downloaded on a new thread and written to shareBitmap,
        // which stays null until that thread finishes. Without imgUrl, the localUrl resource is
        // tried first and then default_background_small.
        if (!TextUtils.isEmpty(imgUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 22954, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    shareBitmap = SuningImageUtil.returnBitmap(imgUrl, false);
                }
            }).start();
        } else {
            if (localUrlType != 0) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), localUrlType);
            }
            if (shareBitmap == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background_small);
            }
        }
    }

    private void prepareShareContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: content "Deal http…" gives shareContent "Deal " and leaves content as is.
        // Content "Deal" with webpageUrl U gives shareContent "Deal" and content "Deal U". Empty
        // content becomes just U.
        if (!TextUtils.isEmpty(content) && content.contains("http")) {
            shareContent = content.substring(0, content.indexOf("http"));
        } else {
            shareContent = content;
            content = TextUtils.isEmpty(content) ? webpageUrl : content + " " + webpageUrl;
        }

        // Title falls back to ShareUtil.getShareTitle(), and specialTitle falls back to that
        // title. shareText in doShare therefore starts with one of them.
        if (TextUtils.isEmpty(title)) {
            title = ShareUtil.getShareTitle();
        }

        if (TextUtils.isEmpty(specialTitle))
            specialTitle = title;
        SuningLog.d("NormalShareContent", "title:" + title + "; content:" + content);
    }

    private void setupShareItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        buildShareItems();

        // spanCount is the number of channels. Example: 3 channels give a 3-column grid inset 127
        // dp on each side. Counts of 5 or more, and also 0, fall through to the 5-column layout.
        int spanCount = shareItems.size();
        if (spanCount == 1) {
            // A single channel is shown as one centred ShareItemView in itemContainerLine instead
            // of the grid. The adapter below is still attached to the hidden itemContainer.
            ShareItemView shareItemView = new ShareItemView(ShareActivity.this);
            shareItemView.setShareItem(shareItems.get(0));
            shareItemView.setOnItemClickListener(new ShareItemView.OnClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22955, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Records selectedChannel, which isQqShielded reads.
                    selectedChannel = position;
                    doShare(position);
                }
            });
            shareItemView.setGravity(Gravity.CENTER);
            itemContainerLine.addView(shareItemView);
            itemContainerLine.setVisibility(View.VISIBLE);
            itemContainer.setVisibility(View.GONE);
        } else if (spanCount == 2) {


            // The 2-, 3- and 4-item grids differ only in column count and in their side margins of
            // 205, 127 and 46 dp. Fewer items therefore sit closer to the centre.
            GridLayoutManager glm = new GridLayoutManager(ShareActivity.this, spanCount);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(this, 205);
            layoutParams.rightMargin = DensityUtils.dip2px(this, 205);
            itemContainer.setLayoutParams(layoutParams);
            itemContainer.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemContainer.setLayoutManager(glm);
        } else if (spanCount == 3) {
            GridLayoutManager glm = new GridLayoutManager(ShareActivity.this, spanCount);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(this, 127);
            layoutParams.rightMargin = DensityUtils.dip2px(this, 127);
            itemContainer.setLayoutParams(layoutParams);
            itemContainer.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemContainer.setLayoutManager(glm);
        } else if (spanCount == 4) {
            GridLayoutManager glm = new GridLayoutManager(ShareActivity.this, spanCount);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(this, 46);
            layoutParams.rightMargin = DensityUtils.dip2px(this, 46);
            itemContainer.setLayoutParams(layoutParams);
            itemContainer.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemContainer.setLayoutManager(glm);
        } else {
            GridLayoutManager glm = new GridLayoutManager(ShareActivity.this, 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(this, 23);
            layoutParams.rightMargin = DensityUtils.dip2px(this, 23);
            itemContainer.setLayoutParams(layoutParams);
            itemContainer.setVisibility(View.VISIBLE);
            itemContainerLine.setVisibility(View.GONE);
            itemContainer.setLayoutManager(glm);
            itemContainer.invalidateItemDecorations();
            // In the 5-column grid, the first item of each row gets a right offset of 0. Every
            // item from layout position 5 on gets a 15 dp top gap. Example: position 5 starts row
            // two and gets both, while position 3 gets neither.
            itemContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this,
                            changeQuickRedirect, false, 22956, new Class[]{Rect.class, View.class,
                                    RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) % 5 == 0) {
                        outRect.right = 0;
                    }
                    if (parent.getChildLayoutPosition(view) > 4) {
                        outRect.top = DensityUtils.dip2px(ShareActivity.this, 15);
                    }
                }
            });
        }
        // Both click paths store the clicked value in selectedChannel and call doShare, which
        // matches it against the channel codes.
        ShareItemAdapter adapter = new ShareItemAdapter(shareItems);
        itemContainer.setAdapter(adapter);
        adapter.setOnViewExposedListener(viewExposedListener);
        adapter.setOnItemClickListener(new ShareItemAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22957, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                selectedChannel = position;
                doShare(position);
            }
        });
    }

    private void buildShareItems() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The icon ids are copied into an int array and the TypedArray is recycled before any item
        // is built, so the array is all that is read afterwards.
        String[] shareTexts = getResources().getStringArray(R.array.share_texts);
        TypedArray shareImages = getResources().obtainTypedArray(R.array.share_imgs_new);
        int[] shareImageResIds = new int[shareImages.length()];
        for (int i = 0; i < shareImages.length(); i++) {
            shareImageResIds[i] = shareImages.getResourceId(i, 0);
        }
        shareImages.recycle();
        // Example: shareWays "1,2,101" gives three items. Codes 1 and 2 take entries 0 and 1, and
        // 101 takes the last entry of both arrays. Items keep the order of shareWays, and a
        // repeated code adds a repeated item.
        String[] wayArr = shareWays.split(",");
        int wayArrLen = wayArr.length;
        int[] shareWayArr = new int[wayArrLen];
        String[] shareTextArr = new String[wayArrLen];
        int[] shaleImageIDArr = new int[wayArrLen];
        // The first pass only parses the codes and sets recordShareEnabled, so the second pass
        // already knows whether any token was "101".
        for (int i = 0; i < wayArrLen; i++) {
            shareWayArr[i] = CommonUtil.parseIntSafe(wayArr[i]);
            if (TextUtils.equals(wayArr[i], "101")) {
                recordShareEnabled = true;
            }
        }


        ShareItem shareItem;
        for (int i = 0; i < wayArrLen; i++) {
            shareItem = new ShareItem();
            if (recordShareEnabled) {
                if (shareWayArr[i] == POSTER_TYPE) {
                    shareItem.setTitle(shareTexts[shareTexts.length - 1]);
                    shareItem.setIconRes(shareImageResIds[shareImageResIds.length - 1]);
                    shareItem.setType(shareWayArr[i]);
                    shareItems.add(shareItem);
                } else {
                    shareTextArr[i] = shareTexts[shareWayArr[i] - 1];
                    shaleImageIDArr[i] = shareImageResIds[shareWayArr[i] - 1];
                    shareItem.setTitle(shareTextArr[i]);
                    shareItem.setIconRes(shaleImageIDArr[i]);
                    shareItem.setType(shareWayArr[i]);
                    shareItems.add(shareItem);
                }
            } else {
                shareTextArr[i] = shareTexts[shareWayArr[i] - 1];
                shaleImageIDArr[i] = shareImageResIds[shareWayArr[i] - 1];
                shareItem.setTitle(shareTextArr[i]);
                shareItem.setIconRes(shaleImageIDArr[i]);
                shareItem.setType(shareWayArr[i]);
                shareItems.add(shareItem);
            }


        }
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        itemContainer = findViewById(R.id.share_item_container);
        itemContainerLine = findViewById(R.id.share_item_container_line);
        tipTitleView = findViewById(R.id.share_tip_title);
        tipContentView = findViewById(R.id.share_tip_content);
        titleLayout = findViewById(R.id.share_title_ll);
        scrollView = findViewById(R.id.live_sv);
        commodityImg = findViewById(R.id.commodity_img);
        commodityNameTv = findViewById(R.id.commodity_name_tv);
        anchorImg = findViewById(R.id.anchor_img);
        anchorNameTv = findViewById(R.id.anchor_name_tv);
        shareLayout = findViewById(R.id.share_ray);
        commodityImgShare = findViewById(R.id.commodity_img_share);
        qrCodeImgShare = findViewById(R.id.qr_code_img_share);
        commodityNameTvShare = findViewById(R.id.commodity_name_tv_share);
        anchorImgShare = findViewById(R.id.anchor_img_share);
        anchorNameTvShare = findViewById(R.id.anchor_name_tv_share);
        // Cancel clears any WX listener, closes the sheet and posts a LivePlayerEvent. For the
        // live card it also logs the cancel click.
        findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22959, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (shareFrom == 4370) {
                    StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxtc").setCommodityName("qx").setCouponAmount(liveId).build());
                }
                ShareUtil.setWXLisener(null);
                finish();
                EventBus.getDefault().post(new LivePlayerEvent());
            }
        });
        // The list is created here, so buildShareItems depends on bindViews having run first.
        shareItems = new ArrayList<>();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 22925, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Canceled tasks are ignored. Other results are accepted without further action.
        if (task.isCanceled()) {
            return;
        }
    }

    private void doShare(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22926, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When a task URL filter is set, webpageUrl, barcodeUrl and imgUrl are rewritten in place
        // through it. A malformed URL throws, is logged, and skips the rewrites after it. A repeat
        // tap filters the already rewritten values again.
        SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
        if (urlFilter != null) {
            try {
                if (!TextUtils.isEmpty(webpageUrl)) {
                    webpageUrl = urlFilter.performFiltering(new URL(webpageUrl)).toString();
                }
                if (!TextUtils.isEmpty(barcodeUrl)) {
                    barcodeUrl = urlFilter.performFiltering(new URL(barcodeUrl)).toString();
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = urlFilter.performFiltering(new URL(imgUrl)).toString();
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }

        // Example: specialTitle "Sale" and webpageUrl U give "SaleU".
        shareText = specialTitle + webpageUrl;
        // A value outside the channel codes, such as 9, falls to default and does nothing.
        switch (position) {
            case WX_FRIEND_TYPE:
                shareToWxFriend();
                break;
            case WX_CIRCLE_TYPE:
                shareToWxCircle();
                break;
            case QQ_TYPE:
                shareToQq();
                break;
            case QZONE_TYPE:
                shareToQzone();
                break;
            case MESSAGE_TYPE:
                shareToMessage();
                break;
            case WEIBO_TYPE:
                shareToWeibo();
                break;
            case BARCODE_TYPE:
                openBarcodeShare();
                break;

            case CLIPBOARD_TYPE:
                copyShareLink();
                break;

            case SAVE_IMAGE_TYPE:
                saveImage();
                break;

            case POSTER_TYPE:
                openSharePoster();
                break;

            default:
                break;
        }
    }

    private void shareToWxFriend() {
        boolean shareSuccessFlag = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 121405 is logged on every tap. One further event depends on shareFrom, with the
        // recordShareEnabled event as the last choice, and 4370 adds a second live event below.
        StatisticsTools.setClickEvent("121405");
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340301");
        } else if (shareFrom == 4361) {
            StatisticsTools.setClickEvent("1300722");
        } else if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxtc").setCommodityName("wxhy").setCouponAmount(liveId).build());
        } else if (recordShareEnabled) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AKj8nEAaaa").setSupplierCode("fxtc").setCommodityName("wxfx").build(), true);
        }

        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxzjy").setCommodityName("wxhy").setCouponAmount(liveId).build());
        }
        // isAppInstalled2 is called again for each branch. Only 1 shares, 0, 2 and 3 each show
        // their own toast, and any other result does nothing.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
            // 4358 only clears the WX listener and sends nothing.
            if (shareFrom == 4358) {
                ShareUtil.setWXLisener(null);
            } else if (shareFrom == 4354 && isQqShielded()) {
                markShareHandled();
            } else if (shareFrom == 4370) {
                // The live card needs a QR: recordShareQrCode when liveSharePyq is on, otherwise
                // webpageBitmap. With neither, a failure toast is shown instead. Otherwise the
                // card is captured, saved as a JPEG through ShareImageUtil, and that one path is
                // sent as an image list.
                List<String> list = new ArrayList<>();
                if (liveSharePyq) {
                    if (!TextUtils.isEmpty(recordShareQrCode)) {
                        Meteor.with(this).loadImage(recordShareQrCode, qrCodeImgShare, R.mipmap.icon_grade_head);
                        shareSuccessFlag = true;
                    }

                } else {
                    if (webpageBitmap != null) {
                        qrCodeImgShare.setImageBitmap(webpageBitmap);
                        shareSuccessFlag = true;
                    }
                }
                if (shareSuccessFlag) {
                    Bitmap bitmap = captureView(shareLayout);
                    String path = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(bitmap, coverUrl, true);
                    list.add(path);
                    ShareUtils.shareImagesToWeixin(this, list);
                } else {
                    SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
                }
            } else {
                // Only 1000 registers wxShareListener before the webpage share. The description is
                // shareContent, the text before any link.
                if (shareFrom == 1000 && wxShareListener != null) {
                    ShareUtil.setWXLisener(wxShareListener);
                }
                ShareUtils.shareWebpageToWx(this, title, shareContent, shareBitmap, webpageUrl, "1");
                if (shareFrom != 99) {
                    ActivityHelper.reportShare(this);
                }
                SuningLog.e("---sharewx---", "wx friend,title:" + title + ",content:" + shareContent);
                EventBus.getDefault().post(new LivePlayerEvent());
            }
            // Finishes unless a WX listener will close the sheet later or the channel is shielded.
            // Example: shareFrom 1000 keeps the sheet open until onWXshareSuccess or
            // onWXShareFailed runs.
            if (wxShareListener == null && !isQqShielded()) {
                this.finish();
                EventBus.getDefault().post(new LivePlayerEvent());
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 0) {
            displayToast(R.string.app_share_no_weixin);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 2) {
            displayToast(R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 3) {
            displayToast(R.string.app_share_low_weixin);
        }
    }

    private void shareToWxCircle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121406");
        boolean shareSuccessFlag = false;
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340302");
        } else if (shareFrom == 4361) {
            StatisticsTools.setClickEvent("1300723");
        } else if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxtc").setCommodityName("wxpyq").setCouponAmount(liveId).build());
        } else if (recordShareEnabled) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AKj8nEAaaa").setSupplierCode("fxtc").setCommodityName("pyqfx").build(), true);
        }
        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxzjy").setCommodityName("pyq").setCouponAmount(liveId).build());
        }
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
            if (shareFrom == 4354 && isQqShielded()) {
                markShareHandled();
            } else if (shareFrom == 4370) {
                if (liveSharePyq) {
                    if (!TextUtils.isEmpty(recordShareQrCode)) {
                        Meteor.with(this).loadImage(recordShareQrCode, qrCodeImgShare, R.mipmap.icon_grade_head);
                        shareSuccessFlag = true;
                    }

                } else {
                    if (webpageBitmap != null) {
                        qrCodeImgShare.setImageBitmap(webpageBitmap);
                        shareSuccessFlag = true;
                    }
                }
                // Unlike the friend share, the captured bitmap goes straight to the timeline
                // without being saved to a file. A null capture sends nothing.
                if (shareSuccessFlag) {
                    Bitmap bitmap = captureView(shareLayout);
                    if (bitmap != null) {
                        ShareUtils.shareBitmapToWeixinTimeline(this, bitmap);
                    }
                } else {
                    SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
                }
            } else {
                // 1000 sends wxCircleTitle as the description and uses its listener. Every other
                // source sends title as both title and description.
                if (shareFrom == 1000 && wxShareListener != null) {
                    ShareUtil.setWXLisener(wxShareListener);
                    ShareUtils.shareWebpageToWx(this, title, wxCircleTitle, shareBitmap, webpageUrl, "");
                    SuningLog.e("---share2wx---", "wx friend,title:" + title + ",content:" + wxCircleTitle);
                    EventBus.getDefault().post(new LivePlayerEvent());
                } else {
                    EventBus.getDefault().post(new LivePlayerEvent());
                    ShareUtils.shareWebpageToWx(this, title, title, shareBitmap, webpageUrl, "");
                }
                // Reported at hand-off unless shareFrom is 99.
                if (shareFrom != 99) {
                    ActivityHelper.reportShare(this);
                }

            }
            if (wxShareListener == null && !isQqShielded()) {
                this.finish();
                EventBus.getDefault().post(new LivePlayerEvent());
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 0) {
            displayToast(R.string.app_share_no_weixin);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 2) {
            displayToast(R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 3) {
            displayToast(R.string.app_share_low_weixin);
        }
    }

    private void shareToQq() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340303");
        } else if (recordShareEnabled) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AKj8nEAaaa").setSupplierCode("fxtc").setCommodityName("qqfx").build(), true);
        }

        // Only result 1 shares. 0 and 2 show a toast, and any other value, including 3, does
        // nothing here.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 1) {
            if (shareFrom == 4354 && isQqShielded()) {
                markShareHandled();
            } else {
                // The sheet is not closed here. QqShareListener.notifyResult closes it, and this
                // path reports the share only in onComplete.
                ShareUtil.shareToQQfriends(this, tencent, title, shareContent, imgUrl, shareBitmap, webpageUrl, new QqShareListener());
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 0) {
            displayToast(R.string.app_share_no_qq);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 2) {
            displayToast(R.string.app_share_huawei);
        }
    }

    private void shareToQzone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340304");
        }
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 1) {
            if (shareFrom == 4354 && isQqShielded()) {
                markShareHandled();
            } else {
                // The share is reported at hand-off, and QqShareListener closes the sheet later.
                ShareUtil.shareToQzone(this, tencent, title, shareContent, imgUrl, shareBitmap, webpageUrl, new QqShareListener());
                if (shareFrom != 99) {
                    ActivityHelper.reportShare(this);
                }
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 0) {
            displayToast(R.string.app_share_no_qq);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 2) {
            displayToast(R.string.app_share_huawei);
        }
    }

    private void shareToMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121409");
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340305");
        }
        // 4368 sends title + content, where content already carries webpageUrl from
        // prepareShareContent unless it contained "http". Other sources send shareText. The sheet
        // closes at once without waiting.
        if (shareFrom == 4368) {
            ShareUtil.shareToMessage(this, title + content);
        } else {
            ShareUtil.shareToMessage(this, shareText);
        }
        this.finish();

    }

    private void shareToWeibo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121407");
        if (recordShareEnabled) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AKj8nEAaaa").setSupplierCode("fxtc").setCommodityName("wbfx").build(), true);
        }
        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxzjy").setCommodityName("wb").setCouponAmount(liveId).build());
        }
        // The live branch always uses webpageBitmap, whatever liveSharePyq says, and only this
        // branch checks that the Weibo app is installed. regToSina runs before ssoHandler copies
        // ShareUtil.mSsoHandler, which onActivityResult forwards to, and the listener is set
        // before the share starts.
        if (shareFrom == 4370) {

            if (!ShareUtils.isWeiboInstalled(this)) {
                SuningToaster.showMessage(this, R.string.app_share_no_weibo);
                return;
            }

            if (webpageBitmap != null) {
                qrCodeImgShare.setImageBitmap(webpageBitmap);
                Bitmap bitmap = captureView(shareLayout);
                ShareUtil.regToSina(this);
                ssoHandler = ShareUtil.mSsoHandler;
                ShareUtil.setSinaBlogLisener(sinaBlogListener);
                ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
                ShareUtil.shareToSinaBlog(ShareActivity.this, shareText, bitmap);
            } else {
                SuningToaster.showMessage(ShareActivity.this, getResources().getString(R.string.activity_share_fail));
            }
        } else {
            ShareUtil.regToSina(this);
            ssoHandler = ShareUtil.mSsoHandler;
            ShareUtil.setSinaBlogLisener(sinaBlogListener);
            ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            ShareUtil.shareToSinaBlog(this, shareText, shareBitmap);
        }

    }

    private void openBarcodeShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121411");
        // desc is content after prepareShareContent, so it may already include webpageUrl. 4354 is
        // forwarded to the barcode page as shareFrom 101.
        Intent intent = new Intent(this, BarCodeShareActivity.class);
        intent.putExtra("url", barcodeUrl);
        intent.putExtra("title", barcodeTitle);
        intent.putExtra("desc", content);
        if (shareFrom == 4354) {
            intent.putExtra("shareFrom", 101);
        }
        startActivity(intent);
        SuningLog.e("barcode_share", barcodeUrl);
        this.finish();
    }

    private void copyShareLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22934, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340306");
        }
        // When no clipboard service is returned, nothing is copied and the sheet stays open.
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("sn", shareText);
            cm.setPrimaryClip(mClipData);
            displayToast(R.string.act_shake_cloudbox_copy_toast);
            StatisticsTools.setClickEvent("121410");
            SuningLog.e("clipboard_content", shareText);
            this.finish();
        }
    }

    private void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Exceptions from the permission request are swallowed, so the tap may do nothing.
        try {
            PermissionRequester requester = new PermissionRequester(this);
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            // Request code 5 asks for WRITE_EXTERNAL_STORAGE. saveCommodityImage runs once for
            // each granted entry in the result list.
            requester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {
                @Override
                public void onPermissionResult(List<PermissionResult> result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 22960, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i) != null && result.get(i).isGranted()) {
                            saveCommodityImage();
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean isAgree) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isAgree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22961, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only isAgree false shows a toast. A permission result that is not granted
                    // shows nothing.
                    if (!isAgree) {
                        SuningToast.showMessage(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.save_fail));
                    }
                }
            });
        } catch (Exception e) {
        }


    }

    private void saveCommodityImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both blocks need shareFrom 4370, so save image does nothing for any other source.
        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxzjy").setCommodityName("bcdxc").setCouponAmount(liveId).build());
        }
        if (shareFrom == 4370) {
            if (webpageBitmap != null) {
                qrCodeImgShare.setImageBitmap(webpageBitmap);
                Bitmap bitmap = captureView(shareLayout);
                if (bitmap != null) {
                    // The name is the current millisecond count plus _shareCommodity.jpg, so saves
                    // in different milliseconds do not collide. The success toast does not depend
                    // on any result from saveBitmapToGallery.
                    String fileName = System.currentTimeMillis() + "_shareCommodity.jpg";
                    CommonUtil.saveBitmapToGallery(this, bitmap, fileName);
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_success));
                } else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
                }

            } else {
                SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
            }
        }
    }

    private void openSharePoster() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other channels, the sheet stays open after the poster page is started.
        Intent intent = new Intent(this, SharePosterActivity.class);
        intent.putExtra("sharePosterUrl", sharePosterUrl);
        intent.putExtra("sharePosterQRUrl", sharePosterQrUrl);
        startActivity(intent);
        if (recordShareEnabled) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AKj8nEAaaa").setSupplierCode("fxtc").setCommodityName("hbfx").build(), true);
        }
    }

    /**
     * Each of the three outcomes shows a toast. notifyResult then puts qq_share_result "1" for
     * complete or "0" for error and cancel with RESULT_OK, and closes the sheet. A new instance is
     * made for every share and for every forwarded activity result.
     */
    public class QqShareListener implements IUiListener {

        @Override
        public void onError(UiError e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 22962, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i("share onError " + e.errorCode + "  " + e.errorMessage);
            displayToast(R.string.act_share_send_reject);
            notifyResult(false);
        }

        @Override
        public void onComplete(Object arg0) {
            if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 22963, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            displayToast(R.string.act_share_send_success);
            // The share is reported here unless shareFrom is 99.
            if (shareFrom != 99) {
                ActivityHelper.reportShare(ShareActivity.this);
            }
            notifyResult(true);
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22964, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            displayToast(R.string.act_share_send_cancel);
            notifyResult(false);
        }

        private void notifyResult(boolean success) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22965, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            Intent intent = new Intent();
            if (success) {
                intent.putExtra("qq_share_result", "1");
            } else {
                intent.putExtra("qq_share_result", "0");
            }
            setResult(RESULT_OK, intent);
            ShareActivity.this.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 22942, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo SSO handler stored by shareToWeibo receives every result. Only request codes
        // 10103 and 10104 are passed on to Tencent, each time with a fresh QqShareListener.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if ((requestCode == 10103 || requestCode == 10104)
                && tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new QqShareListener());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 22943, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Closes when a finger lifts above the top edge of pop_layout. Example: with that top at
        // 800 px, lifting at y 300 closes and lifting at y 900 does not. The event goes to super
        // either way.
        int anchorBottom = ((LinearLayout) findViewById(R.id.pop_layout)).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < anchorBottom) {
                this.finish();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases the Tencent instance made in onCreate. It is null when onCreate failed before
        // creating it.
        if (tencent != null)
            tencent.releaseResource();
        super.onDestroy();
    }


    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Zero animations after super.finish remove the exit transition, matching the zero enter
        // transition in onCreate. Every close path in this class goes through here.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 分享渠道被屏蔽时记录标志位
     */
    private void markShareHandled() {
        shareHandled = true;
    }

    private boolean isQqShielded() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22939, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // skipQqShield is a one-shot bypass: a call that finds it true clears it and returns
        // false, and a later call reads the switches again. The WX methods call this twice per
        // tap, so the bypass covers only the first call.
        if (skipQqShield) {
            skipQqShield = false;
            return false;
        }
        String CIFQQShieldSwitch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFQQShield", "0");
        String CIFWCShieldSwitch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFWCShield", "0");

        // selectedChannel is written by the item click handlers. Both switches default to "0", so
        // a missing switch never shields.
        if (selectedChannel == WX_FRIEND_TYPE || selectedChannel == WX_CIRCLE_TYPE) {
            return "1".equals(CIFWCShieldSwitch);
        } else if (selectedChannel == QQ_TYPE || selectedChannel == QZONE_TYPE) {
            return "1".equals(CIFQQShieldSwitch);
        }
        return false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The live-card exposure event is sent on every resume, including the return from another
        // app after a share.
        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanEvent(new CommodityDetailBuilder().setCommodityCode("AMRjeIaaaa").setSupplierCode("fxtc").setCommodityName("qx").setCouponAmount(liveId).build(), false);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 22941, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != baseResp) {
            Intent intent = new Intent();
            // errCode 0 shows a success toast and returns weibo_share_result "1". Code 1 shows a
            // cancel toast and closes without setting a result. Code 2 returns "0". Any other code
            // leaves the sheet open, and a null response is ignored.
            switch (baseResp.errCode) {
                case 0:
                    displayToast(R.string.act_share_send_success);
                    intent.putExtra("weibo_share_result", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 1:
                    displayToast(R.string.act_share_send_cancel);
                    finish();
                    return;
                case 2:
                    intent.putExtra("weibo_share_result", "0");
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                default:
                    break;
            }
        }
    }

    //调用此方法对Bitmap进行截取制定区域内容
    private Bitmap captureView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 22947, new Class[]{View.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Returns null only for a null view.
        if (view == null) {
            return null;
        }
        // Measuring with UNSPECIFIED sizes the view to its content, not to the screen. Example:
        // content measuring 600×900 px gives a 600×900 bitmap. A zero width or height makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // RGB_565 has no alpha channel and uses 2 bytes per pixel. Transparent parts of the view
        // come out over the white fill below.
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // 画布的背景色为白色
        canvas.drawColor(Color.WHITE);
        // 将view的内容画到画布上
        view.layout(0, 0, measuredWidth, measuredHeight);
        // Laying the view out at 0,0 with its measured size places it so that draw fills the
        // bitmap from its top-left corner.
        view.draw(canvas);
        return bitmap;
    }
}
