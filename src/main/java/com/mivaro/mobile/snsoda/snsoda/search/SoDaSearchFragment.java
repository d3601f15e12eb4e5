/*
 * Runs the search input screen: it reads an optional prefilled keyword and default word from its
 * arguments, shows hot words and saved search history, fetches suggestions as the user types, and
 * starts a search. Network requests go out through executeNetTask and come back in onNetResult,
 * which picks a branch by the id set on each task; a hot-word branch there also starts an ad
 * request whose keyword ads replace hot words by position. The text watcher decides, on every
 * edit, whether history, the empty view or nothing is shown, and requests suggestions after each
 * non-blank edit unless suppressTextChange asks it to skip one. Each method first consults
 * PatchProxy.proxy and, when that result is supported, returns it instead of running its own body.
 */
package com.mivaro.mobile.snsoda.snsoda.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.task.bean.AdSlotResponse;
import com.mivaro.mobile.base.task.bean.KeywordAd;
import com.mivaro.mobile.base.task.helper.TaskHelper;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.category.adapter.HistoryAdapter;
import com.mivaro.mobile.snsoda.category.adapter.HotWordAdapter;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.bean.HotWordListBean;
import com.mivaro.mobile.snsoda.category.bean.HotWordModel;
import com.mivaro.mobile.snsoda.category.bean.ReactModel;
import com.mivaro.mobile.snsoda.category.prefs.KeyboardUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.category.request.ElectricAssociateTask;
import com.mivaro.mobile.snsoda.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.task.SimpleUrlTask;
import com.mivaro.mobile.snsoda.invite.request.CustInfoTask;
import com.mivaro.mobile.snsoda.snsoda.home.model.SingleLink;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to shared preference changes so the history list can reload while visible, and handles
 * clicks for the cancel, back, clear-text and clear-history views itself.
 */
public class SoDaSearchFragment extends SuningBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call made by this class; the watcher, listeners and
     * anonymous classes each declare their own field of the same name.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 这个参数 表示在哪里输入的是哪个fragment
     */
    private final static String FRAGMENT_FLAG = "FROM_WHERE_TO_SEARCH";
    /**
     * 这个参数 表示从页面搜索结果fragment
     */
    private final static String FROM_SEARCH_RESULT = "FROM_SEARCH_RESULT";
    /**
     * 搜索关键词
     */
    private final static String SEARCH_KEY = "search_key";
    /**
     * 搜索输入框
     */
    private EditText searchInput;
    /**
     * 搜索结果(搜索历史记录)
     */
    private LinearLayout resultLayout;
    /**
     * Shown only when no history exists and the hot-word layout is not visible; showResult and
     * showEmpty always set it to the opposite state of resultLayout.
     */
    private SoDaCommonEmptyView emptyView;
    /**
     * Visible only while the input holds text; onTextChanged switches it between VISIBLE and
     * INVISIBLE.
     */
    private ImageView deleteButton;
    private TextView cancelButton;
    /**
     * Mirrors the last value given to setUserVisibleHint; onResume and onSharedPreferenceChanged
     * read it to decide whether to reload history.
     */
    private boolean userVisible; // fragment是否可见
    /**
     * Created once by getTextWatcher, so removeTextChangedListener and addTextChangedListener
     * always receive the same instance.
     */
    private SearchTextWatcher textWatcher;

    /**
     * Assigned only when the fragment was opened from the search result screen and the host
     * activity implements SearchListener; otherwise it stays null.
     */
    private SearchListener searchListener;
    private boolean fromSearchResult;
    /**
     * Backs hotWordsAdapter; the hot-word click listener indexes it by position, and the ad result
     * listener clears and refills it.
     */
    private List<HotWordModel> hotWords;
    /**
     * Null until showHotWords runs; the ad result listener returns without changes while it is
     * null.
     */
    private HotWordAdapter hotWordsAdapter;

    private HistoryAdapter historyAdapter;

    /**
     * Holds the default word shown as the input hint, or null when there is none; input that
     * equals it counts as search type "df" instead of "ds".
     */
    private String hintText;

    private SingleLink defaultWord;// 搜索词模型
    /**
     * Set by each successful hot-word request (id 3145731); showHotWords appends its words to
     * non-CMS lists, and onNetResult reuses it when a later request fails.
     */
    private HotWordListBean lastHotWordList; // 上次加载的热词

    /**
     * Receives suggestion models through bindModel and is hidden whenever the trimmed input
     * becomes empty.
     */
    private ReactWordHelper searchHelper;
    private boolean fromPg;// 是否从pg点击进来

    /**
     * Set by doSearch just before it writes a keyword into the input; afterTextChanged clears it
     * and skips that one suggestion request.
     */
    private boolean suppressTextChange;// 跳过一次联想请求

    private boolean fromMicroshop;// 是否从微店进来

    private ImageView backButton;
    private LinearLayout toolbar;
    private int statusBarHeight;//状态栏高度

    /**
     * Static, so every instance shares it; each onViewCreated overwrites it from its own
     * arguments.
     */
    private static boolean isHome ;
    private HotWordsHolder hotWordsHolder;
    private HistoryHolder historyHolder;

    /**
     * 登录后查询到的实体类型
     */
    private String entityType;

    /**
     * Groups the hot-word flow view with its container; the container's visibility is checked
     * throughout the class to decide whether emptyView may appear.
     */
    public class HotWordsHolder{ // 热词
         ReactAttrFlowView hotFlow;
         View hotLayout;
    }
    public class HistoryHolder{ // 历史浏览
         ReactAttrFlowView historyFlow;
         View historyLayout;
    }

    /**
     * Implemented by the host activity to receive the chosen keyword, or null when the back button
     * is pressed.
     */
    public interface SearchListener {
        void onSearchKeywordSelected(String keyword);
    }

    /**
     *
     * @param fromWhere 本fragment从哪个界面点击的
     * @param searchKey 预输入内容
     * @param wordBean 默认词
     */
    public static SoDaSearchFragment newInstance(String fromWhere, String searchKey, SingleLink wordBean) {
        // Only the origin flag, the prefill text and the default word are put into the arguments;
        // isFromPg, isFromMicroshop and IS_HOME are read in onViewCreated with a default of false,
        // so they stay false unless the caller adds them to the bundle.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fromWhere,searchKey,wordBean},null,quickRedirect,true,24752,
                new Class[]{String.class,String.class,SingleLink.class},SoDaSearchFragment.class);
        if (result.isSupported){
            return (SoDaSearchFragment) result.result;
        }
        SoDaSearchFragment fragment = new SoDaSearchFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_FLAG, fromWhere);//
        args.putString(SEARCH_KEY, searchKey);//搜索文字
        args.putSerializable("defaultWordBean",wordBean);//热词对象
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // fromSearchResult is decided here, before any view exists, by comparing the origin
        // argument with FROM_SEARCH_RESULT.
        if(PatchProxy.proxy(new Object[]{activity},this,quickRedirect,false,24753,new Class[]{Activity.class},void.class).isSupported){
            return;
        }
        super.onAttach(activity);
        if (getArguments() != null) {
            fromSearchResult = FROM_SEARCH_RESULT.equals(getArguments().getString
                    (FRAGMENT_FLAG));
        }
        // Both conditions must hold; a host activity opened from elsewhere is never used as the
        // listener even if it implements SearchListener.
        if (fromSearchResult && activity instanceof SearchListener) {
            searchListener = (SearchListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater,container,savedInstanceState},this,quickRedirect,false,24754,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class);
        if(result.isSupported){
            return (View) result.result;
        }
        // The view is not attached to container here; the fragment manager adds it.
        View rootView = inflater.inflate(R.layout.fragment_soda_search,container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{view,savedInstanceState},this,quickRedirect,false,24755,new Class[]{View.class,Bundle.class},void.class).isSupported){
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Starts as an empty string, and getString may replace it with null; TextUtils.isEmpty
        // below treats both as no prefill.
        String searchKey ="";
        if(getArguments() != null){
            searchKey = getArguments().getString(SEARCH_KEY);
            defaultWord = (SingleLink)getArguments().getSerializable("defaultWordBean");
            fromPg = getArguments().getBoolean("isFromPg",false);
            fromMicroshop = getArguments().getBoolean("isFromMicroshop",false);
            isHome=getArguments().getBoolean("IS_HOME",false);
        }

        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        emptyView = (SoDaCommonEmptyView) view.findViewById(R.id.cev_fragment_search);
        TextView deleteAllView = (TextView) view.findViewById(R.id.tv_fragment_search_delete);
        toolbar=(LinearLayout)view.findViewById(R.id.search_toolbar);
        searchInput = (EditText) view.findViewById(R.id.et_search);
        // Setting prefill text here runs the text watcher, which was not yet attached at this
        // point, so no suggestion request fires for it.
        if (!TextUtils.isEmpty(searchKey)) {
            searchInput.setText(searchKey);
        }


        hotWordsHolder=new HotWordsHolder();
        hotWordsHolder.hotFlow=(ReactAttrFlowView) view.findViewById(R.id.view_hot_words_flow);
        hotWordsHolder.hotLayout=view.findViewById(R.id.layout_hot);
        // The hot-word container stays hidden until showHotWords receives a non-empty list.
        hotWordsHolder.hotLayout.setVisibility(View.GONE);
        historyHolder=new HistoryHolder();
        historyHolder.historyFlow=(ReactAttrFlowView)view.findViewById(R.id.rv_fragment_search_history);
        historyHolder.historyLayout=view.findViewById(R.id.layout_hot);



        statusBarHeight =  DensityUtils.getStatusBarHeight(getActivity());
        // The toolbar height becomes the status bar height plus 44dp converted through
        // DensityUtils, with 20dp of top padding, so the toolbar extends under the status bar once
        // immersive mode is set below.
        ViewGroup.LayoutParams param= toolbar.getLayoutParams();
        param.height= statusBarHeight + DensityUtils.dip2px(getActivity(),44.0F);
        toolbar.setPadding(0,DensityUtils.dip2px(getActivity(),20.0F),0,0);
        toolbar.setLayoutParams(param);

        deleteButton = (ImageView) view.findViewById(R.id.iv_search_delete);// 清除按钮
        cancelButton = (TextView) view.findViewById(R.id.tv_search_cancel);// 取消按钮
        backButton = (ImageView) view.findViewById(R.id.img_search_back); //后退按钮

        // Focus is taken so the input is ready for typing when the screen opens.
        searchInput.requestFocus(); // 获取焦点
        if(isHome){
            cancelButton.setTextColor(0xff222222);
            toolbar.setBackgroundColor(0xffffffff);

            searchInput.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        }else{
            toolbar.setBackgroundColor(0xffffffff);
            cancelButton.setTextColor(0xff222222);
            searchInput.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        }


        ImmersiveUtils.setImmersive(getActivity(),true);
        //********按钮点击事件*********
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteAllView.setOnClickListener(this);
        // getTextWatcher returns the shared instance, so onDestroyView and doSearch can later
        // remove this same watcher.
        searchInput.addTextChangedListener(getTextWatcher());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent
                    keyEvent) {
                // Returns true only when the action is IME_ACTION_SEARCH and submitSearch returns
                // true; submitSearch returns false after it starts a search, so in that case the
                // editor's default handling still runs.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{textView,new Integer(actionId),keyEvent},this,quickRedirect,false,24784,new Class[]{TextView.class,int.class,KeyEvent.class},boolean.class);
                if(result.isSupported){
                    return (Boolean) result.result;
                }
                // 若为默认词,为df其它为ds
                String searchType = (TextUtils.equals(searchInput.getText().toString(), hintText) ? "df" : "ds");
                /*actionID = 3 是键盘上回车键动作 */
                return (actionId == EditorInfo.IME_ACTION_SEARCH&&submitSearch(searchType));
            }
        });

        // Created after the views so the helper can reach the fragment's already inflated layout.
        searchHelper = new ReactWordHelper(this);

        // A null default word or one with an empty name leads to the generic hint string through
        // setHintText.
        setHintText((defaultWord == null || TextUtils.isEmpty(defaultWord.name)) ? "" : defaultWord.name);
    }

    /**
     * Lazy creation keeps exactly one watcher per fragment, which removeTextChangedListener relies
     * on to detach it.
     */
    public SearchTextWatcher getTextWatcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,quickRedirect,false,24756,new Class[0],SearchTextWatcher.class);
        if(result.isSupported){
            return (SearchTextWatcher) result.result;

        }
        if (null == textWatcher) {
            textWatcher = new SearchTextWatcher(this);
        }
        return textWatcher;
    }

    /**
     * Static with a weak reference, so the EditText holding this watcher does not keep the
     * fragment reachable; every callback returns early once the fragment is collected.
     */
    static class SearchTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect quickRedirect;
        private WeakReference<SoDaSearchFragment> fragmentRef;

        private SearchTextWatcher(SoDaSearchFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(PatchProxy.proxy(new Object[]{s,new Integer(start),new Integer(before),new Integer(count)},this,quickRedirect,false,24788,new Class[]{CharSequence.class,int.class,int.class,int.class},void.class).isSupported){
                return;
            }

            SoDaSearchFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            // 搜索字数不能超过50
            int length = s.length();
            if (length > 50) {
                s = s.subSequence(0, 50);
                fragment.searchInput.setText(s);
                fragment.searchInput.setSelection(s.length());
            }

            // The whole history is read as one stored string whose entries are joined by "&&", the
            // same separator filterHistory splits on.
            String records = PreferenceUtils.getString("soda_search_history");
            // Empty input shows the history list when any history exists; otherwise the empty view
            // appears, but only while no hot words are visible.
            if (TextUtils.isEmpty(s)) {
                fragment.deleteButton.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(records)) {
                    if(fragment.hotWordsHolder.hotLayout.getVisibility() != View.VISIBLE){
                        fragment.showEmpty();
                    }
                } else { // 显示历史记录
                    fragment.showResult();
                }
            } else {
                fragment.deleteButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(records) && TextUtils.isEmpty(records)) {
                    if(fragment.hotWordsHolder.hotLayout.getVisibility() != View.VISIBLE) {
                        fragment.showEmpty();
                    }
                } else {
                    // The match runs against the whole joined string, so input "sh" against
                    // "shoe&&shirt" goes to filterHistory, while "xyz" falls to showResult.
                    if (records.contains(s)) {
                        fragment.filterHistory(s, records); // 过滤搜索记录
                    } else {
                        fragment.showResult(); // 显示结果
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(PatchProxy.proxy(new Object[]{editable},this,quickRedirect,false,24789,new Class[]{Editable.class},void.class).isSupported){
                return;
            }

            if (fragmentRef.get() == null) {
                return;
            }
            // Whitespace-only input counts as empty, so it hides the suggestions instead of
            // requesting them.
            String key = editable.toString().trim();
            if(TextUtils.isEmpty(key)){
                fragmentRef.get().searchHelper.hide();
            }else {
                // A single skip: the flag is reset before returning, so the next edit requests
                // suggestions again.
                if (fragmentRef.get().suppressTextChange) {
                    fragmentRef.get().suppressTextChange = false;
                    return;
                }
                fragmentRef.get().loadSuggestions(key);
            }
        }
    }

    /**
     * Hot words are requested every time the activity is created, while the entity type lookup
     * runs only for a logged-in user.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,quickRedirect,false,24757,new Class[]{Bundle.class},void.class).isSupported){
            return;
        }
        super.onActivityCreated(savedInstanceState);
        loadHotWords();

        // 判断是否登录 登录的话 查询实体类型
        if(getUserService().isLogin()){
            loadEntityType();
        }
    }

    /**
     * 加载热词
     */
    private void loadHotWords() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24758,new Class[0],void.class).isSupported){
            return;
        }else{
            // The id 3145731 is what onNetResult switches on to route this response to the
            // hot-word branch.
            HotWordRequest request = new HotWordRequest();
            request.setId(3145731);
            executeNetTask(request);
        }
    }

    private void loadEntityType() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24760,new Class[0],void.class).isSupported){
            return;
        }
        // The id 8754 routes the response to onNetResult, which stores a String result in
        // entityType; doSearch then passes that value on to the result activity.
        CustInfoTask task = new CustInfoTask();
        task.setCustNum(getUserService().getCustNum());
        task.setId(8754);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void requestHelperTask() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24761,new Class[0],void.class).isSupported){
            return;
        }
        // Returns quietly when the fragment is detached, since TaskHelper.create needs the
        // activity.
        if (getActivity() == null) {
            return;
        }
        TaskHelper task = TaskHelper.create(getActivity());
        task.setOnResultListener(resultListener);
        task.execute();
    }
    /*
    * 广告返回后替换热词
    * */
    private SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if(PatchProxy.proxy(new Object[]{task,result},this,quickRedirect,false,24786,
                    new Class[]{SuningNetTask.class,SuningNetResult.class},void.class).isSupported){
                return;
            }
            if (!result.isSuccess()) return;
            if (!(result.getData() instanceof AdSlotResponse)) {
                return;
            }

            if (hotWordsAdapter == null) {
                return;
            }
            AdSlotResponse response = (AdSlotResponse) result.getData();
            List<KeywordAd> keywordAds = response.getKeywordAds();
            if (CollectionUtils.isEmpty(keywordAds)) {
                return;
            }
            // A copy is taken first because hotWords itself is cleared and refilled below.
            List<HotWordModel> tempWords = new ArrayList<>(hotWords);
            List<HotWordModel> datas = new ArrayList<>();
            int newLength = keywordAds.size();
            int oldLength = tempWords.size();
            for (int i = 0; i < newLength; i++) {
                KeywordAd keywordAd = keywordAds.get(i);
                // Compares by identity against the shared KeywordAd.EMPTY instance, so only that
                // exact object keeps the existing word at this position.
                if (keywordAd == KeywordAd.EMPTY) {// 若请求的广告为空，那么选用默认
                    if (i < oldLength) {
                        datas.add(tempWords.get(i));
                    }
                } else {
                    datas.add(HotWordModel.transToThis(keywordAd, response.getImpressionId()));
                }
            }

            hotWords.clear();
            hotWords.addAll(datas);
            // A new adapter is built and set, so the flow view redraws with the merged words.
            hotWordsAdapter = new HotWordAdapter(getSuningActivity(), hotWords);
            hotWordsHolder.hotFlow.setAdapter(hotWordsAdapter);
        }
    };
    /* 热词点击事件*/
    private ReactAttrFlowView.OnFlowItemClickListener hotWordClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onItemClick(View view, int position) {
            if(PatchProxy.proxy(new Object[]{view,new Integer(position)},this,quickRedirect,false,24787,new Class[]{View.class,int.class},void.class).isSupported){
                return;
            }
            HotWordModel word = hotWords.get(position);


            // 前六条热词的点击 进行独立埋点
            if(position < 6){
                StatisticsUtil.trackClickEncoded("auy2BOaAAA", "rmss", "rsc"+ position + "1", "hotkeyword", word.getElementName());
            }

            // "hot3" is the default type; a word with a click-report URL becomes "hot2", and that
            // URL is fetched once through SimpleUrlTask.
            String searchType = "hot3"; // 其他热词
            if (!TextUtils.isEmpty(word.getApsClickUrl())) { // 设置点击url
                searchType = "hot2";
                SimpleUrlTask task = new SimpleUrlTask();// 上报点击链接
                task.setUrl(word.getApsClickUrl());
                task.setLoadingType(0);
                task.execute();
            }
            // A word that carries a link URL is routed there instead of being searched, and in
            // that case it is not saved to history.
            if (!TextUtils.isEmpty(word.getLinkUrl())) {
                AdRouter.getInstance().route(word.getLinkUrl());
            } else {
                doSearch(word.getElementName(), searchType);
            }
        }
    };

    /*
    * 提交搜索
    *
    * */
    private boolean submitSearch(String searchType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchType},this,quickRedirect,false,24762,
                new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }

        // A trimmed keyword over 50 characters returns true without any message; the watcher
        // normally keeps the text at or below 50 characters.
        String keyword = searchInput.getText().toString().trim();
        /* 关键字不能超过50 */
        if(!TextUtils.isEmpty(keyword)&& keyword.length()>50){
            return true;
        }
        /* 如果为空判断,点击搜索进行默认词判断 */
        if (TextUtils.isEmpty(keyword)) {
            if (TextUtils.isEmpty(hintText)) { // 若默认词也为空
                SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint_new);
                return true;
            } else if(defaultWord != null && !TextUtils.isEmpty(defaultWord.url)){ // 点击默认词按钮
                // 默认词带链接时直接跳转
                PageRouterUtils.homeBtnForward(defaultWord.url);
                return true;
            }
            // Empty input with a hint but no default-word URL searches for the hint text itself.
            keyword = hintText;
        }

        doSearch(keyword,searchType);
        return false;
    }

    /**
     * Takes one of two paths. When opened from the result screen, the keyword goes to
     * searchListener; otherwise it is saved to history and SoDaSearchResultActivity is started
     * with the keyword, type, default word, origin flags and entity type.
     */
    public void doSearch(String keyword,String searchType) {
        if(PatchProxy.proxy(new Object[]{keyword,searchType},this,quickRedirect,false,24763,new Class[]{String.class,String.class},void.class).isSupported){
            return;
        }
        if (fromSearchResult) {
            if (searchInput != null) {
                // The watcher stays attached here, so it still updates the history views; the flag
                // makes afterTextChanged skip the suggestion request this setText would cause.
                suppressTextChange = true;
                searchInput.setText(keyword);
                searchInput.setSelection(keyword.length());
            }
            if (searchListener != null) {
                searchListener.onSearchKeywordSelected(keyword);
            }
        } else {
            if (searchInput != null) {
                // The watcher is detached while the keyword is written into the input, so neither
                // view updates nor a suggestion request run; it is re-attached afterwards.
                searchInput.removeTextChangedListener(getTextWatcher());
                searchInput.setText(keyword);
                searchInput.setSelection(keyword.length());
                searchInput.addTextChangedListener(getTextWatcher());
            }

            hideKeyboard();

            // Saving changes the history preference, which reaches onSharedPreferenceChanged only
            // while the listener is registered between onResume and onPause.
            History.saveSoDaSearchKey(keyword);
            Intent intent = new Intent(getActivity(),
                    SoDaSearchResultActivity.class);
            Bundle data = new Bundle();
            data.putString(SEARCH_KEY, keyword);
            data.putString("search_type", searchType);
             data.putSerializable("defaultWordBean",defaultWord);
            data.putBoolean("isFromPg",fromPg);
            data.putBoolean("isFromMicroshop",fromMicroshop);
            data.putString("entityType",entityType);
            intent.putExtras(data);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24764,new Class[0],void.class).isSupported){
            return;
        }

        super.onResume();
        // Registered here and unregistered in onPause, so history reloads from preference changes
        // only while the fragment is resumed.
        PreferenceUtils.getPreferences().registerOnSharedPreferenceChangeListener(this);//集中注册监听
        // When the fragment is not marked visible, the history views are refreshed here, because
        // setUserVisibleHint(true) would otherwise have done it.
        if (!userVisible) { // 若不可见，刷新历史记录
            refreshHistoryVisibility();
        }



        StatisticsUtil.onPageResume(getActivity());

        /* 埋点上报 */
        StatisticsPageBean pageBean = new StatisticsPageBean();

        pageBean.setPgcate("10007");
        pageBean.setPageid("auy2BOaAAA");
        pageBean.setPgtitle("搜索页");
        StatisticsUtil.onPagePause(getActivity(), "搜索页", "", pageBean.getPageValue(),"");
    }

    /**
     * Hiding the fragment is reported as not visible through setUserVisibleHint, and showing it
     * again refreshes history through that same method.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)},this,quickRedirect,false,24765,new Class[]{boolean.class},void.class).isSupported){
            return;
        }

        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden); // 隐藏就是不可见
        // Before the views exist there is no input to show or hide the keyboard for.
        if (searchInput == null) {
            return;
        }
        if (hidden) {
            KeyboardUtils.hideKeyboard(searchInput);

        } else {
            KeyboardUtils.showKeyboard(searchInput);
        }
    }

    /**
     * The watcher is detached so the destroyed input no longer calls back into this fragment.
     */
    @Override
    public void onDestroyView() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24766,new Class[0],void.class).isSupported){
            return;
        }
        super.onDestroyView();
        if (searchInput != null) {
            searchInput.removeTextChangedListener(getTextWatcher());
        }
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24767,new Class[0],void.class).isSupported){
            return;
        }
        super.onPause();
        PreferenceUtils.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)},this,quickRedirect,false,24768,new Class[]{boolean.class},void.class).isSupported){
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
        // userVisible is stored before the refresh so later preference changes see the new value.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshHistoryVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v},this,quickRedirect,false,24769,new Class[]{View.class},void.class).isSupported){
            return;
        }

        // The cancel view submits a search instead of closing; the back view closes or reports
        // null; the clear icon empties the input; the delete-all view asks for confirmation first.
        switch (v.getId()) {
        case R.id.tv_search_cancel:
            // 若为默认词,为df其它为ds
            String searchType = (TextUtils.equals(searchInput.getText().toString(), hintText) ? "df" : "ds");
            submitSearch(searchType);
            break;
        case R.id.img_search_back:
            // When opened from the result screen, null is passed to the listener as the keyword;
            // otherwise the host activity is finished.
            if (fromSearchResult && searchListener != null) {
                searchListener.onSearchKeywordSelected(null);
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            break;

        case R.id.iv_search_delete: {// 清除文本
            // Clearing the text runs the watcher with empty input, which hides the delete button
            // and suggestions and shows history or the empty view.
            searchInput.setText(null);
            searchInput.clearFocus();
            break;
        }
        case R.id.tv_fragment_search_delete:// 清空缓存
            String confirm = getString(R.string.app_confirm);
            String cancel = getString(R.string.app_cancel);
            // The ClearHistoryListener is passed alongside the confirm label, and no listener
            // alongside the cancel label.
            displayDialog(null, getString(R.string.activity_search_history_del_all_prompt),
                    cancel, null, confirm, new ClearHistoryListener(this));
            break;

        }
    }
    /**
     * Holds the fragment weakly so an open dialog does not keep it alive.
     */
    private static class ClearHistoryListener implements View.OnClickListener {
        public static ChangeQuickRedirect quickRedirect;
        private WeakReference<SoDaSearchFragment> fragmentRef;

        ClearHistoryListener(SoDaSearchFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v},this,quickRedirect,false,24790,new Class[]{View.class},void.class).isSupported){
                return;
            }

            SoDaSearchFragment fragment = fragmentRef.get();
            // The input is cleared first, and its watcher still sees history at that point; the
            // stored history and the adapter data are then removed.
            fragment.searchInput.setText(null);
            fragment.searchInput.clearFocus();

            History.removeSoDaHistory();
            fragment.historyAdapter.setData(null);

            // After the history list is hidden, the empty view appears only when no hot words are
            // on screen.
            fragment.resultLayout.setVisibility(View.GONE);
            if(fragment.hotWordsHolder.hotLayout.getVisibility()!=View.VISIBLE) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * No stored history shows the empty view unless hot words are visible; stored history shows
     * the list and rebuilds its adapter.
     */
    private void refreshHistoryVisibility() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24770,new Class[0],void.class).isSupported){
            return;
        }
        if (TextUtils.isEmpty(PreferenceUtils.getString("soda_search_history"))) {
            if(hotWordsHolder.hotLayout.getVisibility()!=View.VISIBLE) {
                showEmpty();
            }
        } else {
            showResult();
            loadSearchHistory();
        }
    }
    private void loadSearchHistory() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24771,new Class[0],void.class).isSupported){
            return;
        }
        // A null or empty parse leaves the previous adapter and its click listener in place.
        final List<History> histories = History.parseSoDaHistory();
        if (histories!= null && !histories.isEmpty()) {
            historyAdapter = new HistoryAdapter(getSuningActivity(), histories);
            historyHolder.historyFlow.setAdapter(historyAdapter);
            // The listener captures this histories list, so each position indexes the same list
            // the adapter was built from.
            historyHolder.historyFlow.setOnFlowItemClickListener(new ReactAttrFlowView.OnFlowItemClickListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onItemClick(View view, int position) {
                    if(PatchProxy.proxy(new Object[]{view,new Integer(position)},this,quickRedirect,false,24785,new Class[]{View.class,int.class},void.class).isSupported){
                        return;
                    }
                    String history = histories.get(position).getHistory();
                    StatisticsUtil.trackClickEncoded("auy2BOaAAA", "lsss", "ssc" + position + "1", "histkeyword", history);
                    doSearch(history,"hist");
                }
            });
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(PatchProxy.proxy(new Object[]{sharedPreferences,key},this,quickRedirect,false,24772,new Class[]{SharedPreferences.class,String.class},void.class).isSupported){
            return;
        }
        // Only the search history key matters, and only while visible; other keys and hidden
        // states are ignored.
        if (userVisible && "soda_search_history".equals(key)) {
            loadSearchHistory();
        }
    }

    private void filterHistory(CharSequence s, String records) {
        if(PatchProxy.proxy(new Object[]{s,records},this,quickRedirect,false,24773,new Class[]{CharSequence.class,String.class},void.class).isSupported){
            return;
        }
        // Each "&&"-separated entry is matched by substring; for example, records "red shoe&&blue
        // hat" with input "shoe" match one entry, so showResult runs.
        String[] array = records.split("&&");
        List<String> tempList = Arrays.asList(array);
        List<String> datas = new ArrayList<>();
        for (String keyword : tempList) {
            if (keyword.contains(s)) { // 模糊匹配
                datas.add(keyword);
            }
        }
        // No match hides both the result layout and the empty view, leaving neither on screen.
        if (!ViewUtils2.isNotEmpty(datas)) {
            hideResultAndEmpty();
        } else {
            this.showResult();
        }
    }

    private void hideResultAndEmpty() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24774,new Class[0],void.class).isSupported){
            return;
        }
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    /* 隐藏无缓存空提示 */
    private void showResult() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24775,new Class[0],void.class).isSupported){
            return;
        }
        ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    /**
     * 没有缓存，则显示无缓存空提示
     */
    private void showEmpty() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24776,new Class[0],void.class).isSupported){
            return;
        }
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.VISIBLE);

    }

    private void hideKeyboard() {
        if(PatchProxy.proxy(new Object[0],this,quickRedirect,false,24777,new Class[0],void.class).isSupported){
            return;
        }
        // peekDecorView returns null when the window has no decor view yet, in which case there is
        // no token to hide the keyboard with.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }




    private void loadSuggestions(String keyword) {
        if(PatchProxy.proxy(new Object[]{keyword},this,quickRedirect,false,24778,new Class[]{String.class},void.class).isSupported){
            return;
        }
        ElectricAssociateTask task = new ElectricAssociateTask();
        task.setLoadingType(0);
        // The id 3145732 routes this response to the suggestion branch of onNetResult.
        task.setId(3145732);
        task.setKeyword(keyword);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if(PatchProxy.proxy(new Object[]{task,result},this,quickRedirect,false,24779,
                new Class[]{SuningJsonTask.class,SuningNetResult.class},void.class).isSupported){
            return;
        }

        if (task == null || result == null) {
            return;
        }
        // Branches by the id given to each task when it was created; any id not listed here is
        // ignored.
        switch (task.getId()) {
            case 8754:
                if(!result.isSuccess()){
                    return;
                }
                String data;
                if (result.getData() == null || !(result.getData() instanceof String)) {
                    return;
                }
                data = (String) result.getData();
                // Stored only when the call succeeds and the data is a String; in every other case
                // entityType keeps its previous value.
                entityType = data;
                break;
            case 3145761: {
                // Starts the ad request whatever the outcome, then shows hot words from this
                // result, or from lastHotWordList when the call fails.
                requestHelperTask();
                if (result.isSuccess()) {


                    if(result.getData() == null || !(result.getData() instanceof HotWordListBean)){
                        // Without usable data, the empty view is shown only when the parsed
                        // history is null or empty.
                        if (History.parseSoDaHistory() == null) {
                            showEmpty();
                        } else if (History.parseSoDaHistory().isEmpty()) {
                            showEmpty();
                        }
                        return;
                    }

                    HotWordListBean hotWordBean = (HotWordListBean) result.getData();
                    showHotWords(hotWordBean);

                    // Either history or non-empty hot words make the empty view INVISIBLE; with
                    // neither, showEmpty runs.
                    if(History.parseSoDaHistory()!= null && !History.parseSoDaHistory().isEmpty()){ // 有历史浏览数据
                        ViewUtils2.setVisibility(emptyView,View.INVISIBLE);
                        return;
                    }else if(hotWordBean.getHotWordList() != null && !hotWordBean.getHotWordList().isEmpty()){ // 有后台热词
                        ViewUtils2.setVisibility(emptyView,View.INVISIBLE);
                        return;
                    }
                    showEmpty();
                    return;
                } else {
                    if (lastHotWordList != null) {
                        showHotWords(lastHotWordList);
                        if(History.parseSoDaHistory()!= null && !History.parseSoDaHistory().isEmpty()){ // 有历史浏览数据
                            ViewUtils2.setVisibility(emptyView,View.INVISIBLE);
                            return;
                        }else if(lastHotWordList.getHotWordList() != null && !lastHotWordList.getHotWordList().isEmpty()){ // 有后台热词
                            ViewUtils2.setVisibility(emptyView,View.INVISIBLE);
                            return;
                        }
                        showEmpty();
                    }
                    return;
                }
            }
            case 3145731: {
                if (result.isSuccess()) {
                    if (result.getData() != null
                            && result.getData() instanceof HotWordListBean) {
                        // Kept as the fallback and as the source of the words appended in
                        // showHotWords.
                        lastHotWordList = (HotWordListBean) result.getData();
                        showHotWords(lastHotWordList);
                        return;
                    }
                    // Success without a HotWordListBean is reported and shows the empty view only
                    // when no history is stored.
                    ErrorReporter.report(getActivity(), task.getUrl(),"search_hot_wordk_space", "热搜词_空数据");
                    if (History.parseSoDaHistory() == null) {
                        showEmpty();
                    } else if (History.parseSoDaHistory().isEmpty()) {
                        showEmpty();
                    }
                    return;
                }
                // A failed call is only reported; the views keep their current state.
                ErrorReporter.report(getActivity(), task.getUrl(),"search_hot_wordk_fail", "热搜词_失败");
                break;
            }
            case 3145732: {
                // Returns once the activity is gone or destroyed, before the views are touched.
                if (getActivity() == null || getActivity() != null && getActivity().isDestroyed()) {
                    return;
                }
                if (result.isSuccess() && result.getData() != null) {
                    // The data is cast straight to ReactModel whenever the call succeeds with
                    // non-null data.
                    showSuggestions((ReactModel) result.getData());
                }
                break;
            }
        }
    }

    private void showSuggestions(ReactModel model) {
        if(PatchProxy.proxy(new Object[]{model},this,quickRedirect,false,24781,new Class[]{ReactModel.class},void.class).isSupported){
            return;
        }

        // The model is bound with the input's current trimmed text, which may have changed since
        // the request was sent.
        String keyword = searchInput.getText().toString().trim();
        searchHelper.bindModel(model, keyword);
    }

    /**
     * 展示热词
     */
    private void showHotWords(HotWordListBean hotWordListBean) {
        if(PatchProxy.proxy(new Object[]{hotWordListBean},this,quickRedirect,false,24782,new Class[]{HotWordListBean.class},void.class).isSupported){
            return;
        }

        // An empty or null list hides the hot-word container and leaves hotWords and its adapter
        // unchanged.
        List<HotWordModel> data = hotWordListBean.getHotWordList();
        if(data == null || data.isEmpty()){
            hotWordsHolder.hotLayout.setVisibility(View.GONE); // 隐藏热词
            return;
        }
        hotWordsHolder.hotLayout.setVisibility(View.VISIBLE);
        // A list not from CMS gets lastHotWordList's words appended and is cut to 10; for example,
        // 4 words plus 8 gives 12, and the first 10 are kept. addAll writes into the list the bean
        // returned, and subList gives a view backed by that list.
        if (!hotWordListBean.isFromCms()) { // 加载跑道热词
            data.addAll(lastHotWordList.getHotWordList());
            if (data.size() > 10) {
                data = data.subList(0, 10);
            }
        }
        hotWords = data;
        hotWordsAdapter = new HotWordAdapter(getSuningActivity(), hotWords);
        hotWordsHolder.hotFlow.setAdapter(hotWordsAdapter);
        // The click listener indexes hotWords, which now refers to this same data list.
        hotWordsHolder.hotFlow.setOnFlowItemClickListener(hotWordClickListener);
    }

    private void setHintText(String hint) {
        if(PatchProxy.proxy(new Object[]{hint},this,quickRedirect,false,24783,new Class[]{String.class},void.class).isSupported){
            return;
        }

        // A non-empty hint is stored and shown; otherwise hintText becomes null and the generic
        // resource string is shown, so an empty input never equals hintText in the "df" check.
        if(!TextUtils.isEmpty(hint)){
            hintText = hint;
            searchInput.setHint(hint);
        }else {
            hintText = null;
            searchInput.setHint(this.getResources().getString(R.string.fragment_search_fun_good));
        }
    }
}
