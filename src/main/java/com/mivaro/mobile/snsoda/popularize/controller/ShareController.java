package com.mivaro.mobile.snsoda.popularize.controller;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;

/**
 * The share dialog of the found (discovery) graphic share page: the share picture is the page's
 * commodity card with the selected picture and the QR code of the share link.
 */
public class ShareController extends ShareDialogController {
    private Bitmap qrBitmap;

    public ShareController(SuningActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
    }

    /** Takes the page's card views and sets up the share buttons. */
    public void attach(SuningActivity view) {
        captureView = (ViewGroup) view.findViewById(R.id.share_comodity_pic);
        previewImage = (ImageView) captureView.findViewById(R.id.iv_product);
        logoImage = (ImageView) captureView.findViewById(R.id.iv_qr_code);
        initShareButtons();
    }

    /** Draws the selected picture and the link's QR code into the card. */
    @Override
    public void prepareShareData() {
        if (shareController.getShareInfo() == null) {
            return;
        }
        shareInfo = shareController.getShareInfo();
        imageLoader.loadImage(shareInfo.getImageUrl(), previewImage);
        qrBitmap = createQrBitmap(shareInfo.linkUrl);
        logoImage.setImageBitmap(qrBitmap);
    }

    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail;
    }

    /** Frees the QR picture when the page closes. */
    public void release() {
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            logoImage.setImageBitmap(null);
            qrBitmap.recycle();
        }
        qrBitmap = null;
    }
}
