/*
 * Runs a shop screen for the current customer. A pull-to-refresh list shows a head cell, the
 * shop's commodities ten per page and an empty or no-more cell, and these are filled from network
 * tasks that all report back through onNetResult, which routes each result by task id. Taps on
 * commodity cells build a selection of at most six goods, kept in the product controller's ordered
 * map with a parallel code-to-cell map here. That selection drives batch delete, the selection bar
 * state and sharing. Sharing either opens another screen or fills six slots of an off-screen long
 * picture that the share popup then captures. A public setActivity call sets the host and starts
 * the first load.
 */
package com.mivaro.mobile.snsoda.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.commonview.pading.IPullAction;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.MainTabFragment;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.category.prefs.ViewUtils2;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.snsoda.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.snsoda.microshop.event.MicroshopEvent;
import com.mivaro.mobile.snsoda.microshop.bean.GoodsMapBean;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.snsoda.microshop.bean.MicroshopStoreBean;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopCommodityItem;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopEmptyCell;
import com.mivaro.mobile.snsoda.microshop.cells.MicroShopHead;
import com.mivaro.mobile.snsoda.microshop.task.CmmdtySetShareTask;
import com.mivaro.mobile.snsoda.microshop.task.DeleteSelectedTask;
import com.mivaro.mobile.snsoda.microshop.task.OneKeyDeleteTask;
import com.mivaro.mobile.snsoda.microshop.task.StoreCmmdtyPicTask;
import com.mivaro.mobile.snsoda.microshop.task.StoreCombinationTask;
import com.mivaro.mobile.snsoda.microshop.widget.GuideView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.utils.CustomPopupWindow;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 微店
 */
public class MicroShopFragment extends MainTabFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener, CustomPopupWindow.OnItemClickListener {

    /**
     * Patch redirect handed to every PatchProxy check; when a check reports the call as handled,
     * the method returns at once and its body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView shareShopView;
    private TextView shareCommodityView;
    private TextView selectNumView;
    private TextView undercarriageView;
    private ImageView backTopView;
    private ImageView titleBgImage;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> items;
    private RelativeLayout dataLayout;
    /**
     * Time of the last accepted pull-to-refresh, used by onRefresh to drop repeats within one
     * second.
     */
    private long lastRefreshTime;
    /**
     * Time of the last click that isFastClick let through; it only moves forward on a click that
     * was not too fast.
     */
    private long lastClickTime;
    /**
     * Page number for the next commodity request; onRefresh resets it to 0 and onLoad raises it
     * before each request.
     */
    private int pageIndex = 0;
    /**
     * Current confirm dialog; each delete flow builds a new one here, so the negative buttons
     * dismiss whichever dialog was built last.
     */
    private BaseDialog dialog = new ConfirmDialog();
    /**
     * Commodity code to list cell for the current selection, kept in step with the controller's
     * ordered goods map; batch delete uses it to find cells to remove, and share actions compare
     * its size with the count of loaded images.
     */
    private Map<String, BaseFloorCell> commodityMap = new LinkedHashMap<>();
    /**
     * Set when a later page comes back with no goods and cleared again on refresh.
     */
    private boolean noMoreData = false;
    private HomeProductController productController;
    private GoodsMapBean shareWrapper;
    private MicroshopShareBean shareBean;
    /**
     * True when the other share style is chosen, false for the long picture; only the two checkbox
     * listeners change it.
     */
    private boolean shareAsTuya = false;
    private CheckBox tuyaPicCheckBox;
    private CheckBox longPicCheckBox;
    private LinearLayout shareListLayout;
    private CustomPopupWindow sharePopupWindow;
    private ViewGroup longPicView;
    private Bitmap longPicBitmap;
    /**
     * The six long-picture slots: entry i of each of these id arrays belongs to slot i, so all six
     * arrays must keep the same length and order.
     */
    private static final int[] longPicLayoutIds = {
            R.id.ll_long_pic_01,
            R.id.ll_long_pic_02,
            R.id.ll_long_pic_03,
            R.id.ll_long_pic_04,
            R.id.ll_long_pic_05,
            R.id.ll_long_pic_06
    };
    private static final int[] longPicImageIds = {
            R.id.img_long_pic_01,
            R.id.img_long_pic_02,
            R.id.img_long_pic_03,
            R.id.img_long_pic_04,
            R.id.img_long_pic_05,
            R.id.img_long_pic_06
    };
    private static final int[] longPicTitleIds = {
            R.id.tv_long_pic_title_01,
            R.id.tv_long_pic_title_02,
            R.id.tv_long_pic_title_03,
            R.id.tv_long_pic_title_04,
            R.id.tv_long_pic_title_05,
            R.id.tv_long_pic_title_06
    };
    private static final int[] longPicNowPriceIds = {
            R.id.tv_long_pic_now_price_01,
            R.id.tv_long_pic_now_price_02,
            R.id.tv_long_pic_now_price_03,
            R.id.tv_long_pic_now_price_04,
            R.id.tv_long_pic_now_price_05,
            R.id.tv_long_pic_now_price_06
    };
    private static final int[] longPicFlagIds = {
            R.id.tv_long_pic_flag_01,
            R.id.tv_long_pic_flag_02,
            R.id.tv_long_pic_flag_03,
            R.id.tv_long_pic_flag_04,
            R.id.tv_long_pic_flag_05,
            R.id.tv_long_pic_flag_06
    };
    private static final int[] longPicCouponIds = {
            R.id.tv_long_pic_coupon_01,
            R.id.tv_long_pic_coupon_02,
            R.id.tv_long_pic_coupon_03,
            R.id.tv_long_pic_coupon_04,
            R.id.tv_long_pic_coupon_05,
            R.id.tv_long_pic_coupon_06
    };
    /**
     * View arrays filled from the id arrays above by initLongPicViews, indexed by slot number.
     */
    private LinearLayout[] longPicLayouts;
    private ImageView[] longPicImages;
    private TextView[] longPicTitles;
    private TextView[] longPicNowPrices;
    private ImageView[] longPicFlags;
    private TextView[] longPicCoupons;
    private ImageLoader imageLoader;
    private SuningActivity activity;
    /**
     * Image URLs that have loaded into long-picture slots since the last share request; sharing is
     * refused while it holds fewer entries than the selection.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    /**
     * Goods chosen for the current share, in selection order; slot i of the long picture shows
     * entry i.
     */
    private List<FloorItemGoodBean> selectedGoods = new ArrayList<>();
    private ImageView qrCodeImage;
    /**
     * Shop data from the last successful shop request; sharing the shop and the share-list result
     * both need it non-null.
     */
    private MicroshopStoreBean shopInfo;
    /**
     * CommonEvent status that makes this screen refresh.
     */
    public final int refreshEventCode = 666;
    /**
     * List position of the cell last long-pressed, read back when the single-delete result
     * arrives.
     */
    private int selectedPosition = 0;

    private GuideView guideView;

    /**
     * Fades the title background in with scrolling and toggles the back-to-top button.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 17113, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 17114, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // Vertical scroll distance of the list, despite the X in the name; it feeds both the
            // alpha and the button threshold.
            int mScrolledXOffset = CommonUtil.getScrollOffset((LinearLayoutManager) MicroShopFragment.this.recyclerView.getLayoutManager());
            // Offsets 0..255 map straight to alpha, so an offset of 120 gives a title background
            // at 120 of 255; anything outside that range shows it fully opaque.
            if (mScrolledXOffset >= 0 && mScrolledXOffset <= 255) {
                titleBgImage.getBackground().setAlpha(mScrolledXOffset);
            } else {
                titleBgImage.getBackground().setAlpha(255);
            }
            // Shown above 1000 and hidden below 1000; exactly 1000 leaves the button as it is.
            if (mScrolledXOffset > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if (mScrolledXOffset < 1000 && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
        }
    };

    /**
     * Called by a commodity cell when its check state flips; keeps the controller's ordered map
     * and commodityMap in step and refreshes the selection bar.
     */
    MicroShopCommodityItem.onMicroShopItemSelectListener itemSelectListener = new MicroShopCommodityItem.onMicroShopItemSelectListener() {
        @Override
        public void onItemSelected(FloorItemGoodBean data, int itemPosition) {
            if (PatchProxy.proxy(new Object[]{data, new Integer(itemPosition)}, this, changeQuickRedirect, false, 17118, new Class[]{FloorItemGoodBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (data.isSelected()) {
                // The list position is stored on the bean so later statistics events can append
                // it.
                data.setPosition(itemPosition);
                // Caps the selection at six, matching the six long-picture slots; a seventh pick
                // is not recorded in either map.
                if (getProductController().getOrderedGoodsMap().size() < 6) {
                    getProductController().getOrderedGoodsMap().put(data.getCommodityCode(), data);
                    commodityMap.put(data.getCommodityCode(), adapter.getItems().get(itemPosition));
                }
            } else {
                // Deselecting removes the code from both maps; removing an absent code changes
                // nothing.
                getProductController().getOrderedGoodsMap().remove(data.getCommodityCode());
                commodityMap.remove(data.getCommodityCode());
            }
            updateSelectionState();
        }
    };

    /**
     * Long-press deletes one commodity after confirmation, but only while no multi-selection is
     * active.
     */
    MicroShopCommodityItem.onItemLongClickListener itemLongClickListener = new MicroShopCommodityItem.onItemLongClickListener() {
        @Override
        public void onItemLongClick(FloorItemGoodBean data, final int index, final String commodityCode) {
            if (PatchProxy.proxy(new Object[]{data, new Integer(index), commodityCode}, this, changeQuickRedirect, false, 17119, new Class[]{FloorItemGoodBean.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Saved before the dialog so the result handler for task 8709 knows which cell to
            // drop.
            selectedPosition = index;
            if (productController.getOrderedGoodsMap().size() > 0) {
                // With any goods selected, a notice is shown instead of the delete dialog.
                Toast.makeText(activity, activity.getString(R.string.microshop_select_notice), Toast.LENGTH_SHORT).show();
            } else {
                dialog = new ConfirmDialog.ConfirmDialogBuilder().setTitle((CharSequence) null)
                        .setMessage("确认删除吗").setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17121, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17120, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Statistics code built from a prefix and the item index.
                                StatisticsTools.setClickEvent(CommonUtil.appendThreeDigitNumber("105005", index));
                                showLoadingView(false);
                                // The delete request takes the code wrapped as a one-element
                                // bracketed list, e.g. "[ABC]".
                                requestSingleDelete(wrapInBrackets(commodityCode));
                            }
                        }).setCancelable(true).build();
                activity.showDialog(dialog);
            }
        }
    };


    /**
     * Head-cell action that clears the whole shop after confirmation.
     */
    MicroShopHead.onUnderCarrigeListener undercarriageListener = new MicroShopHead.onUnderCarrigeListener() {
        @Override
        public void onUnderCarriage(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17122, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            dialog = new ConfirmDialog.ConfirmDialogBuilder().setTitle((CharSequence) null)
                    .setMessage("确认删除所有商品吗").setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17124, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17123, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // currentPage holds the shop's goods count from the shop request, so
                            // zero or less means nothing to delete and only a toast is shown.
                            if (getProductController().currentPage <= 0) {
                                displayToast(R.string.commodity_not_add);
                            } else {
                                // The delete-all request is keyed by the customer number, not by
                                // commodity codes.
                                requestDeleteAll(getUserService().getCustNum());
                            }
                        }
                    }).setCancelable(true).build();
            activity.showDialog(dialog);
        }
    };


    /**
     * Builds the view in a fixed order: initViews creates the image loader, popup and adapter;
     * initListeners then needs selectNumView and the other bar views for updateSelectionState;
     * initLongPicViews needs activity from onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17061, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        // Inflated without attaching; the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_micro_shop, container, false);
        initViews(view);
        initListeners();
        initLongPicViews();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17062, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The host is cached here, before onCreateView, because nearly every method uses it for
        // resources, toasts and tasks.
        this.activity = getSuningActivity();
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each time the tab is shown, immersive mode is re-applied where supported, matching the
        // status-bar padding set in initViews.
        super.onShow();
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The guide appears only while the preference flag is still at its default of true.
        if (PreferenceUtils.getBoolean("micro_first", true)) {
            // 初始化引导页
            showGuide();
            // The flag is cleared only after the guide has actually been shown, so a failed build
            // shows it again on the next resume.
            if (guideView != null) {
                guideView.show();
                PreferenceUtils.putBoolean("micro_first", false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Undoes what onCreateView set up: the host key listener is cleared, the captured share
        // bitmap is released and the image loader is shut down.
        super.onDestroyView();
        ((MainActivity)getActivity()).setKeyListener(null);
        // The recycled check keeps recycle from running twice on the same bitmap.
        if (longPicBitmap != null && !longPicBitmap.isRecycled()) {
            longPicBitmap.recycle();
            longPicBitmap = null;
        }
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * Looks up the bar, title and checkbox views, wires click handlers and sizes the title bar.
     */
    private void initViews(View mMainView) {
        if (PatchProxy.proxy(new Object[]{mMainView}, this, changeQuickRedirect, false, 17066, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no root view nothing is set up, and later calls that use these fields would find
        // them null.
        if(mMainView == null)return;
        imageLoader = new ImageLoader(activity);
        sharePopupWindow = new CustomPopupWindow(activity, 0);
        shareListLayout = (LinearLayout)mMainView.findViewById(R.id.layout_share_list);
        shareShopView = (TextView) mMainView.findViewById(R.id.share_shop);
        titleBgImage = (ImageView) mMainView.findViewById(R.id.micro_title_bg);
        shareCommodityView= (TextView) mMainView.findViewById(R.id.share_commodity_list);
        selectNumView = (TextView) mMainView.findViewById(R.id.select_num);
        undercarriageView = (TextView) mMainView.findViewById(R.id.micro_shop_undercarriage);
        dataLayout = (RelativeLayout) mMainView.findViewById(R.id.layout_show_data);
        backTopView = (ImageView) mMainView.findViewById(R.id.iv_back_top);
        tuyaPicCheckBox = (CheckBox)mMainView.findViewById(R.id.micro_tuya_pic_checkbox);
        longPicCheckBox = (CheckBox)mMainView.findViewById(R.id.micro_long_pic_checkbox);
        initRecyclerView(mMainView);
        sharePopupWindow.setOnItemClickListener(this);
        backTopView.setOnClickListener(this);
        shareShopView.setOnClickListener(this);
        shareCommodityView.setOnClickListener(this);
        undercarriageView.setOnClickListener(this);
        // A null listener on the data layout stops taps from reaching the views behind it.
        dataLayout.setOnClickListener(null);
        // The long picture is the default share style, which matches shareAsTuya starting false.
        longPicCheckBox.setChecked(true);

        RelativeLayout relativeLayout = (RelativeLayout) mMainView.findViewById(R.id.layout_microshop_title);
        TextView txTitle = (TextView) mMainView.findViewById(R.id.tv_micro_shop_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txTitle.getLayoutParams();
        RelativeLayout.LayoutParams paramsShare = (RelativeLayout.LayoutParams) shareShopView.getLayoutParams();
        // From Lollipop on, the status bar height is added to the title bar height and to the top
        // margins, because immersive mode lets content draw under the status bar; older versions
        // use the plain dimensions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp)));
            params.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, 0);
            paramsShare.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_15dp), 0);
        } else {
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp)));
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, 0);
            paramsShare.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp), getResources().getDimensionPixelSize(R.dimen.android_public_space_15dp), 0);
        }
        txTitle.setLayoutParams(params);
        shareShopView.setLayoutParams(paramsShare);

        // Page statistics fields used when page statistics are enabled (isPagerStatisticsEnable
        // returns true).
        getPageStatisticsData().setPageName(getResources().getString(R.string.act_shop));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.act_shop));

        // The two checkboxes act like radio buttons: checking one sets shareAsTuya and unchecks
        // the other; unchecking alone leaves shareAsTuya as it was, so both can end up unchecked
        // and onClick then asks the user to choose.
        tuyaPicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17105, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if(isChecked) {
                    StatisticsUtil.trackClickWithShop("EgNvs", "caozuo","tyfx","","");
                    shareAsTuya = true;
                    longPicCheckBox.setChecked(false);
                }
            }
        });

        longPicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17111, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if(isChecked) {
                    StatisticsUtil.trackClickWithShop("EgNvs", "caozuo","hbct","","");
                    shareAsTuya = false;
                    tuyaPicCheckBox.setChecked(false);
                }
            }
        });
    }

    /**
     * Inflates the long-picture layout without a parent; it is never added to the window and is
     * only filled and captured into a bitmap for sharing.
     */
    private void initLongPicViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        longPicView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_micro_shop_long_pic_share, null);
        qrCodeImage = (ImageView) longPicView.findViewById(R.id.img_qrcode);
        longPicLayouts = new LinearLayout[longPicLayoutIds.length];
        longPicImages = new ImageView[longPicImageIds.length];
        longPicTitles = new TextView[longPicTitleIds.length];
        longPicNowPrices = new TextView[longPicNowPriceIds.length];
        longPicFlags = new ImageView[longPicFlagIds.length];
        longPicCoupons = new TextView[longPicCouponIds.length];
        // Loop bound is the layout array length, so all six id arrays must be the same size.
        for (int i = 0; i < longPicLayoutIds.length; i++) {
            longPicLayouts[i] = (LinearLayout) longPicView.findViewById(longPicLayoutIds[i]);
            longPicImages[i] = (ImageView) longPicView.findViewById(longPicImageIds[i]);
            longPicTitles[i] = (TextView) longPicView.findViewById(longPicTitleIds[i]);
            longPicNowPrices[i] = (TextView) longPicView.findViewById(longPicNowPriceIds[i]);
            longPicFlags[i] = (ImageView) longPicView.findViewById(longPicFlagIds[i]);
            longPicCoupons[i] = (TextView) longPicView.findViewById(longPicCouponIds[i]);
        }
    }

    /**
     * Fills long-picture slot location with one commodity: image, title, price, type flag, coupon
     * badge and the shop QR code; location must be 0..5.
     */
    private void fillLongPicItem(FloorItemGoodBean bean, int location) {
        final int index = location;
        if (PatchProxy.proxy(new Object[]{bean, new Integer(location)}, this, changeQuickRedirect, false, 17068, new Class[]{FloorItemGoodBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The slot is made visible and the flag hidden first; the flag is re-shown below only for
        // recognised types.
        longPicLayouts[index].setVisibility(View.VISIBLE);
        longPicFlags[index].setVisibility(View.GONE);
        // Uses the bean's own image URL when present, otherwise builds one from the commodity and
        // supplier codes at size 200.
        String url = !TextUtils.isEmpty(bean.getImgUrl()) ? bean.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(bean
                .getCommodityCode(), bean.getSupplierCode(), 1, 200, bean.getImgVersion());
        // Loading is asynchronous, so the image can arrive after the popup is already open; the
        // callback records the URL so share actions can tell when every slot has its picture.
        imageLoader.loadImage(url.toString(), new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String s,
                                       ImageLoadedParams imageLoadedParams) {
                if (PatchProxy.proxy(new Object[]{bitmap, view, s, imageLoadedParams}, this, changeQuickRedirect, false, 17112, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (bitmap != null) {
                    // The contains check keeps a repeated load of the same URL from being counted
                    // twice.
                    if (!loadedImageUrls.contains(url)) {
                        loadedImageUrls.add(url);
                    }
                    longPicImages[index].setImageBitmap(bitmap);
                }
            }
        });
        longPicTitles[index].setText(bean.getCommodityName());
        // Any sale status other than 0 shows the not-for-sale text and skips the flag, QR code and
        // coupon handling.
        if (bean.getSaleStatus() != 0) {
            longPicNowPrices[index].setText(activity.getString(R.string.no_sale));
        } else {
            longPicNowPrices[index].setText(PriceSpanUtils.createAmountPrice(activity, bean.getCommodityPrice(), R
                    .dimen.yx_public_text_size_18sp));
            // Types "1", "3", "4", "5" and "6" get a corner flag; "1" and "5" share one icon, and
            // any other or empty type leaves the flag hidden.
            if (!TextUtils.isEmpty(bean.getCommodityType()) && (TextUtils.equals(bean.getCommodityType(), "1") ||
                    TextUtils.equals(bean
                    .getCommodityType(), "3") || TextUtils.equals(bean.getCommodityType(), "4") || TextUtils.equals(bean.getCommodityType(), "5") || TextUtils.equals(bean.getCommodityType(), "6"))) {
                longPicFlags[index].setVisibility(View.VISIBLE);
                if ("1".equals(bean.getCommodityType()) || "5".equals(bean.getCommodityType()))
                    longPicFlags[index].setImageResource(R.mipmap.icon_ziyin);
                else if ("3".equals(bean.getCommodityType()))
                    longPicFlags[index].setImageResource(R.mipmap.ic_oversea_ziyin);
                else if ("4".equals(bean.getCommodityType()))
                    longPicFlags[index].setImageResource(R.mipmap.ic_oversea);
                else if ("6".equals(bean.getCommodityType())) {
                    longPicFlags[index].setImageResource(R.mipmap.icon_suningjiwu);
                }
            }

            // The QR code encodes the share URL from the last share result; it is the same for
            // every slot and is regenerated on each call.
            if (shareBean != null){
                Bitmap codeBitmap = QrCodeGenerator.createQrCode(shareBean.getShareUrl());
                qrCodeImage.setImageBitmap(codeBitmap);
            }

            // Coupon info comes from the controller's coupon map keyed by commodity code; if the
            // controller or its map is null, the coupon view keeps its previous state.
            if(productController != null && productController.getCouponItemMap() != null){
                HomeCouponItemInfoBean itemInfoBean = (HomeCouponItemInfoBean) productController.getCouponItemMap().get(bean.getCommodityCode());
                // Show type "3" or no entry hides the badge; "1" shows a coupon amount and lowers
                // the price; "2" shows the coupon text as a discount label.
                if(itemInfoBean != null && !TextUtils.equals("3", itemInfoBean.getCouponShowType())){
                    longPicCoupons[index].setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", itemInfoBean.getCouponShowType())) {
                        longPicCoupons[index].setBackground(activity.getResources().getDrawable(R.drawable.create_share_coupon_bg));
                        longPicCoupons[index].setTextColor(activity.getResources().getColor(R.color.color_eb272a));
                        longPicCoupons[index].setText(getString(R.string.home_price, itemInfoBean.getCouponText()));
                        // The price is lowered only when both strings are present and the price is
                        // strictly larger; e.g. price "59.90" with coupon "10" shows 49.90, while
                        // a coupon of 60 leaves 59.90.
                        if(!TextUtils.isEmpty(bean.getCommodityPrice()) && !TextUtils.isEmpty(itemInfoBean.getCouponText())
                                && CommonUtil.parseFloatSafe(bean.getCommodityPrice()) > CommonUtil.parseFloatSafe(itemInfoBean.getCouponText())){
                            // BigDecimal keeps the subtraction exact, so 59.90 minus 10 prints as
                            // 49.90 rather than a long float string.
                            BigDecimal price = new BigDecimal(bean.getCommodityPrice()).subtract(new BigDecimal(itemInfoBean.getCouponText()));
                            longPicNowPrices[index].setText(PriceSpanUtils.createAmountPrice(activity, String.valueOf(price), R.dimen.yx_public_text_size_18sp));
                        }
                    } else if(TextUtils.equals("2", itemInfoBean.getCouponShowType())){
                        longPicCoupons[index].setBackground(activity.getResources().getDrawable(R.drawable.icon_discount_red_bg));
                        longPicCoupons[index].setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                        longPicCoupons[index].setText(itemInfoBean.getCouponText());
                    }

                }else{
                    longPicCoupons[index].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((MainActivity)getActivity()).setKeyListener(keyListener);
        ((MainActivity)getActivity()).addResultListener(resultListener);
        // Sets the initial bar state before any data has arrived, which is zero selected with
        // delete disabled.
        updateSelectionState();
    }

    /**
     * Description 初始化列表视图, 设置监听器
     *
     * @param mMainView
     */
    private void initRecyclerView(View mMainView) {
        if (PatchProxy.proxy(new Object[]{mMainView}, this, changeQuickRedirect, false, 17070, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pull-down refresh and explicit pull-up loading are enabled, but automatic loading at the
        // end is off, so onLoad runs only on a user pull.
        refreshRecyclerView = (RefreshLoadRecyclerView) mMainView.findViewById(R.id.micro_commodity);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        ((RecyclerView) refreshRecyclerView.getContentView()).setFocusable(false);
        recyclerView = (RecyclerView) refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Wires the title fade and back-to-top behaviour to list scrolling.
        recyclerView.setOnScrollListener(scrollListener);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 请求店铺信息
     */
    private void requestShopInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The customer number is fetched asynchronously, so the shop request is sent only from
        // inside the callback.
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 17115, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                StoreCombinationTask getShopListTask = new StoreCombinationTask();
                // Id 8707 routes the answer to the shop branch of onNetResult, which also stores
                // shopInfo and the goods count.
                getShopListTask.setId(8707);
                getShopListTask.setLoadingType(1);
                getShopListTask.setParams(custNo, CommonUtil.getCurrentCityCode(), "640", "640");
                executeNetTask(getShopListTask);
            }
        });
    }

    /**
     * 请求商品列表（加载更多）
     */
    private void requestCommodityList(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Id 8724 loads a further page of goods only; its result goes through the same list update
        // but leaves shopInfo alone.
        StoreCmmdtyPicTask task = new StoreCmmdtyPicTask();
        task.setId(8724);
        task.setLoadingType(1);
        // Page size is 10; pageIndex was already raised by onLoad.
        task.setParams(pageIndex, 10, getUserService().getCustNum(), CommonUtil.getCurrentCityCode(), "640", "640");
        executeNetTask(task);
    }

    /**
     * Deletes one commodity; the caller passes the bracketed code, and the result branch 8709
     * removes the cell at selectedPosition.
     */
    private void requestSingleDelete(String selectId){
        if (PatchProxy.proxy(new Object[]{selectId}, this, changeQuickRedirect, false, 17073, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DeleteSelectedTask task = new DeleteSelectedTask();
        task.setId(8709);
        task.setLoadingType(0);
        task.setCommodityId(selectId);
        executeNetTask(task);
    }

    /**
     * Deletes the selected goods; the caller passes the bracketed select-id list, and branch 8720
     * removes every cell found in commodityMap.
     */
    private void requestBatchDelete(String selectId){
        if (PatchProxy.proxy(new Object[]{selectId}, this, changeQuickRedirect, false, 17074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DeleteSelectedTask task = new DeleteSelectedTask();
        task.setId(8720);
        task.setLoadingType(0);
        task.setCommodityId(selectId);
        executeNetTask(task);
    }

    /**
     * Asks for share data for the selected goods; branch 8721 then opens the share screen or
     * builds the long picture.
     */
    private void requestShareInfo(String customerNumber, String commodityList){
        if (PatchProxy.proxy(new Object[]{customerNumber, commodityList}, this, changeQuickRedirect, false, 17075, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CmmdtySetShareTask task = new CmmdtySetShareTask();
        task.setId(8721);
        task.setLoadingType(0);
        task.setParams(customerNumber, commodityList);
        executeNetTask(task);
    }

    /**
     * Clears the whole shop; branch 8729 removes every commodity cell.
     */
    private void requestDeleteAll(String customerNumber){
        if (PatchProxy.proxy(new Object[]{customerNumber}, this, changeQuickRedirect, false, 17076, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        OneKeyDeleteTask task = new OneKeyDeleteTask();
        task.setId(8729);
        task.setLoadingType(0);
        task.setIds(customerNumber);
        executeNetTask(task);
    }

    /**
     * 更新商品列表
     *
     * @param storeBean
     */
    private void updateShopList(MicroshopStoreBean storeBean, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{storeBean, task}, this, changeQuickRedirect, false, 17077, new Class[]{MicroshopStoreBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // The same items list is reused between pages, so it only ever holds the cells of the page
        // being added.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        ArrayList<FloorItemGoodBean> goodsList = storeBean.getGoodsList();
        // The head cell is added only when the adapter is empty, which after onRefresh cleared it
        // means the first page.
        if(adapter.getItemCount() == 0){
            items.add(new MicroShopHead(activity, storeBean, 4, getProductController(), undercarriageListener));
        }
        ArrayList<ICommodity> list = new ArrayList<>();
        if (goodsList != null && !goodsList.isEmpty()) {
            for (FloorItemGoodBean data : goodsList) {
                MicroShopCommodityItem item = new MicroShopCommodityItem(activity, data,
                        6, itemSelectListener, itemLongClickListener, getProductController());
                items.add(item);
                // Only goods flagged by isPgGood take part in the sales-count query.
                if (data.isPgGood()) {
                    list.add(data);
                }
            }
        } else {
            // An empty later page means the end of the list: loading is turned off and a no-more
            // cell is handed to the adapter.
            if(adapter.getItemCount() != 0){
                noMoreData = true;
                setLoadMoreEnabled(false);
                NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
                items.add(noMoreDataCell);
                adapter.updateItems(items);
                return;
            }

            // An empty first page shows the empty cell and reports missing list data.
            MicroShopEmptyCell emptyCell = new MicroShopEmptyCell(activity, storeBean, 5);
            items.add(emptyCell);
            ErrorReporter.report(MainActivity.class, task.getUrl(), "tuike-shop-1001", "店铺-商品列表数据缺失");
        }
        // The first page replaces the adapter contents with setItems; later pages go through
        // updateItems.
        if(adapter.getItemCount() == 0){
            adapter.setItems(items);
        }else {
            adapter.updateItems(items);
        }
        if (!list.isEmpty()) {
            getProductController().querySalesCount(this, list);
        }
        getProductController().queryCouponCount(this, getProductController().buildPriceParam(goodsList));
        // The listener is set again on every page, replacing the previous one; both refresh
        // callbacks redraw from position 1 so the head cell at 0 is not rebound.
        getProductController().setUpdateItemListener(new HomeProductController.IUpdateItem() {
            @Override
            public void onCouponItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17116, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if(adapter != null && adapter.getItemCount() > 0){
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount());
                }
            }

            @Override
            public void onSalesUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17117, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if(adapter != null && adapter.getItemCount() > 0){
                    adapter.notifyItemRangeChanged(1, adapter.getItemCount());
                }
            }

            @Override
            public void onMySelectedUpdated() {

            }
        });
    }

    /**
     * Swaps any no-more cell for a single empty cell after deletions leave no goods.
     */
    private void showEmptyCell(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the first no-more cell is removed; the loop stops right after the removal.
        for(BaseFloorCell item : adapter.getItems()){
            if(item instanceof NoMoreDataCell){
                adapter.removeItem(item);
                break;
            }
        }
        List<BaseFloorCell> items = new ArrayList<>();
        items.add(new MicroShopEmptyCell(activity, new MicroshopStoreBean(), 5));
        adapter.updateItems(items);
    }

    /**
     * Only commodity cells count, so a list holding just the head, empty or no-more cells reads as
     * empty.
     */
    private boolean isCommodityListEmpty(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17079, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        for(BaseFloorCell item : adapter.getItems()){
            if(item instanceof MicroShopCommodityItem){
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps one id as a one-element list, e.g. "123" becomes "[123]".
     */
    private String wrapInBrackets(String id){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 17080, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "[" + id + "]";
    }

    /**
     * Updates the selection bar: the count text always, the delete button only while something is
     * selected, and the share background as active only from two selections up, matching the
     * two-item minimum that onClick enforces.
     */
    private void updateSelectionState(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        selectNumView.setText(String.format(activity.getResources().getString(R.string.micro_shop_select_commodity_num), getProductController().getOrderedGoodsMap().size()));
        // The share listener is set again each time; it is never cleared here.
        shareCommodityView.setOnClickListener(this);
        if (getProductController().getOrderedGoodsMap().size() > 0) {
            undercarriageView.setTextColor(activity.getResources().getColor(R.color.color_333333));
            undercarriageView.setOnClickListener(this);
            if(getProductController().getOrderedGoodsMap().size() < 2){
                shareListLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_micro_shop_share_commodities_unselected));
            }else{
                shareListLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_micro_shop_share_commodities_selected));
            }
        }else{
            shareListLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_micro_shop_share_commodities_unselected));
            undercarriageView.setTextColor(activity.getResources().getColor(R.color.color_818181));
            // Clearing the listener makes the grey delete button do nothing while the selection is
            // empty.
            undercarriageView.setOnClickListener(null);
        }
    }

    /**
     * Description 刷新列表
     *
     * @param result   请求结果
     */
    private void handleShopListResult(MicroshopStoreBean result, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{result, task}, this, changeQuickRedirect, false, 17082, new Class[]{MicroshopStoreBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        updateShopList(result, task);
    }

    /**
     * Creates the controller on first use and reuses it afterwards; the selection, coupon map and
     * goods count all live in this one instance.
     */
    private HomeProductController getProductController(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17083, new Class[0], HomeProductController.class);
        if (patchResult.isSupported) {
            return (HomeProductController) patchResult.result;
        }
        if(productController == null){
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Created on first use; the share-list branch fills it with the ordered goods map before
     * passing it on.
     */
    private GoodsMapBean getShareWrapper(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17084, new Class[0], GoodsMapBean.class);
        if (patchResult.isSupported) {
            return (GoodsMapBean) patchResult.result;
        }
        if(shareWrapper == null){
            shareWrapper = new GoodsMapBean();
        }
        return shareWrapper;
    }

    @NonNull
    private String buildCodeParam(List<FloorItemGoodBean> goodsMap) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{goodsMap}, this, changeQuickRedirect, false, 17085, new Class[]{List.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StringBuilder codeBuilder = new StringBuilder();
        int invalidCount = 0;
        for (int i = 0; i < goodsMap.size(); i++) {
            FloorItemGoodBean bean = goodsMap.get(i);
            String code = bean.getCommodityCode();
            String supplier =  bean.getSupplierCode();
            if(TextUtils.isEmpty(code) || TextUtils.isEmpty(supplier)){
                invalidCount += 1;
                continue;
            }
            // i equals invalidCount only when every earlier entry was skipped, so the bracket
            // opens on the first valid entry; e.g. [missing, A/1, B/2] gives "[A_1,B_2]".
            if (i == invalidCount) {
                codeBuilder.append("[");
            } else {
                codeBuilder.append(",");
            }
            codeBuilder.append(code).append("_").append(supplier);
        }
        // Closing bracket only if something was written, so all-invalid input gives "" rather than
        // "]".
        if(invalidCount != goodsMap.size()){
            codeBuilder.append("]");
        }
        return codeBuilder.toString();
    }

    /**
     * Same scheme as buildCodeParam but with each bean's select id; e.g. ids ["", "7", "9"] give
     * "[7,9]".
     */
    public String buildSelectIdParam(List<FloorItemGoodBean> goodsMap) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{goodsMap}, this, changeQuickRedirect, false, 17086, new Class[]{List.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StringBuilder codeBuilder = new StringBuilder();
        int invalidCount = 0;
        for (int i = 0; i < goodsMap.size(); i++) {
            FloorItemGoodBean bean = goodsMap.get(i);
            String supplier =  bean.getSelectId();
            if(TextUtils.isEmpty(supplier)){
                invalidCount += 1;
                continue;
            }
            if (i == invalidCount) {
                codeBuilder.append("[");
            } else {
                codeBuilder.append(",");
            }
            codeBuilder.append(supplier);
        }
        if(invalidCount != goodsMap.size()){
            codeBuilder.append("]");
        }
        return codeBuilder.toString();
    }

    /**
     * Posts the deleted goods, keyed by commodity code, on the event bus for any subscribers.
     */
    private void postDeletedEvent(LinkedHashMap<String, FloorItemGoodBean> map){
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 17087, new Class[]{LinkedHashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        MicroshopEvent.MicroshopEventData data = new MicroshopEvent.MicroshopEventData(map);
        EventBus.getDefault().post(new MicroshopEvent(data));
    }


    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17088, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // On logout the selection and all cells are dropped; the list fills again on the next
        // refresh.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            productController.getOrderedGoodsMap().clear();
            adapter.clear();
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Lets the back key close the guide overlay when it is showing.
     */
    private MainActivity.FragmentOnkeyListener keyListener = new MainActivity.FragmentOnkeyListener() {
        @Override
        public void onKeyDown(int keyCode, KeyEvent keyEvent) {
            if (PatchProxy.proxy(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 17109, new Class[]{Integer.TYPE, KeyEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && guideView != null && guideView.isShown()){
                guideView.hide();
            }
        }
    };

    /**
     * Handles the introduction editor's result: request 51 with OK writes the new text into the
     * head cell's shop bean.
     */
    private MainActivity.FragmentOnResultListener resultListener = new MainActivity.FragmentOnResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17110, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
                String intro = data.getStringExtra("intent_extra_edit_content");
                // A missing extra leaves the head unchanged.
                if (intro == null) return;
                List<BaseFloorCell> cells = adapter.getItems();
                for (int i = 0; i < cells.size(); i++) {
                    if (cells.get(i) instanceof MicroShopHead) {
                        ((MicroshopStoreBean) ((MicroShopHead) cells.get(i)).data).setIntroduce(intro);
                        // Position 0 is redrawn because updateShopList puts the head cell first.
                        adapter.notifyItemChanged(0);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Builds the first-run guide overlay: a circular highlight around the share-shop button plus
     * three images placed by dimension resources.
     */
    private void showGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        guideView = GuideView.Builder.newInstance(activity).build();
        guideView.setTargetView(shareShopView);
        guideView.setDirection(GuideView.Direction.LEFT_BOTTOM);
        guideView.setShape(GuideView.Shape.CIRCULAR);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_37dp));
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17106, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Tapping anywhere on the overlay closes it.
                guideView.hide();
            }
        });
        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(R.mipmap.icon_arrow_guide);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int top = getResources().getDimensionPixelSize(R.dimen.android_public_space_46dp);
        int right = getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.setMargins(0, top, right, 0);
        arrow.setLayoutParams(arrowParams);
        guideView.addView(arrow);
        ImageView toFriends = new ImageView(activity);
        toFriends.setImageResource(R.mipmap.icon_micro_share_to_friends);
        RelativeLayout.LayoutParams toFriendsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int top2 = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        int right2 = getResources().getDimensionPixelSize(R.dimen.android_public_space_87dp);
        toFriendsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toFriendsParams.setMargins(0, top2, right2, 0);
        toFriends.setLayoutParams(toFriendsParams);
        guideView.addView(toFriends);
        ImageView know = new ImageView(activity);
        know.setImageResource(R.mipmap.icon_know);
        RelativeLayout.LayoutParams knowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int bottom = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        knowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        knowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        knowParams.setMargins(0, 0, 0, bottom);
        know.setLayoutParams(knowParams);
        guideView.addView(know);
    }

    /**
     * Central handler for every task this screen starts; the task id picks the branch, and results
     * with a null task or result are ignored.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17090, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // The controller sees each result first so it can take its own sales and coupon answers;
        // the ids handled below are this screen's requests.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8707:
                // Refresh and load spinners stop whether the request worked or not.
                stopRefreshing();
                if (result.isSuccess()) {
                    // A non-shop payload ends handling here without a toast.
                    if (result.getData() == null || !(result.getData() instanceof MicroshopStoreBean)) return;
                    MicroshopStoreBean shopBean = (MicroshopStoreBean) result.getData();
                    shopInfo = shopBean;
                    // currentPage holds the shop's total goods count; deletes below lower it and
                    // delete-all checks it.
                    getProductController().currentPage = shopBean.getGoodsCount();
                    handleShopListResult(shopBean, task);
                } else {
                    setLoadMoreEnabled(false);
                    displayToast(R.string.network_error_title);
                }
                break;
            case 8724:
                stopRefreshing();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof MicroshopStoreBean)) return;
                    handleShopListResult((MicroshopStoreBean) result.getData(), task);
                } else {
                    setLoadMoreEnabled(false);
                    displayToast(R.string.network_error_title);
                }
                break;
            case 8709:
                if(result.isSuccess()){
                    // The cell is taken by position, so the list must not have changed since the
                    // long-press that set selectedPosition.
                    MicroShopCommodityItem item = (MicroShopCommodityItem) adapter.getItems().get(selectedPosition);
                    FloorItemGoodBean data = (FloorItemGoodBean)item.data;
                    LinkedHashMap<String, FloorItemGoodBean> deletedList = new LinkedHashMap<>();
                    deletedList.put(data.getCommodityCode(), data);
                    postDeletedEvent(deletedList);
                    // The cell is removed from the adapter's list and then announced, first as a
                    // single removal and then as a full change.
                    adapter.getItems().remove(selectedPosition);
                    adapter.notifyItemRemoved(selectedPosition);
                    getProductController().currentPage = getProductController().currentPage - 1;
                    adapter.notifyDataSetChanged();
                    // The whole selection is dropped after a single delete, not just the deleted
                    // code.
                    getProductController().getOrderedGoodsMap().clear();
                    updateSelectionState();
                    if(isCommodityListEmpty()){
                        showEmptyCell();
                    }
                }else {
                    ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "myselected/deleteMySelectedCommodity.json", "tkapp-0406-2001", "调用商品下架接口失败");
                    Toast.makeText(activity, activity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }
                // The loading view shown before the request is hidden in both outcomes.
                hideLoadingView();
                break;
            case 8720:
                if(result.isSuccess() ){
                    // Posted before the map is cleared below, so subscribers get the full set of
                    // deleted goods.
                    postDeletedEvent(getProductController().getOrderedGoodsMap());
                    List<BaseFloorCell> items = adapter.getItems();
                    List<MicroShopCommodityItem> deletedList = new LinkedList<>();
                    // Matching cells are collected first and removed in a second loop, which
                    // avoids shifting indexes while walking the list.
                    for (int i=0; i < items.size(); i++) {
                        if (items.get(i) instanceof MicroShopCommodityItem) {
                            MicroShopCommodityItem itemCell = (MicroShopCommodityItem) items.get(i);
                            FloorItemGoodBean item = (FloorItemGoodBean) itemCell.data;
                            if (commodityMap.containsKey(item.getCommodityCode())) {
                                deletedList.add(itemCell);
                            }
                        }
                    }

                    for (MicroShopCommodityItem item: deletedList) {
                        adapter.getItems().remove(item);
                    }
                    // The count drops by the number of selected goods; e.g. 12 goods with 3
                    // selected leaves 9.
                    getProductController().currentPage = getProductController().currentPage - commodityMap.size();
                    adapter.notifyDataSetChanged();
                    if (isCommodityListEmpty()){
                        showEmptyCell();
                    }
                    commodityMap.clear();
                    getProductController().getOrderedGoodsMap().clear();
                    updateSelectionState();
                }else {
                    ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "myselected/deleteMySelectedCommodity.json", "tkapp-0406-2001", "调用商品下架接口失败");
                    Toast.makeText(activity, activity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                }
                hideLoadingView();
                break;
            case 8721:
                if(result.isSuccess()){
                    // Without shopInfo or a share payload, a success result does nothing.
                    if(result.getData() instanceof MicroshopShareBean && shopInfo != null){
                        shareBean = (MicroshopShareBean) result.getData();
                        // The other share style hands the share data, selection, avatar and
                        // nickname to another screen; nothing is built here.
                        if(shareAsTuya){
                            ActivityNavigator navigator = new ActivityNavigator(activity);
                            getShareWrapper().setGoodsMap(getProductController().getOrderedGoodsMap());
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", shareBean);
                            bundle.putSerializable("wraper", getShareWrapper());
                            bundle.putString("headImg", shopInfo.getHeadPic());
                            bundle.putString("nickName", shopInfo.getNickName());
                            navigator.goToShareList(bundle);
                        } else{
                            // 生成长图
                            for (int index = 0; index < longPicLayoutIds.length; index++) {
                                longPicLayouts[index] = (LinearLayout) longPicView.findViewById(longPicLayoutIds[index]);
                                longPicLayouts[index].setVisibility(View.GONE);
                            }
                            // Cleared before filling so the image count only reflects this share.
                            loadedImageUrls.clear();
                            // selectedGoods holds at most six goods because of the selection cap,
                            // so index i always has a slot.
                            for (int i=0; i<selectedGoods.size(); i++){
                                fillLongPicItem(selectedGoods.get(i), i);
                            }
                            // 显示弹窗
                            sharePopupWindow.showAtLocation((View) activity.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                    0, 0);
                            // The window is dimmed to half alpha behind the popup.
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            activity.getWindow().setAttributes(lp);
                        }
                    }
                }else {
                    Toast.makeText(activity, activity.getString(R.string.micro_edit_get_commodity_failed), Toast.LENGTH_SHORT).show();
                    ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "myselected/cmmdtySetShare.json", "tkapp-0408-2001", "调用分享店铺商品集接口失败");
                }
                break;
            case 8729:
                // A success with no data is ignored and the list is left as it is.
                if(result.isSuccess()){
                    if(result.getData() == null)return;
                    List<BaseFloorCell> items = adapter.getItems();
                    List<MicroShopCommodityItem> deletedList = new LinkedList<>();
                    for (int i=0; i < items.size(); i++) {
                        if (items.get(i) instanceof MicroShopCommodityItem) {
                            MicroShopCommodityItem itemCell = (MicroShopCommodityItem) items.get(i);
                            FloorItemGoodBean item = (FloorItemGoodBean) itemCell.data;
                            deletedList.add(itemCell);
                        }
                    }
                    // A single event with 0 tells subscribers that everything was removed, instead
                    // of listing goods.
                    EventBus.getDefault().post(new MicroshopEvent(0));
                    for (MicroShopCommodityItem item: deletedList) {
                        adapter.getItems().remove(item);
                    }
                    getProductController().currentPage = 0;
                    adapter.notifyDataSetChanged();
                    showEmptyCell();
                    commodityMap.clear();
                    getProductController().getOrderedGoodsMap().clear();
                    updateSelectionState();
                }else {
                    Toast.makeText(activity, activity.getString(R.string.micro_edit_delete_all_failed), Toast.LENGTH_SHORT).show();
                    ErrorReporter.report(MainActivity.class, UrlConfig.sumfsUrl + "myselected/onekeyDelete.json", "tkapp-0411-2001", "调用一键清空店铺商品接口失败");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17091, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatch by view id: back-to-top, share shop, share selection or delete selection.
        int i = v.getId();
        if (i == R.id.iv_back_top) {
            this.recyclerView.smoothScrollToPosition(0);
        } else if (i == R.id.share_shop) {
            StatisticsTools.setClickEvent("105001001");
            StatisticsUtil.trackClickWithShop("EgNvs", "caozuo","fxdp","","");
            // Sharing the shop needs shopInfo from a successful shop request; otherwise a failure
            // toast is shown.
            if (shopInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("headImg", shopInfo.getHeadPic());
                bundle.putString("nickName", shopInfo.getNickName());
                bundle.putString("gradeLevel", shopInfo.getGradeCode());
                ActivityNavigator navigator = new ActivityNavigator(activity);
                navigator.goToShareShop(bundle);
            } else {
                SuningToast.showMessage(activity, activity.getResources()
                        .getString(R.string.activity_share_create_fial));
            }

        } else if (i == R.id.share_commodity_list) {
            StatisticsTools.setClickEvent("105001002");
            StatisticsUtil.trackClickWithShop("EgNvs", "caozuo","plfx","","");
            // Fewer than two selected goods blocks sharing; isFastClick keeps repeated taps within
            // a second from stacking toasts.
            if (getProductController().getOrderedGoodsMap().isEmpty()
                    || getProductController().getOrderedGoodsMap().size() < 2) {
                if(!isFastClick()) {
                    ToastHelper.showDoubleLineToast(activity,
                            activity.getString(R.string.add_microshop_fail_more_two_title),
                            activity.getString(R.string.add_microshop_fail_more_two_sub_title),
                            R.mipmap.icon_toast_info);
                }
                return;
            }
            // Any selected good whose union flag is the string "false" blocks the whole share.
            if (hasNotUnionCommodity()) {
                Toast.makeText(activity, R.string.microshop_no_union, Toast.LENGTH_LONG).show();
                return;
            }
            if (longPicCheckBox.isChecked() || tuyaPicCheckBox.isChecked()) {
                List<FloorItemGoodBean> goodsMap = new ArrayList<>();
                // Values come out in insertion order of the ordered map, which sets the slot order
                // in the long picture.
                for(FloorItemGoodBean bean : getProductController().getOrderedGoodsMap().values()){
                    StatisticsTools.setClickEvent(CommonUtil.appendThreeDigitNumber("105004", bean.getPosition()));
                    goodsMap.add(bean);
                }
                if(selectedGoods.size() > 0){
                    selectedGoods.clear();
                }
                // The new list replaces selectedGoods, so the later share result uses this
                // snapshot even if the selection changes meanwhile.
                selectedGoods = goodsMap;
                // The share style is not sent; shareAsTuya is read when the answer arrives, so
                // flipping the checkboxes in between changes the outcome.
                requestShareInfo(getUserService().getCustNum(), buildCodeParam(goodsMap));
            } else {
                Toast.makeText(activity, R.string.microshop_choose_one_share_way, Toast.LENGTH_LONG).show();
            }
        } else if (i == R.id.micro_shop_undercarriage) {
            // Batch delete of the current selection; the button only has a listener while
            // something is selected.
            dialog = new ConfirmDialog.ConfirmDialogBuilder().setTitle((CharSequence) null)
                    .setMessage("确认删除吗").setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17108, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17107, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            StatisticsUtil.trackClickWithShop("EgNvs", "caozuo","sc","","");
                            showLoadingView(false);
                            List<FloorItemGoodBean> goodsMap = new ArrayList<>();
                            for(FloorItemGoodBean bean : getProductController().getOrderedGoodsMap().values()){
                                StatisticsTools.setClickEvent(CommonUtil.appendThreeDigitNumber("105005", bean.getPosition()));
                                goodsMap.add(bean);
                            }
                            // The request carries select ids, e.g. "[7,9]", not commodity codes.
                            requestBatchDelete(buildSelectIdParam(goodsMap));
                        }
                    }).setCancelable(true).build();
            activity.showDialog(dialog);
        }
    }

    /**
     * Returns true for a click within 1000 ms of the last accepted one; e.g. clicks at 0, 600 and
     * 1200 ms give false, true, false, since 600 does not move the reference time.
     */
    public boolean isFastClick() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17093, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;

        // A negative gap, as when the clock moves back, counts as a slow click and resets the
        // reference time.
        if (0 <= timeD && timeD <= 1000) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    @Override
    public void onRefresh(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17094, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A refresh within one second of the last accepted one is dropped, which also applies to
        // refreshes started by setActivity and by events.
        if ((System.currentTimeMillis() - lastRefreshTime) >= 1000) {
            lastRefreshTime = System.currentTimeMillis();
        } else {
            return;
        }
        pageIndex = 0;
        noMoreData = false;

        // Clearing the adapter makes updateShopList add the head cell and use setItems for the
        // first page.
        if(adapter != null){
            adapter.clear();
        }
        requestShopInfo();
    }

    @Override
    public void onLoad(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17095, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page index goes up before the request; on a failed load it is not rolled back.
        pageIndex += 1;
        requestCommodityList();
    }

    private void stopRefreshing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both completions are signalled because the same result branches serve refresh and load.
        refreshRecyclerView.loadCompleted(true);
        refreshRecyclerView.refreshCompleted(true);
    }

    /**
     * 设置是否加载更多
     *
     * @param isLoadable 是否可以上拉加载
     */
    private void setLoadMoreEnabled(boolean isLoadable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoadable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17097, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns the pull-up load gesture on or off.
        refreshRecyclerView.setPullLoadEnabled(isLoadable);
    }

    /**
     * Sets the host and starts the first load; data only appears after this has been called.
     */
    public void setActivity(SuningActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17098, new Class[]{SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        onRefresh(new Object());
    }

    /**
     * Only the exact string "false" counts; null or any other value is treated as a union
     * commodity.
     */
    private boolean hasNotUnionCommodity(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17099, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean hasNotUnion = false;
        for (FloorItemGoodBean bean: getProductController().getOrderedGoodsMap().values()){
            if(TextUtils.equals("false", bean.isUnionCommodity())){
                hasNotUnion = true;
                break;
            }
        }
        return hasNotUnion;
    }

    /**
     * Returns a fresh capture of the long-picture view on each call, so it reflects the latest
     * slot contents; only when no picture was ever captured and the view is missing does it fall
     * back to a default image.
     */
    private Bitmap getShareBitmap() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17100, new Class[0], Bitmap.class);
        if (patchResult.isSupported) {
            return (Bitmap) patchResult.result;
        }
        Bitmap bitmap = null;
        if (longPicBitmap == null) {
            if (longPicView != null) {
                longPicBitmap = CommonUtil.captureView(longPicView);
                bitmap = longPicBitmap;
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
            }
        } else {
            longPicBitmap = CommonUtil.captureView(longPicView);
            bitmap = longPicBitmap;
        }
        return bitmap;
    }

    /**
     * Saves the share bitmap and returns a one-entry path list; shareBean must be non-null, which
     * the callers check first.
     */
    private List<String> getShareImagePaths() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17101, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        List<String> sharePaths = new ArrayList<>();
        // With an image from the share result, the helper saves using that image; otherwise the
        // bitmap goes to the share cache as shareShop.jpg.
        if (!TextUtils.isEmpty(shareBean.getImg())) {
            sharePaths.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(getShareBitmap(),
                    shareBean.getImg(), true));
        } else {
            sharePaths.add(ShareImageUtil.getInstance().saveBitmapToShareCache(getShareBitmap(),
                    "shareShop.jpg"));
        }
        return sharePaths;
    }

    /**
     * Saves the long picture under a time-stamped name and asks the media scanner to index it so
     * it shows in the gallery.
     */
    private void saveShareImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shareBean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
            return;
        }
        // The name carries a current-time prefix so each save gets a new file.
        String path = ShareImageUtil.getInstance().saveBitmapAsPng(getShareBitmap(),
                System.currentTimeMillis() + "_" + "shareShop.jpg", true, false);
        // The scan broadcast is what lets gallery apps see the new file.
        Intent mediaIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaIntent.setData(Uri.fromFile(new File(path)));
        activity.sendBroadcast(mediaIntent);
        SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
    }

    @Override
    public void setOnItemClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17103, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.microshop_share_weixin:
                // With fewer loaded images than selected goods, e.g. 3 of 4, a toast is shown and
                // the return keeps the popup open.
                if(loadedImageUrls.size() < commodityMap.size()){
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                ShareUtils.shareImagesToWeixin(activity, getShareImagePaths());
                break;
            case R.id.microshop_share_weixin_group:
                if(loadedImageUrls.size() < commodityMap.size()){
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                // This target additionally checks that a bitmap could be produced before sharing.
                if (getShareBitmap() != null) {
                    ShareUtils.shareImagesToTimeline(activity, "", getShareImagePaths());
                } else {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.microshop_share_qq:
                if(loadedImageUrls.size() < commodityMap.size()){
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                ShareUtils.shareImagesToQQ(activity, getShareImagePaths());
                break;
            case R.id.microshop_share_weibo:
                if(loadedImageUrls.size() < commodityMap.size()){
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                ShareUtils.shareImagesToWeibo(activity, "", getShareImagePaths());
                break;
            case R.id.microshop_save_img:
                // Saving needs only the images; the share-bean check happens inside
                // saveShareImage.
                if(loadedImageUrls.size() < commodityMap.size()){
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                    return;
                }
                saveShareImage();
                break;
            default:
                break;
        }
        // Reached only after a target ran or for an unknown id; each failed check returns earlier
        // and leaves the popup open.
        sharePopupWindow.dismiss();
    }

    /**
     * Refreshes the list when a CommonEvent carries refreshEventCode; the one-second refresh
     * throttle still applies.
     */
    public void onSuningEvent(CommonEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17104, new Class[]{CommonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if(event.getStatus() == refreshEventCode){
            onRefresh(new Object());
        }
    }
}
