/*
 * Registry that maps a business type string to the AbstractBusiness that handles it. Entries are
 * keyed by each business's getBizType() at construction or through addBusiness, and getBusiness
 * looks a handler up by that same string.
 */
package com.mivaro.mobile.yunxin.ui.service.biz;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息业务提供者
 */
public class MsgBizProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ConcurrentHashMap rejects null keys and values, so a null biz type or business throws
     * NullPointerException on put.
     */
    private Map<String, AbstractBusiness> businesses = null;

    public MsgBizProvider() {
        businesses = new ConcurrentHashMap<>();
    }

    public MsgBizProvider(List<AbstractBusiness> bizList) {
        businesses = new ConcurrentHashMap<>();
        // If two businesses report the same type, the later one in the list replaces the earlier
        // one.
        for (AbstractBusiness business : bizList) {
            businesses.put(business.getBizType(), business);
        }
    }

    public IBusiness getBusiness(String createType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{createType}, this, changeQuickRedirect, false, 31975, new Class[]{String.class}, IBusiness.class);
        if (result.isSupported) {
            return (IBusiness) result.result;
        }
        // Returns null for an unregistered type. A null createType throws NullPointerException,
        // because ConcurrentHashMap does not accept null lookups.
        return businesses.get(createType);
    }

    public void addBusiness(AbstractBusiness business) {
        if (PatchProxy.proxy(new Object[]{business}, this, changeQuickRedirect, false, 31976, new Class[]{AbstractBusiness.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any business already registered under the same type.
        businesses.put(business.getBizType(), business);
    }
}
