package com.mivaro.framework.security.digest;

/**
 * 消息摘要算法接口 <br/>
 * 
 */

public interface DigestCoder
{
}
