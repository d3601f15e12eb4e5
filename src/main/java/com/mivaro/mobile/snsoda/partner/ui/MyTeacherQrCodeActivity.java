/*
 * Shows one QR image whose URL arrives in the launching intent's "wxUrl" extra, and saves it to
 * the gallery on request. onCreate builds the views and styles the header and status bar, then
 * loads the image into the view. The URL kept in qrcodeUrl is reused by the save button, which
 * fetches the image again through Meteor with a listener, turns the drawable into a bitmap and
 * stores it. A loading view covers the save and is closed in that listener.
 */
package com.mivaro.mobile.snsoda.partner.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;

/**
 * 导师微信二维码界面
 */
public class MyTeacherQrCodeActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Robust patch hook: a registered patch makes each method's proxy call report isSupported, and
     * the method then returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView qrcodeImage;
    private TextView saveButton;
    /**
     * Stays null when the intent has no extras or lacks the key, and saveQrCodeImage uses it
     * exactly as stored.
     */
    private String qrcodeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20422, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher_qrcode, true);
        initViews();
        // API 21+ lets the window paint a white status bar. API 23+ darkens its icons and draws
        // content under it, which is why the header gets a status bar sized top margin below.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= 23) {//设置亮色主题
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            }
        }
        setHeaderTitle(getString(R.string.partner_qrcode));
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(Color.WHITE);
        setHeaderBackActionImageResource(R.mipmap.icon_commodity_title_back);
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, DensityUtils.getStatusBarHeight(this),0,0);
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }

        // Runs after initViews because it loads into qrcodeImage.
        loadQrCodeUrl();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViews();
        bindListeners();
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        qrcodeImage = findViewById(R.id.img_qrcode);
        saveButton = findViewById(R.id.save_btn);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        saveButton.setOnClickListener(this);
    }


    private void loadQrCodeUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            qrcodeUrl = bundle.getString("wxUrl");
            // An empty string is kept in qrcodeUrl but no image load is started.
            if (!TextUtils.isEmpty(qrcodeUrl)) {
                Meteor.with(this).loadImage(qrcodeUrl, qrcodeImage);
            }
        }
    }

    private void saveQrCodeImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading view stays up until onLoadCompleted calls hideLoadingView.
        showLoadingView();
        Meteor.with(this).loadImage(qrcodeUrl, new LoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo info) {
                if (PatchProxy.proxy(new Object[]{view, info}, this, changeQuickRedirect, false, 20430, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Saving needs both a result and its drawable, otherwise only the failure toast is
                // shown. qrcodeUrl is also handed to saveBitmapToGallery.
                if (info != null && info.drawable != null) {
                    Bitmap bitmap = CommonUtil.drawableToBitmap(info.drawable);
                    CommonUtil.saveBitmapToGallery(MyTeacherQrCodeActivity.this, bitmap, qrcodeUrl);
                    // The bitmap is recycled right after saving to free its pixels, so it must not
                    // be used after this line.
                    bitmap.recycle();
                    displayToast(R.string.save_success);
                } else {
                    displayToast(R.string.save_fail);
                }
                // Reached on both branches, so the loading view closes whatever the outcome once
                // the listener is called.
                hideLoadingView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20428, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the save button is bound to this listener; other ids fall through to default.
        switch (v.getId()) {

            case R.id.save_btn:
                saveQrCodeImage();
                break;

            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20429, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return this.getClass().getSimpleName();
    }
}
