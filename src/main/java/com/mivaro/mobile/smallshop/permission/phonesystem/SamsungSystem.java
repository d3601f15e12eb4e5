/*
 * Adds no overrides, so the inherited BaseAndroidSystem permission-page behaviour is used.
 */
package com.mivaro.mobile.smallshop.permission.phonesystem;

public class SamsungSystem extends BaseAndroidSystem {
}
