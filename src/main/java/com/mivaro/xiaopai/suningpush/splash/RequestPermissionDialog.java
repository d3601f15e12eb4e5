/*
 * DialogFragment that shows a title and description set by the caller, with an approve button and
 * a reject button. The setters must be called before the view is created, because onCreateView
 * copies the fields into the TextViews only once. Each button first dismisses the dialog and then,
 * if a listener was set, tells it which choice was made.
 */
package com.mivaro.xiaopai.suningpush.splash;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.xiaopai.suningpush.R;

/**
 * Explains why a permission is needed before the system asks for it: a title, a description and
 * the choice to go on (approval) or not (reject). Either choice closes the dialog.
 */
public class RequestPermissionDialog extends DialogFragment {

    public interface Listener {
        void onApproval();

        void onReject();
    }

    /**
     * These are plain fields and not fragment arguments, so they last only as long as this
     * instance.
     */
    private String title;
    private String description;
    private Listener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_permission, container, false);
        ((TextView) view.findViewById(R.id.tv_permission_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_permission_description)).setText(description);
        view.findViewById(R.id.btn_approval_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. dismissAllowingStateLoss does
                // not throw when the host has already saved its state.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onApproval();
                }
            }
        });
        view.findViewById(R.id.btn_reject_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the dialog still closes; only the callback is skipped.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onReject();
                }
            }
        });
        return view;
    }
}
