/*
 * Declares the HTTP endpoints as a Retrofit interface. Each one is a form-encoded POST, except
 * getVerifyCodeTicket, which is a GET with no parameters. Three methods, for password, OAuth and
 * remembered-state login, all post to ids/login and differ only in the fields they send. sendSms
 * and checkLoginAccount take the same twenty-five fields and differ only in their path. Only
 * needVerifyCode and getVerifyCodeTicket return model classes; the other ten return the raw
 * response body as a String for the caller to parse. Paths have no leading slash, so they resolve
 * relative to the base URL's path.
 */
package com.mivaro.snlive.login_core.service.api;

import com.mivaro.snlive.login_core.service.model.NeedVerifyCodeResponse;
import com.mivaro.snlive.login_core.service.model.VerifyCodeTicket;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * 是否需要验证码
     */
    @POST("ids/needVerifyCode")
    @FormUrlEncoded
    Observable<NeedVerifyCodeResponse> needVerifyCode(@Field("loginTheme") String loginTheme,
                                               @Field("version") String version,
                                               @Field("username") String username,
                                               @Field("loginChannel") String loginChannel,
                                               @Field(value = "detect", encoded = true) String detect,
                                               @Field("appVersion") String appVersion,
                                               @Field(value = "dfpToken", encoded = true) String dfpToken,
                                               @Field("viewType") String viewType,
                                               @Field("terminal") String terminal
    );

    /**
     * 登录 (id、手机号)
     */
    @FormUrlEncoded
    @POST("ids/login")
    Observable<String> loginWithPassword(@Field("username") String username,
                                  @Field("password2") String password2,
                                  @Field("loginTheme") String loginTheme,
                                  @Field("loginChannel") String loginChannel,
                                  @Field("rememberMe") String rememberMe,
                                  @Field("rememberMeType") String rememberMeType,
                                  @Field("client") String client,
                                  @Field("jsonViewType") String jsonViewType,
                                  @Field("sceneFlag") String sceneFlag,
                                  @Field("iarVerifyCode") String iarVerifyCode,
                                  @Field("commonVerifyCode") String commonVerifyCode,
                                  @Field("verifyCode") String verifyCode,
                                  @Field("uuid") String uuid,
                                  @Field("slideVerifyCode") String slideVerifyCode,
                                  @Field("sceneId") String sceneId,
                                  @Field("deviceId") String deviceId,
                                  @Field(value = "dfpToken", encoded = true) String dfpToken,
                                  @Field(value = "detect", encoded = true) String detect,
                                  @Field("appVersion") String appVersion,
                                  @Field("terminal") String terminal,
                                  @Field("version") String version,
                                  @Field("service") String service
    );

    /**
     * 登录 (第三方授权)
     */
    @FormUrlEncoded
    @POST("ids/login")
    Observable<String> loginByOAuth(@Field("service") String service,
                             @Field("client_id") String clientId,
                             @Field("client_secret") String clientSecret,
                             @Field("code") String code,
                             @Field("sign") String sign,
                             @Field("oauth_provider") String oauthProvider,
                             @Field("jsonViewType") String jsonViewType,
                             @Field("loginChannel") String loginChannel,
                             @Field("loginTheme") String loginTheme,
                             @Field("rememberMe") String rememberMe,
                             @Field("rememberMeType") String rememberMeType,
                             @Field("client") String client,
                             @Field("terminal") String terminal,
                             @Field("dfpToken") String dfpToken,
                             @Field("appVersion") String appVersion
    );

    /**
     * 登录 (无账号密码, 依赖已记住的登录状态)
     */
    @FormUrlEncoded
    @POST("ids/login")
    Observable<String> autoLogin(@Field("loginChannel") String loginChannel,
                          @Field("rememberMe") String rememberMe,
                          @Field("rememberMeType") String rememberMeType,
                          @Field("client") String client,
                          @Field("viewType") String viewType,
                          @Field("service") String service
    );

    /**
     * 登录 (Sms)
     */
    @FormUrlEncoded
    @POST("smsLogin/checkTokenRegAndLogin.do")
    Observable<String> checkTokenRegAndLogin(@Field("acessToken") String acessToken,
                                      @Field("type") String type,
                                      @Field("rememberMe") String rememberMe,
                                      @Field("callback") String callback,
                                      @Field("appCode") String appCode,
                                      @Field("createChannel") String createChannel,
                                      @Field("custSource") String custSource,
                                      @Field("dfpToken") String dfpToken,
                                      @Field("detect") String detect,
                                      @Field("appVersion") String appVersion,
                                      @Field("referenceURL") String referenceURL,
                                      @Field("terminal") String terminal
    );

    /**
     * 发送短信验证码
     */
    @POST("smsLogin/sendSms.do")
    @FormUrlEncoded
    Observable<String> sendSms(@Field("phoneNumber") String phoneNumber,
                        @Field("uuid") String uuid,
                        @Field("imgCode") String imgCode,
                        @Field("sceneId") String sceneId,
                        @Field("sillerCode") String sillerCode,
                        @Field("iarVerifyCode") String iarVerifyCode,
                        @Field("smsCode") String smsCode,
                        @Field("targetUrl") String targetUrl,
                        @Field("password") String password,
                        @Field("ip") String ip,
                        @Field("deviceToken") String deviceToken,
                        @Field("custNum") String custNum,
                        @Field("typeCode") String typeCode,
                        @Field("smsCodeVersion") String smsCodeVersion,

                        @Field("version") String version,
                        @Field("type") String type,
                        @Field("callback") String callback,
                        @Field("terminal") String terminal,
                        @Field("createChannel") String createChannel,
                        @Field("custSource") String custSource,
                        @Field("dfpToken") String dfpToken,
                        @Field("detect") String detect,
                        @Field("appCode") String appCode,
                        @Field("appVersion") String appVersion,
                        @Field("referenceURL") String referenceURL
    );

    /**
     * 检查是否可以登录 (Sms)
     */
    @POST("smsLogin/checkLoginAccount.do")
    @FormUrlEncoded
    Observable<String> checkLoginAccount(@Field("phoneNumber") String phoneNumber,
                                  @Field("uuid") String uuid,
                                  @Field("imgCode") String imgCode,
                                  @Field("sceneId") String sceneId,
                                  @Field("sillerCode") String sillerCode,
                                  @Field("iarVerifyCode") String iarVerifyCode,
                                  @Field("smsCode") String smsCode,
                                  @Field("targetUrl") String targetUrl,
                                  @Field("password") String password,
                                  @Field("ip") String ip,
                                  @Field("deviceToken") String deviceToken,
                                  @Field("custNum") String custNum,
                                  @Field("typeCode") String typeCode,
                                  @Field("smsCodeVersion") String smsCodeVersion,

                                  @Field("version") String version,
                                  @Field("type") String type,
                                  @Field("callback") String callback,
                                  @Field("terminal") String terminal,
                                  @Field("createChannel") String createChannel,
                                  @Field("custSource") String custSource,
                                  @Field("dfpToken") String dfpToken,
                                  @Field("detect") String detect,
                                  @Field("appCode") String appCode,
                                  @Field("appVersion") String appVersion,
                                  @Field("referenceURL") String referenceURL
    );

    /**
     * 获取验证码凭证
     */
    @GET("ids/iarVerifyCodeTicket")
    Observable<VerifyCodeTicket> getVerifyCodeTicket();

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("ids/logout")
    Observable<String> logout(@Field("jsonViewType") String jsonViewType);

    /**
     * 授权扫码登录
     */
    @FormUrlEncoded
    @POST("ids/qrLoginMobileAuthorize")
    Observable<String> authorizeQrLogin(@Field("uuid") String uuid,
                                 @Field("isCancel") String isCancel
    );

    /**
     * 扫码登录
     */
    @FormUrlEncoded
    @POST("ids/qrLoginMobileScan")
    Observable<String> scanQrLogin(@Field("app") String app,
                            @Field("qrToken") String qrToken,
                            @Field("token") String token,
                            @Field("v") String v,
                            @Field("time") String time
    );

    /**
     * 绑定设备
     */
    @FormUrlEncoded
    @POST("sslserver/device/binding.do")
    Observable<String> bindDevice(@Field("type") String type,
                           @Field("odin") String odin,
                           @Field("androidId") String androidId,
                           @Field("mac") String mac,
                           @Field(value = "imei", encoded = true) String imei
    );

}
