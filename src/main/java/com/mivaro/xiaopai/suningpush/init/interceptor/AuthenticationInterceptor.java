package com.mivaro.xiaopai.suningpush.init.interceptor;

import android.text.TextUtils;

import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.entity.UserInfoBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in anchor's credentials with every request: the account's user name and token
 * as the "username" and "token" headers. Without a signed-in account requests go unchanged.
 */
public class AuthenticationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        UserInfoBean account = DataManager.instance().getAccountCache().getUserAccount();
        if (account == null || TextUtils.isEmpty(account.getToken())) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().header("token", account.getToken());
        if (!TextUtils.isEmpty(account.getUsername())) {
            builder.header("username", account.getUsername());
        }
        return chain.proceed(builder.build());
    }
}
