package com.mivaro.mobile.snsoda.home.bean;

/**
 * The home pop-up floor; its module code is the whole message.
 */
public class FloorHomeDialogBean extends BaseBean {
}
