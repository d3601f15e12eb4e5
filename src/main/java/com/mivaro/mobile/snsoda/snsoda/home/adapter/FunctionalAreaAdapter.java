/*
 * Shows a row of icon shortcuts, each built from an IconList.IconItem with a remote picture and a
 * name. setItems replaces the list and rebinds every row. onBindViewHolder sizes each cell so up
 * to five share the row width, records an exposure event and sets a click handler that records the
 * click and routes to the item's linkUrl. An item whose desc is "isBindMobileFlag" first queries
 * the user info; if there is no phone number, the click sends a bind request and opens a web check
 * page that carries the encoded target instead. Every method first offers the call to PatchProxy
 * and returns early when it reports isSupported.
 */
package com.mivaro.mobile.snsoda.snsoda.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.base.utils.ScreenUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.mine.task.BindPhoneRequest;
import com.mivaro.mobile.snsoda.snsoda.home.model.IconList;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FunctionalAreaAdapter extends RecyclerView.Adapter<FunctionalAreaAdapter.FunctionalAreaViewHolder> {
    /**
     * Static hook passed to each PatchProxy.proxy call; when it handles a call, the method skips
     * its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private Context context;
    /**
     * Usable row width in pixels, read once at construction, so every bind uses the screen width
     * from that moment.
     */
    private float itemWidth;
    /**
     * Null until setItems runs; getItemCount treats null as zero items, so nothing is bound before
     * then.
     */
    private List<IconList.IconItem> items;

    /**
     * Looks up the image and title views once per inflated cell so that binding does not search
     * the view tree again.
     */
    static class FunctionalAreaViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        FunctionalAreaViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }

    public FunctionalAreaAdapter(Context context) {
        this.context = context;
        // screen width minus the horizontal margins
        itemWidth = ScreenUtil.getScreenSize(context)[0] - DensityUtils.dip2px(context, 36f);
    }

    /**
     * Keeps the given list reference as is and calls notifyDataSetChanged so all cells rebind; a
     * null list shows an empty row.
     */
    public void setItems(List<IconList.IconItem> itemBeans) {
        if (PatchProxy.proxy(new Object[]{itemBeans}, this, changeRedirect, false, 23870, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.items = itemBeans;
        notifyDataSetChanged();
    }

    @Override
    public FunctionalAreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 23871, new Class[]{ViewGroup.class, Integer.TYPE}, FunctionalAreaViewHolder.class);
        if (result.isSupported) {
            return (FunctionalAreaViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_functional_area, parent, false);
        return new FunctionalAreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionalAreaViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 23872, new Class[]{FunctionalAreaViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // items is non-null here because bind only happens for positions below a positive
        // getItemCount.
        final IconList.IconItem item = items.get(position);
        Meteor.with(context).loadImage(item.picUrl, holder.icon, R.mipmap.icon_default_img);
        holder.title.setText(item.name);

        // The divisor is capped at five, so more than five items still get one fifth each.
        // Example: with itemWidth 972px, three items get 324px and eight items get (int)(972/5) =
        // 194px.
        int count = getItemCount() <= 5 ? getItemCount() : 5;
        int width = (int) (itemWidth / count);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = width;
        holder.itemView.setLayoutParams(params);

        // Exposure record for this slot, named with a 1-based index ("icon1" for position 0);
        // reportIconClick(false) at the end of bind sends a second one under another code.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("AW0lBCAaAa").setSupplierCode("gnq").setCommodityName("icon" + (position + 1)).build(), false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 23875, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Uses the position captured at bind time, and sends both a click event and a
                    // click record.
                    reportIconClick(true, position);
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                            .setCommodityCode("AW0lBCAaAa").setSupplierCode("gnq").setCommodityName("icon" + (position + 1)).build());
                    String desc = item.desc;
                    // Only the exact string "isBindMobileFlag" triggers the phone check; any other
                    // desc, null included, routes straight to linkUrl.
                    if (!"isBindMobileFlag".equals(desc)) {
                        AdRouter.getInstance().route(item.linkUrl);
                    } else {
                        UserService userService = SuningApplication.initServices().getUserService();
                        userService.querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
                            public static ChangeQuickRedirect changeRedirect;

                            public void onQuerySodaSuccess(SodaUserInfo sodaUserInfo) {
                                if (!PatchProxy.proxy(new Object[]{sodaUserInfo}, this, changeRedirect, false, 23876, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
                                    // A missing user or an empty phone number counts as unbound.
                                    if (sodaUserInfo == null || TextUtils.isEmpty(sodaUserInfo.getPhone())) {
                                        String nextTargetUrl = item.linkUrl;
                                        try {
                                            // Encoding keeps the whole target URL as one query
                                            // value; if the encoding fails, the raw linkUrl is
                                            // sent unchanged.
                                            nextTargetUrl = URLEncoder.encode(nextTargetUrl, "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                        String authUrl = UrlConfig.aqUrl + "/asc/wap/mobile/check_1.do?nextTargetUrl=" + nextTargetUrl;
                                        // The bind request is started before the web check page
                                        // opens, and the return skips the direct routing below.
                                        BindPhoneRequest task = new BindPhoneRequest();
                                        task.setLoadingType(1);
                                        task.setType("2");
                                        task.execute();
                                        new ActivityNavigator(context).goToWebViewWithBackground(authUrl);
                                        return;
                                    }
                                    AdRouter.getInstance().route(item.linkUrl);
                                }
                            }

                            // A failed query still routes to linkUrl, so the tap still leads to
                            // its target.
                            public void onQuerySodaFail(int i, String s) {
                                if (!PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeRedirect, false, 23877, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    AdRouter.getInstance().route(item.linkUrl);
                                }
                            }
                        });
                    }
                }
            }
        });

        // Runs on every bind, so a cell that is rebound reports another exposure.
        reportIconClick(false, position);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 23873, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return items != null ? items.size() : 0;
    }

    /**
     * Sends a tracking event for the 1-based icon slot under a separate code, using isClick to
     * tell a click from an exposure; the boolean is passed to the proxy boxed as a Byte of 1 or 0.
     */
    private void reportIconClick(boolean isClick, int position) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0), new Integer(position)}, this, changeRedirect, false, 23874, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("AUykBTaaAa", "gnq", "icon" + (position + 1)).build(), isClick);
        }
    }
}
