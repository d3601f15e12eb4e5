/*
 * Base for tab pages built from plain Views. The constructor inflates the subclass layout once and
 * keeps it as the content view, which the tab classes then add to their own containers.
 * findViewById searches only inside that content view.
 */
package com.mivaro.mobile.components.view.tab.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

/**
 * 通过View来实现tab
 */
public abstract class LayoutPager implements OnPageChangedCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    protected View mContentView;

    public LayoutPager(Context context) {
        mContext = context;
        // getLayoutResId runs from the constructor, before any subclass fields are initialized, so
        // it should return a constant. Inflating with a null parent leaves the root without layout
        // params until a container assigns them.
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutResId(), null);
    }

    public abstract int getLayoutResId();

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int id) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{id} ,this,changeQuickRedirect,false, 4379, new Class[]{int.class} , View.class);
        if(proxyResult.isSupported){
            return (View)proxyResult.result;
        }
        return mContentView.findViewById(id);
    }
}
