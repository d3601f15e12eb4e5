package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.basemode.BaseLocalModel;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Fetches the settings of one sid from the settings server on a pool thread and stores every
 * key of the answer, as text, in that sid's preference file, which the SettingConfig getters
 * read (file "one_player_setting_config" + sid + suffix).
 */
public class SettingBase {
    /** Base URL of the settings server; the app's environment setting points it elsewhere. */
    public static String settingUrl = "https://config.player.example/setting";

    public void requestConfig(final Context context, final String sid) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context, sid);
            }
        });
    }

    void fetchConfig(Context context, String sid) {
        try {
            String query = "sid=" + URLEncoder.encode(sid, "UTF-8") + "&appid=" + URLEncoder.encode(GlobalConfig.getAppId(), "UTF-8")
                    + "&ver=" + URLEncoder.encode(GlobalConfig.getVersion(), "UTF-8");
            BaseLocalModel model = HttpUtils.httpGet(settingUrl, query);
            if (model.getErrorCode() != 200 || TextUtils.isEmpty(model.getData())) {
                LogUtils.error("setting requestConfig failed sid:" + sid + ", code:" + model.getErrorCode());
                return;
            }
            JSONObject object = new JSONObject(model.getData());
            SharedPreferences.Editor editor = context.getSharedPreferences("one_player_setting_config" + sid + GlobalConfig.getSettingNameSuffix(), Context.MODE_PRIVATE).edit();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                editor.putString(key, String.valueOf(object.get(key)));
            }
            editor.commit();
            LogUtils.debug("setting requestConfig stored sid:" + sid + ", keys:" + object.length());
        } catch (Exception e) {
            LogUtils.error("setting requestConfig error sid:" + sid, e);
        }
    }
}
