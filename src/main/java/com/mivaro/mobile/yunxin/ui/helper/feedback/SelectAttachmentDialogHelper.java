/*
 * Shows a chooser dialog with options to pick an image, take a photo or take a video, and reports
 * the choice as a ClickEvent to a registered OnClickListener. setContentView inflates the layout
 * and caches the take-video views, and showDialog(boolean) toggles those views before showing, so
 * setContentView must have run first. A tap outside or on cancel closes the dialog without telling
 * the listener. Each option notifies the listener and then closes, but with no listener set an
 * option tap does nothing and the dialog stays open.
 */
package com.mivaro.mobile.yunxin.ui.helper.feedback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;

public class SelectAttachmentDialogHelper extends BaseDialogHelper implements View.OnClickListener {
    protected static final String TAG = SelectAttachmentDialogHelper.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mContentView;
    private OnClickListener mOnClickListener;

    private View mTakeVideoView;
    private TextView mTakeVideoText;

    public SelectAttachmentDialogHelper(Activity context) {
        super(context);
    }

    @Override
    public View setContentView() {
        // When a Robust patch handles this method, its result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31087, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        initView();
        return mContentView;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_feedback_select_attachment, null);
        ((RelativeLayout) mContentView.findViewById(R.id.out_area)).setOnClickListener(this);
        mContentView.findViewById(R.id.select_image).setOnClickListener(this);
        mContentView.findViewById(R.id.take_photo).setOnClickListener(this);
        mContentView.findViewById(R.id.cancel_view).setOnClickListener(this);
        // Kept in fields so showDialog can enable or disable the video option on every show.
        mTakeVideoView = mContentView.findViewById(R.id.take_video);
        mTakeVideoText = (TextView) mContentView.findViewById(R.id.take_video_des);
        mTakeVideoView.setOnClickListener(this);
    }

    public void showDialog(boolean isEnabled) {
        // The boolean is boxed as byte 1 or 0 for the patch call, while the declared parameter
        // type stays boolean.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31089, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Disabling both the row and its label greys the option out, and a disabled view does not
        // deliver clicks, so TAKE_VIDEO cannot be sent while it is off.
        mTakeVideoView.setEnabled(isEnabled);
        mTakeVideoText.setEnabled(isEnabled);

        super.showDialog();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 31090, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        // Outside and cancel taps close the dialog and never reach the listener.
        if (R.id.out_area == id || R.id.cancel_view == id) {
            closeDialog();
            return;
        } else if (mOnClickListener == null) {
            return;
        }
        if (R.id.select_image == id) {
            // The listener runs before closeDialog, so its code sees the dialog still showing.
            mOnClickListener.onClick(ClickEvent.SELECT_IMAGE);
            closeDialog();
        } else if (R.id.take_photo == id) {
            mOnClickListener.onClick(ClickEvent.TAKE_PHOTO);
            closeDialog();
        } else if (R.id.take_video == id) {
            mOnClickListener.onClick(ClickEvent.TAKE_VIDEO);
            closeDialog();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public enum ClickEvent {
        SELECT_IMAGE,
        TAKE_PHOTO,
        TAKE_VIDEO;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface OnClickListener {
        void onClick(ClickEvent event);
    }
}
