/*
 * Holds one video material built from two sources. The JSON constructor reads seven video keys:
 * title, cover image, video address, duration, nick, face and check time. Commodity and display
 * fields such as price, snPrice, commissionPrice, productCode, counts and share pictures are
 * filled only by setters. The no-arg constructor leaves everything at defaults for callers that
 * set fields one by one.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * Description : 商品详情分享视频素材
 */
public class CommodityVideoBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private and read by both getShowMoreSucai and getIsShowMoreSucai, which return the
     * same value.
     */
    boolean isShowMoreSucai;
    /**
     * Starts as "0"; the JSON constructor does not read it, so only setShareCnt changes it.
     */
    private String shareCnt = "0";//分享次数

    public boolean getShowMoreSucai() {
        return isShowMoreSucai;
    }

    /**
     * Neither constructor touches this field or the others down to mSharesmallpic. They keep Java
     * defaults (0, null, false) until a setter runs.
     */
    private long contentId;
    private String productPic;//商品图片
    /**
     * Prices are kept as strings exactly as supplied by setters, with no numeric parsing here.
     */
    private String price;
    private String snPrice;
    private String commissionPrice;//佣金
    private String venderCode;//商家代码
    private String commodityName;//商品名称
    private String productCode;//商品码
    private long id;//素材id
    //显示券标签
    private boolean showCounpLabel;
    /**
     * mCount, mSharebigpic and mSharesmallpic are plain strings exposed through getCount,
     * getSharebigpic and getSharesmallpic, whose names drop the m prefix.
     */
    private String mCount;
    private String mSharebigpic;
    private String mSharesmallpic;

    public String getCount() {
        return mCount;
    }

    public void setCount(String mCount) {
        this.mCount = mCount;
    }

    public String getSharebigpic() {
        return mSharebigpic;
    }

    public void setSharebigpic(String mSharebigpic) {
        this.mSharebigpic = mSharebigpic;
    }

    public String getSharesmallpic() {
        return mSharesmallpic;
    }

    public void setSharesmallpic(String mSharesmallpic) {
        this.mSharesmallpic = mSharesmallpic;
    }


    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getVenderCode() {
        return venderCode;
    }

    public void setVenderCode(String venderCode) {
        this.venderCode = venderCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * id is separate from contentId; each has its own getter and setter.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsShowMoreSucai() {
        return isShowMoreSucai;
    }

    /**
     * Shared by both getters of isShowMoreSucai, so a single call here changes what each returns.
     */
    public void setShowMoreSucai(boolean showMoreSucai) {
        isShowMoreSucai = showMoreSucai;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    /**
     * 标题
     */
    private String mTitle;
    /**
     * 视频封面
     */
    private String mImageUrl;
    /**
     * 视频地址
     */
    private String mVideoUrl;
    /**
     * 视频时长
     */
    private String mVideoDuration;
    /**
     * 昵称
     */
    private String mNick;
    /**
     * 头像
     */
    private String mFaceUrl;
    /**
     * 时间
     */
    private String mCheckTime;

    public CommodityVideoBean() {

    }

    public CommodityVideoBean(JSONObject jsonObject) {
        // A null object returns before any field is set, giving the same state as the no-arg
        // constructor.
        if (jsonObject == null)
            return;
        // isNull covers both a missing key and JSON null, so either leaves the field null. For
        // example, {"title":null,"videoUrl":"v"} sets mVideoUrl to "v" and keeps mTitle null.
        if (!jsonObject.isNull("title")) {
            mTitle = jsonObject.optString("title");
        }
        if (!jsonObject.isNull("imageUrl")) {
            mImageUrl = jsonObject.optString("imageUrl");
        }
        if (!jsonObject.isNull("videoUrl")) {
            mVideoUrl = jsonObject.optString("videoUrl");
        }
        // Duration is stored as the text optString returns, so a numeric JSON value becomes its
        // string form: 15 becomes "15".
        if (!jsonObject.isNull("videoDuration")) {
            mVideoDuration = jsonObject.optString("videoDuration");
        }
        if (!jsonObject.isNull("nick")) {
            mNick = jsonObject.optString("nick");
        }
        if (!jsonObject.isNull("faceUrl")) {
            mFaceUrl = jsonObject.optString("faceUrl");
        }
        if (!jsonObject.isNull("checkTime")) {
            mCheckTime = jsonObject.optString("checkTime");
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        mVideoDuration = videoDuration;
    }

    public String getNick() {
        return mNick;
    }

    /**
     * Unlike the other setters this one is named setmNick, but it still writes the field that
     * getNick returns.
     */
    public void setmNick(String mNick) {
        this.mNick = mNick;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        mFaceUrl = faceUrl;
    }

    public String getCheckTime() {
        return mCheckTime;
    }

    public void setCheckTime(String checkTime) {
        mCheckTime = checkTime;
    }

    public void setCounpLabel(boolean isCounp) {
        this.showCounpLabel = isCounp;
    }
}
