/*
 * Abstract floor cell over CouponInfo whose constructor hands null to BaseFloorCell; its two
 * nested callback interfaces declare no methods.
 */
package com.mivaro.mobile.snsoda.base.item.snrecyclerview;

import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

public abstract class CommodityBaseCell extends BaseFloorCell<CouponInfo> {


    protected CommodityBaseCell() {
        super(null);
    }

    public interface ItemCallBack {

    }

    public interface ShareCallBack {

    }

}
