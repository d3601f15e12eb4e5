package com.mivaro.xiaopai.suningpush.onekeylive;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.xiaopai.suningpush.R;

/**
 * A centered dialog with a close button and a continue button. Each tap calls the matching
 * listener method, if one is set, and then always dismisses. The listener can be set or replaced
 * any time before a tap, and a dialog with no listener just closes.
 */
public class ExistLiveDialog extends Dialog {

    private TextView closeLive;

    private TextView continueLive;

    private Context mContext;

    private ClickListener listener;

    public ExistLiveDialog(@NonNull Context context) {
        super(context, R.style.Pusher_Dialog);
        mContext = context;
        initView();
        initClick();
    }

    private void initView() {
        // The content view is inflated with a null parent and then set as the dialog's whole
        // content, so the layout's root sizing depends on the Pusher_Dialog style.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_exist_live_dialog, null);
        closeLive = view.findViewById(R.id.close_live);
        continueLive = view.findViewById(R.id.continue_live);

        setContentView(view);
    }

    private void initClick() {
        closeLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                // The dialog is dismissed after the callback, so the listener runs while it is
                // still showing.
                dismiss();
            }
        });
        continueLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
                dismiss();
            }
        });
    }

    public void setListener(ClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void show() {
        // The gravity is set on every show, so the dialog is centered even if its window gravity
        // was changed elsewhere.
        getWindow().setGravity(Gravity.CENTER);
        super.show();
    }

    public interface ClickListener {

        void onContinue();

        void onClose();

    }
}
