/*
 * Base for RxJava 1 use cases that run one job at a time. Subclasses supply buildObservable and
 * buildSubscriber, and execute wires them together. execute applies the thread transformer,
 * subscribes, and adds the Subscription to a shared CompositeSubscription. release cancels
 * everything still running in one call. The repository given to the constructor is kept for
 * subclasses and for the login check.
 */
package cn.calvavel.sdk.react.domain.base;

import cn.calvavel.sdk.react.domain.dataresp.DataRepository;

import com.selterel.tga.data.cache.AccountCache;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * base类，若需使用Repository自己注入
 */
public abstract class BaseUseCase< D extends DataRepository,
        R extends BaseReqParameter, C extends BaseCallback, T>
        implements UseCase<R, C, T> {

    protected D dataRepository;
    /**
     * Holds every Subscription made by execute so that release can cancel all of them; release
     * sets it to null.
     */
    protected CompositeSubscription mCompositeSubscription;

    public BaseUseCase(D dataRepository) {
        this.dataRepository = dataRepository;
        this.mCompositeSubscription = new CompositeSubscription();
    }
    /**
     * Makes a new composite when the old one is null or unsubscribed. This lets the use case run
     * again after release instead of having new work cancelled at once.
     */
    protected void addSubscription(Subscription s) {
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }
    @Override
    public Observable.Transformer<T, T> buildTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                return tObservable.subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void execute(R r, C c) {
        execute(buildTransformer(), r, c);
    }

    /**
     * Builds the observable and subscriber for the same request and callback, applies the given
     * threading, and keeps the subscription so that release can cancel it.
     */
    public void execute(Observable.Transformer<T, T> executeThread, R r, C c) {
        Observable<T> t = buildObservable(r, c);
        Subscriber<T> subscriber = buildSubscriber(r, c);
        addSubscription(t.compose(executeThread).subscribe(subscriber));
    }

    @Override
    public void release() {
        // Guarded so that a second release, or one made before any work ran, does nothing.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * Returns false when the repository has no account cache; otherwise the cache decides.
     */
    public boolean isLogin(){
        AccountCache accountCache = dataRepository.getAccountCache();
        if(accountCache == null){
            return false;
        }
        return accountCache.isLogin();
    }
}
