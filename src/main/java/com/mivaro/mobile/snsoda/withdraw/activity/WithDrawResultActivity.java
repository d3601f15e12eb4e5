/*
 * Submits the withdrawal and shows its outcome. onCreate sets up the immersive header, binds the
 * views and reads the "withdrawMoney" extra; a non-empty amount is sent with the user's customer
 * number as a WithdrawalApplicationTask, while an empty one shows the failure layout at once.
 * onNetResult passes any WithdrawResult reply to showResult, which shows the success layout only
 * for result code "1" and the failure layout otherwise. The bottom button closes the screen in
 * either state.
 */
package com.mivaro.mobile.snsoda.withdraw.activity;

import android.content.Context;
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
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawResult;
import com.mivaro.mobile.snsoda.withdraw.task.WithdrawalApplicationTask;

//提现结果界面
public class WithDrawResultActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Passed with a per-method number to each PatchProxy.proxy call; an isSupported answer makes
     * the method return before its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in initViews; showResult and showFailure read resources through it, so both need
     * initViews to have run first.
     */
    private Context context;
    private ImageView resultIcon;//结果图标
    private TextView resultTitle;//结果标题
    private TextView balanceView;//账户余额
    private TextView noticeView;//温馨提示
    private TextView actionButton;//底部按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 26335, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_result, true);
        //沉浸式设置
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.withdraw_title));
        //设置header_title外边距以适配沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        if(ImmersiveUtils.isSupported()){
            ImmersiveUtils.setImmersive(this, true);
        }

        // initViews must come before loadWithdrawMoney, because an empty amount calls showFailure
        // at once and that uses the bound views and context.
        initViews();
        loadWithdrawMoney();
    }

    //获取提现金额
    private void loadWithdrawMoney() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The key matches the one WithDrawActivity puts in its bundle; the amount is sent as text,
        // without parsing.
        String money = getIntent().getStringExtra("withdrawMoney");
        // A null or empty amount skips the request entirely and shows the failure layout.
        if (!TextUtils.isEmpty(money)) {
            queryWithdrawResult(money);
        } else {
            showFailure();
        }
    }

    //界面初始化
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        resultIcon = (ImageView) findViewById(R.id.iv_withdraw_result);
        resultTitle = (TextView) findViewById(R.id.tv_withdraw_result);
        balanceView = (TextView) findViewById(R.id.tv_account_balance);
        noticeView = (TextView) findViewById(R.id.tv_withdraw_notice);
        actionButton = (TextView) findViewById(R.id.tv_withdraw_btn);
        actionButton.setOnClickListener(this);
    }

    //获取提现结果
    private void queryWithdrawResult(String money) {
        if (PatchProxy.proxy(new Object[]{money}, this, patchRedirect, false, 26338, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        WithdrawalApplicationTask applicationTask = new WithdrawalApplicationTask();
        // The customer number comes from the inherited user service and is sent with the amount
        // string unchanged.
        applicationTask.setWithdrawParams(getUserService().getCustNum(), money);
        applicationTask.setLoadingType(1);
        // The id routes the reply to the 8768 case in onNetResult.
        applicationTask.setId(8768);
        executeNetTask(applicationTask);
    }

    //接收结果
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 26339, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // A null task or result leaves the screen unchanged.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8768:
                // isSuccess is not checked, so any reply carrying a WithdrawResult is shown; one
                // without it returns and leaves the layout as inflated.
                if (result.getData() == null ||
                        !(result.getData() instanceof WithdrawResult)) {
                    return;
                }
                showResult((WithdrawResult) result.getData());
                break;
            default:
                break;
        }
    }

    //提现结果 结果展示界面
    private void showResult(WithdrawResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 26340, new Class[]{WithdrawResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(result.getResultCode())) {
            // Only the exact code "1" counts as success; any other code falls to showFailure, as
            // does an empty or null one above.
            if (TextUtils.equals(result.getResultCode(), "1")) {
                resultIcon.setImageResource(R.mipmap.icon_withdraw_success);
                resultTitle.setText(context.getResources().getString(R.string.withdraw_successful_text));
                // Made visible before the text is set, so a reply with empty commissions shows the
                // balance view with the layout's own text.
                balanceView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(result.getCommissions())) {
                    // The line is built as label, then currency text, then the amount: commissions
                    // "35.20" gives the label, the currency string and "35.20", in that order.
                    StringBuilder builder = new StringBuilder(context.getResources().getString(R.string.withdraw_successful_account_balance));
                    builder.append(context.getResources().getString(R.string.home_global_yuan)).append(result.getCommissions());
                    balanceView.setText(builder);
                }
                noticeView.setText(context.getResources().getString(R.string.withdraw_successful_notice));
                actionButton.setText(context.getResources().getString(R.string.withdraw_success));
            } else {
                showFailure();
            }
        } else {
            showFailure();
        }
    }

    //展示提现失败 界面
    private void showFailure() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resultIcon.setImageResource(R.mipmap.icon_withdraw_fail);
        resultTitle.setText(context.getResources().getString(R.string.withdraw_failed_text));
        // INVISIBLE keeps the balance view's space in the layout, while the notice below is GONE
        // and takes none.
        balanceView.setVisibility(View.INVISIBLE);
        noticeView.setVisibility(View.GONE);
        actionButton.setText(context.getResources().getString(R.string.withdraw_try_again));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 26342, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_withdraw_btn:
                // Both the success and the retry state just close this screen; no new request is
                // made from here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null rather than a page name to the base class's statistics.
        return null;
    }
}
