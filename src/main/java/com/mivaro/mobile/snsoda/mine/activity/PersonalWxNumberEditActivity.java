/*
 * Shows an editor prefilled with the WeChat number from the launching intent, validates the
 * cleaned text on confirm and submits it through an UpdateWechatInfoTask. onCreate styles the
 * status bar, then initViews wires the back and confirm buttons and a text watcher, and initData
 * fills the field; initViews must run first because initData uses wxNumberEditText. The response
 * for the task id set in submitWxNumber arrives in onNetResult, which on success returns the
 * number with RESULT_OK and closes the page. A TextWatcher sharing lastLength with the activity
 * cuts input beyond 20 characters.
 */
package com.mivaro.mobile.snsoda.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.mine.task.UpdateWechatInfoTask;
import com.mivaro.mobile.snsoda.mine.ui.WxLimitEditText;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

/**
 * 设置微信号页
 */
public class PersonalWxNumberEditActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Consulted at the start of each method: when PatchProxy reports the call as supported, the
     * method returns at once, or returns the proxy's result, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WxLimitEditText wxNumberEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19848, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_wx_number_edit);
        // From API 21 the status bar is drawn white; from API 23 dark status bar icons are
        // requested and the layout extends under the bar, which is why initViews pushes the header
        // down on the same API levels.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        initViews();
        initData();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19849, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout personalWxNumberEditHead = (RelativeLayout) findViewById(R.id.personal_edit_head);
        wxNumberEditText = (WxLimitEditText) findViewById(R.id.personal_edit);
        // Only from API 23, matching the fullscreen layout flag set in onCreate; the top margin
        // equal to the status bar height keeps the header from sitting under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) personalWxNumberEditHead.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            personalWxNumberEditHead.setLayoutParams(layoutParams);
        }

        findViewById(R.id.personal_edit_back).setOnClickListener(this);
        findViewById(R.id.personal_edit_ok).setOnClickListener(this);
        wxNumberEditText.addTextChangedListener(textWatcher);
    }


    /**
     * A non-empty extra fills the field and moves the cursor to its end; a null or empty extra
     * shows a hint instead. Focus is then requested so the field is active when the page opens.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19850, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String oldWxNumber = getIntent().getStringExtra("personal_wx_number");
        if (!TextUtils.isEmpty(oldWxNumber)) {
            wxNumberEditText.setText(oldWxNumber);
            wxNumberEditText.setSelection(wxNumberEditText.getText().length());
        } else {
            wxNumberEditText.setHint(getString(R.string.personal_set_wx_number));
        }
        wxNumberEditText.setFocusable(true);
        wxNumberEditText.setFocusableInTouchMode(true);
        wxNumberEditText.requestFocus();

    }

    /**
     * Every newline is removed before trimming surrounding whitespace, so " abc\n123 " becomes
     * "abc123". Validation in onClick and the result intent in onNetResult both use this cleaned
     * value.
     */
    private String getWxNumber() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19851, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String wxNumber = wxNumberEditText.getText().toString();
        if (wxNumber.contains("\n")) {
            wxNumber = wxNumber.replaceAll("\n", "");
        }
        return wxNumber.trim();
    }


    /**
     * The id set here must equal the id checked in onNetResult, otherwise the response is ignored
     * there.
     */
    private void submitWxNumber() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19852, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        UpdateWechatInfoTask updateWechatInfoTask = new UpdateWechatInfoTask();
        updateWechatInfoTask.setWechatNumber(getWxNumber());
        updateWechatInfoTask.setId(5579289);
        updateWechatInfoTask.setLoadingType(1);
        executeNetTask(updateWechatInfoTask);
    }


    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19853, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.personal_edit_back:
                finish();
                break;
            // Checks run in order: empty first, then fewer than 6 characters after cleaning;
            // "abc12" (5 characters) shows the not-correct toast, while "abc123" is submitted.
            case R.id.personal_edit_ok:
                if (getWxNumber().equals("")) {
                    displayToast(R.string.wx_number_not_empty);
                } else if (getWxNumber().length() < 6) {
                    displayToast(R.string.wx_number_not_correct);
                } else {
                    submitWxNumber();
                }

                break;
            default:
                break;
        }
    }

    /**
     * No statistics title is supplied for this page.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * A null task or result is ignored, as are results with another id. Success with data returns
     * the number and finishes; success without data only reports an error and keeps the page open;
     * failure shows a toast and reports.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19854, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        //上传微信号接口
        String error;
        String reportId;
        if (task != null && result != null) {
            if (task.getId() == 5579289) {
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        reportId = "tk_mine_wechatno_data_space";
                        error = "我的个人信息_上传微信号_无数据";
                        ErrorReporter.report(PersonalWxNumberEditActivity.class, task.getUrl(), reportId, error);
                    } else {
                        Intent intent = new Intent();
                        // The number is read from the field again rather than from the task, so it
                        // reflects the field at the time the response arrives.
                        intent.putExtra("intent_personal_wx_number", getWxNumber());
                        setResult(Activity.RESULT_OK, intent);
                        displayToast(R.string.micro_edit_completed);
                        finish();
                    }
                } else {
                    displayToast(R.string.modify_wx_number_failed);
                    reportId = "tk_mine_wechatno_fail";
                    error = "我的个人信息_上传微信号_失败";
                    ErrorReporter.report(PersonalWxNumberEditActivity.class, task.getUrl(), reportId, error);
                }
            }
        } else {
            return;
        }
    }


    /**
     * Written in onTextChanged and read in afterTextChanged, so it holds the field length after
     * the edit currently being applied.
     */
    private int lastLength = 0;

    // Limits the WeChat number input to 20 characters
    TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 19855, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The editor already contains the change at this point, so this is the new length, not
            // the old one.
            lastLength = wxNumberEditText.length();

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 19856, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }

            // Over 20 characters, everything from index 20 onward is deleted, so pasting 25
            // characters keeps the first 20. The deletion fires the watcher again, but the length
            // is then 20 and nothing further is removed.
            if (lastLength > 20) {
                s.delete(20, wxNumberEditText.getText().length());
            }
        }
    };
}
