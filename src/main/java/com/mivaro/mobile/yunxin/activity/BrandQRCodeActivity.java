/*
 * Shows a QR code for a brand or manufacturer feed and lets the user save the on-screen code area
 * as a JPEG in the photo album. onCreate builds the views, then queryGroupQRContent posts the feed
 * id, user id, feed type and a derived brand type to BrandQRCodeProcessor; its callback encodes
 * the returned action string into a QR bitmap and shows the returned description. Saving first
 * passes a storage permission check, then saveToAlbum snapshots the layout's drawing cache after a
 * short delay, writes it and asks the media scanner to index it. It then sends a message that
 * MyHandler forwards to handleMessage, which reports the outcome. Most methods first offer the
 * call to the Robust PatchProxy and return early when a patch handles it.
 */
package com.mivaro.mobile.yunxin.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.BrandQRCodeEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.BrandQRCodeProcessor;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;

public class BrandQRCodeActivity extends SuningBaseActivity {

    /**
     * Robust patch hook read by every PatchProxy.proxy call in this class; with no patch
     * installed, isSupported is false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SuningBaseActivity mActivity;
    //保存图片和分享到微信的标签
    private static final int SAVE_PICTURE = 0;
    /**
     * These values travel as Message.what from saveToAlbum to handleMessage, which reacts only to
     * 0, i.e. SAVE_PICTURE.
     */
    private static final int SHARE_TO_WX = 1;

    private ImageView mBrandAvatarImage;
    private TextView mBrandNameText;
    private ImageView mQrCodeImage;
    private TextView mQrCodeTipText;
    private String mBrandName;
    private BrandQRCodeEntity mQrCodeInfo;
    /**
     * Path of the latest saved JPEG; set inside saveToAlbum's runnable before the bitmap is
     * written, and checked by handleMessage afterwards.
     */
    private String mSaveImagePath = "";

    /**
     * Layout whose drawing cache is captured as the saved image, so what gets saved is exactly
     * this area's current rendering.
     */
    private LinearLayout mQrCodeToImageArea;

    /**
     * Runs the delayed capture and delivers the save-result message; MyHandler holds the activity
     * only weakly, so queued work does not keep a finished activity reachable.
     */
    private Handler mHandler = new MyHandler(this);//处理交互信息

    /**
     * Static nested handler that forwards each message to the activity's handleMessage, keeping no
     * strong reference to the activity.
     */
    public static class MyHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference mHandlerReference;

        public MyHandler(SuningBaseActivity activity) {
            mHandlerReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27095, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // A delayed message can arrive after the activity was garbage collected; the reference
            // is then null and the message is dropped.
            SuningBaseActivity activity = (SuningBaseActivity) mHandlerReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 27084, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success is judged by whether a file exists at mSaveImagePath, not by any result from the
        // save call.
        if (msg.what == 0) {
            boolean isExist = new File(mSaveImagePath).exists();
            if (isExist) {
                displayToast("二维码图片已保存到手机");
            } else {
                displayToast("图片保存失败，请重试");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27085, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_qrcode, true);
        mActivity = this;
        // initView must come first: the query callback writes into mQrCodeImage and
        // mQrCodeTipText, which initView looks up.
        initView();
        queryGroupQRContent();

        mBrandName = getIntent().getStringExtra("feedName");
        String brandAvatar = getIntent().getStringExtra("feedLogo");
        mBrandNameText.setText(mBrandName);
        YXImageUtils.loadImageWithDefault(that, mBrandAvatarImage, brandAvatar, R.drawable.icon_default_contact_head);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setPageTitle("二维码");
        setBackBtnOnClickListener(null);
        // The layout view is cast to ProRoundImageView but stored as a plain ImageView, so only
        // ImageView behaviour is used afterwards.
        mBrandAvatarImage = (ProRoundImageView) findViewById(R.id.brandAvatarImage);
        mBrandNameText = (TextView) findViewById(R.id.brandNameText);
        mQrCodeImage = (ImageView) findViewById(R.id.qrCodeImage);
        mQrCodeTipText = (TextView) findViewById(R.id.qrCodeTipText);

        mQrCodeToImageArea = (LinearLayout) findViewById(R.id.ll_qr_code_to_img);

        findViewById(R.id.ll_save_to_album).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27091, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Saving needs WRITE_EXTERNAL_STORAGE; the album write happens only from the
                // permission callback below, never directly from the click.
                YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2705, new YXPermissionHelperCreater.YunXinPermissionCallback() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onPermissionResult(List<PermissionResult> resultList) {
                                if (PatchProxy.proxy(new Object[]{resultList}, this, changeQuickRedirect, false, 27092, new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A null or empty result list, or a denial, ends here without
                                // saving or showing any message.
                                if (resultList == null || resultList.size() == 0) {
                                    return;
                                }
                                // Only one permission is requested, so only the first result is
                                // checked, and it must name that same permission.
                                PermissionResult permissionResult = resultList.get(0);
                                if (permissionResult.isGranted() && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.getPermission())) {
                                    saveToAlbum(SAVE_PICTURE);
                                }
                            }

                            @Override
                            public void onDialogAgreeResult(boolean isAgreed) {
                            }
                        });
            }
        });

    }

    private void saveToAlbum(final int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 27087, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Enabling and building the drawing cache lets the area's current rendering be read back
        // as a Bitmap in the runnable.
        mQrCodeToImageArea.setDrawingCacheEnabled(true);
        mQrCodeToImageArea.buildDrawingCache();
        // The capture runs 100 ms later on the handler's thread; when it finishes, it destroys the
        // cache and then sends type as the message.
        mHandler.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27093, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Bitmap bitmap = mQrCodeToImageArea.getDrawingCache();
                if (bitmap != null) {
                    // The file name is the current epoch milliseconds plus ".jpg", inside the
                    // directory returned by FilesUtils.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String dirName = FilesUtils.savePicDirectory();
                    // With no directory, nothing is written or scanned, but the result message
                    // below is still sent.
                    if (!TextUtils.isEmpty(dirName)) {
                        mSaveImagePath = dirName + "/" + fileName;
                        BitmapUtils.saveBitmap(bitmap, dirName, fileName);
                        // 最后通知图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + mSaveImagePath));
                        getApplicationContext().sendBroadcast(intent);
                    }
                }
                mQrCodeToImageArea.destroyDrawingCache();
                // Sent on every path, including a null bitmap, so handleMessage always gets a
                // chance to report.
                mHandler.sendEmptyMessage(type);
            }
        }, 100);
    }

    private void queryGroupQRContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String feedId = getIntent().getStringExtra("feedId");
        // Push-originated ids carry a prefix that is removed before the query.
        if (feedId.contains("yunxin_push_")) {//获取PUsh推送的来源群ID
            feedId = PushUtils.unprefixPushChannelId(feedId);
        }
        // The default is 0 when the extra is missing. For example, feedType 5 gives brandType
        // "12", while 0 or any other value gives "13".
        int feedType = getIntent().getIntExtra("feedType", 0);//根据type区分品牌/厂商
        String brandType = null;
        if (feedType == 5) { //查询品牌二维码
            brandType = "12";
        } else { //查询厂商二维码
            brandType = "13";
        }
        // The loading view stays until the callback below hides it, which it does whether or not
        // an entity arrives.
        displayInnerLoadView();
        new BrandQRCodeProcessor(that, new BrandQRCodeProcessor.QueryBrandQRCodeCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(BrandQRCodeEntity brandQRCodeEntity) {
                if (PatchProxy.proxy(new Object[]{brandQRCodeEntity}, this, changeQuickRedirect, false, 27094, new Class[]{BrandQRCodeEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With a null entity, the QR image and tip text stay empty and mQrCodeInfo keeps
                // its previous value.
                if (brandQRCodeEntity != null) {
                    mQrCodeInfo = brandQRCodeEntity;
                    setGroupQRImage(brandQRCodeEntity.getAction());
                    mQrCodeTipText.setText(brandQRCodeEntity.getItemDesc());
                }
                hideInnerLoadView();
            }
        }).post(feedId, YXUserService.getInstance().getUserId(), String.valueOf(feedType), brandType);
    }

    private void setGroupQRImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 27089, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requests a square code of 240 dp, converted to pixels by DimenUtils, so the code has the
        // same physical size on any screen density.
        int imageSize = (int) DimenUtils.dip2px(that, 240.0f);
        Bitmap bitmap = generateQRCode(url, imageSize);
        // A null bitmap, from empty content or failed encoding, leaves the ImageView as it was.
        if (bitmap != null) {
            mQrCodeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 生成QRCode二维码
     */
    private Bitmap generateQRCode(String content, int imageSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, new Integer(imageSize)}, this, changeQuickRedirect, false, 27090, new Class[]{String.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap bitmap = null;
        // Empty or null content returns null at once, without calling the encoder.
        if (TextUtils.isEmpty(content)) {
            return bitmap;
        }
        try {
            Hashtable<EncodeHintType, Object> hint = new Hashtable<EncodeHintType, Object>();
            // Level H lets a scanner recover the most damaged modules of the four QR levels, UTF-8
            // keeps non-ASCII content intact, and margin 0 removes ZXing's quiet zone so the code
            // fills the requested size.
            hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hint.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hint.put(EncodeHintType.MARGIN, 0);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = null;
            // ZXing scales the modules up to the requested size; the matrix can still come out
            // larger when the code needs more modules than that size allows.
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, imageSize, imageSize, hint);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // New int arrays are all 0, which is fully transparent in ARGB, so only dark modules
            // are set, to opaque black 0xff000000. For example, with width 720, module (3, 2)
            // lands at index 2 * 720 + 3 = 1443.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            // Any exception, such as content too long for a QR code, is only logged, and the
            // method returns whatever bitmap exists so far, normally null.
            SuningLog.w(this.getClass().getSimpleName(), "createQRCode occurred exception");
        }
        return bitmap;
    }
}
