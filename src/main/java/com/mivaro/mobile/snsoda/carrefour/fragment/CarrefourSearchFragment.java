/*
 * Runs a full-screen search entry page: a search box over a hot-word panel, a search-history panel
 * and an empty view, and only one of history or empty view is shown at a time. Arguments from the
 * two factories are read in onCreate, and the panels are set up in onViewCreated. After that,
 * typing in the box, visibility changes and changes to the stored history preference switch
 * between the panels. Submitting a keyword either opens the result screen or, when hosted by the
 * result activity, hands the keyword to that activity through SearchListener. Every method first
 * asks PatchProxy with quickRedirect and returns early whenever that call reports it as supported.
 */
package com.mivaro.mobile.snsoda.carrefour.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.carrefour.activity.CarreFourSearchResultActivity;
import com.mivaro.mobile.snsoda.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.snsoda.category.adapter.HistoryAdapter;
import com.mivaro.mobile.snsoda.category.adapter.HotWordAdapter;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.bean.HotWordModel;
import com.mivaro.mobile.snsoda.category.prefs.KeyboardUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.widget.CommonEmptyView;
import com.mivaro.mobile.snsoda.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Desc: 搜索大页面
 */
public class CarrefourSearchFragment extends SuningBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Bundle keys shared by the factories and onCreate. ARG_HOT_WORDS_MODEL is read but only
     * arrives through the extras that newInstance copies in.
     */
    private static final String ARG_FROM_WHERE = "FROM_WHERE_TO_SEARCH";
    private static final String ARG_SEARCH_KEY = "search_key";
    private static final String ARG_DEFAULT_WORD = "defaultWordBean";
    private static final String ARG_HOT_WORDS = "hot_words";
    private static final String ARG_HOT_WORDS_MODEL = "hot_words_model";

    /**
     * Mirrors the last value given to setUserVisibleHint. onResume and onSharedPreferenceChanged
     * use it to decide whether to reload history.
     */
    private boolean userVisible;
    private ReactAttrFlowView historyFlow;
    private LinearLayout resultLayout;
    private CommonEmptyView emptyView;
    private LinearLayout toolbarLayout;
    private ImageView deleteImage;
    private EditText searchEdit;
    private ReactAttrFlowView hotWordsFlow;
    private View hotLayout;
    private HotWordAdapter hotWordsAdapter;
    /**
     * Hot words shown in the flow view and passed on to the result screen. onCreate may replace
     * this list with a deserialized one.
     */
    private ArrayList<HotWordModel> hotWords = new ArrayList<>();
    private CmsDefaultWord defaultWord;
    /**
     * Initial text placed in the box by onViewCreated; it may be null.
     */
    private String searchKey;
    /**
     * True only when the from-where argument equals the search-result marker. In that mode
     * jumpToSearch fills the box and calls searchListener instead of opening a new screen.
     */
    private boolean fromSearchResult;
    private HistoryAdapter historyAdapter;
    /**
     * Stays null until loadHistoryList runs, so onViewCreated sees it empty on the first creation
     * of the view.
     */
    private List<History> historyList;
    private SearchTextWatcher textWatcher;
    private SearchListener searchListener;
    /**
     * Set by jumpToSearch in result mode just before it writes the box. afterTextChanged clears it
     * on the next non-blank change.
     */
    private boolean skipNextSearch;
    /**
     * Non-null only when a default word with a name was given. It is compared with the box text to
     * tell a default-word search ("df") from a typed one ("ds").
     */
    private String defaultHint;
    /**
     * Static hook handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect quickRedirect;
    private StatisticsPageBean pageStatistics;
    /**
     * 键盘事件监听器
     **/
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        // Handles the keyboard's search key. Every other action returns false. For the search key
        // it returns exactly what submitSearch returns: true after a toast or after following the
        // default word's link, false after a normal jump.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, actionId, event}, this, quickRedirect, false, 14517, new Class[]{TextView.class, int.class, KeyEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            String searchType = "ds";
            String editText = searchEdit.getText().toString();
            //区分默认搜索和用户输入搜索
            if (TextUtils.equals(editText, defaultHint)) {
                searchType  = "df";
            }
            //搜索点击
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!submitSearch(searchType)) {
                    return false;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Copies the caller's extras into a new Bundle and adds the from-where, key and default-word
     * entries, so the caller's own bundle is not written to. Passing "FROM_SEARCH_RESULT" as
     * fromWhere switches on result mode.
     */
    public static CarrefourSearchFragment newInstance(String fromWhere, String searchKey,
                                                      CmsDefaultWord defaultWordBean, Bundle args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fromWhere, searchKey, defaultWordBean, args}, null, quickRedirect, true, 14485, new Class[]{String.class, String.class, CmsDefaultWord.class, Bundle.class}, CarrefourSearchFragment.class);
        if (result.isSupported) {
            return (CarrefourSearchFragment) result.result;
        }
        CarrefourSearchFragment fragment = new CarrefourSearchFragment();
        Bundle newBundle = new Bundle(args);
        newBundle.putString(ARG_FROM_WHERE, fromWhere);
        newBundle.putString(ARG_SEARCH_KEY, searchKey);
        newBundle.putSerializable(ARG_DEFAULT_WORD, defaultWordBean);
        fragment.setArguments(newBundle);
        return fragment;
    }

    /**
     * Builds a fragment with no from-where entry, so it runs in navigation mode, and passes the
     * raw CMS hot-word list for onCreate to convert.
     */
    public static CarrefourSearchFragment newInstanceWithHotWords(CmsDefaultWord defaultWordBean,
                                                                  @NonNull ArrayList<CmsChildBean> hotWords) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{defaultWordBean, hotWords}, null, quickRedirect, true, 14486, new Class[]{CmsDefaultWord.class, ArrayList.class}, CarrefourSearchFragment.class);
        if (result.isSupported) {
            return (CarrefourSearchFragment) result.result;
        }
        CarrefourSearchFragment fragment = new CarrefourSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEFAULT_WORD, defaultWordBean);
        args.putParcelableArrayList(ARG_HOT_WORDS, hotWords);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works out result mode early so the host can be captured as the listener. The cast relies on
     * CarreFourSearchResultActivity implementing SearchListener. Any other host leaves
     * searchListener null.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 14487, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        if (getArguments() != null) {
            fromSearchResult = "FROM_SEARCH_RESULT".equals(getArguments().getString(ARG_FROM_WHERE));
        }
        if (fromSearchResult && activity instanceof CarreFourSearchResultActivity) {
            searchListener = (SearchListener) activity;
        }
    }

    /**
     * Reads all arguments, then sets the page statistics fields used later by trackPageView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 14488, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle) {
            fromSearchResult = TextUtils.equals("FROM_SEARCH_RESULT", bundle.getString(ARG_FROM_WHERE));
            searchKey = bundle.getString(ARG_SEARCH_KEY);
            defaultWord = (CmsDefaultWord) bundle.getSerializable(ARG_DEFAULT_WORD);
            // Converts each CMS child bean into a HotWordModel, copying only its name and link.
            // With a null or empty list the field stays as the empty list it started as.
            ArrayList<CmsChildBean> rawHotWords = bundle.getParcelableArrayList(ARG_HOT_WORDS);
            if (!CollectionUtils.isEmpty(rawHotWords)) {
                for (CmsChildBean bean : rawHotWords) {
                    HotWordModel v2Model = new HotWordModel();
                    v2Model.elementName = bean.getElementName();
                    v2Model.linkUrl = bean.getLinkUrl();
                    hotWords.add(v2Model);
                }
            }
            // A non-empty serialized model list replaces, and does not extend, the list just
            // built. For example, two converted CMS words followed by three models leave three hot
            // words.
            ArrayList<HotWordModel> rawHotWordsModel = (ArrayList<HotWordModel>) bundle.getSerializable(ARG_HOT_WORDS_MODEL);
            if (!CollectionUtils.isEmpty(rawHotWordsModel)) {
                hotWords = rawHotWordsModel;
            }
        }
        pageStatistics = new StatisticsPageBean();
        pageStatistics.setPageid("An533EaAaA");

        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle("超市搜索页");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, 14489, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    /**
     * Must run after bindViews, because everything below uses the bound views. It sizes the
     * toolbar, wires the box and picks the first panel to show.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 14490, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindClickListeners(view);

        hotLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        //高度加上状态栏高度
        ViewGroup.LayoutParams layoutparams = toolbarLayout.getLayoutParams();
        // Height is status bar plus 44dp, and a top padding of the status bar height pushes the
        // content below the status bar. For example, a 72px status bar with dip2px(44) returning
        // 132 gives 204px.
        layoutparams.height = DensityUtils.getStatusBarHeight(getActivity()) + DensityUtils.dip2px(getActivity(), 44.0F);
        toolbarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        toolbarLayout.setLayoutParams(layoutparams);
        toolbarLayout.setBackgroundColor(Color.WHITE);
        // Focus is requested before the watcher is attached. The setText on the next lines
        // therefore already runs through the watcher, which hides the hot and history panels when
        // searchKey is non-empty.
        searchEdit.requestFocus();
        searchEdit.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        searchEdit.addTextChangedListener(getTextWatcher());
        //监听键盘搜索事件
        searchEdit.setOnEditorActionListener(editorActionListener);
        if (!TextUtils.isEmpty(searchKey)) {
            searchEdit.setText(searchKey);
            // Places the cursor after the last character of the prefilled key.
            searchEdit.setSelection(searchKey.length());
        }

        // A default word with a name becomes both the hint and defaultHint. Otherwise the hint
        // comes from a string resource and defaultHint is cleared.
        if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getName())) {
            setSearchHint(defaultWord.getName());
        } else {
            setSearchHint("");
        }

        // Hot words take the top panel when present, and the empty view appears only when there
        // are neither hot words nor history. For example, three hot words and a null historyList
        // show the hot panel and leave the history panel hidden.
        if (!CollectionUtils.isEmpty(hotWords)) {
            showHotWords();
        } else if (CollectionUtils.isEmpty(historyList)) {
            showEmptyView();
        }

        if (!CollectionUtils.isEmpty(historyList)) {
            showResultList();
        } else if (CollectionUtils.isEmpty(hotWords)) {
            showEmptyView();
        }
    }

    /**
     * 初始化控件
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 14491, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        emptyView = (CommonEmptyView) view.findViewById(R.id.cev_fragment_search);
        toolbarLayout = (LinearLayout) view.findViewById(R.id.search_toolbar);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        deleteImage = (ImageView) view.findViewById(R.id.iv_search_delete);
        hotWordsFlow = (ReactAttrFlowView) view.findViewById(R.id.view_hot_words_flow);
        hotLayout = view.findViewById(R.id.layout_hot);

        historyFlow = (ReactAttrFlowView) view.findViewById(R.id.rv_fragment_search_history);
    }

    /***
     * 初始化控件监听器
     **/
    private void bindClickListeners(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 14492, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        view.findViewById(R.id.tv_fragment_search_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        view.findViewById(R.id.img_search_back).setOnClickListener(this);
        deleteImage.setOnClickListener(this);
    }

    /**
     * Lazily creates one watcher and reuses it. Removing it in jumpToSearch and onDestroyView only
     * works because the same instance is returned each time.
     */
    public SearchTextWatcher getTextWatcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14493, new Class[0], SearchTextWatcher.class);
        if (result.isSupported) {
            return (SearchTextWatcher) result.result;
        }
        if (textWatcher == null) {
            textWatcher = new SearchTextWatcher(this);
        }
        return textWatcher;
    }

    /**
     * Static and holding the fragment through a WeakReference, so the EditText's listener list
     * does not keep the fragment reachable. Each callback returns quietly once the fragment has
     * been collected.
     */
    static class SearchTextWatcher implements TextWatcher {

        private WeakReference<CarrefourSearchFragment> fragmentRef;
        public static ChangeQuickRedirect quickRedirect;

        private SearchTextWatcher(CarrefourSearchFragment fragment) {
            this.fragmentRef = new WeakReference<CarrefourSearchFragment>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, quickRedirect, false, 14521, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (fragmentRef.get() == null) {
                return;
            }
            // Reads the stored history string on every text change, so filtering reflects the
            // latest saved history.
            final String historyString = PreferenceUtils.getString("carrefour_search_history");
            // Clearing the box hides the delete icon, whose INVISIBLE state keeps its space,
            // brings the hot words back and re-checks history. With empty text every history entry
            // contains the empty constraint, so any non-empty stored history shows the list.
            if (TextUtils.isEmpty(s)) {
                fragmentRef.get().deleteImage.setVisibility(View.INVISIBLE);
                if (!CollectionUtils.isEmpty(fragmentRef.get().hotWords)) {
                    fragmentRef.get().showHotWords();
                }
                if (!TextUtils.isEmpty(historyString)) {
                    fragmentRef.get().filterHistory(s, historyString);
                }
            } else {
                // Any typed text shows the delete icon and hides both panels and the empty view.
                fragmentRef.get().deleteImage.setVisibility(View.VISIBLE);
                fragmentRef.get().hideHotLayout();
                fragmentRef.get().hideResultList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 14522, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            if (fragmentRef.get() == null) {
                return;
            }
            // Only consumes the flag set by jumpToSearch; a blank change leaves it set.
            if (!TextUtils.isEmpty(s.toString().trim()) && fragmentRef.get().skipNextSearch) {
                fragmentRef.get().skipNextSearch = false;
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 14494, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 提交搜索
     **/
    private boolean submitSearch(String searchType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchType}, this, quickRedirect, false, 14495, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String key = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(key) && key.length() > 50) {
            SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint);
            return true;
        }
        // An empty box falls back to the default word. Its link, if any, is opened directly;
        // otherwise its name becomes the key. With no default word the error toast is shown.
        if (TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(defaultHint)) {
                SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint);
                return true;
            } else {
                //默认关键词不为空 判断是否有链接
                if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getLinkUrl())) {
                    PageRouterUtils.homeBtnForward(defaultWord.getLinkUrl());
                    return true;
                }
                key = defaultHint;
            }
        }
        jumpToSearch(key, searchType);
        return false;
    }

    /**
     * Shared by submit, history clicks and hot-word clicks, and searchType records which of these
     * started it ("ds", "df", "hist", "hot3"). Result mode stays on this screen and forwards the
     * key through searchListener; otherwise the keyboard is hidden and the result screen is opened
     * with the default word and hot words.
     */
    public void jumpToSearch(String key, String searchType) {
        if (PatchProxy.proxy(new Object[]{key, searchType}, this, quickRedirect, false, 14496, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fromSearchResult) {
            if (searchEdit != null) {
                // Set before setText so that the watcher's afterTextChanged sees it for this
                // programmatic fill.
                skipNextSearch = true;
                searchEdit.setText(key);
                searchEdit.setSelection(key.length());
                if (searchListener != null) {
                    searchListener.onSearchKeyword(key);
                }
            }
        } else {
            if (searchEdit != null) {
                // Here the watcher is detached before the box is filled, so the hot-word and
                // history layouts stay as they are while the result page opens. It is attached
                // again once the box is filled, so later edits are followed.
                searchEdit.removeTextChangedListener(getTextWatcher());
                searchEdit.setText(key);
                searchEdit.setSelection(key.length());
                searchEdit.addTextChangedListener(getTextWatcher());
            }
            hideKeyboard();
            new ActivityNavigator(getActivity(), true).goToCarrefourSearchResult(key, searchType,
                    defaultWord, hotWords);
        }
    }

    /**
     * The preference listener is registered here and unregistered in onPause, so history callbacks
     * only arrive while resumed. When the fragment is not marked user-visible, history is
     * refreshed here, because setUserVisibleHint(true) has not done it.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        PreferenceUtils.getPreferences().registerOnSharedPreferenceChangeListener(this);
        if (!userVisible) {
            updateHistoryVisibility();
        }
    }

    /**
     * Converts hide/show into the user-visible hint, which reloads history when shown. It then
     * hides or shows the keyboard, but only once views exist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14498, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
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
     * Detaches the cached watcher from the box so no text callbacks reach a fragment whose view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(getTextWatcher());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        PreferenceUtils.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        trackPageView();
    }

    /**
     * 统计埋点页面统计
     */
    public void trackPageView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() != null) {
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), "超市搜索页", "",pageStatistics.getPageValue(),"");
        }
    }

    /**
     * Only a change to visible triggers a history refresh; becoming hidden just records the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14502, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            updateHistoryVisibility();
        }
    }

    /**
     * The back button returns to the result activity with a null keyword in result mode, otherwise
     * it finishes the host activity. The search-cancel id submits a search, typed "df" when the
     * box text equals the default hint.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 14503, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        String searchType = "ds";
        switch (v.getId()) {
            case R.id.img_search_back:
                if (fromSearchResult && searchListener != null) {
                    searchListener.onSearchKeyword(null);
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_fragment_search_delete:
                // Asks for confirmation first, and clearHistoryListener is passed with the confirm
                // label to do the clearing.
                String ok = getString(R.string.app_confirm);
                String cancel = getString(R.string.app_cancel);
                displayDialog(null, getString(R.string.activity_search_history_del_all_prompt),
                        cancel, null, ok, clearHistoryListener);
                break;
            case R.id.iv_search_delete:
                // Clearing the text runs the watcher's empty branch, which restores the hot words
                // and history panels.
                searchEdit.setText(null);
                searchEdit.clearFocus();
                break;
            case R.id.tv_search_cancel:
                String editText = searchEdit.getText().toString();
                //区分默认搜索和用户输入搜索
                if (TextUtils.equals(editText, defaultHint)) {
                    searchType = "df";
                }
                submitSearch(searchType);
                break;
        }
    }

    /**
     * Empties the box, deletes the stored history and empties the adapter. The empty view is shown
     * only when the hot panel is not already visible, so the hot words are never covered.
     */
    final View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 14518, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsTools.setClickEvent("500002101");
            searchEdit.setText(null);
            searchEdit.clearFocus();
            History.removeCarrefourHistory();
            historyAdapter.setData(null);
            resultLayout.setVisibility(View.GONE);
            if(hotLayout.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Driven by the stored history string rather than historyList: with no stored history the
     * empty view shows unless hot words are visible; otherwise the list is shown and reloaded.
     */
    private void updateHistoryVisibility() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String string = PreferenceUtils.getString("carrefour_search_history");
        if (TextUtils.isEmpty(string)) {
            if(hotLayout.getVisibility() != View.VISIBLE) {
                showEmptyView();
            }
        } else {
            showResultList();
            loadHistoryList();
        }
    }

    /**
     * Re-parses stored history and rebuilds the adapter and click listener only when the parse is
     * non-empty. An empty parse leaves the previous adapter in place.
     */
    private void loadHistoryList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        historyList = History.parseCarrefourHistory();
        if (!CollectionUtils.isEmpty(historyList)) {
            historyAdapter = new HistoryAdapter(getSuningActivity(), historyList);
            historyFlow.setAdapter(historyAdapter);
            historyFlow.setOnFlowItemClickListener(historyItemClickListener);
        }
    }

    /**
     * 历史item点击监听
     **/

    private ReactAttrFlowView.OnFlowItemClickListener historyItemClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        // Records the click with a 1-based position, so the first item is tracked as "ssc1". It
        // then searches the item at that position in historyList, the same list the adapter was
        // built from.
        @Override
        public void onItemClick(View v, int position) {
            if (PatchProxy.proxy(new Object[]{v, position}, this, quickRedirect, false, 14519, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder()
                    .setCommodityCode("An533EaAaA")
                    .setSupplierCode("lsss")
                    .setCommodityName("ssc" + (position + 1)).build());
            History item = historyList.get(position);
            String keyword = item.getHistory();
            jumpToSearch(keyword, "hist");
        }
    };

    /**
     * Reloads only for the history key and only while user-visible; other preference keys are
     * ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PatchProxy.proxy(new Object[]{sharedPreferences, key}, this, quickRedirect, false, 14506, new Class[]{SharedPreferences.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userVisible && "carrefour_search_history".equals(key)) {
            loadHistoryList();
        }
    }

    /**
     * Splits the stored string on "&&" and keeps entries that contain the constraint. For example,
     * "milk&&bread&&milk tea" with "milk" keeps two entries and shows the list, while "juice"
     * keeps none and hides it. Only the panel visibility changes here.
     */
    public void filterHistory(CharSequence constraint, String historyStr) {
        if (PatchProxy.proxy(new Object[]{constraint, historyStr}, this, quickRedirect, false, 14507, new Class[]{CharSequence.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> sourceList = Arrays.asList(historyStr.split("&&"));
        List<String> list = new ArrayList<>();
        for (String item : sourceList) {
            if (item.contains(constraint)) {
                list.add(item);
            }
        }
        if (CollectionUtils.isEmpty(list)) {
            hideResultList();
        } else {
            showResultList();
        }
    }

    /**
     * Public entry point that shows the hot panel only when the list is non-empty; otherwise it
     * leaves the screen unchanged.
     */
    public void refreshHotWords() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(hotWords)) {
            showHotWords();
            return;
        }
    }

    /**
     * Shows history only from the already loaded list; it does not read preferences.
     */
    public void showHistoryIfAny() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(historyList)) {
            showResultList();
        }
    }

    /**
     * Each of these four helpers also sets the empty view, so calling one resolves the empty state
     * for its panel.
     */
    private void hideResultList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void hideHotLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hotLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showResultList() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resultLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter over the shared hotWords list on every call. Clicks therefore index
     * into the same list the adapter shows.
     */
    public void showHotWords() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        hotLayout.setVisibility(View.VISIBLE);
        hotWordsAdapter = new HotWordAdapter(getSuningActivity(), hotWords);
        hotWordsFlow.setAdapter(hotWordsAdapter);
        hotWordsFlow.setOnFlowItemClickListener(hotWordClickListener);
    }

    private ReactAttrFlowView.OnFlowItemClickListener hotWordClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (PatchProxy.proxy(new Object[]{v, position}, this, quickRedirect, false, 14520, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Tracks the click with a 1-based position, then opens the word's link when it has
            // one. Otherwise it searches the word's name typed as "hot3".
            StatisticsUtil.trackBeanClick(new CommodityDetailBuilder()
                    .setCommodityCode("An533EaAaA")
                    .setSupplierCode("rmss")
                    .setCommodityName("rsc" + (position + 1)).build());
            HotWordModel hotWordModel = hotWords.get(position);
            if (!TextUtils.isEmpty(hotWordModel.getLinkUrl())) {
                //包含跳转链接
                PageRouterUtils.homeBtnForward(hotWordModel.getLinkUrl());
            } else {
                jumpToSearch(hotWordModel.getElementName(), "hot3");
            }
        }
    };

    /**
     * Keeps defaultHint and the visible hint in step. An empty or null argument clears
     * defaultHint, so an empty box then yields the error toast in submitSearch instead of a
     * default search.
     */
    private void setSearchHint(String welcomeString) {
        if (PatchProxy.proxy(new Object[]{welcomeString}, this, quickRedirect, false, 14515, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(welcomeString)) {
            defaultHint = welcomeString;
            searchEdit.setHint(welcomeString);
        } else {
            defaultHint = null;
            searchEdit.setHint(getResources().getString(R.string.fragment_search_fun_good));
        }
    }

    /**
     * 隐藏键盘
     **/
    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // peekDecorView returns null when the window's decor is not created yet. In that case
        // there is no window token, so nothing is hidden.
        View localView = getActivity().getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager localInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (localInputMethodManager != null) {
                localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Implemented by the host activity in result mode. It receives the submitted keyword, or null
     * when the back button is pressed.
     */
    public interface SearchListener {

        void onSearchKeyword(String keyword);
    }
}
