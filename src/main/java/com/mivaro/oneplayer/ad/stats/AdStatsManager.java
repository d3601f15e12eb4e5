/*
 * Builds ad play-failure reports and sends them down two paths. A singleton keeps the application
 * context and the current ad ids (vv, posId, aid), which setAdIds stores. reportPlayFailure sends
 * those stored ids through sendPlayFailure. sendPlayFailure writes them and fixed fields into the
 * params, hands the params to SNStatisticsManager and then passes the error code to
 * AdOutStatsManager. Ids not yet set are sent as null.
 */
package com.mivaro.oneplayer.ad.stats;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatisticsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;

/**
 * 上报管理者
 */
public class AdStatsManager
{
    private static AdStatsManager instance;
    private Context context;

    private String vv;
    private String posId;
    private String aid;

    private AdStatsManager(Context context)
    {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call, which creates the instance; later calls ignore
     * the argument.
     */
    public static AdStatsManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (AdStatsManager.class)
            {
                if (instance == null)
                {
                    instance = new AdStatsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call overwrites all three ids, and later reports use the new values.
     */
    public void setAdIds(String vv, String posId, String aid)
    {
        this.vv = vv;
        this.posId = posId;
        this.aid = aid;
    }

    public void reportPlayFailure(SNStatsPlayParams params)
    {
        if (params == null)
        {
            return;
        }
        sendPlayFailure(params, vv, posId, aid);
    }

    /**
     * Uses the ids passed in rather than the stored ones, so callers can report for a different
     * ad.
     */
    public void sendPlayFailure(SNStatsPlayParams params, String vv, String posId, String aid)
    {
        if (params == null)
        {
            return;
        }

        // Mutates the caller's params object in place before sending it.
        params.setAci(GlobalConfig.getAci(context));
        params.setVv(vv);
        params.setPlf("aph");
        params.setPosId(posId);
        params.setAid(aid);
        SNStatisticsManager.getInstance().setAdParams("pp_ad_PlayFailure_statistics", params);

        // The ids are read back from params, so both reports carry the same values. The error code
        // et is whatever the caller set on params.
        AdOutStatsManager.getInstance().reportError(params.getEt(), params.getVv(), params.getPosId(), params.getAid());
    }
}
