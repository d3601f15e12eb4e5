/*
 * A worker-thread callback, set through Build, that receives a code, a timestamp and a sequence
 * number.
 */
package com.mivaro.statistics;

import android.support.annotation.WorkerThread;

public interface ManuallySpecifyListener {
    @WorkerThread
    void onCallBack(int callBackCode, long manuallySpecifyTimeStamp, long manuallySpecifySequence);
}
