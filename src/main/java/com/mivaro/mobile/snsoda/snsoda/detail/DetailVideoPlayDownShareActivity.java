/*
 * Shows a share sheet for a video-detail item and sends its content to WeChat, WeChat Moments, QQ,
 * Qzone, SMS, Weibo, a barcode page, the clipboard, a poster page or the gallery. onCreate sets
 * the orientation and inflates the views through initViews. It then runs parseIntentExtras, which
 * copies the intent extras into fields, fills in defaults, builds the channel grid through
 * initShareItems and buildShareItems, prepares the texts and starts loading the thumbnail bitmaps.
 * A tap on a channel goes to shareByChannel, which filters the URLs, builds shareContentFull and
 * dispatches on the channel code. The Moments path shares only after convertCustomLink's network
 * callback returns. Results from QQ, Weibo and WeChat come back through listeners,
 * onActivityResult and onNewIntent, and most paths end by setting a result intent and calling
 * finish.
 */
package com.mivaro.mobile.snsoda.snsoda.detail;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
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
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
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

public class DetailVideoPlayDownShareActivity extends SuningActivity implements IWeiboHandler.Response {
    /**
     * Hot-patch hook from PatchProxy. Most methods below first ask PatchProxy whether a loaded
     * patch handles their method id. If isSupported is true, the method returns the patched result
     * and its own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Caller code taken from the "shareFrom" extra, defaulting to 0. Checks against 99, 1000,
     * 4354, 4360, 4368 and 4370 throughout the class switch tracking, URL defaults, the WeChat
     * listener, the live card and the SMS text.
     */
    private int shareFrom;
    /**
     * Read from the "CONTENTID" extra, defaulting to 0. It is placed in the mini-program path, in
     * the WeChat click statistics and in the detail link that the Moments path converts.
     */
    private long contentId;
    private String countText;
    /**
     * Part of shareContent before its first "http", or the whole content when there is none.
     * prepareShareText sets it, and the QQ and Qzone shares send it as the summary.
     */
    private String shareText;
    private String shareTitle = "";
    /**
     * Raw "content" extra. When it holds no "http", prepareShareText appends webpageUrl to it. It
     * is sent as the barcode page description and as the SMS body for shareFrom 4368.
     */
    private String shareContent;
    /**
     * Comma-separated channel codes, one grid item per entry, in this order. An empty value
     * becomes "1,2,3,4,5,6,8". The value "999" stops setup before any item is built.
     */
    private String shareWays;
    private String imgUrl;
    /**
     * parseIntentExtras replaces this initial value with the extra, which may be null. A default
     * is written back afterwards for every shareFrom except 4354 and 1000.
     */
    private String webpageUrl = "http://m.shop.example";
    private String barcodeUrl;
    private String barcodeTitle;
    private String specialTitle;
    private String wxCircleTitle;
    private String bigPicUrl;
    private String smallPicUrl;
    private String sharePosterUrl; // 海报底图
    private String sharePosterQrUrl; // 海报二维码
    private String tipContent;
    private Tencent tencent;
    private List<ShareItem> shareItems;
    private TextView shareTipTitle, shareTipContent;
    private ScrollView liveScrollView;
    private ImageView commodityImg, commodityImgShare;
    private CircleImageView anchorImg, anchorImgShare;
    private TextView commodityNameTv, anchorNameTv;
    private TextView commodityNameTvShare, anchorNameTvShare;
    private ImageView qrCodeImgShare,videoCoverImg;
    private String teaserDescription;
    private String anchorNickName;
    private String coverUrl;
    private String recordShareQRCode = "";
    private String recordShareUrlForWechat;
    /**
     * QR code of webpageUrl, created only when shareFrom is 4370 and webpageUrl is non-empty. It
     * is placed into qrCodeImgShare just before the card is captured for Weibo or for saving.
     */
    private Bitmap shareBitmap;
    /**
     * Card layout that captureView turns into a bitmap. The *Share views bound in initViews are
     * filled with the same cover, description, avatar and name as the visible live card.
     */
    private ConstraintLayout shareRay;
    private String liveId;
    /**
     * Filled from the "liveBroadcastSharePyq" switch, whose default is "1". The flag is true only
     * when the switch value equals "1".
     */
    boolean liveSharePyqEnabled; //直播是否允许分享朋友圈
    private RecyclerView shareItemContainer;
    private LinearLayout shareItemContainerLine;

    private SsoHandler ssoHandler;
    /**
     * Channel codes as they appear in shareWays and as ShareItem types. Codes 1 to 8 and 10 index
     * the share_texts and share_imgs_new_material arrays at code minus one. Code 101 takes the
     * last entry of each array.
     */
    private final int typeWeChat = 1;
    private final int typeWeChatCircle = 2;
    private final int typeQq = 3;
    private final int typeQzone = 4;
    private final int typeSms = 5;
    private final int typeWeibo = 6;
    private final int typeBarcode = 7;
    private final int typeCopyLink = 8;
    private final int typeSaveImage = 10;
    private final int typePoster = 101;

    /**
     * Written only by the single-item click path in initShareItems. isShareShielded compares it
     * against the WeChat and QQ channel codes to pick which switch to read.
     */
    private int selectedIndex; // 选中分享类型

    /**
     * Becomes true as soon as any shareWays entry is exactly "101", and nothing in this class
     * resets it. When set, buildShareItems maps 101 to the last array entry, and the QQ, Weibo and
     * poster paths send extra tracking events.
     */
    boolean hasMaterialShare = false;
    /**
     * Rebuilt on every channel tap as specialTitle followed directly by webpageUrl, with no
     * separator. It is the text for the clipboard, for SMS except shareFrom 4368, and for Weibo.
     */
    private String shareContentFull;
    private String extraText = "";
    private String custNum;
    /**
     * 新浪微博的分享回调
     */
    ShareUtil.SinaBlogShareLisener sinaBlogListener = new ShareUtil.SinaBlogShareLisener() {

        // shareToWeibo registers this listener with ShareUtil. Success also reports the share to
        // ActivityHelper unless shareFrom is 99. Success, failure and return all end in
        // dismissAndFinish.
        @Override
        public void onSinaBlogshareSuccess() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23376, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // shareFrom 99 skips the ActivityHelper report here. The WeChat link, Qzone and QQ
            // success paths apply the same rule.
            if (shareFrom != 99) {
                ActivityHelper.reportShare(DetailVideoPlayDownShareActivity.this); // 分享成功需要告诉ActivityHelper
            }
            dismissAndFinish();
        }

        @Override
        public void onSinaBlogShareFailed() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23377, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            dismissAndFinish();
        }

        @Override
        public void onSinaBlogShareReturn() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23378, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            dismissAndFinish();
        }

        // Unregisters the Weibo listener from ShareUtil before the sheet closes, so this closed
        // activity's listener no longer stays registered.
        private void dismissAndFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23379, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ShareUtil.setSinaBlogLisener(null);
            finish();

        }
    };
    private boolean hitPrivateWxShareSwitch = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 23343, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Zero enter animation; the custom windowAnimations style set next applies to the sheet
        // window instead.
        overridePendingTransition(0, 0);

        getWindow().getAttributes().windowAnimations = R.style.shareActivityAnimation;

        Intent intent = getIntent();
        if (intent != null) {
            // The orientation extra defaults to 1, which equals SCREEN_ORIENTATION_PORTRAIT. Any
            // other value, for example 0, forces landscape. The request is made before
            // super.onCreate.
            int orientation = intent.getIntExtra("orientation", 1);
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_video_play);
        setSatelliteMenuVisible(false);
        // Stretches the window to full screen, so a release above pop_layout still lands in this
        // window and onTouchEvent can close the sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must run before parseIntentExtras. Parsing writes into the live-card views and adds
        // items to the shareItems list that initViews creates.
        initViews();
        custNum = SuningApplication.getInstance().getUserService().getCustNum();
        parseIntentExtras();
        // The WeChat API is prepared and the Tencent instance is created after parsing. The QQ,
        // Qzone and onActivityResult paths use that instance later, and onDestroy releases it.
        ShareUtil.getWXapi(this);
        tencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, this.getApplicationContext());
    }


    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 23344, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // 接收微博客户端返回的数据，结果回调到 onResponse
        ShareUtil.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult statisticsTitle = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23345, new Class[0], String.class);
        if (statisticsTitle.isSupported) {
            return (String) statisticsTitle.result;
        }
        return getResources().getString(R.string.app_share_title);
    }

    private void parseIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23346, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Intent intent = getIntent();
        // One try block around the whole parse swallows any exception. A failure part-way keeps
        // every field set so far and leaves later fields and the grid as they were, and the sheet
        // stays open.
        try {
            liveSharePyqEnabled = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1");
            shareFrom = intent.getIntExtra("shareFrom", 0);

            shareTitle = intent.getStringExtra("title");
            shareContent = intent.getStringExtra("content");
            // The URL, barcode, ways and image extras may each come back null. Later steps test
            // them with TextUtils.isEmpty, which treats null and "" alike.
            webpageUrl = intent.getStringExtra("webpageUrl");
            barcodeUrl = intent.getStringExtra("barcodeUrl");
            shareWays = intent.getStringExtra("shareWays");
            imgUrl = intent.getStringExtra("imgUrl");
            recordShareQRCode = intent.getStringExtra("recordShareQRCode");
            teaserDescription = intent.getStringExtra("teaserDescription");
            recordShareUrlForWechat = intent.getStringExtra("recordShareUrlForWechat");
            anchorNickName = intent.getStringExtra("anchorNickName");
            coverUrl = intent.getStringExtra("coverUrl");

            // contentId defaults to 0 when the extra is missing, and that 0 then appears in the
            // mini-program path and in the converted link.
            contentId = intent.getLongExtra("CONTENTID", 0);
            smallPicUrl = intent.getStringExtra("SHARESMALLPIC");
            bigPicUrl = intent.getStringExtra("SHAREBIGPIC");
            countText = intent.getStringExtra("COUNT");
            // Drawable resource id used as the fallback thumbnail when a picture URL is empty. A
            // value of 0 means no local image.
            int localUrl = intent.getIntExtra("localUrl", 0);

            barcodeTitle = intent.getStringExtra("barcodeTitle");
            specialTitle = intent.getStringExtra("specialTitle");
            wxCircleTitle = intent.getStringExtra("wxCircleTitleForWap");
            tipContent = intent.getStringExtra("tipContent");
            sharePosterQrUrl = intent.getStringExtra("sharePosterQRUrl");
            sharePosterUrl = intent.getStringExtra("sharePosterUrl");
            if (intent.hasExtra("liveId")) {
                liveId = intent.getStringExtra("liveId");
            }
            // For shareFrom 4370 the live card becomes visible. Each non-empty value is applied to
            // both the on-screen view and its *Share twin, so the captured card matches what the
            // user sees.
            if (shareFrom == 4370) {
                liveScrollView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(coverUrl)) {
                    Meteor.with(this).loadImage(coverUrl, commodityImg,R.mipmap.icon_default_img);
                    Meteor.with(this).loadImage(coverUrl, commodityImgShare,R.mipmap.icon_default_img);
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
                if (!TextUtils.isEmpty(webpageUrl)) {
                    // The QR code is generated here, before webpageUrl gets its default below and
                    // before shareByChannel filters it. It therefore encodes the URL exactly as it
                    // arrived in the extra.
                    shareBitmap = QrCodeGenerator.createQrCode(webpageUrl);
                }

            }
            // 检查数据合法性
            if (shareFrom == 0 && TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent)
                    && TextUtils.isEmpty(webpageUrl) && TextUtils.isEmpty(barcodeUrl)
                    && TextUtils.isEmpty(shareWays) && TextUtils.isEmpty(imgUrl)
                    && localUrl == 0 && TextUtils.isEmpty(barcodeTitle) && TextUtils.isEmpty(specialTitle)
                    && TextUtils.isEmpty(wxCircleTitle)) {
                // Closes at once only when all of these hold together: shareFrom is 0, localUrl is
                // 0 and every listed string is empty. A single non-empty value is enough to
                // continue.
                finish();
                return;
            }


            // Fallback Moments title joined with a comma. For example, title "Sale" and content
            // "50% off" give "Sale,50% off". A null part is concatenated as the text "null".
            if (TextUtils.isEmpty(wxCircleTitle)) {
                wxCircleTitle = shareTitle + "," + shareContent;
            }
            // shareFrom 4354 only logs, so its webpageUrl and barcodeUrl keep whatever the extras
            // held, even when empty.
            if (shareFrom == 4354) {
                SuningLog.d(getClass().getSimpleName(), "shareFrom " + shareFrom);
            } else if (shareFrom == 1000) {
                // Only shareFrom 1000 gets a WeChat listener. Its presence makes the WeChat paths
                // register it and stay open. The listener later returns "wx_share_result" as "1"
                // or "0" with RESULT_OK and finishes.
                mWXShareListener = new ShareUtil.WXShareLisener() {
                    @Override
                    public void onWXshareSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23383, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("wx_share_result", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onWXShareFailed() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23384, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("wx_share_result", "0");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                };

            } else {
                // Every other shareFrom replaces an empty webpage or barcode URL with the default
                // shop address, so the shared text and the barcode page always carry a URL.
                webpageUrl = TextUtils.isEmpty(webpageUrl) ? "http://m.shop.example" : webpageUrl;
                barcodeUrl = TextUtils.isEmpty(barcodeUrl) ? "http://m.shop.example" : barcodeUrl;
            }


            // A default of seven channels. Splitting the default gives the codes 1 to 6 and 8, so
            // no item is made for the barcode, save-image or poster channels.
            if (TextUtils.isEmpty(shareWays)) {
                shareWays = "1,2,3,4,5,6,8";
            }
            // "999" returns before any item, share text or thumbnail is prepared. The sheet then
            // shows no channels, and only cancel or an outside tap act.
            if (TextUtils.equals("999", shareWays)) {
                return;
            }

            // barcodeTitle falls back to shareTitle before prepareShareText fills shareTitle's own
            // default. It can therefore stay empty when the title extra was empty.
            barcodeTitle = TextUtils.isEmpty(barcodeTitle) ? shareTitle : barcodeTitle;
            initShareItems();
            prepareShareText();

            if (!TextUtils.isEmpty(bigPicUrl)) {
                // The big picture is downloaded on a worker thread that nobody waits for.
                // wxThumbBitmap stays null until the load finishes, and a WeChat tap before that
                // sends the field's current value.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23385, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        wxThumbBitmap = SuningImageUtil2.loadBitmap(bigPicUrl, false);
                    }
                }).start();
            } else {
                // Without a URL the thumbnail comes from the localUrl drawable. If that is 0 or
                // fails to decode, default_background_small is used, so this branch never leaves
                // the field null.
                if (localUrl != 0) {
                    wxThumbBitmap = BitmapFactory.decodeResource(getResources(), localUrl);
                }
                wxThumbBitmap = wxThumbBitmap != null ? wxThumbBitmap :
                        BitmapFactory.decodeResource(getResources(), R.drawable.default_background_small);
            }
            // The small picture feeds wxCircleThumbBitmap, which shareWeChatLink uses. It is
            // loaded the same way as the big one: on a thread when a URL exists, otherwise from
            // the local or default drawable.
            if (!TextUtils.isEmpty(smallPicUrl)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23386, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        wxCircleThumbBitmap = SuningImageUtil2.loadBitmap(smallPicUrl, false);
                    }
                }).start();
            } else {
                if (localUrl != 0) {
                    wxCircleThumbBitmap = BitmapFactory.decodeResource(getResources(), localUrl);
                }
                wxCircleThumbBitmap = wxCircleThumbBitmap != null ? wxCircleThumbBitmap :
                        BitmapFactory.decodeResource(getResources(), R.drawable.default_background_small);
            }
        } catch (Exception e) {
        }

    }

    private void prepareShareText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23347, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The match is on the first "http" anywhere, so "https" also counts. For example, "Great
        // deal http…" gives shareText "Great deal " with a trailing space and leaves shareContent
        // unchanged.
        if (!TextUtils.isEmpty(shareContent) && shareContent.contains("http")) {
            shareText = shareContent.substring(0, shareContent.indexOf("http"));
        } else {
            // Content without a link becomes the summary as is. A link is then appended: "Great
            // deal" turns into "Great deal " followed by webpageUrl, and empty content becomes
            // webpageUrl alone.
            shareText = shareContent;
            shareContent = TextUtils.isEmpty(shareContent) ? webpageUrl : shareContent + " " + webpageUrl;
        }
        // The title falls back to ShareUtil's default. specialTitle then falls back to that final
        // title, which keeps shareContentFull from starting with "null" on this path.
        shareTitle = TextUtils.isEmpty(shareTitle) ? ShareUtil.getShareTitle() : shareTitle;
        specialTitle = TextUtils.isEmpty(specialTitle) ? shareTitle : specialTitle;
        SuningLog.d("NormalShareContent", "title:" + shareTitle + "; content:" + shareContent);
    }

    private void initShareItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23348, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        buildShareItems();
        // The layout is chosen from the item count. One item uses a single centered view. Two,
        // three or four items use a grid with that many columns and side margins of 205, 127 or 46
        // dp. Any other count uses five columns with 23 dp margins.
        int spanCount = shareItems.size();
        // A single item skips the RecyclerView and uses ShareItemMaterialView in the linear
        // container. This is the only path that records selectedIndex before sharing.
        if (spanCount == 1) {
            ShareItemMaterialView shareItemMaterialView = new ShareItemMaterialView(this);
            shareItemMaterialView.bind(shareItems.get(0));
            shareItemMaterialView.setItemClickListener(new ShareItemMaterialView.OnClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 23387, new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The clicked value is stored and passed on. shareByChannel and
                    // isShareShielded both treat it as a channel code.
                    selectedIndex = position;
                    shareByChannel(position);

                }
            });
            shareItemMaterialView.setGravity(Gravity.CENTER);
            shareItemContainerLine.addView(shareItemMaterialView);
            shareItemContainerLine.setVisibility(View.VISIBLE);
            shareItemContainer.setVisibility(View.GONE);
        } else if (spanCount == 2) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                    spanCount);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(this, 205);
            params.rightMargin = DensityUtils.dip2px(this, 205);
            shareItemContainer.setLayoutParams(params);
            shareItemContainer.setVisibility(View.VISIBLE);
            shareItemContainerLine.setVisibility(View.GONE);
            shareItemContainer.setLayoutManager(gridLayoutManager);
        } else if (spanCount == 3) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                    spanCount);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(this, 127);
            params.rightMargin = DensityUtils.dip2px(this, 127);
            shareItemContainer.setLayoutParams(params);
            shareItemContainer.setVisibility(View.VISIBLE);
            shareItemContainerLine.setVisibility(View.GONE);
            shareItemContainer.setLayoutManager(gridLayoutManager);
        } else if (spanCount == 4) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                    spanCount);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(this, 46);
            params.rightMargin = DensityUtils.dip2px(this, 46);
            shareItemContainer.setLayoutParams(params);
            shareItemContainer.setVisibility(View.VISIBLE);
            shareItemContainerLine.setVisibility(View.GONE);
            shareItemContainer.setLayoutManager(gridLayoutManager);
        } else {
            // 列数
            int spanCow = 5;
            // Also reached with zero items: shareWays "," splits into an empty array. Larger lists
            // wrap into rows of five.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                    spanCow);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(this, 23);
            params.rightMargin = DensityUtils.dip2px(this, 23);
            shareItemContainer.setLayoutParams(params);
            shareItemContainer.setVisibility(View.VISIBLE);
            shareItemContainerLine.setVisibility(View.GONE);
            shareItemContainer.setLayoutManager(gridLayoutManager);
            shareItemContainer.invalidateItemDecorations();
            // Items at positions divisible by five, the first column, get no right offset. Items
            // after position four, the second row onward, get 15 dp of top spacing. For example,
            // position 5 gets both. The call to invalidateItemDecorations just before only
            // requests a refresh of existing decorations.
            shareItemContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, 23388, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) % 5 == 0) {
                        outRect.right = 0;
                    }
                    if (parent.getChildLayoutPosition(view) > 4) {
                        outRect.top = DensityUtils.dip2px(DetailVideoPlayDownShareActivity.this, 15);
                    }
                }
            });
        }

        // The adapter is attached in every case, including the single-item case where the
        // RecyclerView is GONE and its clicks cannot happen.
        ShareItemAdapter shareItemAdapter = new ShareItemAdapter(shareItems);
        shareItemContainer.setAdapter(shareItemAdapter);
        shareItemAdapter.setOnViewExposedListener(onViewExposedListener);
        shareItemAdapter.setOnItemClickListener(new ShareItemAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 23389, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                shareByChannel(position);
            }
        });
    }


    private void buildShareItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 控件名称
        String[] shareGridTexts = getResources().getStringArray(R.array.share_texts);

        // 控件图片
        TypedArray typedArray = getResources().obtainTypedArray(R.array.share_imgs_new_material);
        // The resource ids are copied out of the TypedArray first, because recycle hands the array
        // back and it must not be read afterwards.
        int[] shareGridImgsRes = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            shareGridImgsRes[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        // Items follow the order of shareWays, and duplicate codes produce duplicate items. Each
        // code must map to an index inside both resource arrays. A code out of range throws, and
        // the surrounding try in parseIntentExtras swallows it, leaving only the items added
        // before it.
        String[] shareWaysSplit = shareWays.split(",");
        int shareWaySize = shareWaysSplit.length;
        int[] shareWayCodeArr = new int[shareWaySize];
        String[] shareGridTextsShow = new String[shareWaySize];
        int[] shareGridImgsResShow = new int[shareWaySize];
        for (int i = 0; i < shareWaySize; i++) {
            shareWayCodeArr[i] = CommonUtil.parseIntSafe(shareWaysSplit[i]);
            // A separate first pass, so the flag is known before any item is built. One "101"
            // anywhere changes how the whole list is mapped.
            if (TextUtils.equals(shareWaysSplit[i], "101")) hasMaterialShare = true;
        }
        for (int i = 0; i < shareWaySize; i++) {
            ShareItem shareItem = new ShareItem();
            // 联盟物料分享
            if (hasMaterialShare) {
                // With the flag set, 101 takes the last title and icon. Every other code uses code
                // minus one: for example, 3 reads index 2. That is the same mapping the else
                // branch applies.
                if (shareWayCodeArr[i] == 101) {
                    shareItem.setTitle(shareGridTexts[shareGridTexts.length - 1]);
                    shareItem.setIconRes(shareGridImgsRes[shareGridImgsRes.length - 1]);
                    shareItem.setType(shareWayCodeArr[i]);
                    shareItems.add(shareItem);
                } else {
                    shareGridTextsShow[i] = shareGridTexts[shareWayCodeArr[i] - 1];
                    shareGridImgsResShow[i] = shareGridImgsRes[shareWayCodeArr[i] - 1];
                    shareItem.setTitle(shareGridTextsShow[i]);
                    shareItem.setIconRes(shareGridImgsResShow[i]);
                    shareItem.setType(shareWayCodeArr[i]);
                    shareItems.add(shareItem);
                }
            } else {
                shareGridTextsShow[i] = shareGridTexts[shareWayCodeArr[i] - 1];
                shareGridImgsResShow[i] = shareGridImgsRes[shareWayCodeArr[i] - 1];
                shareItem.setTitle(shareGridTextsShow[i]);
                shareItem.setIconRes(shareGridImgsResShow[i]);
                shareItem.setType(shareWayCodeArr[i]);
                shareItems.add(shareItem);
            }
        }
    }

    private ShareItemAdapter.OnViewExposedListener onViewExposedListener = new ShareItemAdapter.OnViewExposedListener() {

        @Override
        public void onViewExposed(int type) {
            if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 23390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            switch (type) {
                case typeWeChat: {
                    int from = shareFrom;
                    break;
                }
                case typeWeChatCircle: {
                    int from = shareFrom;
                    break;
                }
                default:
                    break;
            }

        }

    };


    private Bitmap qqThumbBitmap = null;
    /**
     * Thumbnail for the WeChat mini-program share, filled by parseIntentExtras.
     */
    private Bitmap wxThumbBitmap = null;
    /**
     * Thumbnail for the WeChat webpage share in shareWeChatLink, filled by parseIntentExtras.
     */
    private Bitmap wxCircleThumbBitmap = null;

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoCoverImg=new ImageView(this);
        Meteor.with(this).loadImage("http://material.shop.example/supis-web/material/gateway/queryUnionContentVideo.do?size=10&page=1&picWidth=640&picHeight=640&order=desc", videoCoverImg);
        // The grid containers, the tip texts and the visible live card come first. The share_ray
        // card and its *Share children, bound below, are what captureView draws.
        shareItemContainer = (RecyclerView) findViewById(R.id.share_item_container);
        shareItemContainerLine = (LinearLayout) findViewById(R.id.share_item_container_line);
        shareTipTitle = (TextView) findViewById(R.id.share_tip_title);
        shareTipContent = (TextView) findViewById(R.id.share_tip_content);
        liveScrollView = (ScrollView) findViewById(R.id.live_sv);
        commodityImg = (ImageView) findViewById(R.id.commodity_img);
        commodityNameTv = (TextView) findViewById(R.id.commodity_name_tv);
        anchorImg = (CircleImageView) findViewById(R.id.anchor_img);
        anchorNameTv = (TextView) findViewById(R.id.anchor_name_tv);
        shareRay = (ConstraintLayout) findViewById(R.id.share_ray);

        commodityImgShare = (ImageView) findViewById(R.id.commodity_img_share);
        qrCodeImgShare = (ImageView) findViewById(R.id.qr_code_img_share);
        commodityNameTvShare = (TextView) findViewById(R.id.commodity_name_tv_share);
        anchorImgShare = (CircleImageView) findViewById(R.id.anchor_img_share);
        anchorNameTvShare = (TextView) findViewById(R.id.anchor_name_tv_share);


        // Cancel tracks a click for shareFrom 4370 and clears the WeChat listener in ShareUtil. It
        // then closes the sheet and posts a LivePlayerEvent on the default EventBus.
        findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 23391, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (shareFrom == 4370) {
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AuyLBgaAaa")
                            .setSupplierCode("sc")
                            .setCommodityName("qx")
                            .setCouponAmount(liveId)
                            .build());
                }
                ShareUtil.setWXLisener(null);
                finish();
                EventBus.getDefault().post(new LivePlayerActivity.LivePlayerEvent());
            }
        });

        // Created here so buildShareItems can append to it. parseIntentExtras therefore depends on
        // initViews having run first.
        shareItems = new ArrayList<ShareItem>();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23352, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task.isCanceled()) {
            return;
        }

    }

    private void shareByChannel(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 23353, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When SuningCaller provides a URL filter, the webpage, barcode and image URLs are
        // rewritten in place before any channel uses them. This happens on every tap, so a URL
        // already filtered is filtered again.
        SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
        if (filter != null) {
            // The first failure stops the block. A value that is not a URL makes new URL throw,
            // the error is logged, and the URLs after it stay unfiltered.
            try {
                if (!TextUtils.isEmpty(webpageUrl)) {
                    webpageUrl = filter.performFiltering(new URL(webpageUrl)).toString();
                }
                if (!TextUtils.isEmpty(barcodeUrl)) {
                    barcodeUrl = filter.performFiltering(new URL(barcodeUrl)).toString();
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = filter.performFiltering(new URL(imgUrl)).toString();
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }


        // Plain concatenation. For example, specialTitle "Spring sale" followed by the filtered
        // webpage URL, with no space between them.
        shareContentFull = specialTitle + webpageUrl;
        // The switch is on the channel code. A code that matches no case does nothing, and the
        // sheet stays open.
        switch (position) {
            case typeCopyLink:
                copyShareContent();
                break;
            case typeWeChat:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("wxhyfx")
                        .setCouponRuleId("share")
                        .setPgPrice(contentId+"")
                        .build());
                shareToWeChatSession();
                break;
            case typeWeChatCircle:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AuyLBgaAaa")
                        .setSupplierCode("sc")
                        .setCommodityName("pyqfx")
                        .setCouponRuleId("share")
                        .setPgPrice(contentId+"")
                        .build());
                // Moments does not share right away. A detail link with contentId is converted
                // through convertCustomLink, and shareWeChatLink runs only from that task's result
                // callback.
                convertCustomLink(UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId=" + contentId + "&share_source=xsd");
                break;
            case typeQq:
                shareToQq();
                break;
            case typeQzone:
                shareToQzone();
                break;
            case typeSms:
                shareBySms();
                break;
            case typeSaveImage:
                requestStoragePermission();
                break;
            case typePoster:
                openSharePoster();
                break;
            case typeWeibo:
                shareToWeibo();
                break;
            case typeBarcode:
                openBarcodeShare();
                break;

            default:
                break;

        }
    }


    /**
     * 分享到微信聊天
     * 分享微信小程序
     */
    private void shareToWeChatSession() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // isAppInstalled2 is asked again for each comparison. Only 1 leads to a share; 0, 2 and 3
        // each show their own toast, and any other value shows nothing.
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 1) {
            if (mWXShareListener != null) {
                ShareUtil.setWXLisener(mWXShareListener);
                ShareUtil.getWXapi(this);
                // Both branches send the same mini-program, whose path carries contentId and
                // custNum as promoter. They differ only in whether the shareFrom 1000 listener is
                // registered first.
                ShareUtils.shareMiniProgram(this, "gh_placeholder", "/packageG/pages/detail/detail?contentId=" + contentId + "&share_source=xsd&promoter=" + custNum, "http://www.shop.example", countText, "小达人", wxThumbBitmap, true);
            } else {
                ShareUtil.getWXapi(this);
                ShareUtils.shareMiniProgram(this, "gh_placeholder", "/packageG/pages/detail/detail?contentId=" + contentId + "&share_source=xsd&promoter=" + custNum, "http://www.shop.example", countText, "小达人", wxThumbBitmap, true);
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 0) {
            displayToast(R.string.app_share_no_weixin);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 2) {
            displayToast(R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 3) {
            displayToast(R.string.app_share_low_weixin);
        }

        // Without a listener the sheet closes right after the attempt, even when only a toast was
        // shown. With the listener, the WeChat callback closes it instead.
        if (mWXShareListener == null) {
            finish();
        }
    }


    /**
     * Non-null only when parseIntentExtras saw shareFrom 1000. Both WeChat paths read it to decide
     * whether to register it and whether to finish immediately.
     */
    private ShareUtil.WXShareLisener mWXShareListener = null;

    private void shareWeChatLink(String webUrl) {
        if (PatchProxy.proxy(new Object[]{webUrl}, this, patchRedirect, false, 23355, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Click statistics for a WeChat friend share. shareFrom 4360 also records a second click
        // and a tracked bean carrying liveId.
        StatisticsTools.setClickEvent("121406");// 分享-微信好友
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
            if (mWXShareListener != null) {
                ShareUtil.setWXLisener(mWXShareListener);
                // With the listener set, the converted link passed in as webUrl is shared.
                ShareUtils.shareWebpageToWx(DetailVideoPlayDownShareActivity.this, "小达人", countText, wxCircleThumbBitmap, webUrl, "");
            } else {
                // Without the listener, the filtered webpageUrl is shared and webUrl is not used.
                ShareUtils.shareWebpageToWx(DetailVideoPlayDownShareActivity.this, "小达人", countText, wxCircleThumbBitmap, webpageUrl, "");
            }
            // The share is reported as soon as WeChat is launched, before any result, unless
            // shareFrom is 99.
            if (shareFrom != 99) {
                ActivityHelper.reportShare(this);
            }
            if (mWXShareListener == null) {
                finish();
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 0) {
            displayToast(R.string.app_share_no_weixin);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 2) {
            displayToast(R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mm") == 3) {
            displayToast(R.string.app_share_low_weixin);
        }

    }

    /**
     * 分享到QQ
     */
    private void shareToQq() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23356, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // shareFrom 4360 takes precedence. Material tracking fires only for other callers whose
        // shareWays contained 101.
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340303");
        } else if (hasMaterialShare) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AKj8nEAaaa")
                    .setSupplierCode("fxtc")
                    .setCommodityName("qqfx")
                    .build(), true);
        }
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 1) {
            // For shareFrom 4354, when the shield switch applies, the share is only marked pending
            // in qqSharePending. Nothing is sent, nothing is shown and the sheet stays open.
            if (shareFrom == 4354 && isShareShielded()) {
                markQqSharePending();
            } else {
                // The result comes back through onActivityResult, which hands it to Tencent with a
                // new QqShareListener. The share is reported only in that listener's onComplete.
                ShareUtil.shareToQQfriends(this, tencent, shareTitle, shareText, imgUrl, qqThumbBitmap, webpageUrl, new QqShareListener());
            }
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 0) {
            displayToast(R.string.app_share_no_qq);
        } else if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 2) {
            displayToast(R.string.app_share_huawei);
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340304");
        }
        if (ShareUtil.isAppInstalled2(this, "com.tencent.mobileqq") == 1) {
            if (shareFrom == 4354 && isShareShielded()) {
                markQqSharePending();
            } else {
                ShareUtil.shareToQzone(this, tencent, shareTitle, shareText, imgUrl, qqThumbBitmap, webpageUrl, new QqShareListener());
                // Unlike QQ friends, Qzone reports the share right after launching, before any
                // result, unless shareFrom is 99.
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

    /**
     * 分享到短信
     */
    private void shareBySms() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23358, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        StatisticsTools.setClickEvent("121409");
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340305");
        }
        // shareFrom 4368 sends title plus content, where content already holds the link appended
        // by prepareShareText. Every other caller sends shareContentFull. The sheet closes in both
        // cases.
        if (shareFrom == 4368) {
            ShareUtil.shareToMessage(this, shareTitle + shareContent);
        } else {
            ShareUtil.shareToMessage(this, shareContentFull);
        }
        finish();
    }

    /**
     * 分享到微博
     */
    private void shareToWeibo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23359, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        StatisticsTools.setClickEvent("121407");// 分享新浪
        // 分享专属埋点
        if (hasMaterialShare) {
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
        // For shareFrom 4370 the share needs the Weibo app and the QR bitmap. Without the app, a
        // toast is shown and the method returns. Without the bitmap, a failure toast is shown. In
        // both cases the sheet stays open.
        if (shareFrom == 4370) {
            if (!ShareUtils.isWeiboInstalled(DetailVideoPlayDownShareActivity.this)) {
                SuningToaster.showMessage(DetailVideoPlayDownShareActivity.this, R.string.app_share_no_weibo);
                return;
            }
            if (shareBitmap != null) {
                qrCodeImgShare.setImageBitmap(shareBitmap);
                // The QR image is set before the capture, so the drawn card includes it.
                // captureView lays out share_ray itself, so the capture does not wait for a normal
                // layout pass.
                Bitmap bitmap = captureView(shareRay);
                // Registration comes first because ssoHandler copies ShareUtil.mSsoHandler right
                // after it. onActivityResult later forwards authorization results to that handler.
                ShareUtil.regToSina(DetailVideoPlayDownShareActivity.this);
                ssoHandler = ShareUtil.mSsoHandler;
                ShareUtil.setSinaBlogLisener(sinaBlogListener);
                ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
                ShareUtil.shareToSinaBlog(DetailVideoPlayDownShareActivity.this, shareContentFull, bitmap);
            } else {
                SuningToaster.showMessage(DetailVideoPlayDownShareActivity.this, getResources().getString(R.string.activity_share_fail));
            }
        } else {
            ShareUtil.regToSina(this);
            ssoHandler = ShareUtil.mSsoHandler;
            ShareUtil.setSinaBlogLisener(sinaBlogListener);
            ShareUtil.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            // Other callers share shareContentFull with qqThumbBitmap, which this class never
            // assigns and which therefore stays null.
            ShareUtil.shareToSinaBlog(this, shareContentFull, qqThumbBitmap);
        }
    }

    /**
     * 打开二维码界面
     */
    private void openBarcodeShare() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121411");// 分享二维码

        Intent intent = new Intent(this, BarCodeShareActivity.class);
        intent.putExtra("url", barcodeUrl);
        intent.putExtra("title", barcodeTitle);
        intent.putExtra("desc", shareContent);
        // For shareFrom 4354 the barcode page receives shareFrom 101. Every other caller sends no
        // shareFrom extra.
        if (shareFrom == 4354) {
            intent.putExtra("shareFrom", 101);
        }
        startActivity(intent);
        SuningLog.e("barcode_share", barcodeUrl);
        // The sheet closes right after starting the barcode page, so the page opens on the screen
        // below the sheet.
        finish();
    }

    /**
     * 复制分享内容到剪切板
     */
    private void copyShareContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareFrom == 4360) {
            StatisticsTools.setClickEvent("1340306");
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying, the toast, the statistics and finish all happen only when the clipboard service
        // is available. Otherwise the tap does nothing and the sheet stays open.
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText("sn", shareContentFull);
            clipboardManager.setPrimaryClip(clip);
            displayToast(R.string.act_shake_cloudbox_copy_toast);
            StatisticsTools.setClickEvent("121410");// 复制链接到剪贴板
            SuningLog.e("clipboard_content", shareContentFull);
            finish();
        }
    }

    /**
     * 申请存储权限，获得后保存分享图片到本地
     */
    private void requestStoragePermission() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Requests WRITE_EXTERNAL_STORAGE with code 5 through PermissionRequester after
            // installing the PermissionConfig module converter. Any exception during the request
            // is swallowed.
            PermissionRequester requester = new PermissionRequester(this);
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            requester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {

                @Override
                public void onPermissionResult(List<PermissionResult> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 23380, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // saveCommodityImage runs once for each granted entry in the result list. A
                    // denied or null entry triggers nothing.
                    for (int i = 0; i < list.size(); i++) {
                        PermissionResult permissionResult = list.get(i);
                        if (permissionResult != null && permissionResult.isGranted()) {
                            saveCommodityImage();
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean needRequestPermission) {
                    if (PatchProxy.proxy(new Object[]{new Byte(needRequestPermission ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23381, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A false answer from the consent dialog shows the save-failure message, and
                    // no permission request follows.
                    if (!needRequestPermission) {
                        SuningToast.showMessage(DetailVideoPlayDownShareActivity.this, DetailVideoPlayDownShareActivity.this.getResources().getString(R.string.save_fail));
                    }
                }

            });
        } catch (Exception e) {
        }
    }

    private void saveCommodityImage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only shareFrom 4370 saves anything. For other callers the method returns without a
        // toast, even after permission was granted.
        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AMRjeIaaaa")
                    .setSupplierCode("fxzjy")
                    .setCommodityName("bcdxc")
                    .setCouponAmount(liveId)
                    .build());
        }
        if (shareFrom == 4370) {
            if (shareBitmap != null) {
                qrCodeImgShare.setImageBitmap(shareBitmap);
                Bitmap bitmap = captureView(shareRay);
                if (bitmap != null) {
                    // The gallery file name starts with System.currentTimeMillis(), so saves made
                    // in different milliseconds get distinct names. The success toast is shown
                    // without checking the save result.
                    CommonUtil.saveBitmapToGallery(this, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToaster.showMessage(DetailVideoPlayDownShareActivity.this, getResources().getString(R.string.save_success));
                } else {
                    SuningToaster.showMessage(DetailVideoPlayDownShareActivity.this, getResources().getString(R.string.save_fail));
                }
            } else {
                SuningToaster.showMessage(DetailVideoPlayDownShareActivity.this, getResources().getString(R.string.save_fail));
            }
        }
    }

    /**
     * 打开分享海报界面
     */
    private void openSharePoster() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes the poster background and QR URLs to the poster page. This path does not call
        // finish, so the sheet stays behind the poster page.
        Intent intent = new Intent(this, SharePosterActivity.class);
        intent.putExtra("sharePosterUrl", sharePosterUrl);
        intent.putExtra("sharePosterQRUrl", sharePosterQrUrl);
        startActivity(intent);
        if (hasMaterialShare) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AKj8nEAaaa")
                    .setSupplierCode("fxtc")
                    .setCommodityName("hbfx")
                    .build(), true);
        }
    }


    /**
     * The only writer of the pending flag. It is set when the QQ or Qzone share is shielded for
     * shareFrom 4354.
     */
    private void markQqSharePending() {
        qqSharePending = true;
    }

    private boolean qqSharePending = false;


    /**
     * One-shot bypass. When true, the next isShareShielded call clears it and reports "not
     * shielded".
     */
    private boolean shieldSkipOnce = false;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23365, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Records an exposure event on every resume for shareFrom 4370, so returning from WeChat
        // or QQ counts again.
        if (shareFrom == 4370) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AMRjeIaaaa")
                    .setSupplierCode("fxtc")
                    .setCommodityName("qx")
                    .setCouponAmount(liveId)
                    .build(), false);
        }
    }

    private boolean isShareShielded() {
        PatchProxyResult shareShielded = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23366, new Class[0], Boolean.TYPE);
        if (shareShielded.isSupported) {
            return (Boolean) shareShielded.result;
        }

        // The bypass is checked before the switches are read, and it is consumed on that call.
        if (shieldSkipOnce) {
            shieldSkipOnce = false;
            return false;
        }
        // Both switches default to "0", and only an exact "1" counts as shielded.
        String qqShield = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFQQShield", "0");
        String wcShield = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("CIFWCShield", "0");
        // WeChat codes read the WeChat switch and QQ codes read the QQ switch. Any other
        // selectedIndex, including its initial 0, is never shielded.
        if (selectedIndex == typeWeChat || selectedIndex == typeWeChatCircle) {
            return "1".equals(wcShield);
        } else if (selectedIndex == typeQq || selectedIndex == typeQzone) {
            return "1".equals(qqShield);
        }
        return false;
    }

    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResp 微博返回的数据
     * @see { @link IWeiboHandler.Response}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, patchRedirect, false, 23368, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (baseResp != null) {
            Intent intent;
            // errCode 0 shows the success toast and returns "weibo_share_result" "1". errCode 1
            // shows the cancel toast and finishes with no result data. errCode 2 returns "0". Any
            // other code, or a null response, leaves the sheet open.
            switch (baseResp.errCode) {
                case 0:
                    intent = new Intent();
                    displayToast(R.string.act_share_send_success);
                    intent.putExtra("weibo_share_result", "1");
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
                case 1:
                    displayToast(R.string.act_share_send_cancel);
                    finish();

                    break;
                case 2:
                    intent = new Intent();
                    intent.putExtra("weibo_share_result", "0");
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 23369, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler is non-null only after a Weibo share registered with ShareUtil. It receives
        // every result so the Weibo authorization can complete.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


        // 下面是用于QQ分享的响应回调
        if ((requestCode == 10103 || requestCode == 10104) && tencent != null) {
            // Only these two request codes, and only with a Tencent instance, are handed to the QQ
            // SDK. A new QqShareListener then finishes the sheet.
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener());
        }
    }

    /**
     * Each outcome shows a toast and passes to notifyShareResult. Only onComplete also reports the
     * share to ActivityHelper, and it skips that when shareFrom is 99.
     */
    public class QqShareListener implements IUiListener {
        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23394, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            displayToast(R.string.act_share_send_cancel);
            notifyShareResult(false);

        }

        @Override
        public void onComplete(Object arg0) {
            if (PatchProxy.proxy(new Object[]{arg0}, this, patchRedirect, false, 23393, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            displayToast(R.string.act_share_send_success);
            if (shareFrom != 99) {
                ActivityHelper.reportShare(DetailVideoPlayDownShareActivity.this);// 分享成功需要告诉ActivityHelper
            }

            notifyShareResult(true);

        }

        @Override
        public void onError(UiError arg0) {
            if (PatchProxy.proxy(new Object[]{arg0}, this, patchRedirect, false, 23392, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i("share onError " + arg0.errorCode + "  " + arg0.errorMessage);
            displayToast(R.string.act_share_send_reject);
            notifyShareResult(false);

        }

        /**
         * The caller receives RESULT_OK in every case. The "qq_share_result" extra, "1" for
         * success and "0" for cancel or error, tells the outcome, and the sheet closes.
         */
        private void notifyShareResult(boolean result) {
            if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 23395, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Intent intent = new Intent();
            if (result) {
                intent.putExtra("qq_share_result", "1");
            } else {
                intent.putExtra("qq_share_result", "0");
            }
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult onTouchEvent = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 23370, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (onTouchEvent.isSupported) {
            return (Boolean) onTouchEvent.result;
        }
        // Compares the touch's y with the top of pop_layout. For example, with the top at 800 px,
        // a release at y 300 closes the sheet, while a release at 900 does not. The event is
        // always passed on to super.
        int h = findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < h) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23371, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23372, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The Tencent instance from onCreate is released before the base class tears down. It is
        // null only if onCreate returned early through the patch hook.
        if (tencent != null) {
            tencent.releaseResource();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called after super.finish, this removes the exit transition. Every path that closes the
        // sheet goes through this override.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private Bitmap captureView(View view) {
        PatchProxyResult captureView = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 23374, new Class[]{View.class}, Bitmap.class);
        if (captureView.isSupported) {
            return (Bitmap) captureView.result;
        }

        // A null view returns null. saveCommodityImage turns that into a failure toast.
        if (view == null) return null;
        // UNSPECIFIED specs let the view report its natural size whatever its current layout. A
        // measured width or height of 0 makes createBitmap throw IllegalArgumentException.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // RGB_565 has no alpha channel, so the canvas is filled with white first and transparent
        // areas come out white instead of black.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The view is laid out at the origin with its measured size before drawing. This changes
        // its position in its parent until the next layout pass.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    private void convertCustomLink(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 23375, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The conversion result decides the Moments share. Success with code "1" and a non-empty
        // converted link calls shareWeChatLink. Any other code, or an empty code, shows the
        // conversion-failure toast.
        ConvertLinksTask convertLinksTask = new ConvertLinksTask();
        convertLinksTask.setContent(url);
        convertLinksTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 23382, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Results from any other task type are ignored.
                if (task instanceof ConvertLinksTask) {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof SoDaBatchCustomLinkBean) {
                            SoDaBatchCustomLinkBean customLinksBean = (SoDaBatchCustomLinkBean) result.getData();
                            if (!TextUtils.isEmpty(customLinksBean.getCode())) {
                                if (TextUtils.equals(customLinksBean.getCode(), "1") && !TextUtils.isEmpty(customLinksBean.getCustomLinkContent())) {
                                    shareWeChatLink(customLinksBean.getCustomLinkContent());
                                } else {
                                    AppInstallUtil.showToast(DetailVideoPlayDownShareActivity.this, R.string.transform_links_fail);
                                }
                            } else {
                                AppInstallUtil.showToast(DetailVideoPlayDownShareActivity.this, R.string.transform_links_fail);
                            }
                        } else {
                            // Success without a SoDaBatchCustomLinkBean is only reported to
                            // ErrorReporter. No toast is shown and nothing is shared.
                            String url = UrlConfig.sumfsUrl;
                            ErrorReporter.report(TransformLinksActivity.class, url + "conversion/bacthCustomLink.json", "tkapp-0219-2001", "调用一键转链接口无数据");
                        }
                    } else {
                        // A failed request is reported to ErrorReporter and shows the failure
                        // toast. The sheet stays open so another channel can be picked.
                        String url = UrlConfig.sumfsUrl;
                        ErrorReporter.report(TransformLinksActivity.class, url + "conversion/bacthCustomLink.json", "tkapp-0219-2001", "调用一键转链接口失败");
                        AppInstallUtil.showToast(DetailVideoPlayDownShareActivity.this, R.string.transform_links_fail);
                    }
                }
            }
        });
        // The share happens only inside the result listener set above, never directly after this
        // call.
        convertLinksTask.execute();
    }


}
