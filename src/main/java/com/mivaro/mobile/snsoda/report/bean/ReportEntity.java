/*
 * Turns a report JSON payload into a small tree of plain string values. parseReportEntity reads
 * the monthly totals as strings and passes each of the four period sub-objects to
 * ReportDate.parseReportDate, which reads four figures for that period. Both parsers first ask the
 * Robust PatchProxy whether a patch replaces them, and they return the patch's result if so. The
 * setters for the period blocks, and all the ReportDate setters, are private. After parsing, those
 * parts can change only through the parsers, and callers read them through the getters.
 */
package com.mivaro.mobile.snsoda.report.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import org.json.JSONObject;

public class ReportEntity extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String thisMonthPendingCommission;
    /**
     * Its capitalised name matches the capitalised JSON key that parseReportEntity reads into it.
     */
    private String ThisMonthSettlementEstimatedIncome;
    private String thisMonthTransactionEstimatedIncome;
    private ReportDate today;
    private ReportDate yesterday;
    private ReportDate sevenDays;
    private ReportDate thirtyDays;
    /**
     * Filled from the key "lastMonthSettlementEstimatedIncome", which starts in lowercase, unlike
     * this field name.
     */
    private String LastMonthSettlementEstimatedIncome;
    private String thisMonthFansStateAmt;
    private String accumulativeWaitFansStateAmt;
    /**
     * Returns null for a null input. Otherwise every key is optional: absent strings become empty
     * strings, and absent period objects become null fields, because optJSONObject yields null and
     * parseReportDate passes null through.
     */
    public static ReportEntity parseReportEntity(JSONObject t) {
        // When a Robust patch is active for this method, its result is returned and the parsing
        // below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 22766, new Class[]{JSONObject.class}, ReportEntity.class);
        if (proxyResult.isSupported) {
            return (ReportEntity) proxyResult.result;
        }
        if (t == null) {
            return null;
        }
        ReportEntity reportEntity = new ReportEntity();
        // Monthly amounts stay as the raw strings from the reply and are never converted to
        // numbers, so formatting and arithmetic are left to the callers.
        reportEntity.setThisMonthPendingCommission(t.optString("thisMonthPendingCommission"));
        reportEntity.setThisMonthSettlementEstimatedIncome(t.optString("ThisMonthSettlementEstimatedIncome"));
        reportEntity.setThisMonthTransactionEstimatedIncome(t.optString("thisMonthTransactionEstimatedIncome"));
        // All four periods share the ReportDate layout. For example, a payload without "yesterday"
        // gives getYesterday() == null while the other periods still parse.
        reportEntity.setToday(ReportDate.parseReportDate(t.optJSONObject("today")));
        reportEntity.setYesterday(ReportDate.parseReportDate(t.optJSONObject("yesterday")));
        reportEntity.setSevenDays(ReportDate.parseReportDate(t.optJSONObject("sevenDays")));
        reportEntity.SetThirtyDays(ReportDate.parseReportDate(t.optJSONObject("thirtyDays")));
        reportEntity.setLastMonthSettlementEstimatedIncome(t.optString("lastMonthSettlementEstimatedIncome"));
        reportEntity.setThisMonthFansStateAmt(t.optString("thisMonthFansStateAmt"));
        reportEntity.setAccumulativeWaitFansStateAmt(t.optString("accumulativeWaitFansStateAmt"));
        return reportEntity;
    }



    /**
     * A private setter with a capital S. Inside this class only parseReportEntity calls it, for
     * the thirty-day block.
     */
    private void SetThirtyDays(ReportDate thirtyDays) {
        this.thirtyDays = thirtyDays;
    }

    public ReportDate getThirtyDays() {
        return thirtyDays;
    }

    private void setSevenDays(ReportDate sevenDays) {
        this.sevenDays = sevenDays;
    }

    public ReportDate getToday() {
        return today;
    }
    public ReportDate getSevenDays() {
        return sevenDays;
    }

    private void setToday(ReportDate today) {
        this.today = today;
    }

    public String getThisMonthPendingCommission() {
        return thisMonthPendingCommission;
    }

    private void setThisMonthPendingCommission(String thisMonthPendingCommission) {
        this.thisMonthPendingCommission = thisMonthPendingCommission;
    }

    public String getThisMonthTransactionEstimatedIncome() {
        return thisMonthTransactionEstimatedIncome;
    }

    public String getThisMonthSettlementEstimatedIncome() {
        return ThisMonthSettlementEstimatedIncome;
    }

    public void setThisMonthSettlementEstimatedIncome(String thisMonthSettlementEstimatedIncome) {
        ThisMonthSettlementEstimatedIncome = thisMonthSettlementEstimatedIncome;
    }

    public void setThisMonthTransactionEstimatedIncome(String thisMonthTransactionEstimatedIncome) {
        this.thisMonthTransactionEstimatedIncome = thisMonthTransactionEstimatedIncome;
    }

    public String getLastMonthSettlementEstimatedIncome() {
        return LastMonthSettlementEstimatedIncome;
    }

    public void setLastMonthSettlementEstimatedIncome(String lastMonthSettlementEstimatedIncome) {
        LastMonthSettlementEstimatedIncome = lastMonthSettlementEstimatedIncome;
    }

    public String getThisMonthFansStateAmt() {
        return thisMonthFansStateAmt;
    }

    public void setThisMonthFansStateAmt(String thisMonthFansStateAmt) {
        this.thisMonthFansStateAmt = thisMonthFansStateAmt;
    }

    public String getAccumulativeWaitFansStateAmt() {
        return accumulativeWaitFansStateAmt;
    }

    public void setAccumulativeWaitFansStateAmt(String accumulativeWaitFansStateAmt) {
        this.accumulativeWaitFansStateAmt = accumulativeWaitFansStateAmt;
    }


    public ReportDate getYesterday() {
        return yesterday;
    }

    private void setYesterday(ReportDate yesterday) {
        this.yesterday = yesterday;
    }

    /**
     * Figures for one reporting window, kept as the raw strings from the reply. ReportEntity holds
     * four of these: today, yesterday, seven days and thirty days.
     */
    public static class ReportDate {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String settlementEstimatedIncome;
        private String clickNumber;

        private String paymentNumber;
        private String transactionIncome;


        /**
         * Private, so only ReportEntity's parser creates instances from JSON. A null input gives a
         * null result, which is how a missing period key ends up as a null field in ReportEntity.
         */
        private static ReportDate parseReportDate(JSONObject t) {
            // This also defers to an active Robust patch first, in the same way as
            // parseReportEntity.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 22767, new Class[]{JSONObject.class}, ReportDate.class);
            if (proxyResult.isSupported) {
                return (ReportDate) proxyResult.result;
            }
            if (t == null) {
                return null;
            }
            // Each figure is copied with optString, so a period object that lacks, say,
            // "clickNumber" still builds, with an empty string for that figure.
            ReportDate reportDate = new ReportDate();
            reportDate.setSettlementEstimatedIncome(t.optString("settlementEstimatedIncome"));
            reportDate.setClickNumber(t.optString("clickNumber"));
            reportDate.setPaymentNumber(t.optString("paymentNumber"));
            reportDate.setTransactionIncome(t.optString("transactionIncome"));
            return reportDate;
        }

        public String getSettlementEstimatedIncome() {
            return settlementEstimatedIncome;
        }

        private void setSettlementEstimatedIncome(String settlementEstimatedIncome) {
            this.settlementEstimatedIncome = settlementEstimatedIncome;
        }

        public String getClickNumber() {
            return clickNumber;
        }

        private void setClickNumber(String clickNumber) {
            this.clickNumber = clickNumber;
        }

        public String getPaymentNumber() {
            return paymentNumber;
        }

        private void setPaymentNumber(String paymentNumber) {
            this.paymentNumber = paymentNumber;
        }

        public String getTransactionIncome() {
            return transactionIncome;
        }

        private void setTransactionIncome(String transactionIncome) {
            this.transactionIncome = transactionIncome;
        }

    }
}
