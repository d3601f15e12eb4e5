/*
 * Posts a new image URL for a group through BaseGroupJsonTask, which parses the reply into
 * BaseGroupEntity and passes it to the listener given to the constructor. post stores the group id
 * and image URL and then calls execute, so getRequestBody reads the values from the latest post.
 * The session id is not passed in; it is read from ConnectionManager when the body is built.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class YXGroupImageChangeProcessor extends BaseGroupJsonTask<BaseGroupEntity> {
    private final Context context;
    private String groupId;
    private String groupImageUrl;

    public YXGroupImageChangeProcessor(Context context, SuningNetTask.OnResultListener onResultListener) {
        this.context = context;
        // The caller's listener is registered directly, so it receives the raw SuningNetResult and
        // must check both success flags itself.
        setOnResultListener(onResultListener);
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupImageChangeUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The session id comes from the current connection when the request body is built, so it
        // reflects the login state at send time.
        params.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("groupId", groupId));
        params.add(new BasicNameValuePair("groupImage", groupImageUrl));
        params.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return params;
    }

    /**
     * The fields are set before execute because the base task calls getRequestBody during
     * execution.
     */
    public void post(String groupId, String groupImageUrl) {
        this.groupId = groupId;
        this.groupImageUrl = groupImageUrl;
        execute();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }
}
