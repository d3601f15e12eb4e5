package com.mivaro.mobile.snsoda.withdraw.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A money amount that the member may hide: hidden, it shows "****" instead of the amount and
 * counts as not shown (the eye button reads isShown() to toggle).
 */
public class MoneyTextView extends AppCompatTextView {
    private String amount = "";
    private boolean amountVisible = true;

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmount(String amount) {
        this.amount = amount == null ? "" : amount;
        refresh();
    }

    public void setAmountVisible(boolean amountVisible) {
        this.amountVisible = amountVisible;
        refresh();
    }

    @Override
    public boolean isShown() {
        return amountVisible && super.isShown();
    }

    private void refresh() {
        setText(amountVisible ? amount : "****");
    }
}
