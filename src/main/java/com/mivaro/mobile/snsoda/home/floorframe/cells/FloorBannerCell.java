/*
 * Shows the home page banner carousel as one floor cell of the floor adapter. When the floor data
 * carries an ad map, the constructor joins its ad ids into a query string and starts a network
 * task. That task's result swaps matching banner items for ad items, writes the new list back into
 * the shared FloorBean and asks the adapter to rebind this cell. Without ads, the first banner's
 * image sets the floor tab color at once. Each bind copies the banner list into floorItems, which
 * the click and selection listeners then read by position, so those listeners depend on an earlier
 * bind. A click either routes the item URL or opens the ad activities page with a bundle.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.custom.banner.BannerView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.HomeAdActivitiesItemBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.home.task.CpmFloorTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播图楼层
 */
public class FloorBannerCell extends BaseFloorCell<BaseBean> {
    /**
     * Every PatchProxy.proxy call below passes this Robust hook. When a loaded patch reports
     * isSupported, the patch result is used and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Re-read from the holder's tag on every bind, so it points at the banner of the holder being
     * bound rather than only the last one created.
     */
    private BannerView<FloorItemBean> bannerView;
    private LinearLayout bannerLayout;
    private int floorType;
    /**
     * Copy of the banner list that is made on bind. The click and select listeners index into it,
     * so it stays null until the first bind that has banners.
     */
    private List<FloorItemBean> floorItems;
    /**
     * Receives the selections that bannerSelectListener forwards, with the image taken from
     * floorItems.
     */
    private IBannerSelectListener outerSelectListener;

    public FloorBannerCell(Activity activity, ImageLoader imageLoader, BaseBean data, int type, IBannerSelectListener bannerSelectListener, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorType = type;
        this.outerSelectListener = bannerSelectListener;
        this.floorAdapter = adapter;
        // Only a FloorBean carries an ad map, so other data skips both the ad lookup and the tab
        // color update here.
        if (data instanceof FloorBean) {
            Map<String, FloorItemBean> adMap = ((FloorBean) data).getAdMap();
            // A non-empty ad map defers the tab color update until the ad lookup returns a change.
            // With no ads, the first banner's image sets the color right away.
            if (!adMap.isEmpty()) {
                loadFloorData(joinAdIds(adMap));
            } else {
                List<FloorItemBean> banners = ((FloorBean) this.data).getFloorBeen();
                // The activity is cast to MainActivity to update the tab color, so this cell must
                // be built with a MainActivity whenever banners are present.
                if (!banners.isEmpty()) {
                    //第一个banner
                    ((MainActivity) activity).updateFloorTabColor(0, banners.get(0).getImageUrl());
                }
            }
        }
    }

    @Override
    public void getItemView() {

    }

    @Override
    public int getViewType() {
        // Gives each floorType its own view type. For example, floorType 2 yields 13727 + 2000 =
        // 15727.
        return 13727 + floorType * 1000;
    }


    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17945, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        bannerView = new BannerView<>(imageLoader, activity.getApplicationContext());
        int dotUnSelect = R.mipmap.icon_home_banner_unselect;
        int dotSelect = R.mipmap.icon_home_banner_select;
        // Builds the banner layout from three dimension sizes, a boolean flag and the unselected
        // and selected dot icons. The result is cast to LinearLayout, so createBanner must return
        // one.
        bannerLayout = (LinearLayout) bannerView.createBanner(null, this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_5dp),
                this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp),
                this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_2dp),
                true, dotUnSelect, dotSelect);
        // Ties the layout to its BannerView so that bindViewHolder can recover the right view from
        // a recycled holder.
        bannerLayout.setTag(bannerView);
        return new FloorViewHolder(bannerLayout);
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17946, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.data != null && this.data instanceof FloorBean) {
            List<FloorItemBean> banners = ((FloorBean) this.data).getFloorBeen();
            // With no banners, the data goes to dispatchData and nothing is bound.
            if (banners == null || banners.isEmpty()) {
                dispatchData(this);
                return;
            }
            //复制一份列表数据
            if (floorItems == null) {
                // The list is reused and refilled in place, so the listeners always read the list
                // of the latest bind.
                floorItems = new ArrayList();
            } else {
                floorItems.clear();
            }
            for (FloorItemBean item : banners) {
                floorItems.add(item);
            }

            // Maps the adapter position into the list for exposure tracking. For example, 3
            // banners and position 4 give index 1, which is reported as "banner2". An empty ad URL
            // is sent as an empty string.
            int index = position % floorItems.size();
            if (!TextUtils.isEmpty(floorItems.get(index).getAdApsUrl())) {
                StatisticsUtil.trackTargetUrlExposure("o6Cs","banner", "banner"+ (index + 1),floorItems.get(index).getAdApsUrl());
            } else {
                StatisticsUtil.trackTargetUrlExposure("o6Cs","banner", "banner"+ (index + 1),"");
            }
            // Prefers the banner view stored in this holder's tag over the field, which may belong
            // to another holder.
            if (holder.itemView != null && holder.itemView.getTag() instanceof BannerView) {
                bannerView = (BannerView<FloorItemBean>) holder.itemView.getTag();
            }
            // Listeners and images are set again on every bind, and setImageList receives the
            // field list itself.
            if (bannerView != null && !floorItems.isEmpty()) {
                bannerView.setItemClickListener(itemClickListener);
                bannerView.setImageList(floorItems);
                bannerView.setSelectListener(bannerSelectListener);
            }
            SuningLog.i("AdvertModels:" + floorItems.toString());
        }
    }

    /**
     * 获取楼层广告配置数据
     */
    private void loadFloorData(String joinAd) {

        if (PatchProxy.proxy(new Object[]{joinAd}, this, changeQuickRedirect, false, 17947, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // An empty id string means there is nothing to look up. The constructor only calls this
        // with a non-empty map.
        if (TextUtils.isEmpty(joinAd)) {
            return;
        }
        CpmFloorTask task = new CpmFloorTask();
        task.setParams(activity, joinAd);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17952, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    // A failed result, or a payload that is not a FloorBean, leaves the banners
                    // untouched.
                    if (result.getData() == null || !(result.getData() instanceof FloorBean)) {
                        return;
                    }
                    Map<String, FloorItemBean> adMap = ((FloorBean) result.getData()).getAdMap();
                    List<FloorItemBean> bannerBeen = ((FloorBean) data).getFloorBeen();
                    // This local list shadows the floorItems field. The field picks up the new
                    // items only on the bind that notifyItemChanged triggers.
                    ArrayList<FloorItemBean> floorItems = new ArrayList<>();
                    boolean hadChanged = false;
                    // Each banner keeps its place, and one whose ad id is found in the result map
                    // is replaced by that ad item. For example, [A, B(ad id x), C] with x in the
                    // map becomes [A, X, C].
                    for (FloorItemBean bean : bannerBeen) {
                        if (!TextUtils.isEmpty(bean.getAdID())) {
                            if (adMap.get(bean.getAdID()) != null) {
                                bean = adMap.get(bean.getAdID());
                                hadChanged = true;
                            }
                        }
                        floorItems.add(bean);
                    }
                    // Only an actual replacement triggers the color cache, the write-back and the
                    // rebind. Because hadChanged requires at least one item in the list, get(0)
                    // below is in range.
                    if (hadChanged) {
                        ((MainActivity) activity).cacheFloorColors(floorItems);
                        ((FloorBean) data).setFloorBeen(floorItems);
                        // Rebinds the position that findOwnPosition reports, which is -1 when the
                        // adapter holds no banner cell.
                        floorAdapter.notifyItemChanged(findOwnPosition());
                        //第一个banner
                        ((MainActivity) activity).updateFloorTabColor(0, floorItems.get(0).getImageUrl());
                    }
                }

            }
        });
        task.execute();
    }

    /**
     * Builds the id string with the first key bare and later keys prefixed by "pid=", joined by
     * "&". Keys a, b, c give "a&pid=b&pid=c", in the map's iteration order.
     */
    private String joinAdIds(Map<String, FloorItemBean> adMap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adMap}, this, changeQuickRedirect, false, 17948, new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int index = 0;
        StringBuilder sb = new StringBuilder();
        int total = adMap.size();
        for (String key : adMap.keySet()) {
            index++;
            if (index == 1) {
                sb.append(key);
            } else {
                sb.append("pid=").append(key);
            }
            // Stops before appending a trailing "&" after the last key.
            if (index == total) {
                break;
            }
            sb.append("&");
        }
        return sb.toString();
    }

    /**
     * Returns the index of the first FloorBannerCell in the adapter's cell list. It returns -1
     * when that list is null or holds none.
     */
    private int findOwnPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17949, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        List<BaseFloorCell> cells = this.floorAdapter.getCellList();
        if (cells == null) {
            return -1;
        }
        for (int i = 0; i < cells.size(); i++) {
            BaseFloorCell baseFloorCell = cells.get(i);
            if (baseFloorCell != null && baseFloorCell instanceof FloorBannerCell) {
                return i;
            }
        }
        return -1;
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 17950, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A click before any bind with banners does nothing.
            if (floorItems != null && !floorItems.isEmpty()) {
                int realNum = floorItems.size();
                // Wraps the clicked position into the list. For example, position 7 with 3 items
                // gives 1, and the click event number uses 1 + 1 = 2.
                int realPos = position % realNum;
                SuningLog.i("position=" + position + ",realPos:" + realPos + ",mRealNum:" + realNum);
                StatisticsTools.setClickEvent(CommonUtil.appendTwoDigitNumber("1000020", realPos + 1));
                FloorItemBean itemBean = floorItems.get(realPos);
                // An item whose img is null or blank is ignored entirely, including for routing.
                if (null != itemBean && null != floorItems.get(realPos).getImg() && !floorItems.get(realPos).getImg().trim().isEmpty()) {
                    // Non-ad items route their URL through homeBtnForward, while ad items open the
                    // ad activities page instead.
                    if(!floorItems.get(realPos).isAd()){
                        StatisticsUtil.trackTargetUrlClick("o6Cs","banner", "banner"+(realPos + 1) ,"");
                        PageRouterUtils.homeBtnForward(floorItems.get(realPos).getUrl());
                    }else{
                        // Copies the ad fields into a serializable bean, using subImg as its image
                        // and adComission as its rate. The bean is passed under
                        // "adActivityAdBean", with "adActivityFromAd" set to true.
                        HomeAdActivitiesItemBean adBean = new HomeAdActivitiesItemBean();

                        if (!TextUtils.isEmpty(itemBean.getAdApsUrl())) {
                            StatisticsUtil.trackTargetUrlClick("o6Cs","banner", "banner"+ (realPos + 1) ,itemBean.getAdApsUrl());

                        }
                        adBean.setAd(true);
                        adBean.setTopic(itemBean.getTitle());
                        adBean.setImg(itemBean.getSubImg());
                        adBean.setUrl(itemBean.getUrl());
                        adBean.setAdDate(itemBean.getAdTime());
                        adBean.setAdApsUrl(itemBean.getAdApsUrl());
                        adBean.setCommissionRate(itemBean.getAdComission());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("adActivityFromAd", true);
                        bundle.putSerializable("adActivityAdBean", adBean);
                        ActivityNavigator navigator = new ActivityNavigator(activity);
                        navigator.goToHomeAdActivities(bundle);
                    }
                    SuningLog.i("click dvertModel:" + floorItems.get(realPos).toString());
                }
            }

        }
    };

    private IBannerSelectListener bannerSelectListener = new IBannerSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBannerSelected(int realPosition, String mImgUrl) {

            if (PatchProxy.proxy(new Object[]{new Integer(realPosition), mImgUrl}, this, changeQuickRedirect, false, 17951, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Forwards the item's own img instead of the mImgUrl argument. realPosition must be a
            // valid index into floorItems, which bind fills before it sets this listener.
            if (outerSelectListener != null && floorItems.get(realPosition) != null && null != floorItems.get(realPosition).getImg()) {
                String img = floorItems.get(realPosition).getImg();
                outerSelectListener.onBannerSelected(realPosition, img);
            }
        }
    };


    @Override
    public void onRefresh3() {

    }
}
