/*
 * Renders a home-page floor with three ranking tabs inside a view holder and fills it from CMS
 * bean data plus network lookups. bindViewHolder first walks the bean's SP list to pick each tab's
 * goods list and, in a first pass over the ranking list, each tab's subtitle template. A second
 * pass sets names, description colours and click routing, and on the first bind only it starts
 * loadAdImages for each tab whose url has an adId. When that request yields nothing, loadAdImages
 * falls back to loadCommodityImages, showGoodsImages and setSalesLabel, and otherwise it may chain
 * into loadSalesCount; these callbacks write sales text through setTextWithPlaceholder using the
 * stored templates. The per-tab data is also saved to SuningSP under a fixed key, and most methods
 * begin with a Robust PatchProxy check that runs an installed patch instead of the body.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.utils.UrlBundleParser;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CommodityPage;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.grade.bean.FloorGoodsLoader;
import com.mivaro.mobile.snsoda.grade.task.FavoriteCmmdtyPicTask;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean;
import com.mivaro.mobile.snsoda.home.bean.BangDanCmsListBean;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBangDanBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBangDanSpBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.share.CommodityHelper;
import com.mivaro.mobile.snsoda.home.task.PgSalesTask;
import com.mivaro.mobile.snsoda.home.task.RecommendedCommodityTask;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 榜单楼层cell
 */
public class BangDanFloorCell extends BaseFloorCell<BaseBean> {
    /**
     * Robust patch hook for this class; while no patch is installed, PatchProxy reports nothing
     * supported and each method runs its own body. Each anonymous listener below declares its own
     * field of the same name for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 榜单楼层子标题
     */
    private String bangDan01Subtitle;
    /**
     * Subtitle templates for tabs 2 and 3, filled the same way as the first: the first non-empty
     * subtitle of the matching bangdan_wz floor. They are read later inside network callbacks,
     * where XX or xx is replaced by a sales figure; a null template leaves the label untouched.
     */
    private String bangDan02Subtitle;
    private String bangDan03Subtitle;

    /**
     * 榜单楼层相关商品的集合
     */
    private List<FloorItemGoodBean> goodList01 = null; // 榜单楼层第一榜单相关商品集合
    /**
     * Each list is taken from the SP floor whose type is bangdan_sp01, 02 or 03 and stays null
     * when no such floor exists. A null or empty list makes the image fallbacks return at once.
     * Values persist between binds, so a later bind without a matching floor keeps the previous
     * list.
     */
    private List<FloorItemGoodBean> goodList02 = null; // 榜单楼层第二榜单相关商品集合
    private List<FloorItemGoodBean> goodList03 = null; // 榜单楼层第三榜单相关商品集合

    /**
     * Position of this floor in the page; it is used only to derive a distinct view type.
     */
    private int floorIndex;

    /**
     * True until the first bind that has bean data. While true, bindViewHolder starts one ad
     * request per tab that has an adId, so the network lookups run once per cell instance rather
     * than on every rebind.
     */
    private boolean adLoadPending;

    public BangDanFloorCell(Activity activity, BaseBean data, int floorIndex) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        // Starts true so the first bind with data issues the ad requests; bindViewHolder clears it
        // at the end of that bind.
        this.adLoadPending = true;
        // The cast throws ClassCastException for non-null data of any other type, so callers pass
        // a FloorBangDanBean or null.
        FloorBangDanBean bangDanBean = (FloorBangDanBean) data; // 榜单楼层实体类
    }

    @Override
    public int getViewType() {
        // Encodes the floor position so each floor gets its own view type: floorIndex 3 gives 3 *
        // 1000 + 500 = 3500.
        return floorIndex * 1000 + 500;
    }

    @Override
    public com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // If a Robust patch is installed for this method id, the patch builds the holder and its
        // result is returned; otherwise the default layout is inflated below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17972, new Class[]{ViewGroup.class, Integer.TYPE}, com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder.class);
        if (proxyResult.isSupported) {
            return (com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder) proxyResult.result;
        }
        // The parent is passed so layout params are resolved, with attachToRoot false because
        // attaching the view is left to the caller.
        return new com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_floor_commodities_list, parent, false));
    }

    @Override
    public void bindViewHolder(com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder holder, int position) {
        // Same patch check as above; a patched bind skips everything below.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17973, new Class[]{com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Missing data or data of another type is passed to dispatchData from the base class;
        // execution still continues, and the cast below needs the data to be a FloorBangDanBean or
        // null.
        if (data == null || !(data instanceof FloorBangDanBean)) {
            dispatchData(this);
        }
        // 三个标签的根布局
        ConstraintLayout tab01Layout = holder.itemView.findViewById(R.id.tab_01_clay);
        ImageView bd01TbImg = holder.itemView.findViewById(R.id.bd_01_tb_img);
        TextView bd01NameTV = holder.itemView.findViewById(R.id.bd_01_name_tv);
        TextView bd01DesTV = holder.itemView.findViewById(R.id.bd_01_dec_tv);
        ImageView bd01Com01Img = holder.itemView.findViewById(R.id.bd_01_com_01_img);
        ImageView bd01Com02Img = holder.itemView.findViewById(R.id.bd_01_com_02_img);

        ConstraintLayout tab02Layout = holder.itemView.findViewById(R.id.tab_02_clay);
        ImageView bd02TbImg = holder.itemView.findViewById(R.id.bd_02_tb_img);
        TextView bd02NameTV = holder.itemView.findViewById(R.id.bd_02_name_tv);
        TextView bd02DesTV = holder.itemView.findViewById(R.id.bd_02_dec_tv);
        ImageView bd02Com01Img = holder.itemView.findViewById(R.id.bd_02_com_01_img);

        ConstraintLayout tab03Layout = holder.itemView.findViewById(R.id.tab_03_clay);
        ImageView bd03TbImg = holder.itemView.findViewById(R.id.bd_03_tb_img);
        TextView bd03NameTV = holder.itemView.findViewById(R.id.bd_03_name_tv);
        TextView bd03DesTV = holder.itemView.findViewById(R.id.bd_03_dec_tv);
        ImageView bd03Com01Img = holder.itemView.findViewById(R.id.bd_03_com_01_img);

        FloorBangDanBean bdFB = (FloorBangDanBean) data;
        BangDanCmsBean bdBean01;
        BangDanCmsBean bdBean02;
        BangDanCmsBean bdBean03;

        // Corner radius for the description backgrounds: 2dp converted to pixels through
        // DensityUtils, so it scales with screen density.
        int rounded = DensityUtils.dip2px(activity, 2.0F);

        // With null data nothing is bound and adLoadPending stays true, so a later bind with data
        // still starts the ad requests.
        if (bdFB != null) {
            // First pass: map each SP floor to its tab's goods list by floor type. These lists
            // must be set before the second pass, which stores them in the CMS beans and hands
            // them to loadAdImages as fallback goods.
            if (bdFB.getBangDanSPList() != null && !bdFB.getBangDanSPList().isEmpty()) {
                for (BaseBean baseBean : bdFB.getBangDanSPList()) {
                    if (baseBean instanceof FloorBangDanSpBean) {
                        FloorBangDanSpBean spBean = (FloorBangDanSpBean) baseBean;
                        // Entries that are not FloorBangDanSpBean or carry another floor type are
                        // ignored; if two floors share a type, the later one wins.
                        if (TextUtils.equals(spBean.getFloorType(), "bangdan_sp01")) {
                            goodList01 = spBean.getGoodList();
                        } else if (TextUtils.equals(spBean.getFloorType(), "bangdan_sp02")) {
                            goodList02 = spBean.getGoodList();
                        } else if (TextUtils.equals(spBean.getFloorType(), "bangdan_sp03")) {
                            goodList03 = spBean.getGoodList();
                        }
                    }
                }

                // Subtitle templates are collected only inside this block, so they are read only
                // when the SP list is non-empty; otherwise the fields keep values from an earlier
                // bind or stay null.
                if (bdFB.getBangDanList() != null && !bdFB.getBangDanList().isEmpty()) {
                    for (BaseBean baseBean : bdFB.getBangDanList()) {
                        if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz01")) {
                            FloorBean floorBean = (FloorBean) baseBean;
                            if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                                for (FloorItemBean floorItem : floorBean.getFloorBeen()) {
                                    // Only the first item with a non-empty subtitle is taken and
                                    // break ends the scan of this floor, but a later floor of the
                                    // same type can still overwrite it.
                                    if (!TextUtils.isEmpty(floorItem.getSubtitle())) {
                                        bangDan01Subtitle = floorItem.getSubtitle();
                                        break;
                                    }
                                }
                            }
                        }
                        if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz02")) {
                            FloorBean floorBean = (FloorBean) baseBean;
                            if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                                for (FloorItemBean floorItem : floorBean.getFloorBeen()) {
                                    if (!TextUtils.isEmpty(floorItem.getSubtitle())) {
                                        bangDan02Subtitle = floorItem.getSubtitle();
                                        break;
                                    }
                                }
                            }
                        }
                        if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz03")) {
                            FloorBean floorBean = (FloorBean) baseBean;
                            if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                                for (FloorItemBean floorItem : floorBean.getFloorBeen()) {
                                    if (!TextUtils.isEmpty(floorItem.getSubtitle())) {
                                        bangDan03Subtitle = floorItem.getSubtitle();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The three tab beans are built fresh on every bind; dataList maps each tab's adId to
            // its bean and is saved to SuningSP once filled.
            BangDanCmsListBean bangDanCmsListBean = new BangDanCmsListBean();
            Map<String, BangDanCmsBean> dataList = new HashMap<>();
            bdBean01 = new BangDanCmsBean();
            bdBean02 = new BangDanCmsBean();
            bdBean03 = new BangDanCmsBean();
            // Second pass over the same list: each bangdan_wz floor's items configure one tab.
            // Items are told apart by title: two fixed titles carry colours for the description
            // label, and every other item supplies the tab name and link.
            if (bdFB.getBangDanList() != null && !bdFB.getBangDanList().isEmpty()) {
                for (BaseBean baseBean : bdFB.getBangDanList()) {

                    // 榜单楼层第一榜单楼层文字属性
                    if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz01")) {
                        FloorBean floorBean = (FloorBean) baseBean;
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                            for (FloorItemBean floorItem : floorBean.getFloorBeen()) {
                                // 榜单楼层第一榜单描述文字颜色
                                if (!TextUtils.isEmpty(floorItem.getTitle()) && floorItem.getTitle().equals("\u699c01\u63cf\u8ff0\u6587\u5b57\u989c\u8272")
                                        && CommonUtil.isHexColor(floorItem.getColor())) {
                                    // Color.parseColor is only reached for values
                                    // CommonUtil.isHexColor accepted in the condition above.
                                    bd01DesTV.setTextColor(Color.parseColor(floorItem.getColor()));
                                    // 榜单楼层第一榜单描述文字背景色
                                } else if (!TextUtils.isEmpty(floorItem.getTitle()) && floorItem.getTitle().equals("\u699c01\u63cf\u8ff0\u6587\u5b57\u80cc\u666f\u8272") && CommonUtil.isHexColor(floorItem.getColor())) {
                                    // A new rounded rectangle in the configured colour replaces
                                    // the label background, so each bind builds its own drawable
                                    // instead of tinting a shared one.
                                    GradientDrawable drawable001 = new GradientDrawable();
                                    drawable001.setShape(GradientDrawable.RECTANGLE);
                                    drawable001.setCornerRadius(rounded);
                                    drawable001.setColor(Color.parseColor(floorItem.getColor()));
                                    bd01DesTV.setBackground(drawable001);
                                } else {
                                    // Any other item, including one with an empty title, lands
                                    // here; a non-empty title becomes the tab name and marks the
                                    // bean as position 1. If several items qualify, the last one's
                                    // title is shown.
                                    if (!TextUtils.isEmpty(floorItem.getTitle())) {
                                        bd01NameTV.setText(floorItem.getTitle());
                                        bdBean01.setPosition(1);
                                        bdBean01.setName(floorItem.getTitle());
                                    }
                                    if (!TextUtils.isEmpty(floorItem.getUrl())) {
                                        // The adId is read from the url's query through
                                        // UrlBundleParser; only urls containing that text start an
                                        // ad lookup, but every non-empty url still gets a click
                                        // handler.
                                        if (floorItem.getUrl().contains("adId")) {
                                            String adId = UrlBundleParser.parse(floorItem.getUrl()).getString("adId");
                                            bdBean01.setData(goodList01);
                                            // Keyed by adId, so two tabs with the same adId leave
                                            // only the later bean in the saved map.
                                            dataList.put(adId, bdBean01);
                                            if (adLoadPending) {
                                                // Tab 1 passes both commodity images, so the
                                                // callbacks can fill two; the description label
                                                // receives the sales text.
                                                loadAdImages(adId, bd01Com01Img, bd01Com02Img, bd01DesTV, goodList01, 1);
                                            }
                                        }
                                        // A new listener replaces any earlier one, so the last
                                        // qualifying item decides where the tab routes. It
                                        // captures floorItem and reads its url at click time.
                                        tab01Layout.setOnClickListener(new View.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View v) {
                                                // Patch check for the click; a patched listener
                                                // skips both tracking and routing.
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17980, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                // Every tab click reports the same fixed commodity
                                                // code with supplier code bangdan and a per-tab
                                                // name, bangdan01 to bangdan03, before routing.
                                                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("bangdan").setCommodityName("bangdan01").build(), true);
                                                String url = floorItem.getUrl();
                                                // fromType is the tab index minus one, here 0, and
                                                // is appended with a leading ampersand to the
                                                // configured url.
                                                AdRouter.getInstance().route(url + "&fromType=0");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // 榜单楼层第二榜单楼层文字属性
                    if (baseBean instanceof FloorBean && TextUtils.equals(baseBean.getFloorType(), "bangdan_wz02")) {
                        FloorBean floorBean = (FloorBean) baseBean;
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                            for (FloorItemBean floorItem : floorBean.getFloorBeen()) {
                                // 榜单楼层第二榜单描述文字颜色
                                if (!TextUtils.isEmpty(floorItem.getTitle()) && floorItem.getTitle().equals("\u699c02\u63cf\u8ff0\u6587\u5b57\u989c\u8272")
                                        && CommonUtil.isHexColor(floorItem.getColor())) {
                                    bd02DesTV.setTextColor(Color.parseColor(floorItem.getColor()));
                                    // 榜单楼层第二榜单描述文字背景色
                                } else if (!TextUtils.isEmpty(floorItem.getTitle()) && floorItem.getTitle().equals("\u699c02\u63cf\u8ff0\u6587\u5b57\u80cc\u666f\u8272")
                                        && CommonUtil.isHexColor(floorItem.getColor())) {
                                    GradientDrawable drawable002 = new GradientDrawable();
                                    drawable002.setShape(GradientDrawable.RECTANGLE);
                                    drawable002.setCornerRadius(rounded);
                                    drawable002.setColor(Color.parseColor(floorItem.getColor()));
                                    bd02DesTV.setBackground(drawable002);
                                } else {
                                    // 榜单楼层第二榜单楼层名字
                                    if (!TextUtils.isEmpty(floorItem.getTitle())) {
                                        bd02NameTV.setText(floorItem.getTitle());
                                        // Unlike tab 3, the position here is set whenever a name
                                        // is found, not only when an adId exists.
                                        bdBean02.setPosition(2);
                                        bdBean02.setName(floorItem.getTitle());
                                    }
                                    if (!TextUtils.isEmpty(floorItem.getUrl())) {
                                        if (floorItem.getUrl().contains("adId")) {
                                            String adId = UrlBundleParser.parse(floorItem.getUrl()).getString("adId");
                                            bdBean02.setData(goodList02);
                                            dataList.put(adId, bdBean02);
                                            if (adLoadPending) {
                                                // Tab 2 has a single commodity image, so null is
                                                // passed for the second.
                                                loadAdImages(adId, bd02Com01Img, null, bd02DesTV, goodList02, 2);
                                            }
                                        }
                                        tab02Layout.setOnClickListener(new View.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17981, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("bangdan").setCommodityName("bangdan02").build(), true);
                                                String url = floorItem.getUrl();
                                                // Same routing as tab 1, with fromType=1.
                                                AdRouter.getInstance().route(url + "&fromType=1");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                    // 榜单楼层第三榜单楼层文字属性
                    if (baseBean.getFloorType().equals("bangdan_wz03") && baseBean instanceof FloorBean) {
                        FloorBean floorBean = (FloorBean) baseBean;
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                            for (FloorItemBean floorItem : floorBean.getFloorBeen()) {
                                // 榜单楼层第三榜单描述文字颜色
                                if (!TextUtils.isEmpty(floorItem.getTitle()) && floorItem.getTitle().equals("\u699c03\u63cf\u8ff0\u6587\u5b57\u989c\u8272")
                                        && CommonUtil.isHexColor(floorItem.getColor())) {
                                    bd03DesTV.setTextColor(Color.parseColor(floorItem.getColor()));
                                    // 榜单楼层第三榜单描述文字背景色
                                } else if (!TextUtils.isEmpty(floorItem.getTitle()) && floorItem.getTitle().equals("\u699c03\u63cf\u8ff0\u6587\u5b57\u80cc\u666f\u8272")
                                        && CommonUtil.isHexColor(floorItem.getColor())) {
                                    GradientDrawable drawable003 = new GradientDrawable();
                                    drawable003.setShape(GradientDrawable.RECTANGLE);
                                    drawable003.setCornerRadius(rounded);
                                    drawable003.setColor(Color.parseColor(floorItem.getColor()));
                                    bd03DesTV.setBackground(drawable003);
                                } else {
                                    // 榜单楼层第三榜单楼层名字
                                    if (!TextUtils.isEmpty(floorItem.getTitle())) {
                                        bd03NameTV.setText(floorItem.getTitle());
                                        // The name alone sets no position for this tab;
                                        // setPosition(3) happens only in the adId branch below.
                                        bdBean03.setName(floorItem.getTitle());
                                    }
                                    if (!TextUtils.isEmpty(floorItem.getUrl())) {
                                        if (floorItem.getUrl().contains("adId")) {
                                            String adId = UrlBundleParser.parse(floorItem.getUrl()).getString("adId");
                                            // Position 3 is recorded only when the url carries an
                                            // adId, so a tab 3 bean without one keeps the bean's
                                            // default position.
                                            bdBean03.setPosition(3);
                                            bdBean03.setData(goodList03);
                                            dataList.put(adId, bdBean03);
                                            if (adLoadPending) {
                                                loadAdImages(adId, bd03Com01Img, null, bd03DesTV, goodList03, 3);
                                            }
                                        }
                                        tab03Layout.setOnClickListener(new View.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View v) {
                                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17982, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                    return;
                                                }
                                                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AGe15jAAaA").setSupplierCode("bangdan").setCommodityName("bangdan03").build(), true);
                                                String url = floorItem.getUrl();
                                                // Same routing as the other tabs, with fromType=2.
                                                AdRouter.getInstance().route(url + "&fromType=2");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 榜单楼层图标（tab模块背景图片，底部背景模板底色）
            if (bdFB.getIconList() != null && bdFB.getIconList() instanceof FloorBean) {
                FloorBean iconFB = (FloorBean) bdFB.getIconList();
                if (iconFB.getFloorBeen() != null && !iconFB.getFloorBeen().isEmpty()) {
                    // Each index is checked against the size: with 5 items, indices 3 and 4 exist,
                    // so tabs 1 and 2 get background urls and tab 3 gets none.
                    if (iconFB.getFloorBeen().size() > 3) {
                        bdBean01.setBgUrl(iconFB.getFloorBeen().get(3).getImageUrl());

                    }
                    if (iconFB.getFloorBeen().size() > 4) {
                        bdBean02.setBgUrl(iconFB.getFloorBeen().get(4).getImageUrl());

                    }
                    if (iconFB.getFloorBeen().size() > 5) {
                        bdBean03.setBgUrl(iconFB.getFloorBeen().get(5).getImageUrl());
                    }
                    for (FloorItemBean floorItem : iconFB.getFloorBeen()) {
                        // Each entry is compared with every fixed title; a match loads that
                        // entry's image into the matching tab's icon view, and unmatched entries
                        // are skipped.
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c01\u56fe\u6807")) {
                            //加载榜单图标
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd01TbImg);
                        }
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c02\u56fe\u6807")) {
                            //加载榜单图标
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd02TbImg);
                        }
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c03\u56fe\u6807")) {
                            //加载榜单图标
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd03TbImg);
                        }
                        //榜单楼层1模板背景底色（兜底）
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c01\u9891\u9053\u9875\u56fe\u7247\u548c\u6a21\u677f\u8272\u503c\uff08\u515c\u5e95\uff09")) {
                            // The colour is stored as given, without the isHexColor check used for
                            // the description label; it only goes into the saved bean.
                            bdBean01.setItemColor(floorItem.getColor());
                        }
                        //榜单楼层2模板背景底色（兜底）
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c02\u699c\u5355\u56fe\u7247\u548c\u6a21\u677f\u8272\u503c\uff08\u515c\u5e95\uff09")) {
                            bdBean02.setItemColor(floorItem.getColor());
                        }
                        //榜单楼层3模板背景底色（兜底）
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c03\u9891\u9053\u9875\u56fe\u7247\u548c\u8272\u503c\uff08\u515c\u5e95\uff09")) {
                            bdBean03.setItemColor(floorItem.getColor());
                        }
                    }
                }
            }
            // Tabs whose url had no adId are absent from this map, even though their beans hold
            // names and colours.
            bangDanCmsListBean.setDataList(dataList);
            //楼层配置项cms数据存储本地
            SuningSP.getInstance().putObject("band_dan_cms_data", bangDanCmsListBean);
            // Fallback commodity images from the base image floor, matched by fixed titles: two
            // for tab 1, one each for tabs 2 and 3. They are loaded on every bind, while ad images
            // come only from the callbacks started on the first bind.
            if (bdFB.getBaseImgList() != null && bdFB.getBaseImgList() instanceof FloorBean) {
                FloorBean bdFs = (FloorBean) bdFB.getBaseImgList();
                if (bdFs.getFloorBeen() != null && !bdFs.getFloorBeen().isEmpty()) {
                    for (FloorItemBean floorItem : bdFs.getFloorBeen()) {
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c01\u515c\u5e95A")) {
                            //加载榜单兜底图片
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd01Com01Img);
                        }
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c01\u515c\u5e95B")) {
                            //加载榜单兜底图片
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd01Com02Img);
                        }
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c02\u515c\u5e95")) {
                            //加载榜单兜底图片
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd02Com01Img);
                        }
                        if (!TextUtils.isEmpty(floorItem.getTitle()) && TextUtils.equals(floorItem.getTitle(), "\u699c03\u515c\u5e95")) {
                            //加载榜单兜底图片
                            Meteor.with(activity).loadImage(floorItem.getImg(), bd03Com01Img);
                        }
                    }
                }
            }
            // Cleared after the first bind with data, so later binds skip loadAdImages even when
            // the holder's views are new.
            adLoadPending = false;
        }

    }

    /**
     * @param goodList 榜单楼层商品集合
     *                 加载广告位图片
     */
    private void loadAdImages(String adId, ImageView iconImg, ImageView iconImg2, TextView addCartImg, List<FloorItemGoodBean> goodList, int fromId) {
        // Patch check; with a patch installed, no recommendation request is made.
        if (PatchProxy.proxy(new Object[]{adId, iconImg, iconImg2, addCartImg, goodList, new Integer(fromId)}, this, changeQuickRedirect, false, 17974, new Class[]{String.class, ImageView.class, ImageView.class, TextView.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Recommended-commodity request for the tab's adId; the two further arguments are fixed.
        RecommendedCommodityTask task = new RecommendedCommodityTask();
        task.setParams(adId, "", "0");
        // The tab number, 1 to 3, is stored as the task id and read back in the callback to choose
        // how the sales text is built.
        task.setId(fromId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Patch check for the response callback.
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17983, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each failure path does the same two things: load images for the CMS goods list
                // and show that tab's fixed sales label.
                if (task == null || result == null) {
                    loadCommodityImages(goodList, iconImg, iconImg2);
                    setSalesLabel(fromId, addCartImg);
                    return;
                }
                // A failed request or data of another type goes to the else branch; a page with no
                // commodities takes the fallback just below.
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof CommodityPage) {
                    CommodityPage couponInfo = (CommodityPage) result.getData();
                    if (couponInfo == null || couponInfo.getCommodities() == null || couponInfo.getCommodities().isEmpty()) {
                        loadCommodityImages(goodList, iconImg, iconImg2);
                        setSalesLabel(fromId, addCartImg);
                        return;
                    }
                    for (int i = 0; i < couponInfo.getCommodities().size(); i++) {
                        // Entries are cast to CouponInfo; its scope field holds the image url
                        // loaded here.
                        CouponInfo item = (CouponInfo) couponInfo.getCommodities().get(i);
                        // Only the entry at index 0 can fill the main image; if it is null or
                        // lacks an image, the loop moves on and no other entry fills iconImg.
                        if (i == 0 && iconImg != null && item != null && !TextUtils.isEmpty(item.getScope())) {
                            Meteor.with(activity).loadImage(item.getScope(), iconImg);
                            // When the source equals the string 99 and the status is non-empty,
                            // tabs 1 and 2 also start a sales lookup; loadSalesCount gets a
                            // one-item list so it queries just this commodity.
                            if ("99".equals(item.getSource()) && !TextUtils.isEmpty(item.getStatus())) {
                                if (task.getId() == 1 || task.getId() == 2) {
                                    CommonUtil.formatLargeSalesCount(item.getWebUrl(), activity);
                                    List<CouponInfo> couponInfos = new ArrayList<>();
                                    couponInfos.add(item);
                                    loadSalesCount(couponInfos, addCartImg, fromId);
                                }
                            }

                            // Builds the label text from the first commodity: tab 1 multiplies two
                            // string fields through DecimalUtils, tabs 2 and 3 format the remark
                            // through formatLargeSalesCount, and the result replaces the
                            // placeholder in the tab's subtitle template.
                            switch (task.getId()) {
                                case 1:
                                    if (!TextUtils.isEmpty(item.getCachedAltRemark()) && !TextUtils.isEmpty(item.getStoreId())) {
                                        String multiplySaleName = DecimalUtils.multiplySafely(item.getCachedAltRemark(), item.getStoreId());
                                        setTextWithPlaceholder(bangDan01Subtitle, multiplySaleName, addCartImg);
                                    }
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(item.getRemark())) {
                                        String fomralSaleName = CommonUtil.formatLargeSalesCount(item.getRemark(), activity);
                                        setTextWithPlaceholder(bangDan02Subtitle, fomralSaleName, addCartImg);
                                    }
                                    break;
                                case 3:
                                    if (!TextUtils.isEmpty(item.getRemark())) {
                                        String formalSaledName = CommonUtil.formatLargeSalesCount(item.getRemark(), activity);
                                        setTextWithPlaceholder(bangDan03Subtitle, formalSaledName, addCartImg);
                                    }
                                    break;
                            }
                            // Tabs without a second image view stop once the first commodity is
                            // handled.
                            if (iconImg2 == null) {
                                return;
                            }
                        }
                        // The entry at index 1 fills the second image and ends the callback.
                        if (i == 1 && iconImg2 != null && item != null && !TextUtils.isEmpty(item.getScope())) {
                            Meteor.with(activity).loadImage(item.getScope(), iconImg2);
                            return;
                        }
                    }
                } else {
                    // An unsuccessful result, or data that is not a CommodityPage, takes the same
                    // fallback as an empty page.
                    loadCommodityImages(goodList, iconImg, iconImg2);
                    setSalesLabel(fromId, addCartImg);
                }
            }
        });
        task.execute();
    }

    /**
     * 查询商品销量
     *
     * @param commodityInfos 需要查询销量的商品
     * @param addCartImg     展示销量文案的控件
     */
    public void loadSalesCount(List<CouponInfo> commodityInfos, final TextView addCartImg, int id) {
        // Patch check; with a patch installed, no sales request is made.
        if (PatchProxy.proxy(new Object[]{commodityInfos, addCartImg, new Integer(id)}, this, changeQuickRedirect, false, 17975, new Class[]{List.class, TextView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty list makes no request.
        if (CollectionUtils.isEmpty(commodityInfos)) {
            return;
        }
        // 获取商品销量数量
        PgSalesTask task = new PgSalesTask();
        // All commodity codes are joined into one query, and the list itself is kept as the task
        // tag so the callback can match results back to commodities.
        task.setSaleId(CommodityHelper.joinCommodityCodes(commodityInfos));
        task.setId(id);
        task.setTag(commodityInfos);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17984, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (task == null || result == null) {
                    return;
                }
                // Only a successful PgSalesBean response is used; any other result leaves the
                // label as loadAdImages set it.
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof PgSalesBean) {
                    PgSalesBean pgSalesBean = (PgSalesBean) result.getData();
                    ArrayList<PgSalesBean.PgSalesItemBean> pgSalesList = pgSalesBean.getPgSalesList();
                    // The tag set before the request is read back here as the commodity list.
                    List<CouponInfo> commodityInfos = (List<CouponInfo>) task.getTag();
                    if (commodityInfos.isEmpty() || pgSalesList.isEmpty()) {
                        return;
                    }
                    commodityLoop:
                    for (CouponInfo commodityInfo : commodityInfos) {
                        // Only commodities that CommodityHelper.isPgCommodity accepts are matched;
                        // the rest are skipped.
                        if (!CommodityHelper.isPgCommodity(commodityInfo)) {
                            continue;
                        }
                        for (PgSalesBean.PgSalesItemBean salesItemBean : pgSalesList) {
                            // A commodity's subtitle is compared with the sales item's commodity
                            // code; on the first match the labelled continue moves to the next
                            // commodity, so later matches for the same code are ignored.
                            if (commodityInfo.getSubtitle().equals(salesItemBean.getCommodityCode())) {

                                // Only tabs 2 and 3 have a case, so a match for task id 1 changes
                                // no label; the sold count is formatted and put into the tab's
                                // subtitle template.
                                switch (task.getId()) {
                                    case 2:
                                        String form02 = CommonUtil.formatLargeSalesCount(String.valueOf(salesItemBean.getSaledStore()), activity);
                                        setTextWithPlaceholder(bangDan02Subtitle, form02, addCartImg);
                                        break;
                                    case 3:
                                        String form03 = CommonUtil.formatLargeSalesCount(String.valueOf(salesItemBean.getSaledStore()), activity);
                                        setTextWithPlaceholder(bangDan03Subtitle, form03, addCartImg);
                                        break;
                                }
                                // 每个商品只取第一个匹配的销量
                                continue commodityLoop;
                            }
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * @param goodList 商品列表信息
     *                 加载商品图片
     */
    private synchronized void loadCommodityImages(final List<FloorItemGoodBean> goodList, final ImageView iconImg, final ImageView iconImg2) {
        // Synchronized on the cell instance; the lock covers building and starting the request,
        // not the callback that handles its result.
        if (PatchProxy.proxy(new Object[]{goodList, iconImg, iconImg2}, this, changeQuickRedirect, false, 17976, new Class[]{List.class, ImageView.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without goods there is nothing to look up, so the views keep whatever the fallback base
        // images set.
        if (goodList == null || goodList.isEmpty()) {
            return;
        }
        // An empty joined code string also ends the method before any request.
        String goods = CommonUtil.joinCommodityCodes(goodList);
        if (TextUtils.isEmpty(goods)) {
            return;
        }
        FavoriteCmmdtyPicTask picTask = new FavoriteCmmdtyPicTask();
        // The query uses the current city code and the joined goods with two fixed numeric
        // strings; the fixed task id is not read in this callback.
        picTask.setParams(CommonUtil.getCurrentCityCode(), goods, "200", "200");
        picTask.setId(8806);
        picTask.setLoadingType(0);
        picTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 17985, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A success with no FloorGoodsLoader data falls back to the image urls already in
                // the CMS goods list and reports the empty response through ErrorReporter.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof FloorGoodsLoader)) {
                        showGoodsImages(goodList, iconImg, iconImg2);
                        ErrorReporter.report(MainActivity.class, "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space",
                                "\u9996\u9875_\u9996\u9875\u8054\u5408\u83b7\u53d6\u5546\u54c1\u8be6\u7ec6\u63a5\u53e3_\u65e0\u6570\u636e");
                        return;
                    }
                    // Goods are used in the order the response lists them, and only the first two
                    // are used.
                    ArrayList<FloorItemGoodBean> goodsList = ((FloorGoodsLoader) result.getData()).getGoods();
                    if (goodsList != null && !goodsList.isEmpty()) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            // The path is the returned image url if present, otherwise one built
                            // by ImageUrlBuilder from the commodity code, supplier code and image
                            // version.
                            if (i == 0 && iconImg != null) {
                                //榜单大视场图片
                                String path = !TextUtils.isEmpty(goodsList.get(0).getImgUrl()) ? goodsList.get(0).getImgUrl()
                                        : ImageUrlBuilder.buildImgMoreURI(goodsList.get(0).getCommodityCode(), goodsList.get(0).getSupplierCode(), 1, 200, goodsList.get(0).getImgVersion());
                                if (!TextUtils.isEmpty(path)) {
                                    Meteor.with(activity).loadImage(path, iconImg);
                                }
                                // With no second image view the callback ends after the first
                                // image.
                                if (iconImg2 == null) {
                                    return;
                                }
                            }
                            if (i == 1 && iconImg2 != null) {
                                // 榜单第二个兜底图片
                                String path2 = !TextUtils.isEmpty(goodsList.get(1).getImgUrl()) ? goodsList.get(1).getImgUrl()
                                        : ImageUrlBuilder.buildImgMoreURI(goodsList.get(1).getCommodityCode(), goodsList.get(1).getSupplierCode(), 1, 200, goodsList.get(1).getImgVersion());
                                if (!TextUtils.isEmpty(path2)) {
                                    Meteor.with(activity).loadImage(path2, iconImg2);
                                }
                                // Ends the callback once the second image is handled.
                                return;
                            }
                        }

                    }

                } else {
                    // On a failed request the CMS image urls are shown and the failure is reported
                    // with the endpoint url built from UrlConfig.sucsUrl and the fixed path.
                    showGoodsImages(goodList, iconImg, iconImg2);
                    StringBuffer sb = new StringBuffer();
                    sb.append(UrlConfig.sucsUrl);
                    sb.append("/api/tuike/cmmdty/favoriteCmmdtyPic.json");
                    ErrorReporter.report(MainActivity.class, sb.toString(), "tkapp-1211-2001",
                            "\u9996\u9875\u699c\u5355\u8c03\u7528\u6536\u85cf\u5939\u9875\u9762\u5546\u54c1\u4e0e\u56fe\u7247\u5408\u5e76\u63a5\u53e3\u5931\u8d25");
                }
            }
        });
        picTask.execute();
    }

    /**
     * Fallback label used when no commodity data arrives: a fixed text for each tab number 1 to 3;
     * a null view or any other id leaves the label unchanged.
     */
    private void setSalesLabel(int id, TextView addCartImg) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), addCartImg}, this, changeQuickRedirect, false, 17977, new Class[]{Integer.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }

        if (addCartImg == null) {
            return;
        }
        switch (id) {
            case 1:
                addCartImg.setText("\u5206\u4eab\u8d5a200\u5143");
                break;
            case 2:
                addCartImg.setText("\u72c2\u63a81000\u4ef6");
                break;
            case 3:
                addCartImg.setText("\u5356\u720610W\u4ef6");
                break;
        }
    }

    /**
     * @param sourceText 商品销量前楼层文字
     * @param saleName   商品销售数量
     * @param addCartImg 在父控件的文本展示
     */
    private void setTextWithPlaceholder(String sourceText, String saleName, TextView addCartImg) {
        if (PatchProxy.proxy(new Object[]{sourceText, saleName, addCartImg}, this, changeQuickRedirect, false, 17978, new Class[]{String.class, String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Nothing happens when the template or the value is empty, so the label keeps its earlier
        // text. Example: template top XX sold with saleName 5000 gives top 5000 sold; every XX and
        // every xx is replaced.
        if (!TextUtils.isEmpty(sourceText) && !TextUtils.isEmpty(saleName)) {
            if (addCartImg == null) {
                return;
            }
            if (!TextUtils.isEmpty(sourceText) && sourceText.contains("XX")) {
                sourceText = sourceText.replace("XX", saleName);
            }
            if (!TextUtils.isEmpty(sourceText) && sourceText.contains("xx")) {
                sourceText = sourceText.replace("xx", saleName);
            }
            // A template without either placeholder is shown unchanged.
            addCartImg.setText(sourceText);
        }
    }

    /**
     * 通过接口直接返回商品图片显示
     */
    private void showGoodsImages(List<FloorItemGoodBean> goodList, ImageView iconImg, ImageView iconImg2) {
        // Patch check; with a patch installed, no image is loaded here.
        if (PatchProxy.proxy(new Object[]{goodList, iconImg, iconImg2}, this, changeQuickRedirect, false, 17979, new Class[]{List.class, ImageView.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Loads the first good's image into iconImg and the second into iconImg2 from urls in the
        // CMS list only; a null good or empty url leaves that view as it was.
        if (goodList == null || goodList.isEmpty()) {
            return;
        }
        for (int i = 0; i < goodList.size(); i++) {
            if (i == 0 && iconImg != null) {
                if (goodList.get(i) != null && !TextUtils.isEmpty(goodList.get(i).getImgUrl())) {
                    //榜单大视场图片
                    Meteor.with(activity).loadImage(goodList.get(i).getImgUrl(), iconImg);
                }
                // The loop ends after index 0 when there is no second view, and after index 1
                // otherwise.
                if (iconImg2 == null) {
                    return;
                }
            }
            if (i == 1 && iconImg2 != null) {
                // 榜单第二个兜底图片
                if (goodList.get(i) != null && !TextUtils.isEmpty(goodList.get(i).getImgUrl())) {
                    Meteor.with(activity).loadImage(goodList.get(i).getImgUrl(), iconImg2);
                }
                return;
            }

        }
    }

    /**
     * Left empty; this cell builds its view in createViewHolder and fills it in bindViewHolder.
     */
    @Override
    public void getItemView() {

    }
}
