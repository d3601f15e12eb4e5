/*
 * Tab switcher that stacks every LayoutPager content view inside one root and toggles visibility
 * so that only the selected one shows. bindLayoutPagers adds the pages and hides them; updateUi
 * then hides the previous page and shows the current one, looking both up in mPageList.
 */
package com.mivaro.mobile.components.view.tab.tab;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.pager.LayoutPager;

/**
 * 使用View实现的tab
 */
public class LayoutTab extends BaseTab<LayoutPager> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param layoutPagers 要绑定的View
     */
    public LayoutTab bindLayoutPagers(ViewGroup root, LayoutPager... layoutPagers) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{root,layoutPagers} ,this,changeQuickRedirect,false, 4389, new Class[]{ViewGroup.class,LayoutPager[].class} , LayoutTab.class);
        if(proxyResult.isSupported){
            return (LayoutTab)proxyResult.result;
        }
        if (layoutPagers == null || layoutPagers.length == 0) {
            return this;
        }

        int count = layoutPagers.length;
        for (int i = 0; i < count; i++) {
            LayoutPager page = layoutPagers[i];
            // The page's position in mPageList follows the vararg order, which is the index
            // updateUi receives; calling this again appends after the existing pages.
            mPageList.add(page);
            root.addView(page.getContentView());
            // Each page is hidden right after it is added, so nothing shows until the first
            // updateUi selects a page.
            page.getContentView().setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void updateUi(int index) {
        if(PatchProxy.proxy(new Object[]{index} ,this,changeQuickRedirect,false, 4390, new Class[]{int.class} , Void.TYPE).isSupported){
            return;
        }
        super.updateUi(index);

        // A negative index means there is no previous or current page, so that side is skipped.
        if (mPreiveIndex >= 0) {
            mPageList.get(mPreiveIndex).getContentView().setVisibility(View.GONE);
        }
        if (mCurrentIndex >= 0) {
            mPageList.get(mCurrentIndex).getContentView().setVisibility(View.VISIBLE);
        }
    }
}
