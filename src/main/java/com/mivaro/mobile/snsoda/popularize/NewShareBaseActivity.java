/*
 * Builds a share-creation page that subclasses extend with their own layout and page title.
 * setContentLayout with a share bar wraps the layout under a top bar holding the mini-program,
 * text and poster tabs (indices 0, 1, 2), a back button and a popup menu. The fields shareMode and
 * miniShareVisible decide which rounded drawable marks the focused tab, and tab clicks are passed
 * to tabClickListener. initPicViews binds the poster views, which loadProductImages,
 * showCouponPrice and the coupon switch then fill, and createQrCode draws a QR bitmap. The
 * bar-dependent methods need setContentLayout(..., true) to have run first.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.snlive.login_core.prefs.SwitchPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新创建分享页的基类
 *
 */
public abstract class NewShareBaseActivity extends SuningActivity {
    //商品及店铺信息视图控件
    protected TextView activityTextView, shopNameView, shopDetailsView, recommendReasonView,
            nameView, priceView, specialPriceView, specialPriceTextView, tabCouponPriceView, ticketPriceView, limitSalesTimeView;
    //小程序，图文，海报三种分享方式按钮
    protected TextView miniShareButton, textShareButton, picShareButton;
    /**
     * initPicViews fills most of these; productImage always receives the first selected image in
     * every layout that loadProductImages uses.
     */
    protected ImageView productImage, qrCodeImage, shopIconView, commodityTypeImage, freeShipImage, priceTypeImage, shareImageView;
    protected LinearLayout couponLayout, newCouponLayout;
    protected RelativeLayout ticketLayout;
    /**
     * qrCodeLayout is shown or hidden by the coupon switch listener; lineView is looked up in
     * initPicViews.
     */
    protected View qrCodeLayout, lineView;
    /**
     * bindCouponSwitch dereferences switchButton, and nothing here assigns it, so it must be set
     * before that call.
     */
    protected SwitchButtonView switchButton;
    //分享数据获取控制类
    protected ShareContollerI shareController = null;
    //分享的优惠券信息
    protected CouponDetail couponInfo;
    //是否显示小程序分享入口
    protected boolean miniShareVisible = true;
    //是否显示海报分享入口
    protected boolean picShareVisible = true;
    //是否显示图文分享入口
    protected boolean textShareVisible = true;
    //页面类型，1为店铺商品，其他为店铺页
    protected int pageType = 1;
    //新优惠券开关是否打开
    protected boolean couponSwitchOn = true;
    /**
     * Extra image slots for the two-, three- and four-image poster layouts; only loadProductImages
     * writes to them.
     */
    private ImageView productImage2, pic3Image2, pic3Image3, pic4Image2, pic4Image3, pic4Image4;
    /**
     * barLine1 is hidden along with the mini or text button, barLine2 along with the poster
     * button; pic3Layout and pic4Layout are the three- and four-image groups.
     */
    private View barLine1, barLine2, pic3Layout, pic4Layout;
    /**
     * Assigned in wrapWithShareBar, so it stays null when setContentLayout is called with
     * needShareBar false.
     */
    private View shareBar;//页面顶部带按钮的分享bar
    /**
     * Stays 0 until setShareMode; values 3 to 6 make the update*State methods swap in right-end or
     * single-button drawables.
     */
    private int shareMode;
    //页面统计信息
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    /**
     * Built once in initMenu and reused by every showMenu call.
     */
    private MenuPopupWindow menuPopup;
    /**
     * Always this activity, but it is assigned only in initShareBar; initMenu, showMenu and
     * createQrCode read resources through it, so they need setContentLayout(..., true) first.
     */
    private SuningActivity hostActivity;
    /**
     * May be null; each tab click checks it before reporting index 0 (mini), 1 (text) or 2
     * (poster).
     */
    private OnCreateShareTabClickListener tabClickListener;
    /**
     * Created lazily by getSwitchListener so that one instance is reused.
     */
    private SwitchButtonView.OnSwitchChangeListener switchListener;

    /**
     * pageType is read right after super.onCreate, so a subclass must set it before calling this
     * method for it to affect the statistics; 1 selects the store-product page info and any other
     * value selects the store page info.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pageType == 1) {
            statisticsPage.setPgcate("10009");
            statisticsPage.setPgtitle("店铺商品分享页");
            statisticsPage.setPageid("aJS6UMAaAA");
        } else {
            statisticsPage.setPgcate("10009");
            statisticsPage.setPgtitle("店铺分享页");
            statisticsPage.setPageid("aj8BnkAaaa");
        }
        // The preference defaults to "1", so a missing key leaves the new coupon switch on; any
        // other stored value turns it off.
        couponSwitchOn = TextUtils.equals(SwitchPrefs.getInstance(this).getString("new_coupon_switch", "1"), "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the pause report in onPause, which sends the title and page value chosen in
        // onCreate.
        StatisticsUtil.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPagePause(this, statisticsPage.getPgtitle(), "", statisticsPage.getPageValue(), "");
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Returns false, and this class reports page statistics itself in onResume and onPause.
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title is whatever the subclass returns from getPageTitle.
        return getPageTitle();
    }

    public abstract String getPageTitle();

    /**
     * With needShareBar true, the layout is wrapped under the bar, the status bar style and
     * immersive mode are set, and the bar is wired. With false the layout is set as is, the bar
     * buttons stay null, and setShareMode, the set*Visible methods and the update*State methods
     * would throw.
     */
    public void setContentLayout(int layoutId, boolean needShareBar) {
        if (needShareBar) {
            setContentView(wrapWithShareBar(getLayoutInflater().inflate(layoutId, null)));
            StatusBarUtil.setStatusBarStyle(this, true);
            if (ImmersiveUtils.isSupported()) {
                ImmersiveUtils.setImmersive(this, true);
            }
            // Must follow wrapWithShareBar, because initShareBar casts the
            // LinearLayout.LayoutParams that addView attached to shareBar.
            initShareBar();
        } else {
            setContentView(layoutId);
        }
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The satellite menu gets a single entry, the home menu.
        List<SatelliteMenuActor> menuActors = new ArrayList<>();
        menuActors.add(getHomeMenu());
        return menuActors;
    }

    /**
     * 设置Tab切换监听器
     */
    public void setTabClickListener(OnCreateShareTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * 用分享bar页面进行包装
     *
     * @param sourceView 原始视图
     */
    private View wrapWithShareBar(View sourceView) {
        // The bar is added first so it sits on top at a fixed 44dp height, and the subclass layout
        // fills the rest of the vertical container.
        LinearLayout shareBarParentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.create_share_container, null);
        shareBar = getLayoutInflater().inflate(R.layout.view_create_share_bar, null);
        shareBarParentLayout.addView(shareBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp)));
        shareBarParentLayout.addView(sourceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return shareBarParentLayout;
    }

    /**
     * 初始化页面顶部的分享bar
     */
    private void initShareBar() {
        // Assigned before initMenu because initMenu reads string resources through hostActivity.
        hostActivity = NewShareBaseActivity.this;
        initMenu();
        //5.0以上高度考虑状态栏高度
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareBar.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            shareBar.setLayoutParams(layoutParams);
        }
        miniShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_minishare);
        textShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_textshare);
        picShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_picshare);
        barLine1 = shareBar.findViewById(R.id.create_share_bar_line_1);
        barLine2 = shareBar.findViewById(R.id.create_share_bar_line_2);
        ImageView menuView = (ImageView) shareBar.findViewById(R.id.iv_share_title_more);
        // The cast requires the menu icon's parent in view_create_share_bar to be a
        // RelativeLayout; the icon gets an 8dp end margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuView.getLayoutParams();
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp), 0);
        menuView.setLayoutParams(layoutParams);
        // Each tab click focuses its own button, clears the other two and then reports its index,
        // so exactly one of the three shows the selected style after a click.
        miniShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMiniShareState(true);
                updateTextShareState(false);
                updatePicShareState(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(0);
                }
            }
        });
        textShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMiniShareState(false);
                updateTextShareState(true);
                updatePicShareState(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(1);
                }
            }
        });
        picShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMiniShareState(false);
                updateTextShareState(false);
                updatePicShareState(true);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(2);
                }
            }
        });
        shareBar.findViewById(R.id.iv_share_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(shareBar.findViewById(R.id.iv_share_title_more));
            }
        });
    }

    /**
     * 初始化菜单项
     */
    private void initMenu() {

        // iconIds and names are parallel arrays and the loop runs over iconIds.length, so names
        // needs at least as many entries.
        int[] iconIds = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] names = {hostActivity.getResources().getString(R.string.home_tab), hostActivity.getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> list = new ArrayList<>();
        for (int i = 0; i < iconIds.length; i++) {
            MenuPopwindowBean menuPopwindowBean = new MenuPopwindowBean();
            menuPopwindowBean.setIconId(iconIds[i]);
            menuPopwindowBean.setName(names[i]);
            list.add(menuPopwindowBean);
        }
        menuPopup = new MenuPopupWindow(hostActivity, list);
    }

    /**
     * 显示菜单项
     *
     * @param menuButton 菜单按钮
     */
    private void showMenu(View menuButton) {
        // The popup is placed 8dp and 44dp from the menu button; the item listener is set again on
        // every show, each time replacing the previous one.
        menuPopup.show(hostActivity, menuButton, hostActivity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                hostActivity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by their display name, not by position: the home_tab string
                // opens home and the act_about_score string opens feedback, and the popup is
                // dismissed after either. Any other name does nothing and leaves the popup open.
                String text = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
                if (TextUtils.equals(text, hostActivity.getResources().getString(R.string.home_tab))) {
                    ActivityNavigator activityNavigator = new ActivityNavigator(hostActivity);
                    activityNavigator.goToHome();
                    menuPopup.dismiss();
                } else if (TextUtils.equals(text, hostActivity.getResources().getString(R.string.act_about_score))) {
                    ActivityNavigator activityNavigator = new ActivityNavigator(hostActivity);
                    activityNavigator.goToFeedback();
                    menuPopup.dismiss();
                }
            }
        });
    }

    /**
     * 设置小程序分享入口是否可见
     */
    public void setMiniShareVisible(boolean isVisible) {
        // miniShareVisible is stored first so that updateTextShareState(true) picks the left-end
        // drawable once the text tab becomes the first one. Showing the mini tab focuses it but
        // does not clear focus on the other tabs.
        miniShareVisible = isVisible;
        if (!isVisible) {
            miniShareButton.setVisibility(View.GONE);
            barLine1.setVisibility(View.GONE);
            updateTextShareState(true);
        } else {
            miniShareButton.setVisibility(View.VISIBLE);
            barLine1.setVisibility(View.VISIBLE);
            updateMiniShareState(true);
        }
    }

    /**
     * 设置图文分享入口是否可见
     */
    public void setTextShareVisible(boolean isVisible) {
        // Hiding the text tab also hides barLine1 and changes no tab's focus style.
        textShareVisible = isVisible;
        if (!isVisible) {
            textShareButton.setVisibility(View.GONE);
            barLine1.setVisibility(View.GONE);
        } else {
            textShareButton.setVisibility(View.VISIBLE);
            barLine1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置海报分享入口是否可见
     */
    public void setPicShareVisible(boolean isVisible) {
        picShareVisible = isVisible;
        if (!isVisible) {
            picShareButton.setVisibility(View.GONE);
            barLine2.setVisibility(View.GONE);
        } else {
            picShareButton.setVisibility(View.GONE);
            barLine2.setVisibility(View.GONE);
        }
    }

    /**
     * 更新小程序分享按钮样式
     */
    public void updateMiniShareState(boolean currentFocused) {
        // The left-end drawable is applied first and then, in mode 6 where the mini tab is alone,
        // replaced with the single-button drawable. Unfocused tabs lose their background and use
        // the color_ff0837 text color.
        if (currentFocused) {
            miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            miniShareButton.setTextColor(getResources().getColor(R.color.white));
            if (shareMode == 6) {
                miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            miniShareButton.setBackground(null);
            miniShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 更新图文分享按钮样式
     */
    public void updateTextShareState(boolean currentFocused) {
        // The drawable follows the tab's position. With the mini tab shown, the text tab sits in
        // the middle, or at the right end in mode 3 where the poster tab is hidden. Without it,
        // the text tab is leftmost, or alone in mode 5.
        if (currentFocused) {
            if (miniShareVisible) {
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_middle_button_select));
                if (shareMode == 3) {
                    textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
                }
            } else {
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
                if (shareMode == 5) {
                    textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                }
            }
            textShareButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            textShareButton.setBackground(null);
            textShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 更新海报分享按钮样式
     */
    public void updatePicShareState(boolean currentFocused) {
        // The poster tab is always last, so it takes the right-end drawable, or the single-button
        // drawable in mode 4.
        if (currentFocused) {
            picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            picShareButton.setTextColor(getResources().getColor(R.color.white));
            if (shareMode == 4) {
                picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            picShareButton.setBackground(null);
            picShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 设置分享模式
     *
     * @param shareMode 分享模式
     */
    public void setShareMode(int shareMode) {
        // The mode is stored before the switch because the visibility and update*State calls
        // inside read shareMode. Values outside 1 to 7 only store it. Example, mode 4:
        // setMiniShareVisible(false) briefly focuses text with the left drawable, the text tab is
        // then hidden, and updatePicShareState(true) gives the poster tab the single drawable.
        this.shareMode = shareMode;
        switch (shareMode) {
            case 1:
                //小程序标签隐藏
                setMiniShareVisible(false);
                break;
            case 2:
                //隐藏图文分享
                setTextShareVisible(false);
                updateMiniShareState(true);
                break;
            case 3:
                //隐藏海报分享
                setPicShareVisible(false);
                updateMiniShareState(true);
                // Resets the text tab to the unfocused look, leaving the mini tab as the only
                // selected tab.
                textShareButton.setBackground(null);
                textShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
                break;
            case 4:
                //只有自制海报分享
                setMiniShareVisible(false);
                setTextShareVisible(false);
                updatePicShareState(true);
                picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                picShareButton.setTextColor(getResources().getColor(R.color.white));
                barLine2.setVisibility(View.GONE);
                break;
            case 5:
                //只有图文分享
                setMiniShareVisible(false);
                setPicShareVisible(false);
                updateTextShareState(true);
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                textShareButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 6:
                //只有小程序
                setTextShareVisible(false);
                setPicShareVisible(false);
                updateMiniShareState(true);
                miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                miniShareButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 7:
                //不支持分享，提示后关闭页面
                Toast.makeText(this, "此商品不支持分享，请尝试其他商品", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * 生成二维码图片
     *
     * @param url 需要生成图片的数据
     */
    public Bitmap createQrCode(String url) {
        hostActivity.getScreenWidth();
        Bitmap codeBitmap = null;
        // The QR side in pixels is the 75dp dimension, and both the matrix and the bitmap are pix
        // by pix; for example, a pix of 150 gives a 22500-entry pixel array.
        int pix = hostActivity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        try {
            // A null or empty url returns null without encoding; a WriterException also ends with
            // a null result.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            // 生成二维矩阵,编码时指定图片大小
            Map<EncodeHintType, Object> hintsMap = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text be encoded, and a margin of 0 drops the quiet zone so the
            // code fills the whole bitmap.
            hintsMap.put(EncodeHintType.CHARACTER_SET, "utf-8");//字符编码
            hintsMap.put(EncodeHintType.MARGIN, 0);//边距参数
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, pix, pix, hintsMap);
            // The pixel array is row-major at index y * pix + x. Set modules become opaque black,
            // and the rest get alpha 0 so the poster background shows through.
            int[] pixels = new int[pix * pix];
            for (int y = 0; y < pix; y++) {
                for (int x = 0; x < pix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * pix + x] = 0xFF000000;
                    } else {
                        pixels[y * pix + x] = 0x00FFFFFF;
                    }
                }
            }
            codeBitmap = Bitmap.createBitmap(pix, pix,
                    Bitmap.Config.ARGB_8888);
            codeBitmap.setPixels(pixels, 0, pix, 0, 0, pix, pix);
            return codeBitmap;
        } catch (WriterException e) {
            // codeBitmap is still null at this point, so the method falls through and returns
            // null.
            SuningLog.e(this, e);
        }
        return codeBitmap;
    }

    /**
     * 初始化海报商品信息视图控件
     */
    public void initPicViews(View contentView) {
        // Must run before loadProductImages, showCouponPrice and any switch change, since those
        // use these fields; an id missing from contentView leaves its field null.
        qrCodeLayout = contentView.findViewById(R.id.ll_qr_code);
        qrCodeImage = (ImageView) contentView.findViewById(R.id.iv_qr_code);
        nameView = (TextView) contentView.findViewById(R.id.tv_name);
        priceView = (TextView) contentView.findViewById(R.id.tv_price_value);
        specialPriceView = (TextView) contentView.findViewById(R.id.tv_special_price_value);
        commodityTypeImage = (ImageView) contentView.findViewById(R.id.iv_commodity_type);
        freeShipImage = (ImageView) contentView.findViewById(R.id.iv_free_ship);
        lineView = contentView.findViewById(R.id.view_line);
        priceTypeImage = (ImageView) contentView.findViewById(R.id.iv_price_type);
        ticketPriceView = (TextView) contentView.findViewById(R.id.tv_ticket_price);
        specialPriceTextView = (TextView) contentView.findViewById(R.id.tv_special_price_text);
        limitSalesTimeView = (TextView) contentView.findViewById(R.id.tv_limit_sales_time);
        ticketLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) contentView.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) contentView.findViewById(R.id.new_coupon_lay);
        tabCouponPriceView = (TextView) contentView.findViewById(R.id.tv_tab_coupon_price);
        activityTextView = (TextView) contentView.findViewById(R.id.activity_tv);
        productImage = (ImageView) contentView.findViewById(R.id.iv_product);
        productImage2 = (ImageView) contentView.findViewById(R.id.iv_product2);
        pic3Layout = contentView.findViewById(R.id.layout_create_share_pic3);
        pic3Image2 = (ImageView) contentView.findViewById(R.id.iv_product3_2);
        pic3Image3 = (ImageView) contentView.findViewById(R.id.iv_product3_3);
        pic4Layout = contentView.findViewById(R.id.layout_create_share_pic4);
        pic4Image2 = (ImageView) contentView.findViewById(R.id.iv_product4_2);
        pic4Image3 = (ImageView) contentView.findViewById(R.id.iv_product4_3);
        pic4Image4 = (ImageView) contentView.findViewById(R.id.iv_product4_4);
        shopNameView = (TextView) contentView.findViewById(R.id.tv_shop_name);
        shopDetailsView = (TextView) contentView.findViewById(R.id.tv_shop_details);
        shopIconView = (ImageView) contentView.findViewById(R.id.iv_shop_icon);
        recommendReasonView = (TextView) contentView.findViewById(R.id.tv_recommend_reason);
    }

    /**
     * 加载商品图片集
     *
     * @param imageListAdapter 图片选择适配器
     */
    public void loadProductImages(ImagesAdapter imageListAdapter) {
        // The number of checked items picks the layout, and the first image always goes to
        // productImage. 1 hides every extra slot, 2 shows productImage2, 3 shows pic3Layout and 4
        // shows pic4Layout. A count of 0 or more than 4 changes nothing, and a null entry leaves
        // its slot's previous image.
        ArrayList<ShareInfoBean> checkedItemList = imageListAdapter.getCheckedItems();
        int size = checkedItemList.size();
        if (size == 1) {
            //一张图片
            productImage2.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            if (checkedItemList.get(0) != null) {
                String url = checkedItemList.get(0).getImageUrl();
                //第一张填充给productImage
                Meteor.with(this).loadImage(url, productImage);
            }
        } else if (size == 2) {
            //二张图片
            productImage2.setVisibility(View.VISIBLE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            if (checkedItemList.get(0) != null) {
                String url = imageListAdapter.getCheckedItems().get(0).getImageUrl();
                Meteor.with(this).loadImage(url, productImage);
            }
            if (checkedItemList.get(1) != null) {
                String url = imageListAdapter.getCheckedItems().get(1).getImageUrl();
                Meteor.with(this).loadImage(url, productImage2);
            }
        } else if (size == 3) {
            //三张图片
            productImage2.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.VISIBLE);
            pic4Layout.setVisibility(View.GONE);
            if (checkedItemList.get(0) != null) {
                String url = checkedItemList.get(0).getImageUrl();
                Meteor.with(this).loadImage(url, productImage);
            }
            if (checkedItemList.get(1) != null) {
                String url = checkedItemList.get(1).getImageUrl();
                Meteor.with(this).loadImage(url, pic3Image2);
            }
            if (checkedItemList.get(2) != null) {
                String url = checkedItemList.get(2).getImageUrl();
                Meteor.with(this).loadImage(url, pic3Image3);
            }
        } else if (size == 4) {
            //四张图片
            productImage2.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.VISIBLE);
            if (checkedItemList.get(0) != null) {
                String url = checkedItemList.get(0).getImageUrl();
                Meteor.with(this).loadImage(url, productImage);
            }
            if (checkedItemList.get(1) != null) {
                String url = checkedItemList.get(1).getImageUrl();
                Meteor.with(this).loadImage(url, pic4Image2);
            }
            if (checkedItemList.get(2) != null) {
                String url = checkedItemList.get(2).getImageUrl();
                Meteor.with(this).loadImage(url, pic4Image3);
            }
            if (checkedItemList.get(3) != null) {
                String url = checkedItemList.get(3).getImageUrl();
                Meteor.with(this).loadImage(url, pic4Image4);
            }
        }
    }

    //显示券后价格
    public void showCouponPrice(String couponPrice, String price) {
        // Both strings go through parseFloatSafe, and the block runs only when the coupon price is
        // strictly lower. For example, with "89" and "99", the after-coupon label and 89 as a 12sp
        // amount are shown, and 99 is formatted with home_price and struck through. Otherwise no
        // view changes.
        if (CommonUtil.parseFloatSafe(couponPrice) < CommonUtil.parseFloatSafe(price)) {
            specialPriceTextView.setVisibility(View.VISIBLE);
            specialPriceTextView.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceTextView.setText(this.getResources().getString(R.string.price_after_coupon));
            specialPriceView.setVisibility(View.VISIBLE);
            CommonUtil.setPriceTypeface(this, specialPriceView);
            specialPriceView.setText(PriceSpanUtils.createAmountPrice(this, couponPrice, R.dimen.android_public_textsize_12sp));
            CommonUtil.setPriceTypeface(this, priceView);
            //价格特殊处理
            if (CommonUtil.parseFloatSafe(price) <= CommonUtil.parseFloatSafe(couponPrice)) {
                priceView.setText("");
            } else {
                priceView.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set with the strike-through flag, so
                // any flags set before are cleared.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setText(getResources().getString(R.string.home_price, price));
            }
        }
    }

    //绑定优惠券开关
    public void bindCouponSwitch() {
        // Needs switchButton set and initPicViews already run, because the listener toggles
        // qrCodeLayout.
        switchButton.setOnSwitchChangeListener(getSwitchListener());
    }

    //获取开关切换监听器
    private SwitchButtonView.OnSwitchChangeListener getSwitchListener() {
        if (switchListener == null) {
            switchListener = new SwitchButtonView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean isChecked) {
                    // When checked, the QR code block is shown; when unchecked, it is removed from
                    // the layout with GONE.
                    qrCodeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            };
        }
        return switchListener;
    }

    /**
     * 显示条形码说明弹窗
     */
    public void showBarcodeTipDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_small_shop_explanation, null);
        final Dialog sizeDialog = new Dialog(this, R.style.customdialog);
        sizeDialog.setContentView(dialogView);
        // With cancel and outside-touch dismissal both off and the cancel button hidden, the
        // "know" button is the only way to close the dialog.
        sizeDialog.setCancelable(false);
        sizeDialog.setCanceledOnTouchOutside(false);
        TextView rightsTV = (TextView) dialogView.findViewById(R.id.tv_explanation_dialog_title);
        rightsTV.setText(getString(R.string.create_share_barcode_tip_title));
        // The title is bolded via the default bold typeface.
        rightsTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView textTV = (TextView) dialogView.findViewById(R.id.tv_explanation_dialog_content);
        textTV.setText(getResources().getString(R.string.create_share_barcode_tip_content));
        Button iKonownBtn = (Button) dialogView.findViewById(R.id.btn_small_shop_explanation_know);
        iKonownBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sizeDialog.dismiss();
            }
        });
        Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_small_shop_explanation_cancel);
        cancelBtn.setVisibility(View.GONE);
        sizeDialog.show();
    }
}
