/*
 * Shows a dialog holding a LogisticsProgressView filled from a template message. The constructor
 * calls initView, which, if the layout was inflated, finds the progress view and makes both the
 * close icon and the out_area layout dismiss the dialog. setData calls straight into
 * mLogisticsProgressView, so it must come after that lookup has succeeded.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.view.template.LogisticsProgressView;

public class LogisticsProgressDialogHelper extends BaseDialogHelper {
    private static final String TAG = "LogisticsProgressDialogHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    private View contentView;
    private ImageView closeIv;
    private RelativeLayout outAreaLayout;
    /**
     * Stays null if initView found no inflated layout.
     */
    private LogisticsProgressView mLogisticsProgressView;

    public LogisticsProgressDialogHelper(Activity context) {
        super(context);
        initView();
    }

    @Override
    public View setContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31029, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Kept in contentView because initView looks up the close icon, outside area and progress
        // view in it.
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_logistics_progress, null);
        return contentView;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no layout, nothing is looked up and no listeners are attached.
        if (contentView == null)
            return;
        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(closeListener);
        outAreaLayout = (RelativeLayout) contentView.findViewById(R.id.out_area);
        outAreaLayout.setOnClickListener(closeListener);

        mLogisticsProgressView = (LogisticsProgressView) contentView.findViewById(R.id.logistics_progress_view);

    }

    /**
     * Each call reloads the view with the given message, then expands all entries and hides the
     * title.
     */
    public void setData(Template2MsgEntity data){
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 31031, new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        mLogisticsProgressView.initData(data);
        mLogisticsProgressView.showAll();
        mLogisticsProgressView.hideTitleView();
    }

    /**
     * Only dismisses the dialog; no callback is notified, unlike the reason picker's close
     * listener.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 31032, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            closeDialog();
        }
    };


}
