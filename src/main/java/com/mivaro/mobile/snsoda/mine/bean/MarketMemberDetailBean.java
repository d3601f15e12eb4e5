/*
 * Turns a JSON array of bound members into a list of MarketMemberItemBean objects, one per object
 * entry, copying six string keys into each. The inner class is non-static, so each item is created
 * through and tied to the enclosing MarketMemberDetailBean instance. Entries that are not JSON
 * objects are skipped, and keys that are missing or JSON null leave the matching field null.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 会员已绑定列表
 * 
 */
public class MarketMemberDetailBean extends BaseBean{
    public static ChangeQuickRedirect changeQuickRedirect;    
    private ArrayList<MarketMemberItemBean> mList;
    
    public MarketMemberDetailBean(JSONArray array){
        // Created first so a null array still yields an empty, non-null list.
        mList = new ArrayList<MarketMemberItemBean>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i ++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            MarketMemberItemBean mMarketMemberItemBean = new MarketMemberItemBean();
            // The JSON key custNum lands in the field spelled custnum, read back through
            // getCustnum.
            if (!jsonObject.isNull("custNum")){
                mMarketMemberItemBean.setCustnum(jsonObject.optString("custNum"));
            }
            if (!jsonObject.isNull("fanCustNum")){
                mMarketMemberItemBean.setFanCustNum(jsonObject.optString("fanCustNum"));
            }
            if (!jsonObject.isNull("nickName")){
                mMarketMemberItemBean.setNickName(jsonObject.optString("nickName"));
            }
            if (!jsonObject.isNull("headPic")){
                mMarketMemberItemBean.setHeadPic(jsonObject.optString("headPic"));
            }
            if (!jsonObject.isNull("bindDate")){
                mMarketMemberItemBean.setBindDate(jsonObject.optString("bindDate"));
            }
            // Remaining days arrive as text and are stored without conversion; a number 3 becomes
            // "3" through optString.
            if (!jsonObject.isNull("expireDays")){
            	mMarketMemberItemBean.setExpireDays(jsonObject.optString("expireDays"));
            }
            // Each object entry adds one item even when none of its keys were present, giving an
            // item whose fields are all null.
            mList.add(mMarketMemberItemBean);
        }
    }
    
    public ArrayList<MarketMemberItemBean> getmList(){
        return mList;
    }

    /**
     * @title 单条会员已绑定数据
     * 
     */
    public class MarketMemberItemBean extends BaseBean {
    	public static ChangeQuickRedirect changeQuickRedirect;    
    	private String custnum; // 用户custno
    	private String fanCustNum; // 小微custno
    	private String nickName; // 用户昵称
        private String headPic; // 用户头像
        private String bindDate; // 绑定时间
        private String expireDays; // 剩余天数
        
        public String getCustnum() {
			return custnum;
		}

		public void setCustnum(String custnum) {
			this.custnum = custnum;
		}

		public String getFanCustNum() {
			return fanCustNum;
		}

		public void setFanCustNum(String fanCustNum) {
			this.fanCustNum = fanCustNum;
		}

		public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getBindDate() {
            return bindDate;
        }

        public void setBindDate(String bindDate) {
            this.bindDate = bindDate;
        }

        public String getExpireDays() {
			return expireDays;
		}

		public void setExpireDays(String expireDays) {
			this.expireDays = expireDays;
		}
    }
}
