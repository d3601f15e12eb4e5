/*
 * Builds one GET query from the ad param, sends it to CommonAdHttpHelper.adServerUrl through
 * HttpUtils, and parses the reply's playTimes into a VastMidRollAdPolicy. A non-200 reply, a null
 * body or any exception gives null.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the ad server for the mid-roll policy of a play (requestMidRollPolicy(adParam), off the main thread): the ad
 * server answers {"playTimes":[{"time":s,"duration":s,"count":n,"repeat":bool}]}.
 */
public class AdService {
    private final Context context;

    private AdService(Context context) {
        this.context = context;
    }

    public static AdService create(Context context) {
        return new AdService(context);
    }

    /**
     * The policy, or null when the ad server gave none.
     */
    public VastMidRollAdPolicy requestMidRollPolicy(AdParam adParam) {
        try {
            // posId is URL-encoded, but the extra info is appended as is, so it must already be a
            // query fragment such as the one AdUtils.buildExtraInfo makes.
            String query = "posId=" + URLEncoder.encode(adParam.getPosId(), "UTF-8") + "&policy=1"
                    + (adParam.getExtraInfo() == null ? "" : "&" + adParam.getExtraInfo());
            BaseLocalModel model = HttpUtils.httpGet(CommonAdHttpHelper.adServerUrl, query);
            if (model == null || model.getErrorCode() != 200 || model.getData() == null) {
                return null;
            }
            // A reply without playTimes is not a failure: it gives a policy with an empty list.
            JSONArray array = new JSONObject(model.getData()).optJSONArray("playTimes");
            ArrayList<VastMidRollAdPolicy.PlayTime> playTimes = new ArrayList<VastMidRollAdPolicy.PlayTime>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Missing fields default to time 0, duration 0, count 1 and repeat false.
                playTimes.add(new VastMidRollAdPolicy.PlayTime(item.optInt("time"), item.optInt("duration"),
                        item.optInt("count", 1), item.optBoolean("repeat")));
            }
            return new VastMidRollAdPolicy(playTimes);
        } catch (Exception e) {
            LogUtils.error("adlog midRoll policy fails: " + e.getMessage());
            return null;
        }
    }
}
