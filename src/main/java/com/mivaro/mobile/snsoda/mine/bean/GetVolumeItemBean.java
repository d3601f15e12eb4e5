/*
 * Copies one coupon record from a JSON object into eleven string fields and exposes them through
 * getters and setters. The JSON constructor reads each key on its own, so a record with only some
 * keys fills only those fields and leaves the rest null. Every value is kept as text, including
 * amounts, counts and times, and nothing here converts or validates them.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * @title 领券数据
 * 
 */
public class GetVolumeItemBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;    
    private String couponName;  //优惠券名称
    private String couponCode;  //优惠券号
    private String bounslimit;  //使用限制
    private String bounsAmount; //优惠券面值
    private String workableCount;   //优惠券规则信息的展示
    private String couponType;  //优惠卷类型
    private String couponCount; //优惠券限制数量(null表示无限制，其以外时表示限制数量)
    
    private String couponSum;   //已发行总数
    private String status;  //优惠券的分配状态
    private String couponReceiveStart;  //优惠券可领取开始时间
    private String couponReceiveEnd;    //优惠券可领取结束时间
    
    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public GetVolumeItemBean(){
    }
    
    /**
     * A null object yields the same all-null bean as the no-argument constructor.
     */
    public GetVolumeItemBean(JSONObject jsob){
        if (jsob == null)
            return;
        
        // isNull is true for a missing key and for JSON null alike, so either case leaves the
        // field null instead of taking optString's fallback text; optString turns numbers into
        // text, so 5 arrives as "5".
        if (!jsob.isNull("couponName")){
            this.couponName = jsob.optString("couponName");
        }
        
        if (!jsob.isNull("couponCode")){
            this.couponCode = jsob.optString("couponCode");
        }
        
        if (!jsob.isNull("bounslimit")){
            this.bounslimit = jsob.optString("bounslimit");
        }
        
        if (!jsob.isNull("bounsAmount")){
            this.bounsAmount = jsob.optString("bounsAmount");
        }
        
        if (!jsob.isNull("workableCount")){
            this.workableCount = jsob.optString("workableCount");
        }
        
        if (!jsob.isNull("couponType")){
            this.couponType = jsob.optString("couponType");
        }
        
        // A missing key and an explicit JSON null both leave couponCount null, which by its field
        // comment means the coupon count is unlimited.
        if (!jsob.isNull("couponCount")){
            this.couponCount = jsob.optString("couponCount");
        }
        
        if (!jsob.isNull("couponSum")){
            this.couponSum = jsob.optString("couponSum");
        }
        
        if (!jsob.isNull("status")){
            this.status = jsob.optString("status");
        }
        
        // The receive window is copied as raw strings; no date format is parsed or checked here.
        if (!jsob.isNull("couponReceiveStart")){
        	this.couponReceiveStart = jsob.optString("couponReceiveStart");
        }
        
        if (!jsob.isNull("couponReceiveEnd")){
        	this.couponReceiveEnd = jsob.optString("couponReceiveEnd");
        }
    }
    
    public String getCouponName(){
        return couponName;
    }
    public String getCouponCode(){
        return couponCode;
    }
    
    public String getBounslimit(){
        return bounslimit;
    }
    
    public String getBounsAmount(){
        return bounsAmount;
    }
    
    public String getWorkableCount(){
        return workableCount;
    }
    
    public String getCouponType(){
        return couponType;
    }
    
    public String getCouponCount(){
        return couponCount;
    }
    
    public String getStatus(){
        return status;
    }
    
    public void setCouponName(String couponName){
        this.couponName = couponName;
    }
    
    public void setCouponCode(String couponCode){
        this.couponCode = couponCode;
    }
    
    public void setBounslimit(String bounslimit){
        this.bounslimit = bounslimit;
    }
    
    public void setBounsAmount(String bounsAmount){
        this.bounsAmount = bounsAmount;
    }
    
    public void setWorkableCount(String workableCount){
        this.workableCount = workableCount;
    }
    
    public void setCouponType(String couponType){
        this.couponType = couponType;
    }
    
    public void setCouponCount(String couponCount){
        this.couponCount = couponCount;
    }
    
    public void setStatus(String status){
        this.status = status;
    }

    public String getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(String couponSum) {
        this.couponSum = couponSum;
    }
    
    /**
     * 优惠券可领取开始时间
     * @return
     */
    public String getCouponReceiveStart(){
    	return couponReceiveStart;
    }
    
    public void setCouponReceiveStart(String couponReceiveStart){
    	this.couponReceiveStart = couponReceiveStart;
    }
    
    /**
     * 优惠券可领取结束时间
     * @return
     */
    public String getCouponReceiveEnd(){
    	return couponReceiveEnd;
    }
    
    public void setCouponReceiveEnd(String couponReceiveEnd){
    	this.couponReceiveEnd = couponReceiveEnd;
    }
}
