/*
 * Displays an invoice's type and amount in two text views inflated from its own layout; setData
 * fills them from an invoice object, prefixing the amount with the currency sign ￥.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

public class RobotInvoiceView extends LinearLayout {
    private static final String TAG = "RobotInvoiceView";
    private TextView invoiceTypeTv,invoicePriceTv;

    public RobotInvoiceView(Context context) {
        this(context, null);
    }

    public RobotInvoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so the layout is inflated and the text views found whichever
     * way the view is created.
     */
    public RobotInvoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.yx_view_robot_invoice, this);
        invoiceTypeTv = (TextView)view.findViewById(R.id.invoice_type_tv);
        invoicePriceTv = (TextView)view.findViewById(R.id.invoice_price_tv);
    }

    public void setData(Template2MsgEntity.InvoiceObj invoiceObj){
        // A null invoice returns early and leaves the current texts unchanged.
        if(invoiceObj == null){
            return;
        }
        ViewUtils.setViewText(invoiceTypeTv, invoiceObj.getType());
        // The amount is appended by string concatenation, so an amount of 12.50 shows as ￥12.50.
        ViewUtils.setViewText(invoicePriceTv, "￥" + invoiceObj.getAmount());
    }

}
