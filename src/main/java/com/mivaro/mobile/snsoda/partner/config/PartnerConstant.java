package com.mivaro.mobile.snsoda.partner.config;

/**
 * 合伙人常量
 */
public interface PartnerConstant {
}
