/*
 * Shows four income figures passed in through the fragment arguments. A monthly estimate and a
 * settled income are formatted by PriceSpanUtils, while click and payment counts are shown as raw
 * strings. onViewCreated looks up the four TextViews, fake-bolds three of them and then calls
 * fillData. The views must be bound before fillData runs, since it writes straight into them.
 */
package com.mivaro.mobile.snsoda.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

public class ProceedIncomeFragment extends MainTabFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound in onViewCreated; settledIncomeView is the one not passed to boldText.
     */
    private TextView clickEventCountView,
            payEventCountView,
            monthEstimateView,
            settledIncomeView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17278, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        return inflater.inflate(R.layout.home_proceed_income, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 17279, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        clickEventCountView = view.findViewById(R.id.tv_fragment_proceed_click_event_counts);
        payEventCountView = view.findViewById(R.id.tv_fragment_proceed_pay_event_counts);
        monthEstimateView = view.findViewById(R.id.act_proceed_month_estimate_income);
        settledIncomeView = view.findViewById(R.id.proceed_order_pay_settled_income);
        boldText(clickEventCountView);
        boldText(payEventCountView);
        boldText(monthEstimateView);
        fillData();
    }

    /**
     * Sets fake bold on the view's own TextPaint, which draws a thicker stroke without swapping in
     * a bold typeface. It runs from onViewCreated, before the view is first drawn.
     */
    private void boldText(TextView TextView) {
        if (PatchProxy.proxy(new Object[]{TextView}, this, changeQuickRedirect, false, 17280, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        TextPaint paint = TextView.getPaint();
        paint.setFakeBoldText(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17281, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onShow();

    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

    }


    /**
     * Reads the values only when arguments exist; with no arguments the four views keep whatever
     * text the layout gives them. The two money values use different text size dimensions: 11sp
     * for the monthly estimate and 19sp for the settled income.
     */
    private void fillData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            // The keys must match the caller's bundle exactly, including the spelling
            // "settlemenEstimatedIncome". A missing key yields null from getString.
            String monthEstimateStr = args.getString("transactionIncome");//(活动预估佣金)
            String payEventCount = args.getString("paymentNumber");
            String clickEventCount = args.getString("clickNumber");
            String settledIncomeStr = args.getString("settlemenEstimatedIncome");//(结算收益）

            monthEstimateView.setText(PriceSpanUtils.createFormattedPrice(getActivity(), monthEstimateStr, R.dimen.android_public_textsize_11sp));
            // The counts are set unformatted; a null string leaves the TextView empty.
            payEventCountView.setText(payEventCount);
            clickEventCountView.setText(clickEventCount);
            settledIncomeView.setText(PriceSpanUtils.createFormattedPrice(getSuningActivity(), settledIncomeStr, R.dimen.android_public_textsize_19sp));
        }
    }

    /**
     * Returns true, unlike FoundFragment, which turns the flag off and reports from its own
     * onPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
