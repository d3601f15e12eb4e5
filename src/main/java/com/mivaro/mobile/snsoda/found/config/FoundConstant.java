/*
 * Declares an empty interface with no constants or methods to implement.
 */
package com.mivaro.mobile.snsoda.found.config;

public interface FoundConstant {
}
