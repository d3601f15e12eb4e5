/*
 * Fragment base that pairs itself with a presenter. onCreate gets the presenter from
 * createPresenter and attaches this fragment as its view, and onDestroy detaches the presenter if
 * the view is still attached. The fragment is cast to the view type V, so subclasses need to
 * implement that interface.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MVP Fragment基类
 */
public abstract class YXBaseFragment<V,P extends YXBasePresenter<V>> extends YunxinBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 30196, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The cast is unchecked and cannot fail at this point; the subclass has to implement V
            // for the presenter's later calls on the view to work.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30197, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Checking isViewAttached first skips the detach when no view is attached or the weak
        // reference has already been cleared.
        if (mPresenter != null && mPresenter.isViewAttached()) {
            mPresenter.detachView();
        }
    }

    /**
     * Subclasses override this to supply the presenter; the default just returns the field's
     * current value.
     */
    public P createPresenter() {
        return mPresenter;
    }

    public YXBaseFragment() {
    }

    public YXBaseFragment(SuningBaseActivity activity) {
        super(activity);
    }
}
