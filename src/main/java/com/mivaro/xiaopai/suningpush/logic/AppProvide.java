package com.mivaro.xiaopai.suningpush.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.entity.UserInfoBean;

/**
 * The host app's side ("AppProvider"): userinfo answers the member the host app has logged in,
 * as a UserInfoBean in JSON under "info" (logged in when the host has a customer number).
 */
public class AppProvide extends MdProvide {
    @Override
    public void registerActions() {
        addAction("userinfo", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                OutBizService host = ServiceFactory.getInstance().createService(OutBizService.class);
                UserInfoBean user = new UserInfoBean();
                user.setCustno(host.getTKCustNo());
                user.setUid(host.getTKCustNo());
                user.setLogin(!TextUtils.isEmpty(host.getTKCustNo()));
                user.setNickname(host.getTKNick());
                user.setAvatar(host.getTKCoverImgUrl());
                // the host knows neither: the account cache's own defaults
                user.setSex(0);
                user.setGeocode(0);
                return new ActionResult.Builder().code(8).msg("success")
                        .data("info", new Gson().toJson(user)).build();
            }
        });
    }
}
