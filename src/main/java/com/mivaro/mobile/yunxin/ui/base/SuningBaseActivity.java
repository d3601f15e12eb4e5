/*
 * Base activity that gives pages a shared loading overlay, dialog helpers, title and back-button
 * wiring, page statistics and user-info lookup. setContentView(int, boolean) inflates the page,
 * optionally inside a frame with a header, and then calls addInnerLoadView, which lays mLoadView
 * over the content once. The displayInnerLoadView overloads and hideInnerLoadView only change that
 * overlay's visibility, text and tag. The login receiver is registered in onCreate and the back
 * receiver only through registerBackReceiver, and flags tell onDestroy which ones to unregister.
 * getUserInfo tries the cached config entry, then the user service's map, then an asynchronous
 * query when logged in, and finally the local database, caching what it finds in YunxinChatConfig.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchContants;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.runnable.ChatTransferRunnable;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.view.common.LoadingView;
import com.mivaro.mobile.yunxin.ui.view.dialog.AddNickNameDialog;
import com.mivaro.mobile.yunxin.ui.view.dialog.ChatMessageDialog;
import com.mivaro.mobile.yunxin.ui.view.dialog.ListItemsDialog;
import com.mivaro.mobile.yunxin.ui.view.dialog.YXNetWorkNoticeDialog;
import com.mivaro.mobile.yunxin.ui.view.message.SuningYXDLBaseActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;

import java.util.HashMap;

/**
 * The onResume/onPause pair switches the popup-message setting off while this page is in the
 * foreground and back on when it leaves.
 */
public class SuningBaseActivity extends SuningYXDLBaseActivity {
    private static final String TAG = "SuningBaseActivity";
    /**
     * Local broadcast action that mLoginReciver listens for; sending it to a live page of this
     * type starts the no-argument gotoLogin().
     */
    public static final String INTENT_ACTION_YUNXIN_LOGIN = "intent.action.suning.yunxin.login";
    /**
     * Copy of the inherited that reference, taken in onCreate after super.onCreate has run.
     */
    protected Activity mThat;
    /**
     * Loading overlay inflated in onCreate; it consumes every touch, so while it is visible the
     * views beneath get no input.
     */
    private View mLoadView;
    protected RelativeLayout mTitleLL;
    /**
     * Guards addInnerLoadView: a View can have only one parent, so attaching mLoadView twice would
     * make addView throw.
     */
    private boolean isAddInnerLoadView = false;
    public View titleLayout; // 抽出的titleview
    private TextView titleView; // 顶部标题
    /**
     * Set once the login receiver is registered, so onDestroy only unregisters what was
     * registered.
     */
    private boolean isLoginRegisted = false;
    /**
     * Set only by registerBackReceiver; without that call onDestroy leaves the back receiver
     * alone.
     */
    private boolean isDestoryRegisted = false;
    /**
     * True between onResume and onPause, and cleared again in onDestroy.
     */
    private boolean isMyResumed;
    private BroadcastReceiver mLoginReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and intents with no action before comparing.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (INTENT_ACTION_YUNXIN_LOGIN.equals(intent.getAction())) {
                gotoLogin();
            }
        }
    };

    /**
     * Default receiver returned by getBackReceiver: it finishes this activity on the destroy
     * broadcast, so one broadcast can close every page that registered it.
     */
    private BroadcastReceiver mBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if ("intent.action.yunxin.activity.destory".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Hands the login flow to YXUserService with this activity as context; the result arrives
     * through the listener.
     */
    public void gotoLogin(YXUserService.LoginResultListener listener) {
        YXUserService.getInstance().goToLogin(this, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mLoadView = this.getLayoutInflater().inflate(R.layout.yxinnerloading, null);
        // Returning true consumes every touch on the overlay, which blocks clicks on the content
        // below while loading.
        mLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mThat = that;

        IntentFilter filter = new IntentFilter(INTENT_ACTION_YUNXIN_LOGIN);
        // Registered on the local broadcast manager, so only broadcasts sent inside this app
        // through the same manager arrive.
        LocalBroadcastManager.getInstance(that).registerReceiver(mLoginReciver,filter);
        isLoginRegisted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        isMyResumed = true;

        // Suppresses popup messages while this page is showing; onPause turns them back on.
        YunxinChatConfig.getInstance(this).setShowPopMessage(false);

        // 主机无法解析时，通知连接失败或重新启动聊天服务
        if (YxSwitchContants.isUnknownHost) {
            // If the chat service instance exists, it is told the connection failed; if not, the
            // service is started.
            if (null != YXBaseChatService.getInstance()) {
                EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "");
            } else {
                startChatService();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SuningLog.i(TAG, "onPause");
        isMyResumed = false;

        YunxinChatConfig.getInstance(this).setShowPopMessage(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isMyResumed = false;
        // Unregisters only after a successful registration, tracked by isLoginRegisted.
        if (null != mLoginReciver && null != that && isLoginRegisted) {
            LocalBroadcastManager.getInstance(that).unregisterReceiver(mLoginReciver);
        }

        // getBackReceiver can be overridden; when it returns null nothing was registered, so the
        // method returns early.
        BroadcastReceiver backReceiver = getBackReceiver();
        if (backReceiver == null) {
            return;
        }
        if (null != mBackReceiver && null != that && isDestoryRegisted) {
            // Unregisters the receiver from getBackReceiver, the one registerBackReceiver used,
            // rather than the field.
            LocalBroadcastManager.getInstance(that).unregisterReceiver(backReceiver);
        }
    }

    @Override
    public String getStatisticsTitle() {
        // a page without a title of its own reports none (it called itself here, without end)
        YunXinDepend.getInstance().setPageHidePoint(that, (String) null);
        return null;
    }

    @Override
    public StatisticsData getPageStatisticsData() {
        // With the base getStatisticsTitle, title is null and the parent's data is returned
        // unchanged; the rest runs only when an override returns a title.
        String title = getStatisticsTitle();
        if (title == null) {
            return super.getPageStatisticsData();
        }
        StatisticsData statisticsData = super.getPageStatisticsData();
        statisticsData.setPageName(title);
        statisticsData.setLayer1("10009");
        // Concatenating null into the string gives the literal text "100044/null".
        statisticsData.setLayer3("100044" + "/" + null);
        if (!TextUtils.isEmpty(title)) {
            // Example: "云信消息-聊天_详情" first becomes "云信消息-聊天/详情", then "云信消息/聊天/详情".
            statisticsData.setLayer4(title.replace("_", "/").replace("云信消息-", "云信消息/"));
        }
        // The built data is passed to setPageHidePoint, and the method then returns null rather
        // than that data.
        YunXinDepend.getInstance().setPageHidePoint(that, statisticsData);
        return null;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public boolean isMyResumed() {
        return isMyResumed;
    }

    @Override
    public void setContentView(int layoutResID, boolean wrapWithFrame) {

        // wrapWithFrame puts the layout inside yx_activity_main's content container and sets
        // mTitleLL; otherwise the layout is the whole content and mTitleLL stays as it was.
        if (wrapWithFrame) {
            setContentView(generateContentView(layoutResID));
        } else {
            setContentView(this.getLayoutInflater().inflate(layoutResID, null));
        }
        // Runs after the content is set, so the overlay is added after the page and is drawn on
        // top of it.
        addInnerLoadView();
    }

    public synchronized void addInnerLoadView() {
        if (!isAddInnerLoadView) {
            // A full-screen RelativeLayout wraps mLoadView so the overlay covers the window with
            // the loader centered.
            RelativeLayout rl = new RelativeLayout(that);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(mLoadView, rlParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rl.setLayoutParams(params);

            SuningLog.i(TAG, "addInnerLoadView");
            addContentView(rl, params);
            // Attached hidden; the displayInnerLoadView overloads make it visible.
            mLoadView.setVisibility(View.GONE);
            isAddInnerLoadView = true;
        }
    }

    /**
     * Description：显示内部圆圈加载条
     */
    public synchronized void displayInnerLoadView() {
        // A null message makes the loader show without text.
        displayInnerLoadView(null);
    }

    synchronized public void displayInnerLoadView(String messageInfo, String tag) {
        if (null == mLoadView) {
            SuningLog.i(TAG, "_fun#displayInnerLoadView: is null");
            return;
        }
        displayInnerLoadView(messageInfo);
        // The tag stays on mLoadView until hideInnerLoadView resets it to an empty string.
        if (!TextUtils.isEmpty(tag)) {
            mLoadView.setTag(tag);
        }
    }

    /**
     * 启动聊天服务
     */
    public void startChatService() {

        // Returns without action when there is no host activity or it is finishing.
        if (that == null || that.isFinishing()) {
            return;
        }
        try {
            Intent chatIntent = new Intent();
            // Package and class name make this an explicit intent to the chat service.
            chatIntent.setPackage("com.mivaro.mobile.yunxin");
            chatIntent.setClassName(that, "com.mivaro.mobile.yunxin.groupchat.ChatService");
            // isForceConnect is sent as the string "1", while isStartFlag is the int 1.
            chatIntent.putExtra("isForceConnect", "1");
            chatIntent.putExtra("isStartFlag", 1);
            that.startService(chatIntent);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#startChatService: has exception");
        }

    }

    synchronized public void displayInnerLoadView(String messageInfo) {
        if (null == mLoadView) {
            SuningLog.i(TAG, "_fun#displayInnerLoadView: is null");
            return;
        }

        LoadingView loadingView = (LoadingView) mLoadView.findViewById(R.id.yx_view_loading);
        SuningLog.i(TAG, "_fun#displayInnerLoadView: is loadingView = " + loadingView);
        SuningLog.i(TAG, "_fun#displayInnerLoadView: is mLoadView.isShown() = " + mLoadView.isShown());
        // Sets the overlay visible only when it is not already shown.
        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
        }
        // An empty or null message shows the loader without text; otherwise the text is shown.
        if (TextUtils.isEmpty(messageInfo)) {
            loadingView.show();
        } else {
            loadingView.show(messageInfo);
        }

    }

    /**
     * Holds only the runnable posted most recently by displayInnerLoadView(String, int); each call
     * replaces it.
     */
    ChatTransferRunnable mr;

    synchronized public void displayInnerLoadView(String messageInfo, int waitTime) {
        if (null == mLoadView) {
            SuningLog.i(TAG, "_fun#displayInnerLoadView: is null");
            return;
        }

        LoadingView loadingView = (LoadingView) mLoadView.findViewById(R.id.yx_view_loading);

        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
        }
        // With an empty message the overlay becomes visible but nothing is posted, so the loader
        // gets no show call from here.
        if (!TextUtils.isEmpty(messageInfo)) {
            mr = new ChatTransferRunnable(handler, loadingView, messageInfo, waitTime);
            handler.post(mr);
        }

    }

    /**
     * Created when the field is initialized, so it posts to the Looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler();

    synchronized public void hideInnerLoadView() {
        if (null == mLoadView) {
            return;
        }
        // Hides only the overlay; a runnable already posted to handler is not removed here.
        mLoadView.setVisibility(View.GONE);
        // A tag that was never set stays null; a set tag is reset to an empty string.
        if (mLoadView.getTag() == null) {
        } else {
            mLoadView.setTag("");
        }
    }


    public void setPageTitle(CharSequence title) {
        // Looked up on each call; if the layout has no R.id.title view the call does nothing.
        titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean isLogin() {
        return YXUserService.getInstance().isLogin();
    }

    public void setBackBtnOnClickListener(View.OnClickListener listener) {

        LinearLayout btnTitleBack = (LinearLayout) findViewById(R.id.btn_back);
        if (btnTitleBack != null) {
            btnTitleBack.setVisibility(View.VISIBLE);
            // A null listener installs a default handler that calls backRecycle() and then
            // finishes the page.
            if (listener != null) {
                btnTitleBack.setOnClickListener(listener);
            } else {
                btnTitleBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        backRecycle();
                        finish();///关闭当前Activity
                    }
                });
            }
        }
    }

    /**
     * Description：展示消息
     */
    public void displayChatAlertMessage(CharSequence title, CharSequence pButtonText,
                                        View.OnClickListener positiveClickListener, CharSequence nButtonText,
                                        View.OnClickListener negativeClickListener) {
        // Same dialog as the six-argument overload, with cancelable set to true.
        displayChatAlertMessage(title, pButtonText, positiveClickListener, nButtonText,
                negativeClickListener, true);
    }

    public void displayChatAlertMessage(CharSequence title, CharSequence pButtonText,
                                        View.OnClickListener positiveClickListener, CharSequence nButtonText,
                                        View.OnClickListener negativeClickListener, boolean isCancelable) {
        // pButtonText and its listener go on the left button, nButtonText and its listener on the
        // right.
        ChatMessageDialog.Builder builder = new ChatMessageDialog.Builder().setMessage(title)
                .setLeftButton(pButtonText, positiveClickListener)
                .setRightButton(nButtonText, negativeClickListener);
        builder.setCancelable(isCancelable);
        builder.show(getFragmentManager());
    }

    /**
     * 显示添加备注名弹框
     */

    public AddNickNameDialog displayAddNickNameDialog(CharSequence title, CharSequence pButtonText,
                                                      AddNickNameDialog.OnAddNickNameClickListener positiveClickListener,
                                                      CharSequence nButtonText,
                                                      AddNickNameDialog.OnAddNickNameClickListener negativeClickListener) {
        // Returns the dialog from show so the caller can keep a reference to it.
        return new AddNickNameDialog.Builder().setMessage(title)
                .setLeftButton(pButtonText, positiveClickListener)
                .setRightButton(nButtonText, negativeClickListener)
                .show(getFragmentManager());
    }


    /**
     * Description：展示列表操作对话筐
     */
    public ListItemsDialog displayListOpDialog(String[] menuList, AdapterView.OnItemClickListener operateListener) {

        // Clicks on the menu entries go to operateListener.
        return new ListItemsDialog.Builder().setOnItemClickListener(operateListener)
                .setItems(menuList).show(getFragmentManager());
    }

    /**
     * 注册页面销毁广播，接收器由 getBackReceiver() 提供
     */
    public void registerBackReceiver() {
        // A subclass whose getBackReceiver returns null opts out and nothing is registered.
        BroadcastReceiver backReceiver = getBackReceiver();
        if (backReceiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("intent.action.yunxin.activity.destory");
        LocalBroadcastManager.getInstance(that).registerReceiver(backReceiver,filter);
        // Lets onDestroy know it must unregister the back receiver.
        isDestoryRegisted = true;
    }

    /**
     * 启动plugin activity并执行过渡动画
     *
     * @param intent
     */
    public void startPluginActivityWithAnim(Intent intent) {
        this.startPluginActivityForResult(intent, Activity.RESULT_OK, true);
        try {
            // Uses the inherited yunxinAnimScaleBig and yunxinAnimHideOut animations; a failure is
            // logged and the activity still starts.
            this.that.overridePendingTransition(this.yunxinAnimScaleBig, this.yunxinAnimHideOut);
        } catch (Exception ex) {
            SuningLog.d(TAG, "#fun_startPluginActivityWithAnim ex=" + ex.getMessage());
        }
    }

    private View generateContentView(int layoutId) {
        View fatherView = this.getLayoutInflater().inflate(R.layout.yx_activity_main, null);
        FrameLayout mFrameLayout = (FrameLayout) fatherView.findViewById(R.id.content_container);
        mTitleLL = (RelativeLayout) fatherView.findViewById(R.id.base_view_header);
        // Inflating with the container as root attaches the page directly inside
        // content_container.
        this.getLayoutInflater().inflate(layoutId, mFrameLayout);
        return fatherView;
    }

    public void displayChatAlertMessage(CharSequence title, CharSequence pButtonText,
                                        View.OnClickListener positiveClickListener, boolean isCancelable) {
        // Only one button is set, the right one, which carries pButtonText.
        ChatMessageDialog.Builder builder = new ChatMessageDialog.Builder().setMessage(title).setRightButton(pButtonText, positiveClickListener);
        builder.setCancelable(isCancelable);
        builder.show(getFragmentManager());
    }

    /**
     * Description：返回监听
     */
    public BroadcastReceiver getBackReceiver() {
        // Subclasses may override this to supply a different receiver, or null to skip
        // registerBackReceiver and the unregister step in onDestroy.
        return mBackReceiver;

    }

    /**
     * The four is* methods below return false here and can be overridden.
     */
    public boolean isChatFragment() {
        return false;
    }


    public boolean isPointChatActivity() {
        return false;
    }

    public boolean isShowReadState() {
        return false;
    }

    public boolean isGroupChatFragment() {
        return false;
    }

    /**
     * 查询用户信息
     */
    public void getUserInfo(PluginUserInvokeListener listener) {
        SuningLog.i(TAG, "_fun#getUserInfo");
        // A null listener ends the call at once, so nothing is looked up or cached.
        if (listener == null) {
            SuningLog.w(TAG, "_fun#getUserInfo : listener is empty");
            return;
        }
        if (YunxinChatConfig.getInstance(that).getUserInfo() != null) {
            // The cached entry is used only if it is effective, did not come from the database
            // (isLocal false) and has a customer number; database entries are tried again on later
            // calls.
            if (YunxinChatConfig.getInstance(that).getUserInfo().isEffective() &&
                    !YunxinChatConfig.getInstance(that).getUserInfo().isLocal &&
                    !TextUtils.isEmpty(YunxinChatConfig.getInstance(that).getUserInfo().custNum)) {
                listener.sucess(YunxinChatConfig.getInstance(that).getUserInfo());
                return;
            }
        }
        HashMap<String, String> userInfo = YXUserService.getInstance().getUserInfo();
        if (null != userInfo) {
            // If the map has no user_id, the id from YXUserService.getUserId() is used.
            if (TextUtils.isEmpty(userInfo.get("user_id"))) {
                SuningLog.i(TAG, "_fun#queryUserInfo : get preferences cust num");
                userInfo.put("user_id", YXUserService.getInstance().getUserId());
            }
            YXUserInfo yxUserInfo = new YXUserInfo();
            yxUserInfo.copyFromMapUserInfo(userInfo);

            SuningLog.i(TAG, "_fun#getUserInfo : userInfo is " + userInfo);
            SuningLog.i(TAG, "_fun#getUserInfo : yxUserInfo is " + yxUserInfo);

            // Caches the converted info before the callback, so the next call can take the cached
            // path.
            YunxinChatConfig.getInstance(that).setUserInfo(yxUserInfo);
            listener.sucess(yxUserInfo);
        } else if (YXUserService.getInstance().isLogin()) {
            // When logged in without a map, the asynchronous query is used, and the listener is
            // called later from its callback.
            queryUserInfo(listener);
        } else {
            SuningLog.w(TAG, "_fun#getUserInfo : get user info failed with unLogin");
            // Not logged in: fall back to the local database row for the current user id.
            YXUserInfo customerInfo = getUserInfoFromLocalByCustNum();
            notifyUserInfoWhenQueryFailed(listener, customerInfo);
        }
    }

    /**
     * 查询用户信息
     *
     * @param listener
     */
    private void queryUserInfo(final PluginUserInvokeListener listener) {
        SuningLog.i(TAG, "_fun#queryUserInfo");

        YXUserService.getInstance().queryUserInfo(new YXUserService.GetUserInfoResultListener() {
            @Override
            public void onSuccess(HashMap<String, String> userInfo) {
                SuningLog.i(TAG, "_fun#queryUserInfo : success,user info = " + userInfo);

                // A null map counts as a failure: a statistics failure entry is logged and the
                // local database fallback is used.
                if (null != userInfo) {
                    if (TextUtils.isEmpty(userInfo.get("user_id"))) {
                        SuningLog.i(TAG, "_fun#queryUserInfo : get preferences cust num");
                        userInfo.put("user_id", YXUserService.getInstance().getUserId());
                    }
                    YXUserInfo yxUserInfo = new YXUserInfo();
                    yxUserInfo.copyFromMapUserInfo(userInfo);

                    YunxinChatConfig.getInstance(that).setUserInfo(yxUserInfo);

                    listener.sucess(yxUserInfo);
                } else {
                    LogStatisticsUtils.getInstance(that).doLogStatisticsFail(that, "云信登录", "", LogStatisticsUtils.getLogCode("appyxuser", "2102"), "用户信息为空", getClass());
                    YXUserInfo customerInfo = getUserInfoFromLocalByCustNum();
                    notifyUserInfoWhenQueryFailed(listener, customerInfo);
                }
            }

            @Override
            public void onFailed(int code, String s) {
                SuningLog.w(TAG, "_fun#queryUserInfo : failed , s = " + s);

                // A failed query takes the same local fallback as a null result.
                YXUserInfo customerInfo = getUserInfoFromLocalByCustNum();
                notifyUserInfoWhenQueryFailed(listener, customerInfo);
            }
        });

    }

    /**
     * 查询失败时保存本地用户信息并回调监听
     *
     * @param listener
     * @param customerInfo
     */
    private void notifyUserInfoWhenQueryFailed(PluginUserInvokeListener listener, YXUserInfo customerInfo) {
        // Only non-null info replaces the cached user info; fail() leaves the cache as it was.
        if (null != customerInfo) {
            YunxinChatConfig.getInstance(that).setUserInfo(customerInfo);
        }
        if (null != listener) {
            if (null != customerInfo) {
                listener.sucess(customerInfo);
            } else {
                listener.fail();
            }
        }
    }

    /**
     * 依据custNum 从数据库取用户云信昵称和头像
     */
    private YXUserInfo getUserInfoFromLocalByCustNum() {
        SuningLog.w(TAG, "_fun#getUserInfoFromLocalByCustNum");
        // Uses the user service's current id as the lookup key for the database query.
        String mCustNum = YXUserService.getInstance().getUserId();
        YXUserInfo userInfo = queryUserInfoByCustNum(that, mCustNum);
        SuningLog.w(TAG, "_fun#getUserInfoFromLocalByCustNum : userInfo= " + userInfo);
        return userInfo;
    }

    /**
     * 从本地数据库查询用户信息，出错或无记录时返回null
     */
    public static YXUserInfo queryUserInfoByCustNum(Context context, String custNum) {
        YXUserInfo userInfo = null;
        Cursor cursor = null;
        try {
            // The bound parameter passes custNum as a value, not as SQL text.
            cursor = DataBaseOpenHelper.getInstance(context).getReadableDatabase().rawQuery("select * from t_userInfo where user_id = ?", new String[]{custNum});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read when several match.
                cursor.moveToFirst();
                userInfo = new YXUserInfo();
                userInfo.custNum = custNum;

                userInfo.yxNickName = cursor.getString(cursor.getColumnIndex("nickname"));
                userInfo.headImageUrl = cursor.getString(cursor.getColumnIndex("portrait_url"));
                userInfo.gender = cursor.getString(cursor.getColumnIndex("sex"));

                // Marks the result as local so getUserInfo's cache check skips it.
                userInfo.isLocal = true;

                SuningLog.i(TAG, "_fun#queryUserInfoByCustNum:userInfo = " + userInfo);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryUserInfoByCustNum:occurred exception" + e);
            userInfo = null;
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * 安全显示dialog
     *
     * @param dialog
     */
    public void showDialog(DialogFragment dialog) {
        // Skips a null dialog, one already added, and any show while the activity is finishing;
        // the dialog's class name is its fragment tag.
        if (!this.isFinishing() && dialog != null) {
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getFragmentManager(), dialog.getClass().getName());
            }
        }
    }

    /**
     * 添加插件框架依赖方法
     */
    @Override
    public int startPluginActivity(Intent intent) {
        // Forwards to the parent's implementation and returns its result.
        return super.startPluginActivity(intent);
    }

    public void displayChatAlertMessage(CharSequence title, CharSequence leftText, CharSequence rightText, View.OnClickListener rightListener,
                                        CharSequence pButtonText, View.OnClickListener positiveClickListener) {
        // Same dialog as the seven-argument overload, with cancelable set to true.
        displayChatAlertMessage(title, leftText, rightText, rightListener, pButtonText, positiveClickListener, true);
    }

    public void displayChatAlertMessage(CharSequence title, CharSequence leftText, CharSequence rightText,
                                        View.OnClickListener rightListener, CharSequence pButtonText, View.OnClickListener positiveClickListener, boolean isCancelable) {
        // leftText becomes the message, rightText and rightListener the left button, and
        // pButtonText and positiveClickListener the right button.
        YXNetWorkNoticeDialog.Builder builder = new YXNetWorkNoticeDialog.Builder().setTitle(title).setMessage(leftText).setLeftButton(rightText, rightListener).setRightButton(pButtonText, positiveClickListener);
        builder.setCancelable(isCancelable);
        builder.show(getFragmentManager());
    }
}
