/*
 * Routes incoming socket packets to group chat business handlers. request(Packet) and
 * response(Packet) first check the group chat switch, then unwrap the packet's header and body.
 * They pass these either to a registered IRequest/IResponse or to the request(Map)/response(Map)
 * hooks that subclasses override. The two paths are exclusive: once addRequestAndResponse installs
 * a handler, this class no longer calls the matching subclass hook. Packets with a missing header
 * or body stop here with a warning log.
 */
package com.mivaro.mobile.yunxin.groupchat.business;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.service.biz.AbstractBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.Map;

/**
 * 业务处理基类
 */
public abstract class BaseYXGroupBusiness extends AbstractBusiness {
    private static final String TAG = "BaseYXGroupBusiness";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null by default. When set, these take precedence over the subclass hooks and receive the
     * header as well as the body.
     */
    protected IRequest mRequest;
    protected IResponse mResponse;


    public BaseYXGroupBusiness(Context context) {
        super(context);
    }

    /**
     * 添加请求和响应 一般情况下不需要调用 若需要统一处理请求或响应 则需要调用请求和响应的接口 而非业务内的请求和响应函数
     */
    public void addRequestAndResponse(IRequest request, IResponse response) {
        this.mRequest = request;
        this.mResponse = response;
    }

    @Override
    public void request(Packet<Map<String, ?>> packet) {
        // When a Robust patch handles this method, its result replaces everything below.
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 28479, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.w(TAG, "_fun#response: packet = " + packet);

        // The switch is checked before the null test, so with the switch off even a null packet is
        // dropped silently, without the failure statistic.
        if (!YxSwitchManager.getInstance().getGroupChatSwitch(context)) {
            return;
        }

        if (packet == null) {
            SuningLog.w(TAG, "_fun#response: packet is null");
            // A null packet is recorded as a failed socket message in the log statistics, not only
            // in the log.
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context, "云信连接", "",
                            LogStatisticsUtils.getLogCode("appsocket", "2100022"),
                            "消息报文为空", this.getClass());
            return;
        }

        Header header = packet.getHead();
        Map<String, ?> body = packet.getBody();

        if (header != null && body != null) {
            if (mRequest != null) {
                mRequest.request(header, body);
            } else {
                request(body);
            }
            return;
        }

        SuningLog.w(TAG, "_fun#response: header or body is null");
        // A missing header or body records the same failure code and text as a null packet.
        LogStatisticsUtils.getInstance(context)
                .doLogStatisticsFail(context, "云信连接", "",
                        LogStatisticsUtils.getLogCode("appsocket", "2100022"),
                        "消息报文为空", this.getClass());
    }

    @Override
    public void response(Packet<Map<String, ?>> packet) {
        if (PatchProxy.proxy(new Object[]{packet}, this, changeQuickRedirect, false, 28480, new Class[]{Packet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike request, the null check comes before the switch check, and no statistic is
        // recorded.
        if (packet == null) {
            SuningLog.w(TAG, "_fun#response: packet is null!");
            return;
        }

        if (!YxSwitchManager.getInstance().getGroupChatSwitch(context)) {
            return;
        }

        Header header = packet.getHead();
        Map<String, ?> body = packet.getBody();

        if (body != null && header != null) {
            if (mResponse != null) {//此处统一调用
                mResponse.response(header, body);
            } else {
                response(body);
            }

            return;
        }

        SuningLog.w(TAG, "_fun#response: body or header is null!");
    }

    /**
     * 业务的请求方法
     */
    public void request(Map<String, ?> body) {

    }

    /**
     * 业务的响应方法
     */
    public void response(Map<String, ?> body) {

    }
}
