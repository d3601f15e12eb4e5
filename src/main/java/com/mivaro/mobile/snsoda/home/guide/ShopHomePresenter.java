/*
 * Runs the shop home screen shown by SuWeiShopFragment: it builds the header, shelf-floor,
 * batch-bar and goods adapters, sends network tasks through execute and handles their replies in
 * onJsonResult by switching on the id each task was given. Loading starts with refreshShop, whose
 * shop-info reply (8198) resets paging and group state, rebuilds the adapters and loads the first
 * goods page (8210); that page reply may then load the group tabs (8967) and the shelf-floor goods
 * (6). User actions arrive through the three listener fields and the selector dialogs, edit the
 * shared goodsList and selectedGoods, and send top, take-down, regroup or remove tasks whose
 * replies update both lists again. The fragment is held weakly, so most paths stop when it is
 * gone, and most methods first call PatchProxy.proxy and return early when it reports isSupported.
 */
package com.mivaro.mobile.snsoda.home.guide;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.snsoda.custom.dialog.SelectKindsDialog;
import com.mivaro.mobile.snsoda.home.SuWeiShopFragment;
import com.mivaro.mobile.snsoda.home.adapter.ShopBatchOperateAdapter;
import com.mivaro.mobile.snsoda.home.adapter.ShopGoodsAdapter;
import com.mivaro.mobile.snsoda.home.adapter.NoMoreDataAdapter;
import com.mivaro.mobile.snsoda.home.adapter.ShopHeadAdapter;
import com.mivaro.mobile.snsoda.home.adapter.ShopWindowAdapter;
import com.mivaro.mobile.snsoda.home.bean.CommodityBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityBean;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ProductPicListBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.task.AddGroupProductTask;
import com.mivaro.mobile.snsoda.home.task.BatchDownProdTask;
import com.mivaro.mobile.snsoda.home.task.GroupByPrdTask;
import com.mivaro.mobile.snsoda.home.task.MicroCommodityTask;
import com.mivaro.mobile.snsoda.home.task.ProductPicListTask;
import com.mivaro.mobile.snsoda.home.task.RemoveGroupProdTask;
import com.mivaro.mobile.snsoda.home.task.ShopInfoTask;
import com.mivaro.mobile.snsoda.home.task.TopCommodityTask;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.base.LegacyNetPresenter;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.suxiaopu.bean.ChangeProGroupBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.OneShopGetGroupIdBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.SingleTabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.suxiaopu.network.AddGroupAllProdTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesAllGroupTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShelvesFloorCommodityTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShopGroupByPrdTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.ShopGroupTask;
import com.mivaro.mobile.snsoda.suxiaopu.network.UpdateProdGroupTask;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopHomePresenter extends LegacyNetPresenter {
    /**
     * Read by the PatchProxy.proxy checks in this class's own methods; each anonymous listener
     * below declares its own field of the same type for its own checks.
     */
    public static ChangeQuickRedirect quickRedirect;
    public final int requestCode = 886;
    /**
     * Weak so the presenter does not keep the fragment alive; every use calls get() again and most
     * paths return when it yields null.
     */
    private WeakReference<SuWeiShopFragment> fragmentRef;
    /**
     * Set from the 8198 and 8214 replies and handed to the adapters, the detail-page bundle and
     * the share page; it stays null when a reply carried no data.
     */
    private ShopInfoBean shopInfo;

    private boolean initialized = false;
    /**
     * Pixel offset from the top used when scrolling the batch bar into view; computed once in the
     * constructor.
     */
    private int headerOffset;
    private HomeProductController productController;

    /**
     * Goods shown in the list, filled page by page in appendGoods and cleared when a reload's
     * first page arrives; removals and moves in removeMovedGoods and onDeleteClick edit it in
     * place before goodsAdapter is notified.
     */
    private List<MicroCommodityGroupInfoBean> goodsList = new ArrayList<MicroCommodityGroupInfoBean>();
    /**
     * Group whose goods are listed; 0 is the all-goods tab, and that value changes how delete,
     * classify, the shelf floor and the empty footer behave.
     */
    private int currentGroupId = 0;
    /**
     * Position of the row whose share button was last tapped, read back when its picture reply
     * (8213) arrives.
     */
    private int itemPosition = -1;
    /**
     * Next page to request; reloadGoods sets it to 1 and both load paths increment it right after
     * building the task, so after a reload it holds 2.
     */
    private int pageIndex = 1;
    /**
     * Page length sent with each goods request and used by appendGoods to detect the last page:
     * any page shorter than 20 ends loading.
     */
    private int pageSize = 20;
    private int sortType = 1;
    /**
     * True between reloadGoods and the arrival of its first page, so appendGoods knows to clear
     * the old goods before appending.
     */
    private boolean needReload;
    /**
     * True once the last page has been seen and a NoMoreDataAdapter footer appended; appendGoods
     * removes that footer before adding any further goods.
     */
    private boolean endReached;
    /**
     * Set by selectAllGoods so pages arriving later in selection mode are ticked as they are
     * appended; cleared by tab switches, deselection, setItemFlags and a new shop-info load.
     */
    private boolean allSelected;
    private int firstGroupTotal = 0;
    /**
     * Goods ticked in selection mode; batch top, take-down and regroup act on this list, and
     * reloads, mode changes and successful replies clear it.
     */
    public List<MicroCommodityGroupInfoBean> selectedGoods = new ArrayList<MicroCommodityGroupInfoBean>();
    /**
     * At most ten goods taken from the shelf-floor reply by buildLocalSalesGoods; rebuilt on each
     * reply that has items.
     */
    public List<MicroCommodityGroupInfoBean> localSalesGoods = new ArrayList<MicroCommodityGroupInfoBean>();

    private boolean editMode;
    private boolean inAllGroup = true;
    /**
     * Prevents overlapping reloads: reloadGoods clears it when it starts and only a goods reply
     * (8210) sets it again.
     */
    private boolean isRequestIdle = true;
    private ShopWindowAdapter shelfFloorAdapter;
    private ShopHeadAdapter headerAdapter;
    private ShopGoodsAdapter goodsAdapter;
    private ShopBatchOperateAdapter batchAdapter;
    /**
     * Coupon passed with the last share tap, forwarded to the share page when the picture reply
     * arrives.
     */
    private CouponDetail selectedCoupon;
    /**
     * Held in a field so the dialog's own button listeners can dismiss it; each delete tap
     * replaces it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Group ids chosen in the latest selector dialog, as strings; emptied and refilled on each
     * confirm.
     */
    List<String> selectedGroupIds = new ArrayList<>();

    /**
     * Callbacks from each goods row. While the batch bar's data type is 2 (selection mode with
     * checkboxes) the row actions are ignored and a tap toggles selection instead.
     */
    ShopGoodsAdapter.GoodsItemClickListener goodsItemListener = new ShopGoodsAdapter.GoodsItemClickListener() {
        public static ChangeQuickRedirect quickRedirect;

        // 去详情页
        @Override
        public void onItemClick(MicroCommodityGroupInfoBean goodBean, int position) {
            // When PatchProxy.proxy reports isSupported, the rest of this handler is skipped; the
            // same check opens every handler and method that follows.
            if (PatchProxy.proxy(new Object[]{goodBean, new Integer(position)}, this, quickRedirect,
                    false, 18381, new Class[]{MicroCommodityGroupInfoBean.class, int.class},
                    void.class).isSupported) {
                return;
            }
            // In selection mode a tap selects or unselects the row rather than opening a page.
            if (batchAdapter != null) {
                int dataType = batchAdapter.getDataType();
                if (dataType == 2) {
                    onSelectChanged(goodBean, position);
                    return;
                }
            }
            // Both pages are opened from the fragment's activity, so a collected fragment stops
            // navigation here.
            if (fragmentRef.get() == null) {
                return;
            }

            // 如果不是拼购商品，进入普通详情页
            if (!goodBean.isPinGouCommodity()) {
                // Goods whose isPinGouCommodity() is false open the detail page with their codes,
                // recommendation text, from_type 1 and shopInfo.
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", goodBean.getCommodityCode());
                bundle.putString("supplierCode", goodBean.getSupplierCode());
                bundle.putString("share_reason", goodBean.getRecommendMessage());
                bundle.putInt("from_type", 1);
                bundle.putSerializable("shop_info", shopInfo);
                new ActivityNavigator(fragmentRef.get().getActivity()).goToCommodityDetail(bundle);
            } else { // 如果是拼购商品，进入拼购商品页
                // The other goods open goToPgCommodity with their codes, getPgActionId() and an
                // empty last argument.
                ActivityNavigator navigator = new ActivityNavigator(fragmentRef.get().getActivity());
                navigator.goToPgCommodity(goodBean.getCommodityCode(), goodBean.getSupplierCode(), goodBean.getPgActionId(), "");
            }
        }

        //置顶
        @Override
        public void onTopClick(MicroCommodityGroupInfoBean goodBean, int position) {
            if (PatchProxy.proxy(new Object[]{goodBean, new Integer(position)}, this, quickRedirect,
                    false, 18382, new Class[]{MicroCommodityGroupInfoBean.class, int.class},
                    void.class).isSupported) {
                return;
            }
            // Row buttons are disabled in selection mode; the batch bar's own actions are used
            // there.
            if (batchAdapter != null) {
                int dataType = batchAdapter.getDataType();
                if (dataType == 2) {
                    return;
                }
            }

            // A single top reuses the list-based setTopGoods, which sends task 8200 for
            // currentGroupId.
            List<MicroCommodityGroupInfoBean> topList = new ArrayList<MicroCommodityGroupInfoBean>();
            topList.add(goodBean);
            setTopGoods(topList);

            // Statistics event built from fixed codes plus the row's commodity and supplier codes.
            CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AJs6pGAAaA")
                    .setSupplierCode("huojia").setCommodityName("spzd")
                    .setPriceTypeCode(goodBean.getCommodityCode())
                    .setCommodityPrice(goodBean.getSupplierCode())
                    .setCouponPrice(goodBean.getSupplierCode()).build();
            StatisticsUtil.trackBeanEvent(commodityDetailData, true);

            // Type 1 moves the row to the front of goodsList locally at once, before the 8200
            // reply arrives.
            removeMovedGoods(topList, null, 1);
        }

        //分享赚
        @Override
        public void onShareClick(MicroCommodityGroupInfoBean goodBean,
                      CouponDetail tecentCouponDetail,
                      int position) {
            if (PatchProxy.proxy(new Object[]{goodBean, tecentCouponDetail, new Integer(position)}, this, quickRedirect,
                    false, 18383,
                    new Class[]{MicroCommodityGroupInfoBean.class, CouponDetail.class, int.class}, void.class).isSupported) {
                return;
            }
            if (batchAdapter != null) {
                int dataType = batchAdapter.getDataType();
                if (dataType == 2) {
                    return;
                }
            }
            // Stored before the picture request so the 8213 reply can pass them to the share page;
            // a second share tap before that reply replaces both.
            selectedCoupon = tecentCouponDetail;
            itemPosition = position;
            loadProductPic(goodBean);
        }

        //商品归属分类
        @Override
        public void onClassifyClick(MicroCommodityGroupInfoBean goodBean, int position) {
            if (PatchProxy.proxy(new Object[]{goodBean, new Integer(position)}, this, quickRedirect,
                    false, 18384, new Class[]{MicroCommodityGroupInfoBean.class, int.class}, void.class).isSupported) {
                return;
            }
            if (batchAdapter != null) {
                int dataType = batchAdapter.getDataType();
                if (dataType == 2) {
                    return;
                }
            }
            // 0:全部分类，移动至：，删除
            // 其他分类，移动至：，删除所在分类
            if (currentGroupId == 0) {
                // In the all-goods tab the product's groups are fetched (8968) to open a selector
                // that reassigns them; inside a group the product is only removed from that group
                // (8208).
                GroupByPrdTask groupByPrdTask = new GroupByPrdTask();
                groupByPrdTask.setId(8968);
                // The task carries the row's commodity and supplier codes; the 8968 reply reads
                // them back from its groupId and prdId fields and passes them on as the codes to
                // update.
                groupByPrdTask.setGroupId(goodBean.getCommodityCode());
                groupByPrdTask.setPrdId(goodBean.getSupplierCode());
                execute(groupByPrdTask);

                // The statistics name gets the 1-based row number appended to a fixed prefix, so
                // position 4 appends 5.
                CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AJs6pGAAaA")
                        .setSupplierCode("huojia")
                        .setCommodityName("spfl" + (position + 1))
                        .setPriceTypeCode(goodBean.getCommodityCode())
                        .setCommodityPrice(goodBean.getSupplierCode())
                        .setCouponPrice(goodBean.getSupplierCode())
                        .build();
                StatisticsUtil.trackBeanEvent(commodityDetailData, true);
            } else {
                // Inside a group the statistics event has only fixed fields, and removal happens
                // without a confirmation dialog.
                CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AJs6pGAAaA")
                        .setSupplierCode("huojia")
                        .setCommodityName("shanchu")
                        .build();
                StatisticsUtil.trackBeanEvent(commodityDetailData, true);
                List<MicroCommodityGroupInfoBean> goodList = new ArrayList<MicroCommodityGroupInfoBean>();
                goodList.add(goodBean);
                removeFromGroup(goodList);
            }
        }

        //推荐理由
        @Override
        public void onRecommendReasonClick(MicroCommodityGroupInfoBean goodBean, int position) {
            if (PatchProxy.proxy(new Object[]{goodBean, new Integer(position)}, this, quickRedirect,
                    false, 18385, new Class[]{MicroCommodityGroupInfoBean.class, int.class}, void.class).isSupported) {
                return;
            }
            if (batchAdapter != null) {
                int dataType = batchAdapter.getDataType();
                if (dataType == 2) {
                    return;
                }
            }

            // Opens the recommendation-text page with the row's codes, current text and position.
            Bundle bundle = new Bundle();
            bundle.putString("commodityCode", goodBean.getCommodityCode());
            bundle.putString("supplierCode", goodBean.getSupplierCode());
            bundle.putString("sellingPoint", goodBean.getRecommendMessage());
            bundle.putInt("position", position);
            // The navigator is built from the application context rather than the fragment's
            // activity, so this path needs no fragmentRef check.
            new ActivityNavigator(SuningApplication.initServices().getApplicationContext()).goToRecommendedReason(bundle);

            CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                    .setCommodityCode("AJs6pGAAaA")
                    .setSupplierCode("huojia")
                    .setCommodityName("sptjly")
                    .setPriceTypeCode(goodBean.getCommodityCode())
                    .setCommodityPrice(goodBean.getSupplierCode())
                    .setCouponPrice(goodBean.getSupplierCode())
                    .build();
            StatisticsUtil.trackBeanEvent(commodityDetailData, true);
        }

        // 选择或者取消选中商品 在可批量操作状态下调用
        @Override
        public void onSelectChanged(MicroCommodityGroupInfoBean goodBean, int position) {
            if (PatchProxy.proxy(new Object[]{goodBean, new Integer(position)}, this, quickRedirect,
                    false, 18386, new Class[]{MicroCommodityGroupInfoBean.class, int.class}, void.class).isSupported) {
                return;
            }
            // Membership is toggled with contains and remove, which compare by the bean's equals.
            if (selectedGoods.contains(goodBean)) {
                selectedGoods.remove(goodBean);
            } else {
                selectedGoods.add(goodBean);
            }
            // 所选商品中没有非本地销售的商品时为true
            boolean isAllLocalSales = true;
            // Only the exact string "false" marks a non-local item; null or any other value counts
            // as local, and an empty selection stays all-local.
            if (!CollectionUtils.isEmpty(selectedGoods)) {
                for (int n = 0; n < selectedGoods.size(); n++) {
                    if ("false".equals(selectedGoods.get(n).getIsLocalSales())) {
                        isAllLocalSales = false;
                        break;
                    }
                }
            }
            if (fragmentRef.get() != null) {
                // The select-all box can be checked only when the loaded count is not a multiple
                // of 20 and every loaded row is selected: 45 loaded and 45 selected checks it, 40
                // loaded never does, and an empty list never does.
                if (!CollectionUtils.isEmpty(goodsList)
                        && (goodsList.size() % 20) != 0) {
                    fragmentRef.get().setSelectAllChecked((CollectionUtils.isEmpty(selectedGoods)
                            || selectedGoods.size() != goodsList.size()) ? false : true);
                } else {
                    fragmentRef.get().setSelectAllChecked(false);
                }
                // The fragment receives the whole selection and the local-sales result after every
                // toggle.
                fragmentRef.get().updateSelectedGoods(selectedGoods, isAllLocalSales);
            }
        }

        // 删除或移出分类
        @Override
        public void onDeleteClick(final MicroCommodityGroupInfoBean goodBean, final int position) {
            if (PatchProxy.proxy(new Object[]{goodBean, new Integer(position)}, this, quickRedirect,
                    false, 18387, new Class[]{MicroCommodityGroupInfoBean.class, int.class}, void.class).isSupported) {
                return;
            }
            // Both branches ask for confirmation; the all-goods tab takes the product down (8199),
            // any other group removes it from that group (8208).
            final SuningBaseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            if (currentGroupId == 0) {
                // The dialog is shown only when the fragment's activity wrapper exists; the
                // negative button just dismisses it.
                confirmDialog = new ConfirmDialog.ConfirmDialogBuilder().setTitle((CharSequence) null).setMessage("确定要下架所选商品？").setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18389, new Class[]{View.class},
                                void.class).isSupported) {
                            return;
                        }
                        confirmDialog.dismiss();
                    }
                }).setPositiveButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18388, new Class[]{View.class},
                                void.class).isSupported) {
                            return;
                        }
                        confirmDialog.dismiss();
                        // Checked again on confirm, since the list may have been reloaded while
                        // the dialog was open; a product no longer present is ignored.
                        if (goodsList.isEmpty() || !goodsList.contains(goodBean)) {
                            return;
                        }
                        // The row leaves goodsList before the request is sent; a failed 8199 reply
                        // only shows a toast and does not restore it.
                        goodsList.remove(goodBean);
                        takeOffShelf(goodBean, position);
                        // When the last row goes, the adapter is not notified here; the 8199 reply
                        // reloads goods when goodsList is empty.
                        if (!goodsList.isEmpty()) {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }).setCancelable(true).build();
                if (fragment.getSuningActivity() != null) {
                    fragment.getSuningActivity().showDialog(confirmDialog);
                }
            } else {
                // Same dialog flow for a group, but confirm removes the product from
                // currentGroupId only.
                confirmDialog = new ConfirmDialog.ConfirmDialogBuilder().setTitle((CharSequence) null).setMessage("确定删除所选商品？").setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18391, new Class[]{View.class},
                                void.class).isSupported) {
                            return;
                        }
                        confirmDialog.dismiss();
                    }
                }).setPositiveButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18390, new Class[]{View.class},
                                void.class).isSupported) {
                            return;
                        }
                        confirmDialog.dismiss();
                        if (goodsList.isEmpty() || !goodsList.contains(goodBean)) {
                            return;
                        }
                        goodsList.remove(goodBean);
                        List<MicroCommodityGroupInfoBean> list = new ArrayList<>();
                        list.add(goodBean);
                        removeFromGroup(list);
                        // An emptied group reloads at once, so its reply can add the empty footer;
                        // otherwise the rows are redrawn.
                        if (goodsList.isEmpty()) {
                            reloadGoods(false);
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }).setCancelable(true).build();
                if (fragment.getSuningActivity() != null) {
                    fragment.getSuningActivity().showDialog(confirmDialog);
                }
            }
        }
    };

    /**
     * Handles the batch bar's manage button; data type 2 enters selection mode, any other value
     * leaves it.
     */
    ShopBatchOperateAdapter.BatManagerClickListener batchManagerListener = new ShopBatchOperateAdapter.BatManagerClickListener() {
        public static ChangeQuickRedirect quickRedirect;

        // 管理，全选，置顶，下架
        @Override
        public void onBatManagerClick(View view, boolean isAllSelected, int dataType) {
            if (PatchProxy.proxy(new Object[]{view, new Byte(isAllSelected ? (byte) 1 : (byte) 0), new Integer(dataType)}, this, quickRedirect,
                    false, 18392, new Class[]{View.class, boolean.class, int.class}, void.class).isSupported) {
                return;
            }
            if (fragmentRef.get() == null) {
                return;
            }
            SuWeiShopFragment shopHomeFrg = fragmentRef.get();
            // The fragment's bar state and select-all box are reset first, then the rows; the list
            // then scrolls so the bar sits headerOffset pixels from the top.
            shopHomeFrg.setBatchState(dataType == 2, isAllSelected);
            shopHomeFrg.setSelectAllChecked(false);
            // Entering or leaving both clear selectedGoods and set the checkbox flags on all
            // loaded rows.
            if (dataType == 2) {
                enterBatchMode();
            } else {
                exitBatchMode();
            }

            // setItemFlags hides the per-row action buttons in selection mode (all false) and
            // shows them again outside it (all true); it also clears selectedGoods and
            // allSelected.
            if (dataType == 2) {
                setItemFlags(false, false, false, false);
            } else {
                setItemFlags(true, true, true, true);
            }
            //批量操作
            scrollToBatchPosition();
        }
    };

    // 分类标签点击
    ShopBatchOperateAdapter.ItemOnClickListener tabClickListener = new ShopBatchOperateAdapter.ItemOnClickListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onItemClick(TabItemBean item) {
            if (PatchProxy.proxy(new Object[]{item}, this, quickRedirect, false, 18393, new Class[]{TabItemBean.class},
                    void.class).isSupported) {
                return;
            }
            // Tab taps: unnamed tabs are ignored; otherwise the list scrolls to the bar,
            // select-all is reset and goods reload from page 1 for the tapped group.
            if (item == null || TextUtils.isEmpty(item.getGroupName())) {
                return;
            }
            SuWeiShopFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            scrollToBatchPosition();
            // Group id 0 is the all-goods tab.
            if (item.getGroupId() == 0) {
                inAllGroup = true;
                fragment.setAllGroupTab(true);
            } else {
                // lastListSize records the all-goods count only when leaving the all-goods tab,
                // not when moving between two groups; e.g. 12 goods loaded, tap group A then group
                // B, and it stays 12 for the shelf-floor check in case 6.
                if (inAllGroup) {
                    lastListSize = goodsList.size();
                }
                fragment.setAllGroupTab(false);
                inAllGroup = false;
            }
            // Later pages of the new group must not be auto-selected.
            allSelected = false;

            currentGroupId = item.getGroupId();
            // reloadGoods(false) sends tag false, so its reply does not reload the group tabs.
            reloadGoods(false);
            // selectedGoods was just cleared by reloadGoods, so the fragment is given an empty
            // selection with the all-local flag true.
            fragment.updateSelectedGoods(selectedGoods, true);
        }
    };

    // 离开全部分类时的商品数
    int lastListSize;

    /**
     * Needs a fragment already attached to an activity, since the offset is computed from it at
     * once. On Lollipop and later the status bar height is added to 50 dp; at density 3 that is
     * 150 px plus the status bar height.
     */
    public ShopHomePresenter(SuWeiShopFragment fragment) {
        fragmentRef = new WeakReference<SuWeiShopFragment>(fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerOffset = DensityUtils.dip2px((Context) fragmentRef.get().getActivity(), 50f) + DensityUtils.getStatusBarHeight(fragmentRef.get().getActivity());
        } else {
            headerOffset = DensityUtils.dip2px((Context) fragmentRef.get().getActivity(), 50f);
        }
    }

    /**
     * Full refresh: marks the all-goods tab active and leaves the fragment's batch state, then
     * loads shop info, or only requests the shop code when none is stored yet.
     */
    public void refreshShop() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18339, new Class[0],
                void.class).isSupported) {
            return;
        }
        inAllGroup = true;
        if (fragmentRef.get() != null) {
            fragmentRef.get().setBatchState(false, false);
        }
        // Without a shop code only ShopCodeManager.requestShopCode runs here; this method loads no
        // shop info afterwards.
        if (TextUtils.isEmpty(ShopCodeManager.getShopCode())) {
            ShopCodeManager.requestShopCode();
        } else {
            loadShopInfo();
        }
    }

    /**
     * Sends comma-joined group ids, as built by the selector dialog, in an AddGroupAllProdTask;
     * the 8211 reply only shows a toast and leaves goodsList as it is.
     */
    public void removeGroup(String groupIds) {
        if (PatchProxy.proxy(new Object[]{groupIds}, this, quickRedirect, false, 18340,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        AddGroupAllProdTask task = new AddGroupAllProdTask();
        task.setId(8211);
        task.setGroupIds(groupIds);
        execute(task);
    }

    /**
     * Shop-info request whose reply (8198) rebuilds the whole screen.
     */
    private void loadShopInfo() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18341, new Class[0],
                void.class).isSupported) {
            return;
        }
        ShopInfoTask task = new ShopInfoTask();
        task.setId(8198);
        execute(task);
    }

    /**
     * Same request under id 8214, whose reply refreshes only the header and the fragment's shop
     * info; headerAdapter must already exist from setupAdapters.
     */
    public void reloadShopInfo() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18342, new Class[0],
                void.class).isSupported) {
            return;
        }
        ShopInfoTask task = new ShopInfoTask();
        task.setId(8214);
        execute(task);
    }

    /**
     * Removes goods from currentGroupId by sending their commodity and supplier code pairs as a
     * JSON array built by Gson.
     */
    public void removeFromGroup(List<MicroCommodityGroupInfoBean> goodList) {
        if (PatchProxy.proxy(new Object[]{goodList}, this, quickRedirect, false, 18343,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // An empty list sends an empty JSON array; no check stops the request.
        List<ChangeProGroupBean> params = new ArrayList<ChangeProGroupBean>();
        for (MicroCommodityGroupInfoBean good : goodList) {
            params.add(new ChangeProGroupBean(good.getCommodityCode(), good.getSupplierCode()));
        }
        Gson gson = new Gson();
        RemoveGroupProdTask task = new RemoveGroupProdTask();
        task.setId(8208);
        // The group id goes out as a decimal string, e.g. 37 becomes "37"; the list is the tag so
        // the 8208 reply can drop the same rows.
        task.setGroupId("" + currentGroupId);
        task.setTag(goodList);
        task.setCommodityList(gson.toJson(params));
        execute(task);
    }

    // 商品下架
    public void takeOffShelf(MicroCommodityGroupInfoBean good, int position) {
        if (PatchProxy.proxy(new Object[]{good, new Integer(position)}, this, quickRedirect, false, 18344,
                new Class[]{MicroCommodityGroupInfoBean.class, int.class}, void.class).isSupported) {
            return;
        }
        // Take-down request: a non-null product sends only that one, null sends every item in
        // selectedGoods. position -1 skips the statistics event; otherwise the 1-based position is
        // appended to the event name, e.g. 0 appends 1.
        BatchDownProdTask task = new BatchDownProdTask();
        task.setId(8199);
        List<ChangeProGroupBean> beans = new ArrayList<>();
        // 单个商品下架
        if (null != good) {
            beans.add(new ChangeProGroupBean(good.getCommodityCode(), good.getSupplierCode()));
            if (position != -1) {
                CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AJs6pGAAaA")
                        .setSupplierCode("huojia").setCommodityName("spsc" + (position + 1))
                        .build();
                StatisticsUtil.trackBeanEvent(commodityDetailData, true);
            }
        } else {
            // 批量下架
            for (MicroCommodityGroupInfoBean product : selectedGoods) {
                // Batch path reads selectedGoods as it is now; an empty selection sends an empty
                // list.
                beans.add(new ChangeProGroupBean(product.getCommodityCode(), product.getSupplierCode()));
            }
            if (position != -1) {
                CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AJs6pGAAaA")
                        .setSupplierCode("huojia").setCommodityName("spxj" + (position + 1))
                        .build();
                StatisticsUtil.trackBeanEvent(commodityDetailData, true);
            }
        }
        // The reply (8199) removes selectedGoods rows, reloads when goodsList becomes empty and
        // reloads the shelf floor.
        task.setChangeProGroups(beans);
        execute(task);
    }

    // 置顶
    public void setTopGoods(List<MicroCommodityGroupInfoBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, quickRedirect, false, 18345,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Tops the given goods within currentGroupId; a null or empty list sends nothing. Each
        // item becomes a CommodityBean with only its two codes, serialized by Gson.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        List<CommodityBean> data = new ArrayList<CommodityBean>();
        for (MicroCommodityGroupInfoBean item : list) {
            CommodityBean bean = new CommodityBean();
            bean.commodityCode = (item.getCommodityCode());
            bean.supplierCode = (item.getSupplierCode());
            data.add(bean);
        }
        TopCommodityTask topTask = new TopCommodityTask();
        topTask.setId(8200);
        topTask.setCommodityList(new Gson().toJson(data));
        topTask.setGroupId("" + currentGroupId);
        execute(topTask);
    }

    // 调整所选商品的分类：单个商品先查询其归属分类，多个商品查询店铺分类
    public void checkShopClosable() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18346, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Starts regrouping for selectedGoods: exactly one selection fetches that product's groups
        // (8968) for a per-product selector; zero or several fetch the shop's groups (8962) for a
        // selector that applies to the whole selection.
        if (selectedGoods.size() == 1) {
            GroupByPrdTask groupByPrdTask = new GroupByPrdTask();
            groupByPrdTask.setId(8968);
            groupByPrdTask.setGroupId(selectedGoods.get(0).getCommodityCode());
            groupByPrdTask.setPrdId(selectedGoods.get(0).getSupplierCode());
            execute(groupByPrdTask);
        } else {
            // The shop code is read from ShopCodeManager at this moment.
            ShopGroupTask shopGroupTask = new ShopGroupTask(ShopCodeManager.getShopCode());
            shopGroupTask.setId(8962);
            execute(shopGroupTask);
        }
    }

    // 查询所有分类
    public void loadShelfFloor(boolean isDepend) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDepend ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18348,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Loads every group of the shop for the batch bar's tabs (8967). The flag travels as the
        // tag: true lets the reply only refresh tabs already shown, false rebuilds them.
        ShelvesAllGroupTask task = new ShelvesAllGroupTask(ShopCodeManager.getShopCode());
        task.setId(8967);
        task.setTag(isDepend);
        execute(task);
    }

    // 修改分类
    public void changeGroup(String groupIds, List<ChangeProGroupBean> params) {
        if (PatchProxy.proxy(new Object[]{groupIds, params}, this, quickRedirect, false, 18349,
                new Class[]{String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Adds the given goods to the comma-joined groups (8201); the reply only shows a toast.
        AddGroupProductTask task = new AddGroupProductTask();
        task.setId(8201);
        task.setGroups(params);
        task.setGroupIds(groupIds);
        execute(task);
    }

    // 顶置、下架、删除、管理后重新加载商品
    public void reloadGoods(boolean isShowProgress) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18350,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Returns at once while an earlier reload's 8210 reply is outstanding; isShowProgress is
        // sent as the tag, and true also reloads the group tabs after the goods arrive.
        if (!isRequestIdle) {
            // 正在请求
            return;
        }

        // Cleared before the request so a second call during this reload is ignored.
        isRequestIdle = false;
        // Page 1 plus needReload makes appendGoods replace the old goods rather than add to them.
        pageIndex = 1;
        needReload = true;
        if (selectedGoods == null) {
            selectedGoods = new ArrayList<>();
        }
        selectedGoods.clear();
        // The task copies pageIndex 1 when built; the increment afterwards makes the next
        // loadNextPage ask for page 2.
        requestGoodsPage(isShowProgress);
        pageIndex++;
    }

    // 下一页商品
    public void loadNextPage() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18351, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Requests the page in pageIndex and advances it; unlike reloadGoods it neither checks nor
        // clears isRequestIdle.
        requestGoodsPage(false);
        pageIndex++;
    }

    // 加载商品
    public void requestGoodsPage(boolean isShowProgress) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18352,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Every goods page uses task id 8210; its reply tells pages apart only by needReload and
        // the tag.
        MicroCommodityTask task = new MicroCommodityTask();
        task.setId(8210);
        task.setTag(isShowProgress);
        // Page number, length, sort type 1 and group are read from the fields when the task is
        // built.
        task.setPageParams(pageIndex, pageSize, sortType, currentGroupId);
        execute(task);
    }

    // 获取商品得到主图
    public void loadProductPic(MicroCommodityGroupInfoBean item) {
        if (PatchProxy.proxy(new Object[]{item}, this, quickRedirect, false, 18354,
                new Class[]{MicroCommodityGroupInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Requests the product's pictures for the share page with size arguments 800 and 800 and
        // the product as the tag; the 8213 reply hides the loading view.
        ProductPicListTask task = new ProductPicListTask();
        task.setId(8213);
        task.setLoadingType(1);
        task.setParams(item.getCommodityCode(), item.getSupplierCode(), 800, 800);
        task.setTag(item);
        execute(task);
    }

    // 获取商品的分组数组
    public void setProductGroups(MicroCommodityGroupInfoBean productItem, TabItemListBean data) {
        if (PatchProxy.proxy(new Object[]{productItem, data}, this, quickRedirect, false, 18355,
                new Class[]{MicroCommodityGroupInfoBean.class, TabItemListBean.class}, void.class).isSupported) {
            return;
        }
        // Asks which group the product belongs to (8215), carrying the already loaded shop groups
        // as the tag so the reply can mark the match and show the selector.
        ShopGroupByPrdTask task = new ShopGroupByPrdTask(
                productItem.getCommodityCode(), productItem.getSupplierCode());
        task.setId(8215);
        task.setTag(data);
        execute(task);
    }

    // 橱窗栏展示商品
    public void loadShopGroups() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18356, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Loads the shelf-floor goods for the current shop under id 6; its reply fills
        // shelfFloorAdapter and localSalesGoods.
        ShelvesFloorCommodityTask task = new ShelvesFloorCommodityTask();
        task.setShopCode(ShopCodeManager.getShopCode());
        task.setId(6);
        task.setLoadingType(0);
        execute(task);
    }

    /**
     * Replies are routed by the id each task was given before execute; a null task, a null result
     * or a collected fragment drops the reply without any handling.
     */
    @Override
    public void onJsonResult(SuningJsonTask jsonTask, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{jsonTask, result}, this, quickRedirect, false, 18357,
                new Class[]{SuningJsonTask.class, SuningNetResult.class}, void.class).isSupported) {
            return;
        }
        if (null == jsonTask || null == result) {
            return;
        }
        SuWeiShopFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }

        switch (jsonTask.getId()) {
            // Initial shop info: stores it (null when the reply had no data), resets the end flag,
            // group and select-all, rebuilds the adapters and reloads goods with tag true so the
            // tabs load after the first page.
            case 8198: // 获取店铺信息
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        // Failures and empty data are reported with fixed keys and do not stop the
                        // screen from being rebuilt below.
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_queryshopinfo_data_space", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u7cbe\u9009\u6c60\u662f\u5426\u9690\u85cf_\u65e0\u6570\u636e");
                    }
                    shopInfo = (ShopInfoBean) result.getData();
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_queryshopinfo_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u7cbe\u9009\u6c60\u662f\u5426\u9690\u85cf_\u5931\u8d25");
                }
                endReached = false;
                currentGroupId = 0;
                allSelected = false;
                // 加载分类和加载商品
                setupAdapters();
                // Must follow setupAdapters, which empties goodsList and creates goodsAdapter that
                // appendGoods notifies.
                reloadGoods(true);
                break;
            case 8214: //重新获取店铺信息
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_queryshopinfo_data_space", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u7cbe\u9009\u6c60\u662f\u5426\u9690\u85cf_\u65e0\u6570\u636e");
                    }
                    shopInfo = (ShopInfoBean) result.getData();
                    // headerAdapter must have been created by setupAdapters before this reply
                    // arrives; a failed reply changes nothing on screen.
                    headerAdapter.setShopInfo(shopInfo);
                    //刷新头部信息
                    fragment.updateShopInfo(shopInfo);
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_queryshopinfo_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u7cbe\u9009\u6c60\u662f\u5426\u9690\u85cf_\u5931\u8d25");
                }
                break;
            // Shop groups for regrouping several selected goods; a failed reply still opens the
            // selector with null groups, while a successful reply with null data only reports.
            case 8962: // 获取店铺分类，用于调整所选商品的分类
                if (result.isSuccess()) {
                    TabItemListBean data = (TabItemListBean) result.getData();
                    if (data != null) {
                        showGroupSelector(data.getData());
                    } else {
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_shopgroup_data_space", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u5e97\u94fa\u9996\u9875\u5206\u7c7b_\u65e0\u6570\u636e");
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_shopgroup_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u5e97\u94fa\u9996\u9875\u5206\u7c7b_\u5931\u8d25");
                    showGroupSelector((ArrayList) null);
                }
                break;
            case 8215: // 获取商品的分组
                // Only replies tagged with the shop group list from setProductGroups are handled.
                // The first group whose id, as a string, equals the product's groupId is marked
                // selected, e.g. 12 matches "12"; on failure or missing data the list opens
                // unmarked.
                if (jsonTask.getTag() instanceof TabItemListBean) {
                    TabItemListBean groups = (TabItemListBean) jsonTask.getTag();
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof OneShopGetGroupIdBean) {
                            OneShopGetGroupIdBean groupsById = (OneShopGetGroupIdBean) result.getData();
                            ArrayList<TabItemBean> items = groups.getData();
                            for (TabItemBean group : items) {
                                if (TextUtils.equals(String.valueOf(group.getGroupId()), groupsById.groupId)) {
                                    group.setSelected(true);
                                    break;
                                }
                            }
                            showGroupSelector(items);
                        } else {
                            showGroupSelector(groups.getData());
                            ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                    , "tk_sxp_sy_shopgroup_data_space", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u5e97\u94fa\u9996\u9875\u5206\u7c7b_\u65e0\u6570\u636e");
                        }
                    } else {
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_shopgroup_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u67e5\u8be2\u5e97\u94fa\u9996\u9875\u5206\u7c7b_\u5931\u8d25");
                        showGroupSelector(groups.getData());
                    }
                }
                break;
            // Shop groups fetched with a product as the tag are passed to setProductGroups, which
            // sends 8215; a failed reply opens the selector with null groups.
            case 8216: // 获取店铺分类后查询商品所属分类
                if (result.isSuccess()) {
                    TabItemListBean data = (TabItemListBean) result.getData();
                    if (jsonTask.getTag() instanceof MicroCommodityGroupInfoBean) {
                        setProductGroups((MicroCommodityGroupInfoBean) jsonTask.getTag(), data);
                    }
                } else {
                    showGroupSelector((ArrayList) null);
                }
                break;
            case 8201: // 批量修改分类
                if (result.isSuccess()) {
                    // The regroup reply shows a toast only; the listed goods are not changed.
                    fragment.showResultToast("修改分类成功", true);
                } else {
                    fragment.showResultToast("商品分类未修改", false);
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_addGroupProd_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u975e\u5168\u9009\u79fb\u5165\u5206\u7c7b_\u5931\u8d25");
                }
                break;
            // Removing whole groups only shows a toast; goodsList is not changed.
            case 8211: // 全选移出分类
                if (result.isSuccess()) {
                    fragment.showResultToast("移除分类成功", true);
                } else {
                    fragment.showResultToast("移除分类失败", false);
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                        , "tk_sxp_sy_rmgroupallprod_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u5168\u9009\u79fb\u51fa\u5206\u7c7b_\u5931\u8d25");
                }
                break;
            // Removal from a group succeeded: the removed rows leave goodsList, then the selection
            // is emptied and the fragment is given false for its local-sales flag.
            case 8208: // 从分组中删除商品
                if (result.isSuccess()) {
                    fragment.showResultToast("移除分类成功", true);
                    // When the bar's data type equals 8208 the whole selection is dropped;
                    // otherwise the list attached as the task tag.
                    if (batchAdapter.getDataType() == 8208) {
                        removeMovedGoods(selectedGoods, null, 2);
                    } else {
                        if (jsonTask.getTag() instanceof ArrayList) {
                            removeMovedGoods((ArrayList)(jsonTask.getTag()), null, 2);
                        }
                    }
                    if (!CollectionUtils.isEmpty(selectedGoods)) {
                        selectedGoods.clear();
                    }
                    fragment.updateSelectedGoods(selectedGoods, false);
                } else {
                    fragment.showResultToast("移除分类失败", false);
                }
                break;
            // Converts the product's group list into TabItemBean, marking groups whose isSelected
            // is 1; an empty reply leaves data null, so the selector gets null. A failed reply
            // only reports and opens no selector.
            case 8968: // 获取商品的分组
                if (result.isSuccess()) {
                    List<SingleTabItemBean> cloneData = (List<SingleTabItemBean>) result.getData();
                    List<TabItemBean> data = null;
                    if (!CollectionUtils.isEmpty(cloneData)) {
                        data = new ArrayList<TabItemBean>();
                        for (SingleTabItemBean item : cloneData) {
                            TabItemBean bean = new TabItemBean();
                            bean.setGroupId(item.getGroupId());
                            bean.setGroupName(item.getGroupName());
                            if (item.getIsSelected() == 1) {
                                bean.setSelected(true);
                            } else {
                                bean.setSelected(false);
                            }
                            data.add(bean);
                        }

                    } else {
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_shopgroupbyprd_data_space", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u5546\u54c1\u5f52\u5c5e\u5206\u7c7b_\u65e0\u6570\u636e");
                    }
                    if (jsonTask instanceof GroupByPrdTask) {
                        GroupByPrdTask prdTask = (GroupByPrdTask) jsonTask;
                        // The codes stored on the request task are passed on so the selector's
                        // confirm can update that product (8969).
                        showGroupSelectorAndMove((ArrayList) data, prdTask.groupId, prdTask.prdId);
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_shopgroupbyprd_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u5546\u54c1\u5f52\u5c5e\u5206\u7c7b_\u5931\u8d25");
                }
                break;
            // Take-down succeeded: rows in selectedGoods are dropped (a single take-down from
            // onDeleteClick was already removed), goods reload once the list is empty, and the
            // shelf floor reloads.
            case 8199: // 商品下架
                if (result.isSuccess()) {
                    fragment.showResultToast("下架成功,且该商品已从所有分类中删除", true);
                    removeMovedGoods(selectedGoods, null, 2);
                    if (goodsList.isEmpty()) {
                        reloadGoods(true);
                    }
                    loadShopGroups();
                } else {
                    fragment.showResultToast("下架失败", false);
                }
                break;
            case 8200: // 置顶
                if (result.isSuccess()) {
                    fragment.showResultToast("置顶成功", true);
                    // Topping succeeded: selectedGoods move to the front in their given order,
                    // then the selection is emptied.
                    removeMovedGoods(selectedGoods, null, 1);
                    if (!CollectionUtils.isEmpty(selectedGoods)) {
                        selectedGoods.clear();
                    }
                    fragment.updateSelectedGoods(selectedGoods, false);
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_topcommodity_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u4e00\u952e\u7f6e\u9876_\u5931\u8d25");
                    fragment.showResultToast("置顶失败", false);
                }
                break;
            // Success shows a toast and reloads the shelf floor; a failed reply does nothing.
            case 8212: // 全部下架
                if (result.isSuccess()) {
                    fragment.showResultToast("\u5168\u90e8\u4e0b\u67b6\u6210\u529f", true);
                    loadShopGroups();
                }
                break;
            // Goods page reply: marks the presenter idle and ends the fragment's loading state
            // before anything else, so a failed reply also allows the next reload.
            case 8210://商品数据
                isRequestIdle = true;
                fragment.onLoadFinished();
                if (result.isSuccess()) {
                    MicroCommodityBean data = (MicroCommodityBean) result.getData();
                    if (null != data) {
                        // A null data object is only reported; the list and footer stay as they
                        // were.
                        appendGoods(data);
                    } else {
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_queryshopgroup_data_space", "苏小铺店铺首页_分类id" + currentGroupId + "_无数据");
                    }
                    // 根据tag判断是否需要更新分类 商品加载成功后再加载
                    if ((boolean) jsonTask.getTag()) {
                        // Group tabs load only after goods, because the 8967 reply decides the
                        // tabs from whether goodsList is empty.
                        loadShelfFloor(false);
                    }
                    // In the all-goods tab the shelf floor needs at least 3 loaded goods; with 2
                    // or fewer it is hidden by setting its item count to 0.
                    if (currentGroupId == 0) {
                        if (goodsList.size() >= 3) {
                            loadShopGroups();
                        } else if (shelfFloorAdapter != null) {
                            shelfFloorAdapter.setItemCount(0);
                            shelfFloorAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_queryshopgroup_data_space", "苏小铺店铺首页_分类id" + currentGroupId + "_失败");
                }
                break;
            // Share pictures: the share page opens only when the fragment's activity is the app's
            // base activity class, the reply carries a picture list and the tag is the product;
            // itemPosition and selectedCoupon come from the last share tap.
            case 8213://分享
                if (result.isSuccess()) {
                    if ((result.getData() != null) && (result.getData() instanceof ProductPicListBean)) {
                        if ((fragmentRef.get() != null) && fragmentRef.get().getActivity() instanceof SuningActivity) {
                            ((SuningActivity)fragmentRef.get().getActivity()).hideLoadingView();
                            ProductPicListBean picListBean = (ProductPicListBean) result.getData();
                            if ((picListBean != null) && (picListBean.getPicList() != null)
                                    && (jsonTask.getTag() instanceof MicroCommodityGroupInfoBean)) {
                                MicroCommodityGroupInfoBean productInfo = (MicroCommodityGroupInfoBean) jsonTask.getTag();
                                new ActivityNavigator(fragmentRef.get().getActivity()).goToNewShareWithShop(productInfo, shopInfo, itemPosition, selectedCoupon, picListBean.getPicList());
                            } else {
                                ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                        , "tk_sxp_fc_querymainpic_data_space"
                                        , "\u82cf\u5c0f\u94fa\u5206\u4eab_\u70b9\u51fb\u5206\u4eab\u76f4\u63a5\u8fdb\u5165\u5206\u4eab\u9875_\u65e0\u6570\u636e");
                            }
                        }
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_fc_querymainpic_fail"
                            , "\u82cf\u5c0f\u94fa\u5206\u4eab_\u70b9\u51fb\u5206\u4eab\u76f4\u63a5\u8fdb\u5165\u5206\u4eab\u9875_\u5931\u8d25");
                }
                break;

            // Group tabs reply; it returns from onJsonResult when batchAdapter does not exist yet.
            case 8967://所有分类
                if (result.isSuccess()) {
                    if ((result.getData() != null) && (result.getData() instanceof TabItemListBean)) {
                        TabItemListBean list = (TabItemListBean) result.getData();
                        if (batchAdapter == null) return;
                        boolean needaddData = (boolean) jsonTask.getTag();
                        // Tag true with tabs already shown only updates their contents.
                        if (batchAdapter.getItemCount() != 0 && needaddData) {
                            batchAdapter.updateGroups(list.getData());
                            batchAdapter.notifyDataSetChanged();
                            break;
                        }
                        // With no goods loaded the tabs are emptied and the bar set to data type
                        // 1; otherwise the list is set with mode 1.
                        if (goodsList == null || goodsList.size() == 0) {
                            batchAdapter.setGroups(new ArrayList<TabItemBean>(), 0);
                            batchAdapter.setDataType(1);
                            break;
                        }
                        if (list != null) {
                            batchAdapter.setGroups(list.getData(), 1);
                            batchAdapter.notifyDataSetChanged();
                        } else {
                            batchAdapter.setGroups(new ArrayList<TabItemBean>(), 0);
                            batchAdapter.setDataType(1);
                        }
                    } else {
                        ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                , "tk_sxp_sy_shelvesallgroup_data_space"
                                , "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u5224\u65ad\u6240\u6709\u5206\u7c7b\u4e0b\u7684\u5546\u54c1\u662f\u5426\u53ef\u4ee5\u5173\u95ed\u7cbe\u9009\u6c60_\u65e0\u6570\u636e");
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_shelvesallgroup_fail"
                            , "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u5224\u65ad\u6240\u6709\u5206\u7c7b\u4e0b\u7684\u5546\u54c1\u662f\u5426\u53ef\u4ee5\u5173\u95ed\u7cbe\u9009\u6c60_\u5931\u8d25");
                }
                break;
            // Per-product regroup reply: a toast either way, plus a report on failure; goodsList
            // is not changed.
            case 8969://编辑商品归属分类
                if (result.isSuccess()) {
                    fragment.showResultToast("修改分类成功", true);
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_updprodgroup_fail"
                            , "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u4fee\u6539\u5206\u7c7b_\u5931\u8d25");
                    fragment.showResultToast("商品分类未修改", false);
                }
                break;
            // default stands before case 6, but a switch still matches case 6 by value; ids not
            // listed fall here.
            default:
                break;

            // Shelf-floor reply; a null data object changes nothing on screen.
            case 6:  // 橱窗栏
                if (result.isSuccess()) {
                    StorageGoodsBeanList data = (StorageGoodsBeanList) result.getData();
                    if (data != null) {
                        // Shown when the relevant count reaches 3: goodsList.size() in the
                        // all-goods tab, else lastListSize, the count recorded when leaving it.
                        // E.g. in a group with lastListSize 5 the adapter gets 5; with 2 it is
                        // hidden and the empty-data key reported.
                        if ((currentGroupId == 0 && (goodsList.size() >= 3))
                                || (currentGroupId != 0 && (lastListSize >= 3))) {
                            if (shelfFloorAdapter != null) {
                                shelfFloorAdapter.setData(data, currentGroupId == 0 ? goodsList.size() : lastListSize, 1);
                                shelfFloorAdapter.notifyDataSetChanged();
                                buildLocalSalesGoods(data);
                            }
                        } else {
                            ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                                    , "tk_sxp_sy_queryshelvesfloor_data_space"
                                    , "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u6a71\u7a97\u680f\u5c55\u793a\u5546\u54c1_\u65e0\u6570\u636e");
                            if (shelfFloorAdapter != null && shelfFloorAdapter.getItemCount() != 0) {
                                shelfFloorAdapter.setItemCount(0);
                                shelfFloorAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    ErrorReporter.report(MainActivity.class, jsonTask.getUrl()
                            , "tk_sxp_sy_queryshelvesfloor_fail"
                            , "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u6a71\u7a97\u680f\u5c55\u793a\u5546\u54c1_\u5931\u8d25");
                }
                break;
        }
    }

    /**
     * 创建软销商品list，最多取10个
     */
    private List<MicroCommodityGroupInfoBean> buildLocalSalesGoods(StorageGoodsBeanList data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 18358,
                new Class[]{StorageGoodsBeanList.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<MicroCommodityGroupInfoBean>) proxyResult.result;
        }
        // Rebuilds localSalesGoods from the shelf-floor reply in reply order; a null or empty
        // reply keeps the previous list. The returned list is the field itself.
        if (data != null && data.getStorageGoodsBeans() != null && !data.getStorageGoodsBeans().isEmpty()) {
            List<StorageGoodsBean> testlist = data.getStorageGoodsBeans();
            if (!localSalesGoods.isEmpty()) {
                localSalesGoods.clear();
            }
            for (int i = 0; i < testlist.size(); i++) {
                MicroCommodityGroupInfoBean bean = new MicroCommodityGroupInfoBean();
                FloorItemGoodBean fgbean = testlist.get(i).getItemGoodBean();
                StorageGoodsBean sgbean = testlist.get(i);
                // Checked before each add, so the loop stops once ten items are held: after the
                // tenth add the size is 10, which exceeds 9.
                if (localSalesGoods.size() > 9) {
                    break;
                }
                // Only entries whose item reports isLocalSales are copied, field by field, into a
                // new bean.
                if (fgbean != null && fgbean.getIsLocalSales()) {
                    bean.setCommodityCode(fgbean.getCommodityCode());
                    bean.setSupplierCode(fgbean.getSupplierCode());
                    bean.setCommodityName(fgbean.getCommodityName());
                    bean.setCmmdtyUrl(fgbean.getCmmdtyUrl());
                    bean.setPgActionId(fgbean.getPgActionId());
                    bean.setPgPrice(fgbean.getPgPrice());
                    bean.setCommodityPrice(fgbean.getCommodityPrice());
                    bean.setCommodityType(fgbean.getCommodityType());
                    if (testlist.get(i).getCouponInfoBean() != null) {
                        String couponType = testlist.get(i).getCouponInfoBean().getCouponShowType();
                        // Only coupon show types "1" and "2" are considered; a non-empty coupon
                        // text marks the bean as having a coupon.
                        if (TextUtils.equals("1", couponType) || TextUtils.equals("2", couponType)) {
                            if (!TextUtils.isEmpty(testlist.get(i).getCouponInfoBean().getCouponText())) {
                                bean.setHaveQuan(true);
                            }
                            // The after-coupon price is the commodity price minus the coupon text,
                            // subtracted as BigDecimal so decimal digits stay exact, e.g. "59.9"
                            // minus "10" gives "49.9".
                            if (sgbean != null && sgbean.couponInfoBean != null && !TextUtils.isEmpty(sgbean.couponInfoBean.getCouponText())
                                    && !TextUtils.isEmpty(fgbean.getCommodityPrice())
                                    && CommonUtil.parseFloatSafe(fgbean.getCommodityPrice()) > CommonUtil.parseFloatSafe(fgbean.getCouponText())) {
                                BigDecimal zprice = new BigDecimal(fgbean.getCommodityPrice());
                                BigDecimal qprice = new BigDecimal(sgbean.couponInfoBean.getCouponText());
                                BigDecimal zqprice = zprice.subtract(qprice);
                                bean.setAfterPrice(String.valueOf(zqprice));
                            }
                        }
                    }
                    localSalesGoods.add(bean);
                }
            }
        }
        return localSalesGoods;
    }

    /**
     * Opens the selector with the shop's groups for regrouping selectedGoods; null groups are
     * passed to the dialog unchanged.
     */
    private void showGroupSelector(ArrayList<TabItemBean> groups) {
        if (PatchProxy.proxy(new Object[]{groups}, this, quickRedirect, false, 18359,
                new Class[]{ArrayList.class}, void.class).isSupported) {
            return;
        }
        final SuWeiShopFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // The dialog is built from the fragment's activity and the current shop code.
        SelectKindsDialog dialog = new SelectKindsDialog(
                fragment.getActivity()
                , ShopCodeManager.getShopCode()
                , groups
                , new SelectKindsDialog.OnConfirmClickListener() {

            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onConfirmClick(View view, List<TabItemBean> list) {
                if (PatchProxy.proxy(new Object[]{view, list}, this, quickRedirect, false, 18374,
                        new Class[]{View.class, List.class}, void.class).isSupported) {
                    return;
                }
                final SuWeiShopFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }

                CommodityDetail commodityDetailData = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("AJs6pGAAaA")
                        .setSupplierCode("huojia").setCommodityName("fenlei").build();
                StatisticsUtil.trackBeanEvent(commodityDetailData, true);
                // The chosen ids are joined with commas and no trailing comma, e.g. 3, 7 and 12
                // give "3,7,12"; a single id gives just that id.
                selectedGroupIds.clear();
                String ids = "";
                for (int index = 0; index < list.size(); index++) {
                    // The size-1 branch and the last-index branch append the same way; only
                    // earlier indexes add a comma.
                    if (list.size() == 1) {
                        ids += list.get(index).getGroupId();
                    } else if (index == list.size() - 1) {
                        ids += list.get(index).getGroupId();
                    } else {
                        ids += list.get(index).getGroupId() + ",";
                    }
                    selectedGroupIds.add("" + list.get(index).getGroupId());
                }
                // 全选时移出整个分类，否则修改所选商品的分类
                if (fragment.getBatchBar().isAllSelected()) {
                    // All selected in the batch bar sends the chosen groups to removeGroup (8211);
                    // otherwise each selected product's code pair goes to changeGroup (8201).
                    removeGroup(ids);
                } else {
                    List<ChangeProGroupBean> params = new ArrayList<ChangeProGroupBean>();
                    for (MicroCommodityGroupInfoBean good : selectedGoods) {
                        params.add(new ChangeProGroupBean(good.getCommodityCode(), good.getSupplierCode()));
                    }
                    changeGroup(ids, params);
                }
            }
        });
        dialog.show();
    }

    /**
     * Per-product selector: the chosen ids are joined the same way and sent with the product's
     * codes as task 8969; on confirm it sends no statistics and does not check the fragment.
     */
    private void showGroupSelectorAndMove(ArrayList<TabItemBean> groups, final String commodityCode, final String supplierCode) {
        if (PatchProxy.proxy(new Object[]{groups, commodityCode, supplierCode}, this, quickRedirect, false, 18360,
                new Class[]{ArrayList.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        final SuWeiShopFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        SelectKindsDialog dialog = new SelectKindsDialog(
                fragment.getActivity()
                , ShopCodeManager.getShopCode()
                , groups
                , new SelectKindsDialog.OnConfirmClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onConfirmClick(View view, List<TabItemBean> list) {
                if (PatchProxy.proxy(new Object[]{view, list}, this, quickRedirect, false, 18375,
                        new Class[]{View.class, List.class}, void.class).isSupported) {
                    return;
                }
                selectedGroupIds.clear();
                String ids = "";
                for (int index = 0; index < list.size(); index++) {
                    if (list.size() == 1) {
                        ids += list.get(index).getGroupId();
                    } else if (index == list.size() - 1) {
                        ids += list.get(index).getGroupId();
                    } else {
                        ids += list.get(index).getGroupId() + ",";
                    }

                    selectedGroupIds.add("" + list.get(index).getGroupId());
                }
                // Only this one product's groups are updated; selectedGoods is not read.
                updateProductGroup(ids, commodityCode, supplierCode);
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the list from scratch: the delegate adapter is cleared and refilled in the order
     * header, shelf floor, batch bar, goods. appendGoods later adds the end footer after these and
     * removes it as the last adapter, so it must stay last.
     */
    public void setupAdapters() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18361, new Class[0],
                void.class).isSupported) {
            return;
        }
        final SuWeiShopFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        fragment.updateShopInfo(shopInfo);
        fragment.getDelegateAdapter().clear();
        // The header and shelf-floor adapters are built from shopInfo as it is now.
        headerAdapter = new ShopHeadAdapter(fragment.getActivity(), this, shopInfo);
        shelfFloorAdapter = new ShopWindowAdapter(fragment.getActivity(), shopInfo, fragment, 0);
        fragment.getDelegateAdapter().addAdapter(headerAdapter);
        fragment.getDelegateAdapter().addAdapter(shelfFloorAdapter);
        // The batch bar starts with no groups and mode 0 until the 8967 reply fills it.
        batchAdapter = new ShopBatchOperateAdapter(
                fragment.getActivity(), this, new ArrayList<TabItemBean>(), 0);
        batchAdapter.setDownPopOnClickListener(new ShopBatchOperateAdapter.DownPopOnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onDownPopClick() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18376, new Class[0], void.class).isSupported) {
                    return;
                }
                scrollToBatchPosition();
            }
        });
        batchAdapter.setItemOnClickListener(tabClickListener);
        batchAdapter.setBatManagerClickListener(batchManagerListener);
        fragment.getDelegateAdapter().addAdapter(batchAdapter);
        // goodsList is emptied before goodsAdapter is built from it; this must run before the
        // first goods page arrives.
        goodsList.clear();
        goodsAdapter = new ShopGoodsAdapter(
                fragment.getActivity(), goodsList, getProductController(), goodsItemListener);
        fragment.getDelegateAdapter().addAdapter(goodsAdapter);
        fragment.getDelegateAdapter().notifyDataSetChanged();
    }

    /**
     * Appends one goods page to goodsList and then requests price, coupon, sales and commission
     * data for that page's rows.
     */
    public void appendGoods(MicroCommodityBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 18362, new Class[]{MicroCommodityBean.class},
                void.class).isSupported) {
            return;
        }
        if (null == data || null == data.getCommodityList()) {
            return;
        }
        SuWeiShopFragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        // The first page after a reload replaces the old goods.
        if (needReload) {
            needReload = false;
            goodsList.clear();
            if (currentGroupId == 0) {
                // firstGroupTotal holds only the first page's size, at most 20, not the full
                // total.
                firstGroupTotal = data.getCommodityList().size();
            }
        }
        // Drops the footer from an earlier last page so new rows are not shown below it.
        if (endReached) {
            fragment.getDelegateAdapter().removeLastAdapter();
            endReached = false;
        }
        for (MicroCommodityGroupInfoBean item : data.getCommodityList()) {
            // In selection mode new rows get checkboxes and, after select-all, are ticked and
            // added to selectedGoods, e.g. 20 more when page 2 arrives.
            if (null != batchAdapter && batchAdapter.getDataType() == 2) {
                item.setShowCheckBoxFlag(true);
                if (allSelected) {
                    item.setSelectFlag(true);
                    selectedGoods.add(item);
                }
            }
            // The classify/delete flag is true only in the all-goods tab.
            item.setRevisionClassificationOrDeleteFlag(currentGroupId == 0);
        }
        goodsList.addAll(data.getCommodityList());
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        List<MicroCommodityGroupInfoBean> itemList = data.getCommodityList();
        // Last page: fewer than 20 rows, including an empty page. E.g. 45 goods load as 20, 20 and
        // 5, and the 5 ends loading; with exactly 40 the third, empty page ends it.
        if (itemList.isEmpty() || itemList.size() < pageSize) {
            // 最后一页了
            endReached = true;
            if (goodsList.isEmpty()) {
                // With no goods the footer height is the screen height minus 50 dp, the bar height
                // and 45 dp; its type is 3 in the all-goods tab and 2 in a group.
                int total = DensityUtils.getScreenSize((Context) fragment.getActivity())[1]
                        - DensityUtils.dip2px(fragment.getActivity(), 50f)
                        - batchAdapter.getBarHeight()
                        - DensityUtils.dip2px(fragment.getActivity(), 45f);
                if (currentGroupId == 0) {
                    fragment.getDelegateAdapter().addAdapter(
                            new NoMoreDataAdapter(fragment.getActivity(), 3, total));
                } else {
                    fragment.getDelegateAdapter().addAdapter(new NoMoreDataAdapter(fragment.getActivity(), 2, total));
                }
            } else {
                // With goods the footer is 30 dp; with fewer than 3 rows it is the screen height
                // less 50 dp, the bar height, 45 dp, 250 dp and 10 dp.
                int bottomPadding = DensityUtils.dip2px(fragment.getActivity(), 30f);
                if (goodsList.size() < 3) {
                    bottomPadding = DensityUtils.getScreenSize((Context) fragment.getActivity())[1]
                            - DensityUtils.dip2px(fragment.getActivity(), 50f)
                            - batchAdapter.getBarHeight()
                            - DensityUtils.dip2px(fragment.getActivity(), 45f)
                            - DensityUtils.dip2px(fragment.getActivity(), 250f)
                            - DensityUtils.dip2px(fragment.getActivity(), 10f);
                }
                fragment.getDelegateAdapter().addAdapter(new NoMoreDataAdapter(fragment.getActivity(), 1, bottomPadding));
            }
            // Further load-more is turned off in the fragment once the last page has been
            // appended.
            fragment.setLoadMoreEnabled(false);
        }

        // 高佣等标签
        if (data.getCommodityList().isEmpty()) {
            return;
        }
        // Only this page's rows are sent to the extra queries; an empty page stops here.
        ArrayList<FloorItemGoodBean> beans = new ArrayList<>();
        ArrayList<ICommodity> tecentCoupons = new ArrayList<ICommodity>();
        for (MicroCommodityGroupInfoBean bean : data.getCommodityList()) {
            FloorItemGoodBean b = new FloorItemGoodBean();
            b.setCommodityCode(bean.getCommodityCode());
            b.setSupplierCode(bean.getSupplierCode());
            b.setCommodityType(bean.getCommodityType());
            b.setCommodityPrice(bean.getCommodityPrice());
            b.setPriceTypeCode(bean.getPriceTypeCode());
            beans.add(b);
            // Rows with a non-empty pgActionId are also passed to querySalesCount.
            if (!TextUtils.isEmpty(bean.getPgActionId())) {
                tecentCoupons.add(b);
            }
        }

        // 普通佣金数据
        ArrayList<String> keys = getProductController().buildPriceParam(beans);
        // Queries run only when buildPriceParam returns keys.
        if (null != keys && !keys.isEmpty()) {
            // Switch value "1", which is also the default, selects queryCouponStatus; any other
            // value selects queryCouponCount.
            String str = SwitchManager.getInstance(fragment.getActivity()).
                    getSwitchValue("new_coupon_switch", "1");
            if (TextUtils.equals(str, "1")) {
                getProductController().queryCouponStatus(fragment, keys);
            } else {
                getProductController().queryCouponCount(fragment, keys);
            }
        }
        // 拼购数据
        if (!tecentCoupons.isEmpty()) {
            getProductController().querySalesCount(fragment, tecentCoupons);
        }
        // The listeners are set again on each page; every callback only redraws the goods while
        // the adapter has items.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18377, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (goodsAdapter != null && goodsAdapter.getItemCount() > 0) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18378, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (goodsAdapter != null && goodsAdapter.getItemCount() > 0) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMySelectedUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18379, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (goodsAdapter != null && goodsAdapter.getItemCount() > 0) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Commission rates are queried before their listener is set on the controller.
        getProductController().queryCommodityRate(fragment, beans);
        getProductController().setComissionRateUpdateListener(new HomeProductController.IComissionRateUpdate() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onComissionRateUpdated() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18380, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                if (goodsAdapter != null && goodsAdapter.getItemCount() > 0) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows checkboxes on all loaded rows, unticks them and clears the selection; nothing happens
     * with no goods or no adapter.
     */
    private void enterBatchMode() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18363, new Class[0],
                void.class).isSupported) {
            return;
        }
        // With no goods the selection is not cleared either.
        if (goodsList.isEmpty()) {
            return;
        }
        if (null == goodsAdapter) {
            return;
        }
        if (null == selectedGoods) {
            selectedGoods = new ArrayList<MicroCommodityGroupInfoBean>();
        }
        selectedGoods.clear();
        for (MicroCommodityGroupInfoBean good : goodsList) {
            good.setShowCheckBoxFlag(true);
            good.setSelectFlag(false);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Hides checkboxes on all loaded rows, unticks them and clears the selection; nothing happens
     * with no goods or no adapter.
     */
    private void exitBatchMode() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18364, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (goodsList.isEmpty()) {
            return;
        }
        if (null == goodsAdapter) {
            return;
        }
        if (null == selectedGoods) {
            selectedGoods = new ArrayList<MicroCommodityGroupInfoBean>();
        }
        selectedGoods.clear();
        for (MicroCommodityGroupInfoBean good : goodsList) {
            good.setShowCheckBoxFlag(false);
            good.setSelectFlag(false);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Ticks every loaded row, puts each in selectedGoods and sets allSelected so appendGoods ticks
     * later pages too.
     */
    public void selectAllGoods() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18365, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (goodsList.isEmpty()) {
            return;
        }
        if (null == goodsAdapter) {
            return;
        }
        if (null == selectedGoods) {
            selectedGoods = new ArrayList<MicroCommodityGroupInfoBean>();
        }
        selectedGoods.clear();
        for (MicroCommodityGroupInfoBean good : goodsList) {
            good.setShowCheckBoxFlag(true);
            good.setSelectFlag(true);
            selectedGoods.add(good);
        }
        allSelected = true;
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Unticks every loaded row but keeps the checkboxes, empties the selection and stops
     * auto-selecting later pages.
     */
    public void deselectAllGoods() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18366, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (goodsList.isEmpty()) {
            return;
        }
        if (null == goodsAdapter) {
            return;
        }
        if (null == selectedGoods) {
            selectedGoods = new ArrayList<MicroCommodityGroupInfoBean>();
        }
        selectedGoods.clear();
        for (MicroCommodityGroupInfoBean good : goodsList) {
            good.setShowCheckBoxFlag(true);
            good.setSelectFlag(false);
        }
        allSelected = false;
        goodsAdapter.notifyDataSetChanged();
    }

    // 改变商品条目配置标记 如果是批量置顶，下架等则置为false
    public void setItemFlags(boolean roofPlacement, boolean revision, boolean poster, boolean selling) {
        if (PatchProxy.proxy(new Object[]{new Byte(roofPlacement ? (byte) 1 : (byte) 0), new Byte(revision ? (byte) 1 : (byte) 0),
                new Byte(poster ? (byte) 1 : (byte) 0), new Byte(selling ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18367,
                new Class[]{boolean.class, boolean.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Sets the four per-row action flags on all loaded rows, empties selectedGoods and resets
        // allSelected; nothing happens with no goods or no adapter.
        if (goodsList.isEmpty()) {
            return;
        }
        if (null == goodsAdapter) {
            return;
        }
        if (null == selectedGoods) {
            selectedGoods = new ArrayList<MicroCommodityGroupInfoBean>();
        }
        selectedGoods.clear();
        for (MicroCommodityGroupInfoBean good : goodsList) {
            good.setShowRoofPlacementFlag(roofPlacement);
            good.setShowRevisionClassificationFlag(revision);
            good.setShowPosterToPopularizeFlag(poster);
            good.setShowSellingPointFlag(selling);
        }
        allSelected = false;
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a finished move to goodsList. Only items found in goodsList by equals count. Type 1
     * puts them back at the front in their given order and clears the selection; type 2 just
     * removes them; type 3 removes them only when groupIds excludes the current group. Empty
     * inputs or a missing adapter do nothing.
     */
    private void removeMovedGoods(List<MicroCommodityGroupInfoBean> list,
                                  List<String> groupIds, int type) {
        if (PatchProxy.proxy(new Object[]{list, groupIds, new Integer(type)}, this, quickRedirect, false, 18368,
                new Class[]{List.class, List.class, int.class}, void.class).isSupported) {
            return;
        }
        if (goodsList.isEmpty() || null == list || list.isEmpty() || null == goodsAdapter) {
            return;
        }
        List<MicroCommodityGroupInfoBean> toDeleteItemList = new ArrayList<MicroCommodityGroupInfoBean>();
        for (MicroCommodityGroupInfoBean item : list) {
            if (goodsList.contains(item)) {
                toDeleteItemList.add(item);
            }
        }

        // Nothing is redrawn when none of the given items are in goodsList.
        if (type == 1 || type == 2) {
            if (!toDeleteItemList.isEmpty()) {
                goodsList.removeAll(toDeleteItemList);
                if (type == 1) {
                    selectedGoods.clear();
                    // Inserting from the end keeps the order: for [A, B], B goes to index 0 and
                    // then A, giving A, B followed by the rest.
                    for (int i = 0; i < toDeleteItemList.size(); i++) {
                        MicroCommodityGroupInfoBean item = toDeleteItemList.get(toDeleteItemList.size() - 1 - i);
                        item.setSelectFlag(false);
                        goodsList.add(0, item);
                    }
                }
                // Emptying the all-goods tab resets the batch bar to no groups and mode 1 and
                // takes the fragment out of batch state.
                if (type == 2 && currentGroupId == 0 && (goodsList == null || goodsList.size() == 0) && batchAdapter != null) {
                    batchAdapter.setGroups(new ArrayList<TabItemBean>(), 0);
                    batchAdapter.setDataType(1);
                    SuWeiShopFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.setBatchState(false, true);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
            }
        } else if (type == 3) {
            // E.g. with currentGroupId 5, groupIds ["3","7"] removes the rows, while ["5","7"]
            // keeps them.
            if (!toDeleteItemList.isEmpty() && null != groupIds
                    && !groupIds.isEmpty() && !groupIds.contains(String.valueOf(currentGroupId))) {
                goodsList.removeAll(toDeleteItemList);
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes new recommendation text into the row at position; a position the adapter has no item
     * for, or that is past the end of goodsList, is ignored.
     */
    public void setItemRecommend(int position, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), message}, this, quickRedirect, false, 18369,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        if (null == goodsAdapter || null == goodsAdapter.getItemBean(position)) {
            return;
        }
        // goodsList is indexed by the same position the adapter was asked about.
        if (goodsList != null && goodsList.size() > position) {
            MicroCommodityGroupInfoBean item = goodsList.get(position);
            item.setRecommendMessage(message);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls so the batch bar sits headerOffset pixels below the top and shows the fragment's
     * floating batch view; nothing happens before setupAdapters creates batchAdapter.
     */
    private void scrollToBatchPosition() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18370, new Class[0],
                void.class).isSupported) {
            return;
        }
        SuWeiShopFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        if (batchAdapter != null) {
            fragment.getLayoutManager().scrollToPositionWithOffset(batchAdapter.getBarPosition(), headerOffset);
            fragment.getFloatBatchView().setVisibility(View.VISIBLE);
        }
    }

    // 接收所有分类的添加和删除事件
    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 18371, new Class[]{CommonEvent.class},
                void.class).isSupported) {
            return;
        }
        // Events with a null value are ignored, even for status 8976.
        if (event == null || event.getValue() == null) {
            return;
        }
        // Status 8976 only reloads tab contents; status 8965 carries the changed groups; any other
        // status is ignored.
        if (event.getStatus() != 8965) {
            if (event.getStatus() == 8976) {
                loadShelfFloor(true);
            }
            return;
        }
        // In the all-goods tab any group change reloads goods, whether or not the changed list is
        // empty.
        List<TabItemBean> groups = (List<TabItemBean>) event.getValue();
        if ((groups == null || groups.isEmpty())
                && currentGroupId == 0) {
            // 删除了分组，现在刷新全部分类
            reloadGoods(true);
            return;
        }

        if (currentGroupId == 0) {
            // 添加分组，刷新全部分类
            reloadGoods(true);
            return;
        }
        // Inside a group lastListSize grows by one per event, then goods reload only when the
        // current group is among the changed ones.
        lastListSize += 1;
        if (CollectionUtils.isNotEmpty(groups)) {
            for (TabItemBean bean : groups) {
                if (bean != null && bean.getGroupId() == currentGroupId) {
                    // 当前分类在变更的分组中，刷新当前分类
                    reloadGoods(true);
                    break;
                }
            }
        }
    }

    /**
     * Created on first use and reused, so the listeners set on it stay in place across pages.
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18372,
                new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        if (null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    /**
     * Sends the comma-joined group ids for one product as task 8969; its reply only shows a toast.
     */
    public void updateProductGroup(String gids, String commodityCode, String supplierCode) {
        if (PatchProxy.proxy(new Object[]{gids, commodityCode, supplierCode}, this, quickRedirect, false, 18373,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        UpdateProdGroupTask updateTask = new UpdateProdGroupTask();
        updateTask.setId(8969);
        updateTask.setParams(gids, commodityCode, supplierCode);
        execute(updateTask);
    }

    public ShopBatchOperateAdapter getBatchAdapter() {
        return batchAdapter;
    }
}
