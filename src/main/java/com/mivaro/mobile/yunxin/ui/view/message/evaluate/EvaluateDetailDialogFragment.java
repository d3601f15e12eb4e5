/*
 * Builds its content in onCreateView: a text field of at least three lines holding mMemoryString,
 * plus cancel and finish buttons. Both buttons send the field's current text to the listener, with
 * save false for cancel and true for finish. Nothing here dismisses the dialog. setMemoryString
 * may be called before or after the view exists.
 */
package com.mivaro.mobile.yunxin.ui.view.message.evaluate;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.mobile.yunxin.R;

/**
 * The editor of an evaluation's comment: a text field holding the comment so far, saved or
 * dropped by its two buttons; the listener gets the text and which button it was.
 */
public class EvaluateDetailDialogFragment extends DialogFragment {

    public interface EvaluationEditFinishListenr {
        void onEditFinish(String mstr, boolean isSave);
    }

    private EvaluationEditFinishListenr mListener;
    /**
     * Never null; this is the text the field starts with.
     */
    private String mMemoryString = "";
    private EditText mEditText;

    public void setEvaluationEditFinishListenr(EvaluationEditFinishListenr listener) {
        mListener = listener;
    }

    /** The comment the field starts with (also when the dialog is already showing). */
    public void setMemoryString(String memoryString) {
        mMemoryString = memoryString == null ? "" : memoryString;
        // Before onCreateView, or after onDestroyView, the text is only stored for the next view.
        if (mEditText != null) {
            mEditText.setText(mMemoryString);
            // Moves the cursor to the end of the new text.
            mEditText.setSelection(mMemoryString.length());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mEditText = new EditText(getActivity());
        mEditText.setMinLines(3);
        mEditText.setText(mMemoryString);
        root.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getActivity());
        // Cancel is added first, so it sits on the left; weight 1 gives each button half the row.
        buttons.addView(button(R.string.yx_cancel, false), new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(R.string.yx_finish, true), new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    /**
     * text is a string resource id.
     */
    private Button button(int text, final boolean save) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Cancel also sends the text, so the listener has to check save.
                    mListener.onEditFinish(mEditText.getText().toString(), save);
                }
            }
        });
        return button;
    }

    @Override
    public void onDestroyView() {
        // Drops the field so a later setMemoryString does not write into a destroyed view.
        mEditText = null;
        super.onDestroyView();
    }
}
