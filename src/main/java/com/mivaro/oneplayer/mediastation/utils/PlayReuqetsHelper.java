/*
 * Requests play information for the pending cids that are not yet known and hands the results back
 * as CidInfo objects. A caller constructs the helper with the cids it already has, calls init with
 * the pending cids, context, ppi and ft, may check hasCidRequest, and then calls requestPlayInfo;
 * addCid extends the known set at any time. requestPlayInfo filters the cids, builds a
 * BuildPlayLinkItem and passes it to StreamSdkManager together with an OnVodInfoCallback tagged
 * with a fresh requestId. The callback acts only while that id still matches the helper's, turns
 * each usable VodInfoBean into a CidInfo for the stored ft, and then clears the request state.
 */
package com.mivaro.oneplayer.mediastation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlayReuqetsHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    /** Comma separated cids waiting for preloading. */
    private String cids;

    private String ppi;

    /**
     * Passed to VodInfoBean.findListBean to pick one list item from each response; it is not sent
     * with the request, whose allowed ft list comes from SettingConfig.
     */
    private int ft;
    /**
     * Cids that are never requested again. The constructor seeds this set and addCid grows it.
     * filterCids only reads it, and clear leaves it intact.
     */
    private Set<String> existingCids = new HashSet<>();

    /** Identifies the latest play request so that stale responses are ignored. */
    private String requestId;

    public interface Callback {
        void onCidsReady(List<CidInfo> list);
    }

    /**
     * A null or empty list leaves the known set empty, so every pending cid will be requested.
     */
    public PlayReuqetsHelper(List<String> list) {
        if (list != null && list.size() > 0) {
            this.existingCids.addAll(list);
        }
    }

    public void init(String cids, Context context, String ppi, int ft) {
        this.cids = cids;
        this.context = context;
        this.ppi = ppi;
        this.ft = ft;
    }

    /**
     * True from the moment init stores a non-empty cid string until a successful response clears
     * it; a failed request leaves it true.
     */
    public boolean hasCidRequest() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36136, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean hasCid = !TextUtils.isEmpty(this.cids);
        LogUtils.debug("mediastation 是否有cid预加载请求：" + hasCid);
        return hasCid;
    }

    public void requestPlayInfo(Callback callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 36137, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            // Known cids are dropped; if none remain, no request is sent and the stored state,
            // including any earlier requestId, stays unchanged.
            String filteredCids = filterCids(this.cids);
            if (TextUtils.isEmpty(filteredCids)) {
                LogUtils.debug("mediastation cid预加载，过滤之后没有要预加载的cid");
                return;
            }
            BuildPlayLinkItem.BuildPlayLinkBuilder buildPlayLinkBuilder = new BuildPlayLinkItem.BuildPlayLinkBuilder();
            buildPlayLinkBuilder.setCid(filteredCids);
            buildPlayLinkBuilder.setAllowFt(SettingConfig.PlayInfo.getAllowFtList(this.context));
            buildPlayLinkBuilder.setPpi(this.ppi);
            buildPlayLinkBuilder.setVvid(UUID.randomUUID().toString().toLowerCase());
            buildPlayLinkBuilder.setContext(this.context);
            // Overwriting the id makes any response still pending from an earlier call fail the
            // match in OnVodInfoCallback, so that response is ignored; the vvid above is a
            // separate UUID and is not kept.
            this.requestId = UUID.randomUUID().toString();
            BuildPlayLinkItem item = buildPlayLinkBuilder.build();
            LogUtils.error("mediastation 开始请求play接口，参数#  cid:" + item.cid + ",alowFt:" + item.allowFt + ",ppi:" + item.ppi + ",vvid:" + item.vvid);
            StreamSdkManager.getInstance().requestVodInfo(item, new OnVodInfoCallback(this.requestId, callback, this));
        }
    }

    public void addCid(String cid) {
        if (!PatchProxy.proxy(new Object[]{cid}, this, changeQuickRedirect, false, 36138, new Class[]{String.class}, Void.TYPE).isSupported) {
            Set<String> set = this.existingCids;
            if (set != null) {
                set.add(cid);
            }
        }
    }

    /**
     * Drops the cids that are already known and returns the rest, each followed by a comma.
     */
    private String filterCids(String cidList) {
        // Example: cids "a,b,c" with b already known returns "a,c,", and this string, trailing
        // comma included, becomes the request cid.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cidList}, this, changeQuickRedirect, false, 36139, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        for (String cid : cidList.split(",")) {
            String message = "mediastation 添加cid下载任务：" + cid;
            if (this.existingCids.contains(cid)) {
                message = message + "(已存在)";
            } else {
                sb.append(cid);
                sb.append(",");
            }
            LogUtils.debug(message);
        }
        return sb.toString();
    }

    /**
     * Resets everything tied to the current request except existingCids. A null requestId makes
     * later responses to this request mismatch, and null cids make hasCidRequest false.
     */
    private void clear() {
        this.cids = null;
        this.context = null;
        this.ppi = null;
        this.ft = 0;
        this.requestId = null;
    }

    /**
     * A static nested class that holds the helper explicitly; the requestId captured at creation
     * is compared with the helper's current one when a response arrives.
     */
    static class OnVodInfoCallback implements StreamSdkManager.IOnVodInfoCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String requestId;

        private final PlayReuqetsHelper helper;

        private final Callback callback;

        public OnVodInfoCallback(String requestId, Callback callback, PlayReuqetsHelper playReuqetsHelper) {
            this.requestId = requestId;
            this.callback = callback;
            this.helper = playReuqetsHelper;
        }

        @Override
        public void msgFailedCallback(ErrMsg errMsg) {
            // Failure only logs, so the helper keeps its cids and requestId.
            if (!PatchProxy.proxy(new Object[]{errMsg}, this, changeQuickRedirect, false, 36141, new Class[]{ErrMsg.class}, Void.TYPE).isSupported) {
                LogUtils.error("mediastation play接口请求失败：" + errMsg);
            }
        }

        @Override
        public void msgSuccessCallback(ArrayList<VodInfoBean> arrayList) {
            if (!PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 36142, new Class[]{ArrayList.class}, Void.TYPE).isSupported && this.helper != null && this.callback != null && TextUtils.equals(this.helper.requestId, this.requestId)) {
                // The ids can still match after a later init call, because init does not touch
                // requestId; if that call left cids empty, the response is dropped here.
                if (TextUtils.isEmpty(this.helper.cids)) {
                    LogUtils.debug("mediastation 取消cid预加载play请求：");
                } else if (arrayList != null && arrayList.size() > 0) {
                    List<CidInfo> cidInfos = new ArrayList<>();
                    for (VodInfoBean vodInfo : arrayList) {
                        if (vodInfo != null) {
                            // Picks the list item for the helper's ft; a response without one is
                            // skipped instead of abandoning the whole batch.
                            VodInfoBean.ListBean findListBean = VodInfoBean.findListBean(vodInfo.getListItems(), this.helper.ft);
                            if (findListBean != null) {
                                // Each CidInfo is built from the response's default index as a
                                // string, the chosen item's play URL, its item name parsed to an
                                // int, and its item id.
                                CidInfo obtain = CidInfo.obtain(String.valueOf(vodInfo.getDefaultIndex()), findListBean.getPlayUrl(), ParseUtil.parseInt(findListBean.getItemName()), findListBean.getItemId());
                                cidInfos.add(obtain);
                            }
                        }
                    }
                    if (cidInfos.size() > 0) {
                        this.callback.onCidsReady(cidInfos);
                    }
                    // Runs even when no CidInfo was built, so any non-empty response ends the
                    // request; a null or empty list leaves the request state open.
                    this.helper.clear();
                } else {
                    LogUtils.debug("mediastation play接口获取的视频信息列表为空");
                }
            }
        }
    }
}
