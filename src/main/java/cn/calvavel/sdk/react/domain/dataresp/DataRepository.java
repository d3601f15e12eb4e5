package cn.calvavel.sdk.react.domain.dataresp;

import com.selterel.tga.data.cache.AccountCache;

/**
 * 数据请求仓库
 */
public interface DataRepository {

    /**
     * 获取登录缓存
     */
    AccountCache getAccountCache();
}
