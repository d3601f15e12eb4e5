package com.mivaro.mobile.snsoda.microshop.event;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.service.ebuy.service.base.SuningEvent;

import java.util.LinkedHashMap;

/**
 * Posted by the micro shop when goods leave it: type 0 means every good was taken off (the
 * home lists clear all their selections); type 1 carries the goods taken off, keyed by commodity code.
 */
public class MicroshopEvent extends SuningEvent {
    private MicroshopEventData data;

    public MicroshopEvent(int type) {
        super(type);
    }

    public MicroshopEvent(MicroshopEventData data) {
        super(1);
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public MicroshopEventData getData() {
        return data;
    }

    public static class MicroshopEventData {
        private LinkedHashMap<String, FloorItemGoodBean> goodsMap;

        public MicroshopEventData(LinkedHashMap<String, FloorItemGoodBean> goodsMap) {
            this.goodsMap = goodsMap;
        }

        public LinkedHashMap<String, FloorItemGoodBean> getGoodsMap() {
            return goodsMap;
        }
    }
}
