/*
 * Carries no data and only reports its floor type as "greyTips".
 */
package com.mivaro.mobile.snsoda.home.bean;

/**
 * Description:灰色tips
 */

public class GradeGreyTipsBean extends BaseBean {

    @Override
    public String getFloorType() {
        return "greyTips";
    }
}
