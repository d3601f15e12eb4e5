/*
 * Wraps a Dialog that shows download progress as a bar, a percentage and a downloaded/total size
 * in megabytes. createDialog must run first, because it builds the dialog and looks up the three
 * views. show, isShowing, setDismissListener and updateProgress all dereference those fields, and
 * only dismiss checks for null. updateProgress ignores values outside 0..total, so the bar,
 * percentage and size text always change together.
 */
package com.mivaro.mobile.snsoda.base.version.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 进度对话框
 */
public class ProgressDialog2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built by createDialog; null until then.
     */
    private Dialog dialog;

    private TextView percentView;
    private TextView sizeView;
    private ProgressBar progressBar;

    /***
     * 建立对话框
     *
     * @param context
     */
    public void createDialog(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13535, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog = new Dialog(context, R.style.catedialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_progress, null);
        percentView = (TextView) layout.findViewById(R.id.percent);
        sizeView = (TextView) layout.findViewById(R.id.progress);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
        TextView title = (TextView) layout.findViewById(R.id.title);
        dialog.setContentView(layout);
        title.setText(R.string.act_update_download_downloading);
        // Width is stretched to the display and cancelling is disabled only when a window exists.
        // Without one, the dialog keeps its theme's size and stays cancelable.
        if (dialog.getWindow() != null) {
            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = d.getWidth();
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
        }
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dialog.show();
    }

    public boolean isShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13537, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return dialog.isShowing();
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialog != null)
            dialog.dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 13539, new Class[]{DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.setOnDismissListener(listener);
    }

    public void updateProgress(int total, int now) {
        if (PatchProxy.proxy(new Object[]{new Integer(total), new Integer(now)}, this, changeQuickRedirect, false, 13540, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Out-of-range values are dropped entirely, so a negative now, or now above total, leaves
        // the previous display. The maximum is reset on every accepted call, so total may change
        // between calls.
        if (now >= 0 && now <= total) {
            progressBar.setMax(total);
            progressBar.setProgress(now);
            percentView.setText(this.formatPercent(total, now));
            sizeView.setText(this.formatSize(total, now));
        }
    }

    private String formatPercent(int total, int downloaded) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(total), new Integer(downloaded)}, this, changeQuickRedirect, false, 13541, new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(2);
        // Float ratio times 100, with at most two fraction digits in the default locale's format:
        // total 3 and downloaded 1 give 33.33%.
        String percent = fmt.format((((float) downloaded / (float) total) * 100)) + "%";
        return percent;
    }

    private String formatSize(int total, int downloaded) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(total), new Integer(downloaded)}, this, changeQuickRedirect, false, 13542, new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer text = new StringBuffer();
        // Both values become megabytes rounded half up to two places, joined as downloaded then
        // total: 524,288 of 2,097,152 bytes gives 0.50M/2.00M.
        double m = (double) downloaded / (double) 1048576;
        BigDecimal b = new BigDecimal(m);
        text.append(String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP)));
        m = (double) total / (double) 1048576;
        b = new BigDecimal(m);
        text.append("M/").append(String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP))).append("M");
        return text.toString();
    }
}
