/*
 * Draws a QR code of the shared url on a card and shares a picture of that card. onCreate reads
 * the three extras, fills the texts and draws the code. onClick turns the card's current drawing
 * into a bitmap and then saves it, sends it to a chat as a saved file, or posts it straight to the
 * timeline. A missing url leaves the code blank and makes every button show only a failure toast.
 */
package com.mivaro.mobile.snsoda.share.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码分享: a card with the QR code of the shared link ("url"), its title and text ("title",
 * "desc"), to save to the gallery or send to WeChat. Sending or saving ends with RESULT_OK.
 */
public class BarCodeShareActivity extends SuningActivity implements View.OnClickListener {
    private View cardView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_share, true);
        setHeaderTitle(R.string.barcode_share_title);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");

        cardView = findViewById(R.id.barcode_card);
        ((TextView) findViewById(R.id.tv_barcode_title)).setText(TextUtils.isEmpty(title) ? "" : title);
        ((TextView) findViewById(R.id.tv_barcode_desc)).setText(TextUtils.isEmpty(desc) ? "" : desc);
        // The QR image is drawn only for a non-empty url; otherwise the view keeps its layout
        // image.
        if (!TextUtils.isEmpty(url)) {
            ((ImageView) findViewById(R.id.iv_barcode)).setImageBitmap(QrCodeGenerator.createQrCode(url));
        }
        findViewById(R.id.tv_barcode_save).setOnClickListener(this);
        findViewById(R.id.tv_barcode_weixin).setOnClickListener(this);
        findViewById(R.id.tv_barcode_timeline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(url)) {
            displayToast(R.string.activity_share_create_fial);
            return;
        }
        // The card is captured at click time, so the bitmap holds whatever the texts and code show
        // at that moment.
        Bitmap card = capture(cardView);
        int id = v.getId();
        if (id == R.id.tv_barcode_save) {
            // The timestamp gives each save its own file name.
            ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(card, "barcode_" + System.currentTimeMillis(), true);
            displayToast(R.string.barcode_share_saved);
        } else if (id == R.id.tv_barcode_weixin) {
            List<String> paths = new ArrayList<>();
            // The chat share takes file paths, so the card is saved first and its path is sent as
            // a one-item list. The timeline share below takes the bitmap itself.
            paths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(card, "barcode_" + System.currentTimeMillis(), true));
            ShareUtils.shareImagesToWeixin(this, paths);
        } else if (id == R.id.tv_barcode_timeline) {
            ShareUtils.shareBitmapToWeixinTimeline(this, card);
        }
        // The result is set after each of the three buttons, but the screen stays open.
        setResult(RESULT_OK);
    }

    private static Bitmap capture(View view) {
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero size. A card
        // that is not yet laid out gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.barcode_share_title);
    }
}
