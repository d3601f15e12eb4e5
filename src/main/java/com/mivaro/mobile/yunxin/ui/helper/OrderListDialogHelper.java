/*
 * Shows a full-screen order picker dialog over an Activity and fills it either from a robot
 * message template already in the chat or from a CRM order query by customer number.
 * showRobotOrders and showOrders set the mode flags, build or re-show the dialog through
 * initOrderListDialog, and then fill mOrderList. mOrderList is the list handed to the adapter, and
 * each page of results is appended to it. The user can search by keyword, scroll to the bottom to
 * load the next page, and tap an order to open a confirmation dialog. Confirming plays the close
 * animation and passes the chosen order to the OrderListDialogListener as a message or a chat
 * navigation.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotOrderItemCard;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryRobotOrderListProcessor;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>function 选择点击展示订单的dialog</p>
 */
public class OrderListDialogHelper {
    /**
     * Log tag for page-number parse failures and for failures setting empty-state drawables.
     */
    private static final String TAG = OrderListDialogHelper.class.getSimpleName();
    /**
     * Host activity. Each step that shows, animates or inflates checks it for null and for
     * isFinishing first.
     */
    private Activity that;
    /**
     * Used to scroll the chat to the bottom once the close animation ends, and to run robot button
     * events from the robot detail dialog.
     */
    private YXChatPresenter mChatPresenter;

    //监听器
    private OrderListDialogListener mListener;

    /**
     * Set by displayDialogLoadView and cleared by hideDialogLoadView. The scroll listener checks
     * it so that a second load-more cannot start while one is pending.
     */
    private boolean isLoading;
    /**
     * In CRM mode, a tap on an order goes straight to the listener's goChatFragment instead of
     * opening the confirmation dialog.
     */
    private boolean isFromSelectChannel;
    /**
     * Chooses the robot or CRM request in loadOrders, the paging rule in hasMorePages, which
     * detail dialog opens, and whether the no-order row and none-orders layout appear.
     */
    private boolean isFromRobot;

    /**
     * The keyword typed here is read by getKeywords for every request. noResultLoadView also uses
     * it to choose between the search-empty view and the plain empty view.
     */
    private EditText searchET;
    /**
     * Shows the submitted keyword inside the collapsed search bar searchLL.
     */
    private TextView searchTV;

    /**
     * Created once in initOrderListDialog and reused on later calls. Every close path starts
     * closeAnim, and the end callback of that animation cancels this dialog.
     */
    private AlertDialog mDialogWindow;

    /**
     * Toggles the soft keyboard. It stays null when the constructor gets a null activity, and
     * hideKeyboard checks for that.
     */
    private InputMethodManager mInputMethodManager;

    //ui holder
    private View contentView;
    /**
     * The no-order row is shown only in robot mode, once the last page is reached, so the user can
     * report that no order matches.
     */
    private LinearLayout noOrderLL;
    private TextView noOrderTV;
    private View noOrderView;
    /**
     * Order rows followed by one footer view. The footer counts as a list row for getCount and
     * item positions.
     */
    private ListView listView;
    /**
     * Shown when a refresh with a keyword returns no rows.
     */
    private RelativeLayout searchEmptyPromptLL;
    /**
     * Shown when a refresh without a keyword returns no rows.
     */
    private LinearLayout emptyPromptLL;
    /**
     * Takes the place of the list while a refresh request is pending.
     */
    private LinearLayout loadingPromptLL;
    /**
     * Footer row shown once no further page is expected or a load-more returns nothing.
     */
    private LinearLayout footerNoMorePromptLL;
    /**
     * Footer row shown while a load-more request is pending.
     */
    private LinearLayout footerLoadingPromptLL;
    /**
     * Part of the search-empty state, made visible only in robot mode.
     */
    private LinearLayout mHasNoneOrdersLayout;

    /**
     * Orders in display order. Item clicks look up their position here, so the list must match
     * what the adapter shows. restoreData clears it and each page is appended at the end.
     */
    private List<OrderInfoDialogEntity> mOrderList = new ArrayList<>();
    /**
     * Built with mOrderList, and showOrderListDialog hands it the list again before notifying.
     */
    private OrderListDialogAdapter mAdapter;

    /**
     * Shows mTitle and is refreshed each time showOrderListDialog runs.
     */
    private TextView titleTV;

    //ui control
    private LinearLayout searchImg;
    /**
     * Collapsed search bar shown after a search is submitted. Tapping it clears the keyword and
     * reloads the unfiltered list.
     */
    private LinearLayout searchLL;

    //anim control
    private Animation showAnim;
    /**
     * Every close path starts this on contentView. Its end listener does the actual cancel, so the
     * dialog stays open until the animation finishes.
     */
    private Animation closeAnim;

    //params
    private String mCustomerNum;
    private String mChatId;
    /**
     * One-based page index. It is sent in requests, raised for load-more, and overwritten by the
     * server's page number in both modes.
     */
    private int mCurrentPage = 1;
    /**
     * Page count taken from the robot template. Only the robot branch of hasMorePages reads it.
     */
    private int mTotalPage = 1;
    /**
     * Number of CRM rows loaded since the last restoreData. It is added to per CRM page.
     */
    private int mTotalCount = 0;
    /**
     * Sent only in robot requests. The CRM more-pages checks use a fixed 10 instead.
     */
    private int mCurrentPageSize = 10;
    /**
     * Taken from the first hint of a robot template. showOrderListDialog falls back to a fixed
     * prompt when it is empty.
     */
    private String mTitle;
    /**
     * Setting string from the latest robot template, sent back with each robot page request.
     */
    private String mSetting = "";
    /**
     * Decides whether showAnim is replayed when an existing hidden dialog is shown again.
     * Load-more and the back-to-all-orders button turn it off, and both show methods turn it back
     * on.
     */
    private boolean isOpenAnim = true;

    /**
     * The listener may be null: every callback on it is guarded.
     */
    public OrderListDialogHelper(Activity activity, OrderListDialogListener listener) {
        this.that = activity;
        this.mListener = listener;
        if (activity != null) {
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Robot entry point. The first page comes from the given template, so no request is sent for
     * it. isFromRobot is set before initOrderListDialog because the no-order click listener is
     * only installed when the dialog is first built in robot mode.
     */
    public void showRobotOrders(String customerNum, String chatId, RobotMsgTemplate robotMsgTemplate, YXChatPresenter chatPresenter) {
        // A null template leaves all state unchanged and shows nothing.
        if (robotMsgTemplate == null) {
            return;
        }
        isFromRobot = true;
        initRobotParams(customerNum, chatId, chatPresenter);
        // Clears old rows before the template rows are appended, so a second call replaces the
        // list instead of extending it.
        restoreData();
        clearEditText();
        isOpenAnim = true;
        initOrderListDialog();
        // The list is empty at this point, so this first shows the empty view and title.
        // analysisRobotData then calls it again with the template rows.
        showOrderListDialog(true);
        analysisRobotData(robotMsgTemplate, true);
    }


    /**
     * CRM entry point. Paging is reset inside loadOrders(true), not here. The mode flags are set
     * before the dialog is built or re-shown so that listeners read the current mode.
     */
    public void showOrders(String customerNum, boolean isSelectChannel, YXChatPresenter chatPresenter) {
        this.mCustomerNum = customerNum;
        isFromRobot = false;
        this.isFromSelectChannel = isSelectChannel;
        this.mChatPresenter = chatPresenter;
        clearEditText();
        isOpenAnim = true;
        initOrderListDialog();
        showOrderListDialog(true);
        loadOrders(true);
    }

    /**
     * The parameter mChatId hides the field of the same name, so the field is assigned through
     * this.
     */
    private void initRobotParams(String customerNum, String mChatId, YXChatPresenter chatPresenter) {
        this.mCustomerNum = customerNum;
        this.mChatId = mChatId;
        this.mChatPresenter = chatPresenter;
    }

    /**
     * This resets the list and paging to page 1 of 1, with no rows counted.
     */
    private void restoreData() {
        if (mOrderList != null) {
            mOrderList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        mCurrentPage = 1;
        mTotalPage = 1;
        mTotalCount = 0;
    }

    /**
     * Reads the title, paging numbers and rows from a robot template and appends the rows to
     * mOrderList. isRefresh passes through so that showOrderListDialog or noResultLoadView can
     * choose between scroll-to-top and empty views or footer-only changes.
     */
    private void analysisRobotData(RobotMsgTemplate robotMsgTemplate, boolean isRefresh) {
        if (robotMsgTemplate == null) {
            return;
        }
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        // Kept so the next robot page request sends the same setting back.
        mSetting = robotMsgTemplate.getSetting();
        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        if (dialog != null) {
            List<RobotMsgTemplate.StrObj> hint = dialog.getHint();
            if (hint != null && hint.size() > 0) {
                // Only the first hint becomes the title; any other hints are ignored.
                mTitle = hint.get(0).getText();
            }
            RobotMsgTemplate.OrderPageBean orderPageBean = dialog.getOrderPageBean();
            if (orderPageBean != null) {
                // The three fields are assigned in order. If a parse throws, the fields already
                // assigned keep their new values and the rest keep their old ones.
                try {
                    mTotalPage = StringUtils.parseIntValue(orderPageBean.getCountPage());//总页数
                    mCurrentPage = StringUtils.parseIntValue(orderPageBean.getCurrentPage());//当前页
                    mCurrentPageSize = StringUtils.parseIntValue(orderPageBean.getPageSize());//当前页行数
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                }
            }
        }
        // An empty or null result ends in noResultLoadView. On a load-more that only shows the
        // no-more footer and keeps the rows already listed.
        List<OrderInfoDialogEntity> robotOrdersFromRobotMsg = MessageUtils.getRobotOrdersFromRobotMsg(robotMsgTemplate);
        if (robotOrdersFromRobotMsg != null && robotOrdersFromRobotMsg.size() > 0) {
            // Inserting at index size() appends, so earlier pages stay above the new rows.
            mOrderList.addAll(mOrderList.size(), robotOrdersFromRobotMsg);
            showOrderListDialog(isRefresh);
        } else {
            noResultLoadView(isRefresh);
        }
    }

    /**
     * Syncs the whole dialog with mOrderList. It is called after each successful page and, from
     * showRobotOrders and showOrders, right after the dialog is built.
     */
    private void showOrderListDialog(boolean isRefresh) {
        mTitle = TextUtils.isEmpty(mTitle) ? "请您选择需要查询的订单" : mTitle;
        if (titleTV != null) {
            titleTV.setText(mTitle);
        }
        if (mOrderList.size() > 0) {
            ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(listView, View.VISIBLE);
            if (mAdapter != null) {
                // Hands the current list to the adapter before notifying, so the adapter and item
                // clicks see the same rows.
                mAdapter.setList(mOrderList);
                mAdapter.notifyDataSetChanged();
            }
            // Only a refresh jumps back to the first row. The jump is posted 100 ms later on the
            // list, so it runs after the data change has been handed to the list.
            if (isRefresh && listView != null) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                }, 100);
            }
            // In robot mode, more rows are assumed while mCurrentPage < mTotalPage. In CRM mode,
            // more rows are assumed while mCurrentPage * 10 <= mTotalCount, using a fixed 10
            // rather than mCurrentPageSize. For example, page 1 with 10 rows gives 10 <= 10, so
            // the no-more footer stays hidden; page 2 with 15 rows in total gives 20 <= 15 false,
            // so the footer shows. mTotalCount only grows in the CRM branch of loadOrders, and
            // restoreData resets it.
            if (!hasMorePages()) {
                ViewUtils.setViewVisibility(footerNoMorePromptLL, View.VISIBLE);
                // In robot mode the no-order row joins the no-more footer so the user can report
                // that no listed order matches. In CRM mode both stay hidden.
                if (isFromRobot) {
                    ViewUtils.setViewVisibility(noOrderLL, View.VISIBLE);
                    ViewUtils.setViewVisibility(noOrderView, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(noOrderLL, View.GONE);
                    ViewUtils.setViewVisibility(noOrderView, View.GONE);
                }
            } else {
                ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
                ViewUtils.setViewVisibility(noOrderLL, View.GONE);
                ViewUtils.setViewVisibility(noOrderView, View.GONE);
            }
        } else {
            noResultLoadView(isRefresh);
        }
        // Asks the host to hide its keyboard only when the dialog exists, the activity is not
        // finishing and the activity has a view with id order_popup_window_parent.
        if (mDialogWindow != null) {
            if (that != null && that.findViewById(R.id.order_popup_window_parent) != null) {
                if (that != null && !that.isFinishing())
                    if (mListener != null) {
                        mListener.doHideKeyboard();
                    }
            }
        }
    }

    /**
     * Builds the dialog, its views and its listeners the first time, or again if the dialog,
     * content view or show animation is null. Otherwise it only re-shows a hidden dialog.
     * Listeners read the mode flags when clicked, except the no-order listener, which is installed
     * only if isFromRobot is true at build time.
     */
    private void initOrderListDialog() {
        if (that != null && !that.isFinishing()) {
            if (mDialogWindow == null || contentView == null || showAnim == null) {
                // Inflated without a parent; the dialog's window gets it later through
                // setContentView.
                contentView = LayoutInflater.from(that).inflate(R.layout.chatting_item_msg_xiaobing_two, null);//解析布局
                showAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_in);
                // The slide-in animation is set on the view before the dialog is shown, so the
                // first show plays it.
                contentView.startAnimation(showAnim);
                closeAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_out);
                // The close work is posted from onAnimationEnd to contentView. It runs after the
                // animation callback returns: scroll the chat to the bottom, hide the keyboard,
                // cancel the dialog and clear the animation so the next show starts clean.
                closeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mChatPresenter != null) {
                                    mChatPresenter.onSelectToBottom();
                                }
                                hideKeyboard();
                                mDialogWindow.cancel();
                                contentView.clearAnimation();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                titleTV = (TextView) contentView.findViewById(R.id.robot_open_dialog_title);

                //搜索框
                searchLL = (LinearLayout) contentView.findViewById(R.id.ll_search);
                searchTV = (TextView) contentView.findViewById(R.id.search_text);
                searchImg = (LinearLayout) contentView.findViewById(R.id.search_img);
                searchET = (EditText) contentView.findViewById(R.id.search_edit_text);
                final LinearLayout clearLL = (LinearLayout) contentView.findViewById(R.id.clear_ll);
                final TextView searchBT = (TextView) contentView.findViewById(R.id.search_button);
                // Stays disabled until the TextWatcher below sees non-empty text, so an empty
                // keyword cannot be submitted from this button.
                searchBT.setEnabled(false);//初始化为不可点击状态

                // Collapses the editor into searchLL showing the keyword, then refreshes. searchET
                // keeps its text while hidden, so getKeywords still returns it for the request.
                searchBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        searchET.setVisibility(View.GONE);
                        searchImg.setVisibility(View.GONE);
                        searchBT.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        searchLL.setVisibility(View.VISIBLE);
                        searchTV.setText(searchET.getText());
                        loadOrders(true);
                    }
                });

                // Clearing the text first makes loadOrders(true) request the unfiltered list and
                // resets the editor controls through the TextWatcher.
                searchLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditText();
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                        loadOrders(true);
                    }
                });

                clearLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearEditText();
                    }
                });

                // The clear button and the search button follow whether the text is empty. Typing
                // "a" shows the clear button and enables a dark search button; deleting back to
                // empty hides it and greys and disables the button.
                searchET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        clearLL.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                        int desColor = ContextCompat.getColor(that, R.color.yx_color_222222);
                        int grayColor = ContextCompat.getColor(that, R.color.yx_color_AEAEAE);
                        searchBT.setTextColor(TextUtils.isEmpty(s) ? grayColor : desColor);
                        searchBT.setEnabled(!TextUtils.isEmpty(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Tapping the search-empty view reopens the editor with the last submitted keyword
                // and the caret at its end, and toggles the keyboard. No request is sent until the
                // search button is pressed.
                LinearLayout mSearchEmptyLayout = (LinearLayout) contentView.findViewById(R.id.search_empty);
                mSearchEmptyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchET.setVisibility(View.VISIBLE);
                        searchET.setFocusable(true);
                        searchET.requestFocus();
                        searchET.setText(searchTV.getText());
                        if (that != null) {
                            // Fetched again here; the toggle does not check whether the keyboard
                            // is already shown, unlike hideKeyboard.
                            mInputMethodManager = (InputMethodManager) that.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        searchET.setSelection(searchET.getText().length());
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                    }
                });

                // Clears the keyword and reloads page 1. isOpenAnim is turned off so a later
                // re-show of the hidden dialog does not replay the slide-in.
                TextView allOrderTV = (TextView) contentView.findViewById(R.id.back_all_orders);
                allOrderTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearEditText();
                        isOpenAnim = false;
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                        loadOrders(true);
                    }
                });

                mHasNoneOrdersLayout = (LinearLayout) contentView.findViewById(R.id.has_none_orders_layout);
                TextView mHasNoneOrdersTV = (TextView) contentView.findViewById(R.id.has_none_orders);
                // Plays the close animation and sends a fixed text message with type 0 through the
                // listener. The keyword is cleared first.
                mHasNoneOrdersTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearEditText();
                        if (mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        if (mListener != null) {
                            mListener.sendMsg(0, "无对应订单");
                        }
                    }
                });

                // Tapping outside the sheet closes it and resets the search controls to input
                // mode. The typed text is kept until the next show method clears it.
                LinearLayout outLL = (LinearLayout) contentView.findViewById(R.id.out_area_btn);
                outLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (that != null && !that.isFinishing()) {
                            if (mDialogWindow != null && contentView != null && closeAnim != null) {
                                contentView.startAnimation(closeAnim);
                            }
                        }
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                    }
                });

                RelativeLayout out = (RelativeLayout) contentView.findViewById(R.id.out_area);
                out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (that != null && !that.isFinishing()) {
                            if (mDialogWindow != null && contentView != null && closeAnim != null) {
                                contentView.startAnimation(closeAnim);
                            }
                        }
                        searchET.setVisibility(View.VISIBLE);
                        searchImg.setVisibility(View.VISIBLE);
                        clearLL.setVisibility(View.GONE);
                        searchBT.setVisibility(View.VISIBLE);
                        searchLL.setVisibility(View.GONE);
                    }
                });

                //订单部分
                View mOrderLLFooter = LayoutInflater.from(that).inflate(R.layout.chatting_robot_orders_dialog_window_footer, null);
                footerNoMorePromptLL = (LinearLayout) mOrderLLFooter.findViewById(R.id.footer_no_load_ll);
                footerLoadingPromptLL = (LinearLayout) mOrderLLFooter.findViewById(R.id.footer_loading_ll);
                footerNoMorePromptLL.setVisibility(View.GONE);//初始化不显示
                footerLoadingPromptLL.setVisibility(View.GONE);
                listView = (ListView) contentView.findViewById(R.id.listView);
                listView.addFooterView(mOrderLLFooter);
                // The bounds check keeps footer taps out. With 10 orders the footer sits at
                // position 10, and 10 < 10 fails, so nothing happens.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0 && position < mOrderList.size()) {
                            if (mOrderList.get(position).getDetailEntity() != null) {
                                hideKeyboard();
                                if (isFromRobot) {
                                    showRobotOrderDialog(mOrderList.get(position).getDetailEntity());
                                } else {
                                    // The chosen entity goes to the listener right away, while the
                                    // close animation runs.
                                    if (isFromSelectChannel) { //点击选择渠道的订单列表时，直接进入聊天界面
                                        if (that != null && !that.isFinishing()) {
                                            if (mDialogWindow != null && mDialogWindow != null && contentView != null && closeAnim != null) {
                                                contentView.startAnimation(closeAnim);
                                            }
                                        }
                                        if (mListener != null) {
                                            mListener.goChatFragment(mOrderList.get(position).getDetailEntity());
                                        }
                                    } else {
                                        showOrderDialog(mOrderList.get(position).getDetailEntity());
                                    }
                                }
                            }
                        }
                    }
                });
                // When scrolling stops with the footer visible, hasMorePages is true and no load
                // is pending, the next page is requested and the footer switches to its loading
                // row.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        if ((i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {   //当不滚动时
                            // 判断是否滚动到底部
                            if ((absListView.getLastVisiblePosition() == absListView.getCount() - 1) && hasMorePages()) {
                                if (!isLoading) {
                                    ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
                                    ViewUtils.setViewVisibility(footerLoadingPromptLL, View.VISIBLE);
                                    loadOrders(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                loadingPromptLL = (LinearLayout) contentView.findViewById(R.id.loading_prompt);
                searchEmptyPromptLL = (RelativeLayout) contentView.findViewById(R.id.default_prompt);
                emptyPromptLL = (LinearLayout) contentView.findViewById(R.id.empty_prompt);

                noOrderLL = (LinearLayout) contentView.findViewById(R.id.no_order_ll);
                noOrderView = contentView.findViewById(R.id.no_order_view);
                noOrderTV = (TextView) contentView.findViewById(R.id.no_order_tv);
                if (isFromRobot) {
                    noOrderTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (that != null && !that.isFinishing()) {
                                if (contentView != null && closeAnim != null) {
                                    contentView.startAnimation(closeAnim);
                                    if (mListener != null) {
                                        mListener.sendMsg(0, "无对应订单");
                                    }
                                }
                            }
                        }
                    });
                }
                // From here on, the adapter and the item click handler work on the same
                // mOrderList.
                mAdapter = new OrderListDialogAdapter(that, mOrderList);
                listView.setAdapter(mAdapter);

                // The window calls come after show() so they apply to the created window. The
                // dialog fills the screen with a translucent background, no dimming and no decor
                // padding.
                mDialogWindow = new AlertDialog.Builder(that).create();
                mDialogWindow.show();
                mDialogWindow.setContentView(contentView);
                mDialogWindow.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                mDialogWindow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                mDialogWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//消除dialog的背景灰色
                // Clearing this flag lets the search editor inside the dialog bring up and use the
                // soft keyboard.
                mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            } else {
                // Reuse path: shows the existing dialog only if it is hidden. The slide-in is
                // replayed only when isOpenAnim is set.
                if (contentView != null) {
                    if (!mDialogWindow.isShowing()) {
                        if (isOpenAnim)
                            contentView.startAnimation(showAnim);
                        mDialogWindow.show();
                    }
                }
            }
        }
    }

    /**
     * Requests one page in the current mode. A refresh resets paging and clears the rows first. A
     * load-more asks for the next page and keeps the current rows. The robot request sends the
     * page, page size, setting, chat id and keyword. The CRM request sends the customer number,
     * keyword and page as a string.
     */
    private void loadOrders(final boolean isRefresh) {
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        if (isRefresh) {
            restoreData();
        } else {
            // For load-more, the page is advanced before the request is sent. If the network check
            // below fails, the page is stepped back again.
            mCurrentPage++;
            isOpenAnim = false;
        }
        // With no network, a refresh leaves the list cleared and a load-more hides its footer
        // loading row. Either way the listener is asked to show a toast.
        if (NetworkUtil.isNetworkAvailable(that)) {
            // Sets isLoading and shows the loading view suited to a refresh or a load-more.
            displayDialogLoadView(isRefresh);
            if (isFromRobot) {
                new QueryRobotOrderListProcessor(that, new QueryRobotOrderListProcessor.OnRobotOrderListQueryListener() {
                    @Override
                    public void onResult(RobotServiceResult result) {
                        // hideDialogLoadView(true) hides the list as well. analysisRobotData or
                        // noResultLoadView then decide whether the list or an empty view shows.
                        hideDialogLoadView(isRefresh);
                        if (result != null) {
                            RobotServiceMsgTemplate robotServiceMsg = result.getRobotServiceMsg();
                            if (robotServiceMsg != null) {
                                analysisRobotData(robotServiceMsg.getTemplateObj(), isRefresh);
                            }
                        } else {
                            noResultLoadView(isRefresh);
                        }
                    }
                }).get(mCustomerNum, mCurrentPage, mCurrentPageSize, mSetting, mChatId, getKeywords());
            } else {
                new QueryCrmOrderListByCustNumProcessor(that, new QueryCrmOrderListByCustNumProcessor.OnCrmOrderListQueryListener() {
                    @Override
                    public void onResult(OrderListDTO orderListResult) {
                        hideDialogLoadView(isRefresh);
                        // An empty CRM page leaves mOrderList, mCurrentPage and mTotalCount
                        // unchanged and only changes the empty views or the footer.
                        if (orderListResult == null || orderListResult.getOrderInfoDialogEntityList() == null || orderListResult.getOrderInfoDialogEntityList().size() <= 0) {
                            noResultLoadView(isRefresh);
                        } else {
                            mOrderList.addAll(mOrderList.size(), orderListResult.getOrderInfoDialogEntityList());
                            try {
                                // The server's page number replaces the local one, so the next
                                // load-more counts on from it.
                                mCurrentPage = StringUtils.parseIntValue(orderListResult.getCurrentPageNumber());//当前页
                                int current = orderListResult.getOrderInfoDialogEntityList().size();//当前页行数
                                // Counts rows actually received, so a short last page makes
                                // hasMorePages false.
                                mTotalCount += current;
                            } catch (Exception e) {
                                SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                            }
                            showOrderListDialog(isRefresh);
                        }
                    }
                }).get(mCustomerNum, getKeywords(), mCurrentPage + "");
            }
        } else {
            if (!isRefresh) {
                mCurrentPage--;
                hideDialogLoadView(false);
            }
            if (mListener != null) {
                mListener.doDisplayToast("网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Used by both showOrderListDialog and the scroll listener, so the footer and the load-more
     * trigger apply the same rule.
     */
    private boolean hasMorePages() {
        return isFromRobot ? mCurrentPage < mTotalPage : mCurrentPage * 10 <= mTotalCount;
    }

    /**
     * Trimmed text of the editor, so "  tv " is sent as "tv". Before the dialog is built it
     * returns an empty string.
     */
    private String getKeywords() {
        return searchET != null && searchET.getText() != null ? searchET.getText().toString().trim() : "";
    }

    /**
     * Clearing the text also runs the TextWatcher, which hides the clear button and disables the
     * search button.
     */
    private void clearEditText() {
        if (searchET != null && searchET.getText() != null) {
            searchET.getText().clear();
        }
    }

    /**
     * Robot detail dialog. The price is split on the first dot for display: "12.50" gives "12" and
     * ".50", "12" gives "12" and ".00", an empty price gives "0" and ".00", and "12.5" keeps ".5".
     */
    private void showRobotOrderDialog(final OrderItemInfoDetailEntity orderItemInfoDetailEntity) {
        if (that == null || that.isFinishing()) {
            return;
        }
        View tip = that.getLayoutInflater().inflate(R.layout.chatting_item_msg_xiaobing_two_item_d_dialog, null);
        ImageView imgIV = (ImageView) tip.findViewById(R.id.product_icon);
        TextView nameTV = (TextView) tip.findViewById(R.id.product_name);
        TextView priceTV = (TextView) tip.findViewById(R.id.product_price);
        TextView pointTV = (TextView) tip.findViewById(R.id.product_price_dot);
        TextView numsTV = (TextView) tip.findViewById(R.id.product_num);
        TextView stateTV = (TextView) tip.findViewById(R.id.product_state);
        // 加载图片
        Meteor.with(that).loadImage(orderItemInfoDetailEntity.getImgUrl(), imgIV, R.drawable.default_background_band_edge_small);
        //加载商品
        nameTV.setText(orderItemInfoDetailEntity.getProdName());
        if (TextUtils.isEmpty(orderItemInfoDetailEntity.getPrice())) {
            priceTV.setText("0");
            pointTV.setText(".00");
        } else {
            String[] prices = orderItemInfoDetailEntity.getPrice().split("\\.");
            priceTV.setText(prices[0]);
            if (prices.length == 1) {
                pointTV.setText(".00");
            } else {
                pointTV.setText("." + prices[1]);
            }
        }
        numsTV.setText("x" + orderItemInfoDetailEntity.getQuantity());
        ViewUtils.showOrderStateView(that, orderItemInfoDetailEntity.getOrderStatus(), stateTV);
        // Shown first so the window exists; the layout then becomes its content.
        final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(tip);
        }
        // Confirming closes the detail dialog and plays the list's close animation, then passes
        // the entity's button event to the presenter. For any event type other than "url", it also
        // builds a robot order card message and hands it to the listener's createRobotEntity.
        tip.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (that != null && !that.isFinishing()) {
                    if (mDialogWindow != null && contentView != null && closeAnim != null) {
                        contentView.startAnimation(closeAnim);
                    }
                    dialog.dismiss();
                }
                if (orderItemInfoDetailEntity.getButton() != null) {
                    RobotMsgTemplate.ButtonObj button = orderItemInfoDetailEntity.getButton();
                    if (button.getEvent() != null) {
                        RobotMsgTemplate.EventObj event = button.getEvent();
                        if (mChatPresenter != null) {
                            mChatPresenter.doRobotClickEvent(event, button.getText());
                        }
                        if (!"url".equals(event.getType())) {
                            MsgEntity msgEntity = new MsgEntity();
                            msgEntity.setMsgType("141");
                            msgEntity.setRobotOrderItemCard(new RobotOrderItemCard(orderItemInfoDetailEntity.getProdName(),
                                    orderItemInfoDetailEntity.getImgUrl(),
                                    orderItemInfoDetailEntity.getPrice(),
                                    orderItemInfoDetailEntity.getOrderStatus(),
                                    orderItemInfoDetailEntity.getQuantity()));
                            msgEntity.setMsgContent1("[机器人商品卡片]");
                            msgEntity.setMsgTime(DataUtils.getStepMessageTime());
                            msgEntity.setAppCode(YunXinConfig.getInstance().getAppCode());
                            if (mListener != null) {
                                mListener.createRobotEntity(msgEntity);
                            }
                        }
                    }
                }
            }
        });
        // Cancel closes only this detail dialog; the order list stays open.
        tip.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (that != null && !that.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * CRM detail dialog. The price shows with a currency prefix, and "¥0.00" when the price is
     * empty. The item count line is hidden when the count is empty.
     */
    private void showOrderDialog(final OrderItemInfoDetailEntity orderItemInfoDetailEntity) {
        if (that == null || that.isFinishing()) {
            return;
        }
        View tip = that.getLayoutInflater().inflate(R.layout.chatting_item_msg_xiaobing_two_item_o_dialog, null);
        ImageView imgIv = (ImageView) tip.findViewById(R.id.chat_order_img);
        TextView orderIV = (TextView) tip.findViewById(R.id.chat_order_no_value);
        TextView priceIV = (TextView) tip.findViewById(R.id.chat_order_price_value);
        TextView dateIV = (TextView) tip.findViewById(R.id.chat_order_time_value);
        TextView nums = (TextView) tip.findViewById(R.id.chat_order_quantity);
        // 加载图片
        Meteor.with(that).loadImage(orderItemInfoDetailEntity.getImgUrl(), imgIv, R.drawable.default_background_band_edge_small);
        orderIV.setText(orderItemInfoDetailEntity.getOrderId());
        priceIV.setText(TextUtils.isEmpty(orderItemInfoDetailEntity.getPriceAmount()) ? "¥0.00" : "¥" + orderItemInfoDetailEntity.getPriceAmount());
        dateIV.setText(orderItemInfoDetailEntity.getOrderTime());
        if (TextUtils.isEmpty(orderItemInfoDetailEntity.getCount())) {
            ViewUtils.setViewVisibility(nums, View.GONE);
        } else {
            ViewUtils.setViewVisibility(nums, View.VISIBLE);
            nums.setText(orderItemInfoDetailEntity.getCount() + "种商品");
        }
        final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(tip);
        }
        // Confirming closes both dialogs, then builds an order card from the entity. One fixed
        // order-type string gets fixed vendor code values; other orders use the entity's vendor
        // code for both vendor fields. Any exception while building leaves the card null. A click
        // event is recorded and the message is sent as type 7 only when the JSON conversion gives
        // non-empty text.
        tip.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (that != null && !that.isFinishing()) {
                    if (mDialogWindow != null && contentView != null && closeAnim != null) {
                        contentView.startAnimation(closeAnim);
                    }
                    dialog.dismiss();
                }
                //发送订单消息
                OrderCardInfoEntity orderCardInfoEntity = null;
                try {
                    orderCardInfoEntity = new OrderCardInfoEntity();
                    orderCardInfoEntity.setOrderImageUrl(orderItemInfoDetailEntity.getImgUrl());//订单图片
                    orderCardInfoEntity.setOrderNo(orderItemInfoDetailEntity.getOrderId());//订单号
                    orderCardInfoEntity.setOrderPrice(orderItemInfoDetailEntity.getPriceAmount());//商品实际支付金额
                    orderCardInfoEntity.setOrderDate(orderItemInfoDetailEntity.getOrderTime());//下单时间
                    orderCardInfoEntity.setQuantity(orderItemInfoDetailEntity.getCount());

                    // oms订单号
                    orderCardInfoEntity.setOmsOrderId(orderItemInfoDetailEntity.getOmsOrderId());
                    // 商品编码
                    orderCardInfoEntity.setProductNo(orderItemInfoDetailEntity.getPartNumber());
                    // oms订单行号
                    orderCardInfoEntity.setOmsOrderItemId(orderItemInfoDetailEntity.getOmsOrderItemId());

                    if ("苏宁自营".equals(orderItemInfoDetailEntity.getOrderType())) {
                        orderCardInfoEntity.setVendorCode("0000000000");
                        orderCardInfoEntity.setVendorNo("0000000000");
                    } else {
                        orderCardInfoEntity.setVendorCode(orderItemInfoDetailEntity.getVendorCode());
                        orderCardInfoEntity.setVendorNo(orderItemInfoDetailEntity.getVendorCode());
                    }

                } catch (Exception e) {
                    orderCardInfoEntity = null;
                }
                String orderMsg = MessageUtils.convertOrderEntityToJson(orderCardInfoEntity);
                if (!TextUtils.isEmpty(orderMsg)) {
                    YunXinDepend.getInstance().setClickEvent("1430221");
                    if (mListener != null) {
                        mListener.sendMsg(7, orderMsg);
                    }
                }
            }
        });
        tip.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (that != null && !that.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Marks a load as pending. A refresh swaps the list and empty views for the loading view; a
     * load-more only switches the footer to its loading row.
     */
    private void displayDialogLoadView(boolean isRefresh) {
        isLoading = true;
        if (isRefresh) {
            ViewUtils.setViewVisibility(loadingPromptLL, View.VISIBLE);
            ViewUtils.setViewVisibility(listView, View.GONE);
            ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
        } else {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.VISIBLE);
        }
    }

    /**
     * Clears the pending flag. After a refresh the list is still hidden, so the caller must then
     * show either the list or an empty view.
     */
    private void hideDialogLoadView(boolean isRefresh) {
        isLoading = false;
        if (isRefresh) {
            ViewUtils.setViewVisibility(loadingPromptLL, View.GONE);
            ViewUtils.setViewVisibility(listView, View.GONE);
            ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
            ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
        } else {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.GONE);
        }
    }

    /**
     * A refresh with no rows shows the search-empty view when a keyword is set, otherwise the
     * plain empty view. A load-more with no rows only shows the no-more footer and keeps the rows
     * already listed.
     */
    private void noResultLoadView(boolean isRefresh) {
        if (isRefresh) {
            ViewUtils.setViewVisibility(listView, View.GONE);
            if (!TextUtils.isEmpty(getKeywords())) {
                ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
                ViewUtils.setViewVisibility(searchEmptyPromptLL, View.VISIBLE);
                try {
                    // The drawable id comes from PictureCodeResolver. If the lookup or
                    // setBackground throws, it is logged and the empty view shows without that
                    // image.
                    searchEmptyPromptLL.findViewById(R.id.search_empty_no_data_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getResId(100008)));
                } catch (Exception e) {
                    SuningLog.w(TAG, e);
                }
                if (isFromRobot) {
                    ViewUtils.setViewVisibility(mHasNoneOrdersLayout, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mHasNoneOrdersLayout, View.GONE);
                }
            } else {
                ViewUtils.setViewVisibility(emptyPromptLL, View.VISIBLE);
                try {
                    emptyPromptLL.findViewById(R.id.empty_no_data_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getResId(100006)));
                } catch (Exception e) {
                    SuningLog.w(TAG, e);
                }
                ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
            }

        } else {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.VISIBLE);
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.GONE);
        }
    }

    /**
     * Toggling while the keyboard is hidden would show it, so the toggle runs only when
     * InputManagerUtils reports the keyboard as showing.
     */
    private void hideKeyboard() {
        if (mInputMethodManager != null && InputManagerUtils.isInputMethodShow()) {
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True only while the dialog exists and is on screen. Before the first show, or after the
     * close animation has cancelled it, the result is false.
     */
    public boolean isShow() {
        if (mDialogWindow != null && mDialogWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Callbacks the host implements: a toast, hiding its own keyboard, opening a chat for a chosen
     * order, sending a message with a type code, and inserting a prepared robot card message.
     */
    public interface OrderListDialogListener {
        void doDisplayToast(String msg);

        void doHideKeyboard();

        void goChatFragment(OrderItemInfoDetailEntity orderItemInfoDetailEntity);

        void sendMsg(int msgType, String orderMsg);

        void createRobotEntity(MsgEntity entity);
    }
}
