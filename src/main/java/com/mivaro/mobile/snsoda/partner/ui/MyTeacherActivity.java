/*
 * Shows the mentor's WeChat id with a copy button and QR entry, plus a QR image and account text.
 * onCreate finds views, styles the status bar and header, and then starts two network tasks. Their
 * ids, 4098 and 4104, route each response in onNetResult to the views it fills. The teacher
 * response also stores shareUrl. Tapping the QR row later hands shareUrl to
 * MyTeacherQrCodeActivity under the "wxUrl" key.
 */
package com.mivaro.mobile.snsoda.partner.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.partner.bean.QrCodeInfo;
import com.mivaro.mobile.snsoda.partner.bean.TeacherInfo;
import com.mivaro.mobile.snsoda.partner.task.MyTeacherTask;
import com.mivaro.mobile.snsoda.partner.task.QrCodeInfoTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;

/**
 * 我的导师
 */
public class MyTeacherActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Robust patch hook: a registered patch makes each method's proxy call report isSupported, and
     * the method then returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView weixinText;
    private ImageView copyButton;
    private ImageView weixinQrcodeView;
    private ImageView forwardButton;
    private ImageView qrcodeImage;
    private TextView accountText;
    /**
     * Set only by showTeacherInfo from the teacher's QR code URL, so it stays null until the 4098
     * response arrives.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20411, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_teacher, true);
        // Views must be found before the requests start at the end of onCreate, because
        // onNetResult writes straight into these fields.
        initViews();
        // On API 21+ the window draws its own status bar background so it can be white. On 23+
        // LIGHT_STATUS_BAR darkens the icons so they stay visible on white, and LAYOUT_FULLSCREEN
        // lets content run under the bar.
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

        setHeaderTitle(getString(R.string.partner_my_teacher));
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(Color.WHITE);
        setHeaderBackActionImageResource(R.mipmap.icon_commodity_title_back);

        // Content extends under the status bar here, so the header is pushed down by the bar
        // height to stay uncovered.
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, DensityUtils.getStatusBarHeight(this),0,0);
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }

        // The two requests run independently and update disjoint views, so their responses may
        // arrive in either order.
        loadTeacherInfo();
        loadQrCodeInfo();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViews();
        bindListeners();
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20413, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        weixinText = findViewById(R.id.weixin);
        copyButton = findViewById(R.id.btn_copy);
        weixinQrcodeView = findViewById(R.id.weixin_qrcode);
        forwardButton = findViewById(R.id.btn_forward);
        qrcodeImage = findViewById(R.id.img_qrcode);
        accountText = findViewById(R.id.account);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        copyButton.setOnClickListener(this);
        findViewById(R.id.ll_weixin_qrcode).setOnClickListener(this);
    }

    private void loadTeacherInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MyTeacherTask task = new MyTeacherTask();
        // This id must match the case label in onNetResult, which is how the response is
        // recognised.
        task.setId(4098);
        executeNetTask(task);
    }

    private void loadQrCodeInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QrCodeInfoTask task = new QrCodeInfoTask();
        task.setId(4104);
        executeNetTask(task);
    }

    /**
     * The caller has already checked that info is a non-null TeacherInfo. INVISIBLE keeps each
     * view's layout space. For example, an empty WeChat id with a present QR URL hides only the
     * copy button, while the QR icon and forward arrow stay visible.
     */
    private void showTeacherInfo(TeacherInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 20417, new Class[]{TeacherInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        shareUrl = info.getQrCodeUrl();
        weixinText.setText(info.getWeixin());
        copyButton.setVisibility(TextUtils.isEmpty(info.getWeixin()) ? View.INVISIBLE : View.VISIBLE);
        weixinQrcodeView.setVisibility(TextUtils.isEmpty(info.getQrCodeUrl()) ? View.INVISIBLE : View.VISIBLE);
        forwardButton.setVisibility(TextUtils.isEmpty(info.getQrCodeUrl()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20418, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class sees every response first; the null guard and id dispatch only follow it.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 4098:
                if (result.isSuccess()) {
                    // A successful response whose data is missing or of another type leaves the
                    // screen untouched.
                    if (result.getData() == null || !(result.getData() instanceof TeacherInfo)) {
                        return;
                    }
                    TeacherInfo info = (TeacherInfo) result.getData();
                    showTeacherInfo(info);
                }
                break;
            case 4104:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof QrCodeInfo)) {
                        return;
                    }
                    QrCodeInfo info = (QrCodeInfo) result.getData();
                    // The image is loaded only for a non-empty URL. An empty account likewise
                    // leaves accountText with its previous text.
                    if (info != null && !TextUtils.isEmpty(info.getQrCodeUrl())) {
                        Meteor.with(this).loadImage(info.getQrCodeUrl(), qrcodeImage);
                    }

                    if (info != null && !TextUtils.isEmpty(info.getAccount())) {
                        accountText.setText(info.getAccount());
                    }
                }
                break;
        }
    }

    private void copyWeixinToClipboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty WeChat text clears the clipboard to "" without a toast. Non-empty text is
        // copied and the toast is shown even when no clipboard service was returned.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (weixinText == null) {
            return;
        }
        if (TextUtils.isEmpty(weixinText.getText())) {
            if (cmb != null) {
                cmb.setText("");
            }
        } else {
            if (cmb != null) {
                cmb.setText(weixinText.getText());
            }
            displayToast(R.string.my_team_weixin_is_pasted);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20420, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_copy:
                copyWeixinToClipboard();
                break;

            case R.id.ll_weixin_qrcode:
                // The QR screen opens only when the WeChat text is non-empty. shareUrl is passed
                // as it stands, and that screen skips loading when it is empty.
                if (weixinText == null || TextUtils.isEmpty(weixinText.getText())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, MyTeacherQrCodeActivity.class);
                Bundle bundle = new Bundle();
                // The key "wxUrl" must match what MyTeacherQrCodeActivity.loadQrCodeUrl reads.
                bundle.putString("wxUrl", shareUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20421, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Without a patch this yields "MyTeacherActivity".
        return this.getClass().getSimpleName();
    }
}
