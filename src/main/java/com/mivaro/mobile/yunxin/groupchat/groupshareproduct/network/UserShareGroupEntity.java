/*
 * Parsed reply listing the groups a user can share a product to and the group catalogs recommended
 * to join, on top of the common status fields. Each joined group has one mutable field, a
 * selection flag, so selection can be tracked on the parsed objects themselves.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;

import java.util.List;

/**
 * 用户可分享商品的群及推荐群
 */
public class UserShareGroupEntity extends BaseGroupEntity {

    /**
     * No default is assigned, so either list stays null unless parsing fills it; check before
     * iterating.
     */
    private List<ShareGroupInfo> userGroups;  //用户已加入的群
    private List<GroupCatalog> recommendGroups;  //推荐加入的群目录

    public List<ShareGroupInfo> getUserGroups() {
        return userGroups;
    }

    public List<GroupCatalog> getRecommendGroups() {
        return recommendGroups;
    }

    /**
     * 用户已加入的群
     */
    public static class ShareGroupInfo {
        private String groupId;
        private String groupName;
        private String groupIntro;
        private String groupImage;
        /**
         * 选中状态：1 选中，0 未选中
         */
        private int checkState;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupIntro() {
            return groupIntro;
        }

        public String getGroupImage() {
            return groupImage;
        }

        public int getCheckState() {
            return checkState;
        }

        public void setCheckState(int checkState) {
            this.checkState = checkState;
        }
    }

    /**
     * 推荐群目录
     */
    public static class GroupCatalog {
        private String catalogId;
        private String catalogName;
        private String catalogIntro;
        private String catalogImage;
        /**
         * Content of the QR code used to join the catalog's group.
         */
        private String catalogQR;  //入群二维码内容

        public String getCatalogId() {
            return catalogId;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public String getCatalogIntro() {
            return catalogIntro;
        }

        public String getCatalogImage() {
            return catalogImage;
        }

        public String getCatalogQR() {
            return catalogQR;
        }
    }
}
