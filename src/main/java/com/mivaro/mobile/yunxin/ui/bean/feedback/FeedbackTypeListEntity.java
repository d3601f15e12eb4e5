/*
 * Models a response listing the feedback categories a user can choose from, with a totalCount
 * beside the list, adding fields to BaseNetEntity. Each FeedbackTypeEntity pairs a dictKey
 * category with its dictValue description and an extra1 value. It also adds an isSelected flag
 * that holds the state of a radio-style choice.
 */
package com.mivaro.mobile.yunxin.ui.bean.feedback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 反馈实体类
 */
public class FeedbackTypeListEntity extends BaseNetEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<FeedbackTypeEntity> resData;
    private int totalCount;

    /**
     * 消息列表
     */
    public List<FeedbackTypeEntity> getResData() {
        return resData;
    }

    public void setResData(List<FeedbackTypeEntity> resData) {
        this.resData = resData;
    }

    //代表总消息条数
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public class FeedbackTypeEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String dictValue;//反馈问题描述
        private String extra1;  //sub
        private String dictKey;   //问题类别
        /**
         * Defaults to false and is not tied to any other field; toString prints it quoted, as
         * isSelected='true'.
         */
        private boolean isSelected;   //单选框是否选中状态

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }

        public String getExtra1() {
            return extra1;
        }

        public void setExtra1(String extra1) {
            this.extra1 = extra1;
        }

        public String getDictKey() {
            return dictKey;
        }

        public void setDictKey(String dictKey) {
            this.dictKey = dictKey;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Only this item's flag changes, so keeping a single selected item across resData is up to
         * the caller.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30554, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "FeedbackTypeEntity{" +
                    "dictValue='" + dictValue + '\'' +
                    ", extra1='" + extra1 + '\'' +
                    ", dictKey='" + dictKey + '\'' +
                    ", isSelected='" + isSelected + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30553, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Embeds resData through List.toString, which calls FeedbackTypeEntity.toString for each
        // item, and prints null when the list was never set.
        return "FeedbackTypeListEntity{" +
                "resData='" + resData + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }
}
