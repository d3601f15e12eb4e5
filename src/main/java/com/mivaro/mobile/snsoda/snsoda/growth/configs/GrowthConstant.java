/*
 * Declares an interface with no members, so it adds no constants or methods.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.configs;

public interface GrowthConstant {
}
