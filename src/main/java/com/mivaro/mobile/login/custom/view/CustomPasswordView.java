/*
 * Builds a fixed-height password row for the login and registration screens. Each constructor
 * inflates the password_view layout into this LinearLayout, and initViews then caches the title,
 * input, clear icon and show switch in a holder. Callers must then call setType. It sets the title
 * and hint, hands the input to the clear icon and attaches the listeners; before that call no
 * callbacks are wired. Type 1 forwards text, focus and switch events to the LoginPasswordListener
 * stored by setListener, while type 2 only manages the clear icon. Every method except the
 * constructors and setListener first offers its call to the Robust PatchProxy and returns early
 * when a patch handles it.
 */
package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.SwitchButtonView;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPasswordView extends LinearLayout {

    /**
     * Patch hook read by every PatchProxy.proxy call in this class; while it is null those calls
     * report unsupported and the normal method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once by initViews during construction; every other method dereferences it, so they
     * rely on the constructor having completed.
     */
    private PasswordViewHolder viewHolder;
    /**
     * May be null; each callback checks it at event time, so events that arrive before setListener
     * is called are dropped.
     */
    private LoginPasswordListener listener;

    /**
     * Can be called before or after setType, because the anonymous listeners read this field when
     * an event fires, not when they are created.
     */
    public void setListener(LoginPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Kept so setType can resolve the title and hint strings.
     */
    private Context context;

    public CustomPasswordView(Context context) {
        super(context);
        this.context = context;
        // Width fills the parent and height is fixed at 44dp converted to pixels for the current
        // screen density.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        // Inflating with a null root discards the layout's own root params, so the 44dp params
        // passed to addView are the ones that apply.
        addView(View.inflate(context, R.layout.password_view, null), p);
        // Must follow addView, because findViewById only searches children that are already
        // attached to this view.
        initViews();
    }

    public CustomPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.password_view, null), p);
        initViews();
    }

    public CustomPasswordView(Context context, AttributeSet attrs) {
        // The two-argument form is the one the layout inflater calls when this view is declared in
        // XML.
        super(context, attrs);
        this.context = context;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.password_view, null), p);
        initViews();
    }

    private void initViews() {
        // When a patch takes over, the whole body is skipped, including creating the holder.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6827, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewHolder = new PasswordViewHolder();
        // findViewById returns null if the layout lacks an id, and the later setType calls would
        // then throw a NullPointerException.
        viewHolder.titleView = (TextView) findViewById(R.id.textView);
        viewHolder.passwordInput = (EditText) findViewById(R.id.password);
        viewHolder.deleteView = (DelImgView) findViewById(R.id.img_delete_password);
        viewHolder.showSwitch = (SwitchButtonView) findViewById(R.id.sbv_password_show);
    }

    /**
     * Set type password of login or register.
     *
     * @param type int
     *             1, password of login.
     *             2, password of register.
     */
    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6828, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only 1 and 2 are handled; any other value leaves the title, hint and listeners
        // untouched.
        if (type == 1) {
            viewHolder.titleView.setText(context.getString(R.string.logon_password));
            viewHolder.passwordInput.setHint(context.getString(R.string.logon_pwd_hint));
            viewHolder.deleteView.setOperEditText(viewHolder.passwordInput);
            // Only afterTextChanged does work, and it passes the live Editable, so the listener
            // sees the full text after each edit.
            viewHolder.passwordInput.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6834, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPasswordChanged(s);
                    }
                }
            });
            // setOnFocusChangeListener holds a single listener, so this replaces any focus
            // listener set earlier on the input.
            viewHolder.passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6835, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFocusChanged(hasFocus);
                    }
                    // The clear icon shows only while the field is focused and non-empty; for
                    // example, gaining focus on an empty field gives INVISIBLE, which keeps the
                    // icon's space in the layout, unlike GONE.
                    if (hasFocus && !TextUtils.isEmpty(viewHolder.passwordInput.getText())) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // This class does not change how the password is displayed; it only reports isOpen to
            // the listener.
            viewHolder.showSwitch.setOnStateChangeListener(new SwitchButtonView.OnStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStateChanged(boolean isOpen) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6836, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onShowChanged(isOpen);
                    }
                }
            });
        } else if (type == 2) {
            // Register mode attaches no text watcher and no switch listener, and its focus
            // listener never calls listener, so setListener has no effect in this mode.
            viewHolder.titleView.setText(context.getString(R.string.register_password));
            viewHolder.passwordInput.setHint(context.getString(R.string.register_password_hint));
            viewHolder.deleteView.setOperEditText(viewHolder.passwordInput);
            viewHolder.passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6837, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (hasFocus && !TextUtils.isEmpty(viewHolder.passwordInput.getText())) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6829, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        viewHolder.passwordInput.setText(text);
        // The icon is hidden even if the field is focused; it reappears only on the next focus
        // change with non-empty text.
        viewHolder.deleteView.setVisibility(View.INVISIBLE);
    }

    public String getText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6830, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The result is trimmed, so an input of "  ab c " returns "ab c"; inner spaces are kept.
        return viewHolder.passwordInput.getText().toString().trim();
    }

    public boolean isInputFocused() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6831, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return viewHolder.passwordInput.isFocused();
    }

    public void requestInputFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewHolder.passwordInput.requestFocus();
    }

    public EditText getEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6833, new Class[0], EditText.class);
        if (result.isSupported) {
            return (EditText) result.result;
        }
        // Exposes the raw input, so callers can attach their own watchers or change it directly.
        return viewHolder.passwordInput;
    }

    /**
     * Inner class, so it can reach the enclosing view; it holds only references found by
     * initViews.
     */
    private class PasswordViewHolder {
        private TextView titleView;
        private EditText passwordInput;
        private DelImgView deleteView;
        private SwitchButtonView showSwitch;
    }

    /**
     * Callbacks are delivered only in type 1 mode, and all of them run on the thread that
     * dispatches the view's events.
     */
    public interface LoginPasswordListener {
        void onFocusChanged(boolean hasFocus);

        void onPasswordChanged(Editable s);

        void onShowChanged(boolean isOpen);
    }
}
