package com.mivaro.service.ebuy.service.statistics;

import android.app.Fragment;

/**
 * Fragment whose visits are recorded as page views (start on resume, end on pause).
 */
public class StatisticsFragment extends Fragment implements IPagerStatistics {

    private StatisticsData statisticsData;

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getPagerStatistics() {
        return getClass().getName();
    }

    @Override
    public StatisticsData getPageStatisticsData() {
        if (statisticsData == null) {
            statisticsData = new StatisticsData();
            statisticsData.setPageUrl(getClass().getName());
        }
        return statisticsData;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsTools.pageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsTools.pagePause(this);
    }

    /** The fragment was shown (a tab switched into view): starts its page record. */
    public void onShow() {
        pagerStatisticsOnResume();
    }

    /** The fragment was hidden: ends its page record. */
    public void onHide() {
        pagerStatisticsOnPause();
    }
}
