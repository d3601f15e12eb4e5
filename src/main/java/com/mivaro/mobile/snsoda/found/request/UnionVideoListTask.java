/*
 * Queries a page of union content videos and wraps the reply's data array in
 * FoundVideoAndPicListBean. The boolean given to the constructor picks one of two endpoints and
 * decides whether the product code is sent. Callers set page and size as strings, and for the
 * product variant also the product code, before the request is built. Replies pass through
 * parseResponse, which logs the raw reply and accepts only a code of "1".
 */
package com.mivaro.mobile.snsoda.found.request;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.utils.PaddingUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.found.bean.FoundVideoAndPicListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表接口
 */
public class UnionVideoListTask extends SuningJsonTask{

    /**
     * Fixed at construction, this flag selects both the URL in getUrl and the productCode entry in
     * getRequestBody.
     */
    boolean appointHg;

    private String productCode;

    private String page;

    private String size;

    public void setProductCode(String productCode) {
        // The code is padded through PaddingUtils.padTo18 as it is set, so the field always holds
        // the padded form.
        this.productCode = PaddingUtils.padTo18(productCode);
    }

    public UnionVideoListTask( boolean appointHg) {
        this.appointHg = appointHg;
    }

    public void setPageAndSize(String page,String size){
        this.page = page;
        this.size = size;
    }
    @Override
    public String getUrl() {
        return (appointHg ? (UrlConfig.sumfsUrl + "unionCV/queryUnionProductAppointHgVideo.do") : (UrlConfig.sumfsUrl + "unionCV/queryUnionContentVideo.do"));
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Page and size go out as the strings given to setPageAndSize, null if it was never
        // called.
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("size", size));
        // Only the product variant sends productCode; the plain variant leaves it out even when it
        // was set.
        if(appointHg){
            nameValuePairs.add(new BasicNameValuePair("productCode", productCode));
        }
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        Log.e(this.getClass().getSimpleName(),"aaa");
        if (response == null) {
            return new BasicNetResult(false);
        } else {
            Log.e(this.getClass().getSimpleName(),response.toString());
            // A missing code falls to the final failure; a code other than "1" fails at once; both
            // give an empty message, and success carries the possibly null data array.
            if (!response.isNull("code")) {
                if (TextUtils.equals(response.optString("code"), "1")) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    FoundVideoAndPicListBean bean = new FoundVideoAndPicListBean(jsonArray);
                    return new BasicNetResult(true ,bean);
                } else {
                    return new BasicNetResult(false,"");
                }

            }
        }
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
