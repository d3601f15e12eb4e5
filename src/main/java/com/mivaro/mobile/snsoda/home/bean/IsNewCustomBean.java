package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.bean.CommodityInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The new-member answer (read with JsonParser): whether to pop up and cross-sell, and the goods offered.
 */
public class IsNewCustomBean extends BaseBean {
    private NewCustomBean data;

    public NewCustomBean getData() {
        return data;
    }

    /**
     * The new-member flags and goods.
     */
    public static class NewCustomBean implements Serializable {
        private String isPopup;
        private String isCross;
        private List<CommodityInfo> infos = new ArrayList<>();

        public String getIsPopup() {
            return isPopup;
        }

        public String getIsCross() {
            return isCross;
        }

        public List<CommodityInfo> getInfos() {
            return infos;
        }

    }

}
