/*
 * Shows the estimated-earnings screen under a header title and reports page statistics for it.
 * onResume fills the shared pageBean with category, title and page id, and onPause passes that
 * bean's page value to StatisticsUtil, so the report depends on onResume having run first.
 * onCreate, onResume and onPause each first offer the call to PatchProxy and skip their own body
 * when it reports the call as handled.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.ui;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * 预估收益页面
 */
public class EarningActivity extends SuningActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One bean per activity instance, written on resume and read on pause, so both lifecycle steps
     * see the same values.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23707, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning, true);
        setHeaderTitle("预估收益");
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Set on every resume; repeated resumes overwrite the fields with identical values.
        pageBean.setPgcate("100090111");
        pageBean.setPgtitle("预估收益");
        pageBean.setPageid("AhF0TrAaaa11");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, "预估收益", "", pageBean.getPageValue(), "");
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
