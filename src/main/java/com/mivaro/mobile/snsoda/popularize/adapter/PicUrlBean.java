/*
 * Carries one page URL as a BaseBean for the web view floors.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import com.mivaro.mobile.snsoda.home.bean.BaseBean;

public class PicUrlBean extends BaseBean {

    public String url;

    public PicUrlBean(String url) {
        this.url = url;
    }
}
