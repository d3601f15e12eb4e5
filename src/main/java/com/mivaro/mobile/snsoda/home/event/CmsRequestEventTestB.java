/*
 * Immutable event that carries a HomeCMSBeanTestB and an int refresh type; both are set only in
 * the constructor and read through the two getters.
 */
package com.mivaro.mobile.snsoda.home.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.HomeCMSBeanTestB;
import com.mivaro.service.ebuy.service.base.SuningEvent;

public class CmsRequestEventTestB extends SuningEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HomeCMSBeanTestB mCmsBean;
    // 楼层刷新
    private int mFreshType;


    /**
     * Arguments are stored as given without checks, so getCmsBean returns exactly what was passed,
     * null included.
     */
    public CmsRequestEventTestB(HomeCMSBeanTestB cmsBean, int freshType) {
        this.mCmsBean = cmsBean;
        this.mFreshType = freshType;
    }

    public HomeCMSBeanTestB getCmsBean() {
        return mCmsBean;
    }

    public int getmFreshType() {
        return mFreshType;
    }
}
