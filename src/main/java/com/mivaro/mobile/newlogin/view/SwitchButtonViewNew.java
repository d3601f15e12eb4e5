/*
 * A password-visibility toggle. init inflates a layout into this LinearLayout, finds its eye
 * ImageView and makes the whole inflated container the click target. Each click flips
 * passwordVisible, swaps the eye icon and its accessibility text, then reports the new value to
 * the state listener. This view changes no password field itself; a listener has to act on the
 * reported state.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.login.R;

public class SwitchButtonViewNew extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout container;
    private ImageView eyeIcon;
    /**
     * Starts false, meaning hidden, so the first click reports true. The icon shown before any
     * click comes from the inflated layout, not from this field.
     */
    private boolean passwordVisible = false;
    private Context context;


    public interface OnStateChangeListener {
        public void onStateChanged(boolean shown);
    }

    private OnStateChangeListener stateListener;

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11298, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The content description names the action the next click will take: show while hidden,
        // hide while visible.
        if (passwordVisible) {
            passwordVisible = false;
            eyeIcon.setContentDescription(context.getString(R.string.login_b_register_psw_show));
            eyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_close));
        } else {
            passwordVisible = true;
            eyeIcon.setContentDescription(context.getString(R.string.login_b_register_psw_hide));
            eyeIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_new_eye_open));
        }

        // The listener is optional; with none set, the icon still toggles.
        if (stateListener != null) {
            stateListener.onStateChanged(passwordVisible);
        }
    }

    public SwitchButtonViewNew(Context context) {
        super(context);
        init(context);

    }

    public SwitchButtonViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchButtonViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init(context);
    }


    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11297, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // Inflated with no parent, then attached below with explicit MATCH_PARENT size in both
        // directions.
        container = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.login_view_switcher_login_new, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(container, params);
        eyeIcon = (ImageView) container.findViewById(R.id.toggle_circle);
        // The click listener sits on the container, so a tap anywhere in the inflated layout
        // toggles, not only a tap on the icon.
        container.setOnClickListener(this);
    }

    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

}
