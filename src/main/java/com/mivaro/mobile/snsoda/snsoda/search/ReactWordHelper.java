/*
 * Shows related search words for the current keyword in a list inside a scroll view of the search
 * fragment, and turns a tap on one into an action. The constructor looks up the list and the
 * scroll view once from the fragment's view, so it has to run after that view exists; otherwise
 * those fields stay null. bindModel stores the model and keyword, and refreshView then rebuilds
 * the adapter. The click listener reads that adapter to map a tapped position back to its word.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.category.adapter.ReactWordAdapter;
import com.mivaro.mobile.snsoda.category.bean.ReactModel;
import com.mivaro.mobile.snsoda.category.widget.AllExpandListView;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

public class ReactWordHelper {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Owner fragment, which supplies the views, the Activity for the adapter and doSearch for
     * searching again.
     */
    private SoDaSearchFragment fragment;
    private AllExpandListView expandListView;
    private ScrollView scrollView;

    private ReactModel reactModel;
    private String keyword;
    private ReactWordAdapter adapter;

    public ReactWordHelper(SoDaSearchFragment fragment) {
        this.fragment = fragment;
        initViews();
    }


    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragment.getView() != null) {
            expandListView = (AllExpandListView) fragment.getView().findViewById(R.id.list_view_react_word);
            scrollView = (ScrollView) fragment.getView().findViewById(R.id.scroll_view_react_word);
            expandListView.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Dispatches on reactType: 1 searches with the word again, 2 goes to openReactLink and 3 goes
     * to handleOtherReact. Any other value is only tracked and logged.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 24739, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if ((ReactWordAdapter) adapterView.getAdapter() != null) {
                // Reads the word from the adapter field set by the last refreshView, so the
                // position matches the list currently shown.
                ReactModel.ReactWordModel reactWordModel = adapter.getReactWord(position);
                // The click is tracked with a 1-based rank, so the third row (position 2) is
                // reported as "3".
                StatisticsUtil.trackClickEncoded("tkinputPage", "recword", "" + (position + 1), "", reactWordModel.keyword);
                LogUtils.error("XYZ eactWordModel.reactType:" + reactWordModel.reactType);
                if (1 == reactWordModel.reactType) {
                    searchByReactWord(reactWordModel, position);
                } else if (3 == reactWordModel.reactType) {
                    handleOtherReact();
                } else if (2 == reactWordModel.reactType) {
                    openReactLink(reactWordModel);

                }
            }
        }
    };

    /**
     * 原词搜索
     */
    private void searchByReactWord(ReactModel.ReactWordModel reactWordModel, int position) {
        if (PatchProxy.proxy(new Object[]{reactWordModel, new Integer(position)}, this, patchRedirect, false, 24734, new Class[]{ReactModel.ReactWordModel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (reactWordModel != null && fragment != null) {
            // Passes the tag "ds" to doSearch along with the word; nothing happens if the word
            // model or the fragment is null.
            fragment.doSearch(reactWordModel.keyword, "ds");
        }
    }

    private void openReactLink(ReactModel.ReactWordModel reactWordModel) {
    }

    /**
     * 扩展
     */
    private void handleOtherReact() {
    }

    public void bindModel(ReactModel reactModel, String keyword) {
        if (PatchProxy.proxy(new Object[]{reactModel, keyword}, this, patchRedirect, false, 24735, new Class[]{ReactModel.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.reactModel = reactModel;
        this.keyword = keyword;
        refreshView();
    }

    /**
     * 刷新关联搜索界面
     */
    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both a model and a non-empty keyword are needed; otherwise the whole area is hidden and
        // the list is left untouched.
        if (reactModel != null && !TextUtils.isEmpty(keyword)) {
            scrollView.setVisibility(View.VISIBLE);
            prepareView();
        } else {
            scrollView.setVisibility(View.GONE);
            return;
        }
        List<ReactModel.ReactWordModel> reactWordModels = reactModel.wordList;
        if (reactWordModels != null && reactWordModels.size() > 0) {
            expandListView.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, with the keyword passed in alongside the
            // words.
            adapter = new ReactWordAdapter(fragment.getActivity(), reactWordModels, keyword);
            expandListView.setAdapter(adapter);
        } else {
            // A null or empty word list hides only the list, while the scroll view stays visible.
            expandListView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only hides the area; the bound model and keyword stay until a later bindModel replaces
        // them.
        scrollView.setVisibility(View.GONE);
    }

    private void prepareView() {
    }

}
