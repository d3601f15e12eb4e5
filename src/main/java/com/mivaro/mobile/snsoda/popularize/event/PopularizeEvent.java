/*
 * Event extending SuningEvent that carries a PopularizeInfo payload: a level, count and label set
 * by its constructor and read through getters.
 */
package com.mivaro.mobile.snsoda.popularize.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

public class PopularizeEvent extends SuningEvent {
    private PopularizeInfo info;

    /**
     * Stores info as given; a null value is not rejected and getInfo returns it unchanged.
     */
    public PopularizeEvent(PopularizeInfo info) {
        this.info = info;
    }

    public PopularizeInfo getInfo() {
        return info;
    }

    public static class PopularizeInfo {
        /**
         * Fields are package-private and not final, so code in the same package can change them
         * after construction.
         */
        int level;
        int count;
        String label;

        public PopularizeInfo(int level, int count, String label) {
            this.level = level;
            this.count = count;
            this.label = label;
        }

        public int getLevel() {
            return level;
        }

        public int getCount() {
            return count;
        }

        public String getLabel() {
            return label;
        }
    }
}
