/*
 * Plain holder for a notification's title, subtitle, message and icon resource.
 */
package com.mivaro.mobile.snsoda.base.version.view;

/**
 * 通知信息封装的bean
 */
public class NotificationInfo {
    public CharSequence subtitle;
    public CharSequence message;
    public CharSequence title;
    public int iconResId;
}
