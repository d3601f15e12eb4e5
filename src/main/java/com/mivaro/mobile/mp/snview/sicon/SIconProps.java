package com.mivaro.mobile.mp.snview.sicon;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * icon 组件的 tag
 */
public class SIconProps extends SBaseViewTag {
}
