package com.mivaro.mobile.mp.snmodule.network;

/**
 * 网络响应监听,由宿主的 {@link NetworkingInterface} 提供
 */
public interface ResponseListener {
}
