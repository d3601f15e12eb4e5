/*
 * Builds a customer-service bar from an inflated layout. It holds a customer label that either
 * routes to a service page or dials a fixed number, and a company-registration link. During
 * construction init reads the kefuphone switch. When the switch is "1", a ServiceUrlTask fetches
 * the service page URL into serviceUrl. setMode picks which children are visible and which label
 * text is shown. onCustomerClick reads mode, the switch and serviceUrl to choose between routing
 * and dialling.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.ServiceUrlTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

public class LoginCustomerWidgetView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Caller's callback, run after the built-in customer action; set through
     * setOnCustomerClickListener.
     */
    private View.OnClickListener customerClickListener;
    private TextView customerTextView;
    private TextView companyTextView;
    private View lineView;
    private ImageView lionIcon;
    private Context context;
    /**
     * Set only when the task's listener receives a String result; while it is null or empty,
     * customer taps dial instead.
     */
    private String serviceUrl;
    /**
     * True only when the switch value is exactly "1". It is read once in init.
     */
    private boolean kefuPhoneEnabled;
    /**
     * Every constructor sets this to 1 before init. onCustomerClick treats only 2 specially, while
     * setMode maps 0, 1 and any other value to three layouts.
     */
    private int mode;

    public LoginCustomerWidgetView(Context context) {
        super(context);
        this.mode = 1;
        // The context must be stored before init, which uses it for the switch lookup and for
        // inflation; the other constructors keep the same order.
        this.context = context;
        init();
    }

    public LoginCustomerWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mode = 1;
        this.context = context;
        init();
    }

    public LoginCustomerWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mode = 1;
        this.context = context;
        init();
    }

    private void requestServiceUrl() {
        // Returns without a request when the switch is off, so init must set kefuPhoneEnabled
        // before calling this.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11270, new Class[0], Void.TYPE).isSupported || !this.kefuPhoneEnabled) {
            return;
        }
        ServiceUrlTask serviceUrlTask = new ServiceUrlTask();
        serviceUrlTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                Object data;
                // The result is dropped if the context is gone, the task was cancelled, or the
                // data is missing or not a String; in each case serviceUrl keeps its previous
                // value.
                if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 11276, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported || LoginCustomerWidgetView.this.context == null || task.isCanceled() || result == null || (data = result.getData()) == null || !(data instanceof String)) {
                    return;
                }
                LoginCustomerWidgetView.this.serviceUrl = (String) data;
            }
        });
        // serviceUrl changes only when the listener above receives the result, so any tap before
        // then dials.
        serviceUrlTask.execute();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This must stay before requestServiceUrl, which returns early unless the flag is true.
        this.kefuPhoneEnabled = "1".equals(SwitchManager.getInstance(this.context).getSwitchValue("kefuphone", "0"));
        requestServiceUrl();
        // The layout is inflated without a parent and then added as this LinearLayout's single
        // child.
        View inflate = View.inflate(this.context, R.layout.login_customer_widget_layout2, null);
        addView(inflate);
        this.customerTextView = (TextView) inflate.findViewById(R.id.tv_login_title_custom);
        this.customerTextView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11277, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The built-in action runs first, then the caller's listener if one is set.
                LoginCustomerWidgetView.this.onCustomerClick();
                if (LoginCustomerWidgetView.this.customerClickListener != null) {
                    LoginCustomerWidgetView.this.customerClickListener.onClick(v);
                }
            }
        });
        this.lineView = inflate.findViewById(R.id.view_line);
        this.companyTextView = (TextView) inflate.findViewById(R.id.tv_login_title_qiye);
        this.companyTextView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11278, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                LoginCustomerWidgetView.this.openCompanyRegister();
            }
        });
        this.lionIcon = (ImageView) inflate.findViewById(R.id.iv_icon_lion);
    }

    private void dial() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent("android.intent.action.DIAL");
        // The DIAL action opens the dialer with the number filled in; it does not place the call.
        intent.setData(Uri.parse("tel:4001234567"));
        // The activity starts only when some app resolves the intent; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        }
    }

    private void onCustomerClick() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11273, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: with mode 1, the switch on and serviceUrl loaded, a tap routes to serviceUrl.
        // With mode 2, or the switch off, or serviceUrl null or empty, it dials.
        if (this.mode == 2 || !this.kefuPhoneEnabled || TextUtils.isEmpty(this.serviceUrl)) {
            dial();
        } else {
            PageRouterUtils.homeBtnForward(this.serviceUrl);
        }
    }

    public void setOnCustomerClickListener(View.OnClickListener onClickListener) {
        this.customerClickListener = onClickListener;
    }

    /**
     * Call this after construction, because it uses the views found in init. Mode 0 shows the
     * separator and the company link. Mode 1 hides both. Any other value hides them, shows the
     * icon and uses the login_customer_txt label. A mode such as 3 changes the layout like 2, but
     * clicks still route as for 0 and 1.
     */
    public void setMode(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, patchRedirect, false, 11274, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mode = mode;
        if (mode == 0) {
            this.lineView.setVisibility(View.VISIBLE);
            this.companyTextView.setVisibility(View.VISIBLE);
            this.lionIcon.setVisibility(View.GONE);
            this.customerTextView.setText(getResources().getString(R.string.login_customer_txt2));
        } else if (mode == 1) {
            this.lineView.setVisibility(View.GONE);
            this.companyTextView.setVisibility(View.GONE);
            this.lionIcon.setVisibility(View.GONE);
            this.customerTextView.setText(getResources().getString(R.string.login_customer_txt2));
        } else {
            this.lionIcon.setVisibility(View.VISIBLE);
            this.companyTextView.setVisibility(View.GONE);
            this.lineView.setVisibility(View.GONE);
            this.customerTextView.setText(getResources().getString(R.string.login_customer_txt));
        }
    }

    private void openCompanyRegister() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the company-registration page under the SuningUrl.REG_SUNING_COM base, through the
        // same router used for the service page.
        PageRouterUtils.homeBtnForward(SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do");
    }
}
