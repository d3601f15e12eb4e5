/*
 * Queries the channel and customer-service info for one channel and user, and parses the JSON
 * reply into a ChannelInfoEntity and a CustomerInfoEntity held in one
 * ChannelAndCustomerNetInfoResult. Callers set the query through one of the setParams overloads
 * before the request runs, because getRequestBody reads those fields. onNetResponse fills each
 * entity only when its JSON section is present, replacing most missing strings with defaults.
 * Empty replies, missing sections and missing channel names are reported through
 * LogStatisticsUtils.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.ChannelAndCustomerNetInfoResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询通道及客服信息请求
 */
public class ChannelAndCustomerInfoQueryTask extends YXBaseTask {

    private static final String TAG = "ChannelAndCustomerInfoQueryTask";
    /**
     * Used to resolve the URL, for the local database lookup and for the failure statistics.
     */
    private Context context;

    /**
     * channelId and userId start as "", but appCode stays null until a setParams overload runs.
     */
    private String channelId = "";
    private String userId = "";
    private String appCode;

    public ChannelAndCustomerInfoQueryTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // The URL is read from config on every call, including each time a failure is logged.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyYunXinChannelAndCustomerInfoQueryUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Starts from the base task's parameters and appends the three query fields, so the base
        // set is always sent as well.
        List<NameValuePair> requestBodyParams = super.getRequestBody();
        requestBodyParams.add(new BasicNameValuePair("channelId", channelId));
        requestBodyParams.add(new BasicNameValuePair("userId", userId));
        requestBodyParams.add(new BasicNameValuePair("appCode", appCode));
        return requestBodyParams;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonResponse) {
        SuningLog.i(TAG, "_fun#onNetResponse");

        ChannelInfoEntity channelInfo = null;
        CustomerInfoEntity customerInfo = null;

        // A null body is logged as a "No Data" failure and yields null instead of a result object.
        if (jsonResponse == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");

            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("appcsinfo", "2103"), "消息报文有误,No Data channelId = " + channelId + ",userId = " + userId, getClass());
            return null;
        }
        // optJSONObject gives null when a key is absent or not an object. Each section is parsed
        // on its own, so a reply may produce only one of the two entities. Customer data comes
        // from the "userInfo" key.
        JSONObject channelInfoJsonObject = jsonResponse.optJSONObject("channelInfo");
        JSONObject customerInfoJsonObject = jsonResponse.optJSONObject("userInfo");
        //解析通道信息
        if (channelInfoJsonObject != null) {
            channelInfo = new ChannelInfoEntity();
            String companyId = channelInfoJsonObject.optString("companyId");
            channelInfo.setCompanyId(TextUtils.isEmpty(companyId) ? "" : companyId);
            String groupMember = channelInfoJsonObject.optString("groupMember");
            channelInfo.setGroupMember(TextUtils.isEmpty(groupMember) ? "" : groupMember);
            String classCode = channelInfoJsonObject.optString("classCode");
            channelInfo.setClassCode(TextUtils.isEmpty(classCode) ? "" : classCode);
            String brandCode = channelInfoJsonObject.optString("brandCode");
            channelInfo.setBrandCode(TextUtils.isEmpty(brandCode) ? "" : brandCode);

            String oldChannelId = channelInfoJsonObject.optString("channelId");
            String newChannelId = channelInfoJsonObject.optString("newAChannelGroup");
            // 有newAChannelGroup时以其为通道ID，原channelId作为子通道ID
            if (!TextUtils.isEmpty(newChannelId) && newChannelId != null) {
                channelInfo.setChannelId(newChannelId);
                channelInfo.setSubChannelId(TextUtils.isEmpty(oldChannelId) ? "" : oldChannelId);
            } else {
                channelInfo.setChannelId(oldChannelId);
                channelInfo.setSubChannelId("");
            }
            String companyCode = channelInfoJsonObject.optString("companyCode");
            channelInfo.setCompanyCode(TextUtils.isEmpty(companyCode) ? "" : companyCode);
            String b2cgroupId = channelInfoJsonObject.optString("b2cgroupId");
            channelInfo.setB2cgroupId(TextUtils.isEmpty(b2cgroupId) ? "" : b2cgroupId);
            String channelName = channelInfoJsonObject.optString("channelName");
            // Unlike most fields, the channel name is stored as received, with no "" default.
            channelInfo.setChannelName(channelName);
            //通道名称为空时，根据通道ID查询本地库中的店铺编码并上报异常
            if (TextUtils.isEmpty(channelName)) {
                // The lookup uses the raw channelId from the reply, not the resolved group ID. The
                // shop code goes into the report only when a local row exists.
                ConversationEntity conversationEntity = DataBaseManager.queryChannelNameAndShopCodeByChannelId(context, oldChannelId);
                if (conversationEntity != null) {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("appchannelname", "2103"), "消息报文有误,店铺编码：" + conversationEntity.getShopCode() + "_通道ID：" + oldChannelId, getClass());
                } else {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("appchannelname", "2103"), "消息报文有误,通道ID：" + oldChannelId, getClass());
                }
            }
            String channelLogo = channelInfoJsonObject.optString("channelLogo");
            channelInfo.setChannelLogo(TextUtils.isEmpty(channelLogo) ? "" : channelLogo);
            String supplierCode = channelInfoJsonObject.optString("supplierCode"); //供应商code
            // A missing supplierCode falls back to companyCode, which is itself "" when that was
            // missing too.
            channelInfo.setSupplierCode(TextUtils.isEmpty(supplierCode) ? companyCode : supplierCode);
            String group = channelInfoJsonObject.optString("group");
            channelInfo.setGroup(TextUtils.isEmpty(group) ? "" : group);
            String isDirect = channelInfoJsonObject.optString("direct");
            channelInfo.setDirect(TextUtils.isEmpty(isDirect) ? "" : isDirect); //是否是自营
            String companyType = channelInfoJsonObject.optString("companyType");
            channelInfo.setCompanyType(TextUtils.isEmpty(companyType) ? "" : companyType); //公司类型
            String channelType = channelInfoJsonObject.optString("channelType");
            // Missing channelType and channelChildType default to "1", and intelligenceAssociate
            // defaults to "0", rather than "".
            channelInfo.setChannelType(TextUtils.isEmpty(channelType) ? "1" : channelType); //通道类型
            String channelChildType = channelInfoJsonObject.optString("channelChildType");
            channelInfo.setChannelChildType(TextUtils.isEmpty(channelChildType) ? "1" : channelChildType);
            String intelligenceAssociate = channelInfoJsonObject.optString("intelligenceAssociate");
            channelInfo.setIntelligenceAssociate(TextUtils.isEmpty(intelligenceAssociate) ? "0" : intelligenceAssociate); //智能关联
            String channelTitleAnimContent = channelInfoJsonObject.optString("cartoonShow");
            // cartoonShow and businessNavSwitch are stored without any default.
            channelInfo.setChannelTitleAnim(channelTitleAnimContent); //会话标题栏动态图
            channelInfo.setBusinessNavSwitch(channelInfoJsonObject.optString("businessNavSwitch")); // 业务导航栏开关
            SuningLog.i(TAG, "_fun#onNetResponse : query channelAndCustomer channel info = " + channelInfo);
        }
        //解析客服信息
        if (customerInfoJsonObject != null) {
            customerInfo = new CustomerInfoEntity();
            // The customer's userId comes from the request parameters, not from the reply.
            customerInfo.setUserId(userId);
            String companyId = customerInfoJsonObject.optString("companyId");
            customerInfo.setCompanyId(TextUtils.isEmpty(companyId) ? "" : companyId);
            String customerCardImg = customerInfoJsonObject.optString("customerCardImg");
            customerInfo.setCustomerCardImg(TextUtils.isEmpty(customerCardImg) ? "" : customerCardImg);
            String departmentId = customerInfoJsonObject.optString("departmentId");
            customerInfo.setDepartmentId(TextUtils.isEmpty(departmentId) ? "" : departmentId);
            String nickName = customerInfoJsonObject.optString("nickName");
            customerInfo.setNickName(TextUtils.isEmpty(nickName) ? "" : nickName);
            String status = customerInfoJsonObject.optString("status");
            customerInfo.setStatus(TextUtils.isEmpty(status) ? "" : status);
            String realName = customerInfoJsonObject.optString("realName");
            customerInfo.setRealName(TextUtils.isEmpty(realName) ? "" : realName);
            String userName = customerInfoJsonObject.optString("userName");
            customerInfo.setUserName(TextUtils.isEmpty(userName) ? "" : userName);
            SuningLog.i(TAG, "_fun#onNetResponse : query channelAndCustomer customer info = " + customerInfo);
        }

        // When both sections are missing, a failure is still logged, but processing continues and
        // returns a result whose two entities are null. Callers must check each entity.
        if (channelInfo == null && customerInfo == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("appcsinfo", "2103"), "消息报文有误,No Data channelId = " + channelId + ",userId = " + userId, getClass());
        }
        // The result is always built with true once a body arrived, whatever was parsed.
        ChannelAndCustomerNetInfoResult result = new ChannelAndCustomerNetInfoResult(true);
        result.setChannelInfo(channelInfo);
        result.setCustomerInfo(customerInfo);
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error also yields null, but unlike the null-body case it sends no statistics
        // report.
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    /**
     * Null or empty inputs become "", so the request never carries null for these three fields.
     */
    public void setParams(String channelId, String userId, String appcode) {
        this.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
        this.appCode = TextUtils.isEmpty(appcode) ? "" : appcode;
    }

    public void setParams(String channelId, String userId) {
        this.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
        // The two-argument overload takes appCode from YunXinConfig instead of the caller.
        this.appCode = YunXinConfig.getInstance().getAppCode();
    }

    @Override
    public String toString() {
        // appCode is left out of this string.
        return "ChannelAndCustomerInfoQueryRequest [channelId=" + channelId + ", userId=" + userId + "]";
    }
}
