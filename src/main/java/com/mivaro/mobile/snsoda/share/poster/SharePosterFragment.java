/*
 * Builds the poster version of the share dialog. It inflates the layout and binds its views, then
 * onViewCreated hands them to four helpers: a rule presenter for the commission area, a grid of
 * the product's tag images, a card manager that fills the poster and loads the code image, and a
 * button manager for the share actions. refreshContent fills the poster and calls loadCode last,
 * and codeLoadListener then shows or hides the bitmap-based buttons and sends preload events.
 * Clicks on the commission area and on the share buttons come back to onClick, which records a
 * click event and then shares, saves or shows the rule.
 */
package com.mivaro.mobile.snsoda.share.poster;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.share.manager.CardManager;
import com.mivaro.mobile.snsoda.share.manager.ShareGridManager;
import com.mivaro.mobile.snsoda.share.manager.ShareRulePresenter;
import com.mivaro.mobile.snsoda.share.manager.ShareViewManager;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

/**
 * 分享弹框-海报版
 *
 */
public class SharePosterFragment extends BaseShareFragment implements View.OnClickListener {
    /**
     * Hot-patch hook read by every PatchProxy.proxy call below. When the proxy result reports
     * isSupported, the method body is skipped and the proxied result, if any, is returned instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    // 布局
    private TextView commissionText;
    private ConstraintLayout commissionLayout;
    private TextView weixinView;
    private TextView circleView;
    private TextView miniProgramView;
    private TextView saveImgView;
    private GridView imagesGrid;
    private ViewGroup picturesLayout;
    private ImageView pictureView1;
    private ImageView pictureView2;
    private ImageView pictureView3;
    private ImageView pictureView4;
    private TextView priceLabel;
    private TextView priceText;
    private TextView markingPriceText;
    private ImageView codeImage;
    private TextView nameText;
    private TextView couponText;
    private TextView activityText;
    private TextView withdrawText;

    /**
     * Receives the card manager's code-load result. The copy, save and Qzone slots are the weixin,
     * circle and save_img buttons, as wired in onViewCreated. So those three appear only with a
     * loaded code, while the mini-program button is left as it is.
     */
    private CardManager.CodeLoadListener codeLoadListener = new CardManager.CodeLoadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onCodeLoaded(boolean isLoaded) {
            // The boolean argument is boxed as a Byte for the proxy's Object array, 1 for true and
            // 0 for false.
            if(PatchProxy.proxy(new Object[]{new Byte(isLoaded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22901, new Class[]{boolean.class}, Void.TYPE).isSupported){
                return;
            }
            // 二维码加载成功才显示底部分享按钮。
            if (buttonManager != null) {
                buttonManager.setCopyVisibility(isLoaded ? View.VISIBLE : View.GONE);
                buttonManager.setSaveVisibility(isLoaded ? View.VISIBLE : View.GONE);
                buttonManager.setQzoneVisibility(isLoaded ? View.VISIBLE : View.GONE);
            }
            // Preload events are sent only on success, one for each button that just became
            // visible. With a null product, all three price fields fall back to an empty string.
            if (isLoaded) {
                String couponRuleId = "prd";
                String couponPrice = product == null ? "" : product.getSubtitle();
                String couponPriceType = product == null ? "" : product.getRemarkSource();
                String commodityPrice = product == null ? "" : product.getDescription();
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "weixinhaoyou")//预加载完成,上报微信
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build(), false);
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "pengyouquan")//预加载完成,上报朋友圈
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build(), false);
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "xiangce")//预加载完成,上报保存相册
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build(), false);
            }
        }
    };

    /**
     * Sets product and shareInfo straight on the new instance. onViewCreated reads product without
     * a null check, so callers must pass a non-null product.
     */
    public static SharePosterFragment newInstance(CouponInfo product, MiniProgramInfo shareInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{product, shareInfo}, null, patchRedirect, true, 22893, new Class[]{CouponInfo.class, MiniProgramInfo.class}, SharePosterFragment.class);
        if (result.isSupported) {
            return (SharePosterFragment) result.result;
        }

        SharePosterFragment instance = new SharePosterFragment();
        instance.product = product;
        instance.shareInfo = shareInfo;
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 22894, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflated without attaching to container, since the fragment manager adds the returned
        // view. Every view field is bound before returning, so onViewCreated can use them.
        View view = inflater.inflate(R.layout.fragment_share_yzm, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 22895, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // Order matters here. All four helpers are built, and cardManager gets its listener,
        // before refreshContent runs, because refreshContent uses each of them and ends with
        // loadCode.
        imageManager = new ShareRulePresenter(getSuningActivity(), product, commissionText, commissionLayout);
        imageManager.setContainerClickListener(this);

        // The grid shows the product's tag list. refreshContent also uses that list as the source
        // of the poster's main image.
        channelManager = new ShareGridManager(getSuningActivity(), imagesGrid, product.getTags());
        channelManager.setSpacing(getResources().getDimensionPixelOffset(R.dimen.android_public_space_6dp));

        // Each setter decides the view's role on the poster, not the field name. For example, the
        // view from R.id.marking_price goes to setCommodityNameText and the one from R.id.withdraw
        // goes to setGradeText, so follow the ids when changing this mapping.
        cardManager = new CardManager.CardManagerBuilder(getSuningActivity(), product, shareInfo)
                .setRootContainer(picturesLayout)
                .setMainImage(pictureView1)
                .setImageOne(pictureView2)
                .setImageTwo(pictureView3)
                .setImageThree(pictureView4)
                .setPriceText(priceLabel)
                .setMarkingPriceText(priceText)
                .setCommodityNameText(markingPriceText)
                .setWithDrawText(nameText)
                .setPriceTypeText(couponText)
                .setFullReductionText(activityText)
                .setGradeText(withdrawText)
                .setCodeImage(codeImage)
                .build();
        cardManager.setCodeLoadListener(codeLoadListener);

        // Buttons are mapped the same way: weixin to the copy slot, circle to save, mini_program
        // to wechat and save_img to Qzone. codeLoadListener toggles visibility through these slot
        // names.
        buttonManager = new ShareViewManager.ShareViewBuilder(getSuningActivity(), product, shareInfo)
                .setCopyView(weixinView)
                .setSaveView(circleView)
                .setWechatView(miniProgramView)
                .setQzoneView(saveImgView)
                .build();
        // The commission container and the share buttons all report to onClick, which tells them
        // apart by view id.
        buttonManager.setClickListener(this);
        refreshContent();

        trackPageEvents();
    }

    /**
     * Only looks up ids, and a missing id leaves its field null. The helpers built in
     * onViewCreated receive whatever was found here.
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 22896, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        commissionText = view.findViewById(R.id.commission);
        commissionLayout = view.findViewById(R.id.layout_commission);

        weixinView = view.findViewById(R.id.weixin);
        circleView = view.findViewById(R.id.circle);
        miniProgramView = view.findViewById(R.id.mini_program);
        saveImgView = view.findViewById(R.id.save_img);

        imagesGrid = view.findViewById(R.id.images);
        picturesLayout = view.findViewById(R.id.layout_pictures);
        pictureView1 = view.findViewById(R.id.img1);
        pictureView2 = view.findViewById(R.id.img2);
        pictureView3 = view.findViewById(R.id.img3);
        pictureView4 = view.findViewById(R.id.img4);
        priceLabel = view.findViewById(R.id.price_text);
        priceText = view.findViewById(R.id.price);
        markingPriceText = view.findViewById(R.id.marking_price);
        codeImage = view.findViewById(R.id.img_code);
        nameText = view.findViewById(R.id.name);
        couponText = view.findViewById(R.id.coupon);
        activityText = view.findViewById(R.id.activity);
        withdrawText = view.findViewById(R.id.withdraw);
    }

    private void refreshContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22897, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The rule presenter and the grid are filled first, and the grid is linked to cardManager
        // before the poster fields are set.
        imageManager.showShareRate();
        channelManager.bindAdapter();
        channelManager.setCardManager(cardManager);
        // The first tag is the main image, so tags [a, b] give a. With an empty tag list the URL
        // is the empty string.
        cardManager.setMainImageUrl(product.getTags().size() == 0 ? "" : product.getTags().get(0));
        cardManager.logUnsupportedPriceType();
        cardManager.logUnsupportedPrice();
        cardManager.logUnsupportedMarkingPrice();
        cardManager.logUnsupportedCommodityName();
        cardManager.updateCommission();
        cardManager.updateFullReduction();
        cardManager.logUnsupportedWithDraw();
        // loadCode runs after every text and image update above. The listener it reports to was
        // registered in onViewCreated.
        cardManager.loadCode();
    }

    /**
     * Exposure events are sent once per onViewCreated, for the rule entry and the mini-program
     * button. Unlike the other three buttons, the mini-program button is tracked here rather than
     * after the code loads.
     */
    private void trackPageEvents() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22899, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String couponRuleId = "prd";
        String couponPrice = product == null ? "" : product.getSubtitle();
        String couponPriceType = product == null ? "" : product.getRemarkSource();
        String commodityPrice = product == null ? "" : product.getDescription();

        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "guize")//上报红包规则
                .setCouponRuleId(couponRuleId)
                .setPriceTypeCode(couponPrice)
                .setCouponPrice(couponPriceType)
                .setCommodityPrice(commodityPrice)
                .build(), false);

        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "xiaochengxu")//上报小程序
                .setCouponRuleId(couponRuleId)
                .setPriceTypeCode(couponPrice)
                .setCouponPrice(couponPriceType)
                .setCommodityPrice(commodityPrice)
                .build(), false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22900, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tracking fields are computed once per click and are empty strings when product is
        // null.
        String couponRuleId = "prd";
        String couponPrice = product == null ? "" : product.getSubtitle();
        String couponPriceType = product == null ? "" : product.getRemarkSource();
        String commodityPrice = product == null ? "" : product.getDescription();

        switch (v.getId()) {
            // Each share case records the click before validating, so failed attempts are tracked
            // too.
            case R.id.layout_commission:
                // 显示佣金规则
                if (imageManager != null) {
                    imageManager.showShareRule();
                }
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "guize")//点击红包规则
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build());
                break;

            case R.id.weixin:
                // 微信好友分享
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "weixinhaoyou")
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build());
                // Sharing the poster needs every part ready. containsAllItems is given the card's
                // image URLs, the grid's items and whether the code loaded. If it returns false, a
                // toast is shown and nothing is shared.
                if (!buttonManager.containsAllItems(cardManager.getImageUrls(), channelManager.getItems(), cardManager.isCodeLoaded())) {
                    Toast.makeText(getActivity(),
                            getString(R.string.activity_share_create_fial), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (buttonManager != null && cardManager != null) {
                    // captureBitmap renders the poster at click time. weixin passes the bitmap to
                    // shareBitmap, circle to shareBitmapDirect and save_img to saveBitmap.
                    buttonManager.shareBitmap(cardManager.captureBitmap());
                }
                break;

            case R.id.circle:
                // 朋友圈分享
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "pengyouquan")
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build());
                if (!buttonManager.containsAllItems(cardManager.getImageUrls(), channelManager.getItems(), cardManager.isCodeLoaded())) {
                    Toast.makeText(getActivity(),
                            getString(R.string.activity_share_create_fial), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (buttonManager != null && cardManager != null) {
                    buttonManager.shareBitmapDirect(cardManager.captureBitmap());
                }
                break;

            case R.id.mini_program:
                // 微信小程序分享
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "xiaochengxu")//点击小程序
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build());
                // The mini-program share uses no poster bitmap, so only hasShareContent is
                // checked.
                if (!buttonManager.hasShareContent()) {
                    Toast.makeText(getActivity(),
                            getString(R.string.activity_share_create_fial), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (buttonManager != null) {
                    buttonManager.shareProductImage();
                }
                break;

            case R.id.save_img:
                // 保存图片
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "fxtc", "xiangce")//点击相册
                        .setCouponRuleId(couponRuleId)
                        .setPriceTypeCode(couponPrice)
                        .setCouponPrice(couponPriceType)
                        .setCommodityPrice(commodityPrice)
                        .build());
                if (!buttonManager.containsAllItems(cardManager.getImageUrls(), channelManager.getItems(), cardManager.isCodeLoaded())) {
                    Toast.makeText(getActivity(),
                            getString(R.string.activity_share_create_fial), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (buttonManager != null && cardManager != null) {
                    buttonManager.saveBitmap(cardManager.captureBitmap());
                }
                break;
            // Any other view id is ignored, and its click is not tracked.
            default:
                break;
        }
    }

}
