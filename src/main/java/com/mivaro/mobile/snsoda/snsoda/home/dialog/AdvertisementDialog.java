/*
 * Home-page pop-up that advertises either one commodity (popType "1") or one activity image
 * (popType "2"). BaseDialog.run() drives it. init() records the "content" argument and starts
 * HomeAdvertisementTask. handleAdvertisement applies a once-per-day-per-pop check and may query
 * CouponInfoTask for an after-coupon price and commission. It then sets NEED_SHOW, so run() calls
 * show(), which adds the fragment, and onCreateView renders the stored advertisement. Clicks
 * report a tracking bean, may navigate to commodity detail or a web page, and dismiss. Every
 * method first gives a loaded Robust patch the chance to replace it.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetailBundle;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.home.bean.SoDaAdvertisementBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.task.HomeAdvertisementTask;
import com.mivaro.mobile.snsoda.snsoda.home.task.CouponInfoTask;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 广告弹窗
 */
public class AdvertisementDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Robust patch hook for this class's methods; it is separate from BaseDialog's hook.
     */
    public static ChangeQuickRedirect quickRedirect6;

    /**
     * Set by handleAdvertisement. onCreateView and onClick read it afterwards.
     */
    private SoDaAdvertisementBean advertisement;
    /**
     * Level sent to HomeAdvertisementTask. It stays null when the dialog has no arguments.
     */
    private String content;

    /**
     * Holds the activity only weakly. If the activity is collected first, show() and
     * loadAdvertisement mark the dialog NOT_NEED_SHOW instead of using it.
     */
    public static AdvertisementDialog newInstance(SuningActivity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, quickRedirect6, true, 24141, new Class[]{SuningActivity.class}, AdvertisementDialog.class);
        if (proxy.isSupported) {
            return (AdvertisementDialog) proxy.result;
        }
        AdvertisementDialog dialog = new AdvertisementDialog();
        dialog.activityRef = new WeakReference<>(activity);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect6, false, 24142, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect6, false, 24143, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // In the run() flow this is reached only after show(). show() is called only after
        // NEED_SHOW, which is set only after advertisement was assigned.
        View inflate = inflater.inflate(R.layout.dialog_advertisement, container, false);
        ImageView activityImg = inflate.findViewById(R.id.activity_img);
        LinearLayout llAdvertisementOneLay = inflate.findViewById(R.id.advertisement_one_lay);
        LinearLayout llAdvertisementTwoLay = inflate.findViewById(R.id.advertisement_two_lay);
        // popType "1" renders a commodity card in one of two layouts. popType "2" renders only the
        // activity image.
        if (TextUtils.equals(advertisement.getPopType(), "1")) {
            activityImg.setVisibility(View.GONE);
            ImageView picImg;
            TextView title;
            TextView price;
            TextView scribingPrice;
            TextView earnTv;
            // 根据popStyle选择展示样式
            if (TextUtils.equals(advertisement.getPopStyle(), "1")) {
                // popStyle "1" uses the first layout. Any other value uses the second, and the
                // chosen views are bound to the shared locals below.
                llAdvertisementOneLay.setVisibility(View.VISIBLE);
                llAdvertisementTwoLay.setVisibility(View.GONE);
                title = inflate.findViewById(R.id.title_one_tv);
                price = inflate.findViewById(R.id.price_one_tv);
                scribingPrice = inflate.findViewById(R.id.scribing_price_one_tv);
                picImg = inflate.findViewById(R.id.pic_one_img);
                earnTv = inflate.findViewById(R.id.earn_one_tv);
            } else {
                llAdvertisementOneLay.setVisibility(View.GONE);
                llAdvertisementTwoLay.setVisibility(View.VISIBLE);
                title = inflate.findViewById(R.id.title_two_tv);
                price = inflate.findViewById(R.id.price_two_tv);
                scribingPrice = inflate.findViewById(R.id.scribing_price_two_tv);
                picImg = inflate.findViewById(R.id.pic_two_img);
                earnTv = inflate.findViewById(R.id.earn_two_tv);
            }
            if (!TextUtils.isEmpty(advertisement.getPopPlanTitle())) {
                title.setText(advertisement.getPopPlanTitle());
            }
            // A non-empty after-coupon price becomes the main price, and the list price becomes
            // the struck-through one. Example: price "59.90" with afterCouponPrice "49.90" shows
            // 49.90 with 59.90 crossed out; without it, price and snPrice are shown.
            String priceText = advertisement.getPrice();
            String snPriceText = advertisement.getSnPrice();
            if (!TextUtils.isEmpty(advertisement.getAfterCouponPrice())) {
                priceText = advertisement.getAfterCouponPrice();
                snPriceText = advertisement.getPrice();
            }
            if (!TextUtils.isEmpty(priceText)) {
                // Layout "1" uses smaller text (15sp main, 10sp struck) than the other layout
                // (18sp, 12sp).
                if (TextUtils.equals(advertisement.getPopStyle(), "1")) {
                    price.setText(PriceSpanUtils.createAdvertisementPrice(activityRef.get(), priceText, R.dimen.android_public_textsize_15sp));
                } else {
                    price.setText(PriceSpanUtils.createAdvertisementPrice(activityRef.get(), priceText, R.dimen.android_public_textsize_18sp));
                }
                // The struck price appears only when it exists and differs from the shown price,
                // so the same figure is never crossed out.
                if (!TextUtils.isEmpty(snPriceText) && !TextUtils.equals(snPriceText, priceText)) {
                    if (TextUtils.equals(advertisement.getPopStyle(), "1")) {
                        scribingPrice.setText(PriceSpanUtils.createAdvertisementPrice(activityRef.get(), snPriceText, R.dimen.android_public_textsize_10sp));
                    } else {
                        scribingPrice.setText(PriceSpanUtils.createAdvertisementPrice(activityRef.get(), snPriceText, R.dimen.android_public_textsize_12sp));
                    }
                    scribingPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

                // Commission is shown only when a main price exists. It is always at 18sp.
                if (!TextUtils.isEmpty(advertisement.getCommission())) {
                    earnTv.setText(PriceSpanUtils.createAdvertisementPrice(activityRef.get(), advertisement.getCommission(), R.dimen.android_public_textsize_18sp));
                }
            }
            if (!TextUtils.isEmpty(advertisement.getPopImageUrl())) {
                Meteor.with(activityRef.get()).loadImage(advertisement.getPopImageUrl(), picImg);
            }
            // Both containers get the listener. Only the visible one can receive taps.
            llAdvertisementOneLay.setOnClickListener(this);
            llAdvertisementTwoLay.setOnClickListener(this);
        } else if (TextUtils.equals(advertisement.getPopType(), "2"))
        {
            // The image-only branch hides both commodity layouts and loads the pop image into
            // activityImg.
            activityImg.setVisibility(View.VISIBLE);
            llAdvertisementOneLay.setVisibility(View.GONE);
            llAdvertisementTwoLay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(advertisement.getPopImageUrl())) {
                Meteor.with(activityRef.get()).loadImage(advertisement.getPopImageUrl(), activityImg);
            }
        }
        // Page values for the statistics call below.
        StatisticsPageBean statisticsPageBean = new StatisticsPageBean();
        statisticsPageBean.setPgcate("10009");
        statisticsPageBean.setPgtitle("首页广告弹窗");
        statisticsPageBean.setPageid("axl42gaAaA");

        // Resume followed at once by pause records a single exposure of this pop-up while its view
        // is created.
        StatisticsUtil.onPageResume(activityRef.get());
        StatisticsUtil.onPagePause(activityRef.get(), "首页广告弹窗", "", statisticsPageBean.getPageValue(), "");

        inflate.findViewById(R.id.advertisement_dialog_close_img).setOnClickListener(this);
        // Registered for every popType. The image is tappable only when popType "2" made it
        // visible.
        inflate.findViewById(R.id.activity_img).setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect6, false, 24144, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect6, false, 24145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a live activity there is nothing to attach to. NOT_NEED_SHOW makes run() finish
        // the dialog.
        if (activityRef == null || activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }

        Log.d("AdvertisementDialog", "showDialog");
        FragmentTransaction ft = activityRef.get().getFragmentManager().beginTransaction();
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws after the
        // activity has saved its state.
        ft.add(this, "AdvertisementDialog");
        ft.show(this);
        ft.commitAllowingStateLoss();
        // SHOWING makes run() return. Later state changes come from clicks and onDismiss.
        state = DialogState.SHOWING;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect6, false, 24146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("AdvertisementDialog", "initDialogState");
        // INIT_STARTED keeps run() polling every 100 ms until a network callback sets NEED_SHOW or
        // NOT_NEED_SHOW.
        state = DialogState.INIT_STARTED;
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
        }
        // Returns immediately; the result arrives through the task listener.
        loadAdvertisement();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect6, false, 24147, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.advertisement_one_lay:
            case R.id.advertisement_two_lay:
                // Tracking and navigation need both codes. Dismissal happens either way.
                if (advertisement != null && !TextUtils.isEmpty(advertisement.getCommodityCode()) && !TextUtils.isEmpty(advertisement.getSupplierCode())) {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("axl42gaAaA")
                            .setSupplierCode("dptc")
                            .setCommodityName("dpdj")
                            .setCouponRuleId("prd")
                            .setPriceTypeCode(advertisement.getCommodityCode())
                            .setCouponPrice(advertisement.getSupplierCode())
                            .setCommodityPrice(advertisement.getSupplierCode())
                            .setSnPrice(advertisement.getPriceTypeCode())
                            .build();
                    StatisticsUtil.trackBeanClick(detail);

                    ActivityNavigator navigator = new ActivityNavigator(activityRef.get());
                    navigator.goToCommodityDetailWithLogin(advertisement.getCommodityCode(), advertisement.getSupplierCode());
                }
                // dismiss() leads to BaseDialog.onDismiss, which also sets CLOSED and calls
                // finish().
                dismiss();
                state = DialogState.CLOSED;
                break;
            case R.id.activity_img:
                // Opens the activity URL in a web view only when one is set.
                if (advertisement != null && !TextUtils.isEmpty(advertisement.getActivityUrl())) {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("axl42gaAaA").setSupplierCode("hdtc").setCommodityName("hddj").build();
                    StatisticsUtil.trackBeanClick(detail);
                    ActivityNavigator navigator = new ActivityNavigator(activityRef.get());
                    navigator.goToWebView(advertisement.getActivityUrl());
                }
                dismiss();
                state = DialogState.CLOSED;
                break;
            case R.id.advertisement_dialog_close_img:
                dismiss();
                state = DialogState.CLOSED;
                // The close event is tagged differently for commodity pop-ups and for all other
                // pop types.
                if (TextUtils.equals(advertisement.getPopType(), "1")) {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("axl42gaAaA").setSupplierCode("dptc").setCommodityName("tc").build();
                    StatisticsUtil.trackBeanClick(detail);
                } else {
                    CommodityDetail detail = new CommodityDetail.CommodityDetailBuilder().setCommodityCode("axl42gaAaA").setSupplierCode("hdtc").setCommodityName("tc").build();
                    StatisticsUtil.trackBeanClick(detail);
                }
                break;
        }
    }

    public void loadAdvertisement() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect6, false, 24148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checked again because the activity may be gone by the time init() runs.
        if (activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        HomeAdvertisementTask advertisementTask = new HomeAdvertisementTask();
        advertisementTask.setLevel(content);
        advertisementTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 24151, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request or an unexpected payload type means nothing is shown.
                if (!result.isSuccess()) {
                    state = DialogState.NOT_NEED_SHOW;
                    return;
                }
                if (!(result.getData() instanceof SoDaAdvertisementBean)) {
                    state = DialogState.NOT_NEED_SHOW;
                    return;
                }
                handleAdvertisement(result);
            }
        });
        advertisementTask.setLoadingType(0);
        advertisementTask.execute();
    }

    private void handleAdvertisement(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect6, false, 24149, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before any check, so onCreateView always has data once NEED_SHOW is set.
        advertisement = (SoDaAdvertisementBean) result.getData();
        // This check also records the pop as seen today (see shouldShowToday).
        if (!shouldShowToday(advertisement.getPopId())) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        // If any field needed for the coupon query is empty, the pop is shown with its base prices
        // and no coupon lookup.
        if (TextUtils.isEmpty(advertisement.getCommodityCode()) || TextUtils.isEmpty(advertisement.getSupplierCode())
                || TextUtils.isEmpty(advertisement.getProductType()) || TextUtils.isEmpty(advertisement.getPrice()) || TextUtils.isEmpty(advertisement.getPriceTypeCode())) {
            state = DialogState.NEED_SHOW;
            return;
        }
        // Example: codes "A1", "S2", type "P", price "59.90", price type "T" give
        // "[A1_S2_P_59.90_T]".
        String demandsDetail = advertisement.getCommodityCode() + "_" + advertisement.getSupplierCode() + "_"
                + advertisement.getProductType() + "_" + advertisement.getPrice() + "_" + advertisement.getPriceTypeCode();
        demandsDetail =  "[" + demandsDetail + "]";
        CouponInfoTask couponInfoTask = new CouponInfoTask(demandsDetail);
        couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 24152, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every outcome here ends in NEED_SHOW, so a coupon failure only drops the coupon
                // price and never blocks the pop-up.
                if (null != result && result.isSuccess()
                        && result.getData() instanceof CouponDetailBundle) {
                    CouponDetailBundle couponEnclosure = (CouponDetailBundle) result.getData();
                    if (couponEnclosure == null) {
                        state = DialogState.NEED_SHOW;
                        return;
                    }
                    if (CollectionUtils.isEmpty(couponEnclosure.getCouponDetails())) {
                        state = DialogState.NEED_SHOW;
                        return;
                    }
                    // Only the first coupon entry is used.
                    CouponDetail couponDetails = (CouponDetail) couponEnclosure.getCouponDetails().get(0);
                    if (null == couponDetails || null == couponDetails.getCouponDetail()) {
                        state = DialogState.NEED_SHOW;
                        return;
                    }
                    String priceText = couponDetails.getCouponDetail().getAfterCouponPrice();
                    // The after-coupon price is kept only when it differs from the list price,
                    // which avoids a struck price equal to the main one.
                    if (!TextUtils.isEmpty(priceText) && !TextUtils.equals(priceText, advertisement.getPrice())) {
                        advertisement.setAfterCouponPrice(priceText);
                        if (!TextUtils.isEmpty(advertisement.getRate())) {
                            // Commission is the after-coupon price times rate, cut to two
                            // decimals. Example: 49.90 × 0.05 = 2.4950 becomes "2.49". Both
                            // strings must parse as decimals.
                            BigDecimal bigDecimal = (new BigDecimal(priceText).multiply(new BigDecimal(advertisement.getRate()))).setScale(2, RoundingMode.DOWN);
                            advertisement.setCommission(bigDecimal.toString());
                        }
                    }
                    state = DialogState.NEED_SHOW;
                } else {
                    state = DialogState.NEED_SHOW;
                }
            }
        });
        couponInfoTask.setLoadingType(0);
        couponInfoTask.execute();
    }

    /**
     * Returns true at most once per day for each pop id and writes that decision to the
     * "advertisementDialog" preference right away. An empty id returns false.
     */
    private boolean shouldShowToday(String popId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{popId}, this, quickRedirect6, false, 24150, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (TextUtils.isEmpty(popId)) {
            return false;
        }
        // The stored value starts with today's date in yyyyMMdd form, followed by comma-separated
        // pop ids.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();

        String value = PreferenceUtils.getString("advertisementDialog", "");
        String today = simpleDateFormat.format(cal.getTime());
        // Nothing stored yet: start today's record with this id.
        if (TextUtils.isEmpty(value)) {
            PreferenceUtils.putString("advertisementDialog", today + "," + popId);
        } else if (value.indexOf(today) != -1) {
            if (value.indexOf(popId) != -1) {
                return false;
            }
            PreferenceUtils.putString("advertisementDialog", value + "," + popId);
        } else {
            // A record from another day is replaced, so the ids of earlier days are forgotten.
            PreferenceUtils.putString("advertisementDialog", today + "," + popId);
        }
        return true;
    }
}
