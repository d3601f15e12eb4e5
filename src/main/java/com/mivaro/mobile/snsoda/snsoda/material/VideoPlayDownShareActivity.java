/*
 * Shows a share panel over the current screen with one button per channel id from the launching
 * intent, and sends the given title, text, link and images to WeChat, QQ, Qzone, Weibo, SMS, the
 * clipboard, a barcode screen, a poster screen or the gallery. onCreate binds the views, then
 * loadShareData reads the extras, fills in defaults, lays out the buttons and starts loading the
 * pictures. Each button tap stores its id in shareChannel and then goes through shareByChannel,
 * which dispatches to one share method. Outcomes come back through the WeChat and Weibo listeners,
 * the Weibo onResponse callback and QqShareCallback, which close the panel, several of them after
 * setting a result extra. When shareFrom is 4370, the shareRay card is filled with a cover, title,
 * avatar, name and QR code and drawn into a bitmap for Weibo or the gallery.
 */
package com.mivaro.mobile.snsoda.snsoda.material;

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
import android.widget.FrameLayout;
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
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.ui.activity.LivePlayerActivity;
import com.mivaro.mobile.snsoda.home.activity.TransformLinksActivity;
import com.mivaro.mobile.snsoda.home.bean.SoDaBatchCustomLinkBean;
import com.mivaro.mobile.snsoda.home.task.ConvertLinksTask;
import com.mivaro.mobile.snsoda.share.main.BarCodeShareActivity;
import com.mivaro.mobile.snsoda.share.main.ShareItem;
import com.mivaro.mobile.snsoda.share.main.ShareItemAdapter;
import com.mivaro.mobile.snsoda.share.main.SharePosterActivity;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.material.adapter.ShareItemMaterialView;
import com.mivaro.mobile.snsoda.utils.ActivityHelper;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;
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
 * The Weibo SDK reports share outcomes to onResponse, so the activity itself is the Response
 * handler. Every method starts with a PatchProxy.proxy call; when its result isSupported, the
 * replacement has handled the call and the normal body is skipped.
 */
public class VideoPlayDownShareActivity extends SuningActivity implements IWeiboHandler.Response {
    /**
     * Read by every PatchProxy.proxy call in this class; each anonymous and inner class declares
     * its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Button models filled by buildShareItems. bindViews creates the empty list and
     * buildShareItems appends to it, so bindViews must run first.
     */
    private List<ShareItem> shareItems;
    /**
     * Comma separated channel ids such as "1,2,101"; each id picks one button and the SHARE_
     * constant that shareByChannel handles for it.
     */
    private String shareWays;


    /**
     * Grid used when there are two or more buttons; hidden in the single-button case.
     */
    private RecyclerView itemContainer;
    /**
     * Row that holds the lone centered button when shareWays lists exactly one channel.
     */
    private LinearLayout itemContainerLine;
    private TextView shareTipTitleView;
    private TextView shareTipContentView;
    //直播
    private ScrollView scrollView;
    /**
     * On-screen preview for the shareFrom 4370 path; the fields ending in Share below hold the
     * same data inside the shareRay card.
     */
    private ImageView commodityImg;
    private TextView commodityNameView;
    private CircleImageView anchorImg;
    private TextView anchorNameView;
    /**
     * Card that captureView draws into the image for the 4370 Weibo and gallery flows;
     * qrCodeImgShare gets the QR bitmap just before each capture.
     */
    private ConstraintLayout shareRay;
    private ImageView commodityImgShare;
    private ImageView qrCodeImgShare;
    private TextView commodityNameViewShare;
    private CircleImageView anchorImgShare;
    private TextView anchorNameViewShare;

    private boolean unusedFlag = false;
    private String unusedText = "";

    private String teaserDescription;//商品标题
    private String anchorNickName;//主播昵称
    private String coverUrl;//商品封面
    private String imgUrl;//主播头像
    private String recordShareQrCode; //分享二维码的图

    /**
     * Origin code from the intent, 0 when absent. 4370 turns on the live card and its statistics,
     * other values change statistics or behavior in single share methods, and 99 is the one value
     * that skips ActivityHelper.reportShare.
     */
    private int shareFrom;
    private Tencent tencent;
    /**
     * Copied from ShareUtil.mSsoHandler when a Weibo share starts; onActivityResult forwards
     * results to it while it is non-null.
     */
    private SsoHandler ssoHandler;
    /**
     * After prepareShareText this holds the text with the link appended; SMS for shareFrom 4368
     * and the barcode screen use it.
     */
    private String content;
    private String title = "";
    /**
     * Replaced in loadShareData by the webpageUrl extra, which is null when the extra is absent.
     */
    private String webpageUrl = "http://m.shop.example";
    private String barcodeUrl;
    private String barcodeTitle;
    private String shareDesc;
    private String shareContent;
    /**
     * Id of the last tapped button, written by both click listeners before shareByChannel so that
     * isQqShielded sees the channel being shared.
     */
    private int shareChannel;
    /**
     * Set by markShareHandled when a QQ or Qzone share for shareFrom 4354 is blocked by the shield
     * switch.
     */
    private boolean shareHandled = false;
    /**
     * When true, the next isQqShielded call clears it and returns false without reading any
     * switch.
     */
    private boolean shieldSkipped = false;

    /**
     * From the CONTENTID extra, 0 when absent; used in the mini program path, the custom link URL
     * and several statistics beans.
     */
    private long contentId;
    private String smallPicUrl;
    private String bigPicUrl;
    /**
     * COUNT extra, passed as text arguments to both WeChat share calls.
     */
    private String count;
    /**
     * Customer number of the current user, appended as promoter to the mini program path; read in
     * onCreate before any button can be tapped.
     */
    private String custNum;
    /**
     * 用来表示微信朋友圈分享界面的标题
     */
    private String wxCircleTitle;
    private String tipContent;
    /**
     * 用来表示分享到短信的内容
     */
    private String specialTitle;
    /**
     * 分享海报 图片地址
     */
    private String sharePosterUrl;
    /**
     * 分享海报 小程序码url
     */
    private String sharePosterQrUrl;
    /**
     * Stays null unless the intent has a liveId extra; sent in the coupon amount field of the 4360
     * and 4370 statistics beans.
     */
    private String liveId;
    /**
     * True when the switch liveBroadcastSharePyq is "1", which is also the default used when the
     * switch has no value.
     */
    private boolean liveSharePyq;

    /**
     * QR code for webpageUrl, made only on the 4370 path; the 4370 Weibo and save flows stop with
     * a failure toast while it is null.
     */
    private Bitmap qrBitmap;
    private String recordShareUrlForWechat;//分享商品用的微信链接
    /**
     * Built in loadShareData after the empty-intent check. While non-null, the WeChat share
     * methods leave the panel open and this listener closes it with the outcome.
     */
    private ShareUtil.WXShareLisener wxShareListener = null;


    /**
     * Ids shared by shareWays entries, ShareItem types and the switch in shareByChannel; for
     * example "8" in shareWays yields a copy button handled by SHARE_COPY. Id 9 has no constant
     * and does nothing.
     */
    private final int SHARE_WX = 1;
    private final int SHARE_WX_CIRCLE = 2;
    private final int SHARE_QQ = 3;
    private final int SHARE_QZONE = 4;
    private final int SHARE_MESSAGE = 5;
    private final int SHARE_WEIBO = 6;
    private final int SHARE_BARCODE = 7;
    private final int SHARE_COPY = 8;
    private final int SHARE_SAVE = 10;
    private final int SHARE_POSTER = 101;
    /**
     * Set once any shareWays entry equals "101"; it makes buildShareItems map 101 to the last
     * title and icon, and turns on poster statistics in the QQ, Weibo and poster paths.
     */
    boolean hasPosterShare = false;


    /**
     * Registered with ShareUtil right before each Weibo share. Each of its three outcomes
     * unregisters it and closes the panel; only success reports the share, and never when
     * shareFrom is 99.
     */
    ShareUtil.SinaBlogShareLisener sinaBlogListener = new ShareUtil.SinaBlogShareLisener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSinaBlogshareSuccess() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24548,
                    new Class[0], Void.TYPE).isSupported) {
                if (shareFrom != 99) {
                    ActivityHelper.reportShare(VideoPlayDownShareActivity.this);
                }
                finishShare();
            }
        }

        @Override
        public void onSinaBlogShareFailed() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24549,
                    new Class[0], Void.TYPE).isSupported) {
                finishShare();
            }
        }

        @Override
        public void onSinaBlogShareReturn() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24550,
                    new Class[0], Void.TYPE).isSupported) {
                finishShare();
            }
        }

        private void finishShare() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24551,
                    new Class[0], Void.TYPE).isSupported) {
                // Clearing the static registration first means ShareUtil holds no listener for
                // this panel once it is closed.
                ShareUtil.setSinaBlogLisener(null);
                finish();
            }
        }
    };

    /**
     * Passed as the image for QQ friends, Qzone and the non-4370 Weibo share.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Image for the mini program card: loaded on a worker thread from SHAREBIGPIC, or decoded from
     * localUrl or the default drawable.
     */
    private Bitmap bigPicBitmap = null;
    /**
     * Thumbnail for WeChat Moments, filled by the same rules from SHARESMALLPIC.
     */
    private Bitmap smallPicBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the PatchProxy replacement handles onCreate, the activity setup below is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24515, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Zero enter animation here, plus the window animation style, replace the default
            // transition for the panel.
            overridePendingTransition(0, 0);
            getWindow().getAttributes().windowAnimations = R.style.shareActivityAnimation;
            Intent intent = getIntent();
            if (intent != null) {
                int orientation;
                try {
                    // Orientation is locked before super.onCreate. A missing extra or any
                    // exception gives portrait; any value other than ORIENTATION_PORTRAIT, for
                    // example 2 or 0, locks landscape.
                    orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                }
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_share_video_play);
            setSatelliteMenuVisible(false);
            // The window fills the screen so a touch above pop_layout still reaches this activity
            // and onTouchEvent can close the panel.
            getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Must precede loadShareData: it binds the views that loadShareData fills and creates
            // the list that buildShareItems appends to.
            bindViews();
            custNum = SuningApplication.initServices().getUserService().getCustNum();
            loadShareData();
            // The WeChat API is also requested again before each mini program share.
            ShareUtil.getWXapi(this);
            // 腾讯sso验证的appId
            tencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, getApplicationContext());
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 24516, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            super.onNewIntent(intent);
            // The Weibo client returns with a new intent; handleWeiboResponse parses it and calls
            // onResponse on this activity with the outcome.
            ShareUtil.mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Gives the replacement's string when handled, otherwise the share title resource as the
        // statistics page name.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24517, new Class[0], String.class);
        if (!result.isSupported) {
            return getResources().getString(R.string.app_share_title);
        }
        return (String) result.result;
    }

    private void loadShareData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24518,
                new Class[0], Void.TYPE).isSupported) {
            try {
                Intent intent = getIntent();
                liveSharePyq = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1");
                // Drawable resource id used as the fallback picture when no picture URL was given;
                // 0 means none.
                int localUrl = 0;
                try {
                    // All extras are read inside one try, so an exception partway leaves the later
                    // fields with their earlier values.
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

                    // getLongExtra gives 0 when CONTENTID is missing.
                    contentId = intent.getLongExtra("CONTENTID", 0);
                    smallPicUrl = intent.getStringExtra("SHARESMALLPIC");
                    bigPicUrl = intent.getStringExtra("SHAREBIGPIC");
                    count = intent.getStringExtra("COUNT");
                    localUrl = intent.getIntExtra("localUrl", 0);
                    barcodeTitle = intent.getStringExtra("barcodeTitle");
                    specialTitle = intent.getStringExtra("specialTitle");
                    wxCircleTitle = intent.getStringExtra("wxCircleTitleForWap");
                    tipContent = intent.getStringExtra("tipContent");
                    //添加分享海报 图片地址
                    sharePosterQrUrl = intent.getStringExtra("sharePosterQRUrl");
                    sharePosterUrl = intent.getStringExtra("sharePosterUrl");

                    if (intent.hasExtra("liveId")){
                        liveId = intent.getStringExtra("liveId");
                    }

                } catch (Exception e) {
                }
                // Runs before the empty-intent check. The preview and the shareRay card get the
                // same cover, title, avatar and name; each value is skipped when empty, leaving
                // what the layout shows by default.
                if (shareFrom == 4370) {//shareFrom 4370  商品直播
                    scrollView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(coverUrl)) {
                        Meteor.with(this).loadImage(coverUrl, commodityImg, R.mipmap.icon_default_img);
                        Meteor.with(this).loadImage(coverUrl, commodityImgShare, R.mipmap.icon_default_img);
                    }
                    if (!TextUtils.isEmpty(teaserDescription)) {
                        commodityNameView.setText(PriceSpanUtils.createLiveTag(teaserDescription));
                        commodityNameViewShare.setText(PriceSpanUtils.createLiveTag(teaserDescription));
                    }

                    if (!TextUtils.isEmpty(imgUrl)) {
                        Meteor.with(this).loadImage(imgUrl, anchorImg, R.mipmap.icon_grade_head);
                        Meteor.with(this).loadImage(imgUrl, anchorImgShare, R.mipmap.icon_grade_head);
                    }
                    if (!TextUtils.isEmpty(anchorNickName)) {
                        anchorNameView.setText(anchorNickName);
                        anchorNameViewShare.setText(anchorNickName);
                    }
                    if (!TextUtils.isEmpty(webpageUrl)) {//生成二维码图片
                        // Built here from webpageUrl as received, before shareByChannel passes the
                        // URL through the network filter, so the QR code encodes the unfiltered
                        // link.
                        qrBitmap = QrCodeGenerator.createQrCode(webpageUrl);
                    }

                }

                // Closes at once when shareFrom is 0, localUrl is 0 and none of the listed text
                // extras is set. contentId, the picture URLs, count and liveId are not checked, so
                // an intent carrying only those still closes.
                if (shareFrom == 0 && TextUtils.isEmpty(title)
                        && TextUtils.isEmpty(content) && TextUtils.isEmpty(webpageUrl) && TextUtils.isEmpty(barcodeUrl)
                        && TextUtils.isEmpty(shareWays) && TextUtils.isEmpty(imgUrl) && localUrl == 0
                        && TextUtils.isEmpty(barcodeTitle) && TextUtils.isEmpty(specialTitle) &&
                        TextUtils.isEmpty(wxCircleTitle)) {
                    finish();
                    return;
                }
                // Moments title defaults to title and content joined by a comma, e.g. title "Sale"
                // and content "Half price" give "Sale,Half price".
                if (TextUtils.isEmpty(wxCircleTitle)) {
                    wxCircleTitle = title + "," + content;
                }

                //为微信图文混合分享做准备
                wxShareListener = new ShareUtil.WXShareLisener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onWXshareSuccess() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                24555, new Class[0], Void.TYPE).isSupported) {
                            Intent intent = new Intent();
                            intent.putExtra("wx_share_result", "1");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onWXShareFailed() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                24556, new Class[0], Void.TYPE).isSupported) {
                            Intent intent = new Intent();
                            intent.putExtra("wx_share_result", "0");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                };
                // The default list holds seven ids, which puts seven buttons into the five-column
                // grid in layoutShareItems.
                if (TextUtils.isEmpty(shareWays)) {
                    // 没有下发分享渠道时使用默认渠道
                    shareWays = "1,2,3,4,5,6,8";
                }
                // Barcode screen title falls back to the share title.
                if (TextUtils.isEmpty(barcodeTitle)) {
                    barcodeTitle = title;
                }
                // Runs after shareWays has its default, since buildShareItems splits it;
                // prepareShareText comes after and nothing in the layout reads the text fields.
                layoutShareItems();
                prepareShareText();
                // With a URL, the big bitmap is fetched on a new thread and the field is written
                // when the fetch ends. Without one, it is decoded right away from localUrl, then
                // from default_background_small if still null.
                if (!TextUtils.isEmpty(bigPicUrl)) {
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24557, new Class[0], Void.TYPE).isSupported) {
                                bigPicBitmap = SuningImageUtil2.loadBitmap(bigPicUrl, false);
                            }
                        }
                    }).start();
                } else {
                    if (localUrl != 0) {
                        bigPicBitmap = BitmapFactory.decodeResource(getResources(), localUrl);
                    }
                    if (bigPicBitmap == null) {
                        bigPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background_small);
                    }
                }
                // Same rule for the small bitmap: worker thread for a URL, otherwise localUrl and
                // then the default drawable.
                if (!TextUtils.isEmpty(smallPicUrl)) {
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24558, new Class[0], Void.TYPE).isSupported) {
                                smallPicBitmap = SuningImageUtil2.loadBitmap(smallPicUrl, false);
                            }
                        }
                    }).start();
                } else {
                    if (localUrl != 0) {
                        smallPicBitmap = BitmapFactory.decodeResource(getResources(), localUrl);
                    }
                    if (smallPicBitmap == null) {
                        smallPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background_small);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    private void prepareShareText() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24519,
                new Class[0], Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(content) && content.contains("http")) {
                shareDesc = content.substring(0, content.indexOf("http"));
            } else {
                shareDesc = content;
                content = TextUtils.isEmpty(content) ? webpageUrl : content + " " + webpageUrl;
            }

            // Empty title takes the title ShareUtil provides.
            if (TextUtils.isEmpty(title)) {
                title = ShareUtil.getShareTitle();
            }

            // specialTitle, used as the prefix of shareContent, falls back to title.
            if (TextUtils.isEmpty(specialTitle)) {
                specialTitle = title;
            }

            SuningLog.d("NormalShareContent", "title:" + title + "; content:" + content);
        }
    }

    private void layoutShareItems() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24520, new Class[0], Void.TYPE).isSupported) {
            // Items are built first because the layout below depends on their count.
            buildShareItems();
            final int shareItemCount = shareItems.size();
            // 单个渠道不使用Recycler；两个或三个分支 Item 的水平居中
            if (shareItemCount == 1) {
                ShareItemMaterialView itemView = new ShareItemMaterialView(this);
                itemView.bind(shareItems.get(0));
                itemView.setItemClickListener(new ShareItemMaterialView.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onItemClick(int id) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 24559, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            // Records shareChannel, which isQqShielded reads.
                            shareChannel = id;
                            shareByChannel(id);
                        }
                    }
                });
                itemView.setGravity(Gravity.CENTER);
                itemContainerLine.addView(itemView);
                itemContainerLine.setVisibility(View.VISIBLE);
                itemContainer.setVisibility(View.GONE);
            } else if (shareItemCount == 2) {
                // Two to four items get as many columns as items, with side margins shrinking as
                // the count grows: 205, 127 and 46 dp on each side.
                GridLayoutManager layoutManager = new GridLayoutManager(this, shareItemCount);
                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLayoutParams.leftMargin = DensityUtils.dip2px(this, 205.0F);
                containerLayoutParams.rightMargin = DensityUtils.dip2px(this, 205.0F);
                itemContainer.setLayoutParams(containerLayoutParams);
                itemContainer.setVisibility(View.VISIBLE);
                itemContainerLine.setVisibility(View.GONE);
                itemContainer.setLayoutManager(layoutManager);
            } else if (shareItemCount == 3) {
                GridLayoutManager layoutManager = new GridLayoutManager(this, shareItemCount);
                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLayoutParams.leftMargin = DensityUtils.dip2px(this, 127.0F);
                containerLayoutParams.rightMargin = DensityUtils.dip2px(this, 127.0F);
                itemContainer.setLayoutParams(containerLayoutParams);
                itemContainer.setVisibility(View.VISIBLE);
                itemContainerLine.setVisibility(View.GONE);
                itemContainer.setLayoutManager(layoutManager);
            } else if (shareItemCount == 4) {
                GridLayoutManager layoutManager = new GridLayoutManager(this, shareItemCount);
                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLayoutParams.leftMargin = DensityUtils.dip2px(this, 46.0F);
                containerLayoutParams.rightMargin = DensityUtils.dip2px(this, 46.0F);
                itemContainer.setLayoutParams(containerLayoutParams);
                itemContainer.setVisibility(View.VISIBLE);
                itemContainerLine.setVisibility(View.GONE);
                itemContainer.setLayoutManager(layoutManager);
            } else {
                // Five or more items use five fixed columns with 23 dp margins; extra items wrap,
                // so the seven default channels give a row of five and a row of two.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
                LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                containerLayoutParams.leftMargin = DensityUtils.dip2px(this, 23.0F);
                containerLayoutParams.rightMargin = DensityUtils.dip2px(this, 23.0F);
                itemContainer.setLayoutParams(containerLayoutParams);
                itemContainer.setVisibility(View.VISIBLE);
                itemContainerLine.setVisibility(View.GONE);
                itemContainer.setLayoutManager(layoutManager);
                // Drops cached offsets before the spacing decoration is added; layoutShareItems
                // runs once per loadShareData, so one decoration is added.
                itemContainer.invalidateItemDecorations();
                itemContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (!PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect
                                , false, 24560, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Positions 0, 5, 10 and so on get no right offset, and every position
                            // above 4, meaning every row after the first, gets 15 dp of top
                            // spacing; position 6 gets it, position 4 does not.
                            if (parent.getChildLayoutPosition(view) % 5 == 0) {
                                outRect.right = 0;
                            }
                            if (parent.getChildLayoutPosition(view) > 4) {
                                outRect.top = DensityUtils.dip2px(VideoPlayDownShareActivity.this, 15.0F);
                            }
                        }
                    }
                });
            }

            // The adapter is set in every case, including the single-item case where the grid is
            // hidden. Its click listener, like the single-item one, writes shareChannel before
            // shareByChannel.
            ShareItemAdapter itemAdapter = new ShareItemAdapter(shareItems);
            itemContainer.setAdapter(itemAdapter);
            itemAdapter.setOnViewExposedListener(exposedListener);
            itemAdapter.setOnItemClickListener(new ShareItemAdapter.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int id) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 24561, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        shareChannel = id;
                        shareByChannel(id);
                    }
                }
            });
        }
    }

    private void buildShareItems() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24521, new Class[0], Void.TYPE).isSupported) {
            // share_texts and share_imgs_new_material are parallel arrays: channel id n takes
            // index n-1, and the poster id 101 takes the last entry of each.
            String[] titles = getResources().getStringArray(R.array.share_texts);
            TypedArray ta = getResources().obtainTypedArray(R.array.share_imgs_new_material);
            int imgResId[] = new int[ta.length()];
            for (int count = 0; count < ta.length(); count++) {
                imgResId[count] = ta.getResourceId(count, 0);
            }
            // The TypedArray is recycled only after every resource id has been copied into
            // imgResId.
            ta.recycle();

            String strArr[] = shareWays.split(",");
            int[] intArr = new int[strArr.length];
            String[] newTitle = new String[intArr.length];
            int[] newImg = new int[intArr.length];
            // First pass parses each entry and sets hasPosterShare when an entry equals "101" by
            // exact string comparison, so the poster check sees the raw split text.
            for (int i = 0; i < intArr.length; i++) {
                intArr[i] = CommonUtil.parseIntSafe(strArr[i]);
                if (TextUtils.equals(strArr[i], "101")) {//如果下发类型有 101海报 我们认为它包含，海报是最后添加的下表数据为全部数据-1
                    hasPosterShare = true;
                }

            }
            // Second pass makes one item per id in shareWays order, e.g. "1,2,101" gives
            // titles[0], titles[1] and the last title. Every id other than 101 must lie between 1
            // and the array length, or the index throws and loadShareData's catch ends the setup.
            for (int i = 0; i < intArr.length; i++) {
                ShareItem item = new ShareItem();
                if (hasPosterShare) {
                    if (intArr[i] == 101) {//海报数据在数组最后
                        item.setTitle(titles[titles.length - 1]);
                        item.setIconRes(imgResId[imgResId.length - 1]);
                        item.setType(intArr[i]);
                        shareItems.add(item);
                    } else {
                        newTitle[i] = titles[intArr[i] - 1];
                        newImg[i] = imgResId[intArr[i] - 1];
                        item.setTitle(newTitle[i]);
                        item.setIconRes(newImg[i]);
                        item.setType(intArr[i]);
                        shareItems.add(item);
                    }

                } else {
                    newTitle[i] = titles[intArr[i] - 1];
                    newImg[i] = imgResId[intArr[i] - 1];
                    item.setTitle(newTitle[i]);
                    item.setIconRes(newImg[i]);
                    item.setType(intArr[i]);
                    shareItems.add(item);
                }
            }
        }
    }


    private void bindViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24522, new Class[0], Void.TYPE).isSupported) {
            itemContainer = (RecyclerView) findViewById(R.id.share_item_container);
            itemContainerLine = (LinearLayout) findViewById(R.id.share_item_container_line);
            shareTipTitleView = (TextView) findViewById(R.id.share_tip_title);
            shareTipContentView = (TextView) findViewById(R.id.share_tip_content);
            // Views of the 4370 preview and of the shareRay card, filled in loadShareData.
            scrollView = (ScrollView) findViewById(R.id.live_sv);
            commodityImg = (ImageView) findViewById(R.id.commodity_img);
            commodityNameView = (TextView) findViewById(R.id.commodity_name_tv);
            anchorImg = (CircleImageView) findViewById(R.id.anchor_img);
            anchorNameView = (TextView) findViewById(R.id.anchor_name_tv);
            shareRay = (ConstraintLayout) findViewById(R.id.share_ray);
            commodityImgShare = (ImageView) findViewById(R.id.commodity_img_share);
            qrCodeImgShare = (ImageView) findViewById(R.id.qr_code_img_share);
            commodityNameViewShare = (TextView) findViewById(R.id.commodity_name_tv_share);
            anchorImgShare = (CircleImageView) findViewById(R.id.anchor_img_share);
            anchorNameViewShare = (TextView) findViewById(R.id.anchor_name_tv_share);
            // Cancel sends a statistics click for 4370, clears the WeChat listener registration,
            // closes the panel and then posts LivePlayerEvent on the EventBus.
            findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24563, new Class[]{View.class}, Void.TYPE).isSupported) {
                        if (shareFrom == 4370) {
                            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                    .setCommodityCode("au42xBaAaa").setSupplierCode("fxsc")
                                    .setCommodityName("qx").setPgPrice("" + contentId).build());
                        }
                        ShareUtil.setWXLisener(null);
                        finish();
                        EventBus.getDefault().post(new LivePlayerActivity.LivePlayerEvent());
                    }
                }
            });
            // Created here, so bindViews must run before layoutShareItems appends the items.
            shareItems = new ArrayList<>();
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24524,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            // Only canceled tasks are checked; other results need no handling here.
            if (task.isCanceled()) {
                return;
            }
        }
    }

    private void shareByChannel(int channel) {
        if (!PatchProxy.proxy(new Object[]{new Integer(channel)}, this, changeQuickRedirect, false, 24525,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Before each share, webpageUrl, barcodeUrl and imgUrl are rewritten through the app's
            // network URL filter when one is installed. A malformed URL throws inside the try, is
            // logged, and the URLs after it keep their earlier values.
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
            shareContent = specialTitle + webpageUrl;
            switch (channel) {
                // Ids with no case here, such as 9, do nothing and leave the panel open.
                case SHARE_BARCODE:
                    openBarcodeShare();
                    break;
                case SHARE_COPY:
                    copyShareContent();
                    break;
                case SHARE_MESSAGE:
                    shareToMessage();
                    break;
                case SHARE_SAVE:
                    requestSavePermission();
                    break;
                case SHARE_QQ:
                    shareToQQFriends();
                    break;
                case SHARE_QZONE:
                    shareToQzone();
                    break;
                case SHARE_WEIBO:
                    shareToWeibo();
                    break;
                case SHARE_WX:
                    // WeChat friends sends a statistics click and then a mini program card rather
                    // than a web page.
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("au42xBaAaa")
                            .setSupplierCode("fx")
                            .setCommodityName("wxhy")
                            .setPgPrice("" + contentId)
                            .build());
                    shareToWeChatMiniProgram();
                    break;
                case SHARE_WX_CIRCLE:
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("au42xBaAaa")
                            .setSupplierCode("fx")
                            .setCommodityName("pyq")
                            .setPgPrice("" + contentId)
                            .build());
                    // Moments first converts a detail URL built from contentId, e.g. 42 gives the
                    // base URL plus "/bcdetail.htm?contentId=42&share_source=xsd"; the share
                    // itself happens in requestCustomLink's callback.
                    requestCustomLink(UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId=" + contentId + "&share_source=xsd");
                    break;
                case SHARE_POSTER://生成分享海报
                    openSharePoster();
                    break;
                default:
                    break;
            }
        }
    }

    private void shareToWeChatMiniProgram() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24526, new Class[0], Void.TYPE).isSupported) {
            // Only result 1 shares; 0, 2 and 3 each show their own toast and send nothing.
            if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
                if (wxShareListener != null) {
                    // Registering the listener before sending lets the WeChat outcome reach it and
                    // close the panel.
                    ShareUtil.setWXLisener(wxShareListener);
                }
                ShareUtil.getWXapi(this);
                // The path carries contentId and custNum as promoter, and the card uses whatever
                // bigPicBitmap holds at this moment.
                ShareUtils.shareMiniProgram(this, "YOUR_MINI_PROGRAM_ID",
                        "/packageG/pages/detail/detail?contentId=" + contentId + "&share_source=xsd&promoter=" + custNum,
                        "http://www.shop.example", count, count, bigPicBitmap, true);
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 0) {
                displayToast(R.string.app_share_no_weixin);
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 2) {
                displayToast(R.string.app_share_huawei);
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 3) {
                //低版本微信
                displayToast(R.string.app_share_low_weixin);
            }
            // With no listener nothing else would close the panel, so it closes here; with one, it
            // stays open, also after a not-installed toast.
            if (wxShareListener == null) {
                finish();
            }
        }
    }

    /**
     * The parameter shareContent hides the field of the same name; it is the converted link text
     * passed from requestCustomLink.
     */
    private void shareToWeChatMoments(String shareContent) {
        if (!PatchProxy.proxy(new Object[]{shareContent}, this, changeQuickRedirect, false, 24527, new Class[]{String.class}, Void.TYPE).isSupported) {
            StatisticsTools.setClickEvent("121406");
            if (shareFrom == 4360) {
                StatisticsTools.setClickEvent("1340302");
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AMRjeIaaaa")
                        .setSupplierCode("fxtc")
                        .setCommodityName("wxpyq")
                        .setCouponAmount(liveId)
                        .build());
            }
            if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
                // With the listener, the converted text is shared as the link and the listener
                // closes the panel; without it, the original webpageUrl is shared and the panel
                // closes right after.
                if (wxShareListener != null) {
                    ShareUtil.setWXLisener(wxShareListener);
                    ShareUtils.shareWebpageToWx(this, "小苏达", count,
                            smallPicBitmap, shareContent, "2");
                } else {
                    ShareUtils.shareWebpageToWx(this, "小苏达", count,
                            smallPicBitmap, webpageUrl, "2");
                }

                // The share is reported when sent, before its outcome is known.
                if (shareFrom != 99) {
                    ActivityHelper.reportShare(this);
                }

                if (wxShareListener == null) {
                    finish();
                }


            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 0) {
                displayToast(R.string.app_share_no_weixin);
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 2) {
                displayToast(R.string.app_share_huawei);
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 3) {
                //低版本微信
                displayToast(R.string.app_share_low_weixin);
            }
        }
    }

    private void shareToQQFriends() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24528, new Class[0], Void.TYPE).isSupported) {
            // Statistics depend on the source: a click code for 4360, otherwise a poster event
            // when a poster button exists.
            if (shareFrom == 4360) {
                StatisticsTools.setClickEvent("1340303");
            } else if (hasPosterShare) {//统计 海报分享
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AKj8nEAaaa")
                        .setSupplierCode("fxtc")
                        .setCommodityName("qqfx")
                        .build(), true);
            }
            if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 1) {
                // For shareFrom 4354 a blocked QQ switch skips sharing and only sets shareHandled;
                // the panel stays open.
                if (shareFrom == 4354 && isQqShielded()) {
                    markShareHandled();
                } else {
                    // The outcome arrives in a QqShareCallback, directly or through
                    // onActivityResult, which closes the panel; QQ friends reports the share only
                    // in onComplete.
                    ShareUtil.shareToQQfriends(this, tencent, title, shareDesc, imgUrl,
                            defaultBitmap, webpageUrl, new QqShareCallback());
                }
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 0) {
                displayToast(R.string.app_share_no_qq);
            } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 2) {
                displayToast(R.string.app_share_huawei);
            }
        }
    }

    private void shareToQzone() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24529, new Class[0], Void.TYPE).isSupported) {
            if (shareFrom == 4360) {
                StatisticsTools.setClickEvent("1340304");
            }
            if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 1) {
                if (shareFrom == 4354 && isQqShielded()) {
                    markShareHandled();
                } else {
                    // Qzone reports the share as soon as it is sent, and
                    // QqShareCallback.onComplete reports it again on success.
                    ShareUtil.shareToQzone(this, tencent, title, shareDesc, imgUrl, defaultBitmap,
                            webpageUrl, new QqShareCallback());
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
    }

    private void shareToMessage() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24530, new Class[0], Void.TYPE).isSupported) {
            StatisticsTools.setClickEvent("121409");
            if (shareFrom == 4360) {
                StatisticsTools.setClickEvent("1340305");
            }

            // shareFrom 4368 sends title and content joined with no separator; other sources send
            // shareContent. The panel closes right away without waiting for any result.
            if (shareFrom == 4368) {
                ShareUtil.shareToMessage(this, title + content);
            } else {
                ShareUtil.shareToMessage(this, shareContent);
            }
            finish();
        }
    }

    private void shareToWeibo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24531, new Class[0], Void.TYPE).isSupported) {
            StatisticsTools.setClickEvent("121407");

            // Poster statistics are sent whenever a poster button exists, whatever the source.
            if (hasPosterShare) {//微博海报统计
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AKj8nEAaaa")
                        .setSupplierCode("fxtc")
                        .setCommodityName("wbfx")
                        .build(), true);
            }


            if (shareFrom == 4370) {
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AMRjeIaaaa")
                        .setSupplierCode("fxzjy")
                        .setCommodityName("wb")
                        .setCouponAmount(liveId)
                        .build());
            }

            // For 4370, Weibo must be installed; the QR code is placed in the card, the card is
            // drawn into a bitmap and that image goes out with shareContent. Without a QR code
            // only a failure toast is shown.
            if (shareFrom == 4370) {
                if (!ShareUtils.isWeiboInstalled(this)) {
                    SuningToaster.showMessage(this, R.string.app_share_no_weibo);
                    //未安装微博 则不允许分享
                    return;
                }

                if (qrBitmap != null) {
                    qrCodeImgShare.setImageBitmap(qrBitmap);
                    Bitmap shareBitmap = captureView(shareRay);
                    ShareUtil.regToSina(this);
                    // Taken after regToSina so onActivityResult can forward authorization results;
                    // handleWeiboResponse on the launching intent runs before the share is sent.
                    ssoHandler = ShareUtil.mSsoHandler;
                    ShareUtil.setSinaBlogLisener(sinaBlogListener);
                    ShareUtil.mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
                    ShareUtil.shareToSinaBlog(this, shareContent, shareBitmap);
                } else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.activity_share_fail));
                }

            } else {
                // Other sources follow the same registration steps but send defaultBitmap as the
                // image.
                ShareUtil.regToSina(this);
                ssoHandler = ShareUtil.mSsoHandler;
                ShareUtil.setSinaBlogLisener(sinaBlogListener);
                ShareUtil.mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
                ShareUtil.shareToSinaBlog(this, shareContent, defaultBitmap);
            }


        }
    }

    private void openBarcodeShare() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24532, new Class[0], Void.TYPE).isSupported) {
            StatisticsTools.setClickEvent("121411");
            // The barcode screen gets barcodeUrl, barcodeTitle and content, which prepareShareText
            // already extended with the link. For shareFrom 4354 the value 101 is passed on as its
            // shareFrom; the panel closes after starting it.
            Intent intent = new Intent(this, BarCodeShareActivity.class);
            intent.putExtra("url", barcodeUrl);
            intent.putExtra("title", barcodeTitle);
            intent.putExtra("desc", content);
            if (shareFrom == 4354) {
                intent.putExtra("shareFrom", 101);
            }
            startActivity(intent);
            SuningLog.e("barcode_share", barcodeUrl);
            finish();
        }
    }

    private void copyShareContent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24533, new Class[0], Void.TYPE).isSupported) {
            if (shareFrom == 4360) {
                StatisticsTools.setClickEvent("1340306");
            }
            // Only when the clipboard service exists is the text copied and the panel closed;
            // otherwise the panel stays open with no message.
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
                clip.setPrimaryClip(ClipData.newPlainText("sn", shareContent));
                displayToast(R.string.act_shake_cloudbox_copy_toast);
                StatisticsTools.setClickEvent("121410");
                SuningLog.e("clipboard_content", shareContent);
                finish();
            }
        }
    }

    private void requestSavePermission() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24534, new Class[0], Void.TYPE).isSupported) {
            try {
                // Storage write permission is requested with request code 5, after
                // PermissionConfig is set as the module code converter.
                PermissionRequester pr = new PermissionRequester(this);
                PermissionRequester.setModuleCodeConverter(new PermissionConfig());
                pr.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionResult(List<PermissionResult> permissionResults) {
                        if (!PatchProxy.proxy(new Object[]{permissionResults}, this, changeQuickRedirect
                                , false, 24552, new Class[]{List.class}, Void.TYPE).isSupported) {
                            // saveShareImage runs once for each granted entry; with one permission
                            // requested that is at most once.
                            for (int i = 0; i < permissionResults.size(); ++i) {
                                if (permissionResults.get(i) != null && permissionResults.get(i).isGranted()) {
                                    saveShareImage();
                                }
                            }

                        }
                    }

                    @Override
                    public void onDialogAgreeResult(boolean isPositive) {
                        if (!PatchProxy.proxy(new Object[]{new Byte(isPositive ? (byte) 1 : 0)}, this,
                                changeQuickRedirect, false, 24553, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            // Declining the permission dialog shows the save failure message.
                            if (!isPositive) {
                                SuningToast.showMessage(VideoPlayDownShareActivity.this, VideoPlayDownShareActivity.this.getResources().getString(R.string.save_fail));
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    private void saveShareImage() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24535, new Class[0], Void.TYPE).isSupported) {
            // Only shareFrom 4370 saves anything; other sources return with no message.
            if (shareFrom == 4370) {
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AMRjeIaaaa")
                        .setSupplierCode("fxzjy")
                        .setCommodityName("bcdxc")
                        .setCouponAmount(liveId)
                        .build());
            }
            if (shareFrom == 4370) {
                if (qrBitmap != null) {
                    qrCodeImgShare.setImageBitmap(qrBitmap);
                    // The card is drawn after the QR code is set so the saved image includes it.
                    Bitmap shareBitmap = captureView(shareRay);

                    if (shareBitmap != null) {
                        // The file name is the current time in milliseconds followed by
                        // "_shareCommodity.jpg".
                        CommonUtil.saveBitmapToGallery(VideoPlayDownShareActivity.this, shareBitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                        SuningToaster.showMessage(this, getResources().getString(R.string.save_success));
                    } else {
                        SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
                    }
                } else {
                    SuningToaster.showMessage(this, getResources().getString(R.string.save_fail));
                }
            }
        }
    }

    private void openSharePoster() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24536, new Class[0], Void.TYPE).isSupported) {
            // The poster screen gets the poster image URL and its QR URL; this panel is not
            // finished and stays beneath it.
            Intent intent = new Intent(this, SharePosterActivity.class);
            intent.putExtra("sharePosterUrl", sharePosterUrl);
            intent.putExtra("sharePosterQRUrl", sharePosterQrUrl);
            startActivity(intent);
            //统计

            if (hasPosterShare) {//海报统计
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AKj8nEAaaa")
                        .setSupplierCode("fxtc")
                        .setCommodityName("hbfx")
                        .build(), true);
            }
        }
    }

    /**
     * Only records the flag; the panel stays open.
     */
    private void markShareHandled() {
        shareHandled = true;
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24537, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // The 4370 exposure event is sent on every resume, including each return from another
            // app.
            if (shareFrom == 4370) {
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AMRjeIaaaa")
                        .setSupplierCode("fxtc")
                        .setCommodityName("qx")
                        .setCouponAmount(liveId)
                        .build(), false);
            }
        }
    }


    private boolean isQqShielded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24538, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            // Replacement result when handled; otherwise the one-shot bypass, then the switches.
            return (Boolean) result.result;
        } else if (shieldSkipped) {
            shieldSkipped = false;
            return false;
        } else {
            // Both switches default to "0" and block only when exactly "1". WeChat ids 1 and 2
            // read CIFWCShield, QQ ids 3 and 4 read CIFQQShield, and every other channel gives
            // false; e.g. shareChannel 4 with CIFQQShield "1" gives true.
            SwitchManager manager = SwitchManager.getInstance(SuningApplication.initServices());
            String qqShield = manager.getSwitchValue("CIFQQShield", "0");
            String wxShield = manager.getSwitchValue("CIFWCShield", "0");
            if (shareChannel != SHARE_WX && shareChannel != SHARE_WX_CIRCLE) {
                return shareChannel == SHARE_QQ || shareChannel == SHARE_QZONE ? "1".equals(qqShield) : false;
            } else {
                return "1".equals(wxShield);
            }
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (!PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 24540,
                new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
            // Codes 0, 1 and 2 are the Weibo SDK's ok, cancel and fail. Ok sets weibo_share_result
            // "1", fail sets "0", cancel sets no result; all three close the panel and any other
            // code leaves it open.
            if (baseResp != null) {
                Intent result = new Intent();
                switch (baseResp.errCode) {
                    case 0:
                        displayToast(R.string.act_share_send_success);
                        result.putExtra("weibo_share_result", "1");
                        setResult(RESULT_OK, result);
                        finish();
                        break;
                    case 1:
                        displayToast(R.string.act_share_send_cancel);
                        finish();
                        break;
                    case 2:
                        result.putExtra("weibo_share_result", "0");
                        setResult(RESULT_OK, result);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 24541,
                new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results go two ways: to the Weibo SSO handler while one is set, and for the two QQ
            // request codes to the QQ SDK with a new QqShareCallback.
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }

            if (requestCode == 10103 || requestCode == 10104) {
                if (tencent != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareCallback());
                }
            }

        }
    }

    /**
     * Attached to the grid adapter. Positions 1 and 2 send exposure statistics under different
     * names when shareFrom is 4370; other positions and sources send nothing. These are adapter
     * positions, so which channel they mean follows shareWays order.
     */
    private ShareItemAdapter.OnViewExposedListener exposedListener = new ShareItemAdapter.OnViewExposedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onViewExposed(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 24562,
                    new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            switch (position) {
                case 1:
                    if (shareFrom == 4370) {
                        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("AMRjeIaaaa")
                                .setSupplierCode("fxtc")
                                .setCommodityName("wxhy")
                                .setCouponAmount(liveId)
                                .build(), false);
                    }
                    break;
                case 2:
                    if (shareFrom == 4370) {
                        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("AMRjeIaaaa")
                                .setSupplierCode("fxtc")
                                .setCommodityName("wxpyq")
                                .setCouponAmount(liveId)
                                .build(), false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24542, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // 点击弹窗上方区域时关闭
            View popLayout = findViewById(R.id.pop_layout);
            int y = ((LinearLayout) popLayout).getTop();
            int endY = (int) event.getY();
            // A release above the top edge of pop_layout closes the panel.
            // The cast requires pop_layout to be a LinearLayout.
            if (event.getAction() == MotionEvent.ACTION_UP && endY < y) {
                finish();
            }

            // The event still goes to the default handler after the panel is closed.
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24543,
                new Class[0], Void.TYPE).isSupported) {
            super.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24544, new Class[0], Void.TYPE).isSupported) {
            // QQ SDK resources are released before the activity is torn down.
            if (tencent != null) {
                tencent.releaseResource();
            }
            super.onDestroy();
        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24545, new Class[0], Void.TYPE).isSupported) {
            // Every finish in this class, including those in the listeners and callbacks, goes
            // through this override, so closing also runs with no transition animation.
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    // 将视图测量并绘制到白底位图上
    private Bitmap captureView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24546,
                new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // A null view gives null, which saveShareImage treats as a failed save.
        if (view == null) {
            return null;
        }
        // measure(0, 0) passes UNSPECIFIED with size 0 for both axes, so the card takes its own
        // wanted size; a card wanting 750 by 1200 px gives a 750 by 1200 bitmap. A size of 0 in
        // either direction makes createBitmap throw.
        view.measure(0, 0);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // RGB_565 has no alpha channel, so the canvas is filled white first and transparent parts
        // of the card come out white.
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The card is laid out at the measured size before drawing, so its children have positions
        // even if the screen layout has not placed it.
        view.layout(0, 0, measuredWidth, measuredHeight);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A new instance is made for each QQ or Qzone share and for each forwarded activity result.
     * Every outcome shows a toast and ends through finishWithResult.
     */
    public class QqShareCallback implements IUiListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(UiError uiError) {
            if (!PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 24564, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                SuningLog.i("share onError " + uiError.errorCode + "  " + uiError.errorMessage);
                displayToast(R.string.act_share_send_reject);
                finishWithResult(false);
            }
        }

        @Override
        public void onComplete(Object object) {
            if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24565, new Class[]{Object.class}, Void.TYPE).isSupported) {
                displayToast(R.string.act_share_send_success);
                // Success reports the share unless shareFrom is 99; error and cancel never report.
                if (shareFrom != 99) {
                    ActivityHelper.reportShare(VideoPlayDownShareActivity.this);
                }
                finishWithResult(true);
            }
        }

        @Override
        public void onCancel() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24566, new Class[0], Void.TYPE).isSupported) {
                displayToast(R.string.act_share_send_cancel);
                finishWithResult(false);
            }
        }

        /**
         * The result code is RESULT_OK in every case; callers tell success from failure by
         * qq_share_result, "1" or "0".
         */
        private void finishWithResult(boolean success) {
            if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 24567, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                Intent result = new Intent();
                if (success) {
                    result.putExtra("qq_share_result", "1");
                } else {
                    result.putExtra("qq_share_result", "0");
                }

                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    private void requestCustomLink(String oriUrl) {
        if (PatchProxy.proxy(new Object[]{oriUrl}, this, changeQuickRedirect, false, 24547, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends oriUrl to the link conversion service; the method returns before the answer, and
        // the listener below decides whether Moments sharing happens.
        ConvertLinksTask convertLinkTask = new ConvertLinksTask();
        convertLinkTask.setContent(oriUrl);
        convertLinkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24554, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    if (task instanceof ConvertLinksTask) {
                        // Success with bean code "1" and content shares to Moments; success with
                        // another or empty code shows the failure toast; success without a
                        // SoDaBatchCustomLinkBean only reports an error, with no toast, and the
                        // panel stays open; a failed request reports and shows the toast.
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData() instanceof SoDaBatchCustomLinkBean) {
                                SoDaBatchCustomLinkBean bean = (SoDaBatchCustomLinkBean) result.getData();
                                if (!TextUtils.isEmpty(bean.getCode())) {
                                    if (TextUtils.equals(bean.getCode(), "1") && !TextUtils.isEmpty(bean.getCustomLinkContent())) {
                                        shareToWeChatMoments(bean.getCustomLinkContent());
                                    } else {
                                        AppInstallUtil.showToast(VideoPlayDownShareActivity.this, getString(R.string.transform_links_fail));
                                    }
                                } else {
                                    AppInstallUtil.showToast(VideoPlayDownShareActivity.this, getString(R.string.transform_links_fail));
                                }
                            } else {
                                // Error reports name TransformLinksActivity as the source and the
                                // conversion endpoint built from UrlConfig.sumfsUrl.
                                String url = UrlConfig.sumfsUrl + "conversion/bacthCustomLink.json";
                                ErrorReporter.report(TransformLinksActivity.class, url, "tkapp-0219-2001", "调用一键转链接口无数据");
                            }
                        } else {
                            String url = UrlConfig.sumfsUrl + "conversion/bacthCustomLink.json";
                            ErrorReporter.report(TransformLinksActivity.class, url, "tkapp-0219-2001", "调用一键转链接口失败");
                            AppInstallUtil.showToast(VideoPlayDownShareActivity.this, getString(R.string.transform_links_fail));
                        }
                    }
                }
            }
        });
        convertLinkTask.execute();
    }

}
