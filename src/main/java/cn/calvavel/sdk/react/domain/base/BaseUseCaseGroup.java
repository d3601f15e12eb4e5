package cn.calvavel.sdk.react.domain.base;

/**
 * Base of a use-case group: keeps the response callback that its use cases report to.
 */
public class BaseUseCaseGroup<R extends BaseReqParameter, C extends BaseCallback> implements UseCaseGroup<R, C> {

    protected C rspCallback;

    public BaseUseCaseGroup() {
    }

    @Override
    public void setRspCallback(C rspCallback) {
        this.rspCallback = rspCallback;
    }

    @Override
    public void execute(R params) {
        execute(params, rspCallback);
    }

    @Override
    public void execute(R params, C rspCallback) {
        this.rspCallback = rspCallback;
    }

    @Override
    public void release() {
        rspCallback = null;
    }
}
