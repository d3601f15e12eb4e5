package com.mivaro.mobile.yunxin.ui.bean;

/**
 * IM 会话认证结果: session id, user id, the socket address to connect to and the refresh token
 */
public class SessionInfoEntity {

    private String sessionId;

    private String userId;

    private String conUrl;

    private String refreshToken;

    public SessionInfoEntity(String sessionId, String userId, String conUrl) {
        this(sessionId, userId, conUrl, "");
    }

    public SessionInfoEntity(String sessionId, String userId, String conUrl, String refreshToken) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.conUrl = conUrl;
        this.refreshToken = refreshToken;
    }

    /**
     * Usable only with both a session id and a user id.
     */
    public boolean isEffective() {
        return sessionId != null && sessionId.length() > 0 && userId != null && userId.length() > 0;
    }

    @Override
    public String toString() {
        return "SessionInfoEntity [userId=" + userId + ", conUrl=" + conUrl + ", sessionId empty=" + (sessionId == null || sessionId.length() == 0) + "]";
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getConUrl() {
        return conUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
