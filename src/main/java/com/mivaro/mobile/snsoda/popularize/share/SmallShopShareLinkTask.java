/*
 * Requests the promotion link for a commodity in a small shop. Store, commodity, supplier, group
 * flag and commodity type come from setRequestParams, and dataFlowId from its own setter. The body
 * always sends a fixed width of "280" alongside them. parseResponse does no status check and wraps
 * every reply, even a null one, in a CreateSmallShopShareLinkBean reported as success, so only the
 * network-error path yields failure.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.CreateSmallShopShareLinkBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取小店的分享链接
 *
 */
public class SmallShopShareLinkTask extends SuningJsonTask {

    private String supplierCode;
    private String commodityCode;
    private String dataFlowId;
    private String storeCode;
    private String commodityType;
    private String isGroup;

    /**
     * The parameter order is store, commodity, supplier, isGroup, commodityType; the two trailing
     * strings come after the codes and are easy to swap.
     */
    public void setRequestParams(String storeCode, String commodityCode, String supplierCode, String isGroup, String commodityType) {
        this.storeCode = storeCode;
        this.commodityCode = commodityCode;
        this.isGroup = isGroup;
        this.supplierCode = supplierCode;
        this.commodityType = commodityType;
    }

    public void setDataFlowId(String dataFlowId) {
        this.dataFlowId = dataFlowId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/store/commodity/querySpPromotionLink.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("commodityCode", commodityCode));
        list.add(new BasicNameValuePair("supplierCode", supplierCode));
        list.add(new BasicNameValuePair("storeCode", storeCode));
        list.add(new BasicNameValuePair("isGroup", isGroup));
        list.add(new BasicNameValuePair("commodityType", commodityType));
        // width is a constant string sent with every request; it does not come from any field.
        list.add(new BasicNameValuePair("width", "280"));
        // An unset or empty dataFlowId leaves the key out, while every other field is sent even
        // when null.
        if (!TextUtils.isEmpty(dataFlowId)) {
            list.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        CreateSmallShopShareLinkBean createSmallShopShareLinkBean = new CreateSmallShopShareLinkBean(jsonObject);
        return new BasicNetResult(true, createSmallShopShareLinkBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
