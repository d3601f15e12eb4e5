/*
 * Gives its subclasses a common set of protected fields: the MiniProgramInfo being shared, a
 * product record and slots for several manager types. It adds no behaviour of its own.
 */
package com.mivaro.mobile.snsoda.share.poster;

import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.share.manager.CardManager;
import com.mivaro.mobile.snsoda.share.manager.ShareGridManager;
import com.mivaro.mobile.snsoda.share.manager.ShareRulePresenter;
import com.mivaro.mobile.snsoda.share.manager.ShareViewManager;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;

public abstract class BaseShareFragment extends SuningBaseFragment {
    /**
     * Each subclass here sets shareInfo in its newInstance factory.
     */
    protected MiniProgramInfo shareInfo;
    protected CouponInfo product;
    protected CardManager cardManager;
    protected ShareViewManager buttonManager;
    protected ShareRulePresenter imageManager;

    protected ShareGridManager channelManager;

}
