/*
 * Builds a 45 dp password row with a password field, a clear button, a show/hide switch and a
 * forget-password text. initView inflates and binds these children, wires the clear and forget
 * clicks, then calls setupListeners. setupListeners forwards text changes, focus changes and
 * switch state to the LoginPasswordListener. Both listener fields are read only when an event
 * fires, so setters may be called at any time, and a null listener is skipped. The switch only
 * reports its state; this class never changes how the password is displayed.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPasswordView extends LinearLayout{
    private Context context;

    private PasswordViews views;
    /**
     * Receives taps on the forget-password text; set through setForgetListener.
     */
    private ForgetPassWordListener forgetListener;
    private LoginPasswordListener passwordListener;
    public void setPasswordListener(LoginPasswordListener listener){
        this.passwordListener=listener;
    }
    public interface LoginPasswordListener{
        void onTextChanged2(Editable s);
        void onFocusChange4(boolean hasFoucus);
        void onStateChanged(boolean show);
    }
    public CustomPasswordView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView(){
        // 45 dp converted to pixels. It is supplied at addView because the layout is inflated with
        // a null parent.
        LayoutParams p = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context, 45));

        View layout=inflate(context, R.layout.login_password_view2, null);
        addView(layout,p);
        
        views=new PasswordViews();
        views.passwordEditText=(EditText) findViewById(R.id.password);
        views.clearButton=(DelImgView) findViewById(R.id.img_delete_password);
        views.showSwitch=(SwitchButtonViewNew) findViewById(R.id.sbv_password_show);

        views.clearButton.setOperEditText(views.passwordEditText);
        views.clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                views.passwordEditText.setText("");
            }
        });
        // The clear button starts hidden and appears only through the focus handler once the field
        // is focused and non-empty.
        views.clearButton.setVisibility(GONE);

        views.forgetView=(TextView)findViewById(R.id.tv_forget);
        views.forgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after construction
                // still receives the tap.
                if(null!=forgetListener){
                    forgetListener.onClick();
                }
            }
        });
        // Must run after every view above is bound, because it dereferences each of them.
        setupListeners();
    }
    private void setupListeners(){
        // Only afterTextChanged forwards anything. It passes the live Editable, so if the listener
        // edits it, this watcher fires again.
        views.passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(passwordListener!=null){
                    passwordListener.onTextChanged2(s);
                }
            }
        });
        views.passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(passwordListener!=null){
                    passwordListener.onFocusChange4(hasFocus);
                }
                // Same rule as the other rows: the button is visible only while the field is
                // focused and holds text, otherwise it is GONE.
                if(hasFocus&&!TextUtils.isEmpty(views.passwordEditText.getText())){
                    views.clearButton.setVisibility(View.VISIBLE);
                }else{
                    views.clearButton.setVisibility(View.GONE);
                }
            }
        });

        // Gives the switch an accessibility description from a string resource, since it is an
        // icon-style control.
        views.showSwitch.setContentDescription(context.getString(R.string.login_b_register_psw_show));
        views.showSwitch.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean show) {
                if(passwordListener!=null){
                    passwordListener.onStateChanged(show);
                }
            }
        });
    }
    public void setPassword(String password){
        views.passwordEditText.setText(password);
        // INVISIBLE keeps the clear button's space, and the button stays hidden until the field's
        // focus next changes.
        views.clearButton.setVisibility(INVISIBLE);
    }
    public String getPassword(){
        // The returned password is trimmed, so spaces at either end are not included: " ab "
        // returns "ab".
        return views.passwordEditText.getText().toString().trim();
    }
    public boolean isPasswordFocused(){
        // isFocused is true only when the field itself holds focus.
        return views.passwordEditText.isFocused();
    }
    public void requestPasswordFocus(){
        // The boolean result of requestFocus is dropped, so callers cannot tell whether focus
        // actually moved.
        views.passwordEditText.requestFocus();
    }
    public EditText getPasswordEditText(){
        return views.passwordEditText;
    }
    public void setForgetListener(ForgetPassWordListener listener){
        this.forgetListener=listener;
    }
    public interface ForgetPassWordListener{
        void onClick();
    }
    private class PasswordViews{
        private EditText passwordEditText;
        private DelImgView clearButton;
        private SwitchButtonViewNew showSwitch;
        private TextView forgetView;
    }
}
