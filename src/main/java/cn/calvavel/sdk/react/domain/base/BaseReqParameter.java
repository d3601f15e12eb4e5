/*
 * Base request type whose only state is the reload flag.
 */
package cn.calvavel.sdk.react.domain.base;

public class BaseReqParameter {

    /**
     * 是否重新加载
     */
    public boolean mIsReload;

    public BaseReqParameter() {
    }
}
