/*
 * A RecyclerView that catches any Exception thrown while restoring saved instance state, logs its
 * message and carries on instead of propagating it.
 */
package com.mivaro.mobile.base.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class RestoreRecycleView extends RecyclerView {
    public static ChangeQuickRedirect patchRedirect;

    public RestoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A patch that handles this call skips the guarded restore entirely.
        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 3186, new Class[]{Parcelable.class}, void.class).isSupported) {
            return;
        }
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            SuningLog.e("CustomRefreshLoadRecyclerView", e.getMessage());
        }
    }
}
