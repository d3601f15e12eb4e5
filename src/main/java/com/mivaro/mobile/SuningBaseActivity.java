/*
 * Wraps a subclass's layout in a container that carries a header bar from HeaderBuilder, and picks
 * normal or dark icon drawables by the header module type. All the int-based setContentView
 * overloads lead into one private five-argument version, which records the module and overlap
 * flags before getTitleContentView builds the header. The header setters therefore do nothing
 * until a titled layout has been set. Icons placed while a dark module is active are collected so
 * setDarkHeaderImageBgAlpha can fade them, and a "more" popup menu plus a red mark follow the
 * latest MessageEvent. LoginListener callbacks are queued across a login route and resolved when a
 * login or cancel UserEvent arrives; most methods first let PatchProxy answer through
 * changeQuickRedirect and skip their own body when it does.
 */
package com.mivaro.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.components.view.header.MenuItem;
import com.mivaro.mobile.components.view.header.PopupMenu;
import com.mivaro.mobile.components.view.header.SatelliteMenuActor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.R;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SuningBaseActivity extends SuningNetworkActivity {

    /**
     * 头部View的类型
     */
    public static final int HEADER_MODULE_NORMAL = 1;
    /**
     * Module values drive two choices: 5 and 6 get the taller header height in
     * getTitleContentView, and 2, 4 and 6 count as dark in isDarkModle, which adds round dark
     * backgrounds behind icons.
     */
    public static final int HEADER_MODULE_DARK = 2;
    public static final int HEADER_MODULE_SEARCH = 3;
    public static final int HEADER_MODULE_SEARCH_DARK = 4;
    public static final int HEADER_MODULE_SEARCH_SINK = 5;
    public static final int HEADER_MODULE_SEARCH_SINK_DARK = 6;

    /**
     * Header-Icon类型
     */
    public static final int ACTION_VIEW_ICON_TYPE_ADD = 1;
    /**
     * Icon type keys for the two drawable maps filled by initHeaderIconArray. createHeaderIcon
     * also uses the type as the ImageView id, so a header icon of type 12 has view id 12.
     */
    public static final int ACTION_VIEW_ICON_TYPE_BIG_PIC = 2;
    public static final int ACTION_VIEW_ICON_TYPE_DELETE = 3;
    public static final int ACTION_VIEW_ICON_TYPE_FAVOURITE = 4;
    public static final int ACTION_VIEW_ICON_TYPE_FD_BACK = 5;
    public static final int ACTION_VIEW_ICON_TYPE_HOME = 6;
    public static final int ACTION_VIEW_ICON_TYPE_LIST = 7;
    public static final int ACTION_VIEW_ICON_TYPE_MSG = 8;
    public static final int ACTION_VIEW_ICON_TYPE_PERSION = 9;
    public static final int ACTION_VIEW_ICON_TYPE_SEARCH = 10;
    public static final int ACTION_VIEW_ICON_TYPE_SETTING = 11;
    public static final int ACTION_VIEW_ICON_TYPE_SHARE = 12;
    public static final int ACTION_VIEW_ICON_TYPE_SHOPCART = 13;
    public static final int ACTION_VIEW_ICON_TYPE_TRACK = 14;
    public static final int ACTION_VIEW_ICON_TYPE_REFRESH = 15;
    public static final int ACTION_VIEW_ICON_TYPE_BACK = 16;
    public static final int ACTION_VIEW_ICON_TYPE_MORE = 17;
    public static final int ACTION_VIEW_ICON_TYPE_SHARE_GIFT = 18;

    private static final int HANDLER_MSG_WHAT_ADD_FLOAT_VIEW = 1000;
    private static final int HANDLER_MSG_WHAT_REMOVE_FLOAT_VIEW = 1001;

    private static final long TOAST_INTERVAL = 5 * 1000;
    private static boolean NET_NOT_CONNECT_TOAST_ENABLED = true;

    /**
     * Static hook passed to the PatchProxy.proxy calls in this class's own methods. A guarded
     * method runs its own body only when the proxy result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Simple name of the runtime subclass rather than this base class, so log lines from
     * onMessageUpdate name the concrete page.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Popup menu item ids. getMessageMenu uses SMNU_ID_MSG (0), the same id that
     * updateSatelliteMenuMessage passes to updateMessageItem, so actors added by subclasses need
     * ids other than these.
     */
    protected static final int SMNU_ID_MSG = 0;
    protected static final int SMNU_ID_HOME = 1;
    protected static final int SMNU_ID_SEARCH = 2;
    protected static final int SMNU_ID_CATALORY = 3;
    protected static final int SMNU_ID_SHOPCART = 4;
    protected static final int SMNU_ID_MYEBUY = 5;
    protected static final int SMNU_ID_FEEDBACK = 6;
    protected static final int SMNU_ID_SHARE = 7;
    protected static final int SMNU_ID_REFRESH = 8;
    protected static final int SMNU_ID_HISTORY = 9;

    /**
     * Set by the five-argument setContentView before its wide-page return, then read by
     * getTitleContentView, onCreateHeader and isDarkModle. It stays 0 until then, which matches no
     * module constant.
     */
    private int mFlagModule;
    private Context mContext;
    /**
     * The "more" action view built in onCreateHeader for non-search modules. It stays null for
     * search modules, so the addActionView overloads skip re-adding it and setSatelliteMenuVisible
     * has no effect.
     */
    private View mStatelliteMenu;
    /**
     * Holds the big-pic icon that onCreateHeader creates for the search modules in place of the
     * "more" view.
     */
    private View mSearchModuleIcon;
    /**
     * Popup created lazily on the first "more" click and reused afterwards; its items are rebuilt
     * before each show.
     */
    private PopupMenu mSatelliteMenu;

    /**
     * Null until a titled setContentView reaches getTitleContentView, and replaced on each such
     * call. Header setters check it and drop calls made while it is null.
     */
    private HeaderBuilder mHeaderBuilder;

    /**
     * Maps from ACTION_VIEW_ICON_TYPE values to drawable ids. Only initHeaderIconArray fills them,
     * on the titled path, so lookups made before that return -1.
     */
    private HashMap<Integer, Integer> mHeaderNormIconMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> mHeaderDarkIconMap = new HashMap<Integer, Integer>();

    /**
     * Icons that inspectDarkRoundBottom gave a dark background. The list is cleared at each
     * int-based setContentView, so fading never touches icons from an earlier layout.
     */
    private ArrayList<ImageView> mTitleRoundBtnList = new ArrayList<ImageView>();

    /**
     * Created lazily by the login methods and drained by onSuningEvent when a login or cancel
     * event arrives.
     */
    private List<LoginListener> mLoginListenerList;

    /**
     * True puts the header over the content in a FrameLayout; false stacks the header above the
     * content in a LinearLayout.
     */
    private boolean mIsOverlap;
    /**
     * When true, getTitleContentView adds the status bar height to the header height.
     */
    private boolean mIsTransparencyBar;
    private boolean mIsFloatViewAdded;

    /**
     * Set through setSatelliteMenuNoAlpha and read only in onActionViewClick, and only while the
     * popup has not yet been created.
     */
    private boolean mAlphaNoChange = false;

    /**
     * Read once in onCreate from SwitchManager, with "0" as the fallback when the switch has no
     * value.
     */
    private String mShowAdvFloatView;

    /**
     * Screen width in dp, captured at creation from the current Configuration.
     */
    private int lastWidthDp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a redirect handles this call, the rest of onCreate is skipped, including
        // super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2360, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        // The switch is read once per activity creation, so a change to it is seen only by
        // activities created afterwards.
        mShowAdvFloatView = SwitchManager.getInstance(mContext).getSwitchValue("showAdvFloatView", "0");
        lastWidthDp = getResources().getConfiguration().screenWidthDp;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 2361, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The plain framework overload is routed to the no-title path, where it ends in
        // super.setContentView. It still clears mTitleRoundBtnList, sets the module to
        // HEADER_MODULE_NORMAL and honours the wide-page return.
        setContentView(layoutResID, false, HEADER_MODULE_NORMAL);
    }

    public void setContentView(int layoutResID, boolean withTitle) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Byte(withTitle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2362, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Whether a header is added depends on withTitle; the module is always
        // HEADER_MODULE_NORMAL here.
        setContentView(layoutResID, withTitle, HEADER_MODULE_NORMAL);
    }

    /**
     * 默认带header模块的容器
     *
     * @param layoutResID 子容器
     * @param flagModule  header类型
     */
    public void setContentView(int layoutResID, int flagModule) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Integer(flagModule)}, this, changeQuickRedirect, false, 2363, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passing a module type on its own implies a header.
        setContentView(layoutResID, true, flagModule);
    }

    /**
     * 带header模块的容器
     *
     * @param layoutResID 子容器
     * @param flagModule  header类型
     */
    public void setContentView(int layoutResID, int flagModule, boolean withTitle) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Integer(flagModule), new Byte(withTitle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2364, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reorders the arguments for the private overload, which takes withTitle before
        // flagModule.
        setContentView(layoutResID, withTitle, flagModule);
    }

    /**
     * 背景内容延伸至标题下方模式的容器, 用于头部背景图片或较长状态背景页面
     *
     * @param layoutResID       子容器
     * @param flagModule        header类型
     * @param overlap           头部与内容是否重叠
     * @param isTransparencyBar 状态栏是否透明
     */
    public void setContentView(int layoutResID, int flagModule, boolean overlap, boolean isTransparencyBar) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Integer(flagModule), new Byte(overlap ? (byte) 1 : (byte) 0), new Byte(isTransparencyBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2365, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Overlap mode always builds a header, because the header is what overlaps the content.
        setContentView(layoutResID, true, flagModule, overlap, isTransparencyBar);
    }

    private void setContentView(int layoutResID, boolean withTitle, int flagModule) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Byte(withTitle ? (byte) 1 : (byte) 0), new Integer(flagModule)}, this, changeQuickRedirect, false, 2366, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults for the common case: header stacked above the content and no translucent status
        // bar.
        setContentView(layoutResID, withTitle, flagModule, false, false);
    }

    private void setContentView(int layoutResID, boolean withTitle,
                                int flagModule, boolean overlap, boolean isTransparencyBar) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID), new Byte(withTitle ? (byte) 1 : (byte) 0), new Integer(flagModule), new Byte(overlap ? (byte) 1 : (byte) 0), new Byte(isTransparencyBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2367, new Class[]{Integer.TYPE, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The module, the overlap flag and the cleared round-button list are all updated before
        // the wide-page check, so they reflect the latest call even when no content view is set.
        mFlagModule = flagModule;
        mIsOverlap = overlap;
        this.mTitleRoundBtnList.clear();
        // When isWidePhone returns true and the local class name does not end in
        // "InitialActivity", the method returns without setting any content view and without
        // touching the status bar.
        if (!isNoNeedWidePage() && isWidePhone()) {
            return;
        }

        //初始化状态栏是否透明
        mIsTransparencyBar = isTransparencyBar;
        // Translucency is only switched on here; a later call with false does not switch it back
        // off, though mIsTransparencyBar does become false.
        if (mIsTransparencyBar) {
            TranslucentBarUtil.setTranslucentStatus(this, true);
        }

        if (withTitle) {
            // The icon maps must be filled before getTitleContentView runs, because onCreateHeader
            // reads them for the back and "more" icons.
            initHeaderIconArray();
            // The layout is inflated with no parent so that getTitleContentView can give it
            // MATCH_PARENT params inside the container; the container then goes to the
            // one-argument View overload.
            setContentView(getTitleContentView(getLayoutInflater().inflate(layoutResID, null)));
        } else {
            // mHeaderBuilder is not created on this path, so header setters act only on a header
            // left by an earlier titled call.
            super.setContentView(layoutResID);
        }
    }

    /**
     * Exempts activities from the wide-page skip by class name. getLocalClassName is relative to
     * the package, so "InitialActivity" and "sub.HomeInitialActivity" both return true, while an
     * empty name returns false.
     */
    private boolean isNoNeedWidePage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2368, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String clsName = getLocalClassName();
        return !TextUtils.isEmpty(clsName) && clsName.endsWith("InitialActivity");
    }

    /**
     * Fills both maps with the same 18 keys, 1 to 18. A repeated call overwrites the entries
     * rather than adding new ones.
     */
    private void initHeaderIconArray() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_ADD, R.drawable.base_cpt_iv_add_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BIG_PIC, R.drawable.base_cpt_iv_big_pic_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_DELETE, R.drawable.base_cpt_iv_delete_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_FAVOURITE, R.drawable.base_cpt_iv_favourite_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_FD_BACK, R.drawable.base_cpt_iv_fdback_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_HOME, R.drawable.base_cpt_iv_home_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_LIST, R.drawable.base_cpt_iv_list_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_MSG, R.drawable.base_cpt_iv_msg_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_PERSION, R.drawable.base_cpt_iv_personal_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SEARCH, R.drawable.base_cpt_iv_search_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SETTING, R.drawable.base_cpt_iv_setting_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHARE, R.drawable.base_cpt_iv_share_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHOPCART, R.drawable.base_cpt_iv_shopcart_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_TRACK, R.drawable.base_cpt_iv_track_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_REFRESH, R.drawable.base_cpt_iv_refresh_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BACK, R.drawable.base_cpt_iv_back_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_MORE, R.drawable.base_cpt_iv_more_tr);
        mHeaderNormIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHARE_GIFT, R.drawable.base_cpt_iv_share_gift_tr);

        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_ADD, R.drawable.base_cpt_iv_add_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BIG_PIC, R.drawable.base_cpt_iv_big_pic_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_DELETE, R.drawable.base_cpt_iv_delete_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_FAVOURITE, R.drawable.base_cpt_iv_favourite_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_FD_BACK, R.drawable.base_cpt_iv_fdback_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_HOME, R.drawable.base_cpt_iv_home_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_LIST, R.drawable.base_cpt_iv_list_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_MSG, R.drawable.base_cpt_iv_msg_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_PERSION, R.drawable.base_cpt_iv_personal_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SEARCH, R.drawable.base_cpt_iv_search_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SETTING, R.drawable.base_cpt_iv_setting_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHARE, R.drawable.base_cpt_iv_share_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHOPCART, R.drawable.base_cpt_iv_shopcart_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_TRACK, R.drawable.base_cpt_iv_track_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_REFRESH, R.drawable.base_cpt_iv_refresh_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BACK, R.drawable.base_cpt_iv_back_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_MORE, R.drawable.base_cpt_iv_more_cr);
        mHeaderDarkIconMap.put(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHARE_GIFT, R.drawable.base_cpt_iv_share_gift_cr);
    }

    /**
     * Unlike the int overloads, this one does not set mFlagModule, mIsOverlap or the status bar
     * flag, and it does not call initHeaderIconArray. The header is therefore built from whatever
     * an earlier call left; on a first call that is module 0, a 96px-dimen header and empty icon
     * maps.
     */
    public void setContentView(View view, boolean withTitle, ViewGroup.LayoutParams lp) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(withTitle ? (byte) 1 : (byte) 0), lp}, this, changeQuickRedirect, false, 2370, new Class[]{View.class, Boolean.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (withTitle) {
            if (lp != null) {
                // lp applies to the wrapping container. The passed view itself gets MATCH_PARENT
                // params inside it.
                setContentView(getTitleContentView(view), lp);
            } else {
                setContentView(getTitleContentView(view));
            }
        } else {
            setContentView(view);
        }
    }

    /**
     * Affects only the first creation of the popup in onActionViewClick; once mSatelliteMenu
     * exists, changing the flag has no effect.
     */
    public void setSatelliteMenuNoAlpha(boolean alphaFlag) {
        mAlphaNoChange = alphaFlag;
    }

    @SuppressLint("InflateParams")
    private View getTitleContentView(View contentView) {
        // Builds the header and wraps the header and contentView in a container inflated without a
        // parent. The caller installs the result as the activity's content.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 2371, new Class[]{View.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        //Root view which includes contentView and header
        View rootTitleView;
        //Layout params for rootTitleView and content view
        ViewGroup.LayoutParams contentViewLP;
        FrameLayout.LayoutParams rootFLP;
        // StatusBar Height
        int mStatusBarHeight = TranslucentBarUtil.getStatusBarHeight(this);

        // Every branch constructs HeaderBuilder(this) the same way. The module type matters
        // further down, for the header height and, through onCreateHeader, for the icons.
        if (mFlagModule == HEADER_MODULE_NORMAL || mFlagModule == HEADER_MODULE_DARK) {
            mHeaderBuilder = new HeaderBuilder(this);
        } else if (mFlagModule == HEADER_MODULE_SEARCH || mFlagModule == HEADER_MODULE_SEARCH_DARK) {
            mHeaderBuilder = new HeaderBuilder(this);
        } else if (mFlagModule == HEADER_MODULE_SEARCH_SINK || mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK) {
            mHeaderBuilder = new HeaderBuilder(this);
        } else {
            mHeaderBuilder = new HeaderBuilder(this);
        }

        // The onCreateHeader hook runs before getHeaderView, so the back action and action views
        // that subclasses add are in place before the header is put into the container.
        onCreateHeader(mHeaderBuilder);
        View header = mHeaderBuilder.getHeaderView();
        int headerHeight;
        // The sink modules (5 and 6) use the 170px dimen and every other module uses the 96px
        // dimen; the actual pixel sizes come from the resources.
        if (mFlagModule == HEADER_MODULE_SEARCH_SINK || mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK) {
            headerHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_170px);
        } else {
            headerHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px);
        }
        // Example: with a translucent bar, a 96px dimen that resolves to 144px and a 72px status
        // bar, the header gets 216px. A status bar height of 0 or less leaves the height
        // unchanged.
        if (mIsTransparencyBar && mStatusBarHeight > 0) {
            headerHeight += mStatusBarHeight;
        }

        if (!mIsOverlap) {

            // The header is added first and given the fixed headerHeight. The content comes after
            // it with MATCH_PARENT, so it takes the space the container leaves below the header.
            rootTitleView = getLayoutInflater().inflate(R.layout.base_activity_title_container_ll, null);
            ((LinearLayout) rootTitleView).addView(header,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

            contentViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((LinearLayout) rootTitleView).addView(contentView, contentViewLP);

        } else {

            // Content is added before the header and fills the whole container. It starts at the
            // top edge and is not offset by headerHeight, so anything the page places there sits
            // under the header.
            rootTitleView = getLayoutInflater().inflate(R.layout.base_activity_title_container_fl, null);

            //在 framelayout 中, header 应在 contentView 之上
            contentViewLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout) rootTitleView).addView(contentView, contentViewLP);

            rootFLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
            ((FrameLayout) rootTitleView).addView(header, rootFLP);
        }

        return rootTitleView;
    }

    /**
     * header初始化
     */
    public void onCreateHeader(HeaderBuilder builder) {
        // Subclasses that override this without calling super lose the back listener, the back
        // icon and the "more" or search action view.
        if (PatchProxy.proxy(new Object[]{builder}, this, changeQuickRedirect, false, 2372, new Class[]{HeaderBuilder.class}, Void.TYPE).isSupported) {
            return;
        }
        //返回按钮
        setSNPMClick("position", "return", true);
        // An exposure event is logged when the header is built; the click event is logged inside
        // the listener.
        builder.setBackActionListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View titleGoBack) {
                if (PatchProxy.proxy(new Object[]{titleGoBack}, this, changeQuickRedirect, false, 2434, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                setSNPMClick("position", "return", false);
                // When onBackKeyPressed returns true, finishBtn is skipped. This matches the
                // hardware back handling in onKeyDown.
                if (onBackKeyPressed()) {
                    return;
                }
                finishBtn();
            }
        });
        boolean isDark = isDarkModle();
        int resId = getNormHeaderIconResId(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BACK);
        // The icon is set only when the map has an entry; with empty maps the lookup returns -1
        // and HeaderBuilder keeps its own back image.
        if (resId > 0) {
            builder.setBackActionImageResource(resId);
        }
        if (isDark) {
            getDarkHeaderIconResId(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BACK);
        }

        //更多
        if (mFlagModule == HEADER_MODULE_SEARCH
                || mFlagModule == HEADER_MODULE_SEARCH_DARK) {
            // Search modules get a big-pic icon wired to onSearchModuleIconClick instead of the
            // "more" view, so mStatelliteMenu stays null for them.
            mSearchModuleIcon = createSearchModuleIcon();
            builder.addActionView(mSearchModuleIcon);
        } else {
            mStatelliteMenu = createSatelliteMenu();
            builder.addActionView(mStatelliteMenu);
        }
    }

    // 返回按钮
    public void finishBtn() {
        // Overridable end point of the header back button; the default simply finishes the
        // activity.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    private View createSatelliteMenu() {
        // Inflates the "more" action view, chooses its icon, logs an exposure event and routes
        // clicks to onActionViewClick. Its red mark starts hidden.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.base_view_header_action_view, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_action_icon);
        int resId = getSatelliteMenuDrawable();
        // Any negative value from getSatelliteMenuDrawable means "use the default MORE icon", with
        // the dark round background in dark modules. A value of 0 or more is set as the image as
        // is, with no dark background and no entry in mTitleRoundBtnList.
        if (resId < 0) {
            resId = getNormHeaderIconResId(ACTION_VIEW_ICON_TYPE_MORE);
            if (resId > 0) {
                iv.setImageResource(resId);
            }
            inspectDarkRoundBottom(iv, ACTION_VIEW_ICON_TYPE_MORE);
        } else {
            iv.setImageResource(resId);
        }
        setSNPMClick("position", "more", true);
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2435, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onActionViewClick(v);
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.tv_action_mark);
        // A subclass drawable for the red mark replaces the layout's background only when its id
        // is positive. Either way the mark starts GONE until setSatelliteMenuMessage shows it.
        resId = getSatelliteMenuRedMarkDrawable();
        if (resId > 0) {
            tv.setBackgroundResource(resId);
        }
        tv.setVisibility(View.GONE);
        return view;
    }

    private void setSNPMClick(String pageId, String modId, boolean isEx) {
        // Sends one statistics event whose value is a fixed prefix, then "$@$position$@$", then
        // modId; for modId "share" the value ends in "$@$position$@$share". The pageId argument
        // does not enter the value.
        if (PatchProxy.proxy(new Object[]{pageId, modId, new Byte(isEx ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2375, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String pos = "aI68zhaAaA$@$position$@$" + modId;
        // Exposure events are sent when a button is created or wired, and click events from inside
        // its listener, so each button usually produces one exposure and many clicks.
        String comClick = isEx ? "exposure" : "comclick";// 按钮点击为comclick， 有曝光需求时为exposure
        StatisticsProcessor.setCustomEvent(comClick, "pageid$@$modid$@$eleid", pos);
        // Every event is also written at error level, which makes it show up in filtered logs.
        SuningLog.e("----SNPM---Click---->> " + comClick + " -- pageid$@$modid$@$eleid -- " + pos);
    }

    public void onActionViewClick(View v) {
        // Order on a "more" click: log the click, let the subclass consume it, create the popup if
        // needed, rebuild its items, refresh the message item, then show the popup anchored at the
        // clicked view.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2376, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        setSNPMClick("position", "more", false);
        if (onHeaderSatelliteMenuClick(v)) {
            return;
        }
        // Whichever flags are set, the popup is constructed the same way with mContext.
        if (mSatelliteMenu == null) {
            if (mAlphaNoChange) {
                mSatelliteMenu = new PopupMenu(mContext);
            } else {
                if (onSatelliteMenuNewStyle()) {
                    mSatelliteMenu = new PopupMenu(mContext);
                } else {
                    mSatelliteMenu = new PopupMenu(mContext);
                }
            }
        }
        // Items are rebuilt on every click, so changes to getSatelliteMenuActorList take effect
        // the next time the menu opens.
        createSatelliteMenu(mSatelliteMenu);
        // This must follow the rebuild, because updateMessageItem targets id 0, which the default
        // actor list has just re-added.
        updateSatelliteMenuMessage();
        mSatelliteMenu.show(v);
        // The popup is already showing at this point, and any exception from the statistics call
        // is swallowed.
        try {
            StatisticsTools.setClickEvent("820501");
        } catch (Exception e) {

        }


    }

    /**
     * Default satellite item handlers do nothing and return false; subclasses override the ones
     * they need.
     */
    public boolean onSatelliteMyEbuyClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteHomeClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteCategoryClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteMessageClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteSearchClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteShopcartClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteHistoryClick(MenuItem item) {
        return false;
    }

    public boolean onSatelliteFeedbackClick(MenuItem item) {
        return false;
    }

    /**
     * Read only when the popup is first created and mAlphaNoChange is false.
     */
    public boolean onSatelliteMenuNewStyle() {
        return true;
    }

    public boolean isWide() {
        return false;
    }

    public boolean isNeedScreenShotShare() {
        return false;
    }

    /**
     * 是否显示卫星菜单“分类”
     *
     * @return 默认显示
     */
    public boolean isShowSatelliteMenuCategory() {
        return true;
    }

    public void saveScreenShotViewToDisk(View view) {
    }

    /**
     * -1 tells createSatelliteMenu to use the default MORE icon; overriding with a positive
     * drawable id replaces it.
     */
    public int getSatelliteMenuDrawable() {
        return -1;
    }

    /**
     * Returning true stops onActionViewClick right after its click event, before any popup is
     * created or shown.
     */
    public boolean onHeaderSatelliteMenuClick(View v) {
        return false;
    }

    private View createSearchModuleIcon() {
        // The search icon is a standard 32dp header icon of the big-pic type, so in dark modules
        // it also gets the round background and joins the fade list.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2377, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        ImageView view = createHeaderIcon(ACTION_VIEW_ICON_TYPE_BIG_PIC);
        setSNPMClick("position", "search", true);
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2436, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click event is logged before delegating, so it is recorded even when
                // onSearchModuleIconClick is left empty.
                setSNPMClick("position", "search", false);
                onSearchModuleIconClick(v);
            }
        });
        return view;
    }

    private ImageView createHeaderIcon(int iconType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(iconType)}, this, changeQuickRedirect, false, 2378, new Class[]{Integer.TYPE}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // Default left margin is the 5dp dimen, the same gap that addActionView(View) applies.
        int left = mContext.getResources()
                .getDimensionPixelSize(R.dimen.cpt_space_5dp);
        return createHeaderIcon(iconType, left);
    }

    private ImageView createHeaderIcon(int iconType, int leftPadding) {
        // Builds a square 32dp, centred, transparent-backed ImageView whose id is iconType.
        // leftPadding is applied as a left margin, not as padding.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(iconType), new Integer(leftPadding)}, this, changeQuickRedirect, false, 2379, new Class[]{Integer.TYPE, Integer.TYPE}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        ImageView view = new ImageView(this);
        int resId = getNormHeaderIconResId(iconType);
        // With no mapping, because the maps are not filled yet or the type is unknown, the view is
        // still returned but without an image.
        if (resId > 0) {
            view.setImageResource(resId);
        }
        int wh = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_32dp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
        lp.setMargins(leftPadding, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setId(iconType);
        inspectDarkRoundBottom(view, iconType);
        return view;
    }

    private void inspectDarkRoundBottom(ImageView view, int type) {
        // Only in dark modules, and only when the dark map has the type, the dark drawable becomes
        // the background behind the normal-map image and the view is added to mTitleRoundBtnList
        // for later fading.
        if (PatchProxy.proxy(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 2380, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (view == null) {
            return;
        }
        if (isDarkModle()) {
            int darkId = getDarkHeaderIconResId(type);
            if (darkId > 0) {
                view.setBackgroundResource(darkId);
                this.mTitleRoundBtnList.add(view);
            }
        }
    }

    /**
     * 透明度调整
     *
     * @param alpha 255 - 0
     */
    public void setDarkHeaderImageBgAlpha(int alpha) {
        // Cross-fades the dark round backgrounds against their icons. Example: alpha 200 gives the
        // backgrounds 200 and the icons 255 - 200 = 55, and alpha 0 hides the background while the
        // icon is fully opaque.
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 2381, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Values outside 0..255 are ignored rather than clamped.
        if (alpha > 255 || alpha < 0) {
            return;
        }
        int reverseAlpha = 255 - alpha;
        if (mTitleRoundBtnList.size() > 0) {
            for (ImageView btn : mTitleRoundBtnList) {
                // Icons that are INVISIBLE or GONE are skipped and keep their previous alpha until
                // a later call finds them visible.
                int visibility = btn.getVisibility();
                if (btn != null && visibility == View.VISIBLE) {
                    Drawable bg = btn.getBackground();
                    if (bg != null) {
                        // mutate gives the view its own drawable state, so the alpha change does
                        // not spread to other views that load the same resource.
                        bg.mutate().setAlpha(alpha);
                    }
                    Drawable iv = btn.getDrawable();
                    if (iv != null) {
                        iv.mutate().setAlpha(reverseAlpha);
                    }
                }
            }
        }
    }

    private void createSatelliteMenu(PopupMenu menu) {
        // Clears the popup and re-adds one item per actor, then installs a listener that maps a
        // selected item back to its actor by id.
        if (PatchProxy.proxy(new Object[]{menu}, this, changeQuickRedirect, false, 2382, new Class[]{PopupMenu.class}, Void.TYPE).isSupported) {
            return;
        }
        menu.removeAllMenuItems();
        final List<SatelliteMenuActor> list = getSatelliteMenuActorList();
        boolean isContainsScore = false;
        for (SatelliteMenuActor actor : list) {
            // The resource form is used only when both the text and icon resource ids are
            // positive; if either is missing, menuText and menuIconUrl are used instead.
            if (actor.menuTextResId > 0 && actor.menuIconResId > 0) {
                menu.add(actor.menuId, actor.menuTextResId, actor.menuIconResId);
                if (!isContainsScore) {
                    isContainsScore = getString(R.string.act_about_score).equals(getString(actor.menuTextResId));
                }
            } else {
                menu.add(actor.menuId, actor.menuText, actor.menuIconUrl);
                if (!isContainsScore) {
                    isContainsScore = getString(R.string.act_about_score).equals(actor.menuText);
                }
            }
        }

        // The listener captures this call's list, so selections are resolved against the most
        // recent rebuild.
        menu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(MenuItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2437, new Class[]{MenuItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                for (SatelliteMenuActor actor : list) {
                    // Lookup stops at the first actor with a matching id, so when two actors share
                    // an id, the earlier one handles the click. Each actor needs a non-null
                    // menuClickListener, since it is called without a check.
                    if (actor.menuId == item.getItemId()) {
                        actor.menuClickListener.onMenuClick(item);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Update the message item of the satellite menu.
     */
    private void updateSatelliteMenuMessage() {
        // Sets the popup's message item text from the latest MessageEvent. It is null when there
        // is no message, the type is 0 or the user is logged out; numText when the type is 2 and
        // numText is non-empty; otherwise "".
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Also reached from setSatelliteMenuMessage, which can run before the popup has ever been
        // opened.
        if (mSatelliteMenu == null) {
            return;
        }

        MessageEvent messageEvent = getUserService().getLatestMessage();
        String title = null;
        if (messageEvent != null && messageEvent.messageType != 0 && isLogin()) {
            if (messageEvent.messageType == 2
                    && !TextUtils.isEmpty(messageEvent.numText)) {
                // Example: type 2 with numText "5" gives "5"; type 2 with an empty numText, or
                // type 1, gives "".
                title = messageEvent.numText;
            } else {
                title = "";
            }
        }
        mSatelliteMenu.updateMessageItem(0, title);
    }

    private void updateTopSatelliteMenuMessage() {

    }

    public boolean isShowSatelliteMenuChannelRec() {
        return true;
    }

    public boolean isShowSatelliteMenuSearch() {
        return true;
    }

    // 子类重写此方法添加自己的子菜单，菜单的id不要和已有的冲突
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The default list holds only the message actor with id SMNU_ID_MSG. An override that
        // leaves it out still gets updateMessageItem called with id 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getMessageMenu());
        return list;
    }

    /**
     * 获取置顶菜单
     */
    private List<SatelliteMenuActor> getTopSatelliteMenuActorList() {
        // Builds the list for the top menu from the subclass's list of top actors.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2385, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A subclass list is used only when it has at least 5 actors. null, empty or shorter lists
        // are replaced by the empty default, so 4 actors give none.
        List<SatelliteMenuActor> satelliteMenuActorList = getTopFiveSatelliteMenuActorList();

        if (satelliteMenuActorList == null || satelliteMenuActorList.isEmpty() || satelliteMenuActorList.size() < 5) {
            satelliteMenuActorList = getDefaultSatelliteMenuActorList();
        }

        // Longer lists are cut to their first 5; subList returns a view backed by the subclass's
        // list, not a copy.
        if (satelliteMenuActorList.size() > 5) {
            satelliteMenuActorList = satelliteMenuActorList.subList(0, 5);
        }
        return satelliteMenuActorList;
    }

    public List<SatelliteMenuActor> getTopFiveSatelliteMenuActorList() {
        return null;
    }

    public boolean getWeexDarkTheme() {
        return false;
    }

    private List<SatelliteMenuActor> getTopTwoSatelliteMenuActorList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2386, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A null list is returned as null, and lists of 2 or fewer are returned unchanged; 5
        // actors give the first 2.
        List<SatelliteMenuActor> satelliteMenuActorList = getShareRefreshSatelliteMenuActorList();
        if (satelliteMenuActorList == null || satelliteMenuActorList.isEmpty() || satelliteMenuActorList.size() <= 2) {
            return satelliteMenuActorList;
        }
        return satelliteMenuActorList.subList(0, 2);
    }

    public List<SatelliteMenuActor> getShareRefreshSatelliteMenuActorList() {
        return null;
    }

    private List<SatelliteMenuActor> getDefaultSatelliteMenuActorList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2387, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new empty list on each call, so callers can modify it freely.
        return new ArrayList<SatelliteMenuActor>();
    }

    public final SatelliteMenuActor getTopMessageMenu() {
        // Final, so subclasses cannot replace it. It shares id SMNU_ID_MSG with getMessageMenu but
        // uses the header's normal message icon, and its click handler does nothing.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2388, new Class[0], SatelliteMenuActor.class);
        if (result.isSupported) {
            return (SatelliteMenuActor) result.result;
        }
        SatelliteMenuActor actor = new SatelliteMenuActor(SMNU_ID_MSG,
                R.string.msg_center_tab, R.drawable.base_cpt_iv_msg_tr,
                new SatelliteMenuActor.MenuClickListener() {

                    @Override
                    public void onMenuClick(MenuItem item) {
                    }
                });
        return actor;
    }

    public final SatelliteMenuActor getMessageMenu() {
        // Final default message actor with id SMNU_ID_MSG and the navigation message icon; its
        // click handler does nothing.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2389, new Class[0], SatelliteMenuActor.class);
        if (result.isSupported) {
            return (SatelliteMenuActor) result.result;
        }

        SatelliteMenuActor actor = new SatelliteMenuActor(SMNU_ID_MSG,
                R.string.msg_center_tab, R.drawable.base_cpt_navi_mes_msg,
                new SatelliteMenuActor.MenuClickListener() {

                    @Override
                    public void onMenuClick(MenuItem item) {
                    }
                });
        return actor;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back (repeat count 0) consults onBackKeyPressed, and a true
        // result consumes the event. Held-key repeats and all other keys go straight to super.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2390, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        //监听back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (onBackKeyPressed()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
    }

    public void setOnSearchIconClickListener(View.OnClickListener listener) {
    }

    public void setOnSearchInputClickListener(View.OnClickListener listener) {
    }

    public void onSearchModuleIconClick(View icon) {
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
    }

    public void showFollowAlert(String message, boolean isFollowed) {
    }

    /**
     * With the default false, the int-based setContentView calls never take the wide-page early
     * return.
     */
    public boolean isWidePhone() {
        return false;
    }

    /**
     * The default -1 keeps the red mark background from the inflated layout.
     */
    public int getSatelliteMenuRedMarkDrawable() {
        return -1;
    }

    public void setHeaderBackgroundColor(int backgroundColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(backgroundColor)}, this, changeQuickRedirect, false, 2391, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Calls made before a titled setContentView are dropped, not queued; the same guard
        // applies to the header setters below.
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setHeaderBackgroundColor(backgroundColor);
        }
    }

    public void setTopHeaderBackgroundColor(int backgroundColor) {
    }

    public void setSearchBarBackgroundColor(int backgroundColor) {
    }

    public void setHeaderBackgroundResource(int backgroundResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(backgroundResId)}, this, changeQuickRedirect, false, 2392, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setHeaderBackgroundResource(backgroundResId);
        }
    }

    public void setHeaderBackgroundBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 2393, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackgroundBitmap(bitmap);
        }
    }

    public void setHeaderBackActionBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 2394, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionBitmap(bitmap);
        }
    }

    public void addLeftActionView(View v) {
    }

    public void addLeftActionView(int resId, View.OnClickListener listener) {
    }

    public void addActionView(View actionView) {
        // Gives the view the standard 32dp square params with a 5dp left margin and a transparent
        // background, then hands it to the header.
        if (PatchProxy.proxy(new Object[]{actionView}, this, changeQuickRedirect, false, 2395, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            int wh = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_32dp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
            lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_5dp), 0, 0, 0);
            lp.gravity = Gravity.CENTER;
            actionView.setLayoutParams(lp);
            actionView.setBackgroundColor(Color.TRANSPARENT);
            mHeaderBuilder.addActionView(actionView);
            // The "more" view is passed to HeaderBuilder again after the new view, so where it
            // ends up depends on how HeaderBuilder.addActionView treats a view it already holds.
            if (mStatelliteMenu != null) {
                mHeaderBuilder.addActionView(mStatelliteMenu);
            }
        }
    }

    public ImageView addActionView(int resId, View.OnClickListener listener) {
        // resId is an ACTION_VIEW_ICON_TYPE value, not a drawable id; it keys the icon maps and
        // becomes the view id. Returns null when no header exists.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId), listener}, this, changeQuickRedirect, false, 2396, new Class[]{Integer.TYPE, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }

        if (mHeaderBuilder != null) {
            ImageView iv = createHeaderIcon(resId);
            if (listener != null) {
                setActionClick(resId, listener, iv);
            }
            mHeaderBuilder.addActionView(iv);
            if (mStatelliteMenu != null) {
                mHeaderBuilder.addActionView(mStatelliteMenu);
            }
            return iv;
        }
        return null;
    }

    private void setActionClick(final int resId, final View.OnClickListener listener, ImageView iv) {
        // Wires the click listener and logs the exposure at wiring time. Only the share, search,
        // shopcart and favourite types produce statistics; other types get none.
        if (PatchProxy.proxy(new Object[]{new Integer(resId), listener, iv}, this, changeQuickRedirect, false, 2397, new Class[]{Integer.TYPE, View.OnClickListener.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        iv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2438, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The caller's listener runs first, so the click event is sent even if the
                // listener finishes the activity, but not if the listener throws.
                listener.onClick(v);
                if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHARE) {
                    setSNPMClick("position", "share", false);
                } else if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SEARCH) {
                    setSNPMClick("position", "search", false);
                } else if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHOPCART) {
                    setSNPMClick("position", "shopping", false);
                } else if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_FAVOURITE) {
                    setSNPMClick("position", "attention", false);
                }
            }
        });
        if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHARE) {
            setSNPMClick("position", "share", true);
        } else if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SEARCH) {
            setSNPMClick("position", "search", true);
        } else if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_SHOPCART) {
            setSNPMClick("position", "shopping", true);
        } else if (resId == SuningBaseActivity.ACTION_VIEW_ICON_TYPE_FAVOURITE) {
            setSNPMClick("position", "attention", true);
        }
    }

    public ImageView addActionView(int resId, int leftPadding, View.OnClickListener listener) {
        // Same as the two-argument overload, with a caller-chosen left margin in place of the 5dp
        // default.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId), new Integer(leftPadding), listener}, this, changeQuickRedirect, false, 2398, new Class[]{Integer.TYPE, Integer.TYPE, View.OnClickListener.class}, ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        if (mHeaderBuilder != null) {
            ImageView ib = createHeaderIcon(resId, leftPadding);
            if (listener != null) {
                setActionClick(resId, listener, ib);
            }
            mHeaderBuilder.addActionView(ib);
            if (mStatelliteMenu != null) {
                mHeaderBuilder.addActionView(mStatelliteMenu);
            }
            return ib;
        }
        return null;
    }

    /**
     * 是否为深色模式
     */
    private boolean isDarkModle() {
        // The three dark modules are 2, 4 and 6; any other value, including the unset 0, counts as
        // normal.
        return mFlagModule == HEADER_MODULE_DARK ||
                mFlagModule == HEADER_MODULE_SEARCH_DARK ||
                mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK;
    }

    private int getDarkHeaderIconResId(int resId) {
        // Returns the dark drawable for an icon type, or -1 when the type is unmapped or the maps
        // have not been filled yet.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2399, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (mHeaderDarkIconMap.containsKey(resId)) {
            return mHeaderDarkIconMap.get(resId);
        }
        return -1;
    }

    private int getNormHeaderIconResId(int resId) {
        // Presence is checked in the dark map and the value read from the normal map.
        // initHeaderIconArray fills both with the same 18 keys, so the two agree, and both are
        // empty before it runs, giving -1.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2400, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (mHeaderDarkIconMap.containsKey(resId)) {
            return mHeaderNormIconMap.get(resId);
        }
        return -1;
    }

    /**
     * for动态插件，启动插件
     */
    public void launchPlugin(DLIntent dlIntent, String pluginId) {
        if (PatchProxy.proxy(new Object[]{dlIntent, pluginId}, this, changeQuickRedirect, false, 2401, new Class[]{DLIntent.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hands loading and launching to the DLPluginManager instance for this context.
        DLPluginManager.getInstance(this).launchPlugin(this, dlIntent, pluginId);
    }

    public void jumpPluginPageforResult(DLIntent dlIntent, String pluginId, int requestCode) {
        if (PatchProxy.proxy(new Object[]{dlIntent, pluginId, new Integer(requestCode)}, this, changeQuickRedirect, false, 2402, new Class[]{DLIntent.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The plugin apk is loaded before the activity is started, so startPluginActivityForResult
        // runs with the plugin already handed to loadApk.
        loadPlugin(pluginId);
        DLPluginManager pluginManager = DLPluginManager.getInstance(this);
        pluginManager.startPluginActivityForResult(this, dlIntent, requestCode);
    }

    /**
     * for 动态插件：load动态库
     */
    public void loadPlugin(String pluginId) {
        if (PatchProxy.proxy(new Object[]{pluginId}, this, changeQuickRedirect, false, 2403, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DLPluginManager pluginManager = DLPluginManager.getInstance(this);
        // The apk path comes from soToApk for this pluginId and is passed straight to loadApk.
        String apk = getPluginApk(pluginId);
        pluginManager.loadApk(apk);
    }

    /*获取插件apk路径*/
    public String getPluginApk(String pluginId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pluginId}, this, changeQuickRedirect, false, 2404, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        DLPluginManager pluginManager = DLPluginManager.getInstance(this);
        return pluginManager.soToApk(this, pluginId);

    }

    public void setHeaderBackActionDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 2405, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionDrawable(drawable);
        }
    }

    public void setHeaderBackActionImageResource(int backActionIconResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(backActionIconResId)}, this, changeQuickRedirect, false, 2406, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackActionImageResource(backActionIconResId);
        }
    }

    public void setHeaderBackClickListener(View.OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 2407, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            // The listener installed by onCreateHeader logs the click and calls onBackKeyPressed
            // and finishBtn. A listener passed here needs to do the same if that behaviour is
            // still wanted.
            mHeaderBuilder.setBackActionListener(l);
        }
    }

    public void setHeaderBackVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2408, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            // false maps to GONE rather than INVISIBLE, so the hidden view takes no space.
            int vi = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setBackActionVisibility(vi);
        }
    }

    public void setHeaderTitle(int titleId) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 2409, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getText keeps any styling from the string resource, unlike getString.
        setHeaderTitle(getText(titleId));
    }

    public void setHeaderTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2410, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitle(title);
        }
    }

    public void setHeaderTitleStyle(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, 2411, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextStyle(style);
        }
    }

    public void setHeaderTitleTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2412, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextColor(color);
        }
    }

    public void setHeaderTitleTextSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2413, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleTextSize(size);
        }
    }

    public void setHeaderTitleVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2414, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            int vi = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setTitleVisibility(vi);
        }
    }

    public void setSatelliteMenuVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2415, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Has no effect on search modules or untitled pages, where the "more" view was never
        // created.
        if (mStatelliteMenu != null) {
            int vi = visible ? View.VISIBLE : View.GONE;
            mStatelliteMenu.setVisibility(vi);
        }
    }

    public void setBackgroundBitmap(Bitmap bm) {
        if (PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, 2416, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bitmap is ignored here, while setHeaderBackgroundBitmap passes it through to
        // HeaderBuilder.
        if (mHeaderBuilder != null && bm != null) {
            mHeaderBuilder.setBackgroundBitmap(bm);
        }
    }

    public void setContentViewBackground(int resId) {
    }

    public void setTitleBackground(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2417, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleBackground(resId);
        }
    }

    public void setTitleBackground(Drawable background) {
        if (PatchProxy.proxy(new Object[]{background}, this, changeQuickRedirect, false, 2418, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleBackground(background);
        }
    }

    public void setSatelliteMenuDrawable(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2419, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Requires the "more" view to exist, which means a titled, non-search page. The image is
        // set directly, without the dark-background handling of createSatelliteMenu.
        ImageView iv = (ImageView) mStatelliteMenu.findViewById(R.id.iv_action_icon);
        iv.setImageResource(resId);
    }

    public void setHeaderVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 2420, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.getHeaderView().setVisibility(visibility);
        }
    }

    public void setHeaderFollowTitleStyle(boolean flag) {
    }

    public void setHeaderFollow(boolean isFollowed, boolean animated) {
    }

    public void setHeaderFollowListener(View.OnClickListener listener) {
    }

    public void setHeaderFollowImg(Drawable drawable) {
    }

    public void setHeaderUnderlineVisibility(int visibility) {
    }

    public void setCaptureOnClick(View.OnClickListener listener) {
    }

    /**
     * Returns the header's laid-out height. It is 0 before the first layout pass and when no
     * header was built.
     */
    public int getHeaderTitleHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2421, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (mHeaderBuilder != null) {
            return mHeaderBuilder.getHeaderView().getHeight();
        }
        return 0;
    }

    public int getTopToolBarHeight() {
        return 0;
    }

    public void setfocusableInTouchMode(boolean flag) {
    }

    public void setSatelliteMenuMessage(MessageEvent me) {
        // Shows or hides the red mark on the "more" view, then always refreshes the popup's
        // message item.
        if (PatchProxy.proxy(new Object[]{me}, this, changeQuickRedirect, false, 2422, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatelliteMenu != null && me != null) {
            final TextView tv = (TextView) mStatelliteMenu.findViewById(R.id.tv_action_mark);
            // Mark states: type 0 hides it; a logged-in user with type 1 gets an empty dot; other
            // types show numText, or hide the mark when numText is empty; a logged-out user never
            // sees it. Example: logged in, type 2, "12" shows "12".
            if (me.messageType == 0) {
                tv.setVisibility(View.GONE);
            } else if (getUserService().isLogin()) {
                tv.setVisibility(View.VISIBLE);
                int resId = getSatelliteMenuRedMarkDrawable();
                if (resId > 0) {
                    tv.setBackgroundResource(resId);
                }
                if (me.messageType == 1) {
                    tv.setText("");
                } else {
                    if (!TextUtils.isEmpty(me.numText)) {
                        tv.setText(me.numText);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        // Runs even when the message or the "more" view is null, so the popup item still follows
        // the latest stored message.
        updateSatelliteMenuMessage();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Each return to the foreground re-applies the cached latest message, so counts that
        // changed while the page was hidden reach the mark and the popup.
        if (getUserService() != null && getUserService().getLatestMessage() != null) {
            onMessageUpdate(getUserService().getLatestMessage());
        }
    }

    @Override
    public synchronized void gotoLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gotoLogin(null);
    }

    @Override
    public synchronized void gotoLogin(LoginListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2426, new Class[]{LoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        gotoLogin(listener, null, null);
    }

    @Override
    public synchronized void gotoLogin(LoginListener listener, String account, String targetUrl) {
        if (PatchProxy.proxy(new Object[]{listener, account, targetUrl}, this, changeQuickRedirect, false, 2427, new Class[]{LoginListener.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A first call only creates the list. On later calls the listener is queued here only when
        // the list already holds entries and does not contain it.
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<LoginListener>();
        } else {
            if (!mLoginListenerList.isEmpty() && !mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
        }

        // While logged out, the listener is queued if absent, null included, and the login page is
        // routed with loginId and targetUrl added only when non-empty. ArrayList.contains handles
        // null, and onSuningEvent skips null entries.
        if (!isLogin()) {
            if (!mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(account)) {
                bundle.putString("loginId", account);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                bundle.putString("targetUrl", targetUrl);
            }
            BasePageRouter.getInstance().route(0, 1052, "", bundle);

        } else if (listener != null) {
            // When already logged in, the listener gets 1 at once. If the list already held
            // entries, it was also queued above, so a later login or cancel event reaches it
            // again.
            listener.onLoginResult(1);
        }
    }

    public synchronized void gotoQuickerLogin(LoginListener listener, String quickerloginSource, String targetUrl) {
        // Same queueing and routing as gotoLogin; the only difference is that the bundle carries
        // quickerloginSource instead of loginId.
        if (PatchProxy.proxy(new Object[]{listener, quickerloginSource, targetUrl}, this, changeQuickRedirect, false, 2428, new Class[]{LoginListener.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<LoginListener>();
        } else {
            if (!mLoginListenerList.isEmpty() && !mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
        }

        if (!isLogin()) {
            if (!mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(quickerloginSource)) {
                bundle.putString("quickerloginSource", quickerloginSource);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                bundle.putString("targetUrl", targetUrl);
            }
            BasePageRouter.getInstance().route(0, 1052, "", bundle);

        } else if (listener != null) {
            listener.onLoginResult(1);
        }
    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {
        if (PatchProxy.proxy(new Object[]{userEvent}, this, changeQuickRedirect, false, 2429, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both login and cancel events resolve the whole queue with the same code, chosen by
        // isLogin at event time. Other event types are ignored.
        switch (userEvent.getEventType()) {
            case UserEvent.TYPE_LOGIN_CANCEL:
            case UserEvent.TYPE_LOGIN:
                if (mLoginListenerList == null || mLoginListenerList.isEmpty()) {
                    return;
                }
                // 1: logged in, 3: cancelled
                int result = isLogin() ? 1
                        : 3;
                for (LoginListener loginListener : mLoginListenerList) {
                    if (loginListener == null) {
                        continue;
                    }
                    loginListener.onLoginResult(result);
                }
                // Clearing after delivery means each queued listener is told at most once per
                // event.
                mLoginListenerList.clear();
                break;
            default:
                break;
        }
    }

    public void searchBoxChangeBig() {
    }

    public void searchBoxChangeSmall() {
    }

    public void setBackgroundDrawable(Drawable drawable) {
    }

    public void setBackgroundScaleType(ImageView.ScaleType scaleType) {
    }

    public void onSuningEvent(MessageEvent messageEvent) {
        if (PatchProxy.proxy(new Object[]{messageEvent}, this, changeQuickRedirect, false, 2430, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Message events follow the same path as the resume refresh.
        onMessageUpdate(messageEvent);
    }

    public void onMessageUpdate(MessageEvent messageEvent) {
        if (PatchProxy.proxy(new Object[]{messageEvent}, this, changeQuickRedirect, false, 2431, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // messageEvent must be non-null: it is dereferenced for logging before
        // setSatelliteMenuMessage's own null check.
        SuningLog.e(TAG,
                "message [" + messageEvent.messageType + ", " + messageEvent.numText
                        + "]");
        setSatelliteMenuMessage(messageEvent);
    }

    public void setHeaderLeftTitle(CharSequence title) {
    }

    public void showTopSatelliteMenu() {
    }

    public int getThisScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2432, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Width in pixels for the current orientation, read fresh on each call rather than from
        // lastWidthDp.
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 2433, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
    }
}
