package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

/**
 * Base of the chat's full-screen dialogs: the subclass builds the content view (setContentView),
 * which fills a dialog window over a dimmed background on the first showDialog.
 */
public abstract class BaseDialogHelper {
    protected Activity mThat;
    protected AlertDialog mDialogWindow;
    private boolean contentSet;
    private View content;
    private int enterAnim;
    private int exitAnim;

    public BaseDialogHelper(Activity activity) {
        mThat = activity;
        mDialogWindow = new AlertDialog.Builder(activity).create();
    }

    /** Builds the dialog's content; called once, on the first showDialog. */
    public abstract View setContentView();

    public void showDialog() {
        if (mThat == null || mThat.isFinishing()) {
            return;
        }
        if (!contentSet) {
            // An AlertDialog sets up its window content in show(), so the content goes in after it.
            mDialogWindow.show();
            mDialogWindow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            content = setContentView();
            mDialogWindow.setContentView(content);
            mDialogWindow.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            mDialogWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            contentSet = true;
        } else if (!mDialogWindow.isShowing()) {
            mDialogWindow.show();
        }
        if (enterAnim != 0 && content != null) {
            content.startAnimation(AnimationUtils.loadAnimation(mThat, enterAnim));
        }
    }

    public void closeDialog() {
        if (mDialogWindow != null && mDialogWindow.isShowing()) {
            if (exitAnim == 0 || content == null) {
                mDialogWindow.dismiss();
                return;
            }
            Animation out = AnimationUtils.loadAnimation(mThat, exitAnim);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDialogWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            content.startAnimation(out);
        }
    }

    /** The animations the content comes in and goes out with (anim resources, 0 for none). */
    protected void setAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /** The window's background behind the content. */
    public void setBackground(Drawable drawable) {
        if (mDialogWindow.getWindow() != null) {
            mDialogWindow.getWindow().setBackgroundDrawable(drawable);
        }
    }

    protected void showToast(String text) {
        if (mThat != null) {
            Toast.makeText(mThat, text, Toast.LENGTH_SHORT).show();
        }
    }
}
