/*
 * Runs the "shop window" floor of a shop home page as one row in a vlayout DelegateAdapter.
 * setData stores the goods list, column count and item count, and each bind hands that state to
 * bindFloor, which builds a horizontal nested list of up to nine goods cells. The
 * "close_or_open_windows" preference is the shared open/closed state: bindFloor writes it from the
 * server data, the switch handler flips it, and both choose visibility from it. Click handlers
 * rename the floor, open ChooseGoodsActivity through the fragment and send visibility reports.
 * Network results come back through WeakResultListener, which writes into the last bound holder
 * and floorName.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.SuWeiShopFragment;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.GoodsWindowAdapter;
import com.mivaro.mobile.snsoda.suxiaopu.adapter.ShopWindowGoodsAdapter;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.snsoda.suxiaopu.network.EditFloorNameTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.HideFloorTask;
import com.mivaro.mobile.snsoda.suxiaopu.ui.ChooseGoodsActivity;
import com.mivaro.mobile.snsoda.suxiaopu.holder.ShopWindowViewHolder;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：店铺首页橱窗位
 */
public class ShopWindowAdapter extends DelegateAdapter.Adapter {
    /**
     * Each method first passes its arguments to PatchProxy.proxy with this redirect; when the
     * returned result reports isSupported, that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw floor data from setData; it is read only when a holder is bound, so new data shows only
     * after setData and a rebind.
     */
    private StorageGoodsBeanList goodsList;
    /**
     * Goods actually shown, capped at nine. It is replaced by an empty list when goodsList has no
     * goods, which sends the switch handler into its empty-window branches and makes collectGoods
     * return an empty list.
     */
    private List<StorageGoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Built in onCreateLayoutHelper and changed in place later: the bottom margin is 10dp while
     * the window is open and 0 while it is closed. The click handlers and bindFloor dereference it
     * without a null check.
     */
    private com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper;
    private Context context;
    /**
     * Stays -1 until setData. bindFloor builds or styles the goods list only when this is at least
     * 3.
     */
    private int columnCount = -1;
    /**
     * Returned as-is by getItemCount, so 0 removes the floor from the page and 1 shows it.
     */
    private int itemCount;
    /**
     * Holder from the most recent bind; WeakResultListener applies rename results to this one.
     */
    private ShopWindowViewHolder holder;
    private ShopInfoBean shopInfo;
    /**
     * One nested adapter reused across binds and refilled from floorItems each time.
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private List<BaseFloorCell> floorItems = new ArrayList<>();
    /**
     * Template for full-width, wrap-height vlayout params; each bind copies it onto the item view.
     */
    private VirtualLayoutManager.LayoutParams itemLayoutParams;
    /**
     * Read by WindowVisibilityRunnable to choose whether closeLayout is shown.
     */
    boolean windowVisible = true;
    /**
     * Last accepted floor name. A rejected or empty edit puts it back in the field; bindFloor and
     * a successful rename response set it.
     */
    private String floorName;
    /**
     * Host fragment: it starts the goods chooser for a result and delivers the scroll callback
     * used to commit edits.
     */
    private SuWeiShopFragment fragment;

    /**
     * Nothing is bound here. goodsList stays null until setData, and layoutHelper stays null until
     * vlayout calls onCreateLayoutHelper.
     */
    public ShopWindowAdapter(Context context, ShopInfoBean shopInfo, SuWeiShopFragment fragment, int itemCount) {
        this.context = context;
        this.shopInfo = shopInfo;
        this.fragment = fragment;
        this.itemCount = itemCount;
        floorAdapter = new FloorAdapter<>();
        itemLayoutParams = new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Single-column linear layout with a 0 gap and a 10dp bottom margin. The switch handler and
     * bindFloor later change that margin on the same instance.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17764,
                new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper(0);
        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10.0f));
        return layoutHelper;
    }

    /**
     * Every item is a ShopWindowViewHolder because getItemViewType always returns 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShopWindowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * A single view type, so any recycled holder of this adapter fits any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the view itself.
     */
    public ShopWindowViewHolder inflateHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17765,
                new Class[]{ViewGroup.class, Integer.TYPE}, ShopWindowViewHolder.class);
        if (result.isSupported) {
            return (ShopWindowViewHolder) result.result;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.shopwindow_viewholder, parent, false);
        return new ShopWindowViewHolder(itemView);
    }

    /**
     * Keeps the holder for async callbacks. It stops with no listeners when shopInfo is null;
     * otherwise it applies channel visibility, fills the floor, and installs the switch, add,
     * edit, editor and scroll listeners. Each bind creates new listener objects that replace those
     * already on the same views.
     */
    public void bindHolder(final ShopWindowViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17766,
                new Class[]{ShopWindowViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.holder = holder;
        // Without shop info the views keep whatever state the layout or an earlier bind left.
        if (shopInfo == null) return;
        applyChannelVisibility(holder);
        bindFloor(goodsList, holder);
        // bindFloor can make editImage and addGoodsLayout visible. For channel 12903 a second pass
        // runs after it and hides them again.
        if (TextUtils.equals(shopInfo.channelCode, "12903")) {
            applyChannelVisibility(holder);
        }

        // Branches first on whether goods are shown, then on the switch's checked state. The saved
        // preference guards each branch: opening acts only when the stored value is "0" or empty,
        // and closing acts only when it is "1" or empty. A repeated state therefore changes only
        // the margin and, with goods, logs the tracking event.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17774,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Read before anything is written, so the guards below compare against the
                // previous state.
                String close_or_open = PreferenceUtils.getString("close_or_open_windows");
                String windowName = holder.nameEdit.getText().toString().trim();
                if (goodsBeans.size() > 0) {
                    if (holder.switchView.isChecked()) {
                        // Restores the 10dp gap under the floor while it is open.
                        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10.0f));
                        CommodityDetail floor_pad_search = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("kaiguan").build();
                        StatisticsUtil.trackBeanEvent(floor_pad_search, true);

                        if (TextUtils.equals(close_or_open, "0")) {
                            holder.itemList.setVisibility(View.VISIBLE);
                            holder.editImage.setVisibility(View.VISIBLE);
                            holder.addText.setVisibility(View.VISIBLE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                            // The empty add layout and the goods list are never shown together.
                            if (holder.addGoodsLayout.getVisibility() == View.VISIBLE) {
                                holder.addGoodsLayout.setVisibility(View.GONE);
                            }
                            reportFloorVisibility("1");
                            PreferenceUtils.putString("close_or_open_windows", "1");
                            // With one or two goods, opening jumps straight to the chooser so the
                            // row can be filled. For example, 2 goods opens it and 3 goods does
                            // not.
                            if (goodsBeans.size() < 3) {
                                openGoodsChooser(windowName, collectGoods());
                            }
                        } else if (TextUtils.isEmpty(close_or_open)) {
                            holder.itemList.setVisibility(View.VISIBLE);
                            holder.editImage.setVisibility(View.VISIBLE);
                            holder.addText.setVisibility(View.VISIBLE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                            if (holder.addGoodsLayout.getVisibility() == View.VISIBLE) {
                                holder.addGoodsLayout.setVisibility(View.GONE);
                            }
                            reportFloorVisibility("1");
                            PreferenceUtils.putString("close_or_open_windows", "1");
                            if (goodsBeans.size() < 3) {
                                openGoodsChooser(windowName, collectGoods());
                            }
                        }
                    } else {
                        CommodityDetail floor_pad_search = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("guanbi").build();
                        // Closing drops the bottom margin to 0.
                        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 0));
                        StatisticsUtil.trackBeanEvent(floor_pad_search, true);

                        if (TextUtils.equals(close_or_open, "1")) {
                            holder.itemList.setVisibility(View.GONE);
                            holder.editImage.setVisibility(View.GONE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                            holder.addText.setVisibility(View.GONE);
                            // The server report and the local preference write happen together.
                            // The preference does not wait for the response, so the next bind
                            // restores "0" even if the report fails.
                            reportFloorVisibility("0");
                            PreferenceUtils.putString("close_or_open_windows", "0");
                        } else if (TextUtils.isEmpty(close_or_open)) {
                            holder.itemList.setVisibility(View.GONE);
                            holder.editImage.setVisibility(View.GONE);
                            holder.addText.setVisibility(View.GONE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                            reportFloorVisibility("0");
                            PreferenceUtils.putString("close_or_open_windows", "0");
                        }
                    }
                } else {
                    // Empty window: opening shows the add layout instead of the list and always
                    // opens the chooser with an empty goods list.
                    if (holder.switchView.isChecked()) {
                        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10.0f));
                        if (TextUtils.equals(close_or_open, "0")) {
                            holder.addGoodsLayout.setVisibility(View.VISIBLE);
                            holder.editImage.setVisibility(View.VISIBLE);
                            holder.addText.setVisibility(View.GONE);
                            reportFloorVisibility("1");
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                            if (holder.itemList.getVisibility() == View.VISIBLE) {
                                holder.itemList.setVisibility(View.GONE);
                            }
                            PreferenceUtils.putString("close_or_open_windows", "1");
                            openGoodsChooser(windowName, collectGoods());
                        } else if (TextUtils.isEmpty(close_or_open)) {
                            holder.addGoodsLayout.setVisibility(View.VISIBLE);
                            holder.editImage.setVisibility(View.VISIBLE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                            if (holder.itemList.getVisibility() == View.VISIBLE) {
                                holder.itemList.setVisibility(View.GONE);
                            }
                            holder.addText.setVisibility(View.GONE);
                            reportFloorVisibility("1");
                            PreferenceUtils.putString("close_or_open_windows", "1");
                            openGoodsChooser(windowName, collectGoods());
                        }
                    } else {
                        // Closing an empty window hides the add layout as well as the pencil and
                        // add link.
                        layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 0));
                        if (TextUtils.equals(close_or_open, "1")) {
                            holder.addGoodsLayout.setVisibility(View.GONE);
                            holder.addText.setVisibility(View.GONE);
                            holder.editImage.setVisibility(View.GONE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                            reportFloorVisibility("0");
                            PreferenceUtils.putString("close_or_open_windows", "0");
                        } else if (TextUtils.isEmpty(close_or_open)) {
                            holder.addGoodsLayout.setVisibility(View.GONE);
                            holder.addText.setVisibility(View.GONE);
                            holder.editImage.setVisibility(View.GONE);
                            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                            reportFloorVisibility("0");
                            PreferenceUtils.putString("close_or_open_windows", "0");
                        }
                    }
                }
            }
        });
        // Sends the current field text and the shown goods to the chooser. openGoodsChooser logs
        // its own click event, so this handler's event is a second one for the same tap.
        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17775,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String windowName = holder.nameEdit.getText().toString().trim();
                openGoodsChooser(windowName, collectGoods());
                CommodityDetail floor_pad_search = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("tianjia").build();
                StatisticsUtil.trackBeanEvent(floor_pad_search, true);
            }
        });
        // Same action as the add link, used for the empty-window add layout.
        holder.addGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17776,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String windowName = holder.nameEdit.getText().toString().trim();
                openGoodsChooser(windowName, collectGoods());
                CommodityDetail floor_pad_search = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("tianjia").build();
                StatisticsUtil.trackBeanEvent(floor_pad_search, true);
            }
        });


        // Looked up once per bind and captured by the pencil, editor and scroll listeners; each
        // use checks it for null.
        final InputMethodManager imm = (InputMethodManager) holder.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Enables editing: the field becomes enabled and focused, the pencil hides while editing,
        // and the keyboard opens. The edit is committed by the Done action or by a page scroll.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17777,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                holder.nameEdit.setEnabled(true);
                // 将光标移至文字末尾
                holder.nameEdit.setSelection(holder.nameEdit.getText().length());
                holder.nameEdit.setFocusable(true);
                holder.nameEdit.setFocusableInTouchMode(true);
                // Focusable flags are set before requestFocus, because the request fails on a view
                // that cannot take focus.
                holder.nameEdit.requestFocus();
                holder.editImage.setVisibility(View.GONE);
                if (imm != null) {
                    imm.showSoftInput(holder.nameEdit, 0);
                }
                CommodityDetail floor_pad_search = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("bianji").build();
                StatisticsUtil.trackBeanClick(floor_pad_search);
            }
        });
        // Handles only IME_ACTION_DONE and returns false in every case, so the event is not marked
        // consumed.
        holder.nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 17778,
                        new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) holder.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    String windowName = holder.nameEdit.getText().toString().trim();
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // A non-empty name with special characters shows an error and puts floorName
                    // back. A valid name goes to renameFloor. An empty name puts back floorName,
                    // or the saved "choose_word" when floorName is empty.
                    if (!TextUtils.isEmpty(windowName)) {
                        if (CommonUtil.hasSpecialChar(windowName)) {
                            ToastHelper.showDialogItemToast(context, R.string.shop_windows_name_edit_fail, R.mipmap.error_toast);
                            holder.nameEdit.setText(floorName);
                            holder.nameEdit.setEnabled(false);
                            holder.editImage.setVisibility(View.VISIBLE);
                        } else {
                            // The field is locked at once. floorName and "choose_word" change only
                            // when the server answers with success flag "1".
                            renameFloor(windowName);
                            holder.nameEdit.setEnabled(false);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(holder.nameEdit.getWindowToken(), 0);
                            }
                            holder.editImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Unlike the scroll path, this branch leaves the field enabled.
                        String str = TextUtils.isEmpty(floorName) ? PreferenceUtils.getString("choose_word") : floorName;
                        holder.nameEdit.setText(str);
                        ToastHelper.showDialogItemToast(context, R.string.no_empty, R.mipmap.error_toast);
                        holder.editImage.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        // Commits an unfinished edit when the page scrolls, using the same checks as the Done
        // action. Each bind registers a new listener tied to the holder just bound.
        fragment.setOnAdapterScrollListener(new SuWeiShopFragment.OnAdapterScrollListener() {
            @Override
            public void onAdapterScroll() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17779,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The pencil click sets the enabled state, so the listener acts only while it is
                // on.
                if (holder.nameEdit.isEnabled()) {
                    String windowName = holder.nameEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(windowName)) {
                        if (CommonUtil.hasSpecialChar(windowName)) {
                            ToastHelper.showDialogItemToast(context, R.string.shop_windows_name_edit_fail, R.mipmap.error_toast);
                            holder.nameEdit.setText(floorName);
                            holder.nameEdit.setEnabled(false);
                            holder.editImage.setVisibility(View.VISIBLE);
                        } else {
                            renameFloor(windowName);
                            holder.nameEdit.setEnabled(false);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(holder.nameEdit.getWindowToken(), 0);
                            }
                            holder.editImage.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Empty name: shows a toast, locks the field and restores the previous
                        // name.
                        ToastHelper.showIconToast(context, "编辑内容不可为空", R.mipmap.error_toast);
                        holder.nameEdit.setEnabled(false);
                        String str = TextUtils.isEmpty(floorName) ? PreferenceUtils.getString("choose_word") : floorName;
                        holder.nameEdit.setText(str);
                        holder.editImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // A new copy on each bind, so item views never share one LayoutParams object.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(itemLayoutParams));
    }

    /**
     * channelCode 为 12903 时隐藏编辑名称、添加商品和开关橱窗位的入口
     */
    private void applyChannelVisibility(ShopWindowViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 17767,
                new Class[]{ShopWindowViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing or empty channel code changes nothing, so the views keep their current
        // visibility.
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.channelCode)) return;
        if (!TextUtils.equals(shopInfo.channelCode, "12903")) {
            // For other channels, addGoodsLayout is left for bindFloor to decide.
            holder.switchView.setVisibility(View.VISIBLE);
            holder.editImage.setVisibility(View.VISIBLE);
        } else {
            holder.editImage.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.GONE);
            holder.addGoodsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Receives results for both tasks. The WeakReference means a pending request does not keep the
     * adapter reachable, and a result that arrives after the adapter was collected is dropped.
     * Rename listeners carry newName, visibility listeners carry displayFlag, and the other field
     * stays null.
     */
    private static class WeakResultListener implements SuningNetTask.OnResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<ShopWindowAdapter> adapterRef;
        private String newName;
        private String displayFlag;

        private WeakResultListener(ShopWindowAdapter adapter, String newName) {
            this.adapterRef = new WeakReference<>(adapter);
            this.newName = newName;
        }

        /**
         * Both constructors take the adapter and one String; the argument order alone selects this
         * one.
         */
        private WeakResultListener(String displayFlag, ShopWindowAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
            this.displayFlag = displayFlag;
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17781,
                    new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (task == null || result == null) return;
            ShopWindowAdapter adapter = adapterRef.get();
            if (adapter == null) return;
            // Dispatches on the task class; results of any other task type are ignored.
            if (task instanceof EditFloorNameTask) {
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        BaseBean beans = (BaseBean) result.getData();
                        // Flag "1" confirms the rename, locks the field and saves newName as
                        // floorName and "choose_word". Flag "1036" shows the server's message, or
                        // a default text when it is empty, and restores the old floorName. Any
                        // other flag changes nothing on screen.
                        if (!TextUtils.isEmpty(beans.getSuccessFlg()) && TextUtils.equals(beans.getSuccessFlg(), "1")) {
                            ToastHelper.showDialogItemToast(adapter.context, R.string.shop_windows_name_edit_success, R.mipmap.icon_toast_tip_success);
                            adapter.holder.nameEdit.setEnabled(false);
                            adapter.holder.nameEdit.clearFocus();
                            adapter.floorName = newName;
                            PreferenceUtils.putString("choose_word", newName);
                        } else if (!TextUtils.isEmpty(beans.getSuccessFlg()) && TextUtils.equals(beans.getSuccessFlg(), "1036")) {
                            String nameErr = TextUtils.isEmpty(beans.getErrorMsg()) ? adapter.context.getString(R.string.shop_windows_name_edit) :
                                    beans.getErrorMsg();
                            ToastHelper.showIconToast(adapter.context, nameErr, R.mipmap.error_toast);
                            adapter.holder.nameEdit.setText(adapter.floorName);
                        }
                    } else {
                        // A successful response with no data is only reported; the user sees no
                        // toast.
                        ErrorReporter.report(MainActivity.class, ((EditFloorNameTask) task).getUrl(),
                                "tk_sxp_sy_editfloorname_data_space", "苏小铺店铺首页_修改橱窗位名称_无数据");
                    }

                } else {
                    // Request failed: it is reported, a network error toast is shown, and the
                    // field is locked. The typed name stays in the field.
                    ErrorReporter.report(MainActivity.class, ((EditFloorNameTask) task).getUrl(),
                            "tk_sxp_sy_editfloorname_fail", "苏小铺店铺首页_修改橱窗位名称_失败");
                    SuningToaster.showMessage(adapter.context, R.string.net_request_error);
                    adapter.holder.nameEdit.setEnabled(false);
                    adapter.holder.nameEdit.clearFocus();
                }
            } else if (task instanceof HideFloorTask) {
                // Only a successful hide ("0") shows a toast; a successful show is silent.
                if (result.isSuccess()) {
                    if (TextUtils.equals(displayFlag, "0")) {
                        ToastHelper.showIconToast(adapter.context, adapter.context.getString(R.string.no_see_goods), -1);
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, ((HideFloorTask) task).getUrl(),
                            "tk_sxp_sy_hidefloor_fail", "苏小铺店铺首页_橱窗位开关上报_失败");
                }
            }
        }
    }

    /**
     * 绑定橱窗位逻辑
     */
    private void bindFloor(StorageGoodsBeanList goodsList, ShopWindowViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{goodsList, holder}, this, changeQuickRedirect, false, 17768,
                new Class[]{StorageGoodsBeanList.class, ShopWindowViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // 当橱窗位里的有商品时，显示橱窗位列表
        if (goodsList == null || goodsList.getStorageGoodsBeans() == null || goodsList.getStorageGoodsBeans().isEmpty()) {
            goodsBeans = new ArrayList<>();
            // 当橱窗位里没有商品时，显示空态加号
            if (columnCount >= 3) {
                layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10));
                if (goodsList != null) {
                    String edWord = TextUtils.isEmpty(goodsList.getFloorName()) ? context.getString(R.string.shop_windows_name) : goodsList.getFloorName();
                    holder.nameEdit.setText(edWord);
                }
                holder.addGoodsLayout.setVisibility(View.VISIBLE);
                holder.editImage.setVisibility(View.VISIBLE);
                holder.addText.setVisibility(View.GONE);
                holder.switchView.setChecked(true);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                if (holder.itemList.getVisibility() == View.VISIBLE) {
                    holder.itemList.setVisibility(View.GONE);
                }
                return;
            }
            return;
        }
        // Cells are rebuilt from scratch on each bind with goods.
        floorItems.clear();
        String floorTitle = TextUtils.isEmpty(goodsList.getFloorName()) ? context.getString(R.string.shop_windows_name) : goodsList.getFloorName();
        holder.nameEdit.setText(floorTitle);
        // Read back from the field, so floorName matches exactly what is shown.
        floorName = holder.nameEdit.getText().toString();
        /**拿到橱窗位名称，交给PreferenceUtils偏好去保存*/
        PreferenceUtils.putString("choose_word", floorName);
        // A missing display flag counts as open ("1"). The server value replaces whatever the
        // switch saved earlier.
        PreferenceUtils.putString("close_or_open_windows", TextUtils.isEmpty(goodsList.getDisplay()) ? "1" : goodsList.getDisplay());

        if (columnCount >= 3) {
            List<StorageGoodsBean> storageGoodsBeans = goodsList.getStorageGoodsBeans();
            // For example, 12 goods show the first 9. subList is a view over the server's list, so
            // later changes to that list would show through.
            if (storageGoodsBeans.size() > 9) {
                storageGoodsBeans = storageGoodsBeans.subList(0, 9);
            }
            goodsBeans = storageGoodsBeans;
            // Width of one of three cells: the screen width minus 2×12dp, 6×12dp and 2×6dp,
            // divided by 3. At 3x density on a 1080px screen: (1080 − 72 − 216 − 36) / 3 = 252px.
            int itemWidth = (ScreenUtils.getScreenWidth((Activity) context) - DensityUtils.dip2px(context, 12) * 2 - DensityUtils.dip2px(context, 12) * 2 * 3 - DensityUtils.dip2px(context, 6) * 2) / 3;
            for (int i = 0; i < goodsBeans.size(); i++) {
                ShopWindowGoodsAdapter adapterGoods = new ShopWindowGoodsAdapter(context, goodsBeans.get(i), 6, floorAdapter, shopInfo, itemWidth);
                floorItems.add(adapterGoods);
            }
            /**楼层商品不满三个时，添加无更多图标*/
            if (goodsBeans.size() < 3) {
                String windowName = holder.nameEdit.getText().toString().trim();
                if (goodsBeans.size() == 2) {
                    floorItems.add(new GoodsWindowAdapter(context, new FloorNoMoreBean(), windowName, collectGoods(), fragment));
                } else if (goodsBeans.size() == 1) {
                    floorItems.add(new GoodsWindowAdapter(context, new FloorNoMoreBean(), windowName, collectGoods(), fragment));
                    floorItems.add(new GoodsWindowAdapter(context, new FloorNoMoreBean(), windowName, collectGoods(), fragment));
                }
            }
            // The shared floorAdapter gets the freshly built floorItems and is attached with a new
            // horizontal LinearLayoutManager on each bind.
            floorAdapter.clear();
            floorAdapter.setItems(floorItems);
            holder.itemList.setAdapter(floorAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.itemList.setLayoutManager(linearLayoutManager);
            ((SimpleItemAnimator) holder.itemList.getItemAnimator()).setSupportsChangeAnimations(false);
            holder.itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 17780,
                            new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.getItemOffsets(outRect, itemPosition, parent);
                    // Positions 0, 3, 6 and so on get a left offset of 0.
                    if (itemPosition % 3 == 0) {
                        outRect.left = DensityUtils.dip2px(context, 0);
                    }
                }
            });
            // Reads the value written above, so it is goodsList's display flag, or "1" when that
            // flag was empty.
            String closeOrOpenWindow = PreferenceUtils.getString("close_or_open_windows");
            if (goodsList.getStorageGoodsBeans().size() > 0) {
                if (!TextUtils.isEmpty(closeOrOpenWindow) && TextUtils.equals(closeOrOpenWindow, "1")) {
                    layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10.0f));
                    holder.itemList.setVisibility(View.VISIBLE);
                    holder.editImage.setVisibility(View.VISIBLE);
                    holder.addText.setVisibility(View.VISIBLE);
                    holder.switchView.setChecked(true);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    if (holder.addGoodsLayout.getVisibility() == View.VISIBLE) {
                        holder.addGoodsLayout.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(closeOrOpenWindow) && TextUtils.equals(closeOrOpenWindow, "0")) {
                    // Closed with goods: the switch is set off, the list, pencil and add link are
                    // hidden, and the title is greyed.
                    layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 0));
                    holder.itemList.setVisibility(View.GONE);
                    holder.editImage.setVisibility(View.GONE);
                    holder.addText.setVisibility(View.GONE);
                    holder.switchView.setChecked(false);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    if (holder.addGoodsLayout.getVisibility() == View.VISIBLE) {
                        holder.addGoodsLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Any stored value other than "1" or "0" is styled as open.
                    layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10.0f));
                    holder.itemList.setVisibility(View.VISIBLE);
                    holder.editImage.setVisibility(View.VISIBLE);
                    holder.addText.setVisibility(View.VISIBLE);
                    holder.switchView.setChecked(true);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    if (holder.addGoodsLayout.getVisibility() == View.VISIBLE) {
                        holder.addGoodsLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                // Same three-way choice for an empty list, using the add layout in place of the
                // goods list.
                if (!TextUtils.isEmpty(closeOrOpenWindow) && TextUtils.equals(closeOrOpenWindow, "1")) {
                    layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 10.0f));
                    holder.addGoodsLayout.setVisibility(View.VISIBLE);
                    holder.editImage.setVisibility(View.VISIBLE);
                    holder.switchView.setChecked(true);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.color_666666));
                    if (holder.itemList.getVisibility() == View.VISIBLE) {
                        holder.itemList.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(closeOrOpenWindow) && TextUtils.equals(closeOrOpenWindow, "0")) {
                    layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 0));
                    holder.addGoodsLayout.setVisibility(View.GONE);
                    holder.editImage.setVisibility(View.GONE);
                    holder.switchView.setChecked(false);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    if (holder.itemList.getVisibility() == View.VISIBLE) {
                        holder.itemList.setVisibility(View.GONE);
                    }
                } else {
                    // Here an unknown value is styled as closed, unlike the branch with goods.
                    layoutHelper.setMarginBottom(DensityUtils.dip2px(context, 0));
                    holder.addGoodsLayout.setVisibility(View.GONE);
                    holder.editImage.setVisibility(View.GONE);
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                    holder.switchView.setChecked(false);
                    if (holder.itemList.getVisibility() == View.VISIBLE) {
                        holder.itemList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Starts an EditFloorNameTask for the name. The listener carries the name so it can become
     * floorName once the server accepts it.
     */
    private void renameFloor(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 17769,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        EditFloorNameTask task = new EditFloorNameTask();
        task.setFloorName(name);
        task.setLoadingType(0);
        task.execute();
        task.setOnResultListener(new WeakResultListener(this, name));
    }

    /**
     * Reports "1" for open or "0" for closed. The listener carries the same flag to decide whether
     * to toast.
     */
    private void reportFloorVisibility(String display) {
        if (PatchProxy.proxy(new Object[]{display}, this, changeQuickRedirect, false, 17770,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HideFloorTask task = new HideFloorTask();
        task.setDisplay(display);
        task.setLoadingType(0);
        task.execute();
        task.setOnResultListener(new WeakResultListener(display, this));
    }

    /**
     * 跳转选择商品页面
     */
    private void openGoodsChooser(String name, ArrayList<FloorItemGoodBean> list) {
        if (PatchProxy.proxy(new Object[]{name, list}, this, changeQuickRedirect, false, 17771,
                new Class[]{String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), ChooseGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("choose_goods_name", name);
        bundle.putSerializable("choose_goods_list", list);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1001);
        CommodityDetail floor_pad_search = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AJs6pGAAaA").setSupplierCode("chuchuangwei").setCommodityName("tianjia").build();
        StatisticsUtil.trackBeanClick(floor_pad_search);
    }

    /**
     * 收集商品
     */
    private ArrayList<FloorItemGoodBean> collectGoods() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17772,
                new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<FloorItemGoodBean> items = new ArrayList();
        if (goodsBeans != null && !goodsBeans.isEmpty()) {
            for (int i = 0; i < goodsBeans.size(); i++) {
                if (goodsBeans.get(i) != null) {
                    FloorItemGoodBean itemGoodBean = goodsBeans.get(i).itemGoodBean;
                    if (itemGoodBean != null) {
                        items.add(itemGoodBean);
                    }
                }
            }
        }
        return items;
    }

    /**
     * 储备数据
     */
    public void setData(StorageGoodsBeanList goods, int columnCount, int itemCount) {
        goodsList = goods;
        this.columnCount = columnCount;
        this.itemCount = itemCount;
    }


    /**
     * getItemCount returns the new value only after the adapter is notified.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
