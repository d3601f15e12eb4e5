/*
 * Requests a page of a store's listed commodities, optionally narrowed to a category or to an
 * explicit comma-separated list of codes, and wraps the reply in a CommodityPage. setQueryParams
 * fills the fields that getRequestBody reads. Empty optional codes are left out, and empty city or
 * district codes are replaced by the values CommonUtil returns. Replies go through onNetResponse
 * to parseResponse, and transport errors give a failed result with an empty message.
 */
package com.mivaro.mobile.smallshop.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.bean.CommodityPage;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.util.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 小店头页面或者非头页商品列表接口及商品title
 */
public class StoreCommodityListTask extends SuningJsonTask {

    //网络请求参数
    private String categoryCode;//用户选择那个一级分类
    /**
     * Holds the lmSkus argument, which is sent as commoditys only when it is non-empty.
     */
    private String commodities;//用逗号隔开的的商品编码
    /**
     * pageNum and pageSize stay 0 until setQueryParams sets them, and are sent as decimal strings.
     */
    private int pageNum;//第几页
    private int pageSize;//每页显示多少条
    private String cityCode;
    private String districtCode;
    private String storeCode;
    private String supplierCode;

    /**
     * lmSkus is stored in commodities. Unlike the other commodity tasks, the paging values here
     * are ints.
     */
    public void setQueryParams(String categoryCode, String lmSkus, String storeCode, String supplierCode, String cityCode,
                               String districtCode, int pageNum, int pageSize) {
        this.categoryCode = categoryCode;
        this.commodities = lmSkus;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.storeCode = storeCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

    @Override
    public String getUrl() {
        // This is the same endpoint as QueryCommodityTask, but with a different parameter set,
        // e.g. goodType "xd" and foodMarket "11" instead of "xd,qwc,zxc" and "12".
        return UrlConfig.sumfsUrl + "/sumis-web/xStore/SG/commodity/getStoreCommodityList.json";
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("systemCode", "1"));//系统码--1
        // pageNum + "" turns the int into text, so page 2 is sent as "2" and an unset page as "0".
        nameValuePairs.add(new BasicNameValuePair("pageNum", pageNum + ""));//页数
        nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize + ""));//显示条数
        nameValuePairs.add(new BasicNameValuePair("supplierCode", supplierCode));//小店供应商编码
        nameValuePairs.add(new BasicNameValuePair("lmGoodsStatus", "1"));//商品上架状态
        nameValuePairs.add(new BasicNameValuePair("goodType", "xd"));//商品类型
        nameValuePairs.add(new BasicNameValuePair("foodMarket", "11"));//	Y	商品所属大类:生鲜类11
        // TextUtils.isEmpty treats null and "" alike, so either value leaves out storeCode. The
        // same rule applies to categoryCode and commoditys.
        if (!TextUtils.isEmpty(storeCode)) {
            nameValuePairs.add(new BasicNameValuePair("storeCode", storeCode));//小店编码
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            nameValuePairs.add(new BasicNameValuePair("categoryCode", categoryCode));//品类编码
        }
        // cityCode and districtCode are always sent. An empty caller value is replaced by
        // CommonUtil's value, read when the body is built rather than when setQueryParams runs.
        if (!TextUtils.isEmpty(cityCode)) {
            nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));//市编码
        } else {
            nameValuePairs.add(new BasicNameValuePair("cityCode", CommonUtil.getCityCode()));//市编码
        }
        if (!TextUtils.isEmpty(commodities)) {
            nameValuePairs.add(new BasicNameValuePair("commoditys", commodities));//商品编码
        }
        if (!TextUtils.isEmpty(districtCode)) {
            nameValuePairs.add(new BasicNameValuePair("districtCode", districtCode));//区编码
        } else {
            nameValuePairs.add(new BasicNameValuePair("districtCode", CommonUtil.getDistrictCode()));//区编码
        }
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {

        if (jsonObject == null)
            return new BasicNetResult(false);

        // Only the presence of a data key is checked; no head or success flag is examined.
        // CommodityPage receives the whole response object, not just its data part.
        if (jsonObject != null && jsonObject.has("data")) {
            CommodityPage data;
            data = new CommodityPage(jsonObject);
            return new BasicNetResult(true, data);
        }

        // A reply with no data key fails with no message.
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
