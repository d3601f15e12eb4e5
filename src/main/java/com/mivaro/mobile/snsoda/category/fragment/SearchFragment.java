/*
 * Runs a search input screen: it shows saved search history, loads hot words and merges keyword
 * ads into them, asks for suggested words as the user types, and sends the chosen keyword onward.
 * onActivityCreated starts a chain of network tasks that onNetResult routes by task id: hot words,
 * then a pid report whose result binds the hot-word flow and starts the ad-slot request, whose
 * listener swaps ads into the shared models list. SearchWatcher reacts to each text edit by
 * toggling history, result and empty views and requesting suggestions. search either hands the
 * keyword to a SearchListener activity (when opened from a result page) or navigates to the result
 * page itself, and the skipNextSearch flag lets it change the text without triggering a suggestion
 * request.
 */
package com.mivaro.mobile.snsoda.category.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.task.bean.AdSlotResponse;
import com.mivaro.mobile.base.task.bean.KeywordAd;
import com.mivaro.mobile.base.task.helper.TaskHelper;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.SearchActivity;
import com.mivaro.mobile.snsoda.category.adapter.HistoryAdapter;
import com.mivaro.mobile.snsoda.category.adapter.HotWordAdapter;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.bean.HotWordListBean;
import com.mivaro.mobile.snsoda.category.bean.HotWordModel;
import com.mivaro.mobile.snsoda.category.bean.ReactModel;
import com.mivaro.mobile.snsoda.category.request.ElectricAssociateTask;
import com.mivaro.mobile.snsoda.category.request.HotWordTask;
import com.mivaro.mobile.snsoda.category.request.SearchReportTask;
import com.mivaro.mobile.snsoda.category.prefs.KeyboardUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.util.SearchPresenter;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.widget.CommonEmptyView;
import com.mivaro.mobile.snsoda.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.home.task.SimpleUrlTask;
import com.mivaro.mobile.snsoda.invite.request.CustInfoTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.DeviceInfoUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also listens for SharedPreferences changes, registered only between onResume and onPause, so
 * history edits reload the history flow while the fragment is visible.
 */
public class SearchFragment extends SuningBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Static redirect object consulted by every PatchProxy.proxy call in this class and its
     * anonymous listeners; nested static classes carry their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean fromSearchResult; //搜索结果来自搜索结果页
    private SearchListener listener;
    private boolean skipNextSearch; //跳过下次搜索
    private HotWordAdapter hotAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * Current hot-word list, shared by the hot adapter, hotItemClickListener and the ad merge in
     * searchResultListener, which clears and refills it in place.
     */
    private List<HotWordModel> models;
    /**
     * Set by setHintText: the default word's name, or null when there is none; doSearch falls back
     * to it on empty input and compares it to the text to choose "df" or "ds".
     */
    private String defaultHint;
    private SearchPresenter presenter;
    private CommonEmptyView emptyView;
    private LinearLayout resultLayout;//搜索提示结果
    private boolean userVisible;//fragment是否对用户可见
    private HotWordHolder hotHolder;
    private HistoryHolder historyHolder;
    private EditText searchEdit;
    private ImageView deleteButton;
    private ImageView backButton;
    private TextView cancelButton;
    private int statusBarHeight;
    /**
     * Static, so it holds the IS_HOME flag read by the most recent onViewCreated of any instance.
     */
    private static boolean isHome;
    /**
     * First hot-word response, kept so the pid-report result can append it in bindHotWords or fall
     * back to it when that report fails.
     */
    private HotWordListBean hotWordBean;
    /**
     * Filled from the customer-info response (task 8754) and passed to the result page by search;
     * stays null when the user is not logged in or that request fails.
     */
    private String inviteCode;
    private CmsDefaultWord defaultWord;
    private boolean isFromPg;
    private SearchWatcher searchWatcher;
    private boolean isFromMicroshop;
    private LinearLayout searchToolbar;

    /**
     * Packs the channel, preset keyword, default word and flags into the arguments read later by
     * onAttach and onViewCreated; bundle must be non-null because isFromMicroshop is copied out of
     * it.
     */
    public static SearchFragment newInstance(String channel, String search_key, CmsDefaultWord defaultWordBean, boolean mIsFromPg, Bundle bundle) {
        // When PatchProxy reports the call as supported, its result is returned in place of
        // running the body; each method in this class opens with the same check under its own id.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channel, search_key, defaultWordBean, new Byte(mIsFromPg ? (byte) 1 : (byte) 0), bundle}, null, changeQuickRedirect, true, 14735, new Class[]{String.class, String.class, CmsDefaultWord.class, Boolean.TYPE, Bundle.class}, SearchFragment.class);
        if (proxyResult.isSupported) {
            return (SearchFragment) proxyResult.result;
        }
        SearchFragment fragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("FROM_WHERE_TO_SEARCH", channel);
        arguments.putString("search_key", search_key);
        arguments.putSerializable("defaultWordBean", defaultWordBean);
        arguments.putBoolean("isFromPg", mIsFromPg);
        arguments.putBoolean("isFromMicroshop", bundle.getBoolean("isFromMicroshop", false));

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Same arguments as newInstance plus IS_HOME, which is copied from the bundle's own flag and
     * defaults to false.
     */
    public static SearchFragment newInstanceWithHome(String channel, String search_key, CmsDefaultWord defaultWordBean, boolean mIsFromPg, Bundle bundle, boolean isHome) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channel, search_key, defaultWordBean, new Byte(mIsFromPg ? (byte) 1 : (byte) 0), bundle, new Byte(isHome ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14736, new Class[]{String.class, String.class, CmsDefaultWord.class, Boolean.TYPE, Bundle.class, Boolean.TYPE}, SearchFragment.class);
        if (proxyResult.isSupported) {
            return (SearchFragment) proxyResult.result;
        }
        SearchFragment fragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("FROM_WHERE_TO_SEARCH", channel);
        arguments.putString("search_key", search_key);
        arguments.putSerializable("defaultWordBean", defaultWordBean);
        arguments.putBoolean("isFromPg", mIsFromPg);
        arguments.putBoolean("isFromMicroshop", bundle.getBoolean("isFromMicroshop", false));
        arguments.putBoolean("IS_HOME", bundle.getBoolean("IS_HOME", false));
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Decides the search mode before any view exists: only the "FROM_SEARCH_RESULT" channel
     * enables result-page mode, and only then is the host activity taken as listener.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 14737, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        if (getArguments() != null) {
            fromSearchResult = "FROM_SEARCH_RESULT".equals(getArguments().getString("FROM_WHERE_TO_SEARCH"));
        }
        // If the activity does not implement SearchListener, listener stays null and search and
        // the back button skip the callback.
        if (fromSearchResult && activity instanceof SearchListener) {
            listener = (SearchListener) activity;
        }
    }

    /**
     * Inflates the search layout without attaching it, leaving the container to the fragment
     * manager.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14738, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    /**
     * Binds views, reads the arguments, sizes the toolbar under the status bar and wires the text
     * watcher, editor action and click handlers before the presenter and hint are set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14739, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        emptyView = (CommonEmptyView) view.findViewById(R.id.cev_fragment_search);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_fragment_search_delete);

        searchToolbar = (LinearLayout) view.findViewById(R.id.search_toolbar);
        searchEdit = (EditText) view.findViewById(R.id.et_search);

        hotHolder = (HotWordHolder) new HotWordHolder();
        hotHolder.flowView = (ReactAttrFlowView) view.findViewById(R.id.view_hot_words_flow);
        hotHolder.layoutView = view.findViewById(R.id.layout_hot);
        hotHolder.layoutView.setVisibility(View.GONE);

        historyHolder = (HistoryHolder) new HistoryHolder();
        historyHolder.flowView = (ReactAttrFlowView) view.findViewById(R.id.rv_fragment_search_history);
        // The history holder reuses the layout_hot view as its layoutView; the code reads
        // visibility only through hotHolder.layoutView.
        historyHolder.layoutView = view.findViewById(R.id.layout_hot);

        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        if (getArguments() != null) {
            String key = getArguments().getString("search_key");
            // A preset keyword is written before the text watcher is attached, so it starts no
            // suggestion request or history filtering.
            if (!TextUtils.isEmpty(key)) {
                searchEdit.setText(key);
            }
            defaultWord = (CmsDefaultWord) getArguments().getSerializable("defaultWordBean");
            isFromPg = getArguments().getBoolean("isFromPg", false);
            isFromMicroshop = getArguments().getBoolean("isFromMicroshop", false);
            isHome = getArguments().getBoolean("IS_HOME", false);
        }
        ViewGroup.LayoutParams toolbarParams = searchToolbar.getLayoutParams();
        // Height is the status bar plus 44dp. For example, a 72px status bar at density 3 gives 72
        // + 132 = 204px. The top padding is the status bar height.
        toolbarParams.height = statusBarHeight + DensityUtils.dip2px(getActivity(), 44f);
        searchToolbar.setPadding(0, statusBarHeight, 0, 0);
        searchToolbar.setLayoutParams(toolbarParams);
        deleteButton = (ImageView) view.findViewById(R.id.iv_search_delete);
        cancelButton = (TextView) view.findViewById(R.id.tv_search_cancel);
        backButton = (ImageView) view.findViewById(R.id.img_search_back);

        // Focuses the input at once; onHiddenChanged later shows or hides the keyboard on it.
        searchEdit.requestFocus();
        if (isHome) {
            cancelButton.setTextColor(0xff222222);
            searchToolbar.setBackgroundColor(0xffffffff);
            searchEdit.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        } else {
            searchToolbar.setBackgroundColor(0xffffffff);
            cancelButton.setTextColor(0xff222222);
            searchEdit.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        }

        Activity activity = getActivity();
        ImmersiveUtils.setImmersive(activity, true);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // Uses getTextWatcher so the same watcher instance is later removed in search and
        // onDestroyView.
        searchEdit.addTextChangedListener(getTextWatcher());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 14769, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // The "df" tag marks a search whose text equals the default hint; the editor
                // consumes the key only when it is the search action and doSearch returns true.
                String param = TextUtils.equals(searchEdit.getText().toString(), defaultHint) ? "df" : "ds";
                return actionId == EditorInfo.IME_ACTION_SEARCH && doSearch(param);
            }
        });
        presenter = new SearchPresenter(this);
        // A default word without a name is treated like no default word: the fallback hint string
        // is shown and defaultHint becomes null.
        if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getName())) {
            setHintText(defaultWord.getName());
        } else {
            setHintText("");
        }

    }

    /**
     * Creates the watcher lazily and returns the same instance afterwards, so
     * removeTextChangedListener receives the exact object that was added.
     */
    public SearchWatcher getTextWatcher() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14740, new Class[0], SearchWatcher.class);
        if (proxyResult.isSupported) {
            return (SearchWatcher) proxyResult.result;
        }
        if (searchWatcher == null) {
            searchWatcher = new SearchWatcher(this);
        }

        return searchWatcher;
    }

    /**
     * Starts the hot-word chain at once, and the customer-info request only for logged-in users,
     * which leaves inviteCode null otherwise.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14741, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        loadHotWords();
        if (getUserService().isLogin()) {
            loadCustInfo();
        }
    }

    /**
     * Task id 3145731 is the key onNetResult switches on to handle the hot-word response.
     */
    private void loadHotWords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HotWordTask task = new HotWordTask();
        task.setId(3145731);
        executeNetTask(task);
    }

    // 用热词pid请求广告词，结果在onNetResult中处理
    private void reportSearch(String pids, String userId, String token, String deviceInfo) {
        // Id 3145761 routes this response to the branch that binds hot words and starts
        // loadAdWords.
        if (PatchProxy.proxy(new Object[]{pids, userId, token, deviceInfo}, this, changeQuickRedirect, false, 14743, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SearchReportTask searchReportTask = new SearchReportTask();
        searchReportTask.setId(3145761);
        searchReportTask.setParams(pids, userId, token, deviceInfo);

        executeNetTask(searchReportTask);
    }

    /**
     * Requests customer info for the logged-in customer number; onNetResult (id 8754) stores a
     * String result as inviteCode.
     */
    private void loadCustInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CustInfoTask task = new CustInfoTask();
        task.setCustNum(getUserService().getCustNum());
        task.setId(8754);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    /**
     * Returns quietly when the fragment is detached, since TaskHelper needs an activity; results
     * arrive in searchResultListener.
     */
    private void loadAdWords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        TaskHelper helper = TaskHelper.forSearchPage(getActivity());
        helper.setOnResultListener(searchResultListener);
        helper.execute();
    }

    /**
     * Resolves the keyword to search and returns true when it stops without calling search, false
     * after calling it.
     */
    private boolean doSearch(String param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 14746, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String keyword = searchEdit.getText().toString().trim();
        // A trimmed keyword longer than 50 characters is dropped silently; the watcher normally
        // caps input at 50 first.
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 50) {
            return true;
        }

        // Empty input with no default hint shows a toast; with a hint, the default word's click
        // URL is pinged, and a link URL routes away instead of searching.
        if (TextUtils.isEmpty(keyword)) {
            if (TextUtils.isEmpty(defaultHint)) {
                SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint_new);
                return true;
            } else {
                if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getApsClickUrl())) {
                    SimpleUrlTask simpleUrlTask = new SimpleUrlTask();
                    simpleUrlTask.setUrl(defaultWord.getApsClickUrl());
                    simpleUrlTask.setLoadingType(0);
                    simpleUrlTask.execute();
                }
                if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getLinkUrl())) {
                    String linkUrl = defaultWord.getLinkUrl();
                    PageRouterUtils.homeBtnForward(linkUrl);
                    return true;
                }
                // Example: empty field with hint "shoes" searches "shoes"; the caller computed
                // param "ds" because the empty text does not equal the hint.
                keyword = defaultHint;
            }
        }

        search(keyword, param);
        return false;
    }

    /**
     * Public entry for every search path (typed, history, hot word), with param tagging the source
     * such as "hist", "hot2" or "hot3".
     */
    public void search(String keyword, String param) {
        if (PatchProxy.proxy(new Object[]{keyword, param}, this, changeQuickRedirect, false, 14747, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fromSearchResult) {
            // skip the associate request triggered by setText
            if (searchEdit != null) {
                // setText calls the watcher synchronously; afterTextChanged sees this flag, clears
                // it and skips the one suggestion request.
                skipNextSearch = true;
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }
            if (listener != null) {
                listener.onSearch(keyword);
            }
        } else {
            // detach the watcher before setting the text
            if (searchEdit != null) {
                // Removing the watcher first means the text change runs no history filtering and
                // no suggestion request before navigation.
                searchEdit.removeTextChangedListener(getTextWatcher());
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }
            hideKeyboard();

            ActivityNavigator navigator = new ActivityNavigator(getActivity(), true);
            // Opens the result page with the source tag and the default word, flags and inviteCode
            // gathered earlier.
            navigator.goToSearchResult(keyword, param, defaultWord, isFromPg, isFromMicroshop, inviteCode);
        }
    }

    /**
     * Registers the preference listener here and unregisters it in onPause, so history changes are
     * heard only while resumed.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        PreferenceUtils.getPreferences().registerOnSharedPreferenceChangeListener(this);
        // When not marked visible, history views are refreshed here; setUserVisibleHint refreshes
        // them when visibility turns on.
        if (!userVisible) {
            refreshHistoryVisibility();
        }
    }

    /**
     * Show/hide through a fragment transaction is mapped onto setUserVisibleHint so history
     * refresh and the userVisible flag follow it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14749, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
        // The view may not exist yet, in which case only the visibility flag changes and the
        // keyboard is left alone.
        if (searchEdit == null) {
            return;
        }

        if (hidden) {
            KeyboardUtils.hideKeyboard(searchEdit);
        } else {
            KeyboardUtils.showKeyboard(searchEdit);
        }
    }

    /**
     * Detaches the shared watcher so text changes during view teardown start no work.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(getTextWatcher());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        PreferenceUtils.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Keeps userVisible in step, which gates history reloads in onSharedPreferenceChanged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14752, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshHistoryVisibility();
        }
    }

    /**
     * Dispatches on view id: back, clear-all history, clear input, and the right-hand button,
     * which runs a search.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14753, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_search_back:
                StatisticsTools.setClickEvent("500001001");
                StatisticsUtil.trackClickEncoded("tkinputPage", "handle", "cancel", "", "back");
                // In result-page mode, back reports a null query to the activity instead of
                // finishing it.
                if (fromSearchResult && listener != null) {
                    listener.onSearch(null);
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.tv_fragment_search_delete:
                String confirm = getString(R.string.app_confirm);
                String cancel = getString(R.string.app_cancel);
                String content = getString(R.string.activity_search_history_del_all_prompt);
                // Clearing history needs confirmation; ClearClickListener runs only when the
                // confirm button is chosen.
                displayDialog(null, content, cancel, null, confirm, new ClearClickListener(SearchFragment.this));
                break;
            case R.id.iv_search_delete:
                StatisticsUtil.trackClickEncoded("tkinputPage", "handle", "delete", "", "delete");
                // Setting null empties the field, so the watcher hides the delete button and
                // clears suggestions.
                searchEdit.setText(null);
                searchEdit.clearFocus();
                break;
            case R.id.tv_search_cancel:
                StatisticsUtil.trackClickEncoded("tkinputPage", "handle", "search", "", "search");
                // Same "df"/"ds" choice as the editor action; the return value of doSearch is
                // ignored here.
                String param = TextUtils.equals(searchEdit.getText().toString(), defaultHint) ? "df" : "ds";
                doSearch(param);
                break;

        }
    }

    /**
     * Chooses between the history results and the empty view from the stored "search_history"
     * string.
     */
    private void refreshHistoryVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14754, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String history = PreferenceUtils.getString("search_history");
        if (TextUtils.isEmpty(history)) {
            // The empty view appears only when the hot-word section is also hidden, so hot words
            // alone keep the page from looking empty.
            if (hotHolder.layoutView.getVisibility() != View.VISIBLE) {
                showEmptyView();
            }
        } else {
            showResults();
            loadHistory();
        }
    }

    /**
     * Rebuilds the history adapter from the parsed history; a null or empty list leaves the
     * current adapter and listener as they are.
     */
    private void loadHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14755, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final List<History> histories = History.parseHistory();
        if (histories != null && !histories.isEmpty()) {
            historyAdapter = new HistoryAdapter(getSuningActivity(), histories);
            historyHolder.flowView.setAdapter(historyAdapter);
            historyHolder.flowView.setOnFlowItemClickListener(new ReactAttrFlowView.OnFlowItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 14770, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    String searchKey = histories.get(position).getHistory();
                    // Only the first six positions send a numeric click event: position 0 sends
                    // 500002002, position 5 sends 500002007.
                    if (position < 6) {
                        StatisticsTools.setClickEvent(String.valueOf(position + 1 + 500002001));
                    }
                    StatisticsUtil.trackClickEncoded("tkinputPage", "historyword", position + 1 + "", "histkeyword", searchKey);
                    // The "hist" tag marks history-sourced searches.
                    search(searchKey, "hist");
                }
            });
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PatchProxy.proxy(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, 14756, new Class[]{SharedPreferences.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any other preference key, or a change while not visible, is ignored.
        if (userVisible && "search_history".equals(key)) {
            loadHistory();
        }
    }

    /**
     * Implemented by a host activity in result-page mode; a null query comes from the back button.
     */
    public interface SearchListener {
        void onSearch(String query);
    }

    /**
     * Splits the stored history on "&&" and keeps entries containing key; it only toggles
     * visibility, by whether any entry matches.
     */
    private void filterHistory(CharSequence key, String historyAll) {
        if (PatchProxy.proxy(new Object[]{key, historyAll}, this, changeQuickRedirect, false, 14757, new Class[]{CharSequence.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String[] strs = historyAll.split("&&");
        List<String> result = new ArrayList<String>();
        List<String> list = Arrays.asList(strs);
        for (String temp : list) {
            if (temp.contains(key)) {
                result.add(temp);
            }
        }

        // Example: history "tea&&teapot&&milk" with key "tea" matches two entries and shows
        // results; key "x" matches none and hides both views.
        if (!ViewUtils2.isNotEmpty(result)) {
            hideResults();
        } else {
            showResults();
        }
    }

    /**
     * Hides both the result layout and the empty view, leaving neither message on screen.
     */
    private void hideResults() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    /**
     * Result layout and empty view are kept exclusive in this helper and showEmptyView.
     */
    private void showResults() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    private void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.VISIBLE);
    }

    /**
     * peekDecorView returns null when the window has no decor yet, and then there is no window
     * token to hide the keyboard for.
     */
    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Task id 3145732 routes the suggestion response to showAssociateWords; loading type 0 is
     * passed for each background task here.
     */
    private void requestAssociate(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 14762, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ElectricAssociateTask associateTask = new ElectricAssociateTask();
        associateTask.setLoadingType(0);
        associateTask.setId(3145732);
        associateTask.setKeyword(key);
        executeNetTask(associateTask);
    }

    /**
     * Routes each network result by task id; the four handled ids match loadHotWords,
     * reportSearch, requestAssociate and loadCustInfo, and any other id is ignored.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14763, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task == null || result == null) {
            return;
        }
        int taskId = task.getId();
        switch (taskId) {
            // Hot-word response: on success with a HotWordListBean it is cached and its pids start
            // reportSearch; failure is only reported.
            case 3145731:
                if (!result.isSuccess()) {
                    ErrorReporter.report(SearchActivity.class, task.getUrl(), "tk_search_tuikehot_fail",
                            "搜索页_热搜词_失败");
                    break;
                }
                if (result.getData() != null && result.getData() instanceof HotWordListBean) {
                    hotWordBean = (HotWordListBean) result.getData();
                    reportSearch(buildPidQuery(hotWordBean.getHotWordList()), getUserService().getCustNum(),
                            SuningApplication.getToken(), DeviceInfoUtils.getDeviceInfo());
                } else {
                    ErrorReporter.report(SearchActivity.class, task.getUrl(), "tk_search_tuikehot_data_space",
                            "搜索_热搜词_无数据");
                    // Without hot words, the empty view is shown only when the parsed history is
                    // null or empty.
                    if (History.parseHistory() == null) {
                        showEmptyView();
                    } else if (History.parseHistory().isEmpty()) {
                        showEmptyView();
                    }
                }
                break;
            case 3145761:
                // The ad-slot request starts whatever the report returns; searchResultListener
                // discards it if no hot adapter has been bound yet.
                loadAdWords();
                if (!result.isSuccess()) {
                    // On report failure the cached hot words are bound; the empty view becomes
                    // INVISIBLE when either history or hot words exist.
                    if (hotWordBean != null) {
                        bindHotWords(hotWordBean);
                        if (History.parseHistory() != null && !History.parseHistory().isEmpty()) {
                            ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                        } else if (hotWordBean.getHotWordList() != null
                                && !hotWordBean.getHotWordList().isEmpty()) {
                            ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                        } else {
                            showEmptyView();
                        }
                    }
                    ErrorReporter.report(SearchActivity.class, task.getUrl(), "tk_search_mcpmhswdatasgroup_fail",
                            "搜索页_获取广告词_失败");
                } else {
                    // On success the report's own bean is bound, and bindHotWords appends the
                    // cached hot words unless the bean is from CMS.
                    if (result.getData() != null && result.getData() instanceof HotWordListBean) {
                        HotWordListBean bean = (HotWordListBean) result.getData();
                        bindHotWords(bean);
                        if (History.parseHistory() != null && !History.parseHistory().isEmpty()) {
                            ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                        } else if (bean.getHotWordList() != null && !bean.getHotWordList().isEmpty()) {
                            ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                        } else {
                            showEmptyView();
                        }
                    } else {
                        ErrorReporter.report(SearchActivity.class, task.getUrl(), "tk_search_mcpmhswdatasgroup_data_space",
                                "搜索页_获取广告词_无数据");
                        if (History.parseHistory() == null) {
                            showEmptyView();
                        } else if (History.parseHistory().isEmpty()) {
                            showEmptyView();
                        }
                    }
                }
                break;
            case 3145732:
                // Suggestions are dropped when the activity is gone or destroyed, since the
                // presenter would bind into dead views.
                if (getActivity() != null && (getActivity() == null || !getActivity().isDestroyed())) {
                    if (result.isSuccess()) {
                        if (result.getData() != null) {
                            showAssociateWords((ReactModel) result.getData());
                        } else {
                            ErrorReporter.report(SearchActivity.class, task.getUrl(), "tk_search_mobileAssociate_data_space",
                                    "搜索页_联想词_无数据");
                        }
                    } else {
                        ErrorReporter.report(SearchActivity.class, task.getUrl(), "tk_search_mobileAssociate_fail",
                                "搜索页_联想词_失败");
                    }
                } else {
                    return;
                }
                break;
            // Customer info: only a successful String result replaces inviteCode; anything else
            // keeps the old value.
            case 8754:
                if (!result.isSuccess()) {
                    return;
                }
                if (result.getData() == null || !(result.getData() instanceof String)) {
                    return;
                }
                inviteCode = (String) result.getData();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the pid string sent by reportSearch from hot words that have a non-empty pid, in list
     * order.
     */
    private String buildPidQuery(List<HotWordModel> hotWordModels) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hotWordModels}, this, changeQuickRedirect, false, 14764, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        List<HotWordModel> mlistHot = new ArrayList<>();
        for (int i = 0; i < hotWordModels.size(); i++) { // 遍历并去掉空pid的热词
            if (!TextUtils.isEmpty(hotWordModels.get(i).getPid())) {
                mlistHot.add(hotWordModels.get(i));
            }
        }
        StringBuilder spidsQuery = new StringBuilder(); // 热搜词pid
        int length = mlistHot.size();
        int count = 0;
        // Example: pids a, empty, b, c become "a&pid=b&pid=c"; one pid gives "a" and no pids give
        // "".
        for (int i = 0; i < mlistHot.size(); i++) {
            ++count;
            if (count == 1) {
                spidsQuery.append(mlistHot.get(i).getPid());
            } else if (count == length) {
                spidsQuery.append("pid=");
                spidsQuery.append(mlistHot.get(i).getPid());
            } else {
                spidsQuery.append("pid=");
                spidsQuery.append(mlistHot.get(i).getPid());
            }
            // Breaking on the last item keeps the string from ending in "&".
            if (count == length) {
                break;
            }
            spidsQuery.append("&");
        }
        return spidsQuery.toString();
    }

    /**
     * Passes the suggestions along with the current trimmed input, which may have changed since
     * the request was sent.
     */
    private void showAssociateWords(ReactModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 14765, new Class[]{ReactModel.class}, Void.TYPE).isSupported) {
            return;
        }
        String keyword = searchEdit.getText().toString().trim();
        presenter.bindAssociateWords(model, keyword);
    }

    /**
     * Shows the hot-word section only for a non-empty list and makes that list the shared models
     * used by clicks and the ad merge.
     */
    private void bindHotWords(HotWordListBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 14766, new Class[]{HotWordListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        List<HotWordModel> models = bean.getHotWordList();
        if (models != null && !models.isEmpty()) {
            hotHolder.layoutView.setVisibility(View.VISIBLE);
            // Non-CMS lists get the cached hot words appended and are capped at ten: 4 ad words
            // plus 8 cached gives 12, cut to the first 10.
            if (!bean.isFromCms()) {
                models.addAll(hotWordBean.getHotWordList());
                if (models.size() > 10) {
                    models = models.subList(0, 10);
                }
            }
            this.models = models;
            hotAdapter = new HotWordAdapter(getSuningActivity(), this.models);
            hotHolder.flowView.setAdapter(hotAdapter);
            hotHolder.flowView.setOnFlowItemClickListener(hotItemClickListener);
        } else {
            hotHolder.layoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Merges keyword ads into the hot-word list once the ad slots arrive; failure, wrong data
     * type, no adapter yet, or no ads leave the list unchanged.
     */
    private SuningNetTask.OnResultListener searchResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 14771, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!result.isSuccess()) {
                return;
            }

            if (!(result.getData() instanceof AdSlotResponse)) {
                return;
            }
            if (hotAdapter == null) {
                return;
            }

            AdSlotResponse response = (AdSlotResponse) result.getData();
            List<KeywordAd> ads = response.getKeywordAds();
            if (CollectionUtils.isEmpty(ads)) {
                return;
            }
            // Works from a copy because models is cleared and refilled below.
            List<HotWordModel> oldModels = new ArrayList<>(models);
            List<HotWordModel> newModels = new ArrayList<>();
            int size = ads.size();
            int oldSize = oldModels.size();
            for (int i = 0; i < size; i++) {
                KeywordAd ad = ads.get(i);
                // An EMPTY ad keeps the hot word at the same index: old [h0,h1,h2] with ads
                // [EMPTY,X,EMPTY,EMPTY] gives [h0,X,h2], the fourth dropped since index 3 has no
                // old word.
                if (ad == KeywordAd.EMPTY) {
                    if (i < oldSize) {
                        newModels.add(oldModels.get(i));
                    }
                } else {
                    newModels.add(HotWordModel.transToThis(ad, response.getImpressionId()));
                }
            }
            // The new list's length follows the ad list, not the old list; the list is refilled in
            // place so hotItemClickListener reads the merged words.
            models.clear();
            models.addAll(newModels);
            hotAdapter = new HotWordAdapter(getSuningActivity(), models);
            hotHolder.flowView.setAdapter(hotAdapter);
        }
    };

    /**
     * Handles a tap on a hot word: logs it, pings its click URL if any, then either routes its
     * link or searches its name.
     */
    private ReactAttrFlowView.OnFlowItemClickListener hotItemClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 14772, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            HotWordModel model = models.get(position);
            // Ads are logged with their click URL and impression id; plain words with their name
            // and 1-based position.
            if (model.isAd2()) {   // 是广告，打点
                StatisticsUtil.adClickEvent(new CommodityDetail.CommodityDetailBuilder("tkinputPage", "hotword", "word"
                        + (position + 1)).setChannel(UrlConfig.channelCode4).setApsClickUrl(model.getApsClickUrl()).setImpressionId(model.getImpresssionId()).build());
            } else {
                StatisticsUtil.trackClickEncoded("tkinputPage", "hotword", position + 1 + "", "hotkeyword", model.getElementName());

            }
            // Position is 1-based and zero-padded to two digits: position 0 sends "500003001",
            // position 11 sends "500003012".
            StatisticsTools.setClickEvent(String.format("5000030%02d", position + 1));
            String param = "hot3";
            // "hot2" tags words carrying a click URL, "hot3" the rest.
            if (!TextUtils.isEmpty(model.getApsClickUrl())) {
                param = "hot2";
                SimpleUrlTask simpleUrlTask = new SimpleUrlTask();
                simpleUrlTask.setUrl(model.getApsClickUrl());
                simpleUrlTask.setLoadingType(0);
                simpleUrlTask.execute();
            }
            // A link URL takes priority, so such a word never starts a search.
            if (!TextUtils.isEmpty(model.getLinkUrl())) {

                AdRouter.getInstance().route(model.getLinkUrl());
            } else {
                search(model.getElementName(), param);
            }
        }
    };

    /**
     * An empty hint falls back to a resource string and nulls defaultHint, which makes doSearch
     * show its error toast on empty input.
     */
    private void setHintText(String hintText) {
        if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 14767, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(hintText)) {
            defaultHint = hintText;
            searchEdit.setHint(hintText);
        } else {
            defaultHint = null;
            searchEdit.setHint(getResources().getString(R.string.fragment_search_fun_good));
        }
    }

    /**
     * Clears the input, stored history and history adapter, then hides the results; the empty view
     * shows only if hot words are hidden.
     */
    final View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14768, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("500002101");
            searchEdit.setText(null);
            searchEdit.clearFocus();
            History.removeHistory();
            historyAdapter.setData(null);
            resultLayout.setVisibility(View.GONE);
            if (hotHolder.layoutView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same clearing steps as clearListener, holding the fragment through a WeakReference so the
     * dialog's listener does not keep it reachable.
     */
    private static class ClearClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SearchFragment> fragmentRef;

        ClearClickListener(SearchFragment fragment) {
            fragmentRef = new WeakReference<SearchFragment>(fragment);
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14775, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("500002101");
            // The fragment is read at click time; the steps below expect it to be alive with its
            // views bound.
            SearchFragment t = fragmentRef.get();

            t.searchEdit.setText(null);
            t.searchEdit.clearFocus();
            History.removeHistory();
            t.historyAdapter.setData(null);
            t.resultLayout.setVisibility(View.GONE);
            if (t.hotHolder.layoutView.getVisibility() != View.VISIBLE) {
                t.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Text watcher holding the fragment weakly; its two callbacks each return early once the
     * fragment has been collected.
     */
    public static class SearchWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SearchFragment> fragmentRef;

        private SearchWatcher(SearchFragment fragment) {
            fragmentRef = new WeakReference<SearchFragment>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Caps input at 50 characters, then picks which of the results and empty views to show
         * from the new text and the stored history.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 14773, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            SearchFragment t = fragmentRef.get();

            if (t == null) {
                return;
            }
            // 输入框内容超过50字，简单的截断操作
            if (s.length() > 50) {
                s = s.subSequence(0, 50);
                // setText re-enters this watcher with the 50-character text before the current
                // call continues.
                t.searchEdit.setText(s);
                t.searchEdit.setSelection(s.length());
            }

            // The stored history is re-read on every change, so edits made elsewhere are seen at
            // once.
            String historyAll = PreferenceUtils.getString("search_history");

            // Empty text hides the delete button and shows either the full history or, when hot
            // words are also hidden, the empty view.
            if (TextUtils.isEmpty(s)) {
                t.deleteButton.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(historyAll)) {
                    if (t.hotHolder.layoutView.getVisibility() != View.VISIBLE) {
                        t.showEmptyView();
                    }
                } else {
                    t.showResults();
                }
                return;
            } else {
                t.deleteButton.setVisibility(View.VISIBLE);
                // With no history there is nothing to filter; text that appears nowhere in the
                // history string still shows the results layout.
                if (TextUtils.isEmpty(historyAll) && TextUtils.isEmpty(historyAll)) {
                    if (t.hotHolder.layoutView.getVisibility() != View.VISIBLE) {
                        t.showEmptyView();
                    }
                    return;
                } else if (!historyAll.contains(s)) {
                    t.showResults();
                    return;
                }
            }

            // Reached only when the text occurs somewhere in the history string, so per-entry
            // matching decides visibility.
            t.filterHistory(s, historyAll);
        }

        /**
         * Requests suggestions for the trimmed text, or clears them when it is empty;
         * whitespace-only text counts as empty.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 14774, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }

            if (fragmentRef.get() == null) {
                return;
            }

            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                fragmentRef.get().presenter.clearAssociateWords();
            } else {
                // The flag set by search is consumed here once, so only the setText made by search
                // skips its request.
                if (fragmentRef.get().skipNextSearch) {
                    fragmentRef.get().skipNextSearch = false;
                    return;
                }
                fragmentRef.get().requestAssociate(keyword);
            }
        }
    }

    /**
     * Plain view holder for the hot-word flow and its section, which decides whether the empty
     * view may appear.
     */
    public class HotWordHolder {
        ReactAttrFlowView flowView;
        View layoutView;

    }

    /**
     * View holder for the history flow; its layoutView is bound to the same section view as the
     * hot-word holder.
     */
    public class HistoryHolder {
        ReactAttrFlowView flowView;
        View layoutView;

    }
}
