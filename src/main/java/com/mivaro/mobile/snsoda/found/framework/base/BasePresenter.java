/*
 * Declares how a presenter is bound to and unbound from its BaseView.
 */
package com.mivaro.mobile.snsoda.found.framework.base;

/**
 * @Description:作为View的管理者，定义了对View的基本管理功能，与present联系在一起
 */
public interface BasePresenter<V extends BaseView> {

    public void attachView(V view);  //presenter与对应的view关联

    public void detachView(); // 将对应的view与present相分离
}
