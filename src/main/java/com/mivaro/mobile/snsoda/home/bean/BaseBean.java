package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;

/**
 * Base of the server beans: the success flag ("1" = success) and error message a response
 * carries, and for CMS floors the floor type (the module code) that picks the floor's cell.
 */
public class BaseBean implements Serializable {

    private String successFlg;
    private String errorMsg;
    private String floorType;

    public String getSuccessFlg() {
        return successFlg;
    }

    public void setSuccessFlg(String successFlg) {
        this.successFlg = successFlg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }
}
