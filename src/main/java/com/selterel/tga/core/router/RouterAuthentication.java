/*
 * Wraps an optional token, which create stamps with the current time in milliseconds. Two
 * instances are equal when their tokens match; otherwise, including when the other token is null,
 * only identity counts.
 */
package com.selterel.tga.core.router;

import android.support.annotation.Nullable;

/**
 * 用于路由认证
 */

public class RouterAuthentication {
    private String token;

    public RouterAuthentication(@Nullable String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static RouterAuthentication create() {
        String token = String.valueOf(System.currentTimeMillis());
        return new RouterAuthentication(token);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RouterAuthentication)) {
            return false;
        }
        String otherToken = ((RouterAuthentication) o).getToken();
        if (otherToken != null && otherToken.equals(this.token)) {
            return true;
        }
        return super.equals(o);
    }
}
