package com.mivaro.snlive.login_core.service.model;

/**
 * Body of the passport server's VerifyCodeTicket answer, read by Gson through LoginApi.
 */
public class VerifyCodeTicket {
}
