/*
 * Shows a privacy-change dialog to logged-in users and handles the answer. init skips guests,
 * marks INIT_STARTED and runs an AgreementTask with this class as its listener. onResult sets
 * NEED_SHOW only when the response is the string "true", and NOT_NEED_SHOW otherwise. bindViews
 * links five text views to pages through bindProtocolLink. The accept button dismisses the dialog
 * and sends a SetAgreeVersionTask, and the cancel button logs the user out and dismisses. Each
 * method first offers the call to PatchProxy and returns early when the proxy reports the call
 * supported.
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
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.config.Constants;
import com.mivaro.mobile.snsoda.snsoda.home.task.AgreementTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.SetAgreeVersionTask;

import java.lang.ref.WeakReference;

public class PrivacyDialog extends BaseDialog implements SuningNetTask.OnResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PrivacyDialog create(SuningActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 24183,
                new Class[]{SuningActivity.class}, PrivacyDialog.class);
        if (proxyResult.isSupported) {
            return (PrivacyDialog) proxyResult.result;
        }
        // Holds the activity weakly; show checks the reference before adding the fragment.
        PrivacyDialog privacyDialog = new PrivacyDialog();
        privacyDialog.activityRef = new WeakReference<>(activity);
        return privacyDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 24184,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_privacy_change, container, false);
        // Links and buttons are wired again for each view this method creates.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24185, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        TextView textView1 = view.findViewById(R.id.tv_privacy_change_union_scheme);
        TextView textView2 = view.findViewById(R.id.tv_privacy_change_ebuy_scheme);
        TextView textView3 = view.findViewById(R.id.tv_privacy_change_epp_scheme);
        TextView tvScheme = view.findViewById(R.id.tv_privacy_change_scheme);
        TextView tvPrivate = view.findViewById(R.id.tv_privacy_change_yfb_private);
        // The second argument selects the URL branch in bindProtocolLink, one type per text view.
        bindProtocolLink(textView1, 1);
        bindProtocolLink(textView2, 2);
        bindProtocolLink(textView3, 3);
        bindProtocolLink(tvScheme, 4);
        bindProtocolLink(tvPrivate, 5);

        Button button = view.findViewById(R.id.btn_privacy_change_ok);
        button.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24192, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // The dialog is dismissed before the agreement is sent. Because agreePrivacy sets
                // no listener, its outcome never changes the dialog state.
                dismiss();
                agreePrivacy();
            }
        });

        button = view.findViewById(R.id.btn_privacy_change_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24193, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // Declining clears the local login flag and then logs out through the web before
                // closing the dialog.
                SuningApplication.initServices().getUserService().setLoginState(false);
                SuningApplication.initServices().getUserService().logoutByWeb();
                dismiss();
            }
        });
    }

    /**
     * The listener captures urlType, so each view keeps the page type it was bound with. The URL
     * itself is built at tap time from the current Constants and UrlConfig values.
     */
    private void bindProtocolLink(View view, int urlType) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(urlType)}, this, changeQuickRedirect, false, 24186,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24194, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // A type outside 1 to 5 leaves the empty string, which is still passed to the
                // router.
                String url = "";
                if (1 == urlType) {
                    url = "http://sale.shop.example/all/regProtocol/union-protocol.html";
                } else if (2 == urlType) {
                    url = Constants.vipProtocolUrl;
                } else if (3 == urlType) {
                    url = Constants.yfbServiceUrl;
                } else if (4 == urlType) {
                    url = UrlConfig.mobileHostUrl + "/union-assets/web/sodaProtocol/soda.html";
                } else if (5 == urlType) {
                    url = "http://sale.shop.example/all/regProtocol/yfbyszc.html";
                }
                AdRouter.getInstance().route(url);
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24187, new Class[0], void.class).isSupported) {
            return;
        }
        if (activityRef != null && activityRef.get() != null) {
            Log.d("PrivacyDialog", "showDialog");
            FragmentManager manager = activityRef.get().getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, "PrivacyDialog");
            transaction.show(this);
            transaction.commitAllowingStateLoss();
            state = DialogState.SHOWING;
        } else {
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24188, new Class[0], void.class).isSupported) {
            return;
        }
        // Guests get NOT_NEED_SHOW directly, without passing through INIT_STARTED and without any
        // request.
        if (!SuningApplication.initServices().getUserService().isLogin()) {
            Log.d("PrivacyDialog", "not login");
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        state = DialogState.INIT_STARTED;
        fetchPrivacyStatus();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24189,
                new Class[]{SuningNetTask.class, SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        // Only a successful string result equal to "true" shows the dialog. For example, "false",
        // null data or a non-string result all give NOT_NEED_SHOW.
        if (!result.isSuccess()) {
            state = DialogState.NOT_NEED_SHOW;
        } else if (!(result.getData() instanceof String)) {
            state = DialogState.NOT_NEED_SHOW;
        } else if ("true".equals((String) result.getData())) {
            state = DialogState.NEED_SHOW;
        } else {
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    private void fetchPrivacyStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24190, new Class[0], void.class).isSupported) {
            return;
        }
        AgreementTask task = new AgreementTask();
        task.setLoadingType(0);
        task.setOnResultListener(this);
        task.execute();
    }

    private void agreePrivacy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24191, new Class[0], void.class).isSupported) {
            return;
        }
        // The task is sent without a result listener, so its response is not examined.
        SetAgreeVersionTask task = new SetAgreeVersionTask();
        task.setLoadingType(0);
        task.execute();
    }
}
