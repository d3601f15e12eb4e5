/*
 * Contract giving an ECPointMap plus a boolean flag from hasEfficientMap.
 */
package cn.com.dalrevex.math.ec.endo;

import cn.com.dalrevex.math.ec.ECPointMap;

public interface ECEndomorphism {
	ECPointMap getPointMap();
	boolean hasEfficientMap();
}
