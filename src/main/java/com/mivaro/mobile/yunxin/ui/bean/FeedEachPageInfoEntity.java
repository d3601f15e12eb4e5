package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

/**
 * One page of a subscription account as the server sends it: follow state ("0" followed), the
 * home page link, banners, bottom buttons, and the detail page's description, fixed rows (ND
 * do-not-disturb, QR code, AW all messages) and custom rows.
 */
public class FeedEachPageInfoEntity {
    private String subscribeStatus;
    private HomePage homePage;
    private List<Banner> banner;
    private List<BottomBtn> bottomBtn;
    private DescArea descArea;
    private List<FixedArea> fixedArea;
    private List<CustomArea> customArea;

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public HomePage getHomePage() {
        return homePage;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public List<BottomBtn> getBottomBtn() {
        return bottomBtn;
    }

    public DescArea getDescArea() {
        return descArea;
    }

    public List<CustomArea> getCustomArea() {
        return customArea;
    }

    public List<FixedArea> getFexedArea() {
        return fixedArea;
    }

    /** The account's home page: its address or action, and its state */
    public static class HomePage {
        private String action;
        private String actionType;
        private String actionParam;
        private String status;

        public String getAction() {
            return action;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParam() {
            return actionParam;
        }

        public String getStatus() {
            return status;
        }
    }

    /** A banner picture and where it leads */
    public static class Banner {
        private String image;
        private String action;
        private String actionType;
        private String actionParam;

        public String getImage() {
            return image;
        }

        public String getAction() {
            return action;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParam() {
            return actionParam;
        }
    }

    /** A bottom menu button with its child buttons */
    public static class BottomBtn {
        private String btnName;
        private String action;
        private String actionType;
        private String actionParam;
        private List<ChildBtn> childBtn;

        public String getBtnName() {
            return btnName;
        }

        public String getAction() {
            return action;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParam() {
            return actionParam;
        }

        public List<ChildBtn> getChildBtn() {
            return childBtn;
        }
    }

    /** A child button of a bottom menu button */
    public static class ChildBtn {
        private String btnName;
        private String action;
        private String actionType;
        private String actionParam;

        public String getBtnName() {
            return btnName;
        }

        public String getAction() {
            return action;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParam() {
            return actionParam;
        }
    }

    /** The account's title, description and where a tap on it leads */
    public static class DescArea {
        private String itemName;
        private String itemDesc;
        private String action;
        private String actionType;
        private String actionParam;

        public String getItemName() {
            return itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public String getAction() {
            return action;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParam() {
            return actionParam;
        }
    }

    /** A fixed row: id ND, QR or AW, and its state ("2" switched on) */
    public static class FixedArea {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }

    /** A row the account configures: its name and where it leads */
    public static class CustomArea {
        private String itemName;
        private String action;
        private String actionType;
        private String actionParam;

        public String getItemName() {
            return itemName;
        }

        public String getAction() {
            return action;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParam() {
            return actionParam;
        }
    }
}
