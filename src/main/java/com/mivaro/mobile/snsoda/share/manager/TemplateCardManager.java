/*
 * Drives a template share card: it loads a code image and a main image through Meteor, draws a QR
 * code for the share path into a second image, sets a description, and renders the card into a
 * Bitmap. The constructor takes the fixed views, while the main and second image views arrive
 * later through setMainImage() and setSecondImage(). Those setters must run before loadMainImage()
 * and loadSecondImage(), or the load calls return silently. CodeLoadListener gets a success flag
 * for each main and second attempt, and mainLoaded and secondLoaded stay true once any attempt has
 * succeeded.
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.utils.QrCodeUtils;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

public class TemplateCardManager {
    /**
     * When a patch installed here accepts a call, the guarded method returns the patch's result
     * instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each callback carries the outcome of that particular attempt, not the sticky mainLoaded or
     * secondLoaded flag; the code image load never calls back.
     */
    public interface CodeLoadListener {
        void onMainLoaded(boolean isLoaded);

        void onSecondLoaded(boolean isLoaded);
    }

    private CodeLoadListener codeLoadListener;

    private SuningActivity activity;
    private MiniProgramInfo shareInfo;
    private View captureView;

    /**
     * Holds only key 0, the URL of the last code image that loaded with a bitmap. A failed load
     * leaves any earlier entry in place.
     */
    private final SparseArray<String> imageUrls = new SparseArray<>();

    private boolean mainLoaded = false;

    private boolean secondLoaded = false;

    // views
    private ImageView mainImage;
    private ImageView secondImage;
    private ImageView codeImage;
    private TextView priceText;
    private TextView descriptionText;

    public TemplateCardManager(SuningActivity activity, MiniProgramInfo shareInfo, ImageView codeImage, TextView priceText, TextView descriptionText, View captureView) {
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.codeImage = codeImage;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.captureView = captureView;
    }

    public void setCodeLoadListener(CodeLoadListener listener) {
        codeLoadListener = listener;
    }

    public void setMainImage(ImageView mainImage) {
        this.mainImage = mainImage;
    }

    public void setSecondImage(ImageView secondImage) {
        this.secondImage = secondImage;
    }

    /**
     * Asynchronous. It returns quietly when codeImage or activity is missing and never reports to
     * the listener. The URL goes to the loader as given, without an emptiness check.
     */
    public void loadCodeImage(final String imageUrl) {
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 23054, new Class[]{String.class}, Void.TYPE).isSupported || codeImage == null || activity == null) {
            return;
        }

        Meteor.with(activity).loadImage(imageUrl, codeImage, new LoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23061, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageInfo.getBitmap() != null) {
                    imageUrls.put(0, imageUrl);
                }
            }
        });
    }

    /**
     * Loads the share info's image URL into mainImage. An empty URL reports false at once so a
     * waiting listener still gets an answer.
     */
    public void loadMainImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23056, new Class[0], Void.TYPE).isSupported || mainImage == null || shareInfo == null) {
            return;
        }

        final String imageUrl = shareInfo.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            if (codeLoadListener != null) {
                codeLoadListener.onMainLoaded(false);
            }
            return;
        }

        Meteor.with(activity).loadImage(imageUrl, mainImage, new LoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23062, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageInfo.getBitmap() != null) {
                    mainImage.setImageBitmap(imageInfo.getBitmap());
                    mainLoaded = true;
                }
                if (codeLoadListener != null) {
                    // Reports this attempt's result, so a failure after an earlier success sends
                    // false even though mainLoaded stays true.
                    codeLoadListener.onMainLoaded(imageInfo.getBitmap() != null);
                }
            }
        });
    }

    /**
     * Draws the QR code on the calling thread, so unlike loadMainImage the listener is called
     * before this method returns.
     */
    public void loadSecondImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23057, new Class[0], Void.TYPE).isSupported || secondImage == null || shareInfo == null || activity == null) {
            return;
        }

        final String path = shareInfo.getPath();
        // An empty path reports failure at once, so a caller waiting on onSecondLoaded is not left
        // waiting.
        if (TextUtils.isEmpty(path)) {
            if (codeLoadListener != null) {
                codeLoadListener.onSecondLoaded(false);
            }
            return;
        }

        // Size is 65 dp converted to pixels for this screen; at a density of 3.0, for example,
        // that is about 195 px.
        final Bitmap bitmap = QrCodeUtils.createQrCode(path, DensityUtils.dip2px(activity, 65.0F));
        if (bitmap != null) {
            secondImage.setImageBitmap(bitmap);
            secondLoaded = true;
        }

        if (codeLoadListener != null) {
            codeLoadListener.onSecondLoaded(bitmap != null);
        }
    }

    /**
     * Passes the text straight to the view and does nothing when descriptionText is null.
     */
    public void setDescription(String description) {
        if (PatchProxy.proxy(new Object[]{description}, this, changeQuickRedirect, false, 23058, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (descriptionText == null) {
            return;
        }

        descriptionText.setText(description);
    }

    /**
     * True once any main image attempt has succeeded, and never reset.
     */
    public boolean isMainLoaded() {
        return mainLoaded;
    }

    public boolean isSecondLoaded() {
        return secondLoaded;
    }

    public SparseArray<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Renders captureView, or returns null when none was given. The views are captured as they
     * currently look, so images still loading appear in their present state.
     */
    public Bitmap captureBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23059, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (captureView == null) {
            return null;
        }

        return captureViewBitmap(captureView);
    }

    /**
     * Uses the same drawing-cache capture as CardManager: cache on, build, create a Bitmap from
     * it, cache off. The view must already be laid out with a nonzero size.
     */
    private Bitmap captureViewBitmap(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23060, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (view == null) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
