/*
 * Shows a rule text, passed in the fragment arguments under "rule_content", in a dialog with one
 * confirm button. newInstance keeps the activity only through a WeakReference. show() adds the
 * fragment through that activity's FragmentManager. init(), show() and the button click move the
 * inherited state field through NEED_SHOW, SHOWING and CLOSED, or to NOT_NEED_SHOW when the
 * activity is gone. The text is read in onCreate but only put on the TextView in onViewCreated,
 * after onCreateView has looked that view up.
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
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

import java.lang.ref.WeakReference;

public class RightsRuleDialog extends BaseDialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeRedirect;
    private String ruleContent;
    private TextView contentView;

    public static RightsRuleDialog newInstance(SuningActivity activity) {
        // Each method first hands itself to PatchProxy; when the returned result reports
        // isSupported, that result is used and the method's own body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, 24195, new Class[]{SuningActivity.class}, RightsRuleDialog.class);
        if (result.isSupported) {
            return (RightsRuleDialog) result.result;
        }
        RightsRuleDialog dialog = new RightsRuleDialog();
        // Holding the activity weakly means a dialog waiting to be shown does not keep it alive;
        // show() checks the reference before using it.
        dialog.activityRef = new WeakReference<>(activity);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 24196, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The text is only stored here because no views exist yet; onViewCreated applies it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ruleContent = bundle.getString("rule_content");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 24197, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the DialogFragment puts the returned view into its own
        // dialog window.
        View view = inflater.inflate(R.layout.dialog_new_user_rule, container, false);
        contentView = (TextView) view.findViewById(R.id.content);
        // Only button_know is wired to onClick, so tapping the text area does not close the
        // dialog.
        view.findViewById(R.id.button_know).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 24198, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Turns each two-character sequence backslash plus n in the received text into a real line
        // break, so a value like "Rule 1\nRule 2" with a literal backslash shows on two lines.
        ruleContent = ruleContent.replace("\\n", "\n");
        contentView.setText(ruleContent);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no activity given, or one already collected, nothing is added and the state records
        // that the dialog is not needed.
        if (activityRef == null || activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        Log.d("RightsRuleDialog", "showDialog");
        FragmentManager fragmentManager = activityRef.get().getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, "RightsRuleDialog");
        ft.show(this);
        // commitAllowingStateLoss lets the transaction go ahead even after the activity has saved
        // its state instead of throwing, at the cost that the add may be lost if the activity is
        // later restored.
        ft.commitAllowingStateLoss();
        // The commit is only scheduled, so SHOWING is set before the fragment is actually on
        // screen.
        state = DialogState.SHOWING;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 24200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("RightsRuleDialog", "initDialogState");
        // No condition is checked here: the dialog is marked ready to show as soon as init runs.
        state = DialogState.NEED_SHOW;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 24201, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.button_know) {
            // CLOSED is set after dismiss() so the state tells a user close apart from
            // NOT_NEED_SHOW.
            dismiss();
            state = DialogState.CLOSED;
        }
    }
}
