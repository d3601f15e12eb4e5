/*
 * Declares no members of its own beyond those inherited from BaseView.
 */
package com.mivaro.mobile.snsoda.home.view;

import com.mivaro.mobile.snsoda.found.framework.base.BaseView;

public interface RankListView  extends BaseView {

}
