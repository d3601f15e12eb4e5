/*
 * Adds screen-hosting behaviour to SuningWebView. init installs an SNWebViewClient for load events
 * and an SNWebChromeClient for progress, title, full-screen video and file choosing, and both send
 * their visible effects to the SNPluginInterface host. Loading progress is shown only while
 * enableLoadingProgressShow is true. It is hidden on finish, on error, at 100 percent, or at 80
 * when enabled. A title set by the opener wins over the page's own, both in getPageTitle and in
 * the host's title bar. The file chooser holds the page's callback until the host answers it or
 * calls clearValueCallBack.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.mivaro.mobile.ucwv.OnPageLoadListener;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SNWebViewClient;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.statistics.tools.SNUcInstrument;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.io.File;

/**
 * The web view the app's screens host: loading progress on the host (SNPluginInterface),
 * page load hooks, page title and statistics name, and the file chooser of upload fields
 * (gallery, or a camera picture saved as Suning/getFileName() on external storage; the result
 * arrives with request code 1014).
 */
public class BusyWebView extends SuningWebView {
    /**
     * The host's onActivityResult has to match this code to deliver the chooser's result through
     * getValueCallbackHigh.
     */
    public static final int REQUEST_FILE_CHOOSER = 1014;

    /**
     * A chat page hands its result back to the chat screen.
     */
    public interface YunXinCallBack {
        void invokeCallBack(Intent intent);
    }

    private OnPageLoadListener onPageLoadListener;
    private YunXinCallBack yunXinCallBack;
    /**
     * Gates showing the progress and its updates; hideLoadingProgress is not gated by it.
     */
    private boolean enableLoadingProgressShow = true;
    private boolean enableFinishWhen80Percent;
    private String pageTitle;
    private String pageSource;
    private boolean clearTop;
    private String firstLoadUrl;
    /**
     * Replaced each time the chooser offers the camera, so it names only the latest picture.
     */
    private String fileName;
    private SNWebChromeClient chromeClient;

    public BusyWebView(Context context) {
        super(context);
        init(context);
    }

    public BusyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Both clients are installed once; chromeClient is kept so getWebChromeClient can return
        // the concrete type that holds the file callbacks.
        setWebViewClient(new SNWebViewClient(context, this));
        chromeClient = new SNWebChromeClient();
        setWebChromeClient(chromeClient);
    }

    @Override
    public SNWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    /**
     * Loads through the statistics instrumentation, so the page is counted.
     */
    public void loadUrlIns(String url) {
        SNUcInstrument.loadUrl(this, url);
    }

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.onPageLoadListener = listener;
    }

    public OnPageLoadListener getOnPageLoadListener() {
        return onPageLoadListener;
    }

    public void setOnYunXinCallBack(YunXinCallBack callBack) {
        this.yunXinCallBack = callBack;
    }

    public void setEnableLoadingProgressShow(boolean enable) {
        this.enableLoadingProgressShow = enable;
    }

    /**
     * With true the loading progress is hidden once the page is 80 percent loaded.
     */
    public void setEnableFinishWhen80Percent(boolean enable) {
        this.enableFinishWhen80Percent = enable;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * The title the opener gave, else the page's own.
     */
    public String getPageTitle() {
        if (pageTitle != null && pageTitle.length() > 0) {
            return pageTitle;
        }
        return getTitle();
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * The page statistics name: the page title, after the opener's source when there is one.
     */
    public String getStatisticTitle() {
        String title = getPageTitle();
        // A null title becomes empty, so the result never contains "null". For example, source
        // "home" and title "Pay" give "home_Pay", and no source gives "Pay".
        if (title == null) {
            title = "";
        }
        if (pageSource != null && pageSource.length() > 0) {
            return pageSource + "_" + title;
        }
        return title;
    }

    public void setClearTop(boolean clearTop) {
        this.clearTop = clearTop;
    }

    public void setFirstLoadUrl(String firstLoadUrl) {
        this.firstLoadUrl = firstLoadUrl;
    }

    /**
     * The file name of the last camera picture taken for an upload field.
     */
    public String getFileName() {
        return fileName;
    }

    public void showLoadingProgress() {
        SNPluginInterface host = getPluginInterface();
        // Needs both the flag and a host set through setPluginInterface; without a host, load
        // events show nothing.
        if (enableLoadingProgressShow && host != null) {
            host.showLoadingProgress();
        }
    }

    public void hideLoadingProgress() {
        SNPluginInterface host = getPluginInterface();
        // Not gated by enableLoadingProgressShow, so a progress shown before the flag was turned
        // off can still be hidden.
        if (host != null) {
            host.hideLoadingProgress();
        }
    }

    public class SNWebChromeClient extends WebChromeClient {
        private ValueCallback<Uri> valueCallback;
        /**
         * The page's pending multi-file callback from onShowFileChooser; the page's upload field
         * waits until it receives a value.
         */
        private ValueCallback<Uri[]> valueCallbackHigh;

        public ValueCallback<Uri> getValueCallback() {
            return valueCallback;
        }

        public ValueCallback<Uri[]> getValueCallbackHigh() {
            return valueCallbackHigh;
        }

        /**
         * The chooser was cancelled: the page is told no file was picked.
         */
        public void clearValueCallBack() {
            // Answering null tells the page the pick was cancelled; the callbacks are dropped
            // right after, so none is answered twice.
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            if (valueCallbackHigh != null) {
                valueCallbackHigh.onReceiveValue(null);
            }
            destoryValueCallBack();
        }

        /**
         * The result was delivered: the callbacks are dropped.
         */
        public void destoryValueCallBack() {
            valueCallback = null;
            valueCallbackHigh = null;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            SNPluginInterface host = getPluginInterface();
            // The page's own title reaches the host only when the opener set none.
            if (host != null && (pageTitle == null || pageTitle.length() == 0)) {
                host.showTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            SNPluginInterface host = getPluginInterface();
            if (host == null || !enableLoadingProgressShow) {
                return;
            }
            // For example, at 85 percent the progress is hidden when enableFinishWhen80Percent is
            // true, and set to 85 otherwise; at 100 it is always hidden.
            if (newProgress >= 100 || (enableFinishWhen80Percent && newProgress >= 80)) {
                host.hideLoadingProgress();
            } else {
                host.setLoadingProgress(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            OnVideoFullScreenListener listener = getOnVideoFullScreenListener();
            if (listener != null) {
                listener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            OnVideoFullScreenListener listener = getOnVideoFullScreenListener();
            if (listener != null) {
                listener.onHideCustomView();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback) {
            // A callback left from an earlier chooser is answered with null first, so that page
            // input is not left waiting.
            clearValueCallBack();
            valueCallbackHigh = filePathCallback;
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            Intent chooser = Intent.createChooser(pick, null);
            // The camera is offered only if this directory on external storage exists or can be
            // made; otherwise the chooser shows the image pickers alone.
            File dir = new File(Environment.getExternalStorageDirectory(), "Suning");
            if (dir.exists() || dir.mkdirs()) {
                // A new name per chooser, from the current time in milliseconds, so an earlier
                // picture is not overwritten; the host reads it back through getFileName.
                fileName = "upload_" + System.currentTimeMillis() + ".jpg";
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is exposed through the FileProvider authority from PluginExposeManager;
                // getUriForFile throws if that authority does not match a configured provider.
                Uri output = FileProvider.getUriForFile(getContext(),
                        PluginExposeManager.newInstance().getAppFileProvider(), new File(dir, fileName));
                camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
                // Lets the camera app write the picture to that content URI.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The camera intent joins the chooser as an extra option beside the image pickers.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
            // The result returns to the hosting activity under REQUEST_FILE_CHOOSER; returning
            // true tells the WebView that the callback will be answered later.
            getActivity().startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
            return true;
        }
    }
}
