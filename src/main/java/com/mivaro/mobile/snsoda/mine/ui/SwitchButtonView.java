/*
 * Toggle control built from an inflated layout whose image switches between the open and closed
 * drawables on each click. The checked field holds the state. Every change, whether from a tap or
 * from setChecked, goes through onClick and is reported to the single listener if one is set.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * @Description 自定义开关控件
 */
public class SwitchButtonView extends LinearLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView switchBg;
    //开关状态
    private boolean checked = false;
    private OnSwitchChangeListener listener;

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }

    public SwitchButtonView(Context context) {
        super(context);
        initView(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 20337, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated with a null parent and then added with MATCH_PARENT params, so it
        // fills this LinearLayout.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.push_switch_button, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(rootView, lp);
        switchBg = rootView.findViewById(R.id.switch_bg);
        // Clicks on the inflated root, not on this view, toggle the state.
        rootView.setOnClickListener(SwitchButtonView.this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20338, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (checked) {
            checked = false;
            switchBg.setImageDrawable(getResources().getDrawable(R.mipmap.push_setting_close));
        } else {
            checked = true;
            switchBg.setImageDrawable(getResources().getDrawable(R.mipmap.push_setting_open));
        }
        if (listener != null) {
            listener.onSwitchChanged(checked);
        }
    }

    // 外部调用来实现改变开关状态
    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{checked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 20339, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inverts the state first so that onClick flips it back. For example, setChecked(true)
        // sets checked to false, then onClick sets it to true, shows push_setting_open and
        // notifies the listener with true.
        this.checked = !checked;
        onClick(SwitchButtonView.this);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.listener = onSwitchChangeListener;
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.listener = null;
    }
}
