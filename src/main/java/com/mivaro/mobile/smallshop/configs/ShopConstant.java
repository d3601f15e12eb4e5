/*
 * Declares an empty interface with no constants or methods in it.
 */
package com.mivaro.mobile.smallshop.configs;

public interface ShopConstant {
}
