/*
 * Hosts the home tab and picks which child home page to show: a login bar plus the new-user page
 * for signed-out users, the new-user page for signed-in users with fewer than three completed
 * orders, and UserOldFragment for everyone else. onCreateView inflates the layout, binds the login
 * button, resolves the user state and fires a coupon request. refreshUserState first looks for a
 * cached completion time for the customer number and only asks the server for order progress when
 * none is stored. That reply comes back through onResult into handleNewUserResult, which sets
 * isLoggedIn, isNewUser and orderCount before updateContentVisibility swaps the child fragment.
 * Login, auto-login and logout events rerun the same resolution.
 */
package com.mivaro.mobile.snsoda.snsoda.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.model.SelectableItem;
import com.mivaro.mobile.snsoda.snsoda.home.task.NewUserCouponTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.PopupSubmitTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.Top3OrderProgressTask;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.UserService;

public class NewUserHomeFragment extends MainTabFragment implements View.OnClickListener, SuningNetTask.OnResultListener {

    /**
     * Static hook passed to each PatchProxy.proxy call; the number in each call identifies the
     * method for a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 登录布局
     */
    private LinearLayout loginLayout;
    /**
     * 登录按钮跳转监听
     */
    private TextView loginButton;
    private View contentView;
    /**
     * These three fields are written together by refreshUserState or handleNewUserResult and read
     * by updateContentVisibility; an orderCount of 3 or more means the user is no longer treated
     * as new.
     */
    private boolean isLoggedIn = true;
    private boolean isNewUser = false;
    private int orderCount = 0;
    /**
     * The page fields are filled in onPause just before its value is reported.
     */
    private StatisticsPageBean statisticsPageBean = new StatisticsPageBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Like every method in this class, the body runs only when the Robust patch proxy reports
        // that no patch handled the call (isSupported false).
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23752, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // When a patch handles the call, its returned view is used and nothing below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23753, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // Inflation must come first, because initView looks up views in contentView and
            // refreshUserState can reach updateContentVisibility, which needs loginLayout.
            contentView = inflater.inflate(R.layout.layout_home_qian, container, false);
            this.initView();
            this.refreshUserState();
            // The coupon task is started without a result listener, so its reply is not handled in
            // this class.
            this.loadHomeData();
            return contentView;
        }
    }


    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23754, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            // The page bean is refilled on every pause, then the resume and pause page-view calls
            // are reported back to back with its value.
            statisticsPageBean.setPgcate("10001");
            statisticsPageBean.setPgtitle("小苏达首页新");
            statisticsPageBean.setPageid("AW0lBCAaAa");
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), "小苏达首页新", "", statisticsPageBean.getPageValue(), "");
        }
    }

    private void loadHomeData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23755, new Class[0], Void.TYPE).isSupported) {
            NewUserCouponTask task = new NewUserCouponTask();
            task.setLoadingType(0);
            task.execute();
        }
    }


    /**
     * Child page last installed by showContentFragment; a new instance replaces it on each swap.
     */
    Fragment currentFragment;

    /**
     * 设置消息已读
     *
     * @param flag true已读，false未读
     */
    public void setMessageRead2(final boolean flag) {
        if (!PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23756, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // While the new-user page is showing, the read flag is ignored, since only
            // UserOldFragment is forwarded to.
            if (currentFragment != null && (currentFragment instanceof UserOldFragment)) {
                UserOldFragment oldFragment = (UserOldFragment) currentFragment;
                oldFragment.setMessageRead(flag);
            }
        }
    }

    private void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23757, new Class[0], Void.TYPE).isSupported) {
            loginLayout = (LinearLayout) contentView.findViewById(R.id.login_layout);
            loginButton = (TextView) contentView.findViewById(R.id.login);
            // This fragment is its own click listener; onClick acts only on the R.id.login view.
            loginButton.setOnClickListener(this);
        }

    }

    private void showContentFragment(boolean newUser) {
        if (!PatchProxy.proxy(new Object[]{new Byte(newUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23758, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // A new child instance is built on every call, so each state refresh rebuilds the page
            // in the home_qian_main_id container.
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            if (newUser) {
                currentFragment = new HomeNewUserFragment();
                mFragmentTransaction.replace(R.id.home_qian_main_id, currentFragment);
            } else {
                currentFragment = new UserOldFragment();
                mFragmentTransaction.replace(R.id.home_qian_main_id, currentFragment);
            }

            // commitAllowingStateLoss lets the swap run even when a network reply arrives after
            // the host has saved its state; the swap is then missing from that saved state.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void refreshUserState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23759, new Class[0], Void.TYPE).isSupported) {
            UserService userService = SuningApplication.getInstance().getUserService();
            // Signed out: all three fields reset and false is cached under isNewUser before the
            // view updates.
            if (!userService.isLogin()) {
                this.isLoggedIn = false;
                this.isNewUser = false;
                this.orderCount = 0;
                PreferenceUtils.putBoolean("isNewUser", isNewUser);
                this.updateContentVisibility();
            } else {
                // A non-empty stored time, keyed by customer number, marks a user already known to
                // have reached three orders, so the server check is skipped and orderCount is set
                // to 3.
                String time = PreferenceUtils.getString("three_order_complete_time_" + userService.getCustNum());
                if (!TextUtils.isEmpty(time)) {
                    this.isLoggedIn = userService.isLogin();
                    this.isNewUser = false;
                    this.orderCount = 3;
                    PreferenceUtils.putBoolean("isNewUser", isNewUser);
                    this.updateContentVisibility();
                } else {
                    // Otherwise id 101 lets onResult route the reply to handleNewUserResult; the
                    // shown page stays as it is until that reply arrives.
                    Top3OrderProgressTask task = new Top3OrderProgressTask();
                    task.setId(101);
                    task.setOnResultListener(this);
                    task.execute();
                }
            }
        }
    }

    private void updateContentVisibility() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23760, new Class[0], Void.TYPE).isSupported) {
            // Signed out shows the login bar over the new-user page; a signed-in new user gets the
            // same page without the bar; any other user gets UserOldFragment.
            if (!this.isLoggedIn) {
                this.loginLayout.setVisibility(View.VISIBLE);
                this.showContentFragment(true);
            } else if (this.isNewUser) {
                this.loginLayout.setVisibility(View.GONE);
                this.showContentFragment(true);
            } else {
                this.loginLayout.setVisibility(View.GONE);
                this.showContentFragment(false);
            }

        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 23761, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            // Login and auto-login rerun the state check; logout first resets the stored
            // newUserOrder count to 0.
            if (event.getEventType() == UserEvent.TYPE_LOGIN || event.getEventType() == UserEvent.TYPE_AUTO_LOGIN) {
                Log.d(TAG, "receive a login event");
                this.refreshUserState();
            } else if (event.getEventType() == UserEvent.TYPE_LOGOUT) {
                PreferenceUtils.putInt("newUserOrder", 0);
                this.refreshUserState();
            }

        }
    }

    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23762, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            // Only the order-progress task (id 101) is routed here; replies with other ids are
            // dropped.
            if (task.getId() == 101) {
                this.handleNewUserResult(task, result);
            }

        }
    }

    private void handleNewUserResult(SuningNetTask task, SuningNetResult result) {
        if (!PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23763, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            UserService userService = SuningApplication.getInstance().getUserService();
            // A failed request and a payload that is not a SelectableItem are handled alike: the
            // user is marked signed out with isNewUser cached as true, the session is ended
            // locally and on the web, and the login bar returns.
            if (!result.isSuccess()) {
                Log.d(TAG, "get new user failed");
                this.isLoggedIn = false;
                this.isNewUser = true;
                PreferenceUtils.putBoolean("isNewUser", isNewUser);
                userService.setLoginState(false);
                userService.logoutByWeb();
                this.updateContentVisibility();
            } else if (!(result.getData() instanceof SelectableItem)) {
                Log.d(TAG, "get new user error response");
                this.isLoggedIn = false;
                this.isNewUser = true;
                PreferenceUtils.putBoolean("isNewUser", isNewUser);
                userService.setLoginState(false);
                userService.logoutByWeb();
                this.updateContentVisibility();
            } else {
                SelectableItem data = (SelectableItem) result.getData();

                // isChecked on the payload decides whether dialog 7 is queued on the host activity
                // and a PopupSubmitTask is sent.
                boolean hasPopup = data.isChecked();
                if (hasPopup) {
                    DialogHelper.getInstance().enqueue(this.getSuningActivity(), 7);
                    new PopupSubmitTask().execute();
                }

                // code carries the completed order count and label the completion time; for
                // example code 3 with label t stores t under three_order_complete_time_ plus the
                // customer number, so later refreshes skip this request, while code 2 stores
                // nothing and keeps isNewUser true.
                this.orderCount = data.code;
                String time = data.label;
                Log.d(TAG, "order count: " + this.orderCount);
                String custNum = userService.getCustNum();
                if (this.orderCount >= 3) {
                    PreferenceUtils.putString("three_order_complete_time_" + custNum, time);
                }

                // Login state is read again here rather than assumed, because the reply arrives
                // some time after the request.
                this.isLoggedIn = SuningApplication.getInstance().getUserService().isLogin();
                this.isNewUser = this.orderCount < 3;
                PreferenceUtils.putBoolean("isNewUser", isNewUser);
                this.updateContentVisibility();
            }
        }
    }

    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23764, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (v.getId() == R.id.login) {
                // The click is reported with true before the login screen opens.
                this.trackLoginClick(true);
                (new ActivityNavigator(this.getActivity())).goToLogin();
            }

        }
    }

    /**
     * Sends one tracking event built from fixed codes, with isLogin passed along as the event
     * flag.
     */
    private void trackLoginClick(boolean isLogin) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23765, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            StatisticsUtil.trackBeanEvent((new CommodityDetailBuilder("AU02qgaaAa", "dl", "dl")).build(), isLogin);
        }
    }

}
