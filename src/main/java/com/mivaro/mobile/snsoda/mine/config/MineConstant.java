/*
 * Declares an empty interface in the mine config package; it holds no constants.
 */
package com.mivaro.mobile.snsoda.mine.config;

public interface MineConstant {
}
