/*
 * Builds a share poster and handles its share buttons. bindViews chooses the poster view by
 * posterType: type 99 inflates a detached red-packet layout, and any other value uses the
 * activity's layout_pic_creator. setShareData supplies the product info and code, and
 * prepareShareData fills the poster's images, QR code and texts from the share controller. onClick
 * checks readiness and the share link, records click statistics, and then either shares a
 * mini-program card through shareImageByUrl or gives the channel to shareHandler as a delayed
 * message 145. Calls must run in the order setPosterType, bindViews, prepareShareData, because
 * each later step uses views and fields that only the earlier ones set.
 */
package com.mivaro.mobile.snsoda.popularize.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.popularize.CreateActionShareActivity;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.bean.RedPacketsCreateShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ToShareInfoAbs;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 海报分享
 */
public class SharePosterController extends ShareDialogController {
    public static ChangeQuickRedirect patchRedirect;
    private ToShareInfoAbs shareInfo2;
    private int posterType;
    private boolean isMiniShare = false;
    private Bitmap miniShareBitmap;
    private View redPacketLayout;

    public String source;

    /**
     * shareHandler is created here and receives every delayed message 145 that onClick sends.
     */
    public SharePosterController(CreateActionShareActivity activity, ImageLoader imageLoader, String source) {
        super(activity, imageLoader);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.shareHandler = new ShareDialogController.ShareHandler(this);
        this.source = source;
    }

    public void bindViews(SuningActivity view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 22205, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity is replaced only while it is still null, so the one passed to the
        // constructor is kept.
        if (this.activity == null) {
            this.activity = view;
        }
        // posterType must already be set. avatarImage, subtitleView and redPacketLayout are
        // assigned only in the 99 branch, and prepareShareData touches them only in that branch.
        if (posterType != 99) {
            captureView = (ViewGroup) view.findViewById(R.id.layout_pic_creator);
        } else {
            // Inflated with a null parent, so the red-packet poster is not attached to the
            // activity's view tree.
            captureView = (ViewGroup) LayoutInflater.from(view).inflate(R.layout.layout_share_red_packets, null);
            avatarImage = (CircleImageView) captureView.findViewById(R.id.iv_qr_code_minishare);
            subtitleView = (TextView) captureView.findViewById(R.id.tv_redpacket_poster_tip);
            redPacketLayout = captureView.findViewById(R.id.layout_red_packet);
        }
        // Both branches look up iv_product and iv_qr_code, so both layouts need these ids or the
        // fields end up null.
        previewImage = (ImageView) captureView.findViewById(R.id.iv_product);
        logoImage = (ImageView) captureView.findViewById(R.id.iv_qr_code);
        initShareButtons();
    }

    public void setPosterType(int posterType) {
        this.posterType = posterType;
    }


    public void setMiniShare(boolean miniShare) {
        isMiniShare = miniShare;
    }

    public void setShareData(CreateActionShareActivity view, ToShareInfoAbs info, String productCode) {
        if (PatchProxy.proxy(new Object[]{view, info, productCode}, this, patchRedirect, false, 22206, new Class[]{CreateActionShareActivity.class, ToShareInfoAbs.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.activity == null) {
            this.activity = view;
        }
        // Only the first non-null info is kept, and later calls cannot replace it; an empty
        // productCode leaves the earlier code in place.
        if (shareInfo2 == null) {
            shareInfo2 = info;
        }
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
        }
    }

    @Override
    public void prepareShareData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns without touching any view while the controller has no share info yet.
        if (shareController.getShareInfo() == null) {
            return;
        }
        this.shareInfo = shareController.getShareInfo();
        if (posterType != 99) {
            imageLoader.loadImage(shareController.getShareInfo().getImageUrl(), previewImage);
            // The QR code is either generated locally from linkUrl or downloaded from spQrCode.
            // Only the download path calls loadShareImages, and it does so after the QR bitmap is
            // set.
            if (shareController.isQrCodeFromLink()) {
                Bitmap bitmap = createQrBitmap(shareInfo.linkUrl);
                logoImage.setImageBitmap(bitmap);
            } else {
                String spQrCode = shareInfo.spQrCode;
                imageLoader.loadImage(spQrCode, new ImageLoader.OnLoadCompleteListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams params) {
                        if (PatchProxy.proxy(new Object[]{bitmap, view, imageUri, params}, this, patchRedirect, false, 22210, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        logoImage.setImageBitmap(bitmap);
                        loadShareImages();
                    }
                });
            }
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the background value must be a valid colour string.
            redPacketLayout.setBackgroundColor(Color.parseColor(shareInfo.getRedpacketPosterBgColor()));
            if (isMiniShare) {
                // In mini-share mode the QR image is hidden, and the avatar slot shows the
                // mini-share image loaded from disk. That image is also kept in miniShareBitmap
                // for saving. If the link bean is not a RedPacketsCreateShareBean, nothing loads
                // and miniShareBitmap keeps its previous value.
                ToShareInfoAbs info = (ToShareInfoAbs) shareController.getShareLinkBean();
                logoImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.VISIBLE);
                subtitleView.setText(activity.getString(R.string.action_share_red_packets_poster_minishare));
                if (info instanceof RedPacketsCreateShareBean) {
                    imageLoader.loadDiskImage(((RedPacketsCreateShareBean) info).getMiniShareFileInSdCard(), new ImageLoader.OnLoadCompleteListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams params) {
                            if (PatchProxy.proxy(new Object[]{bitmap, view, imageUri, params}, this, patchRedirect, false, 22211, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A failed disk load leaves both the avatar and miniShareBitmap
                            // unchanged.
                            if (bitmap != null) {
                                miniShareBitmap = bitmap;
                                avatarImage.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            } else {
                logoImage.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.GONE);
                subtitleView.setText(activity.getString(R.string.action_share_red_packets_poster));
                Bitmap bitmap = createQrBitmap(shareInfo.linkUrl);
                logoImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Returns the info from setShareData, which is null until that has been called.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return shareInfo2;
    }
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22208, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mini share skips the readiness check; any other click is refused with a toast until the
        // activity reports its images ready. The activity must implement ShareContollerI, or the
        // cast throws.
        if (!((ShareContollerI)activity).isImageReady() && !isMiniShare) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }


        // The controller is told of the click before the link is checked, so this also runs when
        // the activity is then closed.
        if (shareController != null) {
            shareController.onShareClick();
        }
        // 小程序分享不检测链接
        if (isMiniShare || (shareController != null && shareController.getShareInfo() != null && !TextUtils.isEmpty(shareController.getShareInfo().linkUrl))) {
            // Reached only in mini-share mode or with a non-empty linkUrl; otherwise the else
            // branch shows a failure toast and finishes the activity.
            switch (v.getId()) {
                case R.id.tv_activity_share_weixin://微信好友
                    StatisticsTools.setClickEvent("104004001");
                    if (isMiniShare) {
                        if (2 == posterType) {
                            StatisticsUtil.trackRedPacketClick("LcPB", "xcxfx", "wxhy", source);
                        }
                        // getWXapi is called before sharing; then the share controller's first
                        // image is downloaded and shared as a mini-program card.
                        ShareUtil.getWXapi(activity);
                        shareImageByUrl(shareController.getFirstImageUrl());
                    } else {
                        if (2 == posterType) {
                            StatisticsUtil.trackRedPacketClick("LcPB", "twfx", "wxhy", source);
                        } else {
                            StatisticsUtil.trackActivityClick("sIi", "twfx", "wxhy", source);
                        }
                        // Non-mini channels follow the same steps: show the share popup, then
                        // after 2000 ms send message 145 to shareHandler with the clicked view id
                        // in arg1.
                        showSharePopup();
                        Message msg = new Message();
                        msg.what = 145;
                        msg.arg1 = v.getId();
                        shareHandler.sendMessageDelayed(msg, 2000);
                    }
                    // recordShareAction receives a different code for each channel: 1 here, 2 for
                    // the group button, 3 for QQ zone, 4 for weibo and 0 for QQ. Saving the poster
                    // records nothing.
                    recordShareAction("1");
                    break;
                case R.id.tv_activity_share_weixin_group://朋友圈
                    StatisticsTools.setClickEvent("104004002");
                    if (isMiniShare) {
                        if (2 == posterType) {
                            StatisticsUtil.trackRedPacketClick("LcPB", "xcxfx", "pyq", source);
                        }
                        RedPacketsCreateShareBean info = (RedPacketsCreateShareBean) shareController.getShareLinkBean();
                        // A null bean returns before recordShareAction, so nothing is recorded.
                        // Otherwise the message is sent only once the disk image decodes to a
                        // non-null bitmap.
                        if (info == null) { return; }
                        imageLoader.loadDiskImage(info.getMiniShareFileInSdCard(), new ImageLoader.OnLoadCompleteListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams params) {
                                if (PatchProxy.proxy(new Object[]{bitmap, view, imageUri, params}, this, patchRedirect, false, 22212, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (bitmap != null) {
                                    avatarImage.setImageBitmap(bitmap);
                                    Message shareMsg = new Message();
                                    shareMsg.what = 145;
                                    // v is the clicked view captured from onClick, so its id still
                                    // identifies the channel when the load completes later.
                                    shareMsg.arg1 = v.getId();
                                    shareHandler.sendMessageDelayed(shareMsg, 2000);
                                }
                            }
                        });
                    } else {
                        if (2 == posterType) {
                            StatisticsUtil.trackRedPacketClick("LcPB", "twfx", "pyq", source);
                        } else {
                            StatisticsUtil.trackActivityClick("sIi", "twfx", "pyq", source);
                        }
                        showSharePopup();
                        Message msg = new Message();
                        msg.what = 145;
                        msg.arg1 = v.getId();
                        shareHandler.sendMessageDelayed(msg, 2000);
                    }
                    recordShareAction("2");
                    break;

                case R.id.tv_activity_share_qqzone:
                    //qq空间
                    StatisticsTools.setClickEvent("104004004");
                    // Unlike the other channels, QQ zone makes no StatisticsUtil call.
                    showSharePopup();
                    Message msg1 = new Message();
                    msg1.what = 145;
                    msg1.arg1 = v.getId();
                    shareHandler.sendMessageDelayed(msg1, 2000);
                    recordShareAction("3");
                    break;
                case R.id.tv_activity_save_img:
                    //保存海报
                    if (isMiniShare) {
                        if (2 == posterType) {
                            StatisticsUtil.trackRedPacketClick("LcPB", "xcxfx", "bcdxc", source);
                        }
                        // prepareShareData starts the disk load that sets miniShareBitmap again.
                        // The runnable reads that field one second later, so it saves whatever
                        // bitmap has arrived by then, or the earlier value if the load is slower.
                        prepareShareData();
                        final List list = shareController.getShareInfoList();
                        // A null or empty info list fails with a toast, because the save needs its
                        // first ShareInfoBean.
                        if (list == null || list.isEmpty()) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                            return;
                        }
                        shareHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22213, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ShareInfoBean tmp = (ShareInfoBean) list.get(0);
                                saveShareImage(tmp, true, miniShareBitmap, true);
                            }
                        }, 1000);
                    } else {
                        if (2 == posterType) {
                            StatisticsUtil.trackRedPacketClick("LcPB", "twfx", "bcdxc", source);
                        }
                        // Non-mini saving sends the same delayed message 145 but does not open the
                        // share popup.
                        Message msg = new Message();
                        msg.what = 145;
                        msg.arg1 = v.getId();
                        shareHandler.sendMessageDelayed(msg, 2000);
                    }
                    break;
                case R.id.tv_activity_share_weibo://新浪微博
                    StatisticsTools.setClickEvent("104004005");
                    if (2 == posterType) {
                        StatisticsUtil.trackRedPacketClick("LcPB", "twfx", "weibo", source);
                    } else {
                        StatisticsUtil.trackActivityClick("sIi", "twfx", "weibo", source);
                    }
                    showSharePopup();
                    Message msg2 = new Message();
                    msg2.what = 145;
                    msg2.arg1 = v.getId();
                    shareHandler.sendMessageDelayed(msg2, 2000);
                    recordShareAction("4");
                    break;
                case R.id.tv_activity_share_qq:
                    // qq好友
                    StatisticsTools.setClickEvent("104004003");
                    if (2 == posterType) {
                        StatisticsUtil.trackRedPacketClick("LcPB", "twfx", "qq", source);
                    } else {
                        StatisticsUtil.trackActivityClick("sIi", "twfx", "qq", source);
                    }
                    showSharePopup();
                    Message msg3 = new Message();
                    msg3.what = 145;
                    msg3.arg1 = v.getId();
                    shareHandler.sendMessageDelayed(msg3, 2000);
                    recordShareAction("0");
                    break;
                default:
                    break;
            }
        } else {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
        }

    }

    public void shareImageByUrl(final String imgUrl) {
        if (PatchProxy.proxy(new Object[]{imgUrl}, this, patchRedirect, false, 22209, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty URL fails at once with a toast, before any thread is started.
        if (TextUtils.isEmpty(imgUrl)) {
            SuningToast.showMessage(activity, activity.getString(R.string.activity_share_create_fial));
            return;
        }
        // The bean is read on the calling thread. The download runs on a new thread, and the
        // one-element array lets the anonymous Runnable store the decoded bitmap.
        final RedPacketsCreateShareBean info = (RedPacketsCreateShareBean) shareController.getShareLinkBean();
        final Bitmap[] result = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22214, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    URL url = new URL(imgUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    result[0] = BitmapFactory.decodeStream(is);
                    // 分享图片
                    if (info != null && result[0] != null) {
                        // Example: a miniShareType of "0" gives MINI_PROGRAM_ID. Otherwise an
                        // isPgShiftEgo of "1" also gives it, and every other combination gives
                        // MINI_PROGRAM_ID_ALT.
                        String appId = "0".equals(info.getMiniShareType()) ? "MINI_PROGRAM_ID" : "1".equals(info.getIsPgShiftEgo()) ? "MINI_PROGRAM_ID" : "MINI_PROGRAM_ID_ALT";
                        // The share title is passed for both text arguments. The page URL comes
                        // from the bean, and productCode comes from setShareData.
                        ShareUtils.shareMiniProgram(activity, appId, info.getSpPageUrl(), productCode, shareController.getShareTitle(), shareController.getShareTitle(), result[0], false);
                    } else {
                        SuningToast.showMessage(activity, activity.getString(R.string.activity_share_create_fial));
                    }
                    is.close();
                } catch (MalformedURLException e1) {
                    SuningLog.e("NewShareActivity", e1.getMessage());
                } catch (IOException e2) {
                    SuningLog.e(activity, e2);
                }
            }
        });
        thread.start();
    }
}
