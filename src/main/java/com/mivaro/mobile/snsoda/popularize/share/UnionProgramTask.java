/*
 * Looks up mini-program data for a union code, which is sent as the single request parameter
 * union. setParams also stores a URL that is not sent. That URL is attached to the reply bean, and
 * it is the payload of every failure: a null reply, an unsuccessful reply, or a network error. A
 * reply succeeds only when UnionProgramBean reports status "success" together with non-empty data.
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
import com.mivaro.mobile.snsoda.popularize.bean.UnionProgramBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnionProgramTask extends SuningJsonTask {

    private String unionCode;
    private int programType;
    private String programUrl;


    @Override
    public String getUrl() {
        return UrlConfig.sugsUrl + "miniprogram.htm";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        String parameter = "union";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair(parameter, unionCode));
        return params;
    }

    public void setParams(String unionCode, String url) {
        this.unionCode = unionCode;
        this.programUrl = url;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    public SuningNetResult parseResponse(JSONObject resultObj) {
        if (resultObj == null) {
            return new BasicNetResult(false, programUrl);
        }
        UnionProgramBean bg = new UnionProgramBean(resultObj);
        // The caller's URL and programType are copied into the bean before the status check, so a
        // successful result carries both.
        bg.setUrl(programUrl);
        bg.setType(programType);
        // Both conditions must hold: status "success" with data "" still fails and returns
        // programUrl instead of the bean.
        if (TextUtils.equals("success", bg.getStatus()) && !TextUtils.isEmpty(bg.getData())) {
            return new BasicNetResult(true, bg);
        }
        return new BasicNetResult(false, programUrl);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, programUrl);
    }
}
