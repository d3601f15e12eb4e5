/*
 * Models an on-demand episode list: a default index, total count, title and list of items, each
 * item having an id, name and URL. findListBean picks one item out of such a list. Each item's
 * getPlayUrl rewrites one fixed host prefix before returning the URL.
 */
package com.mivaro.oneplayer.commonutils.control.model;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.ParseUtil;

import java.util.List;

/**
 * vod 点播 listitem 
 */
 public class VodInfoBean {
    /**
     * Neither defaultIndex nor totalCount is checked against listItems.size(), so they can
     * disagree with the list.
     */
    private int defaultIndex;
    private int totalCount;
    private String vodTitle;
    private List<ListBean> listItems;

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }

    public List<ListBean> getListItems() {
        return listItems;
    }

    public void setListItems(List<ListBean> listItems) {
        this.listItems = listItems;
    }


    public static class ListBean {

        private int itemId;
        private String itemName;
        private String itemUrl;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * A null or empty itemUrl is returned unchanged. Otherwise String.replace swaps every
         * occurrence of the first literal for the second, and URLs that do not contain it come
         * back as stored.
         */
        public String getPlayUrl() {
            if (! TextUtils.isEmpty(itemUrl)) {
                return itemUrl.replace("http://m4.media.example", "http://203.0.113.17:8080");
            }
            return itemUrl;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }
    }

    /**
     * Matches on the parsed itemName, not itemId, and returns the first match. With items named
     * "1", "2" and "3", selecting 2 returns the second item.
     */
    public static ListBean findListBean(List<ListBean> listItems, int selectItemId) {
        if (listItems != null && listItems.size() > 0) {
            for (VodInfoBean.ListBean bean : listItems) {
                if (bean != null && ParseUtil.parseInt(bean.getItemName()) == selectItemId) {
                    return bean;
                }
            }
            // With no match, it falls back to the first element. A null list, an empty list or a
            // null first element gives null.
            VodInfoBean.ListBean bean = listItems.get(0);
            if (bean != null) {
                return bean;
            }

        }

        return null;

    }

}
