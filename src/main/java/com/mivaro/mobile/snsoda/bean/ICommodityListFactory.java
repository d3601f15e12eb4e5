/*
 * Each method turns JSON into a CommodityCollection. createMergedList and createLinkedGroup take
 * two JSON objects; every other method takes one. Implementations decide how the lists are built
 * from them.
 */
package com.mivaro.mobile.snsoda.bean;

import org.json.JSONObject;

/**
 * Builds the commodity lists from their JSON shapes.
 */
public interface ICommodityListFactory {

    CommodityCollection createCommodityList(JSONObject jsonObject);

    CommodityCollection createMergedList(JSONObject serverInfo, JSONObject detailInfo);

    CommodityCollection createCatalog(JSONObject jsonObject);

    CommodityCollection createOffer(JSONObject jsonObject);

    CommodityCollection createWare(JSONObject jsonObject);

    CommodityCollection createTag(JSONObject jsonObject);

    CommodityCollection createLinkedGroup(JSONObject commodityObject, JSONObject urlObject);

    CommodityCollection createBanner(JSONObject jsonObject);

    CommodityCollection createSection(JSONObject jsonObject);

    CommodityCollection createFeature(JSONObject jsonObject);
}
