/*
 * Provides an abstract base activity that wraps a screen's layout in a common header with a back
 * button and a popup menu. It routes network-task results and drives a shared loading dialog,
 * queues dialogs while instance state is saved, and reacts to exit, message and login events.
 * Subclasses call setContentView(layout, true) to get the header built through onCreateHeader, and
 * override the boolean hook methods to take over back and menu clicks. A login event fans out into
 * account, member, messaging, push and tag-prompt requests keyed by the customer number, and
 * answers pending LoginListeners once. Most methods first ask PatchProxy whether a replacement is
 * supported and, if so, return its result instead of running the body.
 */
package com.mivaro.mobile.snsoda.base.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.detect.service.DetectHandler;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.abtest.ABTestManager;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.initial.SwitchConfigRequest;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchItem;
import com.mivaro.mobile.snsoda.base.initial.model.SwitchResult;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.snsoda.custom.dialog.ConfirmDialog.ConfirmDialogBuilder;
import com.mivaro.mobile.snsoda.custom.dialog.LoadingDialog;
import com.mivaro.mobile.snsoda.custom.header.CommonHeader;
import com.mivaro.mobile.snsoda.custom.menu.PopupMenu;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.snsoda.custom.menu.SatelliteMenuItem;
import com.mivaro.mobile.snsoda.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.snsoda.home.task.TuikeSocialInfoTask;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.mine.task.TagStatusTask;
import com.mivaro.mobile.snsoda.partner.level.PartnerLevelLoader;
import com.mivaro.mobile.snsoda.report.task.TokenTask;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.suxiaopu.manager.MemberManager;
import com.mivaro.mobile.snsoda.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.AccountUtil;
import com.mivaro.mobile.snsoda.utils.AppInitHelper;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.CustnumUtils;
import com.mivaro.mobile.snsoda.utils.StartupHelper;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.TradeMaCookieUtil;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.statistics.StatisticsActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.inter.YxGatherInfoReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SuningActivity extends StatisticsActivity implements EventBusSubscriber {

    /**
     * Preference key prefix that gets the customer number appended, e.g. customer "123" gives
     * "tag_123". It is set true once the server reports the user already has tags, and the tag
     * prompt is then skipped for that user.
     */
    public static final String SP_KEY_TAGS = "tag_";
    /**
     * Prefix for the per-customer flag saying the tag prompt is still wanted.
     * isNeedShowTagsAddDialog resets it to false at the start of each check and sets it true only
     * when the server reports "0".
     */
    public static final String SP_KEY_CALLBACK_NEED_TAGS = "tag_callback_";
    /**
     * Menu ids given to SatelliteMenuActor and matched against SatelliteMenuItem.getId() when an
     * item is selected. SMNU_ID_MSG is also the id whose badge updateSatelliteMenuMessage clears.
     * Ids must stay distinct, because selection dispatches to the first actor whose id matches.
     */
    protected static final int SMNU_ID_MSG = 0;
    protected static final int SMNU_ID_HOME = 1;
    protected static final int SMNU_ID_SEARCH = 2;
    protected static final int SMNU_ID_CATALORY = 3;
    protected static final int SMNU_ID_SHOPCART = 4;
    protected static final int SMNU_ID_MYEBUY = 5;
    protected static final int SMNU_ID_FEEDBACK = 6;
    protected static final int SMNU_ID_SHARE = 7;
    /**
     * Consulted by every PatchProxy.proxy call in this class. When the proxy reports isSupported,
     * its result replaces the method body. Each anonymous class below declares its own field of
     * the same name for its own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 源堆栈，定义在源堆栈的Activity，在finish时，会回到定义的伪跟堆栈。
     */
    protected int mSource;
    /**
     * Taken from getClass(), so log lines carry the runtime subclass name rather than this base
     * class name.
     */
    protected final String TAG = getClass().getSimpleName();
    public boolean isBDRedShow = false;
    /**
     * Milliseconds during which showNetworkErrorToast stays silent after it has shown one toast.
     */
    private static final long TOAST_INTERVAL = 5000;
    /**
     * Static, so the throttle is shared by every activity of this type. One toast per five-second
     * window is shown app-wide, not per screen.
     */
    private static boolean NET_NOT_CONNECT_TOAST_ENABLED = true;
    /**
     * Null until getTitleContentView runs. For screens built without a title, every header setter
     * below is therefore a no-op.
     */
    private CommonHeader mHeaderBuilder;
    /**
     * Action view placed in the header. It stays null when there is no header or when a subclass
     * overrides onCreateHeader without calling super, which makes setSatelliteMenuVisible and the
     * red-mark update no-ops.
     */
    private View mStatelliteMenu;
    /**
     * Popup created lazily on the first menu click and reused afterwards. Its items are rebuilt on
     * every click.
     */
    private PopupMenu mSatelliteMenu;
    /**
     * Listeners waiting for a login outcome. They are answered and cleared on a TYPE_LOGIN or
     * TYPE_LOGIN_CANCEL event.
     */
    private List<LoginListener> mLoginListenerList;
    /**
     * Created once, on the first showLoadingView. The back-press listener given at that moment
     * stays for the activity's lifetime unless releaseDialogBackListener clears it.
     */
    private LoadingDialog.LoadingDialogBuilder mLoadingController;
    /**
     * Set true in onDestroy. After that, isFinishing reports true and hideLoadingView does
     * nothing.
     */
    private boolean isDestroyed;
    private boolean isOnResume = false;
    /**
     * Non-null only between onSaveInstanceState and the next onResume. While it is set, showDialog
     * queues dialogs here and showLoadingView shows nothing.
     */
    private List<BaseDialog> mDialogList;
    /**
     * Receives every touch event before normal dispatch.
     */
    private DetectHandler handler;
    /**
     * Only the value 3005 changes behaviour: the header back button then records a click statistic
     * before the default back handling.
     */
    private int mPgType = 0;

    public boolean isBDRedShow() {
        return isBDRedShow;
    }

    public void setIsBDRedShow(boolean isBDRedShow) {
        this.isBDRedShow = isBDRedShow;
    }

    /**
     * Calls super first, then reads the "source" extra into mSource. Any exception while reading
     * extras is logged and mSource stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13573, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        isDestroyed = false;
        if (getIntent() != null) {
            try {
                mSource = getIntent().getIntExtra("source", 0);
            } catch (Exception e) {
                SuningLog.e("SuningActivity getIntExtra", e);
            }
        }
        handler = new DetectHandler(this);
        Resources resource = getResources();
        // Replacing the resource configuration with defaults pins values such as fontScale to 1.
        // Layouts are then sized independently of the system font-size setting. A
        // ClassCastException from updateConfiguration is logged and the activity continues.
        Configuration config = new Configuration();
        config.setToDefaults();

        try {
            resource.updateConfiguration(config, resource.getDisplayMetrics());
        } catch (ClassCastException e) {
            SuningLog.e("Resources.updateConfiguration", e);

        }
    }

    /**
     * Posting through the decor view holds r until the view hierarchy's queue reaches it, which is
     * deferred until the window is attached. Only then is r handed to delayHandler, so the work
     * starts after layout work already queued. delayHandler must be non-null.
     */
    public final void doDelayLoad(final Runnable r, final Handler delayHandler) {
        if (PatchProxy.proxy(new Object[]{r, delayHandler}, this, changeQuickRedirect, false, 13574, new Class[]{Runnable.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        this.getWindow().getDecorView().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13684, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                delayHandler.post(r);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the DetectHandler before normal dispatch. Any exception from either
        // step is logged and the event is reported as not consumed (false).
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 13575, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            handler.invoke(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            SuningLog.e("dispatchTouchEvent exception", e);
            return false;
        }
    }

    /**
     * 设置contentview
     */
    public void setContentView(int layoutId, boolean needTitle) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutId), new Byte(needTitle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13576, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (needTitle) {
            View view = getLayoutInflater().inflate(layoutId, null);
            view = getTitleContentView(view);
            setContentView(view);
        } else {
            setContentView(layoutId);
        }
    }

    /**
     * params apply to the title wrapper only when needTitle is true. Without a title they are
     * ignored and the view is set as is.
     */
    public void setContentView(View view, boolean needTitle, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(needTitle ? (byte) 1 : (byte) 0), params}, this, changeQuickRedirect, false, 13577, new Class[]{View.class, Boolean.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (needTitle) {
            if (params != null) {
                setContentView(getTitleContentView(view), params);
            } else {
                setContentView(getTitleContentView(view));
            }

        } else {
            setContentView(view);
        }
    }

    /**
     * 获取带标题的视图
     */
    @SuppressLint("InflateParams")
    private View getTitleContentView(View contentView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 13578, new Class[]{View.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_title_container, null);
        mHeaderBuilder = new CommonHeader(this);
        onCreateHeader(mHeaderBuilder);
        layout.addView(mHeaderBuilder.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px)));
        layout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * 标题栏的构建，默认实现了返回、卫星菜单的功能。
     * 子类可以覆盖此方法，使用HeaderBulder来自定义标题栏样式。
     */
    public void onCreateHeader(CommonHeader builder) {
        if (PatchProxy.proxy(new Object[]{builder}, this, changeQuickRedirect, false, 13579, new Class[]{CommonHeader.class}, Void.TYPE).isSupported) {
            return;
        }
        builder.setBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13685, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mPgType == 3005) {
                    StatisticsUtil.trackClickWithShop("LcY", "caozuo", "fanhui", "", "");
                }
                if (onBackKeyPressed()) {
                    return;
                }
                finish();
            }
        });
        mStatelliteMenu = createSatelliteMenu();
        builder.addActionView(mStatelliteMenu);
    }

    /**
     * 构建卫星菜单，卫星菜单显示在标题栏右侧。
     */
    private View createSatelliteMenu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13580, new Class[0], View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View actionView = LayoutInflater.from(this).inflate(R.layout.view_header_action_view, null);
        ImageView iconView = (ImageView) actionView.findViewById(R.id.iv_action_icon);
        iconView.setImageResource(getSatelliteMenuDrawable());
        actionView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13686, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Click order: the subclass may veto with onHeaderSatelliteMenuClick. Otherwise
                // the popup is created if needed and refilled so any change in the actor list
                // shows, the message badge is refreshed, the popup opens anchored to the clicked
                // view, and a click statistic is recorded.
                if (onHeaderSatelliteMenuClick(view)) {
                    return;
                }

                if (mSatelliteMenu == null) {
                    mSatelliteMenu = new PopupMenu(SuningActivity.this);
                }
                onCreateSatelliteMenu(mSatelliteMenu);
                updateSatelliteMenuMessage();
                mSatelliteMenu.show(view);
                StatisticsTools.setClickEvent("820501");
            }
        });
        TextView markView = (TextView) actionView.findViewById(R.id.tv_action_mark);
        markView.setBackgroundResource(getSatelliteMenuRedMarkDrawable());
        markView.setVisibility(View.GONE);
        return actionView;
    }

    /**
     * @deprecated use getSatelliteMenuActorList to substitute
     */
    @Deprecated
    public void onCreateSatelliteMenu(PopupMenu menu) {
        // The menu is cleared first, so calling this on every click does not duplicate items.
        menu.clear();
        final List<SatelliteMenuActor> actors = getSatelliteMenuActorList();
        boolean hasScoreMenu = false;
        for (SatelliteMenuActor actor : actors) {
            // Resource ids are used only when both are positive. Otherwise the actor's plain title
            // and icon fields are used.
            if (actor.titleRes > 0 && actor.iconRes > 0) {
                menu.addItem(actor.id, actor.titleRes, actor.iconRes);
                if (!hasScoreMenu) {
                    hasScoreMenu = getString(R.string.act_about_score).equals(getString(actor.titleRes));
                }
            } else {
                menu.addItem(actor.id, actor.title, actor.icon);
                if (!hasScoreMenu) {
                    hasScoreMenu = getString(R.string.act_about_score).equals(actor.title);
                }
            }
        }
        menu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemSelected(SatelliteMenuItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13687, new Class[]{SatelliteMenuItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The actor list captured at build time is searched in order, and the first actor
                // whose id equals the item's id handles the click. Each such actor's listener must
                // be non-null.
                for (SatelliteMenuActor actor : actors) {
                    if (actor.id == item.getId()) {
                        actor.listener.onMenuClick(item);
                        return;
                    }
                }
            }
        });

    }

    /**
     * 创建卫星菜单的菜单项列表
     */
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13582, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getHomeMenu());
        return list;
    }

    /**
     * 获取消息菜单
     */
    public final SatelliteMenuActor getMessageMenu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13583, new Class[0], SatelliteMenuActor.class);
        if (proxyResult.isSupported) {
            return (SatelliteMenuActor) proxyResult.result;
        }
        return new SatelliteMenuActor(SMNU_ID_MSG, R.string.msg_center_tab, R.mipmap.tab_msg_new_n,
                new SatelliteMenuActor.MenuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMenuClick(SatelliteMenuItem item) {
                        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13688, new Class[]{SatelliteMenuItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (onSatelliteMessageClick(item)) {
                            return;
                        }
                        new ActivityNavigator(SuningActivity.this).goToMessage();
                        StatisticsTools.setClickEvent("820503");
                    }
                });
    }

    /**
     * 获取主页菜单
     */
    public final SatelliteMenuActor getHomeMenu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13584, new Class[0], SatelliteMenuActor.class);
        if (proxyResult.isSupported) {
            return (SatelliteMenuActor) proxyResult.result;
        }
        return new SatelliteMenuActor(SMNU_ID_HOME, R.string.home_tab, R.mipmap.navi_home,
                new SatelliteMenuActor.MenuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMenuClick(SatelliteMenuItem item) {
                        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13689, new Class[]{SatelliteMenuItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (onSatelliteHomeClick(item)) {
                            return;
                        }
                        new ActivityNavigator(SuningActivity.this).goToHome();
                        StatisticsTools.setClickEvent("820502");
                    }
                });
    }

    /**
     * 获取搜索菜单
     */
    public final SatelliteMenuActor getSearchMenu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13585, new Class[0], SatelliteMenuActor.class);
        if (proxyResult.isSupported) {
            return (SatelliteMenuActor) proxyResult.result;
        }
        return new SatelliteMenuActor(SMNU_ID_SEARCH, R.string.category_tab, R.mipmap.navi_search,
                new SatelliteMenuActor.MenuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMenuClick(SatelliteMenuItem item) {
                        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13690, new Class[]{SatelliteMenuItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (onSatelliteSearchClick(item)) {
                            return;
                        }
                        new ActivityNavigator(SuningActivity.this).goToCategory();
                        StatisticsTools.setClickEvent("820503");
                    }
                });
    }

    /**
     * 获取分类菜单
     */
    public final SatelliteMenuActor getReprotMenu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13586, new Class[0], SatelliteMenuActor.class);
        if (proxyResult.isSupported) {
            return (SatelliteMenuActor) proxyResult.result;
        }
        return new SatelliteMenuActor(SMNU_ID_CATALORY, R.string.category_tab, R.mipmap.navi_cateloge,
                new SatelliteMenuActor.MenuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMenuClick(SatelliteMenuItem item) {
                        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13668, new Class[]{SatelliteMenuItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (onSatelliteCategoryClick(item)) {
                            return;
                        }
                        new ActivityNavigator(SuningActivity.this).goToMainTabTwo();
                        StatisticsTools.setClickEvent("820504");
                    }
                });
    }

    /**
     * 获取我的菜单
     */
    public final SatelliteMenuActor getMineMenu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13587, new Class[0], SatelliteMenuActor.class);
        if (proxyResult.isSupported) {
            return (SatelliteMenuActor) proxyResult.result;
        }
        return new SatelliteMenuActor(SMNU_ID_MYEBUY, R.string.mine_tab, R.mipmap.navi_mymics,
                new SatelliteMenuActor.MenuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMenuClick(SatelliteMenuItem item) {
                        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 13669, new Class[]{SatelliteMenuItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (onSatelliteMyEbuyClick(item)) {
                            return;
                        }
                        StatisticsTools.setClickEvent("820506");
                    }
                });
    }

    /**
     * 判断是否有卫星菜单，如果有，更新菜单。
     * 如果是消息红点，消息数量等于0，隐藏标记。
     */
    public void setSatelliteMenuMessage(MessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13610, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatelliteMenu != null && event != null) {
            TextView markView = (TextView) mStatelliteMenu.findViewById(R.id.tv_action_mark);
            event.messageType = 0;
            if (event.messageType == 0) {
                markView.setVisibility(View.GONE);
            } else {
                if (getUserService().isLogin()) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setBackgroundResource(getSatelliteMenuRedMarkDrawable());
                    if (event.messageType == 1) {
                        markView.setText("");
                    } else if (!TextUtils.isEmpty(event.numText)) {
                        markView.setText(event.numText);
                    } else {
                        markView.setVisibility(View.GONE);
                    }
                } else {
                    markView.setVisibility(View.GONE);
                }
            }
        }
        // Runs even without a header or an event, so the popup's message badge is refreshed
        // whenever the popup exists.
        updateSatelliteMenuMessage();
    }

    /**
     * Does nothing until the popup has been opened once. Passing null clears the badge on the
     * message item.
     */
    private void updateSatelliteMenuMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mSatelliteMenu == null)
            return;
        mSatelliteMenu.setBadge(SMNU_ID_MSG, null);
    }

    /**
     * 卫星菜单的图标资源
     */
    public int getSatelliteMenuDrawable() {
        return R.drawable.menu_more;
    }

    /**
     * 切换菜单之前被调用，返回true，阻止后续的切换
     */
    public boolean onHeaderSatelliteMenuClick(View view) {
        return false;
    }

    /**
     * Applied when the header is built and again each time the mark is made visible.
     */
    public int getSatelliteMenuRedMarkDrawable() {
        return R.drawable.bg_custom_message;
    }

    /**
     * 返回值表示是否已处理返回消息，返回false，继续本Activity的退出过程
     */
    public boolean onBackKeyPressed() {
        return false;
    }

    public boolean onSatelliteShopcartClick(SatelliteMenuItem item) {
        return false;
    }

    /**
     * Each menu hook returns true to suppress the entry's default navigation and statistic. The
     * defaults return false.
     */
    public boolean onSatelliteMyEbuyClick(SatelliteMenuItem item) {
        return false;
    }

    public boolean onSatelliteSearchClick(SatelliteMenuItem item) {
        return false;
    }

    public boolean onSatelliteCategoryClick(SatelliteMenuItem item) {
        return false;
    }

    public boolean onSatelliteHomeClick(SatelliteMenuItem item) {
        return false;
    }

    public boolean onSatelliteMessageClick(SatelliteMenuItem item) {
        return false;
    }

    public boolean onSatelliteFeedbackClick(SatelliteMenuItem item) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 13588, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Only the first press counts (repeat count 0), so holding the key does not fire the hook
        // repeatedly. Returning true stops super from running its default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (onBackKeyPressed())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // For source values 1, 2, 3 or 7, home is opened before this activity finishes, so leaving
        // the screen lands on home. ExitAppEvent resets mSource to 0 first to avoid this.
        if (mSource == 3
                || mSource == 1
                || mSource == 2
                || mSource == 7) {
            new ActivityNavigator(this).goToHome();
        }
        super.finish();
    }

    public int getSource() {
        return mSource;
    }

    /**
     * Like the header setters that follow, this does nothing unless a header was built through
     * setContentView(..., true).
     */
    public void setHeaderBackgroundColor(int color) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 13590, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackgroundColor(color);
        }
    }

    public void setHeaderView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13591, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setCustomTitleView(view);
        }
    }

    /**
     * Places the given view as a left-aligned title instead of the centred custom title.
     */
    public void setPgHeaderView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13592, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleViewLeftAligned(view);
        }
    }

    public void setPgType(int pgType) {
        mPgType = pgType;
    }

    public void setHeaderMargin(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, 13593, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setMargins(left, top, right, bottom);
        }
    }

    public void setHeaderBackgroundResource(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 13594, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackgroundResource(resId);
        }
    }

    public void setHeaderBackgroundBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 13595, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackgroundImageBitmap(bitmap);
        }
    }

    public void setHeaderBackActionBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 13596, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackImageBitmap(bitmap);
        }
    }

    public void setHeaderBackActionDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 13597, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackImageDrawable(drawable);
        }
    }

    public void setHeaderBackActionImageResource(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 13598, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackImageResource(resId);
        }
    }

    public void setHeaderBackClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 13599, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setBackClickListener(listener);
        }
    }

    /**
     * false maps to GONE, so the hidden back button takes no space.
     */
    public void setHeaderBackVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13600, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setBackVisibility(visibility);
        }
    }

    /**
     * getText keeps any styling spans of the string resource.
     */
    public void setHeaderTitle(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 13601, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setHeaderTitle(getText(resId));
    }

    public void setHeaderTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 13602, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitle(title);
        }
    }

    public void setHeaderTitleStyle(int typeface) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(typeface)}, this, changeQuickRedirect, false, 13603, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleStyle(typeface);
        }
    }

    public void setHeaderTitleTextColor(int color) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 13604, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleColor(color);
        }
    }

    public void setHeaderTitleTextSize(int titleSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(titleSize)}, this, changeQuickRedirect, false, 13605, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.setTitleSize(titleSize);
        }
    }

    public void setHeaderTitleVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13606, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            mHeaderBuilder.setTitleContainerVisibility(visibility);
        }
    }


    public void setSatelliteMenuVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13607, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mStatelliteMenu != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            mStatelliteMenu.setVisibility(visibility);
        }
    }

    /**
     * The visibility value is passed straight to the header's root view: VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setHeaderVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 13608, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mHeaderBuilder != null) {
            mHeaderBuilder.getView().setVisibility(visibility);
        }
    }

    /**
     * Returns the laid-out height. It is 0 before the first layout pass, and 0 when no header
     * exists.
     */
    public int getHeaderTitleHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13609, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (mHeaderBuilder != null) {
            return mHeaderBuilder.getView().getHeight();
        }
        return 0;
    }

    /**
     * 页面埋点统计名
     */
    @Override
    public final String getPagerStatistics() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13611, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getStatisticsTitle();
    }

    /**
     * 页面埋点事件ID
     *
     * @param eventid 事件ID，为空时不统计
     */
    public void setClickEvent(String eventid) {
        if (PatchProxy.proxy(new Object[]{eventid}, this, changeQuickRedirect, false, 13612, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(eventid)) StatisticsTools.setClickEvent(eventid);
    }

    /**
     * 页面埋点统计标题，用于pv埋点。
     */
    abstract public String getStatisticsTitle();

    /**
     * mSource is zeroed before finish so the finish override does not open home while the app is
     * exiting. Every subscribed activity handling this event closes.
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13613, new Class[]{ExitAppEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        mSource = 0;
        finish();
    }

    /**
     * Empty default; subclasses override to react to message events.
     */
    public void onSuningEvent(MessageEvent event) {
    }

    /**
     * Receives results of SuningJsonArrayTask instances run through executeNetTask. The default
     * ignores them.
     */
    public void onNetResult(SuningJsonArrayTask task, SuningNetResult result) {
    }

    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
    }

    /**
     * The task's loading type decides the dialog. Type 0 shows nothing on start. Type 2 leaves the
     * dialog up after the task finishes, so the caller must hide it. Any other type, e.g. 1, shows
     * on start and hides on finish. Cancellation always hides.
     */
    private SuningNetTask.LifecycleCallbacks mTaskLifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 13665, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            if ((task.getLoadingType() == 0))
                return;
            showLoadingView(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 13666, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            hideLoadingView();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 13667, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
                return;
            }
            if ((task.getLoadingType() == 2))
                return;
            hideLoadingView();
        }
    };

    /**
     * Null tasks are ignored. Any result listener or lifecycle callbacks set earlier on the task
     * are replaced by this activity's shared ones before execution.
     */
    public final <T> void executeNetTask(SuningNetTask<T> task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 13614, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task != null) {
            task.setOnResultListener(mNetResultLitener);
            task.setLifecycleCallbacks(mTaskLifecycleCallbacks);
            task.execute();
        }
    }

    private SuningNetTask.OnResultListener mNetResultLitener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Results that arrive once the activity is finishing or destroyed are dropped. The two
            // type checks are independent, so a task matching both would be delivered to both
            // overloads.
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 13679, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported || SuningActivity.this.isFinishing()) {
                return;
            }
            if (task instanceof SuningJsonTask) {
                onNetResult((SuningJsonTask) task, result);
            }
            if (task instanceof SuningJsonArrayTask) {
                onNetResult((SuningJsonArrayTask) task, result);
            }
        }
    };

    /**
     * Throttled by the shared flag. Example: calls at 0 s and 2 s show one toast, and a call at 6
     * s shows another. The no-argument Handler binds to the calling thread's Looper, so this must
     * run on a thread that has one.
     */
    public void showNetworkErrorToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (NET_NOT_CONNECT_TOAST_ENABLED) {
            SuningToast.showMessage(this, R.string.network_withoutnet);
            NET_NOT_CONNECT_TOAST_ENABLED = false;
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13670, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    NET_NOT_CONNECT_TOAST_ENABLED = true;
                }
            }, TOAST_INTERVAL);
        }

    }

    /**
     * Default dialog is cancellable.
     */
    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoadingView(true);
    }

    public void showLoadingView(boolean canceledOnTouchOutside) {
        if (PatchProxy.proxy(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13617, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is passed to setCancelable. The default back listener lets onBackKeyPressed
        // consume the press, otherwise it finishes the activity.
        showLoadingView(canceledOnTouchOutside, new LoadingDialog.OnBackPressedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13671, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!onBackKeyPressed()) {
                    finish();
                }
            }
        });
    }

    public void showLoadingView(boolean canceledOnTouchOutside, LoadingDialog.OnBackPressedListener listener) {
        if (PatchProxy.proxy(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 13618, new Class[]{Boolean.TYPE, LoadingDialog.OnBackPressedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A finishing or destroyed activity shows nothing.
        if (isFinishing())
            return;
        // The builder is made once, so only the first caller's back listener is kept; listeners
        // passed on later calls are ignored.
        if (mLoadingController == null) {
            mLoadingController = new LoadingDialog.LoadingDialogBuilder();
            mLoadingController.setBackPressedListener(listener);
        }
        mLoadingController.getDialog().setCancelable(canceledOnTouchOutside);
        // While state is saved (mDialogList non-null), the loading dialog is skipped rather than
        // queued, unlike dialogs passed to showDialog.
        if (mDialogList == null && !isFinishing()) {
            mLoadingController.show(getFragmentManager());
        }
    }

    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13619, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped after onDestroy and before any loading dialog exists.
        if (isDestroyed || mLoadingController == null)
            return;
        mLoadingController.dismiss();
    }

    /**
     * The overloads are synchronized on this activity and all end in the three-argument form.
     */
    public synchronized void gotoLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gotoLogin(null);
    }

    public synchronized void gotoLogin(LoginListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 13621, new Class[]{LoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        gotoLogin(listener, null, null);
    }

    public synchronized void gotoLogin(LoginListener listener, String loginId, String targetUrl) {
        if (PatchProxy.proxy(new Object[]{listener, loginId, targetUrl}, this, changeQuickRedirect, false, 13622, new Class[]{LoginListener.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A freshly created list stays empty here. A listener is then added below only when the
        // user is logged out. On an existing non-empty list the listener is added if absent,
        // whatever the login state.
        if (mLoginListenerList == null) {
            mLoginListenerList = new ArrayList<LoginListener>();
        } else if (!mLoginListenerList.isEmpty()) {
            if (!mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
        }
        // Logged out: keep the listener, add loginId and targetUrl extras only when non-empty, and
        // open the login screen. Logged in: answer the listener at once with 1.
        if (!isLogin()) {
            if (!mLoginListenerList.contains(listener)) {
                mLoginListenerList.add(listener);
            }
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(loginId)) {
                intent.putExtra("loginId", loginId);
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                intent.putExtra("targetUrl", targetUrl);
            }
            new ActivityNavigator(SuningActivity.this).startLoginActivity(intent);
        } else {
            if (listener != null) {
                listener.onLoginResult(1);
            }
        }
    }

    @Override
    public void onSuningEvent(final UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13623, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Three independent checks follow, so one event can trigger more than one branch.
        SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity " + event.getEventType());
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN_FAIL) {
            AccountUtil.refreshAccount();
        }

        // TYPE_AUTO_LOGIN or TYPE_LOGIN starts the post-login setup. Only auto-login also
        // reinitialises A/B testing first.
        if ((event.getEventType() == UserEvent.TYPE_AUTO_LOGIN) || (event.getEventType() == UserEvent.TYPE_LOGIN)) {
            if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN) {
                //跟随登录重新刷新AB测试数据
                SuningApplication.initServices().initAbTest();
            }
            DialogHelper.getInstance().enqueue(this, 5);
            AppInitHelper.initialize(this);
            StartupHelper.start(this);
            TeamManager.init(this);
            PartnerLevelLoader.loadPartnerLevel();
            ShopCodeManager.requestShopCode();
            // The first customer-number lookup only refreshes member information.
            MemberIDController.getInstance().fetchCustNo(this, new MemberIDController.CustNoCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCustNoResult(String custNo) {
                    if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13672, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    MemberManager.getInstance().refreshMemberInfo(custNo);
                }
            });

            AccountUtil.refreshAccount();

            //同步订单中心cookie
            TradeMaCookieUtil.saveTradeMaCookie();

            // The second lookup drives the user-specific setup. A null number is passed on as ""
            // for user ids. Only TYPE_LOGIN with a non-empty number refreshes the user's A/B
            // tests. The token, social-info and tag requests return at once on an empty number;
            // the push and location calls still run.
            MemberIDController.getInstance().fetchCustNo(this, new MemberIDController.CustNoCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCustNoResult(String custNo) {
                    if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13673, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (event.getEventType() == UserEvent.TYPE_LOGIN) {
                        if (!TextUtils.isEmpty(custNo)) {
                            if (getUserService() != null) {
                                ABTestManager.getInstance().refreshUserTest();
                            }
                        }
                    }

                    YunXinDepend.getInstance().setUserId(custNo == null ? "" : custNo);
                    YXUserService.getInstance().setUserId(custNo == null ? "" : custNo);
                    ABTestManager.getInstance().setUserInfo(CommonUtil.getCurrentCityCode(), TextUtils.isEmpty(custNo) ? "" : custNo);
                    getTalkToen(custNo);
                    getTuikerSocicalInfo(custNo);
                    isNeedShowTagsAddDialog(custNo);
                    pushGatherUserInfo(custNo);
                    initUnionLocation(custNo);
                }
            });
        }

        // Pending listeners get 1 if the user is now logged in and 3 otherwise, e.g. a cancelled
        // login while still logged out gives 3. Null entries are skipped and the list is cleared,
        // so each listener is answered once.
        if ((event.getEventType() == UserEvent.TYPE_LOGIN) || (event.getEventType() == UserEvent.TYPE_LOGIN_CANCEL)) {
            if (mLoginListenerList == null || mLoginListenerList.isEmpty()) {
                return;
            }
            int result = 3;
            if (isLogin()) {
                result = 1;
            }
            for (LoginListener listener : mLoginListenerList) {
                if (listener == null) {
                    continue;
                }
                listener.onLoginResult(result);
            }
            mLoginListenerList.clear();
        }
    }

    /**
     * The location fetch runs 3000 ms later on the calling thread's Looper, using the customer
     * number captured at call time.
     */
    private void initUnionLocation(final String custNo) {
        if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13624, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13674, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                CustnumUtils.fetchLocation(custNo);
            }
        }, 3000);
    }

    /**
     * Both outcomes are only logged; nothing is retried.
     */
    private void pushGatherUserInfo(String custNo) {
        if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13625, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        YxPushManager.gatherUserInfo(this, new YxAppInfo.UserInfoBuilder(custNo).build(), new YxGatherInfoReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGatherInfoSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13675, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.i(TAG, "pushGatherUserInfo sucess");
            }

            @Override
            public void onGatherInfoFailure(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13676, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.e(TAG, "pushGatherUserInfo fail:" + s);
            }
        });
    }



    //获取对话唯一标识token
    private void getTalkToen(String custNo) {
        if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13626, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(custNo)) {
            return;
        }

        TokenTask task = new TokenTask();
        task.setCustNum(custNo);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 13677, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof String) {
                        String token = (String) result.getData();
                        YunXinConfig.getInstance().setThirdToken(token);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * The messaging login in loginYunXin starts only after this social info arrives successfully
     * and has been stored.
     */
    private void getTuikerSocicalInfo(String custNo) {
        if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13627, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(custNo)) {
            return;
        }
        TuikeSocialInfoTask task = new TuikeSocialInfoTask();
        task.setParam(custNo);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 13678, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof TuikeSocialInfo) {
                        TuikeSocialInfo info = (TuikeSocialInfo) result.getData();
                        YXUserService.getInstance().setUserInfo(info);
                        loginYunXin();
                    }
                }
            }
        });
        task.execute();
    }

    //检测自动登录用户是否需要添加标签
    private void isNeedShowTagsAddDialog(final String custNo) {
        if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 13628, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(custNo)) {
            return;
        }

        SuningSP.getInstance().putPreferencesVal(SP_KEY_CALLBACK_NEED_TAGS + custNo, false);

        if (!ABTestUtil.getInstance().loadHomeAb()) return;

        //标签开关，值为0时关闭（不弹标签窗口）
        String tagSwitchValue = SwitchManager.getInstance(SuningApplication.initServices()).getSwitchValue("tagOpenState", "1");
        if ("0".equals(tagSwitchValue))
            return;

        //添加标签后不再弹窗
        if (SuningSP.getInstance().getPreferencesVal(SP_KEY_TAGS + custNo, false)) {
            return;
        }

        //是否需要添加标签判断
        TagStatusTask task = new TagStatusTask();
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 13680, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof String) {
                        String tagState = (String) result.getData();
                        // "0" means tags are still needed: the flag is set, and the add-tags
                        // screen opens only when MainActivity is on top and its new fragment is
                        // ready. Otherwise the flag remains set. Any other value marks the user as
                        // having tags and clears the flag.
                        if ("0".equals(tagState)) {//需要添加兴趣标签
                            SuningSP.getInstance().putPreferencesVal(SP_KEY_CALLBACK_NEED_TAGS + custNo, true);

                            ActivityManager manager = (ActivityManager) SuningActivity.this.getSystemService(ACTIVITY_SERVICE);

                            if (null == manager) return;

                            // Only the topmost task is requested, and its top activity's class
                            // name is compared with MainActivity.
                            List<ActivityManager.RunningTaskInfo> rti = manager.getRunningTasks(1);

                            if (rti.size() == 0) return;

                            String running_ac = rti.get(0).topActivity.getClassName();

                            if (!MainActivity.class.getName().equals(running_ac)) return;

                            MainActivity mainActivity = null;
                            // The first tracked MainActivity instance is used to check readiness.
                            List<Activity> activityList = ActivityTracker.getInstance().activities;
                            for (Activity activity : activityList) {
                                if (activity instanceof MainActivity) {
                                    mainActivity = (MainActivity) activity;
                                    break;
                                }
                            }

                            if (null == mainActivity) return;

                            if (mainActivity.isNewFragmentReady()) {
                                new ActivityNavigator(SuningActivity.this).goToAddTags();
                            }
                        } else {//已添加了标签
                            SuningSP.getInstance().putPreferencesVal(SP_KEY_TAGS + custNo, true);
                            SuningSP.getInstance().putPreferencesVal(SP_KEY_CALLBACK_NEED_TAGS + custNo, false);
                        }
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 获取隐私权限开关的状态
     */
    private void getPrivacyChangeStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SwitchConfigRequest request = new SwitchConfigRequest();
        request.setLoadingType(0);
        request.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 13681, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        SwitchResult switchResult = (SwitchResult) result.getData();
                        if (switchResult.getItems() != null) {
                            List<SwitchItem> items = switchResult.getItems();
                            for (SwitchItem item : items) {
                                if ("privacySwitch".equals(item.getKey())) {
                                    SwitchManager.getInstance(SuningApplication.initServices()).putString("isShowPrivacyDialog", item.getValue());
                                    SwitchManager.getInstance(SuningApplication.initServices()).putString("privacyDialogDesc", item.getDesc());
                                    SwitchManager.getInstance(SuningApplication.initServices()).saveSwitchPreference();
                                }
                            }
                        }
                    }
                }
            }
        });
        request.execute();
    }

    /**
     * Logs in to messaging, then after 3000 ms reads the unread count. A non-zero count is posted
     * as a type-2 MessageEvent, e.g. 4 unread gives numText "4". A count of 0 posts nothing.
     */
    private void loginYunXin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinUtils.login(getApplicationContext());
        new Handler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13682, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int unReadCount = YunXinUtils.queryUnreadMessageNum(getApplicationContext());
                if (unReadCount != 0) {
                    MessageEvent event = new MessageEvent();
                    event.messageType = 2;
                    event.numText = String.valueOf(unReadCount);
                    EventBus.getDefault().post(event);
                }
            }
        }, 3000);
    }

    /**
     * Returns false when no user service is registered.
     */
    public boolean isLogin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13631, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        UserService userService = getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    /**
     * Looks the service up by name in the application's service registry. The typed getters below
     * cast the result, so each name must map to a service of that type.
     */
    public SuningService getService(String serviceName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, 13632, new Class[]{String.class}, SuningService.class);
        if (proxyResult.isSupported) {
            return (SuningService) proxyResult.result;
        }
        return SuningApplication.initServices().getService(serviceName);
    }

    public UserService getUserService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13633, new Class[0], UserService.class);
        if (proxyResult.isSupported) {
            return (UserService) proxyResult.result;
        }
        return (UserService) getService("user");
    }

    public DeviceInfoService getDeviceInfoService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13634, new Class[0], DeviceInfoService.class);
        if (proxyResult.isSupported) {
            return (DeviceInfoService) proxyResult.result;
        }
        return (DeviceInfoService) getService("device_info");
    }

    public LocationService getLocationService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13635, new Class[0], LocationService.class);
        if (proxyResult.isSupported) {
            return (LocationService) proxyResult.result;
        }
        return (LocationService) getService("location");
    }

    public SaleService getSaleService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13636, new Class[0], SaleService.class);
        if (proxyResult.isSupported) {
            return (SaleService) proxyResult.result;
        }
        return (SaleService) getService("SALE");
    }

    public int getScreenWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13637, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.getDeviceInfoService().getScreenWidth(this);
    }

    public int getScreenHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13638, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.getDeviceInfoService().getScreenHeight(this);
    }


    public boolean isNetworkAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13639, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return ((NetConnectService) getService("net_connect")).isNetworkAvailable();
    }

    /**
     * Alert overloads build a non-cancelable dialog with one positive button, then show it through
     * showDialog, so it is queued while state is saved.
     */
    public void displayAlertMessag(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 13640, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        displayAlertMessag(getText(resId));
    }

    public void displayAlertMessag(CharSequence msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13641, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setMessage(msg)
                .setPositiveButton(getString(R.string.pub_confirm), null)
                .setCancelable(false)
                .build();
        showDialog(dialog);
    }

    public void displayAlertMessag(CharSequence msg, CharSequence positive) {
        if (PatchProxy.proxy(new Object[]{msg, positive}, this, changeQuickRedirect, false, 13642, new Class[]{CharSequence.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setMessage(msg)
                .setPositiveButton(positive, null)
                .setCancelable(false)
                .build();
        showDialog(dialog);
    }

    public void displayAlertMessag(CharSequence msg, CharSequence positive, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{msg, positive, listener}, this, changeQuickRedirect, false, 13643, new Class[]{CharSequence.class, CharSequence.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setMessage(msg)
                .setPositiveButton(positive, listener)
                .setCancelable(false)
                .build();
        showDialog(dialog);
    }

    /**
     * Same as the full form with cancelable fixed to false.
     */
    public void displayDialog(
            CharSequence title,
            CharSequence message,
            CharSequence negative,
            View.OnClickListener negativeListener,
            CharSequence positive,
            View.OnClickListener positiveListener) {
        if (PatchProxy.proxy(new Object[]{title, message, negative, negativeListener, positive, positiveListener}, this, changeQuickRedirect, false, 13644, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, View.OnClickListener.class, CharSequence.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        displayDialog(title, message, false, negative, negativeListener,
                positive, positiveListener);
    }

    public void displayDialog(
            CharSequence title,
            CharSequence message,
            boolean cancelable,
            int iconRes,
            int titleColor,
            CharSequence negative,
            View.OnClickListener negativeListener,
            int negativeColor,
            CharSequence positive,
            View.OnClickListener positiveListener,
            int positiveColor) {
        if (PatchProxy.proxy(new Object[]{title, message, new Byte(cancelable ? (byte) 1 : (byte) 0), iconRes, titleColor, negative, negativeListener, negativeColor, positive, positiveListener, positiveColor}, this, changeQuickRedirect, false, 13645, new Class[]{CharSequence.class, CharSequence.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, CharSequence.class, View.OnClickListener.class, Integer.TYPE, CharSequence.class, View.OnClickListener.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both buttons are given View.NO_ID together with their own colour.
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setIconRes(iconRes)
                .setButtonColor(titleColor)
                .setNegativeButton(negative, negativeColor, View.NO_ID, negativeListener)
                .setPositiveButton(positive, positiveColor, View.NO_ID, positiveListener)
                .setCancelable(cancelable)
                .build();
        showDialog(dialog);
    }

    public void displayDialog(
            CharSequence title,
            CharSequence message,
            boolean cancelable,
            CharSequence negative,
            View.OnClickListener negativeListener,
            CharSequence positive,
            View.OnClickListener positiveListener) {
        if (PatchProxy.proxy(new Object[]{title, message, new Byte(cancelable ? (byte) 1 : (byte) 0), negative, negativeListener, positive, positiveListener}, this, changeQuickRedirect, false, 13646, new Class[]{CharSequence.class, CharSequence.class, Boolean.TYPE, CharSequence.class, View.OnClickListener.class, CharSequence.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .setCancelable(cancelable)
                .build();
        showDialog(dialog);
    }

    public void displayActivityDialog(
            CharSequence title,
            CharSequence message,
            int imageResId,
            int titleColor,
            int contentColor,
            int buttonColor,
            boolean cancelable,
            CharSequence negative,
            View.OnClickListener negativeListener,
            CharSequence positive,
            View.OnClickListener positiveListener) {
        if (PatchProxy.proxy(new Object[]{title, message, Integer.valueOf(imageResId), Integer.valueOf(titleColor), Integer.valueOf(contentColor), Integer.valueOf(buttonColor), new Byte(cancelable ? (byte) 1 : (byte) 0), negative, negativeListener, positive, positiveListener}, this, changeQuickRedirect, false, 13647, new Class[]{CharSequence.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, CharSequence.class, View.OnClickListener.class, CharSequence.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setIconRes(imageResId)
                .setTitleColor(titleColor)
                .setMessageColor(contentColor)
                .setButtonColor(buttonColor)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .setCancelable(cancelable)
                .build();
        showDialog(dialog);
    }

    /**
     * The close control is enabled on the builder before the chained settings, and the dialog is
     * not cancelable.
     */
    public void displayCloseDialog(
            CharSequence title,
            CharSequence message,
            CharSequence negative,
            View.OnClickListener negativeListener,
            CharSequence positive,
            View.OnClickListener positiveListener,
            View.OnClickListener closeListener) {
        if (PatchProxy.proxy(new Object[]{title, message, negative, negativeListener, positive, positiveListener, closeListener}, this, changeQuickRedirect, false, 13648, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, View.OnClickListener.class, CharSequence.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder();
        dialogBuilder.setCloseVisibility(View.VISIBLE);
        dialogBuilder.setCloseListener(closeListener);
        ConfirmDialog dialog = dialogBuilder
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .setCancelable(false)
                .build();
        showDialog(dialog);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        isOnResume = true;
        // Dialogs queued while state was saved are shown in request order. The list is then nulled
        // so showDialog shows directly again.
        if (mDialogList != null) {
            for (BaseDialog dialog : mDialogList) {
                dialog.show(getFragmentManager(), dialog.getDialogTag());
            }
            mDialogList.clear();
            mDialogList = null;
        }

        // Runs on every resume, so a pending auto-login failure notice appears on whichever screen
        // resumes next.
        checkIsAutoLoginFail();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isOnResume = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading dialog is hidden before isDestroyed is set, because hideLoadingView returns
        // early once the flag is true.
        hideLoadingView();
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isFinishing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13652, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Also true after onDestroy, so callbacks that check it stop touching the UI of a
        // destroyed screen.
        return isDestroyed || super.isFinishing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 13653, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Creating the list marks state as saved. Dialogs requested from now until onResume are
        // queued instead of going through the fragment manager at once.
        mDialogList = new ArrayList<BaseDialog>();
    }

    public void showDialog(BaseDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13654, new Class[]{BaseDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dialogs requested while finishing are dropped, not queued.
        if (isFinishing()) return;

        // 在前台则显示，在后台则等到在前台之后再显示
        if (mDialogList != null) {
            mDialogList.add(dialog);
        } else {
            dialog.show(getFragmentManager(), dialog.getDialogTag());
        }
    }

    public void displayToast(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, 13655, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        displayToast(getText(resId));
    }

    /**
     * Shown with the application context. Any exception is logged and swallowed.
     */
    public void displayToast(CharSequence msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13656, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            SuningToast.showMessage(getApplication(), msg);
        } catch (Exception e) {
            SuningLog.e(TAG, "displayToast:" + e.toString());
        }
    }

    /**
     * 获取插件的apk路径
     */
    public String getPluginApk(String pluginName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName}, this, changeQuickRedirect, false, 13657, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String path = DLPluginManager.getInstance(this).soToApk(SuningActivity.this, pluginName);
        return path;
    }

    public void loadPlugin(String pluginName) {
        if (PatchProxy.proxy(new Object[]{pluginName}, this, changeQuickRedirect, false, 13658, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DLPluginManager pluginManager = DLPluginManager.getInstance(SuningActivity.this);
        pluginManager.loadApk(getPluginApk(pluginName));
    }

    /**
     * 启动插件
     */
    public void launchPlugin(DLIntent dlIntent, String pluginName) {
        if (PatchProxy.proxy(new Object[]{dlIntent, pluginName}, this, changeQuickRedirect, false, 13659, new Class[]{DLIntent.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DLPluginManager pluginManager = DLPluginManager.getInstance(SuningActivity.this);
        pluginManager.launchPlugin(SuningActivity.this, dlIntent, pluginName);
    }

    /**
     * Loads the plugin apk first, then starts its activity for a result with requestCode.
     */
    public void jumpPluginPageforResult(DLIntent dlIntent, String pluginName, int requestCode) {
        if (PatchProxy.proxy(new Object[]{dlIntent, pluginName, Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, 13660, new Class[]{DLIntent.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        loadPlugin(pluginName);
        DLPluginManager.getInstance(SuningActivity.this).startPluginActivityForResult(SuningActivity.this, dlIntent, requestCode);
    }

    /**
     * Logs the message type and count, then updates the header mark.
     */
    public void onMessageUpdate(MessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13661, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.e(TAG, "message [" + event.messageType + ", " + event.numText + "]");
        setSatelliteMenuMessage(event);
    }

    /**
     * A per-activity map, returned as the live instance, so callers' changes are kept by this
     * activity.
     */
    private HashMap<String, Dialog> bdRedDialogs = new HashMap<>();

    public HashMap<String, Dialog> getBdRedDialogs() {
        return bdRedDialogs;
    }


    public void checkIsAutoLoginFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A non-zero stored "sucureType" means a notice is pending. Both stored values are reset
        // after display, so the notice shows only once.
        int loginState = SuningSP.getInstance().getPreferencesVal("sucureType", 0);
        if (loginState == 0) {
            return;
        }
        String url = SuningSP.getInstance().getPreferencesVal("sucureUrl", "");
        showErrorDialog(url, loginState);
        //显示完提示就清空掉标记位
        SuningSP.getInstance().putPreferencesVal("sucureType", 0);
        SuningSP.getInstance().putPreferencesVal("sucureUrl", "");

    }


    /**
     * State 1 and state 2 choose their own button and message texts. The text goes in the message
     * slot with no title. The negative listener does nothing itself, and the positive one opens
     * the stored url in a web view.
     */
    private void showErrorDialog(final String url, int loginState) {
        if (PatchProxy.proxy(new Object[]{url, Integer.valueOf(loginState)}, this, changeQuickRedirect, false, 13663, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CharSequence secure = "";
        CharSequence str_cancle = "";
        CharSequence title = "";
        if (loginState == 1) {
            secure = getText(R.string.secure_check_dialog_confirm);
            str_cancle = getText(R.string.secure_check_dialog_cancel);
            title = getText(R.string.dialog_msg_go2secure_check);
        } else if (loginState == 2) {
            secure = getText(R.string.logon_fail_dialog_confirmbtn_hint);
            str_cancle = getText(R.string.app_dialog_cancel);
            title = getText(R.string.logon_fail_dialog_content_hint);
        }
        displayDialog(null, title, str_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, secure, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13683, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                new ActivityNavigator(SuningActivity.this).goToWebViewWithBackground(url);
            }
        });
    }

    /**
     * 释放加载框的返回监听，防止内存泄露
     */
    public void releaseDialogBackListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13664, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLoadingController == null || mLoadingController.getDialog() == null) return;
        mLoadingController.getDialog().setBackPressedListener((LoadingDialog.OnBackPressedListener) null);
    }
}
