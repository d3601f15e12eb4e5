/*
 * Process-wide singleton that collects extra ReactPackage modules from the host app before they
 * are loaded into a JS instance. addCustomPackages appends to a lazily created list and raises the
 * flag that isHasCustomRNModuleAdded reports.
 */
package com.mivaro.mobile.mp;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理自定义的rn module模块的加载 和 统一的管理rn模块的类
 */
public class CustomPackageManager {
    private boolean hasCustomRNModuleAdded; // 判断是自定义的rn module是否已经被加载

    private List<ReactPackage> customPackages; // 保存自定义的ReactPackage模块,rn页面使用if需要加载

    private CustomPackageManager() {
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so INSTANCE is created
     * lazily and thread-safely without locking.
     */
    private static class SingletonHolder {
        private static final CustomPackageManager INSTANCE = new CustomPackageManager();
    }

    public static final CustomPackageManager getInstance() {
        return CustomPackageManager.SingletonHolder.INSTANCE;
    }

    public boolean isHasCustomRNModuleAdded() {
        return hasCustomRNModuleAdded;
    }

    public void setHasCustomRNModuleAdded(boolean hasCustomRNModuleAdded) {
        this.hasCustomRNModuleAdded = hasCustomRNModuleAdded;
    }

    // 添加自定义的ReactPackage,此时还未加载到jsinstatnce中
    public void addCustomPackages(List<ReactPackage> packages) {
        if (customPackages == null) { // 第一次加载
            customPackages = new ArrayList<>();
        }

        // Null or empty input still leaves an empty list behind but does not change the flag, so
        // the flag means at least one package was added. Duplicates are appended as given.
        if (packages != null && packages.size() > 0) {
            customPackages.addAll(packages);
            setHasCustomRNModuleAdded(true);
        }
    }

    /**
     * Null before the first addCustomPackages call; otherwise the live internal list.
     */
    public List<ReactPackage> getCustomPackages() {
        return customPackages;
    }
}
