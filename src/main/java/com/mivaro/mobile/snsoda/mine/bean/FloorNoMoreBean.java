/*
 * Holds an image resource id plus title and description strings for an empty-result floor, and
 * reports the fixed floor type "nomoredata" through the BaseBean override. Values come only
 * through the three-argument constructor or the setters; nothing here parses or checks them.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

public class FloorNoMoreBean extends BaseBean {
    /**
     * The no-argument constructor leaves this int at 0 and both strings at null until a setter
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;    private int mNoDataImgRes;


    private String mIitle;
    private String mDec;

    public FloorNoMoreBean() {}

    public FloorNoMoreBean(int mNoDataImgRes, String mIitle, String mDec) {
        this.mNoDataImgRes = mNoDataImgRes;
        this.mIitle = mIitle;
        this.mDec = mDec;
    }

    public int getmNoDataImgRes() {
        return mNoDataImgRes;
    }

    public void setmNoDataImgRes(int mNoDataImgRes) {
        this.mNoDataImgRes = mNoDataImgRes;
    }

    public String getmIitle() {
        return mIitle;
    }

    public void setmIitle(String mIitle) {
        this.mIitle = mIitle;
    }

    public String getmDec() {
        return mDec;
    }

    public void setmDec(String mDec) {
        this.mDec = mDec;
    }

    @Override
    public String getFloorType() {
        return "nomoredata";
    }
}
