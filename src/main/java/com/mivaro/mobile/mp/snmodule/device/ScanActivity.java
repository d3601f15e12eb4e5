/*
 * Full-screen code scanner. It shows a ZXing camera view between onStart and onStop. When a code
 * is recognised, it vibrates and returns the text and format as RESULT_OK extras "result" and
 * "scanType", then closes. The user can instead open ImageSelectActivity, and each image path it
 * returns is passed to the view's decodeQRCode.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.react.bridge.UiThreadUtil;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.qrcodecore.QRCodeView;
import com.mivaro.mobile.mp.qrcodecore.ScanResult;
import com.mivaro.mobile.mp.qrcodecore.zxing.ZXingView;
import com.mivaro.mobile.mp.snmodule.image.ImageSelectActivity;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;

/**
 * code scan
 */
public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate {
    private ZXingView mZXingView;
    /**
     * Matches the gallery request when its result comes back in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_scan);

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        // The delegate is set here, before onStart starts the camera, so recognition results reach
        // this activity.
        mZXingView.setDelegate(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    public void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * 震动一下
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Duration in milliseconds.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(ScanResult result) {
        vibrate();
        mZXingView.startSpot(); // 开始识别
        Intent intent = new Intent();
        intent.putExtra("result", result.result);
        intent.putExtra("scanType", result.format);
        // The result is set before onBackPressed finishes the activity, so the caller sees
        // RESULT_OK. Leaving through the back button sets no result, and the caller then gets the
        // default RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        SMPLog.e("onScanQRCodeSuccess", "打开相机出错");
    }

    public void onClick(View v) {
        final int id = v.getId();
        // Dispatches on view id: the back button closes the scanner, and the photo button starts
        // image selection for a result.
        if (id == R.id.zx_back) {
            onBackPressed();
        } else if (id == R.id.photo) {
            final Intent intent = new Intent(this, ImageSelectActivity.class);
            intent.putExtra("count", 1);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(
                            intent,
                            REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is read only when selection succeeded for the gallery request code. Each path
        // in it is decoded in turn.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            ArrayList<String> imageList = data.getStringArrayListExtra("selected_list");

            for (String path : imageList) {
                mZXingView.decodeQRCode(path);
            }
        }

    }
}
