/*
 * Turns the "commodities" array of a CMS response into a list of FloorItemGoodBean goods. Each
 * entry is first read into a FloorMarketingPgItemBean, then copied field by field into a new
 * FloorItemGoodBean that is appended to the list returned by getPgList.
 */
package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:一层cms返回的bean
 */

public class FloorMarketingPgBean extends BaseBean {

    public class FloorMarketingPgItemBean {
        private String commodityCode;
        private String supplierCode;
        private String commdtyPicUrl;
        private String commission;

        /**
         * The object must not be null, since isNull is called on it directly; each field stays
         * null when its key is absent or JSON null.
         */
        public FloorMarketingPgItemBean(JSONObject object){
            if (!object.isNull("commodityCode")){
                this.commodityCode = object.optString("commodityCode");
            }
            if (!object.isNull("supplierCode")){
                this.supplierCode = object.optString("supplierCode");
            }
            if (!object.isNull("commdtyPicUrl")){
                this.commdtyPicUrl = object.optString("commdtyPicUrl");
            }
            if (!object.isNull("commission")){
                this.commission = object.optString("commission");
            }
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public String getCommdtyPicUrl() {
            return commdtyPicUrl;
        }

        public String getCommission() {
            return commission;
        }
    }

    /**
     * Stays empty when data is null or has no commodities.
     */
    private List<FloorItemGoodBean> pgList = new ArrayList<>();

    public FloorMarketingPgBean(JSONObject data) {
        if (data == null){
            return;
        }
        JSONArray commoditiesArray = data.optJSONArray("commodities");
        if (commoditiesArray == null || commoditiesArray.length() == 0){
            return;
        }
        for (int i = 0;i < commoditiesArray.length(); i++){
            // A non-object entry ends the constructor, and goods already appended stay in the
            // list, so [a, null, b] keeps only a.
            if (commoditiesArray.optJSONObject(i) == null){
                return;
            }
            JSONObject nodesObject = commoditiesArray.optJSONObject(i);
            FloorMarketingPgItemBean pgItemBean = new FloorMarketingPgItemBean(nodesObject);
            FloorItemGoodBean floorItemGoodBean = copyBean(pgItemBean);
            pgList.add(floorItemGoodBean);
        }
    }

    /**
     * Maps commdtyPicUrl to the image URL and commission to the commission price; the commodity
     * and supplier codes are copied under the same names.
     */
    private FloorItemGoodBean copyBean(FloorMarketingPgItemBean itemBean) {
        FloorItemGoodBean goodBean = new FloorItemGoodBean();
        goodBean.setCommodityCode(itemBean.getCommodityCode());
        goodBean.setSupplierCode(itemBean.getSupplierCode());
        goodBean.setImgUrl(itemBean.getCommdtyPicUrl());
        goodBean.setCommissionPrice(itemBean.getCommission());
        return goodBean;
    }

    public List<FloorItemGoodBean> getPgList() {
        return pgList;
    }
}
