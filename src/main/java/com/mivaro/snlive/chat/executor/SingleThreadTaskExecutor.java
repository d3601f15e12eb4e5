/*
 * A task executor whose tasks run one at a time, in submission order, on one thread.
 */
package com.mivaro.snlive.chat.executor;

import java.util.concurrent.Executors;

public class SingleThreadTaskExecutor extends BaseTaskExecutor {
    public SingleThreadTaskExecutor() {
        super(Executors.newSingleThreadExecutor());
    }
}
