/*
 * Builds the Bundle a React screen is launched with. The screen ID and page number are always set.
 * Account JSON is added only while logged in, pageParams only when non-empty, and pageMap is
 * flattened into a nested Bundle only when set. The setters just store values, so they must run
 * before getOption for their values to appear.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;
import android.text.TextUtils;

import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.cache.AccountCache;

import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class ReactOption {
    AccountCache accountCache;
    String pageParams;
    Map pageMap;

    @Inject
    public ReactOption(AccountCache accountCache) {
        this.accountCache = accountCache;
    }

    public void setPageParams(String pageParams) {
        this.pageParams = pageParams;
    }

    public void setPageMap(Map pageMap) {
        this.pageMap = pageMap;
    }

    public Bundle getOption(int pageNo, String UUID) {
        Bundle bundle = new Bundle();
        bundle.putString("screenID", UUID);
        // Login state and the account come from the DataManager singleton, not from the injected
        // accountCache field.
        if (DataManager.instance().getAccountCache().isLogin()) {
            bundle.putString("accountInfo", PushReactLogic.getInstance().getGson().toJson(DataManager.instance().getAccountCache().getUserAccount()));
        }
        if (!TextUtils.isEmpty(pageParams))
            bundle.putString("pageParams", pageParams);
        bundle.putInt("pageNo", pageNo);
        if (pageMap != null) {
            Bundle bundlePageParams = new Bundle();
            Iterator localIterator = pageMap.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) localIterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Every numeric type is stored as a double, so Integer 3 becomes 3.0. Values of
                // other types, including null, are skipped. A non-String key makes the cast above
                // throw ClassCastException.
                if ((value instanceof Integer) || (value instanceof Double) || (value instanceof Float) || (value instanceof Long) || (value instanceof Byte) || (value instanceof Short)) {
                    bundlePageParams.putDouble(key, ((Number) value).doubleValue());
                } else if ((value instanceof String)) {
                    bundlePageParams.putString(key, (String) value);
                } else if ((value instanceof Boolean)) {
                    bundlePageParams.putBoolean(key, ((Boolean) value).booleanValue());
                }
            }
            bundle.putBundle("pageMap", bundlePageParams);
        }
        return bundle;
    }

}
