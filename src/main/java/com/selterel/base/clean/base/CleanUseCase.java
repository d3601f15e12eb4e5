package com.selterel.base.clean.base;

import android.support.annotation.Nullable;

import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.tga.net.DataRepository;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.ResControlOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A use case over the repository named by its first type argument (looked up in RepositoryMgr).
 * execute runs buildObservable on the io scheduler and delivers to buildSubscriber on the main
 * thread; release (also called by the owner) disposes every running execution.
 */
public abstract class CleanUseCase<D extends DataRepository, R extends CleanReqParameter, CALL extends BaseCallback, T>
        implements UseCase<R, CALL, T> {

    protected D dataRepository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public CleanUseCase(@Nullable ResControlOwner<Object> owner) {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class) {
            type = ((Class) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            Type repository = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (repository instanceof Class) {
                dataRepository = (D) RepositoryMgr.instance().getRepository((Class<D>) repository);
            }
        }
        if (owner != null) {
            owner.addResource(this);
        }
    }

    public void execute(R request, CALL callback) {
        UseCaseSubscriber<T> subscriber = buildSubscriber(request, callback);
        disposables.add(buildObservable(request, callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    @Override
    public void release() {
        disposables.clear();
    }
}
