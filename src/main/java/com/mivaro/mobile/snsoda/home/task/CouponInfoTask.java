/*
 * Queries coupon info for a list of products and wraps the reply in a HomeCouponInfoBean tagged
 * with listType. setProducts, and optionally setListType, are called before the request.
 * getRequestBody joins the products into one bracketed string, and parseResult builds the bean
 * without checking the reply.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券信息查询接口
 */
public class CouponInfoTask extends SuningJsonTask {

    /**
     * Each element is inserted verbatim between the brackets, so it must already be in the form
     * the server expects.
     */
    private ArrayList<String> products;
    /**
     * Defaults to 1 and is only forwarded to the bean.
     */
    private int listType = 1;

    @Override
    public SuningNetResult onNetResponse(Object bean) {
        return parseResult((JSONObject) bean);
    }

    public void setProducts(ArrayList<String> products) {
        this.products = products;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public String getUrl() {
        return new StringBuffer().append(UrlConfig.sucsUrl).append("/api/tuike/promotionCoupon/queryCouponInfo.json").toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("displayArea", "x"));
        // With no products, only displayArea and an empty products value are sent; cityCode is
        // left out in this branch.
        if (products == null || products.isEmpty()) {
            list.add(new BasicNameValuePair("products", ""));
            return list;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // A comma follows every element but the last; products a, b and c become "[a,b,c]", and a
        // single product a gives "[a]".
        for (int i = 0; i < products.size(); i++) {
            if (i != products.size() - 1) {
                sb.append(products.get(i));
                sb.append(",");
            } else {
                sb.append(products.get(i));
            }
        }
        sb.append("]");
        list.add(new BasicNameValuePair("products", sb.toString()));
        list.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        return list;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        // Always reports success; the JSON, even when null, goes straight to the bean, so any
        // check of the reply happens there.
        HomeCouponInfoBean infoBean = new HomeCouponInfoBean(jsonObject, listType);
        return new BasicNetResult(true, infoBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
