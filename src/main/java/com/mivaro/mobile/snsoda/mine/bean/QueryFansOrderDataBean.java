/*
 * Turns a JSON array of per-fan order rows into a list of items holding fanCustNum, orderCnt and
 * commission as strings. The constructor walks the array once, keeps element order and skips
 * elements that are not objects. A null array gives an empty list rather than a null one.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryFansOrderDataBean extends BaseBean{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at declaration, so getOrderList never returns null; it returns this same live list,
     * not a copy.
     */
    private List<QueryFansOrderItemBean> mOrderList = new ArrayList<>();

    public QueryFansOrderDataBean(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for non-object elements, so [{...}, 5, {...}] yields two
            // items.
            JSONObject dataOb = array.optJSONObject(i);
            if(dataOb == null){
                continue;
            }
            QueryFansOrderItemBean itemBean = new QueryFansOrderItemBean();
            // No isNull guard here: a missing key is stored as the empty string from optString,
            // not as null.
            itemBean.setFanCustNum(dataOb.optString("fanCustNum"));
            itemBean.setOrderCnt(dataOb.optString("orderCnt"));
            itemBean.setCommission(dataOb.optString("commission"));
            mOrderList.add(itemBean);
        }
    }

    public List<QueryFansOrderItemBean> getOrderList(){
        return mOrderList;
    }

    /**
     * A non-static inner class, so each item needs an enclosing QueryFansOrderDataBean; the
     * constructor above creates them from inside the outer instance.
     */
    public class QueryFansOrderItemBean{
        public static ChangeQuickRedirect changeQuickRedirect;
        private String fanCustNum;
        private String orderCnt;
        private String commission;

        public String getFanCustNum() {
            return fanCustNum;
        }

        public void setFanCustNum(String fanCustNum) {
            this.fanCustNum = fanCustNum;
        }

        public String getOrderCnt() {
            return orderCnt;
        }

        public void setOrderCnt(String orderCnt) {
            this.orderCnt = orderCnt;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}
