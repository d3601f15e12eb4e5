/*
 * Pairs a verification Type with a value string and, through the three-argument constructor, a
 * valueUuid; the two-argument constructor leaves valueUuid null. No setters exist, so all three
 * stay as constructed.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

public class Risk {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String value;
    private String valueUuid;
    private Type type;
    public Risk(Type type,String value)
    {
        this.value = value;
        this.type = type;
    }

    public Risk(Type type,String value,String valueUuid)
    {
        this.value = value;
        this.valueUuid = valueUuid;
        this.type = type;
    }
    public String getValue() {
        return value;
    }

    public String getValueUuid() {
        return valueUuid;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        SLIDE,//滑块
        IMAGE,//图形
        PUZZLE,//拼图
        OTHER;//其他隐性验证

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
