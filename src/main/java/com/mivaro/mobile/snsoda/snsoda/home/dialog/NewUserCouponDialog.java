/*
 * Decides from locally stored times and a server flag whether to show an image dialog that opens a
 * web page, then shows it. init reads a per-customer completion time from preferences and stops
 * when it is missing, unreadable or eight or more weeks old. It also stops for a customer already
 * marked checked whose last show fell in the current week; otherwise fetchCoupon runs a
 * NewUserCouponTask with this class as its listener. onResult sets NEED_SHOW only when the server
 * flag is "true" and no show happened earlier the same day, and show stores the show time those
 * checks read. Every preference key ends with the customer number, so each account keeps its own
 * history.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config.BaseUrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.utils.DateUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.model.ReceiveStatus;
import com.mivaro.mobile.snsoda.snsoda.home.task.NewUserCouponTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class NewUserCouponDialog extends BaseDialog implements View.OnClickListener, SuningNetTask.OnResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NewUserCouponDialog create(SuningActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 24169,
                new Class[]{SuningActivity.class}, NewUserCouponDialog.class);
        if (proxyResult.isSupported) {
            return (NewUserCouponDialog) proxyResult.result;
        }
        NewUserCouponDialog newUserCouponDialog = new NewUserCouponDialog();
        newUserCouponDialog.activityRef = new WeakReference<>(activity);
        return newUserCouponDialog;
    }

    /**
     * Both views are assigned in onCreateView. onClick compares against their ids, so it relies on
     * the view having been created.
     */
    private View closeView;
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 24170,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_new_user_coupon, container, false);
        closeView = view.findViewById(R.id.close);
        imageView = view.findViewById(R.id.image);
        closeView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        return view;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24171, new Class[0], void.class).isSupported) {
            return;
        }

        if (activityRef != null && activityRef.get() != null) {
            FragmentManager manager = activityRef.get().getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "NewUserCouponDialog");
            transaction.show(this);
            transaction.commitAllowingStateLoss();
            state = DialogState.SHOWING;
            // Records the show time under the customer's key. init compares its week, and onResult
            // its day of year, against the current time.
            PreferenceUtils.putLong("new_user_coupon_dialog_last_show_time_" + getCustomerNumber(), System.currentTimeMillis());
        } else {
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24172, new Class[0], void.class).isSupported) {
            return;
        }
        state = DialogState.INIT_STARTED;
        // A missing or empty completion time ends the check before any network request is made.
        String completeTime = PreferenceUtils.getString("three_order_complete_time_" + getCustomerNumber());
        if (TextUtils.isEmpty(completeTime)) {
            Log.d("NewUserCouponDialog", "no complete time in share preference, not show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // A result of -1 is treated as a time string that could not be read.
        int week = DateUtils.getWeekOfYear(completeTime, "yyyy-MM-dd HH:mm:ss");
        if (week == -1) {
            Log.d("NewUserCouponDialog", "error time string in shared preference, not show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // Week numbers repeat every year, so 8 full weeks of elapsed time also ends the window.
        if (System.currentTimeMillis() - CommonUtil.parseTimeMillis(completeTime, null) >= TimeUnit.DAYS.toMillis(8 * 7)) {
            state = DialogState.NOT_NEED_SHOW;
            Log.d("NewUserCouponDialog", "over 8 weeks, not show");
            return;
        }
        // Week numbers within the year. For example, completion in week 10 and now week 15 gives
        // 5, which keeps the window open; now week 18 gives 8 and ends it.
        int nowWeek = DateUtils.getWeekOfYearByMillis(System.currentTimeMillis());
        int weeks = nowWeek - week;
        if (weeks >= 8) {
            state = DialogState.NOT_NEED_SHOW;
            Log.d("NewUserCouponDialog", "over 8 weeks, not show");
            return;
        } else if (weeks < 0) {
            // weeks<0意味着完成时间在前一年
            // DateUtils.getWeeksInYear()即一年最大周数
            if (DateUtils.getWeeksInYear() + nowWeek - week >= 8) {
                state = DialogState.NOT_NEED_SHOW;
                Log.d("NewUserCouponDialog", "over 8 weeks, not show");
                return;
            }
        }
        // onResult writes "true" here when the server says not to show. The flag only blocks a
        // dialog already shown in the current week; in any later week the server is asked again.
        String checked = PreferenceUtils.getString("coupon_is_checked_" + getCustomerNumber());
        if ("true".equals(checked)) {
            long lastTime = PreferenceUtils.getLong("new_user_coupon_dialog_last_show_time_" + getCustomerNumber(), -1L);
            // -1 is the default for a customer with no stored show time, so that customer always
            // goes on to the request.
            if (lastTime != -1) {
                int lastWeek = DateUtils.getWeekOfYearByMillis(lastTime);
                if (lastWeek == nowWeek) {
                    Log.d("NewUserCouponDialog", "is checked, not show");
                    state = DialogState.NOT_NEED_SHOW;
                    return;
                }
            }
        }
        // The state stays INIT_STARTED until onResult sets its final value.
        fetchCoupon();
    }

    private void fetchCoupon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24173, new Class[0], void.class).isSupported) {
            return;
        }
        NewUserCouponTask task = new NewUserCouponTask();
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24174, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Ids are read from the stored views, so both views must already be bound.
        if (v.getId() == closeView.getId()) {
            dismiss();
            state = DialogState.CLOSED;
        } else if (v.getId() == imageView.getId()) {
            // The image opens a web page under the configured union host before the dialog closes.
            AdRouter.getInstance().route(BaseUrlConfig.unionHostUrl + "/union-assets/web/newUserCoupon/index.html");
            dismiss();
            state = DialogState.CLOSED;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24175,
                new Class[]{SuningNetTask.class, SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        // Every branch leaves a final state, so none stays INIT_STARTED after a response.
        if (!result.isSuccess()) {
            state = DialogState.NOT_NEED_SHOW;
        } else if (!(result.getData() instanceof ReceiveStatus)) {
            state = DialogState.NOT_NEED_SHOW;
        } else if (!"true".equals(((ReceiveStatus) result.getData()).flag)) {
            Log.d("NewUserCouponDialog", "not show");
            state = DialogState.NOT_NEED_SHOW;
            PreferenceUtils.putString("coupon_is_checked_" + getCustomerNumber(), "true");
        } else {
            // Even with a yes from the server, a show earlier on the same day of the year blocks
            // another; -1 means there has been no show yet.
            long lastTime = PreferenceUtils.getLong("new_user_coupon_dialog_last_show_time_" + getCustomerNumber(), -1L);
            if (lastTime != -1) {
                int lastDay = DateUtils.getDayOfYear(lastTime);
                int nowDay = DateUtils.getDayOfYear(System.currentTimeMillis());
                if (lastDay == nowDay) {
                    Log.d("NewUserCouponDialog", "already show today, not show");
                    state = DialogState.NOT_NEED_SHOW;
                    return;
                }
            }
            state = DialogState.NEED_SHOW;
        }
    }
}
