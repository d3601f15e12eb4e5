package com.mivaro.mobile.snsoda.popularize.helper;

import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;

import javax.annotation.Nonnull;

/**
 * Each call returns a new fetcher, so concurrent requests never share a callback field.
 */
public class PosterDetailFactory {

    // Poster type "1" is resolved through the sun-code page, any other type through the promote url.
    public static PosterDetail create(@Nonnull PosterShareListBean.PosterShareItemBean item) {
        return "1".equals(item.getPosterType()) ? new SpPageUrlFetcher() : new PromoteUrlFetcher();
    }
}
