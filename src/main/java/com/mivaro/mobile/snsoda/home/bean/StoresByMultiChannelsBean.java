package com.mivaro.mobile.snsoda.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The stores near the member, one per channel (read with Gson).
 */
public class StoresByMultiChannelsBean extends BaseBean {
    private List<StoreInfo> storeList = new ArrayList<>();

    public List<StoreInfo> getStoreList() {
        return storeList;
    }

    /**
     * One store: its store, merchant and area codes.
     */
    public static class StoreInfo implements Serializable {
        private String storeCode;
        private String merchantCode;
        private String areaCode;

        public String getStoreCode() {
            return storeCode;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getAreaCode() {
            return areaCode;
        }

    }

}
