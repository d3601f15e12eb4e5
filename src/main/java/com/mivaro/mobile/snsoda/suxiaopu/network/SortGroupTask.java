/*
 * Saves a new order for a shop's groups with a POST. The constructor turns the given list into a
 * comma-separated id string once, and getRequestBody sends it with the shop code as form pairs.
 * onNetResponse passes the JSON reply to parseResponse. On a "code" of "1", the reply's "data"
 * object is wrapped in a TabItemBean. Otherwise the server's "msg" comes back with a failed
 * result, and transport errors give a failed result with an empty message.
 */
package com.mivaro.mobile.snsoda.suxiaopu.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SortGroupTask extends SuningJsonTask {

    private String shopCode;
    private String groupIdArr;

    /**
     * The id string is built here, at construction, so later changes to groupList do not change
     * the request.
     */
    public SortGroupTask(String shopCode, List<TabItemBean> groupList) {
        this.shopCode = shopCode;
        this.groupIdArr = joinGroupIds(groupList);
    }

    /**
     * Ids are joined in list order, which is the order the server receives, and entries whose
     * groupId is 0 are skipped. For ids [0, 12, 7] the loop builds "12,7," and the trailing comma
     * is then cut, giving "12,7".
     */
    private String joinGroupIds(List<TabItemBean> groupList){
        StringBuilder sb = new StringBuilder();
        // The size check counts every entry, including those with id 0. A list of one entry or
        // none returns "" without looping.
        if (groupList.size()>1){
            for (TabItemBean bean : groupList){
                if (bean.getGroupId()==0){
                    continue;
                }
                sb.append(bean.getGroupId()).append(",");
            }
            sb.deleteCharAt(sb.length()-1);//去掉尾部逗号
        }else {
            return "";
        }
        return sb.toString();
    }
    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        String url = UrlConfig.xiaopuUrl + "xiaopu/private/sortGroup.do";
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("shopCode",shopCode));
        // "groupIdArr" carries the joined string, e.g. "12,7", not a JSON array.
        list.add(new BasicNameValuePair("groupIdArr",groupIdArr));
        return list;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        } else if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        // optJSONObject returns null when "data" is missing or is not an object, and that null is
        // passed straight to TabItemBean.
        TabItemBean tabItemBean = new TabItemBean(jsonObject.optJSONObject("data"));
        return new BasicNetResult(true,tabItemBean);
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
