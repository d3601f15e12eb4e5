/*
 * Turns this image view into a clear button for one EditText. After bindEditText, the view hides
 * itself when the field's text becomes empty and shows itself when the field has text. A tap
 * empties the field. Visibility changes only on text changes, so it is not updated until the
 * field's text first changes after binding.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击后删除输入框内容
 */
public class DeleImgView extends ImageView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Optional callback run after a tap has emptied the field; when it is null, the tap only
     * clears the text.
     */
    private View.OnClickListener clickListener;

    public DeleImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleImgView(Context context) {
        super(context);
    }

    /**
     * Adds a text watcher to the field and replaces this view's click listener. Binding a second
     * field moves the click target, but the first field's watcher stays attached.
     */
    public void bindEditText(EditText editText) {
        // When patchRedirect supplies a replacement for this method, isSupported is true and the
        // body below is skipped. The same guard opens most methods here.
        if (PatchProxy.proxy(new Object[]{editText}, this, patchRedirect, false, 11267, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 11268, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // TextUtils.isEmpty treats both null and zero length as empty.
                if (TextUtils.isEmpty(s)) {
                    DeleImgView.this.setVisibility(View.GONE);
                } else {
                    DeleImgView.this.setVisibility(View.VISIBLE);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11269, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Setting empty text fires afterTextChanged above, which hides this view before
                // the extra callback runs.
                editText.setText("");
                if (DeleImgView.this.clickListener != null) {
                    DeleImgView.this.clickListener.onClick(v);
                }
            }
        });
    }
}
