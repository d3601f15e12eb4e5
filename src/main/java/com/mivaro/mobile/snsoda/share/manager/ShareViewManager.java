/*
 * Holds the share-action views, host activity, mini-program info and product gathered by
 * ShareViewBuilder, and carries out the share and save actions those views trigger. build() hands
 * the builder to the package-private constructor, and no field is reassigned afterwards, so later
 * callbacks see the same product and shareInfo. Actions include copying text to the clipboard and
 * calling ShareUtils, writing a bitmap through ShareImageUtil and sharing the file path, and
 * loading an image with Meteor and sharing it when onLoadCompleted runs. Saving to the gallery
 * follows a fixed chain: saveBitmap requests storage permission, PermissionCallback receives the
 * answer, and only a granted answer reaches saveBitmapToAlbum.
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.share.model.ShareText;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享按钮事件统一处理类
 *
 */
public class ShareViewManager {
    /**
     * Static redirect read first by each method; when PatchProxy reports the call as supported,
     * the method returns at once, with the proxy's result where it returns a value.
     */
    public static ChangeQuickRedirect patchRedirect;
    private View copyView;

    private View saveView;

    private View weiboView;

    private View wechatView;

    private View qqView;

    private View qzoneView;

    private View moreView;

    /**
     * Host activity; the share and save actions return early when it is null, since it is the
     * Context for the clipboard, image loading, sharing and toasts.
     */
    private SuningActivity activity;

    /**
     * 分享内容
     */
    private MiniProgramInfo shareInfo;

    /**
     * Product data: tag element 0 is used as the file name in shareBitmap and as the image address
     * in shareProductImage, and the title is passed to ShareUtils.shareMiniProgram. It is null
     * when built with the two-argument builder constructor, which makes shareBitmap and
     * shareProductImage return early.
     */
    private CouponInfo product;

    /**
     * Each visibility setter forwards an Android visibility value such as View.VISIBLE or
     * View.GONE to one view, and does nothing when that view was not given to the builder.
     */
    public void setCopyVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23020, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (copyView != null) {
            copyView.setVisibility(visibility);
        }
    }

    public void setSaveVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23021, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (saveView != null) {
            saveView.setVisibility(visibility);
        }
    }

    public void setWechatVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23022, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (wechatView != null) {
            wechatView.setVisibility(visibility);
        }
    }

    public void setQzoneVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23023, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (qzoneView != null) {
            qzoneView.setVisibility(visibility);
        }
    }

    public void setWeiboVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23024, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (weiboView != null) {
            weiboView.setVisibility(visibility);
        }
    }

    public void setQqVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23025, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (qqView != null) {
            qqView.setVisibility(visibility);
        }
    }

    public void setMoreVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 23026, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (moreView != null) {
            moreView.setVisibility(visibility);
        }
    }

    /**
     * One listener is shared by all seven views, so it must tell them apart itself, for example by
     * view id; views left null are skipped.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, patchRedirect, false, 23027, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (copyView != null) {
            copyView.setOnClickListener(onClickListener);
        }
        if (saveView != null) {
            saveView.setOnClickListener(onClickListener);
        }
        if (weiboView != null) {
            weiboView.setOnClickListener(onClickListener);
        }
        if (wechatView != null) {
            wechatView.setOnClickListener(onClickListener);
        }
        if (qqView != null) {
            qqView.setOnClickListener(onClickListener);
        }
        if (qzoneView != null) {
            qzoneView.setOnClickListener(onClickListener);
        }
        if (moreView != null) {
            moreView.setOnClickListener(onClickListener);
        }
    }

    /**
     * check if every element of <code>now</code> is contained in <code>last</code>.
     * @param last
     * @param now
     * @return true if all contained, false if any element of <code>now</code> is missing from <code>last</code>
     */
    public boolean containsAllItems(SparseArray<String> last, List<ShareText> now, boolean isNormalEnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{last, now, new Byte(isNormalEnable ? (byte) 1 : 0)}, this, patchRedirect, false, 23028, new Class[]{SparseArray.class, List.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isNormalEnable) {
            return false;
        } else if (last.size() == 0) {
            return false;
        } else if (now.size() == 0) {
            return false;
        } else if (last.size() < now.size()) {
            return false;
        }
        for(ShareText text : now) {
            if (last.indexOfValue(text.getText()) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the flag is on and views is non-null with at least one entry; the entries
     * themselves are not examined.
     */
    public boolean isShareable(SparseArray<String> views, boolean isNormalEnable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{views, new Byte(isNormalEnable ? (byte) 1 : 0)}, this, patchRedirect, false, 23029, new Class[]{SparseArray.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isNormalEnable) {
            return false;
        }
        return views != null && views.size() != 0;
    }

    /**
     * Needs both a non-empty first product tag and a non-empty share description; product and
     * shareInfo must be non-null and the tag list non-empty before calling.
     */
    public boolean hasShareContent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23030, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty((String) product.getTags().get(0))) {
            return false;
        }
        return !TextUtils.isEmpty(shareInfo.getDescription());
    }

    /**
     * Unlike hasShareContent, this accepts a null shareInfo and ignores product; it needs at least
     * one entry in views and a non-empty description.
     */
    public boolean isShareInfoReady(SparseArray<String> views) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{views}, this, patchRedirect, false, 23031, new Class[]{SparseArray.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (views == null || views.size() == 0) {
            return false;
        }
        return shareInfo != null && !TextUtils.isEmpty(shareInfo.getDescription());
    }

    /**
     * The text is copied only when it is non-empty, but openWeixin runs either way, leaving the
     * clipboard unchanged for empty text.
     */
    public void copyAndShare(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 23033, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            copyToClipboard(activity, text);
        }
        ShareUtils.openWeixin(activity);
    }

    /**
     * Saves the bitmap through ShareImageUtil with the first product tag as its name, then passes
     * the one resulting path to ShareUtils.shareImagesToWeixin; activity, product and image must
     * all be non-null.
     */
    public void shareBitmap(Bitmap image) {
        if (PatchProxy.proxy(new Object[]{image}, this, patchRedirect, false, 23034, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (product == null) {
            return;
        }
        if (image == null) {
            return;
        }
        String productId = (String) product.getTags().get(0);
        String path = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(image, productId, true);
        List<String> imagePaths = new ArrayList();
        imagePaths.add(path);
        ShareUtils.shareImagesToWeixin(activity, imagePaths);
    }

    /**
     * Same flow as shareBitmap but with a caller-supplied name, so it needs no product.
     */
    public void shareBitmapWithName(Bitmap image, String name) {
        if (PatchProxy.proxy(new Object[]{image, name}, this, patchRedirect, false, 23035, new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || image == null) {
            return;
        }
        String path = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(image, name, true);
        List<String> imagePaths = new ArrayList();
        imagePaths.add(path);
        ShareUtils.shareImagesToWeixin(activity, imagePaths);
    }

    /**
     * shareInfo is checked here although it is read only later, because the load callback
     * dereferences both shareInfo and product when the image arrives.
     */
    public void shareProductImage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (product == null) {
            return;
        }
        if (shareInfo == null) {
            return;
        }
        String imageUrl = (String) product.getTags().get(0);
        this.loadAndShareImage(imageUrl);
    }

    /**
     * Requires activity and shareInfo; an empty imageUrl is then dropped inside
     * loadAndShareWithText with no feedback.
     */
    public void shareWithImageUrl(String imageUrl, String text) {
        if (PatchProxy.proxy(new Object[]{imageUrl, text}, this, patchRedirect, false, 23037, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || shareInfo == null) {
            return;
        }
        this.loadAndShareWithText(imageUrl, text);
    }

    public void shareBitmapDirect(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 23038, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        ShareUtils.shareBitmapToWeixinTimeline(activity, bitmap);
    }

    public void shareTextToActivity(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 23039, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        ShareUtils.shareText((Activity) activity, title);
    }

    /**
     * Copies shareInfo.getPath() rather than the description, and does nothing at all when the
     * path is empty.
     */
    public void shareCurrentInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getPath())) {
            return;
        }
        copyToClipboard(activity, shareInfo.getPath());
        ShareUtils.openWeixin(activity);
    }

    /**
     * Same steps as EditTextManager.copyToClipboard: false for a null context or a missing
     * clipboard service, otherwise the text becomes the primary clip with a null label and true is
     * returned. The literal "clipboard" is the value of Context.CLIPBOARD_SERVICE.
     */
    public boolean copyToClipboard(Context context, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text}, this, patchRedirect, false, 23041, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (context == null) {
            return false;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService("clipboard");
        if (manager == null) {
            return false;
        }
        ClipData data = ClipData.newPlainText(null, text);
        manager.setPrimaryClip(data);
        return true;
    }

    public void shareTextContent(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 23042, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        ShareUtils.shareText(activity, text);
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 23043, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermissionAndSave(bitmap);
    }

    /**
     * The permission library's module-code converter is set statically on each call before the
     * request; request code 5 identifies this request, and the callback gets only the bitmap and a
     * weak link back to this manager.
     */
    private void requestPermissionAndSave(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 23044, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        PermissionRequester permissionRequester = new PermissionRequester(activity);
        PermissionRequester.setModuleCodeConverter(new PermissionConfig());
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        SNPermissionCallBack callBack = new PermissionCallback(bitmap, this);
        // An exception from requestPermissions is caught and dropped, and then neither a save nor
        // a message follows.
        try {
            permissionRequester.requestPermissions(permissions, 5, callBack);
        } catch (Exception e) {
        }
    }

    /**
     * Reached only from PermissionCallback after the storage permission is granted; a null bitmap
     * shows the save_fail message instead. The file name is the current time in milliseconds
     * followed by _shareCommodity.jpg, so saves get distinct names unless two fall in the same
     * millisecond.
     */
    private void saveBitmapToAlbum(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 23045, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (bitmap == null) {
            Toast.makeText(activity, activity.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        CommonUtil.saveBitmapToGallery(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");

        Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads tag asynchronously with Meteor; nothing is shared when the loaded info or its bitmap
     * is null.
     */
    private void loadAndShareImage(final String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 23046, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Meteor.with(activity).loadImage(tag, new LoadListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, patchRedirect, false, 23049, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageInfo != null && imageInfo.getBitmap() != null) {
                    // These values are read when the load completes; they match what
                    // shareProductImage checked because the fields are set only in the
                    // constructor.
                    String id = shareInfo.getUserName();
                    String path = shareInfo.getDescription();
                    String name = product.getTitle();
                    // getProductId returns the product title text, so the same title fills both
                    // the name and this argument.
                    String imagePath = getProductId();
                    ShareUtils.shareMiniProgram(activity, id, path,
                            "https://www.shop.example", name, imagePath, imageInfo.getBitmap(), false);
                }
            }
        });
    }

    /**
     * 加载图片后分享，标题与描述均使用 textContent
     */
    private void loadAndShareWithText(String pictureUrl, String textContent) {
        if (PatchProxy.proxy(new Object[]{pictureUrl, textContent}, this, patchRedirect, false, 23047, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }
        // textContent is captured by the anonymous listener, so it must stay effectively final in
        // this method.
        Meteor.with(activity).loadImage(pictureUrl, new LoadListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, patchRedirect, false, 23050, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageInfo != null && imageInfo.getBitmap() != null) {
                    // Only userName and description come from shareInfo and product is not read,
                    // so this path also works with the two-argument builder constructor.
                    String id = shareInfo.getUserName();
                    String path = shareInfo.getDescription();
                    ShareUtils.shareMiniProgram(activity, id, path,
                            "https://www.shop.example", textContent, textContent, imageInfo.getBitmap(), false);
                }
            }
        });
    }

    /**
     * Returns the product title; a null product gives an empty string, while a null title becomes
     * the text "null" through concatenation.
     */
    private String getProductId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23048, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (product == null) {
            return "";
        }
        return product.getTitle() + "";
    }

    /**
     * Package-private so instances come from ShareViewBuilder.build(); it copies references only,
     * so views not set on the builder stay null here.
     */
    ShareViewManager(ShareViewBuilder builder) {
        this.activity = builder.activity;
        this.shareInfo = builder.shareInfo;
        this.product = builder.product;

        this.copyView = builder.copyView;
        this.saveView = builder.saveView;
        this.weiboView = builder.weiboView;
        this.wechatView = builder.wechatView;
        this.qqView = builder.qqView;
        this.qzoneView = builder.qzoneView;
        this.moreView = builder.moreView;
    }

    /**
     * Collects the activity, share info, optional product and up to seven views; each view setter
     * returns the builder for chaining, and a setter left uncalled leaves that view null.
     */
    public static class ShareViewBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private View copyView;
        private View saveView;
        private View weiboView;
        private View wechatView;
        private View qqView;
        private View qzoneView;
        private View moreView;

        private SuningActivity activity;
        private MiniProgramInfo shareInfo;
        private CouponInfo product;

        public ShareViewManager build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23051, new Class[0], ShareViewManager.class);
            if (result.isSupported) {
                return (ShareViewManager) result.result;
            }
            return new ShareViewManager(this);
        }

        public ShareViewBuilder(SuningActivity activity, CouponInfo product, MiniProgramInfo shareInfo) {
            this.activity = activity;
            this.product = product;
            this.shareInfo = shareInfo;
        }

        /**
         * Leaves product null, so shareBitmap and shareProductImage return without doing anything
         * on the built manager.
         */
        public ShareViewBuilder(SuningActivity activity, MiniProgramInfo shareInfo) {
            this.activity = activity;
            this.shareInfo = shareInfo;
        }

        public ShareViewBuilder setCopyView(View v) {
            this.copyView = v;
            return this;
        }

        public ShareViewBuilder setSaveView(View v) {
            this.saveView = v;
            return this;
        }

        public ShareViewBuilder setWeiboView(View v) {
            this.weiboView = v;
            return this;
        }

        public ShareViewBuilder setWechatView(View v) {
            this.wechatView = v;
            return this;
        }

        public ShareViewBuilder setQqView(View v) {
            this.qqView = v;
            return this;
        }

        public ShareViewBuilder setQzoneView(View v) {
            this.qzoneView = v;
            return this;
        }

        public ShareViewBuilder setMoreView(View v) {
            this.moreView = v;
            return this;
        }
    }

    /**
     * Static nested class that holds the manager only weakly, so a pending permission request does
     * not keep the manager or its activity reachable; if the manager is gone when the answer
     * comes, nothing happens.
     */
    private static class PermissionCallback implements SNPermissionCallBack {
        public static ChangeQuickRedirect patchRedirect;
        private Bitmap bitmap;

        private WeakReference<ShareViewManager> ownerRef;

        PermissionCallback(Bitmap bitmap, ShareViewManager manager) {
            this.bitmap = bitmap;
            this.ownerRef = new WeakReference<>(manager);
        }

        public void onPermissionResult(List<PermissionResult> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 23052, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the first result is checked, matching the single permission requested; saving
            // needs a non-null, granted result and a live manager.
            PermissionResult permissionResult = list.get(0);
            if (permissionResult != null && permissionResult.isGranted() && ownerRef.get() != null) {
                ownerRef.get().saveBitmapToAlbum(bitmap);
            }
        }

        public void onDialogAgreeResult(boolean agree) {
            if (PatchProxy.proxy(new Object[]{new Byte(agree ? (byte) 1 : 0)}, this, patchRedirect, false, 23053, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            ShareViewManager owner = ownerRef.get();
            // Declining the dialog shows the activity_share_create_fial message; the owner's
            // activity must be non-null at that point.
            if (!agree && owner != null) {
                Activity activity = owner.activity;
                Toast.makeText(activity, activity.getString(R.string.activity_share_create_fial),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
