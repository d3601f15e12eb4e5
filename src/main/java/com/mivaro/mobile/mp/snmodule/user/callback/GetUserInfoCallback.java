package com.mivaro.mobile.mp.snmodule.user.callback;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 获取用户信息回调
 */
public interface GetUserInfoCallback {

    void onQuerySuccess(@NonNull String keyOfUserId, @NonNull Bundle userInfo);

    void onQueryFail(int errCode, String errMsg);
}
