/*
 * Decides whether to show a dialog once an order-progress request reports a code of at least 3,
 * and then shows text and an optional link taken from the fragment arguments. init() stops early
 * when a show time is already stored for this customer; otherwise it starts Top3OrderProgressTask.
 * onResult then sets the inherited state: NEED_SHOW only when the result succeeds, holds a
 * SelectableItem with code at least 3, and its label, read as a completion time, lies within 8
 * weeks. show() adds the fragment and stores the show time, so every later init() for that
 * customer ends in NOT_NEED_SHOW. Preference keys end in getCustomerNumber(), so each customer is
 * tracked apart.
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
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.DateUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.snsoda.home.model.SelectableItem;
import com.mivaro.mobile.snsoda.snsoda.home.task.PopupSubmitTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.Top3OrderProgressTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ThreeOrdersDialog extends BaseDialog implements View.OnClickListener, SuningNetTask.OnResultListener {

    public static ChangeQuickRedirect changeRedirect;
    private TextView textView;
    private ImageView imageView;
    /**
     * content and linkUrl come only from the arguments, never from the network result.
     */
    private String content;
    private String linkUrl;
    private View rootView;


    public static ThreeOrdersDialog newInstance(SuningActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, 24213, new Class[]{SuningActivity.class}, ThreeOrdersDialog.class);
        if (result.isSupported) {
            return (ThreeOrdersDialog) result.result;
        }
        ThreeOrdersDialog dialog = new ThreeOrdersDialog();
        dialog.activityRef = new WeakReference<>(activity);
        // Not cancelable, so back press and touches outside do not close it; only onClick does.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 24214, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
            linkUrl = bundle.getString("linkUrl");
        }
        // With no text there is nothing to show, so the dialog dismisses itself while it is being
        // created.
        if (TextUtils.isEmpty(content)) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 24215, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.dialog_top_three_order, container, false);
        imageView = rootView.findViewById(R.id.image);
        textView = rootView.findViewById(R.id.text);
        // Both the root view and the image listen; onClick compares ids to choose between a plain
        // close and opening the link before closing.
        rootView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 24216, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        textView.setText(content);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        FragmentManager fragmentManager = activityRef.get().getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, "ThreeOrdersDialog");
        ft.show(this);
        ft.commitAllowingStateLoss();
        state = DialogState.SHOWING;
        // Storing the show time right after the commit is what makes init() report NOT_NEED_SHOW
        // on later runs for the same customer.
        PreferenceUtils.putLong("three_orders_complete_dialog_last_show_time_" + getCustomerNumber(), System.currentTimeMillis());
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // INIT_STARTED covers the time the asynchronous check is running, until onResult sets a
        // final state.
        state = DialogState.INIT_STARTED;
        // A completion time stored by an earlier run is cleared first; onResult writes a fresh one
        // only if it gets that far.
        PreferenceUtils.remove("three_order_complete_time_" + getCustomerNumber());
        long lastShowTime = PreferenceUtils.getLong("three_orders_complete_dialog_last_show_time_" + getCustomerNumber(), -1L);
        // -1 is the default for a missing key, so any other value means the dialog has been shown
        // before.
        if (lastShowTime != -1L) {
            Log.d("ThreeOrdersDialog", "has complete time in shared preference, not need show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        requestOrderCount();
    }

    private void requestOrderCount() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24219, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Top3OrderProgressTask task = new Top3OrderProgressTask();
        // This dialog is the listener, so the answer arrives in onResult.
        task.setOnResultListener(this);
        task.setLoadingType(0);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 24220, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == rootView.getId()) {
            dismiss();
            state = DialogState.CLOSED;
        } else if (v.getId() == R.id.image) {
            // An empty or missing link only closes the dialog.
            if (!TextUtils.isEmpty(linkUrl)) {
                new ActivityNavigator(activityRef.get()).goToWebViewWithBackground(linkUrl);
            }
            dismiss();
            state = DialogState.CLOSED;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeRedirect, false, 24221, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed request ends the check without showing the dialog.
        if (!result.isSuccess()) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        Object data = result.getData();
        if (!(data instanceof SelectableItem)) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        SelectableItem selectableItem = (SelectableItem) data;
        // The checked flag starts its own follow-up whatever happens below: it queues entry 7 on
        // DialogHelper for the activity and sends PopupSubmitTask, even when this dialog will not
        // be shown.
        if (selectableItem.isChecked()) {
            DialogHelper.getInstance().enqueue(activityRef.get(), 7);
            PopupSubmitTask task2 = new PopupSubmitTask();
            task2.execute();
        }
        // code is read as an order count, so a code of 0, 1 or 2 ends the check here.
        if (selectableItem.code < 3) {
            Log.d("ThreeOrdersDialog", "order count < 3");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // select label as complete time
        String completeTime = selectableItem.label;
        // A result of -1 is treated below as a label that cannot be read as a time.
        int completeWeek = DateUtils.getWeekOfYear(completeTime, "yyyy-MM-dd HH:mm:ss");
        Log.d("ThreeOrdersDialog", "complete week of year: " + completeWeek);
        if (completeWeek == -1) {
            Log.d("ThreeOrdersDialog", "error time string, not show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // record complete time
        PreferenceUtils.putString("three_order_complete_time_" + getCustomerNumber(), completeTime);
        // The completion time is saved before the 8-week checks, so it stays stored even when it
        // turns out too old to show.
        int currentWeek = DateUtils.getWeekOfYearByMillis(System.currentTimeMillis());
        Log.d("ThreeOrdersDialog", "current week of year: " + currentWeek);
        // Week numbers repeat every year, so 8 full weeks of elapsed time also counts as too old.
        if (System.currentTimeMillis() - CommonUtil.parseTimeMillis(completeTime, null) >= TimeUnit.DAYS.toMillis(8 * 7)) {
            Log.d("ThreeOrdersDialog", "over 8 weeks elapsed, not need show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // Same-year case: completion in week 10 and now week 18 gives 18 − 10 = 8, so no show;
        // week 17 gives 7 and passes on.
        if (currentWeek - completeWeek >= 8) {
            Log.d("ThreeOrdersDialog", "over 8 weeks, not need show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // A negative difference means the year has turned, so that year's week count is added
        // back: completion week 50, now week 3, with 52 weeks gives 3 + 52 − 50 = 5, which is
        // under 8.
        if (currentWeek - completeWeek < 0
                && currentWeek + DateUtils.getWeeksInYear() - completeWeek >= 8) {
            Log.d("ThreeOrdersDialog", "over 8 weeks and span two years, not need show");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        Log.d("ThreeOrdersDialog", "not over 8 weeks, need show");
        // Only this path sets NEED_SHOW; each earlier exit ends in NOT_NEED_SHOW.
        state = DialogState.NEED_SHOW;
    }

}
