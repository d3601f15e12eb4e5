/*
 * Wraps one inflated 44 dp input row into a single view that works as either an account field or a
 * phone-number field; the row holds a text field, a clear button, a chooser area and the chooser's
 * icon. Every constructor inflates the row, binds its children into an AccountViews holder and
 * wires the clear button. setInputMode must then be called to pick the hint, the length limit and
 * which listener gets arrow clicks, focus changes and layout passes. The listener fields are read
 * when each event fires, so they may be set before or after setInputMode, with one exception
 * described at the phone setup.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomAccountViewForDx extends LinearLayout {
    private Context context;

    /**
     * Holder for the child views; every constructor fills it through initView before any other
     * method can use it.
     */
    private AccountViews views;
    private LoginAccountListener accountListener;
    private LoginPhoneListener phoneListener;
    public void setPhoneListener(LoginPhoneListener listener){
        this.phoneListener=listener;
    }
    public void setAccountListener(LoginAccountListener listener){
        this.accountListener=listener;
    }
    public interface FocusChangeListener{
    }

    /**
     * Callbacks used only in phone mode. onTextChanged is never called from this class itself; the
     * listener is handed to the PhoneEditText instead.
     */
    public interface LoginPhoneListener{
        void onArrowClick();
        void onFocusChange3(boolean hasFoucus);
        void onLayoutChanged();
        void onIconLayout();
        void onTextChanged(Editable s);
    }
    /**
     * Callbacks used only in account mode, through the handlers registered in setupAccountMode.
     */
    public interface LoginAccountListener{
        void onArrowClick();
        void onFocusChange2(boolean hasFoucus);
        void onLayoutChanged();
        void onIconLayout();
    }
    public CustomAccountViewForDx(Context context) {
        super(context);
        this.context=context;
        initView();
    }


    public CustomAccountViewForDx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }
    public CustomAccountViewForDx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    private void initView(){
        // The 44 dp height is converted to pixels for the current screen density, so the row keeps
        // the same physical height. These params are supplied at addView because the layout is
        // inflated with a null parent, which drops the root's own size attributes.
        LayoutParams p = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(context,44));


        View layout=inflate(context, R.layout.login_account_view2, null);
        addView(layout,p);
        
        views=new AccountViews();
        // findViewById searches this view's subtree, so these lookups only work after the addView
        // above. Each cast needs the layout's id to be of that type, or a ClassCastException is
        // thrown.
        views.editText=(PhoneEditText) findViewById(R.id.account);
        views.clearButton=(DelImgView) findViewById(R.id.img_delete_account);
        views.chooseLayout=(LinearLayout)findViewById(R.id.choose_account);
        views.chooseIcon=(ImageView)findViewById(R.id.iv_choose_account);

        views.clearButton.setOperEditText(views.editText);
        views.clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets an empty string, so getAccount then returns "".
                views.editText.setText("");
            }
        });
    }

    private void applyHintStyle(AutoCompleteTextView accountView) {
        // Builds the phone-mode hint with a size span of 15 density-independent pixels (the second
        // argument is true) over the whole string. The hint is therefore drawn at that size
        // whatever text size the field uses.
        SpannableString ss = new SpannableString(context.getString(R.string.login_logon_account_hint_new_phone2));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        accountView.setHint(ss);
    }


    // 1: account input, 2: phone number input
    public void setInputMode(int mode){
        // Only modes 1 and 2 do anything; any other value leaves the field with no hint, filter or
        // listeners from this class.
        switch (mode){
            case 1:
                setupAccountMode();
                break;
            case 2:
                setupPhoneMode();
                break;
        }
    }
    private void setupAccountMode(){
        views.editText.setHint(context.getString(R.string.login_logon_account_hint_new2));
        // setFilters replaces every filter the field had before, so input beyond 64 characters is
        // dropped in account mode.
        views.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        views.editText.setVisibility(VISIBLE);

        // setOnClickListener replaces any earlier chooser handler, so arrow clicks go only to the
        // listener of the mode set last.
        views.chooseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountListener != null){
                    accountListener.onArrowClick();
                }
            }
        });

        // A global layout listener fires on every layout pass of the view tree, not once, so
        // onLayoutChanged can be called many times.
        views.editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (accountListener != null){
                    accountListener.onLayoutChanged();
                }
            }
        });

        views.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(accountListener!=null){
                    accountListener.onFocusChange2(hasFocus);
                }
                // The listener is told first, then the clear button is set. It shows only while
                // the field is focused and non-empty: gaining focus over "abc" shows it, while
                // focus over "" or losing focus hides it with GONE, so it takes no space.
                if(hasFocus&&!TextUtils.isEmpty(views.editText.getText())){
                    views.clearButton.setVisibility(View.VISIBLE);
                }else{
                    views.clearButton.setVisibility(View.GONE);
                }
            }
        });
        views.chooseIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (accountListener != null){
                    accountListener.onIconLayout();
                }
            }
        });
    }
    
    private void setupPhoneMode(){
        // In phone mode the hint comes from applyHintStyle and carries its 15 dp size.
        applyHintStyle(views.editText);
        // Caps the phone field at 13 characters, counting every character the field holds.
        views.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        views.editText.setVisibility(VISIBLE);
        views.chooseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneListener!=null){
                    phoneListener.onArrowClick();
                }
            }
        });
        views.editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (phoneListener != null){
                    phoneListener.onLayoutChanged();
                }
            }
        });
        // The listener is passed to the field only if it is already set at this point.
        // setPhoneListener must therefore be called before setInputMode(2), or the PhoneEditText
        // never receives it.
        if(phoneListener!=null){
            views.editText.setPhoneListener(phoneListener);
        }
        // The field is registered as its own TextWatcher, which the addTextChangedListener
        // signature requires PhoneEditText to implement.
        views.editText.addTextChangedListener(views.editText);
        views.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(phoneListener!=null){
                    phoneListener.onFocusChange3(hasFocus);
                }
                if(hasFocus&&!TextUtils.isEmpty(views.editText.getText())){
                    views.clearButton.setVisibility(View.VISIBLE);
                }else{
                    views.clearButton.setVisibility(View.GONE);
                }
            }
        });
        views.chooseIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(phoneListener!=null){
                    phoneListener.onIconLayout();
                }
            }
        });
    }
    public void setAccount(String account){
        views.editText.setText(account);
        // INVISIBLE hides the clear button but keeps its space, unlike the GONE used by the focus
        // handlers. It stays hidden until the next focus change.
        views.clearButton.setVisibility(INVISIBLE);
    }
    public String getAccount(){
        // Leading and trailing whitespace is removed, so " 138 " becomes "138" and a blank field
        // gives "".
        return views.editText.getText().toString().trim();
    }

    public void setChooseVisibility(int visibility){
        views.chooseLayout.setVisibility(visibility);
    }
    public boolean isAccountFocused(){
        return views.editText.hasFocus();
    }
    public AutoCompleteTextView getAccountEditText(){
        // Returns the live PhoneEditText typed as AutoCompleteTextView, which the return type
        // requires it to extend.
        return views.editText;
    }
    public ImageView getChooseIcon(){
        return views.chooseIcon;
    }

    private class AccountViews {
        private PhoneEditText editText;
        private DelImgView clearButton;
        private LinearLayout chooseLayout;
        private ImageView chooseIcon;
    }
}
