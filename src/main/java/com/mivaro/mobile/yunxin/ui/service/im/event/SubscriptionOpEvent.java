/*
 * Carries a subscription-account follow or cancel operation as a MessageEvent. The constructor
 * passes the action and event id to MessageEvent, and the entity and the operation type are filled
 * in afterwards through the setters.
 */
package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;

/**
 * 订阅号监听事件
 */
public class SubscriptionOpEvent extends MessageEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int SUBSCRIPTION_OP_FOLLOW = 1;
    public static final int SUBSCRIPTION_OP_CANCEL = 2;
    private SubscriptionEntity subscription;
    /**
     * Stays -1 until setOpType is called, a value that matches neither SUBSCRIPTION_OP_FOLLOW (1)
     * nor SUBSCRIPTION_OP_CANCEL (2).
     */
    private int opType = -1;

    public SubscriptionOpEvent(MsgAction msgAction, String eventId) {
        super(msgAction, eventId);
    }

    public SubscriptionEntity getSubscription() {
        return subscription;
    }

    public void setSubscription(SubscriptionEntity subscription) {
        this.subscription = subscription;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
