/*
 * Shows a full-screen dialog where a chat user picks a cart, browsed or favourite product, or an
 * order, and loads each tab page by page from the network. The public show methods store the
 * customer number and presenter, clear the search box, build or reshow the dialog and start a
 * first-page load. loadOrders uses mIsOrder to choose the product query or the order query, then
 * appends the results to the lists held by dto, which the adapter displays. Paging state
 * (mCurrentPage, mTotalCount, isLoading, mCollectHasMore) is shared by loadOrders, the scroll
 * listener and the view-state helpers. A pick goes back to the caller through
 * IProductListDialogListener, for orders after a confirm dialog, and no view exists until
 * initOrderListDialog has inflated it from a live activity.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotOrderItemCard;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryProcudtListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.utils.InputManagerUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectListDialogHelper {

    /**
     * Tag for the log calls made when page numbers fail to parse or empty-view drawables fail to
     * load.
     */
    private static final String TAG = ProductSelectListDialogHelper.class.getSimpleName();

    /**
     * Rows of the order tab. loadOrders appends each page, restoreData clears it on every refresh,
     * and the item-click listener reads it by list position.
     */
    private List<OrderInfoDialogEntity> mOrderList = new ArrayList<>();
    /**
     * Rows of the product tabs (cart, browsing, favourites). It is filled and cleared the same way
     * as mOrderList and is read by list position when an order row is not hit.
     */
    private List<ProductListDialogEntity> mProductList = new ArrayList<>();
    /**
     * Handed to the adapter at build time and again on each render. It carries both lists and the
     * tab type set by the tab handlers.
     */
    private ProductListDTO dto = new ProductListDTO();
    private String mTitle;
    /**
     * 1-based number of the page last asked for. It is reset to 1 on refresh and raised before a
     * load-more request. It is lowered again when there is no network, and after an order page it
     * is replaced by the page number the server reports.
     */
    private int mCurrentPage = 1;
    /**
     * Orders loaded since the last refresh. The product tabs never change it, so there page*10 <=
     * total is false and paging depends on mCollectHasMore alone. Example: the first order page
     * returns 10 rows, so total is 10 and 1*10 <= 10 lets scrolling load page 2. Had it returned 7
     * rows, 10 <= 7 fails and the no-more footer shows.
     */
    private int mTotalCount = 0;
    private int mCurrentPageSize = 10;
    private String mSetting = "";
    /**
     * When false, reshowing the dialog skips the slide-in animation. The show methods set it to
     * true. Load-more and the back-to-all-orders button set it to false.
     */
    private boolean isOpenAnim = true;
    /**
     * True between displayDialogLoadView and hideDialogLoadView, so the scroll listener does not
     * start a second order-page load while one is pending.
     */
    private boolean isLoading = false;
    private int mTab = 0;// 默认为0， 1.表示购物车，2表示浏览，3表示收藏，4表示订单
    /**
     * Favourites tab only. True while the last page came back with exactly ten rows, which lets
     * the scroll listener ask for another page.
     */
    private boolean mCollectHasMore = false;

    /**
     * Slides the content in when the dialog is first built or reshown.
     */
    private Animation showAnim;
    /**
     * Slides the content out. Its end listener cancels the dialog, so every close path goes
     * through starting this animation.
     */
    private Animation closeAnim;
    private InputMethodManager mInputMethodManager;

    /**
     * Host activity. Every view, dialog and system service here is made from it, and a null or
     * finishing activity stops initialization and the confirm dialogs.
     */
    private Activity that;
    private IProductListDialogListener mListener;
    private ProductListDialogAdapter mProductAdapter;
    /**
     * Callbacks through which a pick leaves the dialog: an order or a product to open a chat with,
     * or a message with a numeric type. This class sends type 0 for plain text, 2 for a product
     * URL and 7 for order-card JSON.
     */
    public interface IProductListDialogListener {
        void goChatFragment(OrderItemInfoDetailEntity entity);
        void sendMsg(int type,String msg);
        void goChatByProduct(ProductListDialogEntity entity);
    }

    private View contentView;

    private ListView listView;
    private LinearLayout searchLL;
    private LinearLayout emptyPromptLL;
    private LinearLayout loadingPromptLL;
    private LinearLayout footerNoMorePromptLL;
    private LinearLayout footerLoadingPromptLL;
    private RelativeLayout searchEmptyPromptLL;
    private LinearLayout noOrderLL;
    private View noOrderView;
    private TextView noOrderTV;
    private LinearLayout mHasNoneOrdersLayout;

    private TextView titleTV;
    private TextView searchTV;
    private LinearLayout searchImg;
    private EditText searchET;
    private LinearLayout clearLL;
    private TextView searchBT;

    private String mCustomerNum;
    private String mChatId;
    private YXChatPresenter mChatPresenter;
    private boolean isFromRobot;//是否来自机器人推荐商品
    private boolean isFromSelectChannel;//是来自机器人推荐商品的转人工业务场景
    /**
     * True only while the order tab is selected. It makes loadOrders use the order query and sends
     * item clicks to the order branch.
     */
    private boolean mIsOrder;

    private RelativeLayout searchRL;
    private TextView mCar;
    private View mCarSelected;
    private TextView mTrace;
    private View mTraceSelected;
    private TextView mCollection;
    private View mCollectionSelected;
    private TextView mOrder;
    private View mOrderSelected;

    /**
     * Created once in initOrderListDialog and reused afterwards. Closing cancels it without
     * discarding it, so a later show only calls show() again.
     */
    private AlertDialog mDialogWindow;
    /**
     * Hands both lists to dto and caches the input method manager. A null activity leaves the
     * manager null, and hideKeyboard then does nothing.
     */
    public ProductSelectListDialogHelper(Activity that, IProductListDialogListener listener){
        this.that = that;
        this.mListener = listener;
        dto.setOrderList(mOrderList);
        dto.setProductList(mProductList);
        if (that != null) {
            mInputMethodManager = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * @param custNum 客户号
     * @param isFromSelectChannel 是来自机器人推荐商品的转人工业务场景
     */
    public void showProductList(String custNum, boolean isFromSelectChannel, YXChatPresenter presenter) {
        mCustomerNum = custNum;
        isFromRobot = false;
        this.isFromSelectChannel = isFromSelectChannel;
        mChatPresenter = presenter;

        // 清空搜索框
        clearEditText();
        // Reset so that a reshown dialog slides in again even after load-more or the
        // back-to-all-orders button turned the animation off.
        isOpenAnim = true;
        // Unlike showOrders, no tab reset happens here, so the last selected tab is kept. Only a
        // first build selects the browsing tab, inside initOrderListDialog.
        initOrderListDialog();
        // Renders whatever the lists hold at once, or the empty view if they are empty.
        // loadOrders(true) then clears them and shows the loading view until the first page
        // arrives.
        showOrderListDialog(true);
        loadOrders(true);
    }

    /**
     * 显示弹框并重置为浏览记录页签
     *
     * @param custNum
     * @param presenter
     */
    public void showOrders(String custNum, YXChatPresenter presenter) {
        mCustomerNum = custNum;
        isFromRobot = false;
        mChatPresenter = presenter;
        // 清空搜索框
        clearEditText();
        isOpenAnim = true;
        initOrderListDialog();
        showOrderListDialog(true);
        // Puts the dialog back on the browsing tab with an empty search bar. It dereferences
        // views, so it has to run after initOrderListDialog.
        refreshSelected();
        loadOrders(true);
    }

    /**
     * 初始化机器人请求工程师的相关参数
     *
     * @param custNum       用户号码
     * @param chatId        此次会话Id
     * @param presenter
     */
    private void initRobotParams(String custNum, String chatId, YXChatPresenter presenter) {
        mCustomerNum = custNum;
        mChatId = chatId;
        mChatPresenter = presenter;
    }

    /**
     * 还原初始值
     */
    private void restoreData() {
        // Clearing the rows and notifying the adapter stops stale rows from the previous tab or
        // search from staying on screen while page 1 loads.
        if (mOrderList != null) {
            mOrderList.clear();
            mProductList.clear();
            if (mProductAdapter != null)
                mProductAdapter.notifyDataSetChanged();
        }
        // Paging restarts from page 1 with nothing counted, so the "more pages" test in
        // showOrderListDialog starts over for the new query.
        mCurrentPage = 1;
        mTotalCount = 0;
    }

    /**
     * 解析机器人请求过来的订单数据
     *
     * @param robotMsgTemplate
     * @param isRefresh        是刷新还是加载更多
     */
    private void analysisRobotData(RobotMsgTemplate robotMsgTemplate, boolean isRefresh) {
        if (robotMsgTemplate == null) {
            return;
        }
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        mSetting = robotMsgTemplate.getSetting();
        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        if (dialog != null) {
            List<RobotMsgTemplate.StrObj> hints = dialog.getHint();
            if (hints != null && hints.size() > 0) {
                mTitle = hints.get(0).getText();
            }
            RobotMsgTemplate.OrderPageBean orderPageBean = dialog.getOrderPageBean();
            if (orderPageBean != null) {
                try {
                    mCurrentPage = StringUtils.parseIntValue(orderPageBean.getCurrentPage());
                    mCurrentPageSize = StringUtils.parseIntValue(orderPageBean.getPageSize());
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                }
            }

        }

        List<OrderInfoDialogEntity> entities = MessageUtils.getRobotOrdersFromRobotMsg(robotMsgTemplate);
        if (entities != null && entities.size() > 0) {
            mOrderList.addAll(mOrderList.size(), entities);
            showOrderListDialog(isRefresh);
        } else {
            noResultLoadView(isRefresh);
        }
    }

    /**
     * 加载订单列表视图
     *
     * @param isRefresh 是刷新还是加载更多
     */
    private void showOrderListDialog(boolean isRefresh) {
        // With both lists empty, the no-result views are shown instead of an empty list. On
        // refresh that is the empty prompt; on load-more it is the no-more footer.
        if (dto.getOrderList().size() <= 0 && dto.getProductList().size() <= 0) {
            noResultLoadView(isRefresh);
            return;
        }

        ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
        ViewUtils.setViewVisibility(searchEmptyPromptLL, View.GONE);
        ViewUtils.setViewVisibility(listView, View.VISIBLE);
        // dto is handed to the adapter again before notifying, so the adapter renders the current
        // tab type and rows.
        if (mProductAdapter != null) {
            mProductAdapter.setList(dto);
            mProductAdapter.notifyDataSetChanged();
        }
        // Only a refresh jumps back to the first row; load-more keeps the user's scroll position.
        // The 100 ms delay lets the list process the new data before the selection is applied.
        if (isRefresh && listView != null) {
            // 回到列表顶部
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 100);
        }

        // Ten is the page size assumed here. More pages exist while page*10 is at most the loaded
        // count, for example page 2 with 20 orders loaded. Otherwise the no-more footer shows, and
        // the no-order prompt appears only for robot entry.
        if (mCurrentPage * 10 <= mTotalCount) {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
            ViewUtils.setViewVisibility(noOrderLL, View.GONE);
            ViewUtils.setViewVisibility(noOrderView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.VISIBLE);
            if (isFromRobot) {
                ViewUtils.setViewVisibility(noOrderLL, View.VISIBLE);
                ViewUtils.setViewVisibility(noOrderView, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(noOrderLL, View.GONE);
                ViewUtils.setViewVisibility(noOrderView, View.GONE);
            }
        }
    }

    /**
     * 初始化订单列表视图
     */
    private void initOrderListDialog() {
        // Without a live activity nothing is built. Later calls that touch views depend on this
        // method having built them once.
        if (that == null || that.isFinishing()) {
            return;
        }

        // Everything is built the first time, or again if any of these three is missing. After
        // that, the else branch only reshows the existing dialog.
        if (mDialogWindow == null || contentView == null || showAnim == null) {
            // 加载控件
            contentView = LayoutInflater.from(that).inflate(R.layout.chatting_item_msg_product_select, null);
            // 加载动画
            showAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_in);
            // Started on the new content view so that it slides in when the dialog first appears.
            contentView.startAnimation(showAnim);
            closeAnim = AnimationUtils.loadAnimation(that, R.anim.order_list_bottom_out);
            closeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted to the UI thread's queue so the cleanup runs after the animation
                    // callback returns. It then scrolls the chat to the bottom, hides the
                    // keyboard, cancels the dialog and clears the animation, so the next show
                    // starts from a clean view.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 消失时滚动到底部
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
            // 搜索布局
            searchLL = (LinearLayout) contentView.findViewById(R.id.ll_search);
            // 搜索布局
            searchTV = (TextView) contentView.findViewById(R.id.search_text);
            searchImg = (LinearLayout) contentView.findViewById(R.id.search_img);
            searchET = (EditText) contentView.findViewById(R.id.search_edit_text);
            clearLL = (LinearLayout) contentView.findViewById(R.id.clear_ll);
            searchBT = (TextView) contentView.findViewById(R.id.search_button);
            // Stays disabled until the text watcher sees non-empty input.
            searchBT.setEnabled(false);
            // Switches the search bar from edit mode to result mode. The keyword is copied into
            // searchTV, searchLL is shown, and the list reloads from page 1. Only the order query
            // sends the keyword.
            searchBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 搜索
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
            // Tapping the result bar drops the keyword, returns the bar to edit mode and reloads
            // the list without a filter.
            searchLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 搜索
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
                    // 清除搜索关键字
                    clearEditText();
                }
            });

            // The clear button, the button colour and the enabled state all follow whether the
            // text is empty, so an empty search cannot be sent.
            searchET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    clearLL.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                    int searchColor = ContextCompat.getColor(that, R.color.yx_color_222222);
                    int defShareColor = TextUtils.isEmpty(s) ? ContextCompat.getColor(that, R.color.yx_color_AEAEAE) : searchColor;
                    searchBT.setTextColor(defShareColor);
                    // 无输入时搜索按钮不可点击
                    boolean defaultBtn = TextUtils.isEmpty(s);
                    searchBT.setEnabled(!defaultBtn);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Puts the last searched keyword back into the editor, focuses it, opens the keyboard
            // and moves the cursor to the end, so the user can refine the search.
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.search_empty);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchET.setVisibility(View.VISIBLE);
                    searchET.setFocusable(true);
                    searchET.requestFocus();
                    searchET.setText(searchTV.getText());
                    if (that != null) {
                        mInputMethodManager = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchET.setSelection(searchET.getText().length());
                    searchImg.setVisibility(View.VISIBLE);
                    clearLL.setVisibility(View.GONE);
                    searchBT.setVisibility(View.VISIBLE);
                    searchLL.setVisibility(View.GONE);
                }
            });

            // Drops the keyword, returns the bar to edit mode and reloads all orders. It turns the
            // open animation off first, because the dialog stays visible during this reload.
            TextView backAllOrders = (TextView) contentView.findViewById(R.id.back_all_orders);
            backAllOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            TextView hasNoneOrders = (TextView) contentView.findViewById(R.id.has_none_orders);
            // Closes the dialog with the slide-out animation and reports to the listener as a
            // type-0 text message.
            hasNoneOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearEditText();
                    if (mDialogWindow != null && contentView != null && closeAnim != null) {
                        contentView.startAnimation(closeAnim);
                    }
                    if (mListener != null) {
                        mListener.sendMsg(0, "无对应订单");
                    }
                }
            });

            // 点击区域外，直接消失
            LinearLayout outAreaBtn = (LinearLayout) contentView.findViewById(R.id.out_area_btn);
            // A tap outside the content closes the dialog with the slide-out animation. The search
            // bar is reset to edit mode so the next opening starts there.
            outAreaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing() && mDialogWindow != null
                            && contentView != null && closeAnim != null) {
                        contentView.startAnimation(closeAnim);
                    }
                    searchET.setVisibility(View.VISIBLE);
                    searchImg.setVisibility(View.VISIBLE);
                    clearLL.setVisibility(View.GONE);
                    searchBT.setVisibility(View.VISIBLE);
                    searchLL.setVisibility(View.GONE);
                }
            });
            RelativeLayout out_area = (RelativeLayout) contentView.findViewById(R.id.out_area);
            // Same close-and-reset behaviour as outAreaBtn, for the other outside area.
            out_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing() && mDialogWindow != null
                            && contentView != null && closeAnim != null) {
                        contentView.startAnimation(closeAnim);
                    }
                    searchET.setVisibility(View.VISIBLE);
                    searchImg.setVisibility(View.VISIBLE);
                    clearLL.setVisibility(View.GONE);
                    searchBT.setVisibility(View.VISIBLE);
                    searchLL.setVisibility(View.GONE);
                }
            });

            // 加载更多
            View footerView = LayoutInflater.from(that).inflate(R.layout.chatting_robot_orders_dialog_window_footer, null);
            // The footer holds the no-more prompt and the loading indicator. Both start hidden and
            // are switched by the load and render helpers.
            footerNoMorePromptLL = (LinearLayout) footerView.findViewById(R.id.footer_no_load_ll);
            footerLoadingPromptLL = (LinearLayout) footerView.findViewById(R.id.footer_loading_ll);
            footerNoMorePromptLL.setVisibility(View.GONE);
            footerLoadingPromptLL.setVisibility(View.GONE);

            listView = (ListView) contentView.findViewById(R.id.listView);
            listView.addFooterView(footerView);
            // Positions map straight onto list indices, and the range checks keep footer taps out.
            // An order row with details opens the robot detail dialog for robot entry, closes the
            // dialog and calls goChatFragment in the select-channel case, and otherwise opens the
            // order confirm dialog. Any other in-range row is treated as a product.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= 0 && position < mOrderList.size() && mOrderList.get(position).getDetailEntity() != null && mIsOrder) {
                        hideKeyboard();
                        if (isFromRobot) {
                            showRobotOrderDialog(mOrderList.get(position).getDetailEntity());
                        } else {
                            if (isFromSelectChannel) {
                                if (that != null && !that.isFinishing() && mDialogWindow != null
                                        && mDialogWindow != null && contentView != null && closeAnim != null) {
                                    contentView.startAnimation(closeAnim);
                                }
                                if (mListener != null) {
                                    mListener.goChatFragment(mOrderList.get(position).getDetailEntity());
                                }
                            } else {
                                showOrderDialog(mOrderList.get(position).getDetailEntity());
                            }
                        }
                    } else if (position >= 0 && position < mProductList.size()
                            && mProductList.get(position) != null && mListener != null) {
                        if (that != null && !that.isFinishing() && mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        // In the select-channel case, the product goes to goChatByProduct.
                        // Otherwise its URL is sent as a type-2 message, and only when the URL is
                        // non-empty.
                        if (isFromSelectChannel) {
                            if (that != null && !that.isFinishing() && mDialogWindow != null
                                    && mDialogWindow != null && contentView != null && closeAnim != null) {
                                contentView.startAnimation(closeAnim);
                            }
                            if (mListener != null) {
                                mListener.goChatByProduct(mProductList.get(position));
                            }
                        } else {
                            if (!TextUtils.isEmpty(mProductList.get(position).getCmmdtyUrl())) {
                                mListener.sendMsg(2, mProductList.get(position).getCmmdtyUrl());
                            }
                        }
                    }
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires only when scrolling stops with the last row (the footer) visible. A
                    // next page is loaded when order paging says more remain and no load is
                    // pending, or when the favourites tab still has more.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (((mCurrentPage * 10 <= mTotalCount) && !isLoading) || (mTab == 3 && mCollectHasMore)) {
                            ViewUtils.setViewVisibility(footerNoMorePromptLL, View.GONE);
                            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.VISIBLE);
                            loadOrders(false);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            loadingPromptLL = (LinearLayout) contentView.findViewById(R.id.loading_prompt);

            searchEmptyPromptLL = (RelativeLayout) contentView.findViewById(R.id.default_prompt);

            emptyPromptLL = (LinearLayout) contentView.findViewById(R.id.empty_prompt);

            // 暂无对应订单
            noOrderLL = (LinearLayout) contentView.findViewById(R.id.no_order_ll);
            noOrderView = contentView.findViewById(R.id.no_order_view);
            noOrderTV = (TextView) contentView.findViewById(R.id.no_order_tv);
            // The flag is read only when the views are first built, so this listener is attached
            // only if the dialog was built for robot entry.
            if (isFromRobot) {
                noOrderTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (that != null && !that.isFinishing() && contentView != null
                                && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                            if (mListener != null) {
                                mListener.sendMsg(0, "无对应订单");
                            }
                        }
                    }
                });
            }

            // The adapter reads rows and tab type from dto. showOrderListDialog passes dto again
            // before each notify.
            mProductAdapter = new ProductListDialogAdapter(that, dto);
            listView.setAdapter(mProductAdapter);

            // show() comes before setContentView, so the custom view replaces the content
            // AlertDialog sets up when it is shown.
            mDialogWindow = new AlertDialog.Builder(that).create();
            mDialogWindow.show();
            mDialogWindow.setContentView(contentView);
            // Zero padding plus a MATCH_PARENT layout makes the window fill the screen.
            mDialogWindow.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // A translucent black background stands in for the system dim, which is cleared on the
            // next line.
            mDialogWindow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            mDialogWindow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing this flag lets the search EditText inside the dialog bring up the soft
            // keyboard.
            mDialogWindow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            searchRL = (RelativeLayout) contentView.findViewById(R.id.search_area);
            // The search area is hidden on favourites. Each tab switch and refreshSelected set it
            // again, and only the order tab shows it.
            if (mTab == 3) {
                searchRL.setVisibility(View.GONE);
            } else {
                searchRL.setVisibility(View.VISIBLE);
            }
            mCar = (TextView) contentView.findViewById(R.id.car);
            mCarSelected = contentView.findViewById(R.id.car_selected);
            mTrace = (TextView) contentView.findViewById(R.id.trace);
            mTraceSelected = contentView.findViewById(R.id.trace_selected);
            mCollection = (TextView) contentView.findViewById(R.id.collection);
            mCollectionSelected = contentView.findViewById(R.id.collection_selected);
            mOrder = (TextView) contentView.findViewById(R.id.order);
            mOrderSelected = contentView.findViewById(R.id.order_selected);

            // All tab handlers follow the same pattern. The tapped tab is disabled, which marks it
            // selected and blocks a repeated tap, and the others are enabled. Only its indicator
            // is shown, mTab and mIsOrder are set, the tab goes to dto and page 1 reloads. Cart is
            // tab 1.
            mCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCar.setEnabled(false);
                    mTrace.setEnabled(true);
                    mCollection.setEnabled(true);
                    mOrder.setEnabled(true);

                    ViewUtils.setViewVisibility(mCarSelected, View.VISIBLE);
                    ViewUtils.setViewsVisibility(View.GONE, mTraceSelected, mCollectionSelected, mOrderSelected);

                    mTab = 1;
                    mIsOrder = false;
                    dto.setTabType(mTab);
                    searchRL.setVisibility(View.GONE);

                    loadOrders(true);
                }
            });

            mTrace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCar.setEnabled(true);
                    mTrace.setEnabled(false);
                    mCollection.setEnabled(true);
                    mOrder.setEnabled(true);

                    ViewUtils.setViewVisibility(mTraceSelected, View.VISIBLE);
                    ViewUtils.setViewsVisibility(View.GONE, mCarSelected, mCollectionSelected, mOrderSelected);

                    mTab = 2;
                    mIsOrder = false;
                    dto.setTabType(mTab);
                    searchRL.setVisibility(View.GONE);
                    loadOrders(true);
                }
            });

            mCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCar.setEnabled(true);
                    mTrace.setEnabled(true);
                    mCollection.setEnabled(false);
                    mOrder.setEnabled(true);

                    ViewUtils.setViewVisibility(mCollectionSelected, View.VISIBLE);
                    ViewUtils.setViewsVisibility(View.GONE, mTraceSelected, mCarSelected, mOrderSelected);

                    mTab = 3;
                    mIsOrder = false;
                    dto.setTabType(mTab);
                    searchRL.setVisibility(View.GONE);
                    loadOrders(true);
                    mCollectHasMore = true;
                }
            });

            mOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCar.setEnabled(true);
                    mTrace.setEnabled(true);
                    mCollection.setEnabled(true);
                    mOrder.setEnabled(false);

                    ViewUtils.setViewVisibility(mOrderSelected, View.VISIBLE);
                    ViewUtils.setViewsVisibility(View.GONE, mTraceSelected, mCollectionSelected, mCarSelected);

                    mTab = 4;
                    // Only the order tab sets mIsOrder and shows the search area, because the
                    // keyword reaches the order query alone.
                    mIsOrder = true;
                    dto.setTabType(mTab);
                    searchRL.setVisibility(View.VISIBLE);

                    loadOrders(true);
                }
            });

            // A newly built dialog starts on the browsing tab with an empty search bar.
            refreshSelected();
        } else if (!mDialogWindow.isShowing()) {
            // 已初始化过，重新显示
            if (isOpenAnim) {
                // Reshow path. The same content view and dialog are reused, sliding in only when
                // isOpenAnim allows it.
                contentView.startAnimation(showAnim);
            }
            mDialogWindow.show();
        }
    }

    /**
     * Resets to the browsing tab (2) and an edit-mode search bar with empty text. It loads nothing
     * itself; callers follow it with loadOrders(true).
     */
    private void refreshSelected() {
        mCar.setEnabled(true);
        mTrace.setEnabled(false);
        mCollection.setEnabled(true);
        mOrder.setEnabled(true);

        mTab = 2;
        mIsOrder = false;

        ViewUtils.setViewVisibility(mTraceSelected, View.VISIBLE);
        ViewUtils.setViewsVisibility(View.GONE, mCarSelected, mCollectionSelected, mOrderSelected);

        dto.setTabType(mTab);
        searchRL.setVisibility(View.GONE);

        clearEditText();
        searchET.setVisibility(View.VISIBLE);
        searchImg.setVisibility(View.VISIBLE);
        clearLL.setVisibility(View.GONE);
        searchBT.setVisibility(View.VISIBLE);
        searchLL.setVisibility(View.GONE);
    }

    /**
     * 获取订单信息列表
     *
     * @param isRefresh 是否需要刷新（即第一页和加载更多）
     */
    private void loadOrders(final boolean isRefresh) {
        if (mOrderList == null) {
            mOrderList = new ArrayList<>();
        }
        // A refresh clears the rows and resets paging. A load-more raises the page before the
        // request and suppresses the open animation.
        if (isRefresh) {
            restoreData();
        } else {
            ++mCurrentPage;
            isOpenAnim = false;
        }

        // Without a network, a refresh leaves the cleared list as it is. A load-more lowers the
        // page again, so the next scroll retries the same page; for example page 3 goes back to 2.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayDialogLoadView(isRefresh);
            if (!mIsOrder) {
                QueryProcudtListByCustNumProcessor processor = new QueryProcudtListByCustNumProcessor(that, new QueryProcudtListByCustNumProcessor.OnCrmOrderListQueryListener() {
                    @Override
                    public void onResult(ProductListDTO dto) {
                        hideDialogLoadView(isRefresh);
                        if (dto != null && dto.getProductList() != null && dto.getProductList().size() > 0) {
                            // Favourites: a page of exactly ten rows means more may follow. Any
                            // other size stops paging and shows the no-more footer, or the empty
                            // view on refresh, and the rows are still appended and rendered below.
                            if (mTab == 3) {
                                if (dto.getProductList().size() != 10) {
                                    noResultLoadView(isRefresh);
                                    mCollectHasMore = false;
                                } else {
                                    mCollectHasMore = true;
                                }
                            }
                            ProductSelectListDialogHelper.this.dto.getProductList().addAll(ProductSelectListDialogHelper.this.dto.getProductList().size(), dto.getProductList());
                            showOrderListDialog(isRefresh);
                        } else {
                            noResultLoadView(isRefresh);
                        }
                    }
                });
                // Sends the customer number, the page as a string, and the tab code with a leading
                // zero. For example, the browsing tab 2 becomes "02".
                processor.get(mCustomerNum, (mCurrentPage + ""), ("0" + mTab));
            } else {
                QueryCrmOrderListByCustNumProcessor processor = new QueryCrmOrderListByCustNumProcessor(that, new QueryCrmOrderListByCustNumProcessor.OnCrmOrderListQueryListener() {
                    @Override
                    public void onResult(OrderListDTO dto) {
                        hideDialogLoadView(isRefresh);
                        if (dto != null && dto.getOrderInfoDialogEntityList() != null && dto.getOrderInfoDialogEntityList().size() > 0) {
                            // New orders go after the existing ones, so load-more grows the list
                            // downward.
                            ProductSelectListDialogHelper.this.dto.getOrderList().addAll(mOrderList.size(), dto.getOrderInfoDialogEntityList());
                            try {
                                // The page number reported by the server replaces the local one.
                                // If parsing throws, the count is not raised for this page, and
                                // paging may stop early.
                                mCurrentPage = StringUtils.parseIntValue(dto.getCurrentPageNumber());
                                int size = dto.getOrderInfoDialogEntityList().size();
                                mTotalCount = mTotalCount + size;
                            } catch (Exception e) {
                                SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                            }
                            showOrderListDialog(isRefresh);
                        } else {
                            noResultLoadView(isRefresh);
                        }
                    }
                });
                // The order query sends the customer number, the trimmed search keyword (empty
                // when none) and the page.
                processor.get(mCustomerNum, getKeywords(), (mCurrentPage + ""));
            }
        } else if (!isRefresh) {
            --mCurrentPage;
            ViewUtils.setViewVisibility(footerLoadingPromptLL, View.GONE);
        }
    }


    /**
     * Trimmed editor text, or an empty string before the views are built. An empty result means no
     * keyword filter and selects the generic empty view.
     */
    private String getKeywords() {
        if (searchET != null && searchET.getText() != null) {
            return searchET.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Does nothing before the views exist. Clearing triggers the text watcher, which disables the
     * search button again.
     */
    private void clearEditText() {
        if (searchET != null && searchET.getText() != null) {
            searchET.getText().clear();
        }
    }

    /**
     * Builds a product-detail confirm dialog from the order item. Confirm closes both dialogs and
     * passes the item's robot button event to the presenter.
     */
    private void showRobotOrderDialog(final OrderItemInfoDetailEntity itemInfoDetailEntity) {
        if (that != null && !that.isFinishing()) {
            View view = that.getLayoutInflater().inflate(R.layout.chatting_item_msg_xiaobing_two_item_d_dialog, null);
            ImageView productIcon = (ImageView) view.findViewById(R.id.product_icon);
            TextView productName = (TextView) view.findViewById(R.id.product_name);
            TextView productPrice = (TextView) view.findViewById(R.id.product_price);
            TextView productPriceDot = (TextView) view.findViewById(R.id.product_price_dot);
            TextView productNum = (TextView) view.findViewById(R.id.product_num);
            TextView productState = (TextView) view.findViewById(R.id.product_state);

            Meteor.with(that).loadImage(itemInfoDetailEntity.getImgUrl(), productIcon, R.drawable.default_background_band_edge_small);
            productName.setText(itemInfoDetailEntity.getProdName());
            // The price is split into an integer part and a decimal part shown in separate views.
            // An empty price shows as "0" and ".00".
            if (TextUtils.isEmpty(itemInfoDetailEntity.getPrice())) {
                productPrice.setText("0");
                productPriceDot.setText(".00");
            } else {
                // The split is on the dot. "12.5" shows as "12" and ".5", "30" shows as "30" and
                // ".00", and "12.50" keeps ".50".
                String[] parts = itemInfoDetailEntity.getPrice().split("\\.");
                productPrice.setText(parts[0]);
                if (parts.length == 1) {
                    productPriceDot.setText(".00");
                } else {
                    productPriceDot.setText("." + parts[1]);
                }
            }
            productNum.setText("x" + itemInfoDetailEntity.getQuantity());
            ViewUtils.showOrderStateView(that, itemInfoDetailEntity.getOrderStatus(), productState);

            // Like the main dialog, the content is set on the window after show().
            final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setContentView(view);
            }

            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        // Confirm slides the list dialog out as well as dismissing this one, so
                        // the user returns straight to the chat.
                        if (mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        dialog.dismiss();
                    }
                    if (itemInfoDetailEntity.getButton() != null) {
                        // 机器人商品卡片消息
                        RobotMsgTemplate.ButtonObj buttonObj = itemInfoDetailEntity.getButton();
                        if (buttonObj.getEvent() != null) {
                            RobotMsgTemplate.EventObj eventObj = buttonObj.getEvent();
                            // The button event and label go to the presenter, which performs the
                            // action behind the robot button.
                            if (mChatPresenter != null) {
                                mChatPresenter.doRobotClickEvent(eventObj, buttonObj.getText());
                            }

                            if (!"url".equals(eventObj.getType())) {
                                MsgEntity msgEntity = new MsgEntity();
                                msgEntity.setMsgType("141");
                                // 机器人订单详情卡片
                                msgEntity.setRobotOrderItemCard(new RobotOrderItemCard(itemInfoDetailEntity.getProdName(), itemInfoDetailEntity.getImgUrl(), itemInfoDetailEntity.getPrice(), itemInfoDetailEntity.getOrderStatus(), itemInfoDetailEntity.getQuantity()));
                                msgEntity.setMsgContent1("[机器人商品卡片]");
                                // 获取消息的显示时间
                                msgEntity.setMsgTime(DataUtils.getStepMessageTime());
                                msgEntity.setAppCode(YunXinConfig.getInstance().getAppCode());
                            }
                        }
                    }
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 订单信息弹出框
     */
    private void showOrderDialog(final OrderItemInfoDetailEntity itemInfoDetailEntity) {
        // Builds an order confirm dialog. Confirm closes both dialogs and sends the order as a
        // JSON card message of type 7; cancel closes only this dialog.
        if (that != null && !that.isFinishing()) {
            View view = that.getLayoutInflater().inflate(R.layout.chatting_item_msg_xiaobing_two_item_o_dialog, null);
            ImageView orderImg = (ImageView) view.findViewById(R.id.chat_order_img);
            TextView orderNo = (TextView) view.findViewById(R.id.chat_order_no_value);
            TextView orderPrice = (TextView) view.findViewById(R.id.chat_order_price_value);
            TextView orderTime = (TextView) view.findViewById(R.id.chat_order_time_value);
            TextView orderQuantity = (TextView) view.findViewById(R.id.chat_order_quantity);

            Meteor.with(that).loadImage(itemInfoDetailEntity.getImgUrl(), orderImg, R.drawable.default_background_band_edge_small);
            orderNo.setText(itemInfoDetailEntity.getOrderId());
            // The amount gets a yuan-sign prefix, and a missing amount shows as a zero amount.
            orderPrice.setText(TextUtils.isEmpty(itemInfoDetailEntity.getPriceAmount()) ? "\u00a50.00" : ("\u00a5" + itemInfoDetailEntity.getPriceAmount()));
            orderTime.setText(itemInfoDetailEntity.getOrderTime());
            // The item count line is shown only when a count is present.
            if (TextUtils.isEmpty(itemInfoDetailEntity.getCount())) {
                ViewUtils.setViewVisibility(orderQuantity, View.GONE);
            } else {
                ViewUtils.setViewVisibility(orderQuantity, View.VISIBLE);
                orderQuantity.setText(itemInfoDetailEntity.getCount() + "种商品");
            }

            final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setContentView(view);
            }
            view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        // The list dialog slides out and this dialog is dismissed before the card
                        // is sent.
                        if (mDialogWindow != null && contentView != null && closeAnim != null) {
                            contentView.startAnimation(closeAnim);
                        }
                        dialog.dismiss();
                    }
                    // The card is filled from the item's fields. Any exception while filling it
                    // leaves the card null instead of passing the error on.
                    OrderCardInfoEntity cardInfoEntity;
                    try {
                        cardInfoEntity = new OrderCardInfoEntity();
                        cardInfoEntity.setOrderImageUrl(itemInfoDetailEntity.getImgUrl());
                        cardInfoEntity.setOrderNo(itemInfoDetailEntity.getOrderId());
                        cardInfoEntity.setOrderPrice(itemInfoDetailEntity.getPriceAmount());
                        cardInfoEntity.setOrderDate(itemInfoDetailEntity.getOrderTime());
                        cardInfoEntity.setQuantity(itemInfoDetailEntity.getCount());
                        cardInfoEntity.setOmsOrderId(itemInfoDetailEntity.getOmsOrderId());
                        cardInfoEntity.setProductNo(itemInfoDetailEntity.getPartNumber());
                        cardInfoEntity.setOrderItemId(itemInfoDetailEntity.getOrderItemId());
                        cardInfoEntity.setOmsOrderItemId(itemInfoDetailEntity.getOmsOrderItemId());
                        // For one specific order-type label, both vendor fields get a fixed code.
                        // Every other order uses the item's own vendor code for both fields.
                        if ("苏宁自营".equals(itemInfoDetailEntity.getOrderType())) {
                            cardInfoEntity.setVendorCode("0000000000");
                            cardInfoEntity.setVendorNo("0000000000");
                        } else {
                            cardInfoEntity.setVendorCode(itemInfoDetailEntity.getVendorCode());
                            cardInfoEntity.setVendorNo(itemInfoDetailEntity.getVendorCode());
                        }
                    } catch (Exception e) {
                        cardInfoEntity = null;
                    }
                    // Sent only when the conversion yields non-empty text. The click event is
                    // recorded just before the message goes to the listener.
                    String orderContent = MessageUtils.convertOrderEntityToJson(cardInfoEntity);
                    if (!TextUtils.isEmpty(orderContent)) {
                        YunXinDepend.getInstance().setClickEvent("1430221");
                        if (mListener != null) {
                            mListener.sendMsg(7, orderContent);
                        }
                    }
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (that != null && !that.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 加载布局
     *
     * @param isRefresh 是否是第一页
     */
    private void displayDialogLoadView(boolean isRefresh) {
        // Marks a load in progress for the scroll listener. A refresh swaps the list for the
        // full-area spinner; a load-more shows only the footer spinner.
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
     * 隐藏布局
     *
     * @param isRefresh 是否刷新
     */
    private void hideDialogLoadView(boolean isRefresh) {
        // Clears the loading flag and removes the spinners. On refresh the list stays hidden until
        // showOrderListDialog or noResultLoadView decides what appears next.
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
     * 没有数据显示界面
     *
     * @param isRefresh
     */
    private void noResultLoadView(boolean isRefresh) {
        // On refresh, the list is replaced by an empty view. A keyword search on the order tab
        // gets the search-empty view; every other case gets the generic empty view. On load-more,
        // only the no-more footer appears.
        if (isRefresh) {
            ViewUtils.setViewVisibility(listView, View.GONE);
            if (!TextUtils.isEmpty(getKeywords()) && mTab == 4) {
                ViewUtils.setViewVisibility(emptyPromptLL, View.GONE);
                ViewUtils.setViewVisibility(searchEmptyPromptLL, View.VISIBLE);
                try {
                    View noData = searchEmptyPromptLL.findViewById(R.id.search_empty_no_data_IV);
                    // A failure to load the placeholder drawable is logged and the view is left as
                    // it is.
                    noData.setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getResourceId(100008)));
                } catch (Exception e) {
                    SuningLog.w(TAG, e);
                }

                // The has-none-orders action is offered only when the dialog was opened from the
                // robot flow.
                if (isFromRobot) {
                    ViewUtils.setViewVisibility(mHasNoneOrdersLayout, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mHasNoneOrdersLayout, View.GONE);
                }
            } else {
                ViewUtils.setViewVisibility(emptyPromptLL, View.VISIBLE);
                try {
                    View noData = emptyPromptLL.findViewById(R.id.empty_no_data_IV);
                    noData.setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getResourceId(100006)));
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
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Toggling is used to hide the keyboard. It runs only when the keyboard is reported as
        // shown, because a toggle would otherwise open it.
        if (mInputMethodManager != null && InputManagerUtils.isInputMethodShow()) {
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isShow() {
        // False before the dialog is first built and after any close, since every close cancels
        // the dialog.
        return mDialogWindow != null && mDialogWindow.isShowing();
    }

}
