package com.selterel.base.mvp;

import com.selterel.base.mvp.base.MvpView;

/**
 * presenter interface
 *
 */

public interface MvpPresenter<V extends MvpView> {
}
