/*
 * Screen where the user edits a wechat number and optionally sets a QR-code image, then uploads
 * both to the member-info endpoint. It starts from intent extras holding the current image URL and
 * number. It reuses the parent's pick-and-crop flow and shows the 200x200 crop once it returns.
 * The upload button checks the number's length; uploadQrCode then builds the file list, and
 * uploadInBackground runs doUpload on a new thread. On success, doUpload posts a what-200 message
 * to handler, and handleMessageResult hands the number and image URL back to the caller as the
 * activity result and finishes.
 */
package com.mivaro.mobile.snsoda.snsoda.growth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningImageUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.version.utils.ExternalOverFroyoUtils;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.mine.ui.WxLimitEditText;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.ucwv.model.UFile;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalWxQrCodeActivity extends BaseImgeSelectActivity implements View.OnClickListener {
    /**
     * Endpoint that receives the wechatNumber form field and an optional imgFile part.
     */
    private static final String updateWechatInfoUrl = UrlConfig.supisUrl + "/memberUpdateInfo/private/updateMemberWechatInfo.do";
    private ImageView clearButton;
    private TextView uploadButton;
    private ImageView qrCodeImage;
    private WxLimitEditText wechatEditText;
    /**
     * Last cropped bitmap shown in qrCodeImage. It stays null until a crop succeeds, and while
     * null the upload sends only the number.
     */
    private Bitmap qrBitmap;
    private String qrCodeUrl;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23557, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_wx_qr_code, true);
        // The status bar is made white. On API 23+, dark icons are requested and the layout
        // extends under the status bar, which is why initViews pushes the header down by the
        // status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        initViews();
        initData();
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23558, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<SatelliteMenuActor> actors = new ArrayList<>();
        actors.add(getHomeMenu());
        return actors;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderTitle(R.string.setting_wecat_qr_code);
        setSatelliteMenuVisible(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) PersonalWxQrCodeActivity.this), 0, 0);
        }
        qrCodeImage = (ImageView) findViewById(R.id.mine_img_wx_qr_code);
        uploadButton = (TextView) findViewById(R.id.tv_upload);
        uploadButton.setOnClickListener(this);
        wechatEditText = (WxLimitEditText) findViewById(R.id.personal_edit);
        // This watcher caps the text at 20 characters.
        wechatEditText.addTextChangedListener(textWatcher);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        wechatEditText.setFocusable(true);
        wechatEditText.setFocusableInTouchMode(true);
        wechatEditText.requestFocus();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Extras are optional: a missing bundle or an empty value leaves the image and the field
        // untouched.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            qrCodeUrl = bundle.getString("personal_wx_qr_code");
            if(!TextUtils.isEmpty(qrCodeUrl)){
                Meteor.with(this).loadImage(qrCodeUrl, qrCodeImage);
            }
            String weChat = bundle.getString("personal_wx_code");
            if(!TextUtils.isEmpty(weChat)){
                wechatEditText.setText(weChat);
            }
        }
    }

    /**
     * Duplicates the parent's private helper, which a subclass cannot call, so the crop file
     * resolves to the same directory.
     */
    private File getWxBitmapDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23561, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File dir = ExternalOverFroyoUtils.getDiskCacheDir(this, "wxBitmap");
        if (!dir.exists() && !dir.mkdirs()) {
            SuningLog.e("path file mkdirs fail");
        }
        return dir;
    }

    private void showQrCode(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 23562, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Decodes the crop file and keeps the bitmap for a later upload.
        qrBitmap = SuningImageUtil.getBitmapFromSd(filePath);
        qrCodeImage.setImageBitmap(qrBitmap);
    }

    private void uploadQrCode(Bitmap qrBitmap) {
        if (PatchProxy.proxy(new Object[]{qrBitmap}, this, changeQuickRedirect, false, 23563, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        List<UFile> list = new ArrayList<>();
        // With no bitmap, the list stays empty and only the number is sent.
        if (qrBitmap != null) {
            UFile uFile = new UFile();
            uFile.setFormName("imgFile");
            // Name derived from the bitmap's hash code; for example, hashCode 12345 gives
            // "12345.jpg".
            String fileName = qrBitmap.hashCode() + ".jpg";
            uFile.setFileName(fileName);
            uFile.setData(Utils.bitmap2byteArr(qrBitmap));
            list.add(uFile);
        }
        uploadInBackground(updateWechatInfoUrl, list);
    }

    private void uploadInBackground(final String url, final List<UFile> files) {
        if (PatchProxy.proxy(new Object[]{url, files}, this, changeQuickRedirect, false, 23564, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Network work runs off the UI thread. The value doUpload returns is discarded; the
        // outcome reaches the screen through toasts and handler.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23570, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doUpload(url, files);
            }
        }.start();
    }

    /**
     * Sends the number and files, then parses the JSON reply; code "1" counts as success. On
     * success, a non-empty data.msg is only shown as a toast. Otherwise a what-200 message carries
     * {number, imageUrl}, where imageUrl is "" when data lacks it and null when data is absent.
     * Other codes show the server's msg or a fallback and report the failure.
     */
    private String doUpload(String url, List<UFile> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, list}, this, changeQuickRedirect, false, 23565, new Class[]{String.class, List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String response;
        String weChat = getWechatNumber();
        Set<Map.Entry<String, String>> extraParams = null;
        // The number is added only when non-empty, as the single extra form field.
        if (!TextUtils.isEmpty(weChat)) {
            Map<String, String> params2 = new HashMap(1);
            params2.put("wechatNumber", weChat);
            extraParams = params2.entrySet();
        }
        response = null;
        try {
            response = UploadUtils.uploadFile(url, extraParams, list);
            LogUtils.error(" = UploadPicActivity upload = " + response);
        } catch (RuntimeException runtime) {
            SuningLog.e(TAG, runtime);
        }
        if (null != response) {
            try {
                JSONObject result = new JSONObject(response);
                if ("1".equals(result.optString("code"))) {
                    JSONObject data = result.optJSONObject("data");
                    if (null != data) {
                        String msg = data.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            displayToast(msg);
                            return null;
                        }
                    }
                    if (null != data) {
                        String imageUrl;
                        if (data.has("imageUrl")) {
                            imageUrl = data.getString("imageUrl");
                        } else {
                            imageUrl = "";
                        }
                        String[] result2 = new String[]{weChat, imageUrl};
                        Message msg2 = handler.obtainMessage();
                        msg2.obj = result2;
                        msg2.what = 200;
                        handler.sendMessage(msg2);
                        displayToast(R.string.personal_wx_upload_success);
                        return imageUrl;
                    } else {
                        String[] result2 = new String[]{weChat, null};
                        Message msg2 = handler.obtainMessage();
                        msg2.obj = result2;
                        msg2.what = 200;
                        handler.sendMessage(msg2);
                        displayToast(R.string.personal_wx_upload_success);
                        return null;
                    }
                } else {
                    String msg = result.optString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.bestie_upload_fail);
                        ErrorReporter.report(PersonalWxQrCodeActivity.class, url, "tk_mine_uploadfile_fail", "我的个人信息_上传微信二维码_失败");
                    }
                    displayToast(msg);
                    return null;
                }
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
        } else {
            displayToast(R.string.bestie_upload_fail);
            ErrorReporter.report(PersonalWxQrCodeActivity.class, url, "tk_mine_uploadfile_fail", "我的个人信息_上传微信二维码_失败");
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23566, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.mine_img_wx_qr_code) {
            showPickerDialog();
        } else if (id == R.id.iv_clear) {
            wechatEditText.setText("");
        } else if (id == R.id.tv_upload) {
            String wechatNumber = getWechatNumber();
            // Numbers shorter than 6 characters are rejected: "abc12" (5) shows the error, while
            // "abc123" goes on to upload. The upper bound of 20 is kept by the watcher.
            if (wechatNumber == null) {
                displayToast(R.string.setting_wecat_wx_number_null);
            } else if (wechatNumber.length() < 6) {
                displayToast(R.string.setting_wecat_wx_number_error);
            } else {
                uploadQrCode(qrBitmap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 23567, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The parent handles camera and gallery results; only the finished crop is read
                // here, from the fixed crop file.
                case cropRequestCode:
                    File file = new File(getWxBitmapDir(), wxCodePicCropName);
                    showQrCode(file.getAbsolutePath());
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Returns the field's text exactly as typed, without trimming.
     */
    public String getWechatNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23568, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return wechatEditText.getText().toString();
    }


    TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Length after the latest change, checked in afterTextChanged.
        private int previousLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 23571, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // onTextChanged runs after the text has changed, so this is the new length.
            previousLength = wechatEditText.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 23572, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            int currentLength = wechatEditText.getText().length();
            // Trims anything past 20 characters; pasting 25 characters deletes indexes 20 to 25.
            // The deletion fires the watcher again with length 20, which is not over the limit, so
            // it stops.
            if (previousLength > 20) {
                s.delete(20, currentLength);
            }
        }
    };

    @Override
    void handleMessageResult(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 23569, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        // what 200 is the success message from doUpload. Its payload must be a two-element array
        // of number and image URL; any other message is ignored.
        if (msg.what == 200) {
            String[] result = (String[]) msg.obj;
            if (null != result && 2 == result.length) {
                Intent intent = new Intent();
                intent.putExtra("intent_personal_wx_number", result[0]);
                intent.putExtra("intent_personal_wx_qr_code", result[1]);
                // The caller receives the number and the URL, which may be empty or null, under
                // these extra keys.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
