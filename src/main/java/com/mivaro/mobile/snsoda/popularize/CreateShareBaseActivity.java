/*
 * Builds the shared screen that subclasses use to create a product share: a top bar with up to
 * three share tabs, a product picture card, a QR code bitmap and a guide overlay. A subclass first
 * calls setContentViewWithBar or setShareContent, which wraps its layout under the bar and wires
 * the tabs and the menu through initShareBar, then initPicViews to look up the card views, and
 * then bindImages, showPriceInfo and bindSwitch to fill them. Tab clicks restyle the buttons
 * through the three update methods, which read shareType, and report the index 0, 1 or 2 to the
 * listener. The guide state goes through preferences: onCreate reads the flag, showHomeGuide marks
 * it shown, and onDestroy clears it. Every method first asks PatchProxy whether a patched body
 * handles the call, and returns that result if so.
 */
package com.mivaro.mobile.snsoda.popularize;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.home.guide.HomeGuide;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.mine.ui.SwitchButtonView;
import com.mivaro.mobile.snsoda.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.controller.ShareContollerI;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.snlive.login_core.prefs.SwitchPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CreateShareBaseActivity extends SuningActivity {

    /**
     * Static hook passed to every PatchProxy.proxy check, including those in the anonymous
     * listeners, which resolve to this outer field; a method runs its own body only when the
     * returned result is not marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //上方layout
    protected View qrCodeLayout;
    protected ImageView qrCodeImage;
    protected TextView nameText;
    protected TextView priceText;
    protected TextView specialPriceText;
    protected TextView recommendReasonText;
    protected ImageView commodityTypeImage;
    protected ImageView freeShipImage;
    protected View lineView;
    protected ImageView priceTypeImage;
    protected TextView ticketPriceText;
    protected TextView specialPriceLabel;
    protected TextView limitTimeText;
    protected ImageView productImage;
    protected TextView shopNameText;
    protected TextView shopDetailsText;
    protected ImageView shopIconImage;
    protected SwitchButtonView switchButton;
    protected ImageView shareImage;
    protected LinearLayout saveLayout;
    protected TextView savePriceText;
    protected ImageView presaleTypeImage;
    protected RelativeLayout ticketLayout;
    protected LinearLayout couponLayout;
    protected LinearLayout newCouponLayout;
    protected TextView tabCouponPriceText;
    protected TextView activityText;
    protected CouponDetail couponDetail;
    //底部布局
    protected TextView miniShareButton;
    protected TextView textShareButton;
    protected TextView picShareButton;
    protected TextView commodityTitleText;
    /**
     * Flags recording which share tabs the setters last asked to show; updateTextShareButton reads
     * miniShareVisible to decide whether the text tab is the leftmost segment.
     */
    protected boolean miniShareVisible = true;
    protected boolean picShareVisible = true;
    protected boolean textShareVisible = true;

    protected ShareContollerI shareController = null;

    protected boolean shareFlag = false;

    /**
     * Seeded in onCreate from the "command_share_guide" preference, and cleared when the user
     * picks a tab other than the selected one.
     */
    protected boolean showShareGuide = false;
    /**
     * Set only by showHomeGuide; onDestroy reads it to persist that the guide was seen.
     */
    protected boolean guideShown = false;

    /**
     * Chooses the new coupon style; it starts from a remote switch and can be forced off per
     * launch by the intent.
     */
    protected boolean newCouponEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // If a patch reports the call as supported, the whole method body is skipped; the same
        // check opens every method below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21281, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // The super call has to come first so the activity is set up before the intent and
        // preferences are read.
        super.onCreate(savedInstanceState);
        // Defaults to true, so the guide is offered until onDestroy has stored false after a visit
        // where it was shown.
        showShareGuide = PreferenceUtils.getBoolean("command_share_guide", true);
        // The switch value defaults to "1", so with nothing stored the new coupon layout is
        // enabled; any other stored string, for example "0", disables it.
        newCouponEnabled = TextUtils.equals(SwitchPrefs.getInstance(this).getString("new_coupon_switch", "1"), "1");
        PgShareBean pgshare = (PgShareBean) getIntent().getSerializableExtra("pgshare");
        boolean isUseOldCoupon = getIntent().getBooleanExtra("isUseOldCouponFlag", false);
        // Either source can turn the new coupon off: a PgShareBean that asks for the old coupon,
        // or the boolean extra; a missing bean or missing extra leaves the switch value in force.
        if ((pgshare != null && pgshare.isUseOldCoupon()) || isUseOldCoupon)
            newCouponEnabled = false;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21282, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The statistics title is whatever the subclass gives as its page title.
        return getPageTitle();
    }

    /**
     * Supplied by each subclass; used as the page's statistics title.
     */
    public abstract String getPageTitle();

    /**
     * @param layoutResID
     * @param needStatusBar true 时在布局上方加入分享栏并设置沉浸式状态栏；
     *                      false 时直接设置布局
     */
    public void setContentViewWithBar(int layoutResID, boolean needStatusBar) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Byte((byte) (needStatusBar ? 1 : 0))}, this, changeQuickRedirect, false, 21283, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With the bar, the layout is inflated and wrapped, so shareBar exists before initShareBar
        // looks up its children; without it, no bar views are created and the bar and tab methods
        // below must not be called.
        if (needStatusBar) {
            setContentView(wrapWithContainer(getLayoutInflater().inflate(layoutResID, null)));
            // Switches the status bar to its style and, where supported, to immersive mode;
            // initShareBar then pushes the bar down by the status bar height.
            StatusBarUtil.setStatusBarStyle(this, true);
            if (ImmersiveUtils.isSupported()) {
                ImmersiveUtils.setImmersive(this, true);
            }
            initShareBar();
        } else {
            // Plain layout path: the tab buttons, line views and activity field stay null.
            setContentView(layoutResID);
        }
    }

    /**
     * @param rsource_id
     * @param mode       0-创建专属的风格
     *                   99-带分享栏的通用风格，隐藏小程序分享
     */
    public void setShareContent(int rsource_id, int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(rsource_id), new Integer(mode)}, this, changeQuickRedirect, false, 21284, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 0 shows the activity's own header with a back icon and the create-share title, and
        // builds no share bar.
        if (mode == 0) {
            setContentView(rsource_id, true);
            setHeaderBackActionImageResource(R.mipmap.icon_back);
            setHeaderTitle(getResources().getString(R.string.commodity_create_share_title));
        } else if (mode == 99) {
            // Mode 99 builds the same wrapped layout as setContentViewWithBar(id, true), then
            // turns it into a two-tab bar.
            setContentView(wrapWithContainer(getLayoutInflater().inflate(rsource_id, null)));
            StatusBarUtil.setStatusBarStyle(this, true);
            if (ImmersiveUtils.isSupported()) {
                ImmersiveUtils.setImmersive(this, true);
            }
            initShareBar();
            // The mini share tab and its divider are hidden, and the picture tab is relabelled
            // with the common share text.
            line1.setVisibility(View.GONE);
            miniShareButton.setVisibility(View.GONE);
            picShareButton.setText(getString(R.string.activity_share_common));
            // Styles the hidden mini tab as selected, so the rest of the class sees it as the
            // current tab; any other mode value changes nothing.
            updateMiniShareButton(true);
        }
    }

    public void showCommodityTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replaces the tab group with a plain title; it needs initShareBar to have run, since both
        // views come from the bar.
        commodityTitleText.setVisibility(View.VISIBLE);
        sharingLayout.setVisibility(View.GONE);
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21286, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The floating menu holds a single entry, the home menu.
        List<SatelliteMenuActor> list = new ArrayList<>();
        list.add(getHomeMenu());
        return list;
    }

    /**
     * Optional receiver of tab clicks; when null, the tabs still restyle themselves.
     */
    private OnCreateShareTabClickListener tabClickListener;

    public void setTabClickListener(OnCreateShareTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Group that holds the three tab buttons; showCommodityTitle hides it.
     */
    protected LinearLayout sharingLayout;

    private View wrapWithContainer(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21287, new Class[]{View.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Builds a vertical container with the share bar at a fixed 44dp height on top and the
        // page layout filling the rest; as a side effect it stores the bar in shareBar for
        // initShareBar.
        LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.create_share_container, null);
        shareBar = getLayoutInflater().inflate(R.layout.view_create_share_bar, null);
        // These LinearLayout.LayoutParams are what initShareBar later casts back to set the top
        // margin.
        container.addView(shareBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp)));
        container.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return container;
    }

    // 分享栏View
    private View shareBar;
    /**
     * Dividers between the tabs: line1 sits next to the mini tab and line2 next to the picture
     * tab, so hiding a tab hides its divider too.
     */
    private View line1;
    private View line2;

    /**
     * Extra image slots for the two, three and four image layouts of the card, all set by
     * initPicViews and used by bindImages.
     */
    private View picLayout3, picLayout4;
    private ImageView productImage2;
    private ImageView productImage3_2, productImage3_3;
    private ImageView productImage4_2, productImage4_3, productImage4_4;

    /**
     * Set only in initShareBar; initMenu, showMenu and createQrBitmap read resources through it,
     * so they need the bar path to have run.
     */
    private SuningActivity activity;
    private MenuPopupWindow menuPopupWindow;

    private void initShareBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must be assigned before initMenu, which reads resources through this field.
        this.activity = this;
        initMenu();
        // From Lollipop on, the immersive mode draws the layout under the status bar, so the bar
        // gets a top margin equal to the status bar height to stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareBar.getLayoutParams();
            params.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
            shareBar.setLayoutParams(params);
        }
        sharingLayout = (LinearLayout) shareBar.findViewById(R.id.partition_sharing_lay);
        miniShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_minishare);
        textShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_textshare);
        picShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_picshare);
        commodityTitleText = (TextView) shareBar.findViewById(R.id.commodity_create_share_tv);

        line1 = shareBar.findViewById(R.id.create_share_bar_line_1);
        line2 = shareBar.findViewById(R.id.create_share_bar_line_2);

        // The more button gets an 8dp right margin and opens the popup menu below.
        final ImageView rightBtn = (ImageView) shareBar.findViewById(R.id.iv_share_title_more);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp), 0);
        rightBtn.setLayoutParams(layoutParams);

        miniShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21310, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The update methods give a selected tab white text, so a colour other than
                // Color.WHITE means the user switched away from the current tab, which ends the
                // share guide; tapping the already selected tab keeps it.
                if (miniShareButton.getPaint().getColor() != Color.WHITE) {
                    showShareGuide = false;
                }
                updateMiniShareButton(true);
                updateTextShareButton(false);
                updatePicShareButton(false);
                // Tab indices passed on are fixed: 0 mini share, 1 text share, 2 picture share.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(0);
                }
            }
        });

        textShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21311, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same rule as the mini tab, read here from the current text colour.
                if (textShareButton.getCurrentTextColor() != Color.WHITE) {
                    showShareGuide = false;
                }
                updateMiniShareButton(false);
                updateTextShareButton(true);
                updatePicShareButton(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(1);
                }
            }
        });

        picShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21312, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (picShareButton.getCurrentTextColor() != Color.WHITE) {
                    showShareGuide = false;
                }
                updateMiniShareButton(false);
                updateTextShareButton(false);
                updatePicShareButton(true);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(2);
                }
            }
        });

        // The bar's back icon only finishes the activity; it does not go through onBackKeyPressed,
        // so the clipboard is left as it is.
        shareBar.findViewById(R.id.iv_share_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21313, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21314, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The anchor is looked up again by id, which returns the same view as rightBtn.
                showMenu(shareBar.findViewById(R.id.iv_share_title_more));
            }
        });
    }

    /**
     * 初始化popwindow菜单
     */
    private void initMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Icons and names are parallel arrays, index for index: home first, then feedback.
        int[] iconIds = new int[]{R.mipmap.icon_home,
                R.mipmap.icon_feedback};
        String[] names = new String[]{activity.getResources().getString(R.string.home_tab),
                activity.getResources().getString(R.string.act_about_score)};

        List<MenuPopwindowBean> list = new ArrayList<MenuPopwindowBean>();
        for (int i = 0; i < iconIds.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(iconIds[i]);
            bean.setName(names[i]);
            list.add(bean);
        }
        // The popup is built once per initShareBar and reused by every showMenu call.
        menuPopupWindow = new MenuPopupWindow(activity, list);
    }

    /**
     * 打开菜单
     */
    private void showMenu(View parentView) {
        if (PatchProxy.proxy(new Object[]{parentView}, this, changeQuickRedirect, false, 21290, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the popup at an 8dp horizontal offset and a 44dp vertical offset, matching the bar
        // height, relative to the more button.
        menuPopupWindow.show(activity, parentView, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // The item listener is set again on each opening; the last one set is the one that runs.
        menuPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (PatchProxy.proxy(new Object[]{arg0, arg1, new Integer(arg2), new Long(arg3)}, this, changeQuickRedirect, false, 21315, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                MenuPopwindowBean bean = (MenuPopwindowBean) arg0.getAdapter().getItem(arg2);
                String name = bean.getName();

                // Items are matched by their display name, not by position, so the names here must
                // stay equal to those built in initMenu; a name matching neither leaves the menu
                // open.
                if (TextUtils.equals(name,
                        activity.getResources().getString(R.string.home_tab))) {
                    new ActivityNavigator(activity).goToHome();
                    menuPopupWindow.dismissMenu();
                } else if (TextUtils.equals(name,
                        activity.getResources().getString(R.string.act_about_score))) {
                    new ActivityNavigator(activity).goToFeedback();
                    menuPopupWindow.dismissMenu();
                }
            }
        });
    }

    public void setMiniShareVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21291, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored before styling, because updateTextShareButton reads it to choose the
        // left segment drawable.
        miniShareVisible = visible;
        if (visible == false) {
            miniShareButton.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            // With the mini tab gone, the text tab becomes the first tab and is selected; showing
            // the mini tab selects it instead.
            updateTextShareButton(true);
        } else {
            miniShareButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            updateMiniShareButton(true);
        }
    }

    public void setTextShareVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21292, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Hiding the text tab also hides line1, the divider it shares with the mini tab.
        textShareVisible = visible;
        if (visible == false) {
            textShareButton.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            textShareButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
    }

    public void setPicShareVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21293, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag records the request even though the button state below is the same either way.
        picShareVisible = visible;
        // 两种情况下图片分享按钮都隐藏
        if (visible == false) {
            picShareButton.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            picShareButton.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    public void updateMiniShareButton(boolean isCheck) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21294, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A selected mini tab gets the left rounded segment and white text; with shareType 6 it is
        // the only tab, so the single segment drawable replaces it.
        if (isCheck) {
            miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            miniShareButton.setTextColor(getResources().getColor(R.color.white));
            if (shareType == 6) {
                miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            // An unselected tab has no background and color_ff0837 text, which is the state the
            // click listeners treat as not selected.
            miniShareButton.setBackground(null);
            miniShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    public void updateTextShareButton(boolean isCheck) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21295, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The drawable follows the text tab's position. With the mini tab visible it is the middle
        // segment, or the right one when shareType is 3 and the picture tab is gone. With the mini
        // tab hidden it is the left segment, or the single one when shareType is 5 and it stands
        // alone.
        if (isCheck) {
            if (miniShareVisible) {
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_middle_button_select));
                if (shareType == 3) {
                    textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
                }
            } else {
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
                if (shareType == 5) {
                    textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                }
            }
            textShareButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            textShareButton.setBackground(null);
            textShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    public void updatePicShareButton(boolean isCheck) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21296, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isCheck) {
            // The picture tab is normally the right segment; with shareType 4 it is the only tab,
            // so it takes the single drawable.
            picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            picShareButton.setTextColor(getResources().getColor(R.color.white));
            if (shareType == 4) {
                picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            picShareButton.setBackground(null);
            picShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 1-隐藏小程序分享
     * 2-隐藏图文分享
     * 3-隐藏图片分享
     * 4-只保留图片分享
     * 5-只保留图文分享
     * 6-只保留小程序分享
     * 7-不支持分享，提示后关闭页面
     */
    private int shareType;

    public void setShareType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 21297, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // shareType is stored before any styling call, since the update methods read it to pick
        // single or edge drawables.
        shareType = type;
        switch (type) {
            case 1:
                // Case 1: hiding the mini tab also selects the text tab as the new first tab.
                setMiniShareVisible(false);
                break;
            case 2:
                // Case 2: the text tab and line1 go, and the mini tab is selected.
                setTextShareVisible(false);
                updateMiniShareButton(true);
                break;
            case 3:
                // Case 3: the mini tab is selected and the text tab is reset to the unselected
                // look, as the rightmost visible tab.
                setPicShareVisible(false);
                updateMiniShareButton(true);
                textShareButton.setBackground(null);
                textShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
                break;
            case 4:
                // Case 4: setMiniShareVisible(false) first selects the text tab, then
                // setTextShareVisible hides it, so only the picture tab is left, styled as a
                // single selected segment with line2 hidden.
                setMiniShareVisible(false);
                setTextShareVisible(false);
                updatePicShareButton(true);
                picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                picShareButton.setTextColor(getResources().getColor(R.color.white));
                line2.setVisibility(View.GONE);
                break;
            case 5:
                // Case 5: with miniShareVisible false and shareType 5, updateTextShareButton
                // already picks the single drawable; the explicit lines below set the same look
                // again.
                setMiniShareVisible(false);
                setPicShareVisible(false);
                updateTextShareButton(true);
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                textShareButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 6:
                // Case 6: only the mini tab is left; updateMiniShareButton picks the single
                // drawable because shareType is 6, and the lines below repeat it.
                setTextShareVisible(false);
                setPicShareVisible(false);
                updateMiniShareButton(true);
                miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                miniShareButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 7:
                // Case 7: shows a short toast saying the product cannot be shared and closes the
                // page; values outside 1 to 7 only store shareType.
                Toast.makeText(this, "此商品不支持分享，请尝试其他商品", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    public Bitmap createQrBitmap(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21298, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        activity.getScreenWidth();
        // The QR side is 75dp in pixels, for example 225 px on a 3x density screen, giving a pixel
        // array of 225 × 225 = 50625 entries.
        int QR_WIDTH = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        // A null or empty url returns null without encoding.
        if (url != null && !"".equals(url) && url.length() >= 1) {
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                // UTF-8 lets non-ASCII characters in the url be encoded, and a margin of 0 drops
                // the quiet zone, so the modules fill the whole square.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                        QR_WIDTH, QR_WIDTH, hints);
                // 二维码转换为图片
                int[] pixels = new int[QR_WIDTH * QR_WIDTH];
                // Row-major fill: module (x, y) goes to index y * QR_WIDTH + x, for example (3, 2)
                // at width 225 lands at 2 * 225 + 3 = 453.
                for (int y = 0; y < QR_WIDTH; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Set modules become opaque black.
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            // Clear modules get alpha 0, so they are fully transparent and the
                            // view behind the bitmap shows through.
                            pixels[y * QR_WIDTH + x] = 0x00ffffff;
                        }
                    }
                }
                // ARGB_8888 keeps the alpha channel, which the transparent pixels need.
                Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_WIDTH, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_WIDTH);

                return bitmap;
            } catch (WriterException e) {
                // An encoding failure is logged and the method returns null, so callers must
                // handle a null bitmap.
                SuningLog.e(this, e);
            }
            return null;
        }
        return null;
    }

    public void initPicViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21299, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Looks up every card view inside the given root; the price, switch and image methods
        // below read these fields, so this must run first.
        qrCodeLayout = view.findViewById(R.id.ll_qr_code);
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        priceText = (TextView) view.findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) view.findViewById(R.id.tv_special_price_value);
        commodityTypeImage = (ImageView) view.findViewById(R.id.iv_commodity_type);
        freeShipImage = (ImageView) view.findViewById(R.id.iv_free_ship);
        lineView = view.findViewById(R.id.view_line);
        priceTypeImage = (ImageView) view.findViewById(R.id.iv_price_type);
        ticketPriceText = (TextView) view.findViewById(R.id.tv_ticket_price);
        specialPriceLabel = (TextView) view.findViewById(R.id.tv_special_price_text);
        limitTimeText = (TextView) view.findViewById(R.id.tv_limit_sales_time);
        ticketLayout = (RelativeLayout) view.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) view.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) view.findViewById(R.id.new_coupon_lay);
        tabCouponPriceText = (TextView) view.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) view.findViewById(R.id.activity_tv);
        productImage = (ImageView) view.findViewById(R.id.iv_product);
        productImage2 = (ImageView) view.findViewById(R.id.iv_product2);
        picLayout3 = view.findViewById(R.id.layout_create_share_pic3);
        productImage3_2 = (ImageView) view.findViewById(R.id.iv_product3_2);
        productImage3_3 = (ImageView) view.findViewById(R.id.iv_product3_3);
        picLayout4 = view.findViewById(R.id.layout_create_share_pic4);
        productImage4_2 = (ImageView) view.findViewById(R.id.iv_product4_2);
        productImage4_3 = (ImageView) view.findViewById(R.id.iv_product4_3);
        productImage4_4 = (ImageView) view.findViewById(R.id.iv_product4_4);
        shopNameText = (TextView) view.findViewById(R.id.tv_shop_name);
        shopDetailsText = (TextView) view.findViewById(R.id.tv_shop_details);
        shopIconImage = (ImageView) view.findViewById(R.id.iv_shop_icon);
        recommendReasonText = (TextView) view.findViewById(R.id.tv_recommend_reason);
        saveLayout = (LinearLayout) view.findViewById(R.id.save_layout);
        savePriceText = (TextView) view.findViewById(R.id.tv_save_price);
        presaleTypeImage = (ImageView) view.findViewById(R.id.iv_presale_type);
    }

    /**
     * 多图片显示
     */
    public void bindImages(@NonNull ImagesAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 21300, new Class[]{ImagesAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the checked items decide the layout, by count.
        ArrayList<ShareInfoBean> checkedItems = adapter.getCheckedItems();
        int checkedCount = checkedItems.size();

        // Counts 1 to 4 each pick one layout, and the first image always goes into productImage.
        // For example, 3 items hide productImage2 and picLayout4, show picLayout3, and load the
        // images into productImage, productImage3_2 and productImage3_3. A count of 0 or above 4
        // leaves every view unchanged.
        if (checkedCount == 1) { // 单图模式
            productImage2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.GONE);
            picLayout4.setVisibility(View.GONE);
            // A null item is skipped, so its slot keeps whatever image it showed before.
            if (checkedItems.get(0) != null) {
                String url0 = checkedItems.get(0).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url0, productImage);
            }
        } else if (checkedCount == 2) { // 双图模式
            productImage2.setVisibility(View.VISIBLE);
            picLayout3.setVisibility(View.GONE);
            picLayout4.setVisibility(View.GONE);
            if (checkedItems.get(0) != null) {
                String imageUrl0 = adapter.getCheckedItems().get(0).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(imageUrl0, productImage);
            }
            if (checkedItems.get(1) != null) {
                String imageUrl1 = adapter.getCheckedItems().get(1).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(imageUrl1, productImage2);
            }
        } else if (checkedCount == 3) { // 三图模式
            productImage2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.VISIBLE);
            picLayout4.setVisibility(View.GONE);
            if (checkedItems.get(0) != null) {
                String url0 = checkedItems.get(0).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url0, productImage);
            }
            if (checkedItems.get(1) != null) {
                String url1 = checkedItems.get(1).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url1, productImage3_2);
            }
            if (checkedItems.get(2) != null) {
                String url2 = checkedItems.get(2).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url2, productImage3_3);
            }
        } else if (checkedCount == 4) { // 四图模式
            productImage2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.GONE);
            picLayout4.setVisibility(View.VISIBLE);
            if (checkedItems.get(0) != null) {
                String url0 = checkedItems.get(0).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url0, productImage);
            }
            if (checkedItems.get(1) != null) {
                String url1 = checkedItems.get(1).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url1, productImage4_2);
            }
            if (checkedItems.get(2) != null) {
                String url2 = checkedItems.get(2).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url2, productImage4_3);
            }
            if (checkedItems.get(3) != null) {
                String url3 = checkedItems.get(3).getImageUrl();
                Meteor.with(CreateShareBaseActivity.this).loadImage(url3, productImage4_4);
            }
        }
    }

    public void showPriceInfo(String priceCoupon, String sign) {
        if (PatchProxy.proxy(new Object[]{priceCoupon, sign}, this, changeQuickRedirect, false, 21301, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Prices are compared as floats. The block runs only when the coupon price is strictly
        // below the sign price; for example, "89" against "99" shows the after-coupon label with
        // 89 and puts 99 struck through in priceText. When the two are equal or the coupon price
        // is higher, nothing here changes.
        if (CommonUtil.parseFloatSafe(priceCoupon) < CommonUtil.parseFloatSafe(sign)) {
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceLabel.setText(getResources().getString(R.string.price_after_coupon));
            specialPriceText.setVisibility(View.VISIBLE);
            CommonUtil.setPriceTypeface(this, specialPriceText);
            specialPriceText.setText(PriceSpanUtils.createAmountPrice(this, priceCoupon, R.dimen.android_public_textsize_12sp));
            CommonUtil.setPriceTypeface(this, priceText);
            if (CommonUtil.parseFloatSafe(sign) <= CommonUtil.parseFloatSafe(priceCoupon)) {
                priceText.setText("");
            } else {
                priceText.setVisibility(View.VISIBLE);
                // Strike-through marks 99 as the old price, formatted by the home_price string.
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(getResources().getString(R.string.home_price, sign));
            }
        }
    }

    public void bindSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // switchButton is not assigned in this class, so the subclass must set it before calling
        // this; qrCodeLayout must also exist, from initPicViews, before the first toggle.
        switchButton.setOnSwitchChangeListener(getSwitchListener());
    }

    private SwitchButtonView.OnSwitchChangeListener switchListener;

    private SwitchButtonView.OnSwitchChangeListener getSwitchListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21303, new Class[0], SwitchButtonView.OnSwitchChangeListener.class);
        if (result.isSupported) {
            return (SwitchButtonView.OnSwitchChangeListener) result.result;
        }
        // The listener is built lazily once and reused, so repeated bindSwitch calls attach the
        // same instance.
        if (switchListener == null) {
            switchListener = new SwitchButtonView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean isOn) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21316, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Turning the switch on shows the QR block and turning it off removes it from
                    // the layout with GONE.
                    qrCodeLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
                }
            };
        }
        return switchListener;
    }

    public void showBarcodeTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_small_shop_explanation, null);
        // The tip dialog cannot be cancelled by the back key or by an outside touch; the only way
        // out is the confirm button.
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView mTvTittle = (TextView) view.findViewById(R.id.tv_explanation_dialog_title);
        mTvTittle.setText(getString(R.string.create_share_barcode_tip_title));
        mTvTittle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_explanation_dialog_content);
        mTvContent.setText(getResources().getString(R.string.create_share_barcode_tip_content));
        Button mBtnKnow = (Button) view.findViewById(R.id.btn_small_shop_explanation_know);
        mBtnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21317, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_small_shop_explanation_cancel);
        // The layout's second button is hidden, leaving a single confirm action.
        mBtnCancel.setVisibility(View.GONE);
        dialog.show();
    }

    public void setPicShareOnly(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21305, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The argument is written into miniShareVisible, and updateTextShareButton below reads it
        // when it chooses its background.
        miniShareVisible = visible;
        if (visible == true) {
            // With true, the mini tab and both dividers go, and the picture tab is drawn as a
            // single selected segment that no longer takes clicks.
            miniShareButton.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            picShareButton.setTextColor(getResources().getColor(R.color.white));
            picShareButton.setClickable(false);
            updateTextShareButton(true);
        } else {
            // With false, the mini tab and line1 come back and the mini tab is selected.
            miniShareButton.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            updateMiniShareButton(true);
        }
    }

    public void setMiniShareOnly(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21306, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The argument is stored in picShareVisible; either branch hides the picture tab and
        // line2.
        picShareVisible = visible;
        if (visible == true) {
            picShareButton.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            // With true, the mini tab becomes the single selected segment and stops taking clicks,
            // so it cannot be toggled.
            miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            miniShareButton.setTextColor(getResources().getColor(R.color.white));
            miniShareButton.setClickable(false);
        } else {
            picShareButton.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    public void showHomeGuide(final View homeGuide, final View target, int offset) {
        if (PatchProxy.proxy(new Object[]{homeGuide, target, new Integer(offset)}, this, changeQuickRedirect, false, 21307, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Missing views return early, before guideShown is set, so the preference is not cleared
        // for a guide that never appeared.
        if (homeGuide == null || target == null) {
            return;
        }

        homeGuide.setVisibility(View.VISIBLE);
        guideShown = true;

        final int statusBar = DensityUtils.getStatusBarHeight(this);
        // offset is a dimension resource id, not pixels. For example, a 72 px status bar plus a
        // 44dp dimension at 3x density (132 px) gives 204, and the 1dp arrow offset (3 px) makes
        // 207.
        final int topOffset = statusBar + getResources().getDimensionPixelSize(offset);
        final int arrowOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_1dp);
        // Posting waits until target has been laid out, so alignAbove sees its real position.
        target.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21318, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HomeGuide.alignAbove(target, homeGuide, topOffset + arrowOffset);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onDestroy runs first, and then the preference is written.
        super.onDestroy();
        // Storing false here makes the next onCreate read showShareGuide as false, so a guide that
        // was shown once is not offered again.
        if (guideShown) {
            PreferenceUtils.putBoolean("command_share_guide", false);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21309, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the back key path clears the clipboard before the default back handling decides the
        // return value.
        ClipboardHelper clipboardHelper = new ClipboardHelper(this);
        clipboardHelper.clearClipboard();
        return super.onBackKeyPressed();
    }
}
