/*
 * Response model for the coupon detail query. Its nested ActDetail holds the remaining amount and
 * counts as strings; its getters clean them up for display, and isRemain parses them as doubles to
 * decide whether sending is allowed. GroupCouponDetailActivity reads the two counts and isRemain
 * from it.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

public class CouponDetailEntity extends BaseGroupEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ActDetail actDetail;

    public ActDetail getActDetail() {
        return actDetail;
    }

    public void setActDetail(ActDetail actDetail) {
        this.actDetail = actDetail;
    }

    public static class ActDetail {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String remainAmt;
        private String actCount;
        private String remainCount;
        private String dayRemainCount;

        public String getRemainAmt() {
            return remainAmt;
        }

        public void setRemainAmt(String remainAmt) {
            this.remainAmt = remainAmt;
        }

        public String getActCount() {
            return actCount;
        }

        public void setActCount(String actCount) {
            this.actCount = actCount;
        }

        public String getRemainCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29705, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // A null or empty count is returned as "", so callers never pass null to a TextView.
            if (TextUtils.isEmpty(remainCount)) {
                return "";
            }
            return remainCount;
        }

        public void setRemainCount(String remainCount) {
            this.remainCount = remainCount;
        }

        public String getDayRemainCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29706, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            if (TextUtils.isEmpty(dayRemainCount)) {
                return "";
            }

            // Caps the daily count at the total: a day value of "5" with a total of "3" returns
            // "3", and "2" with "3" returns "2".
            try {
                //  不能超过总剩余次数
                if (!TextUtils.isEmpty(remainCount) && Double.valueOf(dayRemainCount) > Double.valueOf(remainCount)) {
                    return remainCount;
                }
            } catch (NumberFormatException e) {
                // If either value fails to parse, the raw daily count is returned uncapped.
                return dayRemainCount;
            }

            return dayRemainCount;
        }

        public void setDayRemainCount(String dayRemainCount) {
            this.dayRemainCount = dayRemainCount;
        }

        /**
         * Each field that is not empty must parse to a value above zero. Empty fields are skipped,
         * so all three empty gives true, while "0" or "-1" in any field gives false.
         */
        public boolean isRemain() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29707, new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            try {
                if (!TextUtils.isEmpty(remainAmt) && Double.valueOf(remainAmt) <= 0) {
                    return false;
                }

                if (!TextUtils.isEmpty(remainCount) && Double.valueOf(remainCount) <= 0) {
                    return false;
                }

                if (!TextUtils.isEmpty(dayRemainCount) && Double.valueOf(dayRemainCount) <= 0) {
                    return false;
                }

                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }
}
