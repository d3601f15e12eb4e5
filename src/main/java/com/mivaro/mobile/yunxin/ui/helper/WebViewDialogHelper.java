/*
 * Shows a web page in a full-screen dialog that slides up from the bottom and slides down before
 * closing. showWebView builds the view, web view, animations and dialog, storing them in fields
 * the listeners read later. Tapping the close view or the surrounding area starts the slide-out,
 * whose end hides the keyboard and cancels the dialog. The dismiss listener then calls destroy to
 * release the web view. The back key first steps back in web history and leaves the dialog's own
 * back handling only when there is none.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.OnPageLoadListener;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.statistics.tools.SNUcInstrument;
import com.uc.webview.export.WebView;

/**
 * Holds one dialog at a time. Calling showWebView again overwrites the stored dialog, view and web
 * view with new ones.
 */
public class WebViewDialogHelper {
    private static final String TAG = WebViewDialogHelper.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    private AlertDialog mDialogWindow;
    private BusyWebView mBusyWebView;
    private InputMethodManager mInputMethodManager;
    private View contentView;
    /**
     * The host activity. If it is null or finishing, showWebView and both close handlers do
     * nothing.
     */
    private Activity that;
    /**
     * Slide-out animation created in showWebView. Both click handlers check it for null, and its
     * end listener is what actually closes the dialog.
     */
    private Animation closeAnim;

    /**
     * The input method manager is only fetched when an activity is given; hideKeyboard skips when
     * it is null.
     */
    public WebViewDialogHelper(Activity activity) {
        that = activity;
        if (that != null) {
            mInputMethodManager = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Runs in a fixed order: inflate and wire the views, start the slide-in, prepare the
     * slide-out, create and show the dialog, set its content and window, then load the URL.
     */
    public void showWebView(String url, BusyWebView.YunXinCallBack call) {
        if (PatchProxy.proxy(new Object[]{url, call}, this, changeQuickRedirect, false, 30995, new Class[]{String.class, BusyWebView.YunXinCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is built for a missing or finishing activity or an empty URL, so all fields keep
        // their earlier values.
        if (that == null || that.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        contentView = LayoutInflater.from(that).inflate(R.layout.chat_web_view, null);
        mBusyWebView = (BusyWebView) contentView.findViewById(R.id.chat_busy_web_view);
        RelativeLayout outArea = (RelativeLayout) contentView.findViewById(R.id.out_area);
        View closeIV = contentView.findViewById(R.id.robot_webview_closs);
        // Tapping close does not dismiss directly. It plays closeAnim, and the dialog is cancelled
        // when that animation ends.
        closeIV.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 31001, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (that == null || that.isFinishing()
                        || mDialogWindow == null
                        || contentView == null || closeAnim == null) {
                    return;
                }
                contentView.startAnimation(closeAnim);
            }
        });

        //webView 设置
        if (mBusyWebView != null) {
            // Turns off the web view's own loading progress display.
            mBusyWebView.setEnableLoadingProgressShow(false);
            //不显示缩放控制器
            mBusyWebView.getSettings().setDisplayZoomControls(false);
            // The callback is only installed when given, so a null call leaves whatever the web
            // view already had.
            if (call != null) {
                mBusyWebView.setOnYunXinCallBack(call);
            }
            // Every hook returns false, leaving redirects, page loads and errors to the web view's
            // default handling.
            mBusyWebView.setOnPageLoadListener(new OnPageLoadListener() {
                @Override
                public boolean handleRedirect(WebView view, String url) {
                    return false;
                }

                @Override
                public boolean onBeforePageLoad(WebView view, String url) {
                    return false;
                }

                @Override
                public boolean onAfterPageLoad(WebView view, String url) {
                    return false;
                }

                @Override
                public boolean onReceivedError(WebView view, int errorCode,
                                               String description, String failingUrl) {
                    return false;
                }
            });
        }
        // Taps on the area around the page close the dialog the same way as the close view.
        outArea.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 31002, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (that == null || that.isFinishing()
                        || mDialogWindow == null
                        || contentView == null || closeAnim == null) {
                    return;
                }
                contentView.startAnimation(closeAnim);
            }
        });

        // The slide-in starts on the content view before the view is placed in the dialog.
        Animation in = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_in);
        contentView.startAnimation(in);
        // Loaded after the click listeners are set; the null checks in those listeners cover a tap
        // before this point.
        closeAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_out);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 31003, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The teardown is posted to the view's queue, so it runs after onAnimationEnd
                // returns rather than inside the animation callback.
                contentView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31004, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The keyboard is hidden before cancelling. Cancel leads to the dismiss
                        // listener below, which calls destroy; clearAnimation then detaches the
                        // finished slide-out from the view.
                        hideKeyboard();
                        mDialogWindow.cancel();
                        contentView.clearAnimation();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mDialogWindow = new AlertDialog.Builder(that).create();
        // Every dismissal, whether from the close animation, the back key or elsewhere, goes
        // through destroy, so the web view is released once the dialog is gone.
        mDialogWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 31005, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                destroy();
            }
        });
        mDialogWindow.show();
        mDialogWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 31006, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Acts only on the back key's key-up. If back() moved the web view back a page,
                // the event is consumed; otherwise false lets the dialog handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && back()) {
                    return true;
                }
                return false;
            }
        });
        // Set after show because AlertDialog installs its own layout when first created, which
        // would replace content set earlier.
        mDialogWindow.setContentView(contentView);
        Window window = mDialogWindow.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // A translucent dark colour fills the window as the backdrop, since the system dim is
            // cleared below.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            // Match parent in both directions, so the dialog covers the screen and the outside
            // area can receive taps.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // 取消背景变暗
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 允许弹出软键盘
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Loading starts only once the dialog is shown and its window configured.
        loadUrl(url);
    }

    private void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 30996, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if the web view was not found or has already been destroyed.
        if (mBusyWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        mBusyWebView.loadUrl(url);
    }

    /**
     * 销毁webView
     */
    private void destroyWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The web view is quit through SNUcInstrument, then its own teardown steps run. Any
        // exception is logged and not rethrown.
        if (mBusyWebView != null) {
            try {
                SNUcInstrument.quitWebView(mBusyWebView);
                mBusyWebView.handleDestroy();
                mBusyWebView.removeAllViews();
                mBusyWebView.destroy();
                mBusyWebView = null;
            } catch (Exception ex) {
                SuningLog.e(TAG, ex);
            }
        }
    }

    /**
     * toggleSoftInput flips the keyboard's state, so it is only called when InputManagerUtils
     * reports the keyboard as shown, which makes the toggle a hide.
     */
    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mInputMethodManager != null && InputManagerUtils.isInputMethodShow()) {
            //隐藏软键盘
            mInputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the web view exists and had history to go back to. The key listener
     * uses this to decide whether to consume the back key.
     */
    public boolean back() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30999, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mBusyWebView != null && mBusyWebView.canGoBack()) {
            mBusyWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Can run more than once: each step checks its field for null, and mDialogWindow is cleared
     * after dismiss. When reached from onDismiss, the dialog is already being dismissed.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mDialogWindow != null) {
            mDialogWindow.dismiss();
            mDialogWindow = null;
        }
        // destroyWebView sets the field to null only when all its teardown steps complete without
        // an exception.
        if (mBusyWebView != null) {
            destroyWebView();
        }
    }
}
