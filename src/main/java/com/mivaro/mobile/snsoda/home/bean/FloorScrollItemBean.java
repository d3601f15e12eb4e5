/*
 * Banner item read from one JSON object in one of two modes, picked by the constructor flag.
 * Simple mode keeps only the picture URL, passed through CommonUtil.ensureHttpPrefix. Full mode
 * keeps the customer number, commodity and supplier codes, picture URL, nickname, commission and
 * action id, with the picture stored as given. Any field whose key is absent or JSON null stays
 * null, and a null object leaves them all null.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.custom.banner.BannerItem;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * Description:一层顶部banner bean Item
 */

public class FloorScrollItemBean extends BannerItem {
    private String custNum;
    private String commodityCode;
    private String supplierCode;
    private String nickName;
    private String picUrl;
    private String commission;
    private String pgActionId;


    public String getCustNum() {
        return custNum;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCommission() {
        return commission;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public FloorScrollItemBean(JSONObject json,boolean isSimple) {
        if (json == null) {
            return;
        }
        if (isSimple){
            if (!json.isNull("picUrl")){
                // Only simple mode adds the prefix; the full-mode picture below is stored
                // unchanged.
                this.picUrl = CommonUtil.ensureHttpPrefix(json.optString("picUrl"));
            }
        }else {
            // In full mode each field is read independently, so a partial object yields a partly
            // filled item.
            if (!json.isNull("custNum")) {
                this.custNum = json.optString("custNum");
            }
            if (!json.isNull("commodityCode")) {
                this.commodityCode = json.optString("commodityCode");
            }
            if (!json.isNull("supplierCode")) {
                this.supplierCode = json.optString("supplierCode");
            }
            if (!json.isNull("picUrl")) {
                this.picUrl = json.optString("picUrl");
            }
            if (!json.isNull("nickName")) {
                this.nickName = json.optString("nickName");
            }
            if (!json.isNull("commission")) {
                this.commission = json.optString("commission");
            }
            if (!json.isNull("pgActionId")) {
                this.pgActionId = json.optString("pgActionId");
            }
        }

    }
}
