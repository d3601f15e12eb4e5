/*
 * Builds the content view for a voice-recognition feedback dialog and dismisses the dialog when
 * its outer area or close view is tapped. setContentView inflates the layout through initView and
 * returns it. setOnShowListener forwards to the inherited mDialogWindow.
 */
package com.mivaro.mobile.yunxin.ui.helper.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

public class RecognizeVoiceDialogHelper extends BaseDialogHelper implements View.OnClickListener {
    protected static final String TAG = RecognizeVoiceDialogHelper.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mContentView;

    public RecognizeVoiceDialogHelper(Activity context) {
        super(context);
    }

    @Override
    public View setContentView() {
        // A Robust patch can take over this method: when isSupported is true, the patch's result
        // is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31083, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        initView();
        return mContentView;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; mThat comes from the base class.
        mContentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_feedback_recognize_voice, null);
        mContentView.findViewById(R.id.out_area).setOnClickListener(this);
        mContentView.findViewById(R.id.close_view).setOnClickListener(this);
        // 0x000000 read as ARGB has alpha zero, so this background is fully transparent.
        setBackground(new ColorDrawable(0x000000));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 31085, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        // Both ids only dismiss the dialog; taps on any other view are ignored.
        if (R.id.out_area == id || R.id.close_view == id) {
            closeDialog();
        }
    }

    public void showRecordVoice(SuningBaseActivity activity) {

    }


    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        if (PatchProxy.proxy(new Object[]{onShowListener}, this, changeQuickRedirect, false, 31086, new Class[]{DialogInterface.OnShowListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs the inherited mDialogWindow to be non-null when called, because the listener is
        // attached to it directly.
        mDialogWindow.setOnShowListener(onShowListener);
    }
}
