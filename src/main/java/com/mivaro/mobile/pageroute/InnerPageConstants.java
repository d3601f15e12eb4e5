/*
 * Empty interface that declares no constants and no methods at all.
 */
package com.mivaro.mobile.pageroute;

public interface InnerPageConstants {
}
