/*
 * Builds one short-video row in a commodity page's floor list and handles the row's actions. On
 * construction the cell settles its campaign window and prices, then starts two background
 * requests. One request fills imageUrls and description for later download. The other stores the
 * first coupon for the commodity in the controller's shared coupon map. Binding fills the row from
 * a CommodityVideoBean and wires its taps: the row and the download button forward to the video
 * page and report a share event, the more-material link opens the video-and-picture page, and a
 * long press copies the title. showDownloadDialog, reached through startDownload, passes the
 * pieces those requests gathered into the download dialog.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.found.bean.VideoDownloadGraphicListBean;
import com.mivaro.mobile.snsoda.found.request.ShareTask;
import com.mivaro.mobile.snsoda.found.request.VideoDownloadGraphicListTask;
import com.mivaro.mobile.snsoda.found.ui.fragment.DownloadMaterialDialog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.popularize.CommodityBaseActivity;
import com.mivaro.mobile.snsoda.popularize.bean.CommodityVideoBean;
import com.mivaro.mobile.snsoda.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.snsoda.popularize.callback.MaterialVideoLoginResult;
import com.mivaro.mobile.snsoda.utils.DateUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description : 短视频楼层
 * PackageName : com.mivaro.mobile.snsoda.popularize.adapter
 */

public class CommodityVideoFloor extends BaseFloorCell<BaseBean> implements MaterialVideoLoginResult {

    /**
     * Redirect checked by each PatchProxy.proxy guard in this class; when a guard reports
     * isSupported, its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    // adapter
    private FloorAdapter<BaseFloorCell> floor;
    // 楼层位置
    private int intervalSeconds;
    /**
     * Shared with other cells; the coupon request writes its coupon map and showDownloadDialog
     * reads from it.
     */
    private HomeProductController controller;
    /**
     * Must be non-null, because the constructor reads it at once; when activityType is not -1 its
     * three prices are overwritten.
     */
    private ProductDetailBean product;
    /**
     * Filled asynchronously by GraphicListCallback and stays empty until the graphic-list request
     * succeeds; the download dialog gets whatever it holds when it opens.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String description;// 图文说明
    /**
     * Passed into product.copyProduct when the download dialog is built.
     */
    private String channelCode;
    /**
     * Only selects which of two supplier-code values the click-tracking events report.
     */
    private boolean isBuyNow;
    /**
     * Set by pages that start the video themselves; the cover then shows no play button.
     */
    private boolean autoPlay;

    /**
     * -1 comes from the short constructor; the campaign times are then read from the product and
     * its prices are left unchanged.
     */
    private int activityType;
    /**
     * Campaign window handed to the download dialog; the constructor decides where it comes from.
     */
    private long beginTime;
    private long endTime;
    /**
     * Override prices, copied onto the product only when activityType is not -1.
     */
    private String commodityPrice;
    private String snPrice;
    private String commissionPrice;

    public void setBuyNow(boolean buyNow) {
        isBuyNow = buyNow;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Passes activityType -1, so the zero times and empty prices given here are never applied.
     */
    public CommodityVideoFloor(Activity activity, BaseBean data, ProductDetailBean product, String channelCode, FloorAdapter<BaseFloorCell> floor, int intervalSeconds, HomeProductController controller) {
        this(activity, data, product, channelCode, floor, intervalSeconds, controller, -1, 0, 0, "", "", "");
    }

    public CommodityVideoFloor(Activity activity, BaseBean data, ProductDetailBean product, String channelCode, FloorAdapter<BaseFloorCell> floor, int intervalSeconds, HomeProductController controller, int activityType, long beginTime, long endTime, String commodityPrice, String snPrice, String commissionPrice) {
        super(data);
        this.activity = activity;
        this.product = product;
        this.channelCode = channelCode;
        this.floor = floor;
        this.intervalSeconds = intervalSeconds;
        this.controller = controller;
        this.activityType = activityType;
        this.commodityPrice = commodityPrice;
        this.snPrice = snPrice;
        this.commissionPrice = commissionPrice;
        // A concrete activity type brings its own window and prices. For example, activityType 2
        // with begin 1000 and end 2000 stores those two times and writes all three prices onto the
        // product; -1 takes getBgBeginTime and getBgEndTime instead.
        if (activityType != -1) {
            this.beginTime = beginTime;
            this.endTime = endTime;

            this.product.setCommodityPrice(this.commodityPrice);
            this.product.setSnPrice(this.snPrice);
            this.product.setCommissionPrice(this.commissionPrice);
        } else {
            this.beginTime = this.product.getBgBeginTime();
            this.endTime = this.product.getBgEndTime();
        }
        // Both requests start as soon as the cell exists, so their results can arrive before or
        // after the row is bound. The coupon request runs after the price override above, so it
        // sends the override price when one was given.
        fetchGraphicList();
        //请求推广优惠券接口
        requestCouponInfo(this.product.getCommodityCode(), this.product.getSupplierCode(), this.product.getCommodityType(), this.product.getCommodityPrice(), this.product.getPriceTypeCode());
    }

    @Override
    public int getViewType() {
        // View type is intervalSeconds times 1000; for example, 3 gives 3000.
        return intervalSeconds * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 21944, new Class[]{ViewGroup.class, int.class}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated without attaching; the parent is passed only so the root layout params of
        // item_commodity_video are resolved.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_video, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, 21945, new Class[]{FloorViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing or non-video payload binds nothing here and is handed to dispatchData instead.
        if (data == null || !(data instanceof CommodityVideoBean)) {
            dispatchData(this);
        } else {
            // Final because the listeners below capture it; every bind replaces all four
            // listeners, so a recycled holder acts on the current video.
            final CommodityVideoBean video = (CommodityVideoBean) data;
            VideoViewHolder holder = (VideoViewHolder) viewHolder;

            Meteor.with(activity).loadImage(video.getFaceUrl(), holder.headImage);
            holder.nameText.setText(video.getNick());
            holder.timeText.setText(DateUtils.formatTime(video.getCheckTime(), null));
            holder.contentText.setText(video.getTitle());
            // The duration arrives as a seconds string; formatDuration turns it into mm:ss.
            holder.durationText.setText(formatDuration(video.getVideoDuration()));
            Meteor.with(activity).loadImage(video.getImageUrl(), holder.videoCover);
            holder.playButton.setVisibility(autoPlay ? View.GONE : View.VISIBLE);

            // The more-material link is shown only when the bean flags it.
            if (video.getIsShowMoreSucai()) {
                holder.moreMaterialText.setVisibility(View.VISIBLE);
            } else {
                holder.moreMaterialText.setVisibility(View.GONE);
            }

            holder.shareCountText.setText(video.getShareCnt());

            holder.moreMaterialText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21956, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Opens the video-and-picture page for this video's product code, then records
                    // a click event whose fixed strings are constant tracking values.
                    ActivityNavigator navigator = new ActivityNavigator(activity);
                    navigator.goToVideoAndPic(video.getProductCode());
                    //点击埋点
                    CommodityDetail bean = new CommodityDetail.CommodityDetailBuilder().build();
                    bean.setCommodityCodeAlias("hH7K");
                    if (isBuyNow) {
                        bean.setSupplierCode("yigou");
                    } else {
                        bean.setSupplierCode("pingou");
                    }
                    bean.setCommodityName("gdsc");
                    StatisticsUtil.trackBeanClick(bean);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21957, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A row tap opens the video page by id and reports share type "1" for the same
                    // id; it downloads nothing.
                    PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/shusp.html?Id=" + video.getId());
                    loadVideoMaterial("1", video.getId() + "");
                }
            });

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21958, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Guests are sent to login and nothing else happens. Logged-in users get the
                    // same page forward as a row tap, but the share report uses type "2" and a
                    // click event is also recorded.
                    if (!SuningApplication.initServices().getUserService().isLogin()) {
                        ActivityNavigator navigator = new ActivityNavigator(activity);
                        navigator.goToLogin();
                        return;
                    }
                    PageRouter.getInstance().homeBtnForward(UrlConfig.mobileAltUrl + "/shusp.html?Id=" + video.getId());
                    loadVideoMaterial("2", video.getId() + "");
                    //点击埋点
                    CommodityDetail bean1 = new CommodityDetail.CommodityDetailBuilder().build();
                    bean1.setCommodityCodeAlias("hH7K");
                    if (isBuyNow) {
                        bean1.setSupplierCode("yigou");
                    } else {
                        bean1.setSupplierCode("pingou");
                    }
                    bean1.setCommodityName("cksc");
                    StatisticsUtil.trackBeanClick(bean1);
                }
            });

            holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21959, new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    copyToClipboard(video.getTitle());
                    return true;
                }
            });
        }
    }

    /**
     * Requests promotion coupons for one product and caches the first coupon in controller's map
     * under the commodity code. The third parameter receives the product's commodity type from the
     * constructor. An empty pCode sends no request, so the map keeps no entry and the download
     * dialog later gets a null coupon.
     */
    private void requestCouponInfo(String pCode, String supplierCode, String sPricesTypeCode, String price, String priceTypeCode) {
        if (PatchProxy.proxy(new Object[]{pCode, supplierCode, sPricesTypeCode, price, priceTypeCode}, this, patchRedirect, false, 21946, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(pCode)) {
            return;
        }
        ArrayList<String> products = new ArrayList<>();
        // The product is sent as one underscore-joined key; for example, P1, S1, T, 9.90 and 4
        // give "P1_S1_T_9.90_4", and any null part becomes the text "null".
        products.add(pCode + "_" + supplierCode + "_" + sPricesTypeCode + "_" + price + "_" + priceTypeCode);
        CouponInfoTask couponTask = new CouponInfoTask();
        couponTask.setLoadingType(0);
        couponTask.setProducts(products);
        couponTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21960, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure, missing or wrongly typed data, and an empty coupon list are all
                // ignored. Only the first coupon of a successful result is stored, replacing any
                // earlier entry under the same commodity code.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeCouponInfoBean)) {
                        return;
                    }
                    HomeCouponInfoBean bean = (HomeCouponInfoBean) result.getData();
                    if (!bean.getCouponInfoBeen().isEmpty()) {
                        HomeCouponItemInfoBean couponItemInfoBean = (HomeCouponItemInfoBean) bean.getCouponInfoBeen().get(0);
                        controller.getCouponItemMap().put(product.getCommodityCode(), couponItemInfoBean);
                    }
                }
            }
        });
        couponTask.execute();
    }

    /**
     * Looks up the row's subviews once for each inflated item_commodity_video, so binding does no
     * view lookups.
     */
    static class VideoViewHolder extends FloorViewHolder {

        CircleImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        ImageView videoCover;
        TextView durationText;
        ImageView playButton;
        TextView downloadButton;
        private TextView moreMaterialText;
        private TextView shareCountText;

        public VideoViewHolder(View itemView) {
            super(itemView);

            headImage = (CircleImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            videoCover = (ImageView) itemView.findViewById(R.id.img_video);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            downloadButton = (TextView) itemView.findViewById(R.id.btn_download);
            moreMaterialText = (TextView) itemView.findViewById(R.id.tv_more_sucai);
            shareCountText = (TextView) itemView.findViewById(R.id.share_num);
        }
    }

    /**
     * Casts data to CommodityVideoBean, so it assumes the cell was bound with a video payload. It
     * combines the coupon cached by requestCouponInfo (null if none was stored yet), the cover
     * from getCoverImageUrl, and imageUrls and description as they stand when it is called.
     */
    private void showDownloadDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CommodityVideoBean bean = (CommodityVideoBean) data;
        HomeCouponItemInfoBean couponInfo = (HomeCouponItemInfoBean) controller.getCouponItemMap().get(product.getCommodityCode());
        DownloadMaterialDialog dialog = DownloadMaterialDialog.newInstance(product.copyProduct(couponInfo, getCoverImageUrl(), channelCode), couponInfo, null, description, bean.getVideoUrl(), imageUrls, false, activity, activityType, beginTime, endTime);
        // Not cancelable, so back and outside taps do not close it; it is shown through the
        // activity's FragmentManager, tagged with the dialog class's simple name.
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), DownloadMaterialDialog.class.getSimpleName());
    }

    /**
     * Asks for the commodity's graphic material by commodity and supplier code; the listener holds
     * this cell only weakly.
     */
    private void fetchGraphicList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoDownloadGraphicListTask task = new VideoDownloadGraphicListTask();
        task.setCodes(product.getCommodityCode(), product.getSupplierCode());
        task.setOnResultListener(new GraphicListCallback(this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Static and holding a WeakReference, so a pending request does not keep the cell or its
     * activity reachable; once the cell is collected, the result is dropped.
     */
    private static class GraphicListCallback implements SuningNetTask.OnResultListener {

        public static ChangeQuickRedirect patchRedirect;

        private WeakReference<CommodityVideoFloor> adapterRef;

        private GraphicListCallback(CommodityVideoFloor adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 21961, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any null argument, or a cell that has already been collected, ends here.
            if (task == null || result == null || adapterRef.get() == null) {
                return;
            }
            if (task instanceof VideoDownloadGraphicListTask) {
                if (!result.isSuccess())
                    return;
                if (result.getData() == null || !(result.getData() instanceof VideoDownloadGraphicListBean)) {
                    return;
                }

                VideoDownloadGraphicListBean bean = (VideoDownloadGraphicListBean) result.getData();
                // The URLs are appended to the list the cell already holds, while description is
                // overwritten.
                adapterRef.get().imageUrls.addAll(bean.getImageUrlList());
                adapterRef.get().description = bean.getDescription();
            }
        }
    }

    /**
     * Public entry point for downloading: clears the activity's login-result callback, then opens
     * the dialog. activity must be a CommodityBaseActivity, or the cast throws ClassCastException.
     */
    public void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
        showDownloadDialog();
    }

    @Override
    public void onRefresh3() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the base refresh first, then clears the same login-result callback as
        // startDownload, with the same cast requirement.
        super.onRefresh3();
        ((CommodityBaseActivity) activity).setLoginResult((MaterialLoginResult) null);
    }

    @Override
    public void getItemView() {
    }

    /**
     * Uses the second entry of getPicList when it is non-empty. Every other case falls back to a
     * URL built from the commodity code, supplier code, picture index 1, size 600 and image
     * version. For example, ["a","b","c"] gives "b", while ["a",""] or ["a"] gives the built URL.
     * The loop stops at index 4, but only index 1 is ever taken.
     */
    private String getCoverImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21951, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String coverUrl = null;
        ArrayList<String> list = product.getPicList();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 4) {
                    break;
                }
                if (!TextUtils.isEmpty(list.get(i)) && i == 1) {
                    coverUrl = list.get(i);
                }
            }

        }
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = ImageUrlBuilder.buildImgMoreURI(product.getCommodityCode(), product.getSupplierCode(), 1, 600, product.getImgVersion());
        }

        return coverUrl;
    }

    /**
     * Turns a seconds string into mm:ss. Null or empty gives "00:00". Under 60 the original text
     * is padded, so "7" gives "00:07" and "45" gives "00:45". Under an hour it splits into minutes
     * and seconds, so 125 gives "02:05" and 754 gives "12:34". An hour or more is capped at
     * "59:59".
     */
    private String formatDuration(String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, this, patchRedirect, false, 21952, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String formatTime = "00:00";

        if (!TextUtils.isEmpty(time)) {
            int tempTime = DecimalUtils.parseInt(time);
            if (tempTime < 60) {
                formatTime = tempTime < 10 ? "00:0" + time : "00:" + time;
            } else if (tempTime < 60 * 60) {
                int minute = tempTime / 60;
                int second = tempTime % 60;
                if (second < 10) {
                    formatTime = minute < 10 ? "0" + minute + ":0" + second : minute + ":0" + second;
                } else {
                    formatTime = minute < 10 ? "0" + minute + ":" + second : minute + ":" + second;
                }
            } else {
                formatTime = "59:59";
            }
        }

        return formatTime;

    }

    /**
     * Null or empty text does nothing. Otherwise the text goes to the system clipboard and a
     * short, centred toast confirms it; a null ClipboardManager ends quietly with no toast.
     */
    private void copyToClipboard(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 21954, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            cm.setText(text + "");
            Toast toast = Toast.makeText(activity, activity.getString(R.string.found_graphic_topic_save_success2), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Reports a share event through ShareTask with the type code ("1" from a row tap, "2" from the
     * download button) and the video id; no result listener is set.
     */
    private void loadVideoMaterial(String type, String id) {
        if (PatchProxy.proxy(new Object[]{type, id}, this, patchRedirect, false, 21955, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareTask task = new ShareTask();
        task.setLoadingType(1);
        task.setTypeAndContentIds(type, id);
        task.execute();
    }
}
