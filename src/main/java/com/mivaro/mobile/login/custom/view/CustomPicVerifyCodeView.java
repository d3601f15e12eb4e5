/*
 * Builds a fixed-height row for entering a picture verification code in one of two login flows.
 * The constructors inflate pic_verifycode_view into this LinearLayout, and initViews caches the
 * title, code input, clear icon and two image views in a holder. setType chooses the flow. Type 1
 * uses the account title and sends text and focus events to the account listener, and type 2 uses
 * the phone title and sends them to the phone listener. Callers therefore must set the listener
 * that matches the type they pass. Every method except the constructors and the two setters first
 * offers its call to the Robust PatchProxy.
 */
package com.mivaro.mobile.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.login.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPicVerifyCodeView extends LinearLayout {

    /**
     * Patch hook consulted by each PatchProxy.proxy call; while it is null, the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PicVerifyCodeViewHolder viewHolder;
    /**
     * Read only by the type 1 callbacks; with type 2 it is never called.
     */
    private LoginAccountPicVerifyCodeListener accountListener;
    /**
     * Read only by the type 2 callbacks; the two listener interfaces have the same methods but are
     * separate types.
     */
    private LoginPhonePicVerifyCodeListener phoneListener;

    /**
     * Takes effect even after setType, since the callbacks read this field when each event fires.
     */
    public void setAccountListener(LoginAccountPicVerifyCodeListener accountListener) {
        this.accountListener = accountListener;
    }

    public void setPhoneListener(LoginPhonePicVerifyCodeListener phoneListener) {
        this.phoneListener = phoneListener;
    }

    private Context context;

    public CustomPicVerifyCodeView(Context context) {
        super(context);
        this.context = context;
        // Full width and a 44dp height in pixels; the null-root inflate means these params, not
        // the layout root's, size the row.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.pic_verifycode_view, null), p);
        // Must run after addView so findViewById can see the inflated children.
        initViews();
    }

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.pic_verifycode_view, null), p);
        initViews();
    }

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs) {
        // The two-argument constructor is the one used when the view is declared in XML.
        super(context, attrs);
        this.context = context;
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 44f));
        addView(View.inflate(context, R.layout.pic_verifycode_view, null), p);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each lookup returns null if the layout lacks that id, which would make the later setType
        // calls throw.
        viewHolder = new PicVerifyCodeViewHolder();
        viewHolder.titleView = (TextView) findViewById(R.id.textView);
        viewHolder.codeInput = (EditText) findViewById(R.id.check_code_input_identifying);
        viewHolder.deleteView = (DelImgView) findViewById(R.id.img_delete_check_code_identifying);
        viewHolder.verifiedImage = (ImageView) findViewById(R.id.img_verified_identifying);
        viewHolder.refreshImage = (ImageView) findViewById(R.id.get_img_check_again_identifying);
    }

    /**
     * Set the display type of the pic verify code view.
     *
     * @param type int
     *             1, pic verify code view of account login.
     *             2, pic verify code view of phone login.
     */
    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 6854, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Account mode; values other than 1 or 2 leave the row unconfigured and unwired.
        if (type == 1) {
            viewHolder.titleView.setText(context.getString(R.string.logon_verifycode));
            viewHolder.codeInput.setHint(context.getString(R.string.union_logon_verifycode_hint));
            viewHolder.deleteView.setOperEditText(viewHolder.codeInput);
            // Forwards the live Editable after every edit, and only when accountListener is set.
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
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6859, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (accountListener != null) {
                        accountListener.onTextChanged(s);
                    }
                }
            });
            // Replaces any earlier focus listener. The listener is told first; then the clear icon
            // shows only while the field is focused and not empty, and is otherwise INVISIBLE.
            viewHolder.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6860, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (accountListener != null) {
                        accountListener.onFocusChanged(hasFocus);
                    }
                    if (hasFocus && !TextUtils.isEmpty(viewHolder.codeInput.getText())) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else if (type == 2) {
            // Phone mode uses its own title string but the same hint as account mode.
            viewHolder.titleView.setText(context.getString(R.string.logon_verifycode_phone));
            viewHolder.codeInput.setHint(context.getString(R.string.union_logon_verifycode_hint));
            viewHolder.deleteView.setOperEditText(viewHolder.codeInput);
            // Same wiring as type 1, except events go to phoneListener, so a listener set with
            // setAccountListener receives nothing here.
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
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6861, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (phoneListener != null) {
                        phoneListener.onTextChanged(s);
                    }
                }
            });
            viewHolder.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6862, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (phoneListener != null) {
                        phoneListener.onFocusChanged(hasFocus);
                    }
                    // Same visibility rule: a focused field with text shows the icon, and an empty
                    // or unfocused field hides it while keeping its space.
                    if (hasFocus && !TextUtils.isEmpty(viewHolder.codeInput.getText())) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * The only access to the typed code; this class has no getText, so callers read and trim it
     * from the EditText themselves.
     */
    public EditText getEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6857, new Class[0], EditText.class);
        if (result.isSupported) {
            return (EditText) result.result;
        }
        return viewHolder.codeInput;
    }

    /**
     * Returns the cached image view from the layout; this class never sets its content itself.
     */
    public ImageView getVerifiedImage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6858, new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return viewHolder.verifiedImage;
    }

    /**
     * Inner class filled once by initViews during construction and never replaced.
     */
    private class PicVerifyCodeViewHolder {
        private TextView titleView;
        private EditText codeInput;
        private DelImgView deleteView;
        private ImageView verifiedImage;
        private ImageView refreshImage;
    }

    public interface LoginAccountPicVerifyCodeListener {
        void onFocusChanged(boolean hasFocus);

        void onTextChanged(Editable s);
    }

    public interface LoginPhonePicVerifyCodeListener {
        void onFocusChanged(boolean hasFocus);

        void onTextChanged(Editable s);
    }
}
