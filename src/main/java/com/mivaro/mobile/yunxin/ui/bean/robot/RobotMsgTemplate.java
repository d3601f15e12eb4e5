package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.util.List;

/**
 * 机器人消息模板 (JSON in a robot message's content, parsed with Gson): the template code, its
 * init mode ("show", "openDialog") and the parts the robot cards draw.
 */
public class RobotMsgTemplate {

    private String templateCode;

    private String init;

    private String isClick;

    private String selectPosition;

    private boolean upOrDownAble;

    private Dialog dialog;

    public String getTemplateCode() {
        return templateCode;
    }

    public String getInit() {
        return init;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(String selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isUpOrDownAble() {
        return upOrDownAble;
    }

    /**
     * What a click does: type "url" opens url; the bp* values are the statistics to record.
     */
    public static class EventObj {

        private String type;

        private String url;

        private String bpType;

        private String bpKeys;

        private String bpValues;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBpType() {
            return bpType;
        }

        public String getBpKeys() {
            return bpKeys;
        }

        public String getBpValues() {
            return bpValues;
        }
    }

    /**
     * A button: its text and its click event.
     */
    public static class ButtonObj {

        private String text;

        private EventObj event;

        public String getText() {
            return text;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /**
     * A command a template sends back: the text shown and the event it runs.
     */
    public static class Command {

        private String text;

        private EventObj event;
    }


    public Dialog getDialog() {
        return dialog;
    }

    /** The card's parts: text lines, hints, tabs, channels, product and order pages, filters, buttons and the rich-text list */
    public static class Dialog {
        private List<StrObj> title;
        private List<StrObj> content;
        private List<StrObj> hint;
        private String url;
        private String userQuestion;
        private List<TabObj> tabList;
        private List<ButtonObj> buttonList;
        private List<ChannelObj> channelList;
        private List<RList> rList;
        private OrderPageBean orderPageBean;
        private SaleProductBean saleProductBean;
        private FilterBean filterBean;
        private SxyProductBean sxyProductBean;
        /** The order rows of an order card (each order's title row, then its goods rows). */
        private List<com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity> orderList;

        public List<com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity> getOrderList() {
            return orderList;
        }

        public List<StrObj> getTitle() {
            return title;
        }

        public List<StrObj> getContent() {
            return content;
        }

        public List<StrObj> getHint() {
            return hint;
        }

        public String getUrl() {
            return url;
        }

        public String getUserQuestion() {
            return userQuestion;
        }

        public List<TabObj> getTabList() {
            return tabList;
        }

        public List<ButtonObj> getButtonList() {
            return buttonList;
        }

        public List<ChannelObj> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<ChannelObj> channelList) {
            this.channelList = channelList;
        }

        public List<RList> getRList() {
            return rList;
        }

        public void setRList(List<RList> rList) {
            this.rList = rList;
        }

        public OrderPageBean getOrderPageBean() {
            return orderPageBean;
        }

        public SaleProductBean getSaleProductBean() {
            return saleProductBean;
        }

        public FilterBean getFilterBean() {
            return filterBean;
        }

        public SxyProductBean getSxyProductBean() {
            return sxyProductBean;
        }

        public List<RList> getrList() {
            return rList;
        }
    }

    /** A piece of text with its colour and what a tap on it does */
    public static class StrObj {
        private String text;
        private String color;
        private EventObj event;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /** A picture */
    public static class ImgObj {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    /** A rich-text block: text pieces and a picture */
    public static class RList {
        private List<StrObj> content;
        private ImgObj img;

        public List<StrObj> getContent() {
            return content;
        }

        public ImgObj getImg() {
            return img;
        }
    }

    /** A tab of the robot's question tabs */
    public static class TabObj {
        private String text;

        public String getText() {
            return text;
        }
    }

    /** An entry of the robot's first-ask channel icons */
    public static class IconList {
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    /** A service channel the robot offers */
    public static class ChannelObj {
        private String id;
        private String name;
        private String image;
        private EventObj event;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /** Paging of an order or product list card (numbers as text) */
    public static class OrderPageBean {
        private String countPage;
        private String currentPage;
        private String pageSize;

        public String getCountPage() {
            return countPage;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getPageSize() {
            return pageSize;
        }
    }

    /** A page of the pre-sale products card and the query it came from */
    public static class SaleProductBean {
        private Object queryCondition;
        private String countPage;
        private String currentPage;
        private List<SaleProductObj> saleProductList;

        public Object getQueryCondition() {
            return queryCondition;
        }

        public String getCountPage() {
            return countPage;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public List<SaleProductObj> getSaleProductList() {
            return saleProductList;
        }
    }

    /** A product of the pre-sale card */
    public static class SaleProductObj {
        private String image;
        private String productName;
        private String price;
        private String minPrice;
        private String maxPrice;
        private EventObj event;

        public String getImage() {
            return image;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /** Filter choices of the robot card (type "2": several may be chosen) */
    public static class FilterBean {
        private String type;
        private List<FilterObj> filterList;

        public String getType() {
            return type;
        }

        public List<FilterObj> getFilterList() {
            return filterList;
        }
    }

    /** A filter choice */
    public static class FilterObj {
        private String text;
        private String image;
        private EventObj event;

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /** The products of the robot's product card */
    public static class SxyProductBean {
        private List<SxyProductObj> sxyProductList;

        public List<SxyProductObj> getSxyProductList() {
            return sxyProductList;
        }
    }

    /** A product of the robot's product card */
    public static class SxyProductObj {
        private String image;
        private String productName;
        private String price;
        private EventObj event;

        public String getImage() {
            return image;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public EventObj getEvent() {
            return event;
        }
    }

    /** The order query's setting, sent back when the next page of orders is asked for. */
    private String setting;

    public String getSetting() {
        return setting;
    }
}
