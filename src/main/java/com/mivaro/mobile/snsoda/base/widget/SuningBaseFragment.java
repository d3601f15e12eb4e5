/*
 * Base fragment that logs each lifecycle step and registers itself as an event subscriber from
 * onCreate until onDestroy. It forwards loading views, dialogs, toasts and login to the hosting
 * SuningActivity when there is one, and does nothing otherwise. Network tasks started through
 * executeNetTask share one result listener and one set of lifecycle callbacks, both holding the
 * fragment weakly. Results are routed back to the onNetResult overloads by task type, and the
 * loading view is shown and hidden according to the task's loading type. It also runs a
 * privacy-change flow: checkShowPrivacyDialog sends an agreement task with id 8982, and a "true"
 * result schedules a version comparison that may open a blocking dialog. Accepting that dialog
 * stores the new version and sends two follow-up tasks; declining logs out and returns home.
 */
package com.mivaro.mobile.snsoda.base.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.config.Constants;
import com.mivaro.mobile.snsoda.custom.header.CommonHeader;
import com.mivaro.mobile.snsoda.home.MineFragment;
import com.mivaro.mobile.snsoda.home.event.ToHomeEvent;
import com.mivaro.mobile.snsoda.home.task.AgreementTask;
import com.mivaro.mobile.snsoda.home.task.NewMemberPopupTask;
import com.mivaro.mobile.snsoda.home.task.SetVipAgreeVerTask;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsFragment;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuningBaseFragment extends StatisticsFragment implements EventBusSubscriber {
    /**
     * Resolved at runtime, so log lines carry the concrete subclass name rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Stays null until createTitleContentView runs, so every header setter below silently does
     * nothing before then.
     */
    private CommonHeader mHeaderBuilder;
    /**
     * Created lazily in showPrivacyChangeDialog and then reused; setPopWindow checks whether it is
     * showing so dialogs do not stack.
     */
    private Dialog mPrivacyChangeDialog;
    /**
     * One instance per fragment, shared by every task started here; it holds the fragment only
     * through a WeakReference, so a pending task does not keep the fragment reachable.
     */
    private SuningNetTask.LifecycleCallbacks mTaskLifecycleCallbacks = new LoadingLifecycleCallbacks(this);
    private SuningNetTask.OnResultListener mNetResultListener = new NetResultListener(this);

    public SuningBaseFragment() {
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SuningLog.i(this.TAG, "onAttach");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterSubscriber in onDestroy, so event callbacks can arrive for the
        // whole span between onCreate and onDestroy.
        SuningApplication.initServices().registerSubscriber(this);
        SuningLog.i(this.TAG, "onCreate");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SuningLog.i(this.TAG, "onActivityCreated");
    }

    public void onStart() {
        super.onStart();
        SuningLog.i(this.TAG, "onStart");
    }

    public void onResume() {
        super.onResume();
        // Runs only when the host is a SuningActivity; getSuningActivity returns null otherwise.
        if (getSuningActivity() != null)
            getSuningActivity().checkIsAutoLoginFail();
        SuningLog.i(this.TAG, "onResume");
    }

    public void onPause() {
        super.onPause();
        SuningLog.i(this.TAG, "onPause");
    }

    public void onStop() {
        super.onStop();
        SuningLog.i(this.TAG, "onStop");
    }

    public void onDestroyView() {
        super.onDestroyView();
        SuningLog.i(this.TAG, "onDestroyView");
    }

    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered once destruction has begun.
        SuningApplication.initServices().unregisterSubscriber(this);
        super.onDestroy();
        SuningLog.i(this.TAG, "onDestroy");
    }

    public void onDetach() {
        super.onDetach();
        SuningLog.i(this.TAG, "onDetach");
    }

    @SuppressLint("InflateParams")
    public View createTitleContentView(View content) {
        // Inflated with a null parent, hence the InflateParams suppression; the returned container
        // is laid out by whoever attaches it.
        LinearLayout container = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.activity_title_container, null);
        mHeaderBuilder = new CommonHeader(getActivity());
        // Called before the header view is added, so subclass customisation of the header is
        // already in place when it joins the container.
        onCreateHeader(mHeaderBuilder);
        // Header goes in first with a fixed height from the dimension resource, and the content
        // below it fills the remaining space.
        container.addView(mHeaderBuilder.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px)));
        container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * By default the back button calls onBackKeyPressed, which is empty here; subclasses override
     * either method to react to it.
     */
    public void onCreateHeader(CommonHeader header) {
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKeyPressed();
            }
        });
    }

    public void onBackKeyPressed() {
    }

    public void setHeaderBackClickListener(View.OnClickListener backClickListener) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackClickListener(backClickListener);
        }
    }

    public void setHeaderBackVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            // Hiding uses GONE rather than INVISIBLE, so the back button also gives up its space.
            int visibility = !visible ? View.GONE : View.VISIBLE;
            mHeaderBuilder.setBackVisibility(visibility);
        }
    }

    public void setHeaderTitle(int res) {
        // Resolved with getText, so any styled spans in the string resource are kept.
        setHeaderTitle(getText(res));
    }

    public void setHeaderTitle(CharSequence title) {
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitle(title);
        }
    }

    public void setHeaderTitleVisible(boolean visible) {
        if (mHeaderBuilder != null) {
            int visibility = !visible ? View.GONE : View.VISIBLE;
            mHeaderBuilder.setTitleContainerVisibility(visibility);
        }
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    public void setClickEvent(String eventID) {
        // Null or empty ids are skipped, so no blank click event is recorded.
        if (!TextUtils.isEmpty(eventID)) {
            StatisticsTools.setClickEvent(eventID);
        }
    }

    @Deprecated
    public void setSatelliteMenuVisible(boolean isVisible) {
    }

    /**
     * A null task is ignored; the listener and the callbacks are attached before execute so that
     * the start, finish and result callbacks all reach this fragment, and the task keeps its own
     * loading type.
     */
    public final <T> void executeNetTask(SuningNetTask<T> task) {
        if (task != null) {
            task.setOnResultListener(mNetResultListener);
            task.setLifecycleCallbacks(mTaskLifecycleCallbacks);
            task.execute();
        }
    }

    public final <T> void executeNetNoLoaidngTask(SuningNetTask<T> task) {
        // When offline and toasts are enabled, the toast is shown and the task never runs; with
        // toasts disabled, the task runs even when offline.
        if (!isNetworkAvailable() && isNetErrorToastEnabled()) {
            showNetworkErrorToast();
            return;
        }
        if (task != null) {
            task.setOnResultListener(mNetResultListener);
            task.setLifecycleCallbacks(mTaskLifecycleCallbacks);
            // Loading type 0 makes LoadingLifecycleCallbacks.onStart return early, so no loading
            // view appears.
            task.setLoadingType(0);
            task.execute();
        }
    }

    /**
     * Overriding this to return false skips both the toast and the offline early return in
     * executeNetNoLoaidngTask.
     */
    public boolean isNetErrorToastEnabled() {
        return true;
    }

    public void showNetworkErrorToast() {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.showNetworkErrorToast();
        }
    }

    /**
     * Handles only ids 8982 and 8983 in this class; a subclass override that does not call super
     * loses the 8982 branch that opens the privacy popup.
     */
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        switch (task.getId()) {
            case 8982:
                if (result.isSuccess()) {
                    // Only String data equal to "true" reaches setPopWindow; null or non-String
                    // data returns, and a failed result does nothing.
                    if (result.getData() != null && result.getData() instanceof String) {
                        String data = (String) result.getData();
                        if (TextUtils.equals("true", data)) {
                            setPopWindow();
                        }
                    } else {
                        return;
                    }
                }
                break;
            case 8983:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof String) {

                    } else {
                        return;
                    }
                }
                break;
        }
    }

    public void onNetResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    /**
     * Drops the result when the fragment has been collected, is no longer added, or is detached.
     * Otherwise it dispatches on the task's runtime type; tasks that are neither JSON nor
     * JSON-array tasks get no callback.
     */
    private static class NetResultListener implements SuningNetTask.OnResultListener {
        private WeakReference<SuningBaseFragment> fragmentRef;

        NetResultListener(SuningBaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (this.fragmentRef.get() == null) {
                return;
            }
            if (!this.fragmentRef.get().isAdded() || this.fragmentRef.get().isDetached()) {
                return;
            }
            if (task instanceof SuningJsonTask) {
                fragmentRef.get().onNetResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                fragmentRef.get().onNetResult((SuningJsonArrayTask) task, result);
            }
        }
    }

    private static class LoadingLifecycleCallbacks implements SuningNetTask.LifecycleCallbacks {
        private WeakReference<SuningBaseFragment> fragmentRef;

        LoadingLifecycleCallbacks(SuningBaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            // Type 0 means no loading view at start; any other type shows it, cancelable or not as
            // the task says.
            if (task.getLoadingType() == 0) {
                return;
            }
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                this.fragmentRef.get().showLoadingView(task.isLoadingCancelable());
            }
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            // Cancelation hides the view whatever the loading type.
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                this.fragmentRef.get().hideLoadingView();
            }
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            // Type 2 leaves the loading view up after the task finishes. For example, a type 1
            // task shows the view on start and hides it on finish, while a type 2 task shows it
            // and leaves it visible.
            if (task.getLoadingType() == 2) {
                return;
            }
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                this.fragmentRef.get().hideLoadingView();
            }
        }
    }

    public void showLoadingView() {
        // Defaults to a cancelable loading view.
        this.showLoadingView(true);
    }

    public void showLoadingView(boolean isCancelable) {
        // Skipped unless the fragment is resumed; hideLoadingView has no such check, so a hide
        // always reaches the activity.
        if (!isResumed()) {
            return;
        }
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.showLoadingView(isCancelable);
        }
    }

    public void hideLoadingView() {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.hideLoadingView();
        }
    }

    public void onMessageUpdate(MessageEvent event) {
    }

    public void onSuningEvent(MessageEvent event) {
    }

    public void onSuningEvent(UserEvent event) {
    }

    @Override
    public void onSuningEvent(ExitAppEvent event) {
    }

    public void gotoLogin() {
        this.gotoLogin(null);
    }

    /**
     * Without a SuningActivity host, the listener, if given, immediately receives result code 2
     * instead of a login screen.
     */
    public void gotoLogin(LoginListener listener) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.gotoLogin(listener);
        } else {
            if (listener != null) {
                listener.onLoginResult(2);
            }
        }
    }

    /**
     * Returns null while detached or when the host is some other Activity, which is why every
     * forwarding method checks for null.
     */
    public final SuningActivity getSuningActivity() {
        Activity activity = getActivity();
        if (activity instanceof SuningActivity) {
            return (SuningActivity) activity;
        }
        return null;
    }

    /**
     * Reports not logged in when the user service lookup returns null.
     */
    public boolean isLogin() {
        UserService userService = this.getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    /**
     * Looks services up by string key in the application-wide registry; the typed getters below
     * cast the result to the expected interface.
     */
    public SuningService getService(String name) {
        return SuningApplication.initServices().getService(name);
    }

    public UserService getUserService() {
        return (UserService) getService("user");
    }

    public DeviceInfoService getDeviceInfoService() {
        return (DeviceInfoService) getService("device_info");
    }

    public LocationService getLocationService() {
        return (LocationService) getService("location");
    }

    public SaleService getSaleService() {
        return (SaleService) getService("SALE");
    }

    public int getScreenWidth() {
        // The current activity is passed as the context for measuring; getScreenHeight does the
        // same.
        return this.getDeviceInfoService().getScreenWidth(getActivity());
    }

    public int getScreenHeight() {
        return this.getDeviceInfoService().getScreenHeight(getActivity());
    }

    public boolean isNetworkAvailable() {
        NetConnectService service = (NetConnectService) getService("net_connect");
        // Asks the "net_connect" service; executeNetNoLoaidngTask relies on this for its offline
        // check.
        return service.isNetworkAvailable();
    }

    /**
     * Each displayAlertMessag, displayDialog and displayToast overload forwards to the activity
     * and does nothing when there is no SuningActivity host.
     */
    public void displayAlertMessag(int messageID) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayAlertMessag(messageID);
        }
    }

    public void displayAlertMessag(CharSequence message) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayAlertMessag(message);
        }
    }

    public void displayAlertMessag(CharSequence title, CharSequence message) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayAlertMessag(title, message);
        }
    }

    public void displayAlertMessag(CharSequence title, CharSequence message, View.OnClickListener okListener) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayAlertMessag(title, message, okListener);
        }
    }

    public void displayDialog(CharSequence title,
                              CharSequence message,
                              CharSequence okButtonText,
                              View.OnClickListener okListener,
                              CharSequence cancelButtonText,
                              View.OnClickListener cancelListener) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayDialog(title, message, okButtonText, okListener, cancelButtonText, cancelListener);
        }
    }

    public void displayToast(int messageID) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayToast(messageID);
        }
    }

    public void displayToast(CharSequence message) {
        SuningActivity activity = getSuningActivity();
        if (activity != null) {
            activity.displayToast(message);
        }
    }

    /**
     * 检查是否显示隐私变更
     */
    public void checkShowPrivacyDialog() {
        // Logged-out users never see the privacy flow; the check returns before any task is sent.
        if (!getUserService().isLogin()) return;//当前没有登录
        // The agreement result arrives later in onNetResult under id 8982, and only a "true"
        // result there leads to setPopWindow.
        getShowUserPermission();
        // The switch defaults to "0", so when it is missing the member popup request is sent right
        // away; only the value "1" withholds it here.
        if (!TextUtils.equals("1", SwitchManager.getInstance(this.getSuningActivity()).getSwitchValue("isShowPrivacyDialog", "0"))) {//隐私弹窗显示开关
            getNewCustomData();
        }
    }

    /**
     * 策略弹窗  新客，老客
     */
    private void setPopWindow() {
        // Skips the whole check while the privacy dialog is already on screen.
        if (mPrivacyChangeDialog == null || !mPrivacyChangeDialog.isShowing()) {
            if (getSuningActivity() == null) {
                return;
            } else {
                // Runs the check one second later on the thread that created the Handler; the
                // activity is read again inside the callbacks because it may have changed by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MemberIDController.getInstance().fetchCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                            @Override
                            public void onCustNoResult(String custNo) {
                                // The switch value is expected to be a JSON object with an integer
                                // "version" and an integer array "change".
                                String oldPrivacyDesc = SwitchManager.getInstance(getSuningActivity()).getSwitchValue("privacyDialogDesc", "");//旧隐私的文件的描述
                                // Preferences are keyed by customer number, so each member keeps
                                // its own accepted version.
                                SharedPreferences preferences = PreferenceUtils.getPrefs(custNo, Context.MODE_PRIVATE);
                                // A member who has never accepted a version reads 0.
                                int version = preferences.getInt("privacyVersion", 0);//版次
                                try {
                                    JSONObject data = new JSONObject(oldPrivacyDesc);//旧隐私协议开关描述，当前的描述
                                    int newVersion = data.optInt("version");//修改隐私协议的版次
                                    JSONArray jsonArray = data.optJSONArray("change");
                                    ArrayList<Integer> changeList = new ArrayList<>();
                                    // A missing "change" array leaves the list empty, so the
                                    // dialog then shows no extra scheme text.
                                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                        changeList.add(jsonArray.getInt(i));
                                    }
                                    // For example, a stored 0 and a switch version of 3 open the
                                    // dialog; equal versions skip it and request the member popup
                                    // data instead.
                                    if (version != newVersion) {
                                        showPrivacyChangeDialog(changeList, newVersion, preferences);
                                    } else {
                                        getNewCustomData();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }
    }

    /**
     * 新老客圈选接口
     */
    public void getNewCustomData() {
        // Sent with id 8978 and no loading view; this class has no case for 8978, so only an
        // overriding onNetResult acts on the result.
        NewMemberPopupTask newMemberPopupTask = new NewMemberPopupTask();
        newMemberPopupTask.setCustomerId(getUserService().getCustNum());
        newMemberPopupTask.setId(8978);
        newMemberPopupTask.setLoadingType(0);
        executeNetTask(newMemberPopupTask);
    }

    /**
     * 隐私协议已变更 弹框
     */
    public void showPrivacyChangeDialog(ArrayList<Integer> changeList, int newVersion, SharedPreferences preferences) {
        if (getSuningActivity() == null) {
            return;
        }
        // A fresh content view is inflated on every call, so visibility set on an earlier dialog
        // does not carry over.
        View warnView = View.inflate(getSuningActivity(), R.layout.dialog_privacy_change, null);
        // The dialog is built once and reused; the isShowing check below keeps a second call from
        // replacing the content of a visible dialog.
        if (mPrivacyChangeDialog == null && getSuningActivity() != null) {
            mPrivacyChangeDialog = new Dialog(getSuningActivity(), R.style.customdialog);
        }
        if (mPrivacyChangeDialog.isShowing()) {
            return;
        }
        mPrivacyChangeDialog.setContentView(warnView);
        // Neither back nor an outside tap closes it, so the user has to press one of the two
        // buttons.
        mPrivacyChangeDialog.setCancelable(false);
        mPrivacyChangeDialog.setCanceledOnTouchOutside(false);
        TextView textView11 = warnView.findViewById(R.id.tv_privacy_change_union_scheme);
        TextView textView12 = warnView.findViewById(R.id.tv_privacy_change_ebuy_scheme);
        TextView textView13 = warnView.findViewById(R.id.tv_privacy_change_epp_scheme);
        TextView textView14 = warnView.findViewById(R.id.tv_privacy_change_scheme);
        TextView textView15 = warnView.findViewById(R.id.tv_privacy_change_yfb_private);
        // The numbers 1 to 5 are the same codes used in the change list and select the link opened
        // by setPrivacySchemeClick.
        setPrivacySchemeClick(textView11, 1);
        setPrivacySchemeClick(textView12, 2);
        setPrivacySchemeClick(textView13, 3);
        setPrivacySchemeClick(textView14, 4);
        setPrivacySchemeClick(textView15, 5);

        // Each code in the change list makes its matching text visible; values outside 1 to 5 are
        // ignored, and duplicates do no harm.
        for (Integer isNeed : changeList) {
            if (1 == isNeed) {
                textView11.setVisibility(View.VISIBLE);
            } else if (2 == isNeed) {
                textView12.setVisibility(View.VISIBLE);
            } else if (3 == isNeed) {
                textView13.setVisibility(View.VISIBLE);
            } else if (4 == isNeed) {
                textView14.setVisibility(View.VISIBLE);
            } else if (5 == isNeed) {
                textView15.setVisibility(View.VISIBLE);
            }
        }

        Button okBt = warnView.findViewById(R.id.btn_privacy_change_ok);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the stored version already equals newVersion
                // before the next check reads it, and setPopWindow then skips the dialog.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("privacyVersion", newVersion);
                editor.commit();
                mPrivacyChangeDialog.dismiss();
                getNewCustomData();
                // Sends task 8983 so the acceptance is also recorded through the network; its
                // result goes to the 8983 case in onNetResult.
                setShowUserPermission();
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity.getCurrentFragment() != null && mainActivity.getCurrentFragment() instanceof MineFragment) {
                        MineFragment mineFragment = (MineFragment) mainActivity.getCurrentFragment();
                    }
                }
            }
        });
        Button cancelBt = warnView.findViewById(R.id.btn_privacy_change_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining clears the local login state and logs out through the web before the
                // app goes to the home page and posts a ToHomeEvent carrying the code 900313.
                getUserService().setLoginState(false);
                getUserService().logoutByWeb();

                new ActivityNavigator(getSuningActivity()).goToHome();
                mPrivacyChangeDialog.dismiss();
                EventBus.getDefault().post(new ToHomeEvent(900313));
            }
        });
        mPrivacyChangeDialog.show();
    }

    /**
     * The link is chosen when the text is clicked: codes 1 and 5 use fixed addresses, while 2 to 4
     * come from Constants, and the result is handed to the page router.
     */
    private void setPrivacySchemeClick(View textView, int scheme) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";
                if (1 == scheme) {
                    url = "http://sale.store.example/all/regProtocol/union-notice.html";
                } else if (2 == scheme) {
                    url = Constants.vipProtocolUrl;
                } else if (3 == scheme) {
                    url = Constants.yfbServiceUrl;
                } else if (4 == scheme) {
                    url = Constants.sodaUrl;
                } else if (5 == scheme) {
                    url = "http://sale.store.example/all/regProtocol/pay-privacy.html";
                }
                PageRouterUtils.homeBtnForward(url);
            }
        });
    }

    /**
     * 获取用户是否同意了用户协议的注册
     */
    public void getShowUserPermission() {
        // Sent with no loading view; its result is handled by the 8982 case in onNetResult, which
        // may open the privacy popup.
        AgreementTask agreementTask = new AgreementTask();
        agreementTask.setId(8982);
        agreementTask.setLoadingType(0);
        executeNetTask(agreementTask);
    }

    /**
     * 设置用户已同意隐私协议变更
     */
    public void setShowUserPermission() {
        // Called only after the user accepts the privacy dialog; its result reaches the 8983 case
        // in onNetResult.
        SetVipAgreeVerTask setTask = new SetVipAgreeVerTask();
        setTask.setId(8983);
        setTask.setLoadingType(0);
        executeNetTask(setTask);
    }
}
