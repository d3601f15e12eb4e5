/*
 * Holds one sales-progress entry for a commodity, read from a JSON object: its codes, promotion
 * id, a sales string and an integer progress value. Each field is set only when its key is present
 * and not JSON null; otherwise the strings stay null and progressBar stays 0. ICommodity members
 * with no JSON source return null or 0, and LimitSaleItemList builds these objects from its array.
 */
package com.mivaro.mobile.snsoda.limitsale.bean;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;

import org.json.JSONObject;

public class LimitSaleItem extends BaseBean implements ICommodity
{
    private String commodityCode;
    private String supplierCode;
    private String promotionId;
    private String sales;
    private int progressBar;

    /**
     * A null argument leaves all fields at their defaults: null strings and 0 progress.
     */
    public LimitSaleItem(JSONObject person)
    {
        if(person == null)
        {
            return;
        }
        if(!person.isNull("commodityCode"))
        {
            commodityCode = person.optString("commodityCode");
        }
        if(!person.isNull("supplierCode"))
        {
            supplierCode = person.optString("supplierCode");
        }
        if(!person.isNull("promotionId"))
        {
            promotionId = person.optString("promotionId");
        }
        if(!person.isNull("sales"))
        {
            // Sales is kept as the raw string from JSON, not as a number.
            sales = person.optString("sales");
        }
        // optInt converts a numeric string such as "45" to 45 and falls back to 0 for a value it
        // cannot convert.
        if(!person.isNull("progressBar"))
        {
            progressBar = person.optInt("progressBar");
        }
    }

    @Override
    public String getCommodityCode()
    {
        return commodityCode;
    }

    @Override
    public String getSupplierCode()
    {
        return supplierCode;
    }

    public String getPromotionId()
    {
        return promotionId;
    }

    public String getSales()
    {
        return sales;
    }

    public int getProgressBar()
    {
        return progressBar;
    }

    @Override
    public String getCommodityName()
    {
        return null;
    }

    @Override
    public String getPriceTypeCode()
    {
        return null;
    }

    @Override
    public int getBaoyou()
    {
        return 0;
    }

    @Override
    public String getCouponActiveId()
    {
        return null;
    }

    @Override
    public String getCommodityType()
    {
        return null;
    }

    @Override
    public String getMark()
    {
        return null;
    }
}
