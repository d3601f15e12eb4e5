/*
 * Pairs a type string with a typed payload, plus a tag the caller sets and a flag written through
 * setStale. Type and data are fixed by the constructor, since no setters exist for them. A result
 * is valid only when the type is non-empty and the data is non-null. toString prints the type and
 * the data, but not the tag or the flag.
 */
package com.mivaro.snlive.chat.parse;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Result2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean state = false;
    private String type;
    private T data;

    private String tag;

    public Result2(String type, T data) {
        this.type = type;
        this.data = data;
    }


    public T getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40282,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "Result{" +
                "type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40283,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so new Result2<>(null, x) and new
        // Result2<>("", x) are both invalid.
        return !TextUtils.isEmpty(type) && data != null;
    }

    public void setStale(boolean stale) {
        this.state = stale;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
