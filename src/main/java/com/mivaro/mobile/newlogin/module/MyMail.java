/*
 * Wraps one mail string fixed at construction; there is no setter, so the value stays as given.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

public class MyMail {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mail;

    public MyMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return this.mail;
    }
}
