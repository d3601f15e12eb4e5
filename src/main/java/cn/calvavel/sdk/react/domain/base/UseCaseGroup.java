/*
 * Contract for a use case that coordinates several steps, with a callback that can be set and a
 * release.
 */
package cn.calvavel.sdk.react.domain.base;

/**
 * UseCase组，对于较复杂的业务，提供多个UseCase方法
 */
public interface UseCaseGroup<R extends BaseReqParameter, C extends BaseCallback> {
    void setRspCallback(C rspCallback);
    void execute(R params);
    void execute(R params, C rspCallback);
    void release();
}
