/*
 * Holds the parsed content of a templated chat message: a template code plus one Dialog whose
 * optional parts (text runs, hints, buttons, coupons, products, activity cards, event records, a
 * refund card, filters, appraisal data, invoice and logistics data) are nested static classes.
 * Every class is a mutable bean with a public no-argument constructor and plain accessors, the
 * shape that reflective JSON binders such as Gson fill; Gson's SerializedName renames one field.
 * EventObj is the action payload shared by buttons, text runs, hints, filters, products and goods
 * entries. The only logic is toString, which first offers the call to the Robust PatchProxy and
 * otherwise formats fields in a fixed order. Each field starts null until set.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

/**
 * 自定义模版2实体类
 */
public class Template2MsgEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept exactly as received, with no trimming, case folding or validation in this class, so an
     * absent key leaves it null and any comparison against it must be null-tolerant.
     */
    private String templateCode;
    /**
     * Root of all renderable content; it is null until set or until a payload supplies it, so
     * readers must check it before walking into its lists.
     */
    private Dialog dialog;

    public String getTemplateCode() {
        return this.templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * Returns the stored instance itself rather than a copy, so edits made through the returned
     * Dialog change this entity as well.
     */
    public Dialog getDialog() {
        return this.dialog;
    }

    /**
     * Replaces the whole dialog reference in one step; passing null drops all nested content at
     * once.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * One user review entry, collected in AppraiseBean.commodityReviewList; all three values are
     * plain strings with no format enforced here.
     */
    public static class CommodityReview {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String nickName;
        private String imgUrl;
        private String content;

        public CommodityReview() {
        }

        public String getNickName() {
            return this.nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContent() {
            return this.content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Same pattern as every toString in this file: ask the patch proxy first, and only format
         * locally when no patch takes the call.
         */
        public String toString() {
            // The empty Object and Class arrays describe a call with no arguments, false marks it
            // as an instance call, and String.class is the return type a patch must supply.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30518, new Class[0], String.class);
            if (proxy.isSupported) {
                // The cast trusts the patch result; a patch returning anything other than a String
                // or null would raise ClassCastException here.
                return (String) proxy.result;
            } else {
                // StringBuilder.append turns null into the text null, so nickName "n1", imgUrl
                // null and content "ok" give CommodityReview{nickName='n1', imgUrl='null',
                // content='ok'}.
                StringBuilder sb = new StringBuilder();
                sb.append("CommodityReview{");
                sb.append("nickName='").append(this.nickName).append('\'');
                sb.append(", imgUrl='").append(this.imgUrl).append('\'');
                sb.append(", content='").append(this.content).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Aggregate of every optional section a template can carry; any field may be null or an empty
     * list, and nothing here enforces that a given template code fills a particular section.
     */
    public static class Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Main body as a sequence of StrObj runs, each with its own styling and optional event, so
         * list order is the reading order.
         */
        private List<Template2MsgEntity.StrObj> content;
        /**
         * Uses the same StrObj run type as content, not the Hint class further down, so hint text
         * can carry the same styling flags and events.
         */
        private List<Template2MsgEntity.StrObj> hint;
        private List<Template2MsgEntity.ActionObj> actList;
        private List<Template2MsgEntity.CouponObj> couponList;
        private List<Template2MsgEntity.BtnObj> btnList;
        private List<Template2MsgEntity.ActivityObj> activityList;
        private List<Template2MsgEntity.ProductObj> productList;
        /**
         * Each entry pairs an event time with a description, both strings; no sorting happens
         * here, so display order is the list's own order.
         */
        private List<Template2MsgEntity.LogEventObj> eventRecords;
        private EventCardObj eventCardObj;
        private FilterBean filterBean;
        /**
         * Typed as BtnObj, so a hot word has the same text, disPlay and event shape as an ordinary
         * button and can be handled by the same code.
         */
        private List<Template2MsgEntity.BtnObj> hotWordList;
        private UrgeLogisticObj urgeLogisticObj;
        /**
         * Holds store and product identifiers alongside the dialog rather than inside any list
         * entry.
         */
        private Template2MsgEntity.ExtendObj extendObj;
        private AppraiseBean appraiseBean;
        /**
         * Plain identifier strings with no checks; they stay null when the payload omits them.
         */
        private String packageCode;
        private InvoiceObj invoiceObj;
        private String url;
        private String shipmentNO;

        public Dialog() {
        }

        /**
         * Getters in this class hand back the stored list itself; callers that add or remove
         * entries change the dialog in place.
         */
        public List<Template2MsgEntity.StrObj> getContent() {
            return this.content;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list show through this dialog.
         */
        public void setContent(List<Template2MsgEntity.StrObj> content) {
            this.content = content;
        }

        public List<Template2MsgEntity.StrObj> getHint() {
            return this.hint;
        }

        public void setHint(List<Template2MsgEntity.StrObj> hint) {
            this.hint = hint;
        }

        public List<Template2MsgEntity.ActionObj> getActList() {
            return this.actList;
        }

        public void setActList(List<Template2MsgEntity.ActionObj> actList) {
            this.actList = actList;
        }

        public List<Template2MsgEntity.CouponObj> getCouponList() {
            return this.couponList;
        }

        public void setCouponList(List<Template2MsgEntity.CouponObj> couponList) {
            this.couponList = couponList;
        }

        public List<Template2MsgEntity.BtnObj> getBtnList() {
            return this.btnList;
        }

        public void setBtnList(List<Template2MsgEntity.BtnObj> btnList) {
            this.btnList = btnList;
        }

        public List<Template2MsgEntity.ActivityObj> getActivityList() {
            return this.activityList;
        }

        public void setActivityList(List<Template2MsgEntity.ActivityObj> activityList) {
            this.activityList = activityList;
        }

        public List<Template2MsgEntity.ProductObj> getProductList() {
            return this.productList;
        }

        public void setProductList(List<Template2MsgEntity.ProductObj> productList) {
            this.productList = productList;
        }

        public List<Template2MsgEntity.LogEventObj> getEventRecords() {
            return this.eventRecords;
        }

        public void setEventRecords(List<Template2MsgEntity.LogEventObj> eventRecords) {
            this.eventRecords = eventRecords;
        }

        public EventCardObj getEventCardObj() {
            return this.eventCardObj;
        }

        public void setEventCardObj(EventCardObj eventCardObj) {
            this.eventCardObj = eventCardObj;
        }

        public FilterBean getFilterBean() {
            return this.filterBean;
        }

        public void setFilterBean(FilterBean filterBean) {
            this.filterBean = filterBean;
        }

        /**
         * The returned list shares its element type with getBtnList, so one adapter can render
         * either list.
         */
        public List<Template2MsgEntity.BtnObj> getHotWordList() {
            return this.hotWordList;
        }

        public void setHotWordList(List<Template2MsgEntity.BtnObj> hotWordList) {
            this.hotWordList = hotWordList;
        }

        public UrgeLogisticObj getUrgeLogisticObj() {
            return this.urgeLogisticObj;
        }

        public void setUrgeLogisticObj(UrgeLogisticObj urgeLogisticObj) {
            this.urgeLogisticObj = urgeLogisticObj;
        }

        /**
         * Returns the live ExtendObj or null; the extendObj toString includes both of its
         * identifiers.
         */
        public Template2MsgEntity.ExtendObj getExtendObj() {
            return this.extendObj;
        }

        public void setExtendObj(Template2MsgEntity.ExtendObj extendObj) {
            this.extendObj = extendObj;
        }

        public AppraiseBean getAppraiseBean() {
            return this.appraiseBean;
        }

        public void setAppraiseBean(AppraiseBean appraiseBean) {
            this.appraiseBean = appraiseBean;
        }

        public String getPackageCode() {
            return this.packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        /**
         * Null when no invoice section is present, which is the default for a new Dialog.
         */
        public InvoiceObj getInvoiceObj() {
            return this.invoiceObj;
        }

        public void setInvoiceObj(InvoiceObj invoiceObj) {
            this.invoiceObj = invoiceObj;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The field is spelled shipmentNO, and under Gson's default naming the JSON key must use
         * that exact capitalisation.
         */
        public String getShipmentNO() {
            return this.shipmentNO;
        }

        public void setShipmentNO(String shipmentNO) {
            this.shipmentNO = shipmentNO;
        }
    }

    /**
     * A labelled action: text to show plus the EventObj describing what the action does.
     */
    public static class ActionObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private Template2MsgEntity.EventObj event;

        public ActionObj() {
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Template2MsgEntity.EventObj getEvent() {
            return this.event;
        }

        public void setEvent(Template2MsgEntity.EventObj event) {
            this.event = event;
        }
    }

    /**
     * An activity card with a title, a hint and a list of goods; unlike most classes here, event
     * and imgUrl are typed Object rather than EventObj and String.
     */
    public static class ActivityObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Typed Object, so a binder such as Gson keeps whatever JSON value arrives in a generic
         * form (for example a map for an object), and callers must check the runtime type before
         * use.
         */
        private Object event;
        private Template2MsgEntity.ActivityObj.HintBean hint;
        private String title;
        /**
         * Also Object: with Gson a JSON string stays a String, but a number becomes a Double, so
         * the value 3 would later print as 3.0.
         */
        private Object imgUrl;
        private List<Template2MsgEntity.ActivityObj.GoodsListBean> goodsList;

        public ActivityObj() {
        }

        public Object getEvent() {
            return this.event;
        }

        public void setEvent(Object event) {
            this.event = event;
        }

        /**
         * HintBean is this class's own nested type, distinct from the top-level Hint class even
         * though both carry the same four fields.
         */
        public Template2MsgEntity.ActivityObj.HintBean getHint() {
            return this.hint;
        }

        public void setHint(Template2MsgEntity.ActivityObj.HintBean hint) {
            this.hint = hint;
        }

        public Object getImgUrl() {
            return this.imgUrl;
        }

        public void setImgUrl(Object imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Template2MsgEntity.ActivityObj.GoodsListBean> getGoodsList() {
            return this.goodsList;
        }

        public void setGoodsList(List<Template2MsgEntity.ActivityObj.GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Prints only imgUrl and title; event, hint and goodsList are left out of this text.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30513, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("ActivityObj{");
                // imgUrl is appended as an Object via String.valueOf, so title "Sale" with imgUrl
                // "x.png" yields ActivityObj{imgUrl='x.png', title='Sale'}.
                sb.append("imgUrl='").append(this.imgUrl).append('\'');
                sb.append(", title='").append(this.title).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }

        /**
         * One goods tile inside an activity card, with its own EventObj, image and title.
         */
        public static class GoodsListBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private Template2MsgEntity.EventObj event;
            private String imgUrl;
            private String title;

            public GoodsListBean() {
            }

            public Template2MsgEntity.EventObj getEvent() {
                return this.event;
            }

            public void setEvent(Template2MsgEntity.EventObj event) {
                this.event = event;
            }

            public String getImgUrl() {
                return this.imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getTitle() {
                return this.title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String toString() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30514, new Class[0], String.class);
                // Uses string concatenation instead of a builder but the same null handling:
                // imgUrl "a.png" with a null title gives GoodsListBean{imgUrl='a.png',
                // title='null'}; event is not printed.
                return proxy.isSupported ? (String) proxy.result : "GoodsListBean{imgUrl='" + this.imgUrl + '\'' + ", title='" + this.title + '\'' + '}';
            }
        }

        /**
         * Styled hint for an activity card; bold and color are strings passed through untouched,
         * with no parsing in this class.
         */
        public static class HintBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String text;
            private String bold;
            private String color;
            private Template2MsgEntity.EventObj event;

            public HintBean() {
            }

            public String getBold() {
                return this.bold;
            }

            public void setBold(String bold) {
                this.bold = bold;
            }

            public String getColor() {
                return this.color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public Template2MsgEntity.EventObj getEvent() {
                return this.event;
            }

            public void setEvent(Template2MsgEntity.EventObj event) {
                this.event = event;
            }

            public String getText() {
                return this.text;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Prints bold, color and text in that order, not the declaration order, and leaves out
             * event.
             */
            public String toString() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30515, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("HintBean{");
                    sb.append("bold='").append(this.bold).append('\'');
                    sb.append(", color='").append(this.color).append('\'');
                    sb.append(", text='").append(this.text).append('\'');
                    sb.append('}');
                    return sb.toString();
                }
            }
        }
    }

    /**
     * Groups appraisal labels with review entries; either list may be null independently of the
     * other.
     */
    public static class AppraiseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Template2MsgEntity.AppraiseLabelObj> labelList;
        private List<Template2MsgEntity.CommodityReview> commodityReviewList;

        public AppraiseBean() {
        }

        public List<Template2MsgEntity.AppraiseLabelObj> getLabelList() {
            return this.labelList;
        }

        public void setLabelList(List<Template2MsgEntity.AppraiseLabelObj> labelList) {
            this.labelList = labelList;
        }

        public List<Template2MsgEntity.CommodityReview> getCommodityReviewList() {
            return this.commodityReviewList;
        }

        public void setCommodityReviewList(List<Template2MsgEntity.CommodityReview> commodityReviewList) {
            this.commodityReviewList = commodityReviewList;
        }
    }

    /**
     * A label name with its count, both strings.
     */
    public static class AppraiseLabelObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String labelName;
        /**
         * The count is text rather than a number, so any arithmetic or sorting by count needs
         * parsing by the caller, which must handle null and non-numeric values.
         */
        private String labelCnt;

        public AppraiseLabelObj() {
        }

        public String getLabelName() {
            return this.labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelCnt() {
            return this.labelCnt;
        }

        public void setLabelCnt(String labelCnt) {
            this.labelCnt = labelCnt;
        }

        /**
         * labelName "fast" and labelCnt "12" produce AppraiseLabelObj{labelName='fast',
         * labelCnt='12'}.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30516, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("AppraiseLabelObj{");
                sb.append("labelName='").append(this.labelName).append('\'');
                sb.append(", labelCnt='").append(this.labelCnt).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Shape used by both btnList and hotWordList in Dialog: a caption, a disPlay flag string and
     * an optional event.
     */
    public static class BtnObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        /**
         * Kept as an opaque string under the name disPlay; with Gson's default naming the JSON key
         * must match that spelling and casing.
         */
        private String disPlay;
        private Template2MsgEntity.EventObj event;

        public BtnObj() {
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Template2MsgEntity.EventObj getEvent() {
            return this.event;
        }

        public void setEvent(Template2MsgEntity.EventObj event) {
            this.event = event;
        }

        public String getDisPlay() {
            return this.disPlay;
        }

        public void setDisPlay(String disPlay) {
            this.disPlay = disPlay;
        }

        /**
         * Unlike ActionObj, this includes the nested event, which prints through EventObj.toString
         * (patched or local).
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30517, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("BtnObj{");
                sb.append("text='").append(this.text).append('\'');
                sb.append(", disPlay='").append(this.disPlay).append('\'');
                // This segment has no space after the comma, so text "Buy" with null disPlay and
                // event gives BtnObj{text='Buy', disPlay='null',event='null'}.
                sb.append(",event='").append(this.event).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * One coupon with its activity, rule, validity window, display data and status; every value,
     * including times, amounts and status, is a raw string.
     */
    public static class CouponObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String couponNo;
        private String activityId;
        /**
         * Gson fills this field from the JSON key activitySecretKey, so renaming the Java field
         * keeps the wire format, while changing the annotation value breaks binding.
         */
        @SerializedName("activitySecretKey")
        private String activityKey;
        private String couponRulesName;
        private String couponName;
        /**
         * Start and end times are strings in whatever format the payload used; no parsing or
         * ordering check between them happens here.
         */
        private String couponStartTime;
        private String couponEndTime;
        private String couponShowType;
        private String couponTypeNumber;
        private String couponStatus;
        private String couponValue;
        /**
         * A string rather than a boolean, so callers compare text values and must treat null as
         * its own case.
         */
        private String isReceive;
        private String couponRulesId;
        private String bonusTrigerId;
        private String activityType;

        public CouponObj() {
        }

        public String getActivityId() {
            return this.activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityKey() {
            return this.activityKey;
        }

        public void setActivityKey(String activityKey) {
            this.activityKey = activityKey;
        }

        public String getCouponName() {
            return this.couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponNo() {
            return this.couponNo;
        }

        public void setCouponNo(String couponNo) {
            this.couponNo = couponNo;
        }

        public String getCouponRulesName() {
            return this.couponRulesName;
        }

        public void setCouponRulesName(String couponRulesName) {
            this.couponRulesName = couponRulesName;
        }

        public String getCouponStartTime() {
            return this.couponStartTime;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public String getCouponEndTime() {
            return this.couponEndTime;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public String getCouponShowType() {
            return this.couponShowType;
        }

        public void setCouponShowType(String couponShowType) {
            this.couponShowType = couponShowType;
        }

        public String getCouponTypeNumber() {
            return this.couponTypeNumber;
        }

        public void setCouponTypeNumber(String couponTypeNumber) {
            this.couponTypeNumber = couponTypeNumber;
        }

        public String getCouponStatus() {
            return this.couponStatus;
        }

        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCouponValue() {
            return this.couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public String getIsReceive() {
            return this.isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public String getCouponRulesId() {
            return this.couponRulesId;
        }

        public void setCouponRulesId(String couponRulesId) {
            this.couponRulesId = couponRulesId;
        }

        public String getBonusTrigerId() {
            return this.bonusTrigerId;
        }

        public void setBonusTrigerId(String bonusTrigerId) {
            this.bonusTrigerId = bonusTrigerId;
        }

        public String getActivityType() {
            return this.activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        /**
         * Prints all fifteen fields in declaration order; activityKey appears under its Java name,
         * not the activitySecretKey JSON key.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30519, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("CouponObj{");
                sb.append("couponNo='").append(this.couponNo).append('\'');
                sb.append(", activityId='").append(this.activityId).append('\'');
                sb.append(", activityKey='").append(this.activityKey).append('\'');
                sb.append(", couponRulesName='").append(this.couponRulesName).append('\'');
                sb.append(", couponName='").append(this.couponName).append('\'');
                sb.append(", couponStartTime='").append(this.couponStartTime).append('\'');
                sb.append(", couponEndTime='").append(this.couponEndTime).append('\'');
                sb.append(", couponShowType='").append(this.couponShowType).append('\'');
                sb.append(", couponTypeNumber='").append(this.couponTypeNumber).append('\'');
                sb.append(", couponStatus='").append(this.couponStatus).append('\'');
                sb.append(", couponValue='").append(this.couponValue).append('\'');
                sb.append(", isReceive='").append(this.isReceive).append('\'');
                sb.append(", couponRulesId='").append(this.couponRulesId).append('\'');
                sb.append(", bonusTrigerId='").append(this.bonusTrigerId).append('\'');
                sb.append(", activityType='").append(this.activityType).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Card data for a return or refund flow: quantity, amount, reason, flags, error details, order
     * identifiers, a list of selectable reasons and the commodity's name and picture.
     */
    public static class EventCardObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Quantity and returnAmount are strings, so totals or comparisons require parsing and must
         * cope with null.
         */
        private String quantity;
        private String returnAmount;
        private String refundFlagDesc;
        private String retReasonCode;
        private String returnDesc;
        private String returnFlag;
        /**
         * errorCode and errorMsg are stored beside the normal card data, so one object can carry
         * either a result or an error description.
         */
        private String errorCode;
        private String errorMsg;
        private String omsOrderId;
        private String omsOrderItemId;
        /**
         * Each entry pairs a retReasonCode with a returnDesc, the same two names the card itself
         * holds as single fields.
         */
        private List<EventCardObj.ReturnReasonsBean> returnReasons;
        private String commodityName;
        private String commodityPicUrl;

        public EventCardObj() {
        }

        public String getQuantity() {
            return this.quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getReturnAmount() {
            return this.returnAmount;
        }

        public void setReturnAmount(String returnAmount) {
            this.returnAmount = returnAmount;
        }

        public String getRefundFlagDesc() {
            return this.refundFlagDesc;
        }

        public void setRefundFlagDesc(String refundFlagDesc) {
            this.refundFlagDesc = refundFlagDesc;
        }

        public String getRetReasonCode() {
            return this.retReasonCode;
        }

        public void setRetReasonCode(String retReasonCode) {
            this.retReasonCode = retReasonCode;
        }

        public String getReturnDesc() {
            return this.returnDesc;
        }

        public void setReturnDesc(String returnDesc) {
            this.returnDesc = returnDesc;
        }

        public String getReturnFlag() {
            return this.returnFlag;
        }

        public void setReturnFlag(String returnFlag) {
            this.returnFlag = returnFlag;
        }

        public String getErrorCode() {
            return this.errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return this.errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getOmsOrderId() {
            return this.omsOrderId;
        }

        public void setOmsOrderId(String omsOrderId) {
            this.omsOrderId = omsOrderId;
        }

        public String getOmsOrderItemId() {
            return this.omsOrderItemId;
        }

        public void setOmsOrderItemId(String omsOrderItemId) {
            this.omsOrderItemId = omsOrderItemId;
        }

        public List<EventCardObj.ReturnReasonsBean> getReturnReasons() {
            return this.returnReasons;
        }

        public void setReturnReasons(List<EventCardObj.ReturnReasonsBean> returnReasons) {
            this.returnReasons = returnReasons;
        }

        public String getCommodityName() {
            return this.commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityPicUrl() {
            return this.commodityPicUrl;
        }

        public void setCommodityPicUrl(String commodityPicUrl) {
            this.commodityPicUrl = commodityPicUrl;
        }

        /**
         * Prints commodityName and commodityPicUrl right after refundFlagDesc, out of declaration
         * order, and leaves returnReasons out entirely.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30520, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("EventCardObj{");
                sb.append("quantity='").append(this.quantity).append('\'');
                sb.append(", returnAmount='").append(this.returnAmount).append('\'');
                sb.append(",refundFlagDesc='").append(this.refundFlagDesc).append('\'');
                sb.append(",commodityName='").append(this.commodityName).append('\'');
                sb.append(",commodityPicUrl='").append(this.commodityPicUrl).append('\'');
                sb.append(",retReasonCode='").append(this.retReasonCode).append('\'');
                sb.append(", returnDesc='").append(this.returnDesc).append('\'');
                sb.append(",returnFlag='").append(this.returnFlag).append('\'');
                sb.append(",errorCode='").append(this.errorCode).append('\'');
                sb.append(",errorMsg='").append(this.errorMsg).append('\'');
                sb.append(",omsOrderId='").append(this.omsOrderId).append('\'');
                sb.append(",omsOrderItemId='").append(this.omsOrderItemId).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }

        /**
         * One selectable reason: a code string and its description string, with no link to the
         * enclosing card beyond living in its list.
         */
        public static class ReturnReasonsBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String returnDesc;
            private String retReasonCode;

            public ReturnReasonsBean() {
            }

            public String getReturnDesc() {
                return this.returnDesc;
            }

            public void setReturnDesc(String returnDesc) {
                this.returnDesc = returnDesc;
            }

            public String getRetReasonCode() {
                return this.retReasonCode;
            }

            public void setRetReasonCode(String retReasonCode) {
                this.retReasonCode = retReasonCode;
            }
        }
    }

    /**
     * Two identifier strings; the same pair of ideas appears in FilterObj as appraiseStoreId and
     * appraiseProductId.
     */
    public static class ExtendObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String storeId;
        private String productId;

        public ExtendObj() {
        }

        public String getStoreId() {
            return this.storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getProductId() {
            return this.productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * storeId "s1" and productId "p1" give ExtendObj{storeId='s1', productId='p1'}.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30522, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("ExtendObj{");
                sb.append("storeId='").append(this.storeId).append('\'');
                sb.append(", productId='").append(this.productId).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Action payload reused across buttons, actions, text runs, hints, filters, products and
     * goods; every value is an opaque string except command, and nothing here checks that the
     * fields fit together for a given type.
     */
    public static class EventObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String type;
        private String url;
        private String sendText;
        private String action;
        private String adTypeCode;
        private String adId;
        private String openBottomType;
        private String bpType;
        /**
         * bpKeys and bpValues are single strings, not lists, so any pairing between them is up to
         * the code that reads them.
         */
        private String bpKeys;
        private String bpValues;
        /**
         * 控制命令
         */
        private RobotMsgTemplate.Command command;

        public EventObj() {
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSendText() {
            return this.sendText;
        }

        public void setSendText(String sendText) {
            this.sendText = sendText;
        }

        public String getAction() {
            return this.action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getAdTypeCode() {
            return this.adTypeCode;
        }

        public void setAdTypeCode(String adTypeCode) {
            this.adTypeCode = adTypeCode;
        }

        public String getAdId() {
            return this.adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getOpenBottomType() {
            return this.openBottomType;
        }

        public void setOpenBottomType(String openBottomType) {
            this.openBottomType = openBottomType;
        }

        public String getBpType() {
            return this.bpType;
        }

        public void setBpType(String bpType) {
            this.bpType = bpType;
        }

        public String getBpKeys() {
            return this.bpKeys;
        }

        public void setBpKeys(String bpKeys) {
            this.bpKeys = bpKeys;
        }

        public String getBpValues() {
            return this.bpValues;
        }

        public void setBpValues(String bpValues) {
            this.bpValues = bpValues;
        }

        /**
         * Returns the stored command object, null when the payload has none.
         */
        public RobotMsgTemplate.Command getCommand() {
            return command;
        }

        public void setCommand(RobotMsgTemplate.Command command) {
            this.command = command;
        }

        /**
         * Prints the ten string fields in declaration order; command is not part of the text.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30521, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("EventObj{");
                sb.append("type='").append(this.type).append('\'');
                sb.append(", url='").append(this.url).append('\'');
                sb.append(", sendText='").append(this.sendText).append('\'');
                sb.append(", action='").append(this.action).append('\'');
                sb.append(", adTypeCode='").append(this.adTypeCode).append('\'');
                sb.append(", adId='").append(this.adId).append('\'');
                sb.append(", openBottomType='").append(this.openBottomType).append('\'');
                sb.append(", bpType='").append(this.bpType).append('\'');
                sb.append(", bpKeys='").append(this.bpKeys).append('\'');
                sb.append(", bpValues='").append(this.bpValues).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * One filter option with display text, image, event and filter parameters; ProductObj also
     * uses this type for its appraise field.
     */
    public static class FilterObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private String image;
        private Template2MsgEntity.EventObj event;
        private String filterValue;
        private String filterName;
        private String filterType;
        private String filterFlag;
        /**
         * keyWord, appraiseStoreId and appraiseProductId are plain strings, left null when absent.
         */
        private String keyWord;
        private String appraiseStoreId;
        private String appraiseProductId;

        public FilterObj() {
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImage() {
            return this.image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Template2MsgEntity.EventObj getEvent() {
            return this.event;
        }

        public void setEvent(Template2MsgEntity.EventObj event) {
            this.event = event;
        }

        public String getFilterValue() {
            return this.filterValue;
        }

        public void setFilterValue(String filterValue) {
            this.filterValue = filterValue;
        }

        public String getFilterName() {
            return this.filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getFilterType() {
            return this.filterType;
        }

        public void setFilterType(String filterType) {
            this.filterType = filterType;
        }

        public String getFilterFlag() {
            return this.filterFlag;
        }

        public void setFilterFlag(String filterFlag) {
            this.filterFlag = filterFlag;
        }

        public String getKeyWord() {
            return this.keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getAppraiseStoreId() {
            return this.appraiseStoreId;
        }

        public void setAppraiseStoreId(String appraiseStoreId) {
            this.appraiseStoreId = appraiseStoreId;
        }

        public String getAppraiseProductId() {
            return this.appraiseProductId;
        }

        public void setAppraiseProductId(String appraiseProductId) {
            this.appraiseProductId = appraiseProductId;
        }

        /**
         * Includes the nested event via EventObj.toString; several segments start with a comma and
         * no space, as in ,event= and ,filterName=.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30523, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("FilterObj{");
                sb.append("text='").append(this.text).append('\'');
                sb.append(", image='").append(this.image).append('\'');
                sb.append(",event='").append(this.event).append('\'');
                sb.append(", filterValue='").append(this.filterValue).append('\'');
                sb.append(",filterName='").append(this.filterName).append('\'');
                sb.append(", filterType='").append(this.filterType).append('\'');
                sb.append(",filterFlag='").append(this.filterFlag).append('\'');
                sb.append(", keyWord='").append(this.keyWord).append('\'');
                sb.append(",appraiseStoreId='").append(this.appraiseStoreId).append('\'');
                sb.append(", appraiseProductId='").append(this.appraiseProductId).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Pairs a type string with the list of FilterObj options it applies to; the list may be null
     * or empty.
     */
    public static class FilterBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String type;
        private List<Template2MsgEntity.FilterObj> filterList;

        public FilterBean() {
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Template2MsgEntity.FilterObj> getFilterList() {
            return this.filterList;
        }

        public void setFilterList(List<Template2MsgEntity.FilterObj> filterList) {
            this.filterList = filterList;
        }
    }

    /**
     * Same four fields as ActivityObj.HintBean, but a separate type, so values cannot be passed
     * between the two without copying.
     */
    public static class Hint {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private String bold;
        private String color;
        private Template2MsgEntity.EventObj event;

        public Hint() {
        }

        public String getBold() {
            return this.bold;
        }

        public void setBold(String bold) {
            this.bold = bold;
        }

        public String getColor() {
            return this.color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public Template2MsgEntity.EventObj getEvent() {
            return this.event;
        }

        public void setEvent(Template2MsgEntity.EventObj event) {
            this.event = event;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Unlike HintBean, this prints event too, placed between color and text.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30524, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Hint{");
                sb.append("bold='").append(this.bold).append('\'');
                sb.append(", color='").append(this.color).append('\'');
                sb.append(",event='").append(this.event).append('\'');
                sb.append(", text='").append(this.text).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * A type string with an amount string; no numeric parsing or currency handling happens here.
     */
    public static class InvoiceObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String type;
        private String amount;

        public InvoiceObj() {
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return this.amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * type "t" and amount "9.90" give InvoiceObj{type='t', amount='9.90'}.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30525, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("InvoiceObj{");
                sb.append("type='").append(this.type).append('\'');
                sb.append(", amount='").append(this.amount).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * One timestamped entry for Dialog.eventRecords; it has no toString, so printing it shows only
     * the default Object text.
     */
    public static class LogEventObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String eventTime;
        private String eventDesc;

        public LogEventObj() {
        }

        public String getEventTime() {
            return this.eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getEventDesc() {
            return this.eventDesc;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }
    }

    /**
     * A product card with text, image, price strings, star ratings, an event and an appraisal
     * filter.
     */
    public static class ProductObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String description;
        private String title;
        private String imgUrl;
        /**
         * price and priceRange are both strings, so a card can carry a single price, a range, or
         * both, and callers choose which to show.
         */
        private String price;
        private String starLevel;
        private String qualityStar;
        private Template2MsgEntity.EventObj event;
        /**
         * Typed FilterObj, so tapping into the appraisal reuses the filter option shape, including
         * its own event.
         */
        private Template2MsgEntity.FilterObj appraise;
        private String priceRange;

        public ProductObj() {
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPrice() {
            return this.price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStarLevel() {
            return this.starLevel;
        }

        public void setStarLevel(String starLevel) {
            this.starLevel = starLevel;
        }

        public String getQualityStar() {
            return this.qualityStar;
        }

        public void setQualityStar(String qualityStar) {
            this.qualityStar = qualityStar;
        }

        public Template2MsgEntity.EventObj getEvent() {
            return this.event;
        }

        public void setEvent(Template2MsgEntity.EventObj event) {
            this.event = event;
        }

        public Template2MsgEntity.FilterObj getAppraise() {
            return this.appraise;
        }

        public void setAppraise(Template2MsgEntity.FilterObj appraise) {
            this.appraise = appraise;
        }

        public String getPriceRange() {
            return this.priceRange;
        }

        public void setPriceRange(String priceRange) {
            this.priceRange = priceRange;
        }

        /**
         * Leaves out description and event; appraise prints as the nested FilterObj text inside
         * quotes, or as null when unset.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30526, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("ProductObj{");
                sb.append("title='").append(this.title).append('\'');
                sb.append(", imgUrl='").append(this.imgUrl).append('\'');
                sb.append(", price='").append(this.price).append('\'');
                sb.append(", starLevel='").append(this.starLevel).append('\'');
                sb.append(", qualityStar='").append(this.qualityStar).append('\'');
                sb.append(", appraise='").append(this.appraise).append('\'');
                sb.append(", priceRange='").append(this.priceRange).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * One styled text run; color, bold, strong, underline and size are strings passed through
     * untouched, and an optional event makes the run actionable.
     */
    public static class StrObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private String color;
        private String bold;
        private String strong;
        private String underline;
        private String size;
        private Template2MsgEntity.EventObj event;
        private String companyId;
        /**
         * Named from, which is valid in Java; under Gson's default naming it binds to the JSON key
         * from.
         */
        private String from;

        public StrObj() {
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return this.color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBold() {
            return this.bold;
        }

        public void setBold(String bold) {
            this.bold = bold;
        }

        public String getSize() {
            return this.size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public Template2MsgEntity.EventObj getEvent() {
            return this.event;
        }

        public void setEvent(Template2MsgEntity.EventObj event) {
            this.event = event;
        }

        public String getFrom() {
            return this.from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getCompanyId() {
            return this.companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getStrong() {
            return this.strong;
        }

        public void setStrong(String strong) {
            this.strong = strong;
        }

        public String getUnderline() {
            return this.underline;
        }

        public void setUnderline(String underline) {
            this.underline = underline;
        }

        /**
         * Prints every field, the nested event included, so a run with text "hi" and nothing else
         * gives StrObj{text='hi', color='null', … , from='null'}.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30527, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("StrObj{");
                sb.append("text='").append(this.text).append('\'');
                sb.append(", color='").append(this.color).append('\'');
                sb.append(", bold='").append(this.bold).append('\'');
                sb.append(", strong='").append(this.strong).append('\'');
                sb.append(", underline='").append(this.underline).append('\'');
                sb.append(", size='").append(this.size).append('\'');
                sb.append(", event='").append(this.event).append('\'');
                sb.append(", companyId='").append(this.companyId).append('\'');
                sb.append(", from='").append(this.from).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Data for a logistics-urging request: delivery and order identifiers plus customer name,
     * mobile number, address and a property string.
     */
    public static class UrgeLogisticObj {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String deliveryId;
        private String omsOrderItemId;
        private String b2cOrderId;
        private String customerName;
        private String customerMobileNum;
        private String address;
        private String property;

        public UrgeLogisticObj() {
        }

        public String getDeliveryId() {
            return this.deliveryId;
        }

        public void setDeliveryId(String deliveryId) {
            this.deliveryId = deliveryId;
        }

        public String getOmsOrderItemId() {
            return this.omsOrderItemId;
        }

        public void setOmsOrderItemId(String omsOrderItemId) {
            this.omsOrderItemId = omsOrderItemId;
        }

        public String getB2cOrderId() {
            return this.b2cOrderId;
        }

        public void setB2cOrderId(String b2cOrderId) {
            this.b2cOrderId = b2cOrderId;
        }

        public String getCustomerName() {
            return this.customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMobileNum() {
            return this.customerMobileNum;
        }

        public void setCustomerMobileNum(String customerMobileNum) {
            this.customerMobileNum = customerMobileNum;
        }

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProperty() {
            return this.property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        /**
         * Prints all seven fields, including the customer name, mobile number and address, in
         * declaration order.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30528, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("UrgeLogisticObj{");
                sb.append("deliveryId='").append(this.deliveryId).append('\'');
                sb.append(", omsOrderItemId='").append(this.omsOrderItemId).append('\'');
                sb.append(",b2cOrderId='").append(this.b2cOrderId).append('\'');
                sb.append(", customerName='").append(this.customerName).append('\'');
                sb.append(",customerMobileNum='").append(this.customerMobileNum).append('\'');
                sb.append(", address='").append(this.address).append('\'');
                sb.append(",property='").append(this.property).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
