/*
 * Wraps an AppCompatEditText's input method connection in ChineseAlphanumericInputConnection, so
 * text from the keyboard passes through that wrapper before it reaches the field. Each of the
 * three constructors stores the context that the wrapper later needs.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 输入经由ChineseAlphanumericInputConnection的EditText
 */
public class LimitEditText extends AppCompatEditText {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Kept only so that onCreateInputConnection can hand it to the wrapper.
     */
    private Context context;

    public LimitEditText(Context context) {
        super(context);
        this.context=context;
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{outAttrs},this,patchRedirect,false,20241,new Class[]{EditorInfo.class},InputConnection.class);
        if(result.isSupported){
            return (InputConnection)result.result;
         }
        // The platform connection is created first and then wrapped; the false flag and the
        // context go to the wrapper's constructor unchanged.
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        InputConnection connection=new ChineseAlphanumericInputConnection(ic , false,context);
        return connection;
    }
}
