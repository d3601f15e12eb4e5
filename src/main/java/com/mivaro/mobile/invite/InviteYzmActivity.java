/*
 * Screen where the user enters an invite code, using a phone number taken from the launching
 * Intent. onCreate inflates the layout, binds the views, wires the click handlers and records a
 * page exposure. Submitting a non-empty code starts an InviteCodeSubmitTask, whose result comes
 * back to onResult because this activity is its OnResultListener. On success it marks the user
 * logged in and queries the user's info so the invitation code can be saved in preferences. It
 * then returns RESULT_OK with an isSuccess extra and closes. A tip link opens InviteDialog, and
 * taps on both tip and submit are tracked.
 */
package com.mivaro.mobile.invite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.SuningActivity;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.invite.InviteCodeSubmitTask;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

public class InviteYzmActivity extends SuningActivity implements SuningNetTask.OnResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView backButton;
    EditText inviteCodeEdit;
    TextView tipView;
    Button submitButton;
    String phoneNum;

    /**
     * 界面创建流程：在onCreate方法中进行initViews和initListeners等的初始化操作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6293, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initViews();
        initListeners();
        // Exposure is recorded after the listeners are set, once for each call to onCreate,
        // including recreations.
        InviteStatistics.trackPageExposure();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backButton = (ImageView) findViewById(R.id.iv_login_title_back_yqm);
        inviteCodeEdit = (EditText) findViewById(R.id.yaoqinma_edit);
        tipView = (TextView) findViewById(R.id.btn_yqm_tip);
        submitButton = (Button) findViewById(R.id.btn_yqm_submit);
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The phone number is read once here and kept for submitInviteCode. Without a "phoneNum"
        // extra it stays null and is passed to the task as is.
        phoneNum = getIntent().getStringExtra("phoneNum");
        inviteCodeEdit.setFocusable(true);
        inviteCodeEdit.setFocusableInTouchMode(true);
        // Focus goes to the code field so the user can type right away.
        inviteCodeEdit.requestFocus();
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6300, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        tipView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6301, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showTipDialog();
                InviteStatistics.trackClickEvent("", "", "");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6302, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // TextUtils.isEmpty treats null and zero length as empty, so a code made only of
                // spaces is still submitted.
                if (!TextUtils.isEmpty(inviteCodeEdit.getText())) {
                    submitInviteCode(inviteCodeEdit.getText().toString());
                } else {
                    SuningToaster.showMessage(InviteYzmActivity.this, "");
                }
                // The click is tracked whether or not a request was sent.
                InviteStatistics.trackClickEvent("", "", "");
            }
        });
    }

    private void showTipDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InviteDialog dialog = new InviteDialog(this);
        dialog.show();
    }

    private void submitInviteCode(String inviteCode) {
        if (PatchProxy.proxy(new Object[]{inviteCode}, this, changeQuickRedirect, false, 6297, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        InviteCodeSubmitTask task = new InviteCodeSubmitTask(inviteCode, phoneNum);
        // Id 101 is the value onResult checks to recognise this task's result, so the two values
        // must stay equal.
        task.setId(101);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 6298, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results from tasks with any other id are ignored.
        if (task.getId() == 101) {
            if (result.isSuccess()) {
                // On success the login state is updated before the invite code is saved and the
                // result is returned. finish() comes last, so the caller receives RESULT_OK with
                // isSuccess true.
                LoginChannelUtil.updateLoginState(0);
                saveInviteCode();
                getUserService().setLoginState(true);
                setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
                finish();
            } else {
                // The failure message is the result data's text when that text is present and
                // non-empty; otherwise a fallback toast is shown.
                if (result.getData() != null && !TextUtils.isEmpty(result.getData().toString())) {
                    SuningToaster.showMessage(this, result.getData().toString());
                } else {
                    SuningToaster.showMessage(this, "");
                }
            }
        }
    }

    public void saveInviteCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The preference writes happen only inside the success callback passed here, not in this
        // method itself.
        getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onQuerySodaSuccess(SodaUserInfo sodaUserInfo) {
                if (PatchProxy.proxy(new Object[]{sodaUserInfo}, this, changeQuickRedirect, false, 6303, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty invitation code leaves the previously saved values untouched.
                if (!TextUtils.isEmpty(sodaUserInfo.getInvitationCode())) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", sodaUserInfo.getInvitationCode());
                    // A second preference is written with the fixed value "lastkey" alongside the
                    // code each time one is saved.
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm_lastkey", "lastkey");
                }
            }

            @Override
            public void onQuerySodaFail(int i, String s) {

            }
        });
    }
}
