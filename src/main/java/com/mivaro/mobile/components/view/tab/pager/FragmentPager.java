/*
 * Base for tab pages shown as Fragments. onCreateView inflates the layout id that a subclass
 * returns from getLayoutResId and does not attach it to the container, because the fragment
 * manager adds the view itself. Pages also receive OnPageChangedCallback events.
 */
package com.mivaro.mobile.components.view.tab.pager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

/**
 * 通过Fragment实现tab
 */
public abstract class FragmentPager extends Fragment implements OnPageChangedCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a patch registered through changeQuickRedirect supports this method, its result is
        // used instead of the inflation below.
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{inflater,container,savedInstanceState} ,this,changeQuickRedirect,false, 4378, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class} , View.class);
        if(proxyResult.isSupported){
            return (View)proxyResult.result;
        }
        return inflater.inflate(getLayoutResId(),container,false);
    }

    public abstract int getLayoutResId();
}
