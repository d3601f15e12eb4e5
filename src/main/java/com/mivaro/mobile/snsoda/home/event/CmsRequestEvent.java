/*
 * Immutable event that carries a HomeCMSBean and an int refresh type; both are set only in the
 * constructor and read through the two getters.
 */
package com.mivaro.mobile.snsoda.home.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBean;
import com.mivaro.service.ebuy.service.base.SuningEvent;

public class CmsRequestEvent extends SuningEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HomeCMSBean mCmsBean;
    // 楼层刷新
    private int mFreshType;


    /**
     * Arguments are stored as given with no null check, so a receiver may get a null bean.
     */
    public CmsRequestEvent(HomeCMSBean cmsBean, int freshType) {
        this.mCmsBean = cmsBean;
        this.mFreshType = freshType;
    }

    public HomeCMSBean getCmsBean() {
        return mCmsBean;
    }

    public int getmFreshType() {
        return mFreshType;
    }
}
