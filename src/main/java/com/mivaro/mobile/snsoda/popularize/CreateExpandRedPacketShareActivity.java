/*
 * Builds a shareable poster screen for an expanding red packet. onCreate styles the window and
 * header, wires three share buttons, then sends two network requests whose replies reach
 * onNetResult and are told apart by task id. One reply gives a background image URL, which is
 * loaded into the poster layout; the other gives a token, which becomes a QR code image. Each
 * success sets a flag, and onClick does nothing but show a toast until both flags are set. After
 * that it captures the poster layout as a bitmap and shares it to Weixin, shares it to the
 * timeline or saves it to the gallery.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.popularize.bean.ExpandRedPacketCmsBean;
import com.mivaro.mobile.snsoda.popularize.bean.ExpandRedPacketQrCodeBean;
import com.mivaro.mobile.snsoda.popularize.share.RedPacketShareTask;
import com.mivaro.mobile.snsoda.popularize.share.RedPacketQrCodeTask;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity - 生成首页膨胀红包分享截图页
 */

public class CreateExpandRedPacketShareActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Hook passed to every PatchProxy.proxy guard below; each guard also passes its own method
     * number. When a patch claims the call, isSupported is true and the method returns at once,
     * giving the patch's result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the background image load reports success; onClick needs it to be true.
     */
    private boolean bgImageLoaded;//背景图已加载
    /**
     * Set once a non-empty token has been turned into the QR image; onClick also needs this flag.
     */
    private boolean qrCodeReady;//二维码已生成
    /**
     * The poster container: the background image is loaded into it and captureView snapshots it
     * for every share or save.
     */
    private RelativeLayout rrvLayout;
    private ImageView qrCodeView;
    /**
     * Holds the latest capture so onDestroy can recycle it; each click assigns a new capture here.
     */
    private Bitmap shareBitmap;
    /**
     * Stored from the CMS reply even when empty; an empty value makes the save button fail.
     */
    private String bgImgUrl;

    /**
     * Activity code read from the launching Intent and sent with the QR token request; it may be
     * null if the extra is absent.
     */
    private String adId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState},
                this, changeQuickRedirect,false,21061,new Class[]{Bundle.class},void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // On API 21+ the window draws its own white status bar; on 23+ the light-status-bar flag
        // switches to dark icons so they stay visible on white. The layout-fullscreen flag lets
        // content extend under the status bar.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if(android.os.Build.VERSION.SDK_INT >= 23){
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            }
        }
        setContentView(R.layout.activity_create_expand_red_packet_share,true);

        setSatelliteMenuVisible(true);
        //添加返回按钮
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.commodity_create_share));
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pushes the header down by the status bar height so it is not drawn under the bar.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        if (ImmersiveUtils.isSupported()){
            ImmersiveUtils.setImmersive(this,true);
        }
        // The order matters: the views must exist before any network reply uses rrvLayout or
        // qrCodeView, and adId must be read before requestQrCodeToken sends it.
        initViews();
        loadAdId();
        requestCmsData();
        requestQrCodeToken();
    }
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rrvLayout = (RelativeLayout) findViewById(R.id.rrv_layout);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr_code);

        // Of the six share targets in the included share bar, only Weixin chat, Weixin group and
        // save image are shown and listen for clicks; the other three are hidden.
        RelativeLayout rlShareVIew = (RelativeLayout) findViewById(R.id.rl_share);
        rlShareVIew.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        TextView tvShareWeixinGroup = (TextView) rlShareVIew.findViewById(R.id.tv_activity_share_weixin_group);
        TextView tvActivityShareWeixin = (TextView) rlShareVIew.findViewById(R.id.tv_activity_share_weixin);
        TextView tvActivitySaveImg = (TextView) rlShareVIew.findViewById(R.id.tv_activity_save_img);
        TextView tvActivityShareWeibo = (TextView) rlShareVIew.findViewById(R.id.tv_activity_share_weibo);
        TextView tvActivityShareQq = (TextView) rlShareVIew.findViewById(R.id.tv_activity_share_qq);
        TextView tvActivityShareQqzone = (TextView) rlShareVIew.findViewById(R.id.tv_activity_share_qqzone);
        tvShareWeixinGroup.setVisibility(View.VISIBLE);
        tvActivityShareWeixin.setVisibility(View.VISIBLE);
        tvActivitySaveImg.setVisibility(View.VISIBLE);

        tvActivityShareWeibo.setVisibility(View.GONE);
        tvActivityShareQq.setVisibility(View.GONE);
        tvActivityShareQqzone.setVisibility(View.GONE);
        tvActivityShareWeixin.setOnClickListener(this);
        tvShareWeixinGroup.setOnClickListener(this);
        tvActivitySaveImg.setOnClickListener(this);
    }

    private void loadAdId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adId = getIntent().getStringExtra("adId");
    }

    private void requestCmsData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RedPacketShareTask task = new RedPacketShareTask();
        // Id 8855 routes this reply to the background branch of onNetResult.
        task.setId(8855);
        executeNetTask(task);
    }

    private void requestQrCodeToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RedPacketQrCodeTask redPacketQrCodeTask = new RedPacketQrCodeTask();
        redPacketQrCodeTask.setActivityCode(adId);
        // Id 8856 routes this reply to the QR token branch of onNetResult.
        redPacketQrCodeTask.setId(8856);
        executeNetTask(redPacketQrCodeTask);
    }

    /**
     * Captures the poster and saves it to a file, returning a list with that one path, or an empty
     * list when the capture is null. With a background URL the save goes through
     * saveBitmapAsJpegOrBarcode keyed by that URL; without one it goes to the share cache under a
     * fixed file name.
     */
    private List<String> buildShareImages() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21066, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> activityShareImages = new ArrayList<>();
        if (!TextUtils.isEmpty(bgImgUrl)) {
            shareBitmap = captureView(rrvLayout);
            if (shareBitmap != null) {
                String path = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(shareBitmap, bgImgUrl, true);
                activityShareImages.add(path);
            }
        } else {
            shareBitmap = captureView(rrvLayout);
            if (shareBitmap != null) {
                String path = ShareImageUtil.getInstance().saveBitmapToShareCache(shareBitmap, "expandRedPacket.jpg");
                activityShareImages.add(path);
            }
        }
        return activityShareImages;
    }

    /**
     * Snapshots the view through its drawing cache; returns null when the cache cannot be built,
     * for example before the view has been laid out with a size.
     */
    public Bitmap captureView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21067, new Class[]{View.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap);
    }

    public  Bitmap createQrBitmap(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 21068, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }

        getScreenWidth();
        // The QR image is square, with a side equal to this dimension in pixels, so it matches the
        // image view without scaling.
        int qr_size = getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp);
        Bitmap qrBitmap = null;
        try {
            // Null or empty content returns null before any encoding. A WriterException is logged
            // and also ends with null.
            if (content != null && !"".equals(content) && content.length() >= 1) {
                Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // A zero quiet-zone margin lets the modules fill the whole bitmap edge to edge.
                hst.put(EncodeHintType.MARGIN, 0);
                BitMatrix bitMatrix = null;
                bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qr_size, qr_size, hst);
                int[] qr_Bitmap = new int[qr_size * qr_size];
                for (int y = 0; y < qr_size; y++) {
                    for (int x = 0; x < qr_size; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Row-major index: if qr_size were 270, module (x=3, y=2) lands at
                            // 2*270+3 = 543. Set modules become opaque black and unset ones get
                            // alpha 0, so the poster shows through.
                            qr_Bitmap[y * qr_size + x] = 0xff000000;
                        } else {
                            // 空白处为透明
                            qr_Bitmap[y * qr_size + x] = 0x00ffffff;
                        }
                    }
                }
                qrBitmap = Bitmap.createBitmap(qr_size, qr_size, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(qr_Bitmap, 0, qr_size, 0, 0, qr_size, qr_size);
            } else {
                return null;
            }
        } catch (WriterException e) {
            SuningLog.e(this, e);
        }
        return qrBitmap;
    }

    /**
     * Example: token "abc" gives mobileHostUrl +
     * "/swellmoney.html?channel=0&token=abc#/Dismantle". The token is in the query, before the
     * "#/Dismantle" fragment, and is appended as is.
     */
    private String buildShareUrl(String token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 21069, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String url = new StringBuilder(UrlConfig.mobileHostUrl)
                .append("/swellmoney.html?channel=0&token=")
                .append(token)
                .append("#/Dismantle")
                .toString();
        return url;
    }

    @Override
    public void onNetResult(SuningJsonTask task, final SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21070, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // The parent handles the result first; a null task or result is ignored here.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8855:
                String successStatisticsLabel = "tk_hb_redpacketshare";
                String spaceStatisticsLabel = "首页膨胀红包_膨胀红包背景资源";
                if (result.isSuccess()) {
                    // A successful reply with missing or wrong-typed data is reported as empty and
                    // leaves bgImageLoaded false. In that case every later share click only shows
                    // the incomplete-image toast.
                    if (result.getData() == null || !(result.getData() instanceof ExpandRedPacketCmsBean)) {
                        ErrorReporter.report(CreateExpandRedPacketShareActivity.class, task.getUrl(), successStatisticsLabel + "_data_space", spaceStatisticsLabel + "_无数据");
                        return;
                    }
                    ExpandRedPacketCmsBean cmsBean = (ExpandRedPacketCmsBean) result.getData();
                    bgImgUrl = cmsBean.getBgImgUrl();
                    if (!TextUtils.isEmpty(cmsBean.getBgImgUrl())) {
                        // The load is asynchronous, so bgImageLoaded turns true later, on this
                        // listener's callback, not when the reply arrives.
                        Meteor.with(this).loadImage(cmsBean.getBgImgUrl(), rrvLayout, new LoadListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onLoadCompleted(View view, ImageInfo info) {
                                if (PatchProxy.proxy(new Object[]{view, info}, this, changeQuickRedirect, false, 21074, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // A failed load leaves the flag false, so clicks stay blocked.
                                if (info.isLoadSuccess()) {
                                    bgImageLoaded = true;
                                }
                            }
                        });
                    }
                } else {
                    // A failed background request is only reported; unlike the token branch, the
                    // user sees no toast.
                    ErrorReporter.report(CreateExpandRedPacketShareActivity.class, task.getUrl(), successStatisticsLabel + "_fail", spaceStatisticsLabel + "_失败");
                }
                break;
            case 8856:
                String qrCodeTokenStatisticsLabel = "首页膨胀红包_膨胀红包数据";
                String track = "tk_hb_sharetoken";
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ExpandRedPacketQrCodeBean)) {
                        ErrorReporter.report(CreateExpandRedPacketShareActivity.class, task.getUrl(), track + "_data_space", qrCodeTokenStatisticsLabel + "_无数据");
                        return;
                    }
                    ExpandRedPacketQrCodeBean qrCodeBean = (ExpandRedPacketQrCodeBean) result.getData();
                    if (!TextUtils.isEmpty(qrCodeBean.getToken())) {
                        // The token becomes the share URL, the URL becomes a QR bitmap, and the
                        // bitmap is shown in the poster. That ordering means the capture contains
                        // the QR code once qrCodeReady is set.
                        Bitmap qrCodeBitmap = createQrBitmap(buildShareUrl(qrCodeBean.getToken()));
                        qrCodeView.setImageBitmap(qrCodeBitmap);
                        qrCodeReady = true;
                    }
                } else {
                    // A failed token request tells the user the poster could not be shared and
                    // reports the failure.
                    displayToast(R.string.poster_share_failed);
                    ErrorReporter.report(CreateExpandRedPacketShareActivity.class, task.getUrl(), track + "_fail", qrCodeTokenStatisticsLabel + "_失败");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21071, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both background and QR code must be in place, otherwise the capture would be an
        // incomplete poster.
        if (!qrCodeReady || !bgImageLoaded) {
            displayToast(getResources().getString(R.string.image_not_complete));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_activity_share_weixin:
                // Weixin chat shares saved image files by path, so an empty list, meaning the
                // capture failed, aborts with a creation-failed toast.
                List<String> shareImgs = buildShareImages();
                if (shareImgs.isEmpty()) {
                    SuningToast.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                ShareUtils.shareImagesToWeixin(this, shareImgs);
                break;

            case R.id.tv_activity_share_weixin_group:
                // The group option shares the bitmap directly, without saving a file; a null
                // capture does nothing and shows no message.
                shareBitmap = captureView(rrvLayout);
                if (shareBitmap != null) {
                    ShareUtils.shareBitmapToWeixinTimeline(this, shareBitmap);
                }
                break;

            case R.id.tv_activity_save_img:
                // Saving needs bgImgUrl, which is passed to saveBitmapToGallery along with the
                // capture; without it the save fails at once.
                if (TextUtils.isEmpty(bgImgUrl)) {
                    SuningToast.showMessage(this, getResources().getString(R.string.save_fail));
                    return;
                }
                shareBitmap = captureView(rrvLayout);
                if (shareBitmap != null) {
                    CommonUtil.saveBitmapToGallery(this, shareBitmap, bgImgUrl);
                    SuningToast.showMessage(this, getResources().getString(R.string.save_success));
                    return;
                } else {
                    SuningToast.showMessage(this, getResources().getString(R.string.save_fail));
                }
                break;
        }
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21072, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // The satellite menu offers only the home entry.
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getHomeMenu());
        return list;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Recycles the most recent capture to free its pixel memory and clears the reference so it
        // is not used again.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null and, unlike the other methods, has no patch guard.
        return null;
    }
}
