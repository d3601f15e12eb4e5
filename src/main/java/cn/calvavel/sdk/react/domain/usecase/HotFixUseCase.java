/*
 * Fetches the hot-fix record through the repository and hands the result to HotFixCallback.
 * buildObservable delegates to getHotFixInfo. buildSubscriber maps each emitted record to
 * checkHotFixSuccess and any error to onCheckHotFixFailed. Both are skipped when no callback was
 * given.
 */
package cn.calvavel.sdk.react.domain.usecase;

import android.support.annotation.Nullable;

import cn.calvavel.sdk.react.domain.dataresp.StarkPluDataRepository;
import cn.calvavel.sdk.react.entity.HotFixBean;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.tga.res.ResControlOwner;

import io.reactivex.Observable;

public class HotFixUseCase extends CleanUseCase<StarkPluDataRepository, HotFixUseCase.HotFixReq, HotFixUseCase.HotFixCallback,HotFixBean> {

    public HotFixUseCase(@Nullable ResControlOwner<Object> objectResControlOwner) {
        super(objectResControlOwner);
    }

    @Override
    public Observable<HotFixBean> buildObservable(HotFixReq reqParameter, HotFixCallback hotFixCallback) {
        // The type carried in the request is passed on, but the repository sends "RN" whatever it
        // holds.
        return dataRepository.getHotFixInfo(reqParameter.type);
    }

    @Override
    public UseCaseSubscriber<HotFixBean> buildSubscriber(HotFixReq hotFixReq, final HotFixCallback callback) {
        return new UseCaseSubscriber<HotFixBean>() {
            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                if (callback == null) {
                    return;
                }
                callback.onCheckHotFixFailed();
            }

            @Override
            public void onSafeNext(HotFixBean hotFixBean) {
                super.onSafeNext(hotFixBean);
                if (callback == null) {
                    return;
                }
                callback.checkHotFixSuccess(hotFixBean);
            }
        };
    }

    /**
     * Request carrying only the hot-fix type string.
     */
    public static class HotFixReq extends CleanReqParameter{
        private String type;

        public HotFixReq(String type){
            super();
            this.type = type;
        }

    }

    public interface HotFixCallback extends BaseCallback{
        void checkHotFixSuccess(HotFixBean hotFixBean);
        // 检查更新失败问题
        void onCheckHotFixFailed();
    }
}
