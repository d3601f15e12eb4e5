package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.views.textinput.ReactTextInputShadowNode;

/**
 * 小程序 input 的布局节点,按 RN 输入框测量文字大小
 */
public class TextInputShadowNode extends ReactTextInputShadowNode {
}
