package com.mivaro.mobile.snsoda.home.view;

/**
 * Declares nothing of its own; implementers get their whole contract from BaseView.
 */
public interface RankListView  extends BaseView {

}
