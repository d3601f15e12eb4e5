/*
 * Holds the settings SocketClient reads when connecting: address, cookie, retry waits, heartbeat
 * period, query parameters and poll token. Builder collects the values, and build fills defaults
 * when retry intervals are missing or the ping interval is zero.
 */
package com.mivaro.snlive.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** SocketClient配置类 */
public class SocketConfig {
  /** ws_url */
  private String url;

  /**
   * SocketClient sends this as the Cookie header of each newly created socket.
   */
  private String cookie;
  /** 重连间隔 单位:秒 */
  private List<Integer> retryIntervals;
  /** 心跳间隔 单位:秒 */
  private int pingInterval;

  /**
   * Despite the name, SocketClient.buildUrl adds these to the socket url as query parameters and
   * skips entries whose value is empty.
   */
  private Map<String, String> headers;
  /** 普通消息类型长轮询request的token */
  private String token;
  /**
   * Only build uses this, as the default retry intervals. SocketClient reads them as seconds,
   * which gives waits of 0, 1, 4 and 10 s.
   */
  private static final List<Integer> VALID_OPS = Arrays.asList(new Integer[]{0, 1, 4, 10});

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getCookie() {
    return cookie;
  }

  public void setCookie(String cookie) {
    this.cookie = cookie;
  }

  public List<Integer> getRetryIntervals() {
    return retryIntervals;
  }

  public void setRetryIntervals(List<Integer> retryIntervals) {
    this.retryIntervals = retryIntervals;
  }

  public int getPingInterval() {
    return pingInterval;
  }

  public void setPingInterval(int pingInterval) {
    this.pingInterval = pingInterval;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * Fluent builder; each setter returns this, so calls can be chained before build.
   */
  public static class Builder {
    public static ChangeQuickRedirect patchRedirect;

    /** ws的URL */
    private String url;

    private String cookie;
    /** 重连间隔 单位:秒 */
    private List<Integer> retryIntervals;

    private int pingInterval;

    private Map<String, String> headers;

    private String token;

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public String getCookie() {
      return cookie;
    }

    public Builder setCookie(String cookie) {
      this.cookie = cookie;
      return this;
    }

    public Builder setPingInterval(int pingInterval) {
      this.pingInterval = pingInterval;
      return this;
    }

    public Builder setRetryIntervals(List<Integer> retryIntervals) {
      this.retryIntervals = retryIntervals;
      return this;
    }

    public Builder setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public Builder setToken(String token) {
      this.token = token;
      return this;
    }

    public SocketConfig build() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40209, new Class[0], SocketConfig.class);
      if (result.isSupported) {
        return (SocketConfig) result.result;
      }
      SocketConfig socketConfig = new SocketConfig();
      // Each value is passed through as given, including null.
      socketConfig.setCookie(getCookie());
      socketConfig.setUrl(url);
      // Only a null list falls back to VALID_OPS; an empty list is kept as it is.
      if (retryIntervals == null) {
        socketConfig.setRetryIntervals(VALID_OPS);
      } else {
        socketConfig.setRetryIntervals(retryIntervals);
      }
      // Only zero gets the 10 s default. A negative value is stored unchanged, and Heartbeat then
      // uses 10 s for it as well.
      socketConfig.setPingInterval(pingInterval == 0 ? 10 : pingInterval); // 默认10s
      socketConfig.setHeaders(headers);
      socketConfig.setToken(token);
      return socketConfig;
    }
  }
}
