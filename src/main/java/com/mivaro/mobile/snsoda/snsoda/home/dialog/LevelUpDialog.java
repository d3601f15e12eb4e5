/*
 * Decides whether to show a level-up notice, then shows it as a fragment dialog. init marks the
 * inherited state INIT_STARTED and calls fetchLevelUp. For a logged-in user with a live activity,
 * that runs a LevelUpTask whose listener picks a level string for levels 1 to 3 and sets
 * NEED_SHOW; every other outcome sets NOT_NEED_SHOW. show adds the dialog to the activity's
 * fragment manager. onCreateView copies the chosen text into the title, so the text appears only
 * if the fetch finished before the view was built. Each method first offers the call to PatchProxy
 * and returns the proxy's result when it reports the call supported.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.model.LevelUpInfo;
import com.mivaro.mobile.snsoda.snsoda.home.task.LevelUpTask;

import java.lang.ref.WeakReference;

public class LevelUpDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Patch hook read by the PatchProxy.proxy calls of this class; the anonymous result listener
     * below declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the activity only weakly, so the dialog does not keep it alive. Once the activity is
     * collected, activityRef.get() returns null and show and fetchLevelUp fall back to
     * NOT_NEED_SHOW.
     */
    public static LevelUpDialog create(SuningActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 24160,
                new Class[]{SuningActivity.class}, LevelUpDialog.class);
        // A supported proxy result replaces the newly built dialog entirely.
        if (proxyResult.isSupported) {
            return (LevelUpDialog) proxyResult.result;
        }
        LevelUpDialog levelUpDialog = new LevelUpDialog();
        levelUpDialog.activityRef = new WeakReference<>(activity);
        return levelUpDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24161,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Level text chosen by the fetch listener. It stays null unless the current level is 1, 2 or
     * 3.
     */
    String promotionText;
    TextView titleView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 24162,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_promotion, container, false);
        titleView = view.findViewById(R.id.dialog_promotion_title);
        // Null or empty text keeps the layout's own title. Text set after this point is not pushed
        // into titleView.
        if (!TextUtils.isEmpty(this.promotionText)) {
            titleView.setText(promotionText);
        }
        // Only the close control gets a listener, and onClick matches it by this same resource id.
        view.findViewById(R.id.dialog_promotion_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 24163,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24164, new Class[0], void.class).isSupported) {
            return;
        }

        // A cleared reference means the activity is gone, so nothing is added and the state
        // records that no show is needed.
        if (activityRef != null && activityRef.get() != null) {
            Log.d("LevelUpDialog", "showDialog");
            FragmentManager manager = activityRef.get().getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The fragment is added with a tag and no container, as a dialog needs none.
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, where a plain commit would throw.
            transaction.add(this, "LevelUpDialog");
            transaction.show(this);
            transaction.commitAllowingStateLoss();
            state = DialogState.SHOWING;
        } else {
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24165, new Class[0], void.class).isSupported) {
            return;
        }
        Log.d("LevelUpDialog", "initDialogState");
        // The state stays INIT_STARTED until fetchLevelUp or its listener replaces it.
        state = DialogState.INIT_STARTED;
        fetchLevelUp();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24166, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // The state becomes CLOSED only after the dialog is dismissed.
        if (v.getId() == R.id.dialog_promotion_close) {
            dismiss();
            state = DialogState.CLOSED;
        }
    }

    private void fetchLevelUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24167, new Class[0], void.class).isSupported) {
            return;
        }
        // Without a live activity there are no resources to read the level text from, so no
        // request is sent.
        if (activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }

        // Guests never get a request; the notice is only checked for logged-in users.
        if (!SuningApplication.initServices().getUserService().isLogin()) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        LevelUpTask levelUpTask = new LevelUpTask();
        levelUpTask.setLoadingType(1);
        levelUpTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24168,
                        new Class[]{SuningNetTask.class, SuningNetResult.class}, void.class).isSupported) {
                    return;
                }
                // A failed or empty response settles as NOT_NEED_SHOW, so the state does not stay
                // INIT_STARTED after a response.
                if (result.isSuccess() && result.getData() != null) {
                    LevelUpInfo info = (LevelUpInfo) result.getData();
                    SuningActivity activity = activityRef.get();
                    // The activity is read again here because it may have been collected while the
                    // request was running.
                    if (info.isLevelUp() && activity != null) {
                        // Only levels 1 to 3 have a text. For example, level 2 selects the level-2
                        // string and NEED_SHOW, while level 0 or 4 falls to default and the dialog
                        // is not shown.
                        switch (info.getCurrentLevel()) {
                            case 1:
                                promotionText = activity.getResources().getString(R.string.growth_long_level_1);
                                state = DialogState.NEED_SHOW;
                                break;
                            case 2:
                                promotionText = activity.getResources().getString(R.string.growth_long_level_2);
                                state = DialogState.NEED_SHOW;
                                break;
                            case 3:
                                promotionText = activity.getResources().getString(R.string.growth_long_level_3);
                                state = DialogState.NEED_SHOW;
                                break;
                            default:
                                state = DialogState.NOT_NEED_SHOW;
                                break;
                        }
                    } else {
                        state = DialogState.NOT_NEED_SHOW;
                    }

                } else {
                    state = DialogState.NOT_NEED_SHOW;
                }
            }
        });
        levelUpTask.execute();

    }
}
