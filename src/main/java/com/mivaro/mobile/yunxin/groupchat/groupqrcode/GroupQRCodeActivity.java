/*
 * Shows a group's QR code page. The group name and avatar come from Intent extras, while a
 * GroupQRCodeProcessor request fetches a QRCodeEntity whose text is encoded locally into a QR
 * bitmap with ZXing. The fetched entity is kept in mQrCodeInfo and later supplies the share text
 * and link. Saving first requests storage permission, then reads the code area's drawing cache
 * after a short delay, writes a JPEG and asks the media scanner to index it. The SAVE_PICTURE
 * message then travels through MyHandler back to handleMessage, which reports the outcome by
 * checking the saved file.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode;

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
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupQRCodeProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupResultListener;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.permissionhelper.YXPermissionHelperCreater;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.List;

/**
 *  功用：群二维码
 */
public class GroupQRCodeActivity extends SuningBaseActivity {
    /**
     * The methods of this class pass this field to PatchProxy.proxy first, and when that call
     * reports isSupported they return without running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 群标识
     */
    public static final String GROUP_ID = "group_id";
    /**
     * 群名称
     */
    public static final String GROUP_NAME = "group_name";
    /**
     * 群分类标识
     */
    public static final String CATALOG_ID = "catalog_id";
    /**
     * 群头像
     */
    public static final String GROUP_AVATAR = "group_avatar";

    /**
     * Also passed to saveToAlbum and sent back through mHandler once the write step ends, which
     * routes it to handleMessage.
     */
    private static final int SAVE_PICTURE = 0;
    /**
     * The only position value for which shareToWx actually starts a share.
     */
    private static final int SHARE_TO_WX = 1;

    private SuningBaseActivity mActivity;

    private ImageView mGroupAvatarImage;
    private TextView mGroupNameText;
    private ImageView mQrCodeImage;
    private TextView mQrCodeTipText;
    private LinearLayout mQrCodeToImageArea;

    /**
     * Absolute path of the last JPEG written by saveToAlbum; it changes only when a save finds a
     * directory.
     */
    private String mSaveImagePath = "";
    private Handler mHandler = new MyHandler(this);

    /**
     * Package name handed to ShareUtil.isAppInstalled2 to decide whether sharing can go ahead.
     */
    private String mWxPackageName = "com.tencent.mm";

    /**
     * Set only by a non-null query result; while it is null, shareToWx does nothing even when the
     * app is installed.
     */
    private QRCodeEntity mQrCodeInfo;
    private String mGroupName;

    /**
     * Holds the activity only through a weak reference and forwards each message to the activity's
     * handleMessage.
     */
    public static class MyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference mHandlerReference;

        public MyHandler(SuningBaseActivity activity) {
            mHandlerReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29505, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // get() yields null once the activity has been collected, and the message is then
            // dropped.
            SuningBaseActivity activity = (SuningBaseActivity) mHandlerReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29491, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only SAVE_PICTURE is handled, and the toast depends on whether a file exists at
        // mSaveImagePath, not on any return value from the save call.
        if (msg.what == SAVE_PICTURE/*保存图片至相册*/) {
            if (new File(mSaveImagePath).exists()) {
                displayToast("二维码图片已保存到手机");
            } else {
                displayToast("图片保存失败，请重试");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29492, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks every view up by id.
        setContentView(R.layout.activity_group_qrcode, true);
        mActivity = this;
        initView();
        // The query starts before the name and avatar extras are bound; its result comes back
        // through the listener in queryGroupQRContent.
        queryGroupQRContent();
        mGroupName = getIntent().getStringExtra(GROUP_NAME);
        String groupAvatar = getIntent().getStringExtra(GROUP_AVATAR);
        // A missing GROUP_NAME extra gives null, which setText shows as empty text.
        mGroupNameText.setText(mGroupName);
        YXImageUtils.loadImageWithDefault(that, mGroupAvatarImage, groupAvatar, R.drawable.icon_default_contact_head);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29493, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        setPageTitle("群二维码");
        setBackBtnOnClickListener(null);
        // The cast requires groupAvatarImage in the layout to be a ProRoundImageView, otherwise a
        // ClassCastException is thrown here.
        mGroupAvatarImage = (ProRoundImageView) findViewById(R.id.groupAvatarImage);
        mGroupNameText = (TextView) findViewById(R.id.groupNameText);
        mQrCodeImage = (ImageView) findViewById(R.id.qrCodeImage);
        mQrCodeTipText = (TextView) findViewById(R.id.qrCodeTipText);
        // This area is what gets rendered into the saved picture.
        mQrCodeToImageArea = (LinearLayout) findViewById(R.id.ll_qr_code_to_img);

        ShareUtil.getWXapi(that);

        findViewById(R.id.ll_save_to_album).setOnClickListener(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29499, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                                           return;
                                                                       }
                                                                       // The save only runs from the permission callback,
                                                                       // after a grant.
                                                                       YXPermissionHelperCreater.getInstance().startCheckPermission(that, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2705, new YXPermissionHelperCreater.YunXinPermissionCallback() {
                                                                           @Override
                                                                           public void onPermissionResult(List<PermissionResult> entries) {
                                                                               if (PatchProxy.proxy(new Object[]{entries}, this, changeQuickRedirect, false, 29500, new Class[]{List.class}, Void.TYPE).isSupported) {
                                                                                   return;
                                                                               }
                                                                               // A null or empty result list leaves nothing to act
                                                                               // on, so the tap is dropped.
                                                                               if (entries == null || entries.size() == 0) {
                                                                                   return;
                                                                               }

                                                                               // Only the first entry is read, matching the single
                                                                               // permission that was requested.
                                                                               PermissionResult result = entries.get(0);

                                                                               // Both the grant and the permission name must match;
                                                                               // a denial ends here with no message.
                                                                               if (result.isGranted() == true && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(result.getPermission())) {
                                                                                   saveToAlbum(SAVE_PICTURE);
                                                                               }
                                                                           }

                                                                           @Override
                                                                           public void onDialogAgreeResult(boolean isAgree) {

                                                                           }
                                                                       });
                                                                   }
                                                               }
        );
        findViewById(R.id.ll_share_to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29501, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                shareToWx(SHARE_TO_WX);
            }
        });
    }

    private void shareToWx(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 29494, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // As the toasts show, the status means 1 installed, 0 not installed, 2 the installed app
        // list cannot be read, 3 version too low; any other value does nothing.
        if (ShareUtil.isAppInstalled2(that, mWxPackageName) == 1) {
            // With no query result yet, a tap does nothing.
            if (mQrCodeInfo != null) {
                String shareWXContent = mQrCodeInfo.getShareWXContent();
                String shareWXUrl = mQrCodeInfo.getShareWXUrl();
                // The avatar's drawing cache serves as the share thumbnail; caching is turned on
                // only for this call and turned off afterwards, which also releases the cache.
                mGroupAvatarImage.setDrawingCacheEnabled(true);
                Bitmap bitmap = mGroupAvatarImage.getDrawingCache();
                // Any other position value only toggles the cache and shares nothing.
                if (position == SHARE_TO_WX) {
                    //分享给微信好友逻辑
                    ShareUtil.shareToWeiXin(that, "小伙伴，一起来加入云享商城群聊吧", shareWXContent, bitmap, shareWXUrl, "1");
                }
                mGroupAvatarImage.setDrawingCacheEnabled(false);
            }
        } else if (ShareUtil.isAppInstalled2(that, mWxPackageName) == 0) {
            displayToast("您未安装微信客户端，无法分享");
        } else if (ShareUtil.isAppInstalled2(that, mWxPackageName) == 2) {
            displayToast("分享因系统问题暂不可用，请您在“设置-应用管理-云享商城-权限-设置单项权限-读取已安装应用列表”设置为允许后再试");
        } else if (ShareUtil.isAppInstalled2(that, mWxPackageName) == 3) {
            displayToast("您安装的微信版本过低，请升级后再试");
        }

    }

    /**
     * 保存二维码图像至系统相册
     */
    private void saveToAlbum(final int savePicture) {
        if (PatchProxy.proxy(new Object[]{new Integer(savePicture)}, this, changeQuickRedirect, false, 29495, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cache is built now and read 100 ms later by the runnable, which mHandler runs on the
        // same thread that created it.
        mQrCodeToImageArea.setDrawingCacheEnabled(true);
        mQrCodeToImageArea.buildDrawingCache();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29502, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // getDrawingCache can return null, for example for a view of zero size; nothing is
                // written then, but the message is still sent and handleMessage reports by file
                // existence.
                Bitmap bitmap = mQrCodeToImageArea.getDrawingCache();
                if (bitmap != null) {
                    // Naming the file by the current millisecond gives saves in different
                    // milliseconds distinct names.
                    String picName = System.currentTimeMillis() + ".jpg";
                    String picPath = FilesUtils.savePicDirectory();
                    // An empty directory path skips the write and leaves mSaveImagePath as it was.
                    if (!TextUtils.isEmpty(picPath)) {
                        mSaveImagePath = picPath + "/" + picName;
                        BitmapUtils.saveBitmap(bitmap, picPath, picName);
                        // The scan broadcast makes the new file visible to gallery apps; it is
                        // sent whatever saveBitmap did.
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mSaveImagePath)));
                    }
                }
                // Frees the cached bitmap once the write is done.
                mQrCodeToImageArea.destroyDrawingCache();
                // Sends the code received as savePicture so that handleMessage shows the result
                // toast.
                mHandler.sendEmptyMessage(savePicture);
            }
        }, 100);
    }

    /**
     * 查询群二维码信息
     */
    private void queryGroupQRContent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29496, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // A missing extra yields null, which is passed on to the processor as is.
        String groupId = getIntent().getStringExtra(GROUP_ID);
        String catalogId = getIntent().getStringExtra(CATALOG_ID);
        // The loading view shown here is hidden in both onSuccess and onFail.
        displayInnerLoadView();
        GroupQRCodeProcessor processor = new GroupQRCodeProcessor(that, new GroupResultListener<QRCodeEntity>() {
            @Override
            public void onSuccess(QRCodeEntity qrCodeEntity) {
                if (PatchProxy.proxy(new Object[]{qrCodeEntity}, this, changeQuickRedirect, false, 29503, new Class[]{QRCodeEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null entity leaves no code and no mQrCodeInfo, so sharing stays inactive, but
                // the loading view is still hidden.
                if (qrCodeEntity != null) {
                    mQrCodeInfo = qrCodeEntity;
                    // getGroupQR supplies the text to encode, not an image; generateQRCode renders
                    // it on the device.
                    setGroupQRImage(qrCodeEntity.getGroupQR());
                    mQrCodeTipText.setText(qrCodeEntity.getGroupQRText());
                }
                hideInnerLoadView();
            }

            @Override
            public void onFail(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 29504, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The server's message is shown when present, otherwise a generic network failure
                // text.
                if (!TextUtils.isEmpty(errorMsg)) {
                    displayToast(errorMsg);
                } else {
                    displayToast("网络连接失败，请重试");
                }
                hideInnerLoadView();
            }
        });
        processor.post(groupId, catalogId);
    }

    /**
     * 设置群二维码图片
     *
     * @param qrCodeContent 二维码内容
     */
    private void setGroupQRImage(String qrCodeContent) {
        if (PatchProxy.proxy(new Object[]{qrCodeContent}, this, changeQuickRedirect, false, 29497, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The side is 240dp in pixels; a null bitmap, from empty content or an encode error,
        // leaves the previous image in place.
        Bitmap bitmap = generateQRCode(qrCodeContent, DimenUtils.dip2px(that, 240));
        if (bitmap != null) {
            mQrCodeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * @param content 字符串内容
     * @param size    二维码边长（像素）
     * @return 生成二维码图片
     */
    private Bitmap generateQRCode(String content, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, new Integer(size)}, this, changeQuickRedirect, false, 29498, new Class[]{String.class, int.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Empty or null content returns null without encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            //设置容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置字符集编码类型
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            //设置边距为 0
            hints.put(EncodeHintType.MARGIN, 0);
            // The matrix is at least size by size; each module is scaled by a whole number, so a
            // few pixels of border can remain even with margin 0.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Java zero-fills the array, so unset pixels stay 0, fully transparent, and only dark
            // modules become opaque black; light modules show whatever lies behind the ImageView.
            int[] codeArrays = new int[width * height];
            // Row-major layout puts pixel (x, y) at y * width + x, e.g. (3, 2) in a 240-wide
            // matrix is index 483.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        //黑色像素
                        codeArrays[offset + x] = 0xFF000000;
                    }
                }
            }
            // ARGB_8888 keeps the alpha channel, so the transparent light modules survive.
            Bitmap bitmapCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array has no padding between rows.
            bitmapCode.setPixels(codeArrays, 0, width, 0, 0, width, height);
            return bitmapCode;
        } catch (Exception e) {
            // Any encoding failure, such as content too long for a QR code at level H, is logged
            // and falls through to the null return.
            SuningLog.w(getClass().getSimpleName(), "createQRCode occurred exception");
        }
        return null;
    }

}
