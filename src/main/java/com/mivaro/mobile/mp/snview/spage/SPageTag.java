package com.mivaro.mobile.mp.snview.spage;

import com.mivaro.mobile.mp.snview.sscrollview.SScrollViewTag;

/**
 * page 组件的 tag:页面即一个纵向滚动视图,沿用滚动视图的属性
 */
public class SPageTag extends SScrollViewTag {
}
