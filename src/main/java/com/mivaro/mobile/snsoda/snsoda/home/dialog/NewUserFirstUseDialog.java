/*
 * Shows a welcome image that cannot be cancelled; tapping it opens a guide page in a web view and
 * closes the dialog. init checks nothing and always sets NEED_SHOW. show adds the dialog to the
 * activity's fragment manager when the activity still exists, otherwise it sets NOT_NEED_SHOW.
 * Each method first offers the call to PatchProxy and returns early when the proxy reports the
 * call supported.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

import java.lang.ref.WeakReference;

public class NewUserFirstUseDialog extends BaseDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static NewUserFirstUseDialog create(SuningActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 24176,
                new Class[]{SuningActivity.class}, NewUserFirstUseDialog.class);
        if (proxyResult.isSupported) {
            return (NewUserFirstUseDialog) proxyResult.result;
        }
        NewUserFirstUseDialog dialog = new NewUserFirstUseDialog();
        dialog.activityRef = new WeakReference<>(activity);
        // Not cancelable, so the back key and outside touches do not close it; the image tap in
        // onClick is what dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24177,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 24178,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_new_user_first_use, container, false);
        // The image is the only view given a listener.
        view.findViewById(R.id.new_user_img).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 24179,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24180, new Class[0], void.class).isSupported) {
            return;
        }

        // A cleared reference means the activity is gone, so the state becomes NOT_NEED_SHOW
        // instead of SHOWING.
        if (activityRef != null && activityRef.get() != null) {
            Log.d("NewUserFirstUseDialog", "showDialog");
            FragmentManager manager = activityRef.get().getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "NewUserFirstUseDialog");
            transaction.show(this);
            transaction.commitAllowingStateLoss();
            state = DialogState.SHOWING;
        } else {
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24181, new Class[0], void.class).isSupported) {
            return;
        }
        Log.d("NewUserFirstUseDialog", "initDialogState");
        // There is no INIT_STARTED step and no request; the dialog is ready to show at once.
        state = DialogState.NEED_SHOW;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24182, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == R.id.new_user_img) {
            // Navigation runs before dismiss and uses whatever activity the weak reference holds
            // at tap time.
            new ActivityNavigator(activityRef.get()).goToWebViewWithBackground("https://c.m.shop.example/threeGuide.html");
            dismiss();
            state = DialogState.CLOSED;
        }
    }
}
