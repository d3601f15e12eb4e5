/*
 * Holds the picture resource, title, description and optional tag shown when a list has no more
 * data, and reports its floor type as "nomoredata".
 */
package com.mivaro.mobile.snsoda.home.bean;

/**
 * Description:没有更多数据
 */

public class FloorNoMoreBean extends BaseBean {
    /**
     * Set only by the four-argument constructor or setTag; otherwise null.
     */
    private String tag;
    /**无数据提醒的记载图片*/
    private int mNoDataImgRes;
    /**无信息提醒的主题*/
    private String mIitle;
    /**无信息提醒的描述*/
    private String mDec;

    /**
     * Leaves the picture resource at 0 and the texts null until the setters run.
     */
    public FloorNoMoreBean() {
    }

    public FloorNoMoreBean(int mNoDataImgRes, String mIitle, String mDec) {
        this.mNoDataImgRes = mNoDataImgRes;
        this.mIitle = mIitle;
        this.mDec = mDec;
    }

    public FloorNoMoreBean(int mNoDataImgRes, String mIitle, String mDec,String tag) {
        this.mNoDataImgRes = mNoDataImgRes;
        this.mIitle = mIitle;
        this.mDec = mDec;
        this.tag = tag;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Fixed type string that tells this floor apart from other BaseBean floors.
     */
    @Override
    public String getFloorType() {
        return "nomoredata";
    }
}
