/*
 * Each method takes one JSON object and returns the common CommodityBase type, whichever kind is
 * built. Implementations decide which keys each shape reads and what happens when keys are
 * missing.
 */
package com.mivaro.mobile.snsoda.bean;

import org.json.JSONObject;

/**
 * Builds the commodity beans from their JSON shapes.
 */
public interface ICommodityFactory {

    CommodityBase createInfo(JSONObject jsonObject);

    CommodityBase createCommodity(JSONObject jsonObject);

    CommodityBase createCoupon(JSONObject jsonObject);

    CommodityBase createCommission(JSONObject jsonObject);

    CommodityBase createPrice(JSONObject jsonObject);

    CommodityBase createStock(JSONObject jsonObject);

    CommodityBase createCommodityDetail(JSONObject jsonObject);

    CommodityBase createBrand(JSONObject jsonObject);

    CommodityBase createRanking(JSONObject jsonObject);

    CommodityBase createPromotion(JSONObject jsonObject);

    CommodityBase createOrder(JSONObject jsonObject);
}
