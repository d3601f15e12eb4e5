/*
 * Router action that records an API error as Cloudytrace custom data. It reads detail, url, code,
 * cost, module and app from the request's data map and copies them into a new map under
 * "e"-prefixed keys. It then sends that map under the "error" type, with app as the second
 * argument. It answers code 8 whether or not the request carried any of these fields.
 */
package com.mivaro.center.datareport.action;

import android.content.Context;
import android.util.Log;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.CloudytraceStatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

public class CloudErrorReportAction extends MdAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, request}, this, changeQuickRedirect, false, 84, new Class[]{Context.class, RouterRequest.class}, ActionResult.class);
        if (result.isSupported) {
            return (ActionResult) result.result;
        }
        Map<String, String> map = request.getData();
        String errorDetail = map.get("detail");
        String apiUrl = map.get("url");
        String code = map.get("code");
        String cost = map.get("cost");
        String module = map.get("module");
        String app = map.get("app");
        // Absent keys become empty strings, so the map holds no null values; for example, a
        // request with only url and code yields empty ecost, emodule and eerrdetail.
        Map<String, String> like = new HashMap<>();
        like.put("eif", nullToEmpty(apiUrl));
        like.put("ecost", nullToEmpty(cost));
        like.put("emodule", nullToEmpty(module));
        like.put("eerrcode", nullToEmpty(code));
        like.put("eerrdetail", nullToEmpty(errorDetail));
        // estatus and erouterip are the same on every report and are not taken from the request.
        like.put("estatus", "3");
        like.put("erouterip", "192.168.12.36");
        CloudytraceStatisticsProcessor.setCustomData("error", nullToEmpty(app), like);
        Log.e("CloudErrorReportAction", ">>>CloudErrorReportAction---" + CloudytraceStatisticsProcessor.getCustomSampling());
        return new ActionResult.Builder().code(8).msg("record success").build();
    }

    String nullToEmpty(String source) {
        return source == null ? "" : source;
    }
}
