/*
 * Shows a poster picture and its QR code, both loaded from urls passed in the starting intent, and
 * offers three actions. Each tap redraws the on-screen poster card into a fresh bitmap. That
 * bitmap is then saved to the gallery, or saved and handed to WeChat's chat share screen as a file
 * path, or sent straight to the WeChat moments.
 */
package com.mivaro.mobile.snsoda.share.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报分享: the share poster ("sharePosterUrl") with its QR code ("sharePosterQRUrl"), to save to
 * the gallery or send to WeChat.
 */
public class SharePosterActivity extends SuningActivity implements View.OnClickListener {
    private View posterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster, true);
        setHeaderTitle(R.string.share_poster_title);
        posterView = findViewById(R.id.poster_card);
        String posterUrl = getIntent().getStringExtra("sharePosterUrl");
        String qrUrl = getIntent().getStringExtra("sharePosterQRUrl");
        // An absent or empty url leaves that image view as the layout defines it.
        if (!TextUtils.isEmpty(posterUrl)) {
            Meteor.with(this).loadImage(posterUrl, (ImageView) findViewById(R.id.iv_poster));
        }
        if (!TextUtils.isEmpty(qrUrl)) {
            Meteor.with(this).loadImage(qrUrl, (ImageView) findViewById(R.id.iv_poster_qr));
        }
        findViewById(R.id.tv_poster_save).setOnClickListener(this);
        findViewById(R.id.tv_poster_weixin).setOnClickListener(this);
        findViewById(R.id.tv_poster_timeline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The card is captured at tap time, so whatever pictures have loaded by then are what gets
        // shared. Math.max keeps each side at least 1 pixel, since Bitmap.createBitmap rejects a
        // zero size, which a card not yet laid out would have.
        Bitmap poster = Bitmap.createBitmap(Math.max(1, posterView.getWidth()), Math.max(1, posterView.getHeight()),
                Bitmap.Config.ARGB_8888);
        posterView.draw(new android.graphics.Canvas(poster));
        int id = v.getId();
        if (id == R.id.tv_poster_save) {
            // The millisecond timestamp gives each saved poster its own file name, and the toast
            // is shown whatever the save returns.
            ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(poster, "poster_" + System.currentTimeMillis(), false);
            displayToast(R.string.barcode_share_saved);
        } else if (id == R.id.tv_poster_weixin) {
            List<String> paths = new ArrayList<>();
            paths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(poster, "poster_" + System.currentTimeMillis(), false));
            ShareUtils.shareImagesToWeixin(this, paths);
        } else if (id == R.id.tv_poster_timeline) {
            ShareUtils.shareBitmapToWeixinTimeline(this, poster);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.share_poster_title);
    }
}
