/*
 * Serializable holder for the package config; ReactNativeManager fills it from the unpacked
 * config.json with Gson and saves its createTime to preferences.
 */
package cn.calvavel.sdk.react.entity;

import java.io.Serializable;

public class ConfigPackageBean implements Serializable{

    private boolean baseBundleExist;
    private long createTime;

    public boolean isBaseBundleExist() {
        return baseBundleExist;
    }

    public void setBaseBundleExist(boolean baseBundleExist) {
        this.baseBundleExist = baseBundleExist;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
