/*
 * A YXBaseTask POST that queues a chat. setParams stores fifteen values, and getRequestBody
 * appends them to the base body as form pairs, with the three entity objects serialized to JSON by
 * Gson. onNetResponse turns the answer into a CommonNetResult whose flag is code == "0" and whose
 * data is the "data" value mapped to ChannelInfoEntity. A null answer and a network error both
 * give a failed result with no data. If setParams is never called, the entity fields are sent as
 * empty strings and the rest as null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Queue a customer-service chat (排队进线). Posted to YunxinEnvConfig.getAppToQueueUrl; the answer is {"code": "0" when it went
 * through, "data": ...}.
 */
public class AppToQueueTask extends YXBaseTask {
    private static final String TAG = "AppToQueueTask";

    private Context context;
    private YXUserInfo userInfo;
    private ConversationEntity conversation;
    private ProductsInfoEntity productsInfo;
    private String customChannel;
    private String nickname;
    private String username;
    private String cityId;
    private String districtId;
    private String extparam2;
    private String ecsOrderCode;
    private String snOrderCode;
    private String productCode;
    private String orderStatusCode;
    private String ecsShopCode;
    private String sourceChannel;

    public AppToQueueTask(Context context) {
        this.context = context;
    }

    public void setParams(YXUserInfo userInfo, ConversationEntity conversation, ProductsInfoEntity productsInfo, String customChannel, String nickname, String username, String cityId, String districtId, String extparam2, String ecsOrderCode, String snOrderCode, String productCode, String orderStatusCode, String ecsShopCode, String sourceChannel) {
        this.userInfo = userInfo;
        this.conversation = conversation;
        this.productsInfo = productsInfo;
        this.customChannel = customChannel;
        this.nickname = nickname;
        this.username = username;
        this.cityId = cityId;
        this.districtId = districtId;
        this.extparam2 = extparam2;
        this.ecsOrderCode = ecsOrderCode;
        this.snOrderCode = snOrderCode;
        this.productCode = productCode;
        this.orderStatusCode = orderStatusCode;
        this.ecsShopCode = ecsShopCode;
        this.sourceChannel = sourceChannel;
    }

    @Override
    public String getUrl() {
        // The URL is read from YunxinChatConfig each time the task asks for it.
        return YunxinChatConfig.getInstance(context).getAppToQueueUrl();
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Starts from the pairs the base class supplies and adds to that list, so the base
        // parameters come first.
        List<NameValuePair> body = super.getRequestBody();
        // A null entity is sent as an empty string rather than JSON null; each present entity is
        // serialized with a new Gson instance.
        body.add(new BasicNameValuePair("userInfo", userInfo == null ? "" : new Gson().toJson(userInfo)));
        body.add(new BasicNameValuePair("conversation", conversation == null ? "" : new Gson().toJson(conversation)));
        body.add(new BasicNameValuePair("productsInfo", productsInfo == null ? "" : new Gson().toJson(productsInfo)));
        // The plain strings are passed as they are, null included; nothing here trims or checks
        // them.
        body.add(new BasicNameValuePair("customChannel", customChannel));
        body.add(new BasicNameValuePair("nickname", nickname));
        body.add(new BasicNameValuePair("username", username));
        body.add(new BasicNameValuePair("cityId", cityId));
        body.add(new BasicNameValuePair("districtId", districtId));
        body.add(new BasicNameValuePair("extparam2", extparam2));
        body.add(new BasicNameValuePair("ecsOrderCode", ecsOrderCode));
        body.add(new BasicNameValuePair("snOrderCode", snOrderCode));
        body.add(new BasicNameValuePair("productCode", productCode));
        body.add(new BasicNameValuePair("orderStatusCode", orderStatusCode));
        body.add(new BasicNameValuePair("ecsShopCode", ecsShopCode));
        body.add(new BasicNameValuePair("sourceChannel", sourceChannel));
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            SuningLog.w(TAG, "_fun#onNetResponse: no answer");
            return new CommonNetResult<Object>(false, null);
        }
        // The code is compared as text, and optString converts a number, so {"code":0} also gives
        // "0" and counts as success. A missing code gives "" and counts as failure.
        boolean success = "0".equals(response.optString("code"));
        // A missing key gives null, and an explicit JSON null gives JSONObject.NULL; both leave
        // the entity null. Any other value is turned back into JSON text and parsed by Gson. Data
        // is kept even when the code marks a failure.
        Object data = response.opt("data");
        ChannelInfoEntity entity = data == null || data == JSONObject.NULL ? null : new Gson().fromJson(data.toString(), ChannelInfoEntity.class);
        return new CommonNetResult<ChannelInfoEntity>(success, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error is only logged; callers receive the same empty failure as for a null answer.
        SuningLog.w(TAG, "_fun#onNetErrorResponse " + error);
        return new CommonNetResult<Object>(false, null);
    }
}
