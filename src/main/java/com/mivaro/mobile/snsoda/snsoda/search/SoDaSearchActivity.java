/*
 * Hosts the search screen as one SoDaSearchFragment placed in the activity's content view, passing
 * along an optional default search word from the launching intent. onCreate styles the status bar,
 * reads that extra, and adds the fragment only when none with its tag exists yet.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

/**
 * 搜索界面
 */
public class SoDaSearchActivity extends SuningActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24740, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarStyle(this, true);
        Intent intent = getIntent();
        SingleLink defaultWordBean = null;
        // The extra is read only when the intent carries extras; otherwise the fragment gets a
        // null default word.
        if (intent != null && intent.getExtras() != null) {
            defaultWordBean = (SingleLink) intent.getSerializableExtra("defaultWordBean");
        }

        String tag = SoDaSearchFragment.class.getSimpleName();
        SoDaSearchFragment fragment = (SoDaSearchFragment) getFragmentManager().findFragmentByTag(tag);
        // After recreation the fragment manager restores the earlier fragment under the same tag,
        // so creating it only when absent avoids stacking a second copy.
        if (fragment == null) {
            //添加 主界面Fragment
            fragment = SoDaSearchFragment.newInstance("FROM_SEARCH", null, defaultWordBean);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
        }

    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24741, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Page statistics use the class's simple name as the title.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
