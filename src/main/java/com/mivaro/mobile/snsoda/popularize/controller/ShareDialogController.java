/*
 * Base class for sharing rendered product images from a host activity that implements
 * ShareContollerI. A button click in onClick checks that the host is ready and shows a popup. For
 * the five share buttons it then posts message 145 with the button id, and ShareHandler handles it
 * two seconds later: it dismisses the popup and calls startShare with the host's share list.
 * startShare throttles repeat calls, stores the channel and list, and runs the subclass hook
 * prepareShareData. When the host asks for images, loadShareImages renders captureView once per
 * entry, saves each render, and after every entry is done passes the paths to shareByChannel.
 * Subclasses supply prepareShareData, getProductDetail and the views that the rendering draws
 * into.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.popularize.CreateYGShareNewActivity;
import com.mivaro.mobile.snsoda.popularize.bean.ActionCreateShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.RedPacketsCreateShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.share.ShareLogTask;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class ShareDialogController implements View.OnClickListener{
    /**
     * Static, so one 500 ms throttle window is shared by every controller instance; only an
     * accepted click updates it.
     */
    protected static long lastClickTime = 0; // 防重复点击

    /**
     * A mutable holder lets the anonymous image-load callbacks, which can only capture final
     * locals, share one count; each successful render adds one.
     */
    public static class CompletionCounter {
        int completedCount;

        public CompletionCounter() {
            this.completedCount = 0;
        }

    }

    protected SuningActivity activity;
// 分享回调，由activity实现
    protected ShareContollerI shareController = null;

    protected PopupWindow popupWindow;
    protected View contentView;
    protected ImageLoader imageLoader;
    protected ShareHandler shareHandler;
    protected String productCode;   //商品code
    protected ProductDetailBean productDetail;//商品对象
    protected RelativeLayout bottomLayout;//底部分享布局
    protected ViewGroup captureView;//可被截屏保存的布局
// 分享按钮类型：微信、QQ
    private int shareType;//分享图的类型(微信、QQ等)
    private List<ShareInfoBean> shareInfoList; //待分享的列表

// 分享图内容
    protected ShareInfoBean shareInfo;
    protected TextView titleView, extraView, descView, priceView, nameView, subtitleView;
    protected TextView couponPriceView; //优惠后价格
    protected TextView couponLabelView; //优惠后价格的标签
    protected ImageView qrCodeImage, logoImage, badgeImage, previewImage, productImage;

    protected TextView titleTextView;
    protected TextView originalPriceView; // 原价
    protected CircleImageView avatarImage;
    protected ImageView closeImage;

// 构造器：activity/imageloader
    public ShareDialogController(SuningActivity activity, ImageLoader imageLoader) {
        // The no-argument Handler binds to the constructing thread's Looper, so build the
        // controller on a thread that has one, such as the main thread.
        this.activity = activity;
        if (activity instanceof ShareContollerI) {
            this.shareController = (ShareContollerI) activity;
        }
        this.imageLoader = imageLoader;
        shareHandler = new ShareHandler(this);
    }

    /**
     * 分享按钮初始化
     */
    public void initShareButtons() {
        // 分享按钮控件
        TextView weiXinView = (TextView) activity.findViewById(R.id.tv_activity_share_weixin);
        TextView qqView = (TextView) activity.findViewById(R.id.tv_activity_share_qq);
        TextView weiXinGroupView = (TextView) activity.findViewById(R.id.tv_activity_share_weixin_group);
        TextView weiboView = (TextView) activity.findViewById(R.id.tv_activity_share_weibo);
        TextView qZoneView = (TextView) activity.findViewById(R.id.tv_activity_share_qqzone);
        TextView saveView = (TextView) activity.findViewById(R.id.tv_activity_save_img);
        // 分享链接及口令
        TextView linkView = (TextView) activity.findViewById(R.id.tv_activity_share_mini);
        TextView linkGroupView = (TextView) activity.findViewById(R.id.tv_activity_command_share);

        // All eight buttons route to onClick; a missing id in the activity layout leaves
        // findViewById returning null, and the call then throws NullPointerException.
        weiXinView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiXinGroupView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        qZoneView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        linkView.setOnClickListener(this);
        linkGroupView.setOnClickListener(this);
    }

    /**
     * 设置分享数据相关对象
     *
     * @param activity
     * @param productDetail
     * @param productCode
     */
    public void setShareData(SuningActivity activity, ProductDetailBean productDetail, String productCode) {
        // Only empty fields are filled, so the first non-null activity and product detail stay;
        // productCode is replaced by any non-empty code.
        if (this.activity == null) {
            this.activity = activity;
            if (activity instanceof ShareContollerI) {
                this.shareController = (ShareContollerI) activity;
            }
        }
        if (this.productDetail == null) {
            this.productDetail = productDetail;
        }
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }
    }

    /**
     * 分享请求
     */
    public void startShare(int type, List<ShareInfoBean> infoList) {
        // The repeat check runs first and also records this call's time. A null list or missing
        // product returns silently with the loading view untouched, while an empty list hides it
        // and shows a notice.
        if (isRepeatClick()) {
            return;
        }
        if (infoList == null || getProductDetail() == null) {
            return;
        }
        if (infoList.size() == 0) {
            activity.hideLoadingView();
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
            return;
        }

        // Kept in fields because the asynchronous image callbacks and shareByChannel read them
        // later.
        shareType = type;
        shareInfoList = infoList;

        activity.showLoadingView();
// 各Controller加载分享数据的实现
        prepareShareData();
// 是否需要生成分享图片
        if (shareController.needShareImage()) {
            loadShareImages();
        }
    }

    public abstract void prepareShareData();


    /**
     * 获取分享图并本地保存
     */
    public void loadShareImages() {
        if (shareType == 0) {
            return;
        }
        if (CollectionUtils.isEmpty((Collection) shareInfoList)) {
            return;
        }
// 存储路径列表
        final List<String> saveFilePathList = new ArrayList<>();
        // 路径按原列表中的位置存放
        final String[] resultPathArr = new String[shareInfoList.size()];
        // 所有图片共用的完成计数
        final CompletionCounter counter = new CompletionCounter();

        for (int i = 0, len = shareInfoList.size(); i < len; i++) {
            final ShareInfoBean shareInfo = shareInfoList.get(i);
            final int index = i;

            // Every entry reuses the same previewImage and captureView: each callback puts its
            // image into previewImage and then renders captureView right away, so the render shows
            // that entry's image.
            imageLoader.loadDiskImage(shareInfo.fileInSDCard, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(final Bitmap loadedImage, View view, String imageUri, ImageLoadedParams params) {
                    if (loadedImage != null) {
                        previewImage.setImageBitmap(loadedImage);
                    } else {
                        // A missing disk image falls back to a default drawable, so the render
                        // still goes ahead.
                        previewImage.setImageResource(R.drawable.default_background_small);
                    }
                    Bitmap bitmap = createViewBitmap(captureView);
                    if (bitmap != null) {
                        String imageUrl = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(bitmap, shareInfo.getImageUrl(), true);
                        resultPathArr[index] = imageUrl;
                        // Only a non-null render is counted; if any render returns null, the count
                        // never reaches the list size and nothing is shared.
                        counter.completedCount++;
                    }

                    // Example: with three entries, the third successful callback brings the count
                    // to 3 and triggers sharing. The bitmap passed on is that last callback's
                    // render, which the timeline and save channels use.
                    if (shareInfoList.size() == counter.completedCount) {
                        String summary = "";
                        if (activity != null) {
                            summary = shareController.getShareText();
                        }
                        for (String resultPath : resultPathArr) {
                            saveFilePathList.add(resultPath);
                        }
                        activity.hideLoadingView();
                        shareByChannel(summary, saveFilePathList, shareType,bitmap);
                    }
                }
            });
        }
    }


    /**
     * 按分享渠道，处理分享数据
     * @param summary
     * @param saveFilePathList
     * @param type
     * @param bitmap
     */
    public void shareByChannel(String summary, List<String> saveFilePathList, int type, Bitmap bitmap) {
        // WeChat, QQ, Weibo and QZone get the saved paths, while the timeline and save options use
        // only the single bitmap; this is why ShareHandler sends just the first entry for the
        // timeline.
        switch (type) {
            case R.id.tv_activity_share_weixin:// 分享到微信
                ShareUtils.shareImagesToWeixin(activity, saveFilePathList);
                break;
            case R.id.tv_activity_share_weixin_group:// 分享到微信朋友圈
                if (bitmap!=null){
                    ShareUtils.shareBitmapToWeixinTimeline(activity, bitmap);}
                break;
            case R.id.tv_activity_save_img:// 保存图片
                CommonUtil.saveBitmapToGallery(activity, bitmap, (System.currentTimeMillis() + "_shareaction.jpg"));
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                break;
            case R.id.tv_activity_share_qq:// 分享到QQ
                ShareUtils.shareImagesToQQ(activity, saveFilePathList);
                break;
            case R.id.tv_activity_share_weibo:// 分享到微博
                ShareUtils.shareImagesToWeibo(activity, summary, saveFilePathList);
                break;
            case R.id.tv_activity_share_qqzone:// 分享到QQ空间
                ShareUtils.shareImagesToQzone(activity, summary, saveFilePathList);
                break;
            default:
                break;
        }
        // Runs for every type, including ids that match no case.
        activity.hideLoadingView();
    }


    /**
     * 在非activity里生成bitmap
     *
     * @param view
     * @return Bitmap
     */
    public Bitmap createViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // An UNSPECIFIED spec lets the view take its own desired size. Layout must follow measure
        // so draw uses those bounds rather than stale ones, and a zero measured width or height
        // makes Bitmap.createBitmap throw.
        int memoSpec = View.MeasureSpec.UNSPECIFIED;
        view.measure(memoSpec, memoSpec);
        int measuredWidth = view.getMeasuredWidth();

        int measuredHeight = view.getMeasuredHeight();

        Bitmap bitmap = Bitmap.createBitmap( measuredWidth,
                measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is filled first so transparent parts of the layout come out white in the saved
        // JPEG.
        canvas.drawColor(Color.WHITE);
        view.layout(0,0, measuredWidth,
                measuredHeight);
        view.draw(canvas);
        return bitmap;
    }

    public Bitmap createQrBitmap(String content) {
        int screenWidth = this.activity.getScreenWidth();
        int qrSize = this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        Bitmap bitmap = null;
        // Null or empty content returns null; an encoding failure is logged and also returns null.
        if (content != null && !"".equals(content) && content.length() >= 1) {
            HashMap hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 drops the quiet zone, so the code fills the whole qrSize square.
            hints.put(EncodeHintType.MARGIN, 0);

            try {
                BitMatrix matrix = (new QRCodeWriter()).encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
                int[] pixels = new int[qrSize * qrSize];

                // Row-major fill, one matrix cell per pixel: with qrSize 200, cell (3, 1) lands at
                // index 1 * 200 + 3 = 203.
                for (int y = 0; y < qrSize; ++y) {
                    for (int x = 0; x < qrSize; ++x) {
                        if (matrix.get(x, y)) {
                            pixels[y * qrSize + x] = -16777216;
                        } else {
                            pixels[y * qrSize + x] = 16777215;
                        }
                    }
                }

                bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            } catch (WriterException e) {
                SuningLog.e(this, e);
            }

            return bitmap;
        } else {
            return null;
        }
    }

    public boolean isRepeatClick() {
        long time = System.currentTimeMillis();
        long l = time - this.lastClickTime;
// 计算耗时单位毫秒
        if (0 < l && l < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public void showSharePopup() {
        if (activity == null) {
            return;
        }
        // clipboardTV is looked up only on the call that creates the popup, so the link text is
        // set just once and later calls leave it as it was.
        TextView clipboardTV = null;
        if (popupWindow == null) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.activity_create_share_promotion, null);
            // The popup covers the full screen size from DensityUtils, with a translucent
            // backdrop; being focusable and outside-touchable lets a touch outside or the back key
            // close it.
            popupWindow = new PopupWindow(contentView, DensityUtils.getScreenSize((Context) activity)[0], DensityUtils.getScreenSize((Context) activity)[1]);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#55000000")));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            clipboardTV = (TextView) contentView.findViewById(R.id.tv_clipboard);
        }
        if (clipboardTV != null) {
            // Casts the activity directly, so the host must implement ShareContollerI here
            // whatever the constructor found.
            if (((ShareContollerI) activity).getShareInfo() != null) {
                clipboardTV.setText(((ShareContollerI) activity).getShareInfo().linkUrl);
            }
        }
        // Returns early so a second click does not show the popup again on top of itself.
        if (popupWindow.isShowing()) {
            return;
        }
        if (activity != null && shareController.getRootLayout() != null) {
            // Gravity 0 at offset (0, 0), anchored to the host's root layout; nothing is shown if
            // the host has no root layout.
            popupWindow.showAtLocation(shareController.getRootLayout(), 0, 0, 0);
        }
    }

    public void dismissSharePopup() {
        // Does nothing unless a visible popup exists on an activity that is still running.
        if (activity == null || activity.isFinishing() || popupWindow == null || !popupWindow.isShowing()) {
            return;
        }

        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }

        // The host's readiness check comes before everything else; only CreateYGShareNewActivity
        // is then notified through onShareClick.
        if (!((ShareContollerI) activity).isImageReady()) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }

        if (activity != null && activity instanceof CreateYGShareNewActivity) {
            ((ShareContollerI) activity).onShareClick();
        }

        ShareInfoBean shareInfo = ((ShareContollerI) activity).getShareInfo();

        // Without a share link the controller shows an error and closes the whole activity.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.linkUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // The popup is shown for every button, including those that post nothing; for the share
        // buttons, ShareHandler dismisses it when the delayed message arrives.
        showSharePopup();
        Message msg;
        // 点击次数埋点
        switch (v.getId()) {
            case R.id.tv_activity_command_share:
                break;
            case R.id.tv_activity_share_mini:
                break;
            case R.id.tv_activity_share_weixin:// 分享到微信
                StatisticsTools.setClickEvent("300004001");
                msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                break;
            case R.id.tv_activity_share_qq:// 分享到QQ
                StatisticsTools.setClickEvent("300004003");
                msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                break;
            case R.id.tv_activity_share_weixin_group:// 分享到微信朋友圈
                StatisticsTools.setClickEvent("300004002");
                msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                break;
            case R.id.tv_activity_share_qqzone:// 分享到QQ空间
                StatisticsTools.setClickEvent("300004005");
                msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                break;
            case R.id.tv_activity_share_weibo:// 分享到微博
                StatisticsTools.setClickEvent("300004004");
                msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                break;
            default:
                break;
        }
    }

    public abstract ProductDetailBean getProductDetail();

    /**
     * Static and holding only a WeakReference, so a pending delayed message does not keep the
     * controller alive.
     */
    public static class ShareHandler extends Handler
    {
        protected WeakReference<ShareDialogController> controllerRef = null;

        public ShareHandler(ShareDialogController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareDialogController controller = controllerRef.get();
            if (controller == null || controller.shareController == null) {
                return;
            }

            // Only message 145 from onClick is handled; any other what value is ignored.
            if (msg.what != 145) {
                return;
            }

            controller.dismissSharePopup();

            if (controller.activity != null) {
                List<ShareInfoBean> tmpList = new ArrayList<>();
                List<ShareInfoBean> fullList = controller.shareController.getShareInfoList();
                // The timeline channel gets only the first entry; every other channel gets a fresh
                // list holding all the host's entries.
                if (msg.arg1 == R.id.tv_activity_share_weixin_group){
                    if (fullList!=null&&!fullList.isEmpty()) {
                        tmpList.add(fullList.get(0));
                    }
                } else {
                    tmpList.addAll(fullList);
                }
                controller.startShare(msg.arg1, tmpList);
            }
        }
    }

    /**
     * 保存分享图到相册
     */
    public void saveShareImage(final ShareInfoBean shareInfo, final boolean needBitmap, final Bitmap bitmap, final boolean showResult) {
        // An empty file path fails at once, and the failure is reported only when showResult is
        // true.
        if (TextUtils.isEmpty(shareInfo.fileInSDCard)) {
            if (showResult) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
            }
            return;
        }
        imageLoader.loadDiskImage(shareInfo.fileInSDCard, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap loadedImage, View view, String imageUri, ImageLoadedParams params) {
                // The disk image must load. When needBitmap is true the passed bitmap must also be
                // non-null, but it only serves as a presence check because the local render
                // declared inside hides it.
                if (loadedImage != null && (!needBitmap || (needBitmap && bitmap != null))) {
                    previewImage.setImageBitmap(loadedImage);
                    Bitmap bitmap = createViewBitmap(captureView);
                    if (bitmap != null) {
                        // The render is saved under the entry's image URL value as its name.
                        CommonUtil.saveBitmapToGallery(activity, bitmap, shareInfo.getImageUrl());
                        if (showResult) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                        }
                    } else {
                        if (showResult) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                        }
                    }
                } else {
                    if (showResult) {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                    }
                }
            }
        });
    }


    public void recordShareAction(final String shareChannel) {
        // The customer number arrives asynchronously; a log task runs only when that number is
        // non-empty and a product detail exists.
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (!TextUtils.isEmpty(custNo) && getProductDetail() != null) {
                    ShareLogTask shareLogTask = new ShareLogTask();

                    // The code and extra id depend on the product type: ActionCreateShareBean
                    // sends "1" with its activity id, RedPacketsCreateShareBean sends "3" with its
                    // red-packet id, and any other type sends "0" with an empty id.
                    if (getProductDetail() instanceof ActionCreateShareBean) {
                        shareLogTask.setParams(custNo, "1",
                                getProductDetail().getCommodityCode(), getProductDetail().getSupplierCode(),
                                shareChannel, ((ActionCreateShareBean)getProductDetail()).getActivityId());
                        shareLogTask.execute();
                    } else if (getProductDetail() instanceof RedPacketsCreateShareBean) {
                        shareLogTask.setParams(custNo, "3",
                                getProductDetail().getCommodityCode(), getProductDetail().getSupplierCode(),
                                shareChannel, ((RedPacketsCreateShareBean)getProductDetail()).getRedPacketsID());
                        shareLogTask.execute();
                    } else {
                        shareLogTask.setParams(custNo, "0",
                                getProductDetail().getCommodityCode(), getProductDetail().getSupplierCode(),
                                shareChannel, "");
                        shareLogTask.execute();
                    }
                }
            }
        });
    }

    public void showPrice(String currentPrice, String origionPrice) {

        //若优惠后价格小于原价，则显示优惠后价格
        if(CommonUtil.parseFloatSafe(currentPrice) < CommonUtil.parseFloatSafe(origionPrice)) {
            couponLabelView.setVisibility(View.VISIBLE);
            couponLabelView.setTextColor(activity.getResources().getColor(R.color.color_333333));
            couponLabelView.setText(activity.getResources().getString(R.string.price_after_coupon));
            couponPriceView.setVisibility(View.VISIBLE);
            couponPriceView.setText(PriceSpanUtils.createAmountPrice(activity, currentPrice, R.dimen.android_public_textsize_12sp));
            if(CommonUtil.parseFloatSafe(origionPrice) <= CommonUtil.parseFloatSafe(currentPrice)) {
                originalPriceView.setText("");
            } else {
                originalPriceView.setVisibility(View.VISIBLE);
                // Example: current "79" and original "99" show the coupon label, 79 as the coupon
                // price, and 99 formatted with home_price and struck through.
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.setText(activity.getResources().getString(R.string.home_price, origionPrice));
            }
        }
    }
}
