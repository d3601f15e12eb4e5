/*
 * Builds a fixed-height row for typing a phone verification code, with a resend button that counts
 * down. The constructors inflate phone_verifycode_view into this LinearLayout, and initViews
 * caches the title, code input, clear icon, divider and RegetCodeButton in a holder. setType(1)
 * sets the texts and hides the divider. It forwards text, focus, resend click and countdown tick
 * and finish to the LoginPhoneVerifyCodeListener, then starts the countdown at once. setType(2)
 * only sets the texts and manages the clear icon. showKeyboard and hideKeyboard move focus and
 * drive the soft keyboard through InputMethodManager. Every method except the constructors and
 * setListener first offers its call to the Robust PatchProxy.
 */
package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPhoneVerifyCodeView extends LinearLayout {

    /**
     * Patch hook shared by all PatchProxy.proxy calls here; while null, every normal method body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PhoneVerifyCodeViewHolder viewHolder;
    /**
     * May be null; each forwarding callback checks it when the event fires, so it can be set
     * before or after setType.
     */
    private LoginPhoneVerifyCodeListener listener;

    public void setListener(LoginPhoneVerifyCodeListener listener) {
        this.listener = listener;
    }

    private Context context;

    public CustomPhoneVerifyCodeView(Context context) {
        super(context);
        this.context = context;
        // Full width and a fixed 44dp height in pixels; because the layout is inflated with a null
        // root, these params replace the layout's root params.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.phone_verifycode_view, null), p);
        // Runs after addView so findViewById can find the inflated children.
        initViews();
    }

    public CustomPhoneVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.phone_verifycode_view, null), p);
        initViews();
    }

    public CustomPhoneVerifyCodeView(Context context, AttributeSet attrs) {
        // The inflater uses this two-argument constructor when the view is declared in XML.
        super(context, attrs);
        this.context = context;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.phone_verifycode_view, null), p);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any id missing from the layout leaves its holder field null, and setType would then
        // throw on it.
        viewHolder = new PhoneVerifyCodeViewHolder();
        viewHolder.titleView = (TextView) findViewById(R.id.textView);
        viewHolder.codeInput = (EditText) findViewById(R.id.check_code_input_phone_verifycode);
        viewHolder.deleteView = (DelImgView) findViewById(R.id.img_delete_phone_verifycode);
        viewHolder.dividerLine = findViewById(R.id.divider_line);
        viewHolder.regetButton = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again);
    }

    /**
     * Set the display type of the phone verify code view.
     *
     * @param type int
     *             1, with listener callbacks, resend button and count down.
     *             2, input only.
     */
    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6839, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Values other than 1 or 2 configure nothing and start no countdown.
        if (type == 1) {
            viewHolder.titleView.setText(context.getString(R.string.logon_phone_verifycode));
            viewHolder.codeInput.setHint(context.getString(R.string.union_logon_verifycode_hint));
            // Passes the code input to the clear icon view, in both modes.
            viewHolder.deleteView.setOperEditText(viewHolder.codeInput);
            // The divider is hidden only in type 1; type 2 leaves it as the layout defines it.
            viewHolder.dividerLine.setVisibility(View.GONE);
            // Only afterTextChanged forwards, passing the live Editable after each edit.
            viewHolder.codeInput.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6847, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onTextChanged(s);
                    }
                }
            });
            // Replaces any earlier focus listener on the input. The listener is told first; then
            // the clear icon is shown only if the field is focused and holds text, and otherwise
            // set INVISIBLE.
            viewHolder.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6848, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFocusChanged(hasFocus);
                    }
                    if (hasFocus && !TextUtils.isEmpty(viewHolder.codeInput.getText())) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Only reports the click; this class does not restart the countdown itself, and
            // getRegetButton exposes the button for that.
            viewHolder.regetButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6849, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onGetCodeClick();
                    }
                }
            });
            // Relays the button's onTick and onFinish values to the listener unchanged; with no
            // listener set, ticks are ignored.
            viewHolder.regetButton.setCountDownListener(new RegetCodeButton.CountDownListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(int time) {
                    if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 6850, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCountDownTick(time);
                    }
                }

                @Override
                public void onFinish(int time) {
                    if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 6851, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCountDownFinish(time);
                    }
                }
            });
            // The countdown starts as soon as type 1 is chosen, with 60 as its start value. It
            // runs after the CountDownListener above is installed, so the ticks the button reports
            // go to that listener.
            viewHolder.regetButton.startCountDown(60);
        } else if (type == 2) {
            viewHolder.titleView.setText(context.getString(R.string.logon_phone_verifycode));
            viewHolder.codeInput.setHint(context.getString(R.string.union_logon_verifycode_hint));
            viewHolder.deleteView.setOperEditText(viewHolder.codeInput);
            // Type 2 wires no text, click or countdown callbacks, so listener is never called in
            // this mode and the countdown is not started here.
            viewHolder.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6852, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (hasFocus && !TextUtils.isEmpty(viewHolder.codeInput.getText())) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6840, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike CustomPasswordView.setText, this leaves the clear icon's visibility as it was.
        viewHolder.codeInput.setText(text);
    }

    public String getText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Trimmed, so " 1234 " returns "1234".
        return viewHolder.codeInput.getText().toString().trim();
    }

    public EditText getEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6842, new Class[0], EditText.class);
        if (result.isSupported) {
            return (EditText) result.result;
        }
        return viewHolder.codeInput;
    }

    /**
     * Lets callers drive the resend button directly, for example to restart the countdown after
     * onGetCodeClick.
     */
    public RegetCodeButton getRegetButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6843, new Class[0], RegetCodeButton.class);
        if (result.isSupported) {
            return (RegetCodeButton) result.result;
        }
        return viewHolder.regetButton;
    }

    public boolean isInputFocused() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6844, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return viewHolder.codeInput.isFocused();
    }

    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The field is focused first because showSoftInput only acts on the view that currently
        // has input focus.
        viewHolder.codeInput.requestFocus();
        // Forces a numeric input type on every call, overriding whatever type the layout set, so a
        // digit keyboard is requested.
        viewHolder.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The service is looked up through the input's own context, and the null check skips the
        // keyboard calls if no service is returned.
        InputMethodManager imm = (InputMethodManager) viewHolder.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(viewHolder.codeInput, 0);
            // After showSoftInput, it also calls toggleSoftInput with SHOW_FORCED and
            // HIDE_IMPLICIT_ONLY.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // clearFocus fires the input's focus listener with hasFocus false, which hides the clear
        // icon in both modes and, in type 1, reports onFocusChanged(false).
        viewHolder.codeInput.clearFocus();

        InputMethodManager imm = (InputMethodManager) viewHolder.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the input's window token; flag 0 sets no extra conditions
            // on hiding.
            imm.hideSoftInputFromWindow(viewHolder.codeInput.getWindowToken(), 0);
        }
    }

    /**
     * Inner class holding the views found by initViews; it is never replaced after construction.
     */
    private class PhoneVerifyCodeViewHolder {
        private TextView titleView;
        private EditText codeInput;
        private DelImgView deleteView;
        private View dividerLine;
        private RegetCodeButton regetButton;
    }

    /**
     * Only setType(1) installs the callbacks that reach these methods.
     */
    public interface LoginPhoneVerifyCodeListener {
        void onCountDownFinish(int mLeftTime);

        void onCountDownTick(int time);

        void onFocusChanged(boolean hasFocus);

        void onGetCodeClick();

        void onTextChanged(Editable s);
    }
}
