/*
 * Declares no members of its own; it only extends PageConstants.
 */
package com.mivaro.mobile.base.router;

import com.mivaro.mobile.pageroute.PageConstants;

public interface UnionPageConstants extends PageConstants {
}
