/*
 * Queries the information for one commodity in a pg action. setParams stores the commodity,
 * supplier, action, picture size, query and city values, and getRequestBody sends them later. When
 * the request is built, the commodity code is padded to eighteen digits and the supplier code to
 * ten through CommonUtil. parseResponse wraps every reply in a PgCommodityMergeBean and marks it
 * successful, stamping the codes on as they were given to setParams. Only a network error yields a
 * failure, and it carries an empty string.
 */
package com.mivaro.mobile.snsoda.popularize.share;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.popularize.bean.PgCommodityMergeBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PgCommodityInfoTask extends SuningJsonTask {

    // 商品编码
    private String commodityCode;
    // 店铺编码
    private String supplierCode;
    private String pgActionId;
    /**
     * Sent as both picWidth and picHeight, so pictures are requested square; it is 0 if setParams
     * was never called.
     */
    private int picSize;
    private String query;
    private String cityCode;


    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("query", query));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("pgActionId", pgActionId));
        // Padding happens only here, at request time, so the stored fields keep the caller's form.
        params.add(new BasicNameValuePair("commodityCode", CommonUtil.padToEighteenDigits(commodityCode)));
        params.add(new BasicNameValuePair("supplierCode", CommonUtil.padToTenDigits(supplierCode)));
        // Concatenating with "" turns the int into its decimal text; for example 200 becomes
        // "200".
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        return params;
    }

    /**
     * @param commodityCode     商品编码
     * @param supplierCode      店铺编码
     * @param pgActionId        pgActionId
     * @param picSize           picSize
     * @param query             query
     * @param cityCode          cityCode
     */
    public void setParams(String commodityCode,String supplierCode, String pgActionId, int picSize,String query,String cityCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.pgActionId = pgActionId;
        this.picSize = picSize;
        this.query = query;
        this.cityCode = cityCode;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public SuningNetResult parseResponse(JSONObject resultObj) {
        // The bean reads resultObj itself, and no status or null check happens here, so a reply is
        // accepted whatever it contains.
        PgCommodityMergeBean bg = new PgCommodityMergeBean(resultObj);
        // The codes copied in are the unpadded ones from setParams, not values read from the
        // reply.
        bg.setCommodityCode(commodityCode);
        bg.setSupplierCode(supplierCode);
        return new BasicNetResult(true, bg);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
