/*
 * Loads one page of the group-buying channel list. setPagination stores the version, page and size
 * values. getRequestBody sends them as text together with the current city code as cityId.
 * parseResponse performs no status check: any non-null reply is wrapped in a PgBean and reported
 * as success, so interpreting the contents is left to the bean. A network error or a null reply
 * gives a failed result.
 */
package com.mivaro.mobile.snsoda.home.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.PgBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼购频道分页接口
 */
public class PgCommentTask extends SuningJsonTask {

    /**
     * These all stay 0 until setPagination is called, in which case the body sends "0" for each.
     */
    private int version;
    private int page;
    private int size;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json=(JSONObject)response;
        return parseResponse(json);
    }

    /**
     * This must run before getRequestBody, which reads the fields at build time.
     */
    public void setPagination(int version, int page, int size) {
        this.version=version;
        this.page=page;
        this.size=size;
    }

    @Override
    public String getUrl() {
        return UrlConfig.pguaUrl+"pgs/channelcomView.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params=new ArrayList<>();
        // Concatenation turns each integer into text; for example, version 3 and page 2 are sent
        // as "3" and "2".
        params.add(new BasicNameValuePair("version",""+version));
        params.add(new BasicNameValuePair("page",""+page));
        params.add(new BasicNameValuePair("size",""+size));
        // The city code is read when the body is built, not when the pagination is set.
        params.add(new BasicNameValuePair("cityId",CommonUtil.getCurrentCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        } else {
            // Success here means only that some JSON arrived; a server-side error payload would
            // still be wrapped in a PgBean.
            PgBean pgBean = new PgBean(json);
            return new BasicNetResult(true, pgBean);
        }
    }
}
