/*
 * Shows the payee name, the account string from the intent and the withdrawable amount, and lets
 * the user go on to the code-entry step only when a bound phone exists and the amount is at least
 * 1. Each onResume sends an AutonymInfoTask. A PayeeInfo reply fills the payee fields, sets the
 * button from the phone, then sends a QueryCashTask. The WithdrawLimit reply fills amount and cap,
 * and keeps the button enabled only if showPayeeInfo left it clickable. A tap passes the phone and
 * the shown amount to the next screen and closes this one.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.withdraw.model.PayeeInfo;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawLimit;
import com.mivaro.mobile.snsoda.withdraw.task.AutonymInfoTask;
import com.mivaro.mobile.snsoda.withdraw.task.QueryCashTask;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

//提现流程步骤 首先输入提现金额 再输入验证码
public class WithDrawActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Handed to every PatchProxy.proxy call below with a per-method number; when the proxy reports
     * isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView nameView;//提现姓名
    private TextView accountView;//提现账号
    private TextView tipsView;//提现金额上限
    private TextView moneyView;//提现金额
    private RelativeLayout bindPhoneLayout;//绑定手机号布局
    private TextView bindPhoneText;//绑定手机号
    private Button withdrawButton; //立即提现
    /**
     * Read from the "withdrawEncryAccount" extra and shown unchanged in accountView; stays null
     * when there is no intent or no such extra.
     */
    private String encryAccount;//加密后的帐号
    /**
     * Set from each PayeeInfo reply; an empty value keeps the withdraw button disabled and also
     * stops onClick from navigating.
     */
    private String bindPhone;//鉴权手机号
    /**
     * Assigned in initViews, so the helpers that read resources through it only work after
     * initViews has run.
     */
    private Context context;//上下文

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 26322, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        //沉浸式设置
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect while the window draws its own system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                // LIGHT_STATUS_BAR gives dark icons on the white bar; LAYOUT_FULLSCREEN lets the
                // layout extend under the status bar, which is why the header gets a top margin
                // below.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_withdraw, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.withdraw_title));
        //设置header_title外边距以适配沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // Pushes the header down by the status bar height so the title is not drawn under the
            // bar.
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }

        if(ImmersiveUtils.isSupported()){
            ImmersiveUtils.setImmersive(this, true);
        }
        // Extras are read and views bound here, before onResume sends the first request, so
        // encryAccount and every view exist when a reply arrives.
        readIntentExtras();
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Querying on every resume refreshes the payee data after the user comes back from the
        // phone-binding page, so the button can unlock without reopening this screen.
        queryWithdrawInfo();
    }

    //获取上一个页面所传值
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26324, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        encryAccount = getIntent().getStringExtra("withdrawEncryAccount");
    }

    //初始化
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26325, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        context = this;
        nameView = (TextView) findViewById(R.id.withdraw_name);
        accountView = (TextView) findViewById(R.id.withdraw_account);
        tipsView = (TextView) findViewById(R.id.tv_withdraw_tips);
        moneyView = (TextView) findViewById(R.id.tv_withdraw_money);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        // The button starts without this activity as its listener; only enableWithdrawButton
        // attaches it.
        withdrawButton.setOnClickListener(null);
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.layout_bind_phone);
        bindPhoneText = (TextView) findViewById(R.id.proceed_phone_bind);
        // The binding link is active from the start, independent of any network reply.
        bindPhoneText.setOnClickListener(this);
    }

    /**
     * 从服务器获取提现信息，安全信息
     */
    private void queryWithdrawInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AutonymInfoTask autonymInfoTask = new AutonymInfoTask();
        // The id routes the reply to the matching case in onNetResult.
        autonymInfoTask.setId(8758);
        executeNetTask(autonymInfoTask);
    }

    //查询可提现金额
    private void queryWithdrawLimit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        QueryCashTask queryCashTask = new QueryCashTask();
        // Sent only from the success branch of the payee reply, so showPayeeInfo has already set
        // the button state that showWithdrawLimit reads.
        queryCashTask.setId(8772);
        executeNetTask(queryCashTask);
    }

    //显示收款人信息，鉴权手机号为空时不能提现
    private void showPayeeInfo(PayeeInfo payeeInfo) {
        if (PatchProxy.proxy(new Object[]{payeeInfo}, this, patchRedirect, false, 26328, new Class[]{PayeeInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        bindPhone = payeeInfo.getPhoneNum();
        nameView.setText(payeeInfo.getName());
        // The account line comes from the intent extra, not from the reply.
        accountView.setText(encryAccount);
        // A bound phone hides the binding prompt and enables the button; an empty or null one
        // shows the prompt and disables it.
        if (!TextUtils.isEmpty(bindPhone)) {
            bindPhoneLayout.setVisibility(View.GONE);
            enableWithdrawButton();
        } else {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            disableWithdrawButton();
        }
    }

    //提现限制，最少1块
    private void showWithdrawLimit(WithdrawLimit limit) {
        if (PatchProxy.proxy(new Object[]{limit}, this, patchRedirect, false, 26329, new Class[]{WithdrawLimit.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty amount leaves moneyView with whatever text it already held.
        String amount = limit.getCommissions();
        if (!TextUtils.isEmpty(amount)) {
            moneyView.setText(amount);
        }
        if (!TextUtils.isEmpty(limit.getMaxAmount())) {
            String maxAmount = limit.getMaxAmount();
            // Caps of 10000 or more are shown in units of ten thousand plus a suffix string:
            // "25000" becomes 2.5f and shows as "2.5" plus the suffix, "10000" shows as "1.0".
            // Smaller caps pass through unchanged. The cap must be numeric text for parseFloat.
            if (Float.parseFloat(maxAmount) >= 10000) {
                float tenThousand = Float.parseFloat(maxAmount) / 10000;
                maxAmount = tenThousand + context.getString(R.string
                        .fragment_home_item_good_ten_thousand);
            }
            // An empty cap skips this, leaving tipsView untouched.
            tipsView.setText(String.format(context.getString(R.string.withdraw_tips), maxAmount));
        }
        // isClickable carries the phone check made in showPayeeInfo, so the button is enabled only
        // when a phone is bound and the amount parses to 1 or more: "0.5" disables it, "12.3" with
        // a bound phone enables it. The amount must be numeric text.
        if ((withdrawButton.isClickable() && !TextUtils.isEmpty(amount) && Float.parseFloat(amount) >= 1)) {
            enableWithdrawButton();
        } else {
            disableWithdrawButton();
        }
    }

    //处理网络请求结果
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 26331, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // Null task or result ends here with nothing changed.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8758:
                // A failed payee query disables the button and does not go on to the amount query.
                if (result.isSuccess()) {
                    // Missing or wrong-typed data returns early, leaving the button as it was and
                    // skipping the amount query.
                    if (result.getData() == null ||
                            !(result.getData() instanceof PayeeInfo)) {
                        return;
                    }
                    showPayeeInfo((PayeeInfo) result.getData());
                    queryWithdrawLimit();
                } else {
                    disableWithdrawButton();
                }
                break;

            case 8772:
                // A failed or malformed amount reply changes nothing on screen.
                if (result.isSuccess()) {
                    if (result.getData() == null ||
                            !(result.getData() instanceof WithdrawLimit)) {
                        return;
                    }
                    showWithdrawLimit((WithdrawLimit) result.getData());
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 26332, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.proceed_phone_bind:
                // Opens the account maintenance web page, built from the base URL in UrlConfig,
                // through the page router.
                PageRouterUtils.homeBtnForward(UrlConfig.sumfsUrl + "staticRes/web/accountManage/maintain.web.html");
                break;
            case R.id.btn_withdraw:
                // The amount sent on is the text currently shown in moneyView, that is, the last
                // commissions value displayed.
                String moneyString = moneyView.getText().toString();
                if (!TextUtils.isEmpty(moneyString)) {
                    // Navigation happens only when the shown amount parses to at least 1 and a bound
                    // phone exists; otherwise the tap does nothing.
                    if (Float.parseFloat(moneyString) >= 1) {
                        if (!TextUtils.isEmpty(bindPhone)) {
                            // The keys, spelled as they are, must match those the code-entry
                            // screen reads.
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawAuthPnone", bindPhone);
                            bundle.putString("withdrawMoney", moneyString);
                            ActivityNavigator activityNavigator = new ActivityNavigator(context);
                            activityNavigator.goToWithDrawSendCode(bundle);
                            // Closing this screen means going back from the code-entry step does
                            // not return here.
                            finish();
                        } else {
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void disableWithdrawButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        withdrawButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_unenable));
        withdrawButton.setOnClickListener(null);
        // setOnClickListener(null) above leaves the view clickable, so the flag is cleared here;
        // showWithdrawLimit relies on it to carry the phone check.
        withdrawButton.setClickable(false);
    }

    private void enableWithdrawButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 26334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        withdrawButton.setBackground(context.getResources().getDrawable(R.drawable.withdraw_btn_enable));
        // Taps now reach onClick's btn_withdraw case, which still re-checks amount and phone.
        withdrawButton.setOnClickListener(this);
        withdrawButton.setClickable(true);
    }

    @Override
    public String getStatisticsTitle() {
        return "WithDrawActivity";
    }
}
