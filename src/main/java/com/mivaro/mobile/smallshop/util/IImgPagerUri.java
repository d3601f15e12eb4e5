/*
 * Empty interface extending Serializable, so implementers can travel as serializable extras.
 */
package com.mivaro.mobile.smallshop.util;

import java.io.Serializable;

public interface IImgPagerUri extends Serializable {
}
