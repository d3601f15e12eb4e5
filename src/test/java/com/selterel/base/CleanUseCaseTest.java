/*
 * Defines a minimal CleanUseCase that squares a number through a repository looked up in
 * RepositoryMgr. The test then checks three outcomes: a value reaches the callback on the main
 * looper, an error reaches onSafeError, and a request still pending is dropped once the owner
 * releases its resources. The owner forwards added resources and release calls to a
 * UseCaseControl. The test expects the use case to be registered there as soon as it is
 * constructed.
 */
package com.selterel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.CleanReqParameter;
import com.selterel.base.clean.base.CleanUseCase;
import com.selterel.base.clean.base.UseCaseControl;
import com.selterel.base.clean.subscriber.UseCaseSubscriber;
import com.selterel.tga.data.cache.DiskCache;
import com.selterel.tga.data.cache.MemoryCache;
import com.selterel.tga.data.cache.SPCache;
import com.selterel.tga.net.DataRepository;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.tga.res.ResObject;
import com.selterel.tga.res.ResControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class CleanUseCaseTest {

    public static class NumberRepository implements DataRepository {
        /**
         * A negative n yields an error whose message "negative" reaches the callback as "error
         * negative".
         */
        Observable<Integer> square(int n) {
            if (n < 0) {
                return Observable.error(new IllegalArgumentException("negative"));
            }
            // Otherwise the single value n * n is emitted, so 7 gives 49.
            return Observable.just(n * n);
        }

        @Override
        public MemoryCache getMemoryCache() {
            return null;
        }

        @Override
        public DiskCache getDiskCache() {
            return null;
        }

        @Override
        public SPCache getSpCache() {
            return null;
        }
    }

    interface SquareCallback extends BaseCallback {
        void onResult(String text);
    }

    static class Req extends CleanReqParameter {
        final int n;

        Req(int n) {
            this.n = n;
        }
    }

    /**
     * The subscriber hands results to the callback through onSafeNext and onSafeError.
     */
    static class SquareUseCase extends CleanUseCase<NumberRepository, Req, SquareCallback, Integer> {
        SquareUseCase(ResControlOwner<Object> owner) {
            super(owner);
        }

        @Override
        public Observable<Integer> buildObservable(Req request, SquareCallback callback) {
            if (request.n == 99) {
                // For n equal to 99, a one-hour timer never fires during the test, which keeps the
                // request pending until the owner releases it.
                return Observable.timer(1, TimeUnit.HOURS).map(t -> 0);
            }
            return dataRepository.square(request.n);
        }

        @Override
        public UseCaseSubscriber<Integer> buildSubscriber(Req request, final SquareCallback callback) {
            return new UseCaseSubscriber<Integer>() {
                @Override
                public void onSafeNext(Integer value) {
                    // The " on main" suffix appears only when delivery happens on the main looper,
                    // so 7 reports "value 49 on main".
                    callback.onResult("value " + value + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
                }

                @Override
                public void onSafeError(Throwable e) {
                    callback.onResult("error " + e.getMessage());
                }
            };
        }
    }

    @Test
    public void useCaseRunsOffMainAndReportsOnMain() throws Exception {
        // The repository is registered before the use case is created and executed, so
        // buildObservable has a repository to call.
        RepositoryMgr.instance().addRepository(NumberRepository.class, new NumberRepository());
        final UseCaseControl control = new UseCaseControl();
        ResControlOwner<Object> owner = new ResControlOwner<Object>() {
            // addResControl is left empty because only addResource and releaseResource reach the
            // control.
            @Override
            public void addResControl(ResControl c) {
            }

            @Override
            public void addResource(Object resource) {
                // Each resource is wrapped in a ResObject, the same form canDeal is asked about.
                control.addResource(new ResObject(resource));
            }

            @Override
            public void releaseResource() {
                control.releaseResource();
            }
        };
        final List<String> results = new ArrayList<>();
        SquareUseCase useCase = new SquareUseCase(owner);
        // The test expects construction alone to have handed the use case to the owner and on to
        // the control.
        assertTrue(control.canDeal(new ResObject(useCase)));
        useCase.execute(new Req(7), results::add);
        useCase.execute(new Req(-1), results::add);
        useCase.execute(new Req(99), results::add);
        // The loop waits at most 100 × 20 ms and idles the main looper on each pass so queued
        // deliveries run. It stops once two results are in.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(results.contains("value 49 on main"));
        assertTrue(results.contains("error negative"));
        // Releasing happens while the 99 request is still waiting on its timer.
        owner.releaseResource();
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 2 because the released request never reports.
        assertEquals(2, results.size());
    }
}
