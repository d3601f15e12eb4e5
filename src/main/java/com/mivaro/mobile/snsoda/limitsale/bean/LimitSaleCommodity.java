/*
 * Holds one discounted commodity read from a JSON object and exposes it through ICommodity, plus
 * extra getters for prices, picture, commission, sale window and promotion id. The constructor
 * copies each field only when its key is present and not JSON null, so absent keys leave the field
 * null. LimitSaleCommodityList creates these from its commodities array. The selected flag and the
 * label are not read from JSON and change only through their setters.
 */
package com.mivaro.mobile.snsoda.limitsale.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;

import org.json.JSONObject;

public class LimitSaleCommodity extends BaseBean implements ICommodity {
    /**
     * Selection state for the UI; it starts false and is changed only by setSelected.
     */
    private boolean selected;
    private String commodityName;
    private String commodityCode;
    private String supplierCode;
    private String price;
    private String snPrice;
    private String pictureUrl;
    private String commission;
    private String startTime;
    private String endTime;
    private String promotionId;
    private String priceTypeCode;
    /**
     * Not filled by the constructor; it stays null until setLabel is called.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A null argument yields an object whose string fields are all null. isNull is checked first
     * because optString would turn a JSON null into a non-null text value; numbers or booleans
     * under these keys are stored in their string form.
     */
    public LimitSaleCommodity(JSONObject person) {
        if (person == null) {
            return;
        }
        if (!person.isNull("commodityName")) {
            commodityName = person.optString("commodityName");
        }
        if (!person.isNull("commodityCode")) {
            commodityCode = person.optString("commodityCode");
        }
        if (!person.isNull("supplierCode")) {
            supplierCode = person.optString("supplierCode");
        }
        if (!person.isNull("price")) {
            price = person.optString("price");
        }
        if (!person.isNull("snPrice")) {
            snPrice = person.optString("snPrice");
        }
        if (!person.isNull("pictureUrl")) {
            pictureUrl = person.optString("pictureUrl");
        }
        if (!person.isNull("commission")) {
            commission = person.optString("commission");
        }
        if (!person.isNull("startTime")) {
            startTime = person.optString("startTime");
        }
        if (!person.isNull("endTime")) {
            endTime = person.optString("endTime");
        }
        if (!person.isNull("promotionId")) {
            promotionId = person.optString("promotionId");
        }
        if (!person.isNull("priceTypeCode")) {
            priceTypeCode = person.optString("priceTypeCode");
        }
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    /**
     * Interface members with no counterpart in the JSON return fixed values: null for type, coupon
     * id and mark, and 0 for getBaoyou.
     */
    @Override
    public String getCommodityType()
    {
        return null;
    }

    /**是否是包邮商品*/
    @Override
    public int getBaoyou()
    {
        return 0;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getCouponActiveId()
    {
        return null;
    }

    @Override
    public String getMark()
    {
        return null;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Prices stay as the raw strings from JSON; nothing here parses or validates them as numbers.
     */
    public String getPrice() {
        return price;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getCommission() {
        return commission;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
