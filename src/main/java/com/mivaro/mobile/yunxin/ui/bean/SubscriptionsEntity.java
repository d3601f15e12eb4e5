package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * A page of the followed stores or influencers: the entries and how many pages there are.
 */
public class SubscriptionsEntity {
    private int totalPage;
    private List<SubscriptionListEntity> subscriptionsListEntity;

    public int getTotalPage() {
        return totalPage;
    }

    public List<SubscriptionListEntity> getSubscriptionsListEntity() {
        return subscriptionsListEntity;
    }
}
