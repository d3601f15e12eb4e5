/*
 * Wraps a member grade read from JSON: the "grade" key fills gradeName and "gradeCode" fills
 * gradeCode, each only when present and not JSON null.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

/**
 * @title 会员等级
 * 
 */
public class GradeBean {
    public static ChangeQuickRedirect changeQuickRedirect;    
    private String gradeName;
    private String gradeCode;
    
    /**
     * A null object leaves both fields null.
     */
    public GradeBean(JSONObject jsob){
        if (jsob == null)
            return;
        
        if (!jsob.isNull("grade")){
            this.gradeName = jsob.optString("grade");
        }
        if (!jsob.isNull("gradeCode")){
            this.gradeCode = jsob.optString("gradeCode");
        }
    }
    
    public String getGradeName(){
        return gradeName;
    }
    public String getGradeCode(){
        return gradeCode;
    }
}
