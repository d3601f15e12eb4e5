package com.mivaro.mobile.ebuy.transaction.service.model;

/**
 * Where a transaction-service call comes from; sent with each request.
 */
public enum TSInjectSource {
    CHAT
}
