package com.mivaro.framework.security.symmetric;

/**
 * 对称加密解密器
 *
 */
public interface SymmetricCoder
{
}
