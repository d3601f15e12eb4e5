/*
 * Handles the step after a third-party union login. The screen takes a serialized UnionLogonModel
 * from its intent, hands it to UnionLoginBandDispose, and waits for that object's listener. When
 * the listener fires, it marks success, runs the post-login service work and a nickname query,
 * creates a UnionLoginSuccessHelper whose success callback requests member info, and then animates
 * from the item layout to the success layout. The member info result either stores an invitation
 * code and closes, or opens InviteYzmActivity under request code 1002. The closing paths that set
 * a result use RESULT_OK with an isNeedClose extra for the caller.
 */
package com.mivaro.mobile.newlogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.invite.InviteStatistics;
import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.invite.MemberInfo;
import com.mivaro.mobile.invite.MemberInfoTask;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.newlogin.assistant.UnionLoginBandDispose;
import com.mivaro.mobile.newlogin.assistant.UnionLoginSuccessHelper;
import com.mivaro.mobile.newlogin.callback.UnionYzmSuccess;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

public class LoginNewUnionActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * Static hook checked by every PatchProxy.proxy call in this class. A loaded patch that
     * supports the method id replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ImageView backButton;
    private LoginCustomerWidgetView customTitleView;
    /**
     * The item layout is shown first and is replaced by the success layout once the union login
     * succeeds.
     */
    private View loginItemLayout, loginSuccessLayout;
    /**
     * Both fields are reloaded on every switchView call. Nothing reuses an earlier instance.
     */
    private Animation pushInAnimation, pushOutAnimation;
    /**
     * Stays null when the intent has no bundle, because parseIntentModel returns before creating
     * it.
     */
    private UnionLoginBandDispose bandDispose;
    private UnionLogonModel unionLogonModel;
    /**
     * Set only by the union login listener. The back button and back key pass it on as
     * isNeedClose, so leaving after a successful login asks the caller to close too.
     */
    private boolean loginSuccess = false;
    /**
     * Created inside the listener before switchView runs, because the push-in animation end calls
     * startCountdown on it.
     */
    private UnionLoginSuccessHelper unionYzmFlow;
    //消息回调接口
    private UnionLoginBandDispose.IUnionLoginListener unionLoginListener = new UnionLoginBandDispose.IUnionLoginListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onUnionLogin(String state, String result) {
            if (PatchProxy.proxy(new Object[]{state, result}, this, patchRedirect, false, 11083, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Set first, so a back press during the layout animation already reports isNeedClose
            // as true.
            loginSuccess = true;
            // Runs the user service's post-login step, and then queryNickname stores the nickname
            // in preferences.
            getUserService().afterLogin(false);
            queryNickname();
            pagerStatisticsOnPause();
            pagerStatisticsOnResume();
            // Built from the same model that started the union login. Its callback hands control
            // back to requestYzm.
            unionYzmFlow = new UnionLoginSuccessHelper(LoginNewUnionActivity.this, unionLogonModel);
            unionYzmFlow.setCallback(new UnionYzmSuccess() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11085, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    requestYzm();
                }
            });
            // The success layout is the incoming view and the item layout is the outgoing one.
            switchView(loginSuccessLayout, loginItemLayout);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 11070, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_fast_login, false);
        // Views are looked up before the model is parsed. parseIntentModel may finish the screen,
        // but it never touches views.
        initViews();
        parseIntentModel();
        InviteStatistics.trackDefaultExposure();
    }

    /**
     * 接收数据
     */
    private void parseIntentModel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing intent or bundle returns quietly and leaves the screen open without a model or
        // bandDispose. Only a bundle without a model closes the screen, and then without setting a
        // result.
        if (getIntent() == null)
            return;

        if (getIntent().getBundleExtra("bundle") == null)
            return;

        unionLogonModel = (UnionLogonModel) getIntent().getBundleExtra("bundle").getSerializable("model");
        if (unionLogonModel == null) {
            finish();
            return;
        }
        // The listener is attached right after construction, so any login result from bandDispose
        // reaches unionLoginListener.
        bandDispose = new UnionLoginBandDispose(this, unionLogonModel);
        bandDispose.setLoginListener(unionLoginListener);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backButton = (ImageView) findViewById(R.id.iv_login_title_back);
        loginItemLayout = findViewById(R.id.inc_union_login_item_layout);
        loginSuccessLayout = findViewById(R.id.inc_union_login_success_layout);
        customTitleView = (LoginCustomerWidgetView) findViewById(R.id.ll_login_title_custom);
        // Behaves the same as the system back key in interceptBack.
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11086, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finishWithResult(loginSuccess);
            }
        });

        // An empty listener is set on the custom title view, so its clicks do nothing.
        customTitleView.setOnCustomerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The forgot-password flag closes this screen with isNeedClose true and is then cleared,
        // so only one resume reacts to it.
        if (SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)) {
            finishWithResult(true);
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    /**
     * Always sets RESULT_OK. Whether the caller should also close travels only in the isNeedClose
     * extra, which is the extra LoginNewActivity checks for request code 3.
     */
    private void finishWithResult(boolean willClose) {
        // The boolean is passed to the patch proxy as a byte, 1 or 0, matching the Boolean.TYPE
        // signature entry.
        if (PatchProxy.proxy(new Object[]{willClose ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 11074, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final Intent data = new Intent();
        data.putExtra("isNeedClose", willClose);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean interceptBack() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11075, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Unless a patch answers, this always returns true after finishing with the current
        // success state.
        finishWithResult(loginSuccess);
        return true;
    }

    /**
     * Two animations run in sequence. The outgoing view slides out first, and only when that ends
     * does the incoming view load its animation and slide in. When the incoming animation ends,
     * the success helper's countdown starts.
     */
    private void switchView(final View in, final View out) {
        if (PatchProxy.proxy(new Object[]{in, out}, this, patchRedirect, false, 11076, new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        //根据动画效果加载动画文件
        pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.login_push_view_out);
        final LinearInterpolator interpolator = new LinearInterpolator();
        pushOutAnimation.setInterpolator(interpolator);
        pushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 11087, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // At push-out start the outgoing view is forced visible and the incoming one gone,
                // so only one layout shows while the first animation runs.
                out.setVisibility(View.VISIBLE);
                in.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 11088, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The push-in animation is loaded inside the push-out end callback, so the two
                // never overlap. It reuses the same linear interpolator.
                pushInAnimation = AnimationUtils.loadAnimation(LoginNewUnionActivity.this, R.anim.login_push_view_in);
                pushInAnimation.setInterpolator(interpolator);
                pushInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 11089, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The outgoing view is hidden only once the incoming view begins
                        // animating, which avoids a frame with neither layout visible.
                        out.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 11090, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The countdown starts only after the success layout has fully entered,
                        // and it is always started with 2.
                        unionYzmFlow.startCountdown(2);
                    }
                });
                // Any earlier animation on the view is cleared before it is made visible, so the
                // new animation starts from its beginning.
                in.clearAnimation();
                in.setVisibility(View.VISIBLE);
                in.startAnimation(pushInAnimation);
            }
        });
        out.clearAnimation();
        out.startAnimation(pushOutAnimation);
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11077, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The provider type string picks the title. For example, "AppQQProvider" gives the _qq
        // string. A null model or any unmatched type falls through to the _zfb string.
        if (unionLogonModel != null && unionLogonModel.getProviderType().equals("WeiXinXiaoSuDaProvider")) {
            return getString(R.string.login_unionlogon_pagetitle_new_step4_wx);
        } else if (unionLogonModel != null && unionLogonModel.getProviderType().equals("AppQQProvider")) {
            return getString(R.string.login_unionlogon_pagetitle_new_step4_qq);
        } else if (unionLogonModel != null && unionLogonModel.getProviderType().equals("EppProvider")) {
            return getString(R.string.login_unionlogon_pagetitle_new_step4_yfb);
        } else {
            return getString(R.string.login_unionlogon_pagetitle_new_step4_zfb);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppInstallUtil.onPageDestroy(this);
        super.onDestroy();
    }

    /**
     * 查询并保存用户昵称
     */
    private void queryNickname() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both outcomes write sp_last_union_nickname. A null user or a failed query stores an
        // empty string, so a nickname from an earlier login does not survive.
        getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 11091, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userInfo != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", userInfo.nickName);
                } else {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                }
            }

            @Override
            public void onQueryFail(int failType, String failMessage) {
                if (PatchProxy.proxy(new Object[]{failType, failMessage}, this, patchRedirect, false, 11092, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }
        });
    }

    /**
     * 请求邀请码
     */
    public void requestYzm() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MemberInfoTask memberInfoTask = new MemberInfoTask();
        // The id 105 tags this task so that onResult can tell its response apart from other tasks
        // reporting to this listener.
        memberInfoTask.setId(105);
        memberInfoTask.setOnResultListener(this);
        memberInfoTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 11081, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only RESULT_OK from InviteYzmActivity, started under 1002, closes this screen. Other
        // codes and cancels leave it open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1002) {
            final Intent data_prop = new Intent();
            data_prop.putExtra("isNeedClose", true);
            setResult(Activity.RESULT_OK, data_prop);
            finish();
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> strResult, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{strResult, result}, this, patchRedirect, false, 11082, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results that arrive after the screen started finishing are dropped, so nothing starts a
        // new screen from a closing one.
        if (isFinishing()) {
            return;
        }
        // A response for any id other than 105 is ignored.
        if (strResult.getId() == 105) {
            if (result != null && result.isSuccess()) {
                if (result.getData() != null) {
                    MemberInfo data = (MemberInfo) result.getData();
                    // A non-empty invitation code is saved together with the lastkey marker, and
                    // the screen closes with isNeedClose true. An empty code clears the stored
                    // value and opens InviteYzmActivity with an empty phoneNum, and its result
                    // comes back under request code 1002.
                    if (!TextUtils.isEmpty(data.getInvitationCode())) {
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", data.getInvitationCode());
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm_lastkey", "lastkey");
                        final Intent data_prop = new Intent();
                        data_prop.putExtra("isNeedClose", true);
                        setResult(Activity.RESULT_OK, data_prop);
                        finish();
                    } else {
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                        Intent intent = new Intent();
                        intent.setClass(this, InviteYzmActivity.class);
                        intent.putExtra("phoneNum", "");
                        startActivityForResult(intent, 1002);
                    }
                } else {
                    // With no data, or after a failed request, the invite screen opens only when
                    // no code was stored before. If a non-empty code is already saved, nothing
                    // happens and the screen stays open.
                    if ("".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", ""))) {
                        SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                        Intent intent = new Intent();
                        intent.setClass(this, InviteYzmActivity.class);
                        intent.putExtra("phoneNum", "");
                        startActivityForResult(intent, 1002);
                    }
                }
            } else {
                if ("".equals(SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", ""))) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_yzm", "");
                    Intent intent = new Intent();
                    intent.setClass(this, InviteYzmActivity.class);
                    intent.putExtra("phoneNum", "");
                    startActivityForResult(intent, 1002);
                }
            }
        }
    }
}
