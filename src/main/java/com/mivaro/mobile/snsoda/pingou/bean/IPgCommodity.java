package com.mivaro.mobile.snsoda.pingou.bean;

/**
 * A group-buying commodity whose group price is queried: activity id, commodity and vendor codes,
 * sale origin and minimum purchase amount.
 */
public interface IPgCommodity {
    String getActId();

    String getProductCode();

    String getVenderCode();

    String getOrigin();

    String getMinAmount();
}
