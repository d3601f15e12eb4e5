/*
 * Contract for starting a poster url request whose result arrives later through a PosterCallback.
 */
package com.mivaro.mobile.snsoda.popularize.helper;

import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;

public interface PosterDetail {

    void fetchPoster(PosterShareListBean.PosterShareItemBean item, String orderCode, PosterCallback callback);

}
