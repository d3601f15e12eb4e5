/*
 * RecyclerView that logs and drops any Exception thrown by the framework's state restore, so a
 * saved state that fails to apply does not escape onRestoreInstanceState.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class RestoreRecycleView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RestoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A supported PatchProxy result skips the restore completely; otherwise only the exception's
     * message is logged.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[] { state }, this, changeQuickRedirect,
                false, 16127, new Class[] { Parcelable.class }, void.class)
                .isSupported) {
            return;
        }
        try{
            super.onRestoreInstanceState(state);
        }catch (Exception e){
            SuningLog.e("CustomRefreshLoadRecyclerView",e.getMessage());
        }
    }
}
