/*
 * Base for home pop-ups, combining a DialogFragment with a Runnable state machine. run() loops
 * over state: it calls init() from INITIAL, polls every 100 ms while INIT_STARTED, calls show() on
 * NEED_SHOW, stops on SHOWING, and finishes on NOT_NEED_SHOW or CLOSED. Subclasses move state
 * through init(), show(), network callbacks or events. finish() calls the onRelease hook and then
 * reports to DialogHelper; onDismiss also leads there.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;

import java.lang.ref.WeakReference;

/**
 * @title 弹窗基类
 */
abstract public class BaseDialog extends DialogFragment implements IDialog, Runnable {


    /**
     * Robust patch hook. A loaded patch replaces the method it intercepts.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Set by subclass factories. Held weakly so a pending dialog does not keep the activity alive.
     */
    protected WeakReference<SuningActivity> activityRef;
    /**
     * Every dialog starts in INITIAL, so the first pass of run() calls init().
     */
    protected DialogState state = DialogState.INITIAL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 24153, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // A transparent window background lets the inflated layout define the visible shape.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each pass re-reads state, so the loop moves on only when init(), show() or an async
        // callback changes it.
        for (; ; ) {
            Log.d("BaseDialog", "dialog: " + getClass().getSimpleName() + ", state: " + state);
            switch (state) {
                case INITIAL:
                    init();
                    break;
                case INIT_STARTED:
                    try {
                        // Sleeps on the thread that called run(), which stays blocked while data
                        // loads.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt abandons the dialog; the next pass finishes it.
                        state = DialogState.NOT_NEED_SHOW;
                    }
                    break;
                case NEED_SHOW:
                    show();
                    break;
                case SHOWING:
                    // Returns without finish(). Release for a shown dialog happens through
                    // onDismiss.
                    return;
                case NOT_NEED_SHOW:
                case CLOSED:
                    finish();
                    return;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, quickRedirect, false, 24155, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // Marks the dialog closed and releases it on any dismissal, including back press or
        // outside touch.
        state = DialogState.CLOSED;
        finish();
    }

    /**
     * 释放弹窗，并通知弹窗辅助器
     */
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 24156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Subclass cleanup runs before DialogHelper is notified.
        onRelease();
        DialogHelper.getInstance().onDialogFinished(this);
    }

    /**
     * Empty hook called by finish(). Subclasses override it to release what they acquired.
     */
    public void onRelease() {

    }

    /**
     * Customer number of the current user, read from the application's user service.
     */
    public static String getCustomerNumber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 24157, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return SuningApplication.initServices().getUserService().getCustNum();
    }

}
