package com.mivaro.framework.security.asymmetric;

/**
 * 非对称加密解密器
 *
 */
public interface AsymmetricCoder
{
}
