/*
 * Backs a list of tool menu rows, each with an image and a title from a FloorItemBean, reusing row
 * views through a tag-stored holder. The click handler picks a route by checking fields in order.
 * A "soda_hot" subtitle enqueues dialog 6 through DialogHelper. An "isBindMobileFlag" subtitle
 * runs a phone-binding check before routing. Any other item with a URL is tracked and passed to
 * routeMenuItem, optionally after the same phone check when its block is "isBindMobileFlag".
 * routeMenuItem uses the authState set through setAuthState to decide where the "实名认证" item goes.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.FloorItemBean;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.snsoda.home.helper.DialogHelper;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.withdraw.model.AccountAuthStatus;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MineToolsMenuAdapter extends BaseAdapter  {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<FloorItemBean> items;
    private SuningActivity activity;
    ToolsMenuViewHolder holder;
    /**
     * Null until setAuthState is called; while null, routeMenuItem sends the "实名认证" item to its
     * own URL.
     */
    private AccountAuthStatus authState;


    public MineToolsMenuAdapter(SuningActivity activity, List<FloorItemBean> tabBeans) {
        items = tabBeans;
        this.activity = activity;

    }

    /**
     * Takes effect on the next click, since routeMenuItem reads the field each time it runs.
     */
    public void setAuthState(AccountAuthStatus state) {
        authState = state;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19940, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19941, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 19942, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A row is inflated once and its holder stored with setTag; a reused convertView gives
        // back its holder through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mine_tools_menu_item, parent, false);
            holder = new ToolsMenuViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_mine_tools_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_mine_tools_title);
            convertView.setTag(holder);
        } else {
            holder = (ToolsMenuViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            final FloorItemBean item = items.get(position);
            if (item == null) {
                // A null item returns the row as it is, keeping its earlier content and click
                // listener.
                return convertView;
            }

            // Image and title are written only when non-empty; otherwise the view keeps what it
            // already shows.
            if (!TextUtils.isEmpty(item.getImg())) {
                Meteor.with(activity).loadImage(item.getImg(), holder.iconView);
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.titleView.setText(item.getTitle());
            }
            // Replaced on every bind and captures this item and position; the checks below run in
            // order and the first match returns.
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19944, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    final String url = item.getUrl();

                    // 1-based index used in tracking names, e.g. position 2 gives "wdgj3".
                    int tempindex = position + 1;
                    // The "soda_hot" subtitle comes first: the click is tracked, then dialog 6 is
                    // enqueued, and the item's URL is not used.
                    if (TextUtils.equals(item.getSubtitle(), "soda_hot")) {

                        final CommodityDetail mCommodity = new CommodityDetail();

                        mCommodity.setCommodityCode("avGWAQAaAA");
                        mCommodity.setSupplierCode("wdgj");
                        mCommodity.setCommodityName("wdgj" + tempindex);

                        mCommodity.setImgVersion(item.getTitle());
                        StatisticsUtil.trackBeanClick(mCommodity);


                        DialogHelper.getInstance().enqueue(activity, 6);
                        return;
                    }
                    // An "isBindMobileFlag" subtitle skips tracking and checks the phone through
                    // the application's user service, routing with BasePageRouter rather than
                    // routeMenuItem.
                    if (TextUtils.equals(item.getSubtitle(), "isBindMobileFlag")) {
                        SuningApplication.initServices().getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onQuerySodaSuccess(SodaUserInfo userInfo) {
                                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 19945, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // With no user info or no phone, the URL is encoded as the
                                // nextTargetUrl value, e.g. "/a?b=1" becomes "%2Fa%3Fb%3D1", and
                                // appended to aqUrl plus the check_1.do path.
                                if (userInfo == null || TextUtils.isEmpty(userInfo.getPhone())) {//去绑定
                                    String utf8Str = null;
                                    try {
                                        utf8Str = URLEncoder.encode(url, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        // URLEncoder always supports UTF-8, so this fallback to
                                        // the raw URL does not run in practice.
                                        utf8Str = url;
                                    }
                                    String uRL = UrlConfig.aqUrl + "/asc/wap/mobile/check_1.do" + "?nextTargetUrl="
                                            + utf8Str;
                                    // The bind request is started and the web page opened right
                                    // after execute(); nothing here reads the request's result.
                                    BindPhoneRequest bindPhoneReq = new BindPhoneRequest();
                                    bindPhoneReq.setLoadingType(1);
                                    bindPhoneReq.setType("2");
                                    bindPhoneReq.execute();

                                    new ActivityNavigator(activity).goToWebViewWithBackground(uRL);
                                } else {//绑了手机
                                    BasePageRouter.getInstance().route(url);
                                }
                            }

                            @Override
                            public void onQuerySodaFail(int errCode, String errMsg) {
                                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 19946, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A failed user-info query does not block the menu: it routes as
                                // if a phone were bound.
                                BasePageRouter.getInstance().route(url);
                            }
                        });
                        return;
                    }
                    // Every other item needs a non-empty URL; it is tracked before any phone check
                    // or routing.
                    if (!TextUtils.isEmpty(url)) {

                        final CommodityDetail mCommodity = new CommodityDetail();

                        mCommodity.setCommodityCode("avGWAQAaAA");
                        mCommodity.setSupplierCode("wdgj");
                        mCommodity.setCommodityName("wdgj" + tempindex);

                        mCommodity.setImgVersion(item.getTitle());
                        StatisticsUtil.trackBeanClick(mCommodity);
                        // Here the flag is read from block, not subtitle, and the check uses
                        // activity.getUserService(); a bound phone leads to routeMenuItem, so the
                        // "实名认证" rule still applies.
                        if (TextUtils.equals(item.getBlock(), "isBindMobileFlag")) {
                            activity.getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onQuerySodaSuccess(SodaUserInfo userInfo) {
                                    if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 19947, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (userInfo == null || TextUtils.isEmpty(userInfo.getPhone())) {
                                        //去绑定
                                        String utf8Str = null;
                                        try {
                                            utf8Str = URLEncoder.encode(url, "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                            utf8Str = url;
                                        }
                                        BindPhoneRequest bindPhoneReq = new BindPhoneRequest();
                                        bindPhoneReq.setLoadingType(1);
                                        bindPhoneReq.setType("2");
                                        bindPhoneReq.execute();
                                        // Same binding page as the subtitle branch, with the
                                        // encoded URL as nextTargetUrl.
                                        new ActivityNavigator(activity).goToWebViewWithBackground(UrlConfig.aqUrl + "/asc/wap/mobile/check_1.do" + "?nextTargetUrl="
                                                + utf8Str);
                                    } else {
                                        //绑了手机
                                        routeMenuItem(url, item.getTitle());

                                    }
                                }

                                @Override
                                public void onQuerySodaFail(int errCode, String errMsg) {
                                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 19948, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // A failed query falls through to normal routing, as in the
                                    // subtitle branch.
                                    routeMenuItem(url, item.getTitle());
                                }
                            });
                        } else {
                            // Items without the block flag route straight away.
                            routeMenuItem(url, item.getTitle());
                        }
                    }
                }
            });

        }
        return convertView;

    }

    /**
     * blockValue is the item title. Only "实名认证" is special: with authState present, authenticated
     * "0" and expired "0" or "1", it opens infoConfirmationPageUrl through PageRouter. For
     * example, authenticated "1", expired "2" or a null authState sends it to its own URL. Every
     * other title forwards to its URL.
     */
    private void routeMenuItem(final String url, String blockValue) {
        if (PatchProxy.proxy(new Object[]{url, blockValue}, this, changeQuickRedirect, false, 19943, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.equals(blockValue, "实名认证")) {
            if (authState != null && TextUtils.equals(authState.getAuthenticated(), "0") && (TextUtils.equals(authState.getExpired(), "0") ||
                    TextUtils.equals(authState.getExpired(), "1"))) {
                PageRouter.getInstance().homeBtnForward(UrlConfig.infoConfirmationPageUrl);
            } else {
                PageRouterUtils.homeBtnForward(url);
            }
        } else {
            PageRouterUtils.homeBtnForward(url);
        }
    }

    /**
     * Holder kept in the row's tag; it holds only icon and title because this layout has no
     * subtitle view.
     */
    public class ToolsMenuViewHolder {
        public ImageView iconView;
        public TextView titleView;
    }
}
