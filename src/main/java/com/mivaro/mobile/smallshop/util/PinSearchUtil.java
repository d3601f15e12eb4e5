/*
 * Keeps a most-recent-first goods search history in one shared-preference string, with entries
 * joined by "~@~". getSearchHistory splits that string, saveSearchHistory rewrites it with the new
 * keyword first, and the clear dialog blanks it. bindHistoryView shows the entries in a
 * PinBlockView, hides the container when the list is empty, and reports each tap together with the
 * tapped keyword.
 */
package com.mivaro.mobile.smallshop.util;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.TextListAdapter;
import com.mivaro.mobile.smallshop.base.CommonDialog;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.widget.PinBlockView;

public class PinSearchUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the tapped view, its position and the history keyword at that position.
     */
    public interface PinBlockItemCallBack {
        void onItemClick(View view, int i, String str);
    }

    /**
     * Returns entries newest first; an unset or empty preference yields an empty array, so the
     * unpatched path never returns null.
     */
    public static String[] getSearchHistory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12574, new Class[0], String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        String preferencesVal = SuningSP.getInstance().getPreferencesVal("ss_goods_search_history", "");
        if (TextUtils.isEmpty(preferencesVal)) {
            return new String[0];
        }
        return preferencesVal.split("~@~");
    }

    // Puts the keyword first in the history, keeping at most 10 entries
    public static void saveSearchHistory(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 12575, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String preferencesVal = SuningSP.getInstance().getPreferencesVal("ss_goods_search_history", "");
        // str must be non-null whenever history exists, since it is compared against stored
        // entries with equals.
        if (!TextUtils.isEmpty(preferencesVal)) {
            String[] split = preferencesVal.split("~@~");
            boolean found = false;
            int foundIndex = -1;
            for (int index = 0; index < split.length; index++) {
                if (str.equals(split[index])) {
                    found = true;
                    foundIndex = index;
                    break;
                }
            }
            if (found) {
                // A repeated keyword moves to the front. Example: with "a~@~b~@~c" stored, saving
                // "b" gives foundIndex 1 and length 3, building "~@~b~@~a~@~c"; replaceFirst then
                // strips the leading separator, so "b~@~a~@~c" is stored.
                int length = split.length < 10 ? split.length : 10;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("~@~");
                stringBuffer.append(str);
                for (int index = 0; index < length; index++) {
                    if (index != foundIndex) {
                        stringBuffer.append("~@~");
                        stringBuffer.append(split[index]);
                    }
                }
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", stringBuffer.toString().replaceFirst("~@~", ""));
            } else if (split.length >= 10) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("~@~");
                stringBuffer.append(str);
                for (int index = 0; index < 9; index++) {
                    stringBuffer.append("~@~");
                    stringBuffer.append(split[index]);
                }
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", stringBuffer.toString().replaceFirst("~@~", ""));
            } else {
                // With fewer than ten entries, the new keyword is simply prepended without
                // trimming.
                SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", str + "~@~" + preferencesVal);
            }
        } else {
            // The first entry ever saved is stored without any separator.
            SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", str);
        }
    }

    /**
     * Asks the user for confirmation. Cancelling does nothing; confirming empties the stored
     * history and hides historyView when one is given.
     */
    public static void showClearHistoryDialog(SmallShopBaseActivity smallShopBaseActivity, final View historyView) {
        if (PatchProxy.proxy(new Object[]{smallShopBaseActivity, historyView}, null, changeQuickRedirect, true, 12576, new Class[]{SmallShopBaseActivity.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        smallShopBaseActivity.showDialog(new CommonDialog.Builder().setContext(smallShopBaseActivity).setTitle("").setMessage("确定清空搜索历史? ").setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setPositiveButton("确定", R.color.color_ff4c42, -1, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12578, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Writing the empty string makes getSearchHistory return an empty array
                    // afterwards.
                    SuningSP.getInstance().putPreferencesVal("ss_goods_search_history", "");
                    if (historyView != null) {
                        historyView.setVisibility(View.GONE);
                    }
                }
            }
        }).setCancelable(true).build());
    }

    /**
     * view is the container that gets shown or hidden. textListAdapter receives the history array
     * before it is attached to pinBlockView.
     */
    public static void bindHistoryView(View view, PinBlockView pinBlockView, TextListAdapter textListAdapter, final PinBlockItemCallBack pinBlockItemCallBack) {
        if (!PatchProxy.proxy(new Object[]{view, pinBlockView, textListAdapter, pinBlockItemCallBack}, null, changeQuickRedirect, true, 12577, new Class[]{View.class, PinBlockView.class, TextListAdapter.class, PinBlockItemCallBack.class}, Void.TYPE).isSupported) {
            final String[] searchHistory = getSearchHistory();
            // With no history, the container is hidden and the adapter and listener are left
            // untouched.
            if (searchHistory.length < 1) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            textListAdapter.setItems(searchHistory);
            pinBlockView.setItemSpacing(10);
            pinBlockView.setAdapter(textListAdapter);
            PinBlockView.OnBlockItemClickListener listener = new PinBlockView.OnBlockItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(View view, int i) {
                    if (!PatchProxy.proxy(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 12579, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported && pinBlockItemCallBack != null) {
                        // Indexes the array read at bind time, so taps report that snapshot even
                        // if the history is saved again later; call bindHistoryView again to
                        // refresh it.
                        pinBlockItemCallBack.onItemClick(view, i, searchHistory[i]);
                    }
                }
            };
            pinBlockView.setOnBlockItemClickListener(listener);
        }
    }
}
