/*
 * Shows a partner's avatar, nickname, wx number and QR code image, all read from the launching
 * intent's extras. loadData fills the views and decides which controls can be used: the copy
 * button appears only when there is a number, and save is enabled only when there is a QR URL.
 * Tapping copy puts the number on the clipboard. Tapping save loads the QR image again through a
 * load listener, turns it into a bitmap and writes it to the gallery. A toast then reports success
 * or failure.
 */
package com.mivaro.mobile.snsoda.partner.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class PartnerWxQrCodeActivity extends SuningActivity implements View.OnClickListener{

    private CircleImageView headIcon;
    private TextView nickNameText;
    private ImageView qrCodeImage;
    private TextView qrCodeTip;
    private TextView wxNumberText;
    private ImageView copyButton;
    private TextView saveText;
    private String wxNumber, wxUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_wx_qr_code);
        StatusBarUtil.setStatusBarStyle(this, true);
        initViews();
        loadData();
    }

    private void initViews() {
        // From API 21 the title bar gets a top margin equal to the status bar height;
        // requestLayout applies the changed params.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
            if (headLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headLayout.getLayoutParams()).setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
                headLayout.requestLayout();
            }
        }
        headIcon = (CircleImageView) findViewById(R.id.img_icon_head);
        nickNameText = (TextView) findViewById(R.id.tv_nike_name);
        qrCodeImage = (ImageView) findViewById(R.id.mine_img_wx_qr_code);
        qrCodeTip = (TextView) findViewById(R.id.tv_qr_code_tip);
        wxNumberText = (TextView) findViewById(R.id.tv_partner_wx_number);
        copyButton = (ImageView) findViewById(R.id.img_item_copy);
        saveText = (TextView) findViewById(R.id.tv_save);
        copyButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void loadData() {
        // Without extras no view is filled, and wxNumber and wxUrl stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras are read under the keys nikeName, headIcon, wxNumber and wxUrl, so the
            // launching code must use exactly these keys.
            String nikeName = bundle.getString("nikeName");
            String headIconUrl = bundle.getString("headIcon");
            wxNumber = bundle.getString("wxNumber");
            wxUrl = bundle.getString("wxUrl");
            if (!TextUtils.isEmpty(headIconUrl)) {
                Meteor.with(this).loadImage(headIconUrl, headIcon);
            }
            // A null nickname shows as empty text, because TextView treats null as an empty
            // string.
            nickNameText.setText(nikeName);
            if (!TextUtils.isEmpty(wxNumber)) {
                wxNumberText.setText(wxNumber);
                copyButton.setVisibility(View.VISIBLE);
            } else {
                copyButton.setVisibility(View.GONE);
                wxNumberText.setText(R.string.partner_wx_code_no);
            }
            // With no QR URL the image is replaced by a tip and the save text is disabled, so a
            // tap on it does not reach saveQrCode.
            if (!TextUtils.isEmpty(wxUrl)) {
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeTip.setVisibility(View.GONE);
                saveText.setEnabled(true);
                Meteor.with(this).loadImage(wxUrl, qrCodeImage);
            } else {
                qrCodeImage.setVisibility(View.GONE);
                qrCodeTip.setVisibility(View.VISIBLE);
                saveText.setEnabled(false);
            }
        }
    }

    private void saveQrCode() {
        // The loading view is shown before the asynchronous load and hidden inside the callback in
        // both outcomes.
        showLoadingView();
        Meteor.with(this).loadImage(wxUrl, new LoadListener() {
            @Override
            public void onLoadCompleted(View imageView, ImageInfo imageInfo) {
                if (imageInfo != null && imageInfo.drawable != null) {
                    // The bitmap is recycled right after saving, so saveBitmapToGallery has to be
                    // done with it before it returns.
                    Bitmap bitmap = CommonUtil.drawableToBitmap(imageInfo.drawable);
                    CommonUtil.saveBitmapToGallery(PartnerWxQrCodeActivity.this, bitmap, wxUrl);
                    bitmap.recycle();
                    SuningToast.showMessage(PartnerWxQrCodeActivity.this, R.string.save_success);
                } else {
                    SuningToast.showMessage(PartnerWxQrCodeActivity.this, R.string.save_fail);
                }
                hideLoadingView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_item_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // With no number the clipboard is set to empty text and no toast is shown.
                if (TextUtils.isEmpty(wxNumber)) {
                    if (cmb != null) {
                        cmb.setText("");
                    }
                    break;
                }
                if (cmb != null) {
                    cmb.setText(wxNumber);
                }
                displayToast(R.string.partner_wx_number_copy);
                break;
            case R.id.tv_save:
                saveQrCode();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null as the statistics title.
        return null;
    }
}
