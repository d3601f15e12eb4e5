package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.statistics.beans.HttpInformationEntry;

import java.util.Comparator;

/**
 * 比较器，按trace id对HttpInformationEntry排序
 */
public final class HttpInformationComparator implements Comparator {
    final StatisticsService statisticsService;

    HttpInformationComparator(StatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compares its two arguments for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.<p>
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     * @throws NullPointerException if an argument is null and this
     *                              comparator does not permit null arguments
     * @throws ClassCastException   if the arguments' types prevent them from
     *                              being compared by this comparator.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be HttpInformationEntry, or the cast throws ClassCastException.
        HttpInformationEntry info1 = (HttpInformationEntry) o1;
        HttpInformationEntry info2 = (HttpInformationEntry) o2;
        // Entries are ordered by trace id string; a null trace id on the first entry throws
        // NullPointerException.
        return info1.getHiro_trace_id().compareTo(info2.getHiro_trace_id());
    }
}
