/*
 * Parses a JSON order list into OrderEntity objects and carries them between Android components as
 * Parcelables. parseOrderEntitys walks the "data" array and hands each object to parseOrderEntity.
 * parseOrderEntity copies fields by key and looks up an image URL in the shared static mPicList
 * map, which parseOrderPicList fills from a separate picture response. writeToParcel and the
 * Parcel constructor move every field in one fixed order, and CREATOR rebuilds instances through
 * that constructor. Most methods first offer the call to PatchProxy.proxy and, when the result has
 * isSupported set, return its result instead of running their own body.
 */
package com.mivaro.mobile.snsoda.report.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.PaddingUtils;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for one order line. Most fields are strings exactly as the JSON gives them; isPreSale,
 * selfBuyFlag and orderType are ints that stay 0 until set.
 */
public class OrderEntity extends BaseBean implements Parcelable {
    private String commodityName;
    private String orderChannel;
    private String commodityCode;
    private String imgVersion;
    private String supplierCode;
    private String supplierName;
    private String orderStatus;
    private String paymentPrice;
    private String transactionIncome;
    private String commissionRate;
    private String createDate;
    private String settlementDate;
    private String settlementPrice;
    private String settlementEstimatedIncome;
    private String thisMonthTransactionEstimatedIncome;
    private String imgEBuyUrl;
    private String imgSmallShopUrl;
    private String smallShopStorecode;
    private int isPreSale;
    private String isDeal;
    private String catalog;
    private String promotionType;
    private String pgActionId;
    private String b2cOrdId;
    private String settlementType;
    private String isTripartite;
    private String ratio;
    private String activeType;
    private String flag;
    private String subsidyIncome;
    private int selfBuyFlag;
    private String commodityPicUrl;
    private String merchantCode;
    private String platformMerchantCode;
    private String platformShopCode;
    private String internalC;
    private String promotion;
    private String isYZM;
    private String overThree;
    private String saleType;
    private String b2cOrdItemId;
    private String showStatus;
    private int orderType;

    public String getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * These codes are strings, not ints, because the fields they describe are parsed with
     * optString, so any comparison against them has to use equals.
     */
    public static final String IS_TRIPARTITE_YES = "1";    //是否是三方的 ：是

    public static final String SETTLEMENT_TYPE_DIRECT = "1";      //结算方式：直销
    public static final String SETTLEMENT_TYPE_INDIRECT = "2";      //结算方式：分销
    public static final String SETTLEMENT_TYPE_MULTI_SHOP = "3";      //结算方式：多店

    public static final String ACTIVE_TYPE_ORDINARY = "0";      //普通
    public static final String ACTIVE_TYPE_WHOLESALE = "101";      //批发
    public static final String ACTIVE_TYPE_CHEAT = "8";      //骗单
    public static final String ACTIVE_TYPE_PROXY = "9";      //代理单

    /**
     * Private, so outside code gets instances only through parseOrderEntitys or the Parcel
     * constructor; every field starts as null or 0 until parseOrderEntity fills it.
     */
    private OrderEntity() {
    }

    /**
     * Redirect slot that PatchProxy.proxy consults in the guarded static methods and in
     * writeToParcel; the CREATOR declares a separate one of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every parse: each key is a commodity code joined to a supplier code, and each
     * value is a picture URL. The map is private and nothing in this class removes entries, so it
     * keeps growing across responses and a repeated key keeps only the latest URL.
     */
    private static HashMap<String, String> mPicList = new HashMap<>();

    /**
     * @param orderListJson 列表json
     * @return 返回列表
     */
    public static List<OrderEntity> parseOrderEntitys(JSONObject orderListJson, String stub, String stub2, String stub3) {
        // Returns null only when orderListJson is null. A missing, empty or non-array "data" value
        // gives an empty list. Elements that are not JSON objects are skipped, so the list can be
        // shorter than the array: for example, data [{...}, 5, {...}] yields two entities.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderListJson, stub, stub2, stub3}, null, changeQuickRedirect, true, 22761, new Class[]{JSONObject.class, String.class, String.class, String.class}, List.class);
        if (result.isSupported) {
            return (List<OrderEntity>) result.result;
        }

        if (orderListJson == null) {
            return null;
        }
        JSONArray array = orderListJson.optJSONArray("data");
        List<OrderEntity> list = new ArrayList<OrderEntity>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    // Each entity is matched against the same static mPicList, so its image URL
                    // depends on what parseOrderPicList stored before this call.
                    list.add(OrderEntity.parseOrderEntity(array.optJSONObject(i), mPicList));
                }
            }
        }
        return list;
    }

    private static OrderEntity parseOrderEntity(JSONObject jsonObject, HashMap<String, String> map) {
        // Plain optString fields become an empty string when their key is missing. The
        // isNull-guarded fields further down stay null when their key is missing or holds JSON
        // null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, map}, null, changeQuickRedirect, true, 22762, new Class[]{JSONObject.class, HashMap.class}, OrderEntity.class);
        if (result.isSupported) {
            return (OrderEntity) result.result;
        }
        OrderEntity item = new OrderEntity();
        item.setCommodityName(jsonObject.optString("commodityName"));
        // orderChannel has no setter, so it is assigned directly.
        item.orderChannel= jsonObject.optString("orderChannel");
        item.setCommodityCode(jsonObject.optString("commodityCode"));
        item.setImgVersion(jsonObject.optString("imgVersion"));
        item.setSupplierCode(jsonObject.optString("supplierCode"));
        item.setSupplierName(jsonObject.optString("supplierName"));
        // Kept in a local because the income source below depends on it; optString never returns
        // null, so the equals calls cannot throw.
        String orderStatus = jsonObject.optString("orderStatus");
        item.setOrderStatus(orderStatus);
        item.setPaymentPrice(jsonObject.optString("paymentPrice"));

        // Only status "X" reads transactionIncome; "C", "D" and every other status, including an
        // empty one, take finalCommission. Example: orderStatus "X" with transactionIncome "3.20"
        // stores "3.20", while "C" stores finalCommission whatever transactionIncome holds.
        if(orderStatus.equals("C") || orderStatus.equals("D")){
            item.setTransactionIncome(jsonObject.optString("finalCommission"));
        }else if(orderStatus.equals("X")){
            item.setTransactionIncome(jsonObject.optString("transactionIncome"));

        }else{
            item.setTransactionIncome(jsonObject.optString("finalCommission"));

        }
        item.setCommissionRate(jsonObject.optString("commissionRate"));
        item.setCreateDate(jsonObject.optString("createDate"));
        item.setSettlementDate(jsonObject.optString("settlementDate"));
        item.setSettlementPrice(jsonObject.optString("settlementPrice"));
        item.setSettlementEstimatedIncome(jsonObject.optString("settlementEstimatedIncome"));
        item.setB2cOrdId(jsonObject.optString("b2cOrdId"));
        item.setSettlementType(jsonObject.optString("settlementType"));
        item.setIsTripartite(jsonObject.optString("isTripartite"));
        item.setRatio(jsonObject.optString("ratio"));
        item.setActiveType(jsonObject.optString("activeType"));
        item.setSubsidyIncome(jsonObject.optString("subsidyIncome"));
        item.setIsYZM(jsonObject.optString("isYZM"));
        // optInt gives 0 when selfBuyFlag is missing or cannot be converted to a number.
        item.setSelfBuyFlag(jsonObject.optInt("selfBuyFlag"));
        item.setCommodityPicUrl(jsonObject.optString("commodityPicUrl"));
        // has() is true even for an explicit JSON null, unlike the isNull checks further down.
        // When the key is absent, isPreSale and orderType keep 0 and isDeal stays null.
        if (jsonObject.has("isPreSale")) {
            item.setIsPreSale(jsonObject.optInt("isPreSale"));
        }

        if (jsonObject.has("orderType")) {
            item.setOrderType(jsonObject.optInt("orderType"));
        }

        if (jsonObject.has("isDeal")) {
            item.setIsDeal(jsonObject.optString("isDeal"));
        }
        // isNull is true for a missing key and for JSON null. These guards therefore leave the
        // field null instead of the empty string or the text "null" that Android's optString would
        // give.
        if (!jsonObject.isNull("flag")) {
            item.setFlag(jsonObject.optString("flag"));
        }

        if (!jsonObject.isNull("thisMonthTransactionEstimatedIncome")) {
            item.setThisMonthTransactionEstimatedIncome(jsonObject.optString("thisMonthTransactionEstimatedIncome"));
        }

        if (!jsonObject.isNull("promotionType")) {
            item.setPromotionType(jsonObject.optString("promotionType"));
        }

        if (!jsonObject.isNull("pgActionId")) {
            item.setPgActionId(jsonObject.optString("pgActionId"));
        }

        // The small-shop image comes from the order's own "url" key, while imgEBuyUrl below comes
        // from the shared map.
        if (!jsonObject.isNull("url")) {
            item.setImgSmallShopUrl(jsonObject.optString("url"));
        }
        // Both codes were set from optString, so this check passes for each parsed item. The
        // lookup key is the commodity code followed by the supplier code as PaddingUtils.padTo10
        // returns it, and a key absent from the map leaves imgEBuyUrl null.
        if (item.getCommodityCode() != null && item.getSupplierCode() != null) {
            item.setImgEBuyUrl(map.get(item.getCommodityCode() + PaddingUtils.padTo10(item.getSupplierCode())));
        }

        if (!jsonObject.isNull("storecode")) {
            item.setSmallShopStorecode(jsonObject.optString("storecode"));
        }

        if (!jsonObject.isNull("catalog")) {
            item.setCatalog(jsonObject.optString("catalog"));
        }

        if (!jsonObject.isNull("merchantCode")) {
            item.setMerchantCode(jsonObject.optString("merchantCode"));
        }

        if (!jsonObject.isNull("platformMerchantCode")) {
            item.setPlatformMerchantCode(jsonObject.optString("platformMerchantCode"));
        }

        if (!jsonObject.isNull("platformShopCode")) {
            item.setPlatformShopCode(jsonObject.optString("platformShopCode"));
        }

        if (!jsonObject.isNull("internalC")) {
            item.setInternalC(jsonObject.optString("internalC"));
        }
        // These trailing fields are read without guards, so each becomes an empty string when its
        // key is absent.
        item.setPromotion(jsonObject.optString("promotion"));
        item.setOverThree(jsonObject.optString("overThree"));
        item.setSaleType(jsonObject.optString("saleType"));
        item.setB2cOrdItemId(jsonObject.optString("b2cOrdItemId"));
        item.setShowstatus(jsonObject.optString("showStatus"));

        return item;
    }

    /**
     * Adds to mPicList from the object under tag only when head.successFlg equals "1" and data
     * holds orderCmmdtyPic. A missing level at any step returns without changing the map. Each
     * array element maps cmmdtyCode + supplierCode to cmmdtyUrl; for example, codes "A1" and "S9"
     * give the key "A1S9".
     */
    private static void parseOrderPicList(JSONObject picJson, String tag) {
        if (PatchProxy.proxy(new Object[]{picJson, tag}, null, changeQuickRedirect, true, 22763, new Class[]{JSONObject.class, String.class}, Void.TYPE).isSupported)
            return;

        if (picJson == null) return;
        JSONObject object = picJson.optJSONObject(tag);
        if (object == null) return;
        JSONObject head = object.optJSONObject("head");
        if (head == null) return;
        if (!"1".equals(head.optString("successFlg"))) return;
        JSONObject data = object.optJSONObject("data");
        if (data == null) return;
        if (data.has("orderCmmdtyPic")) {
            try {
                // getJSONArray throws when orderCmmdtyPic is not an array. The empty catch then
                // ends the method before the loop starts, so nothing is added in that case.
                JSONArray array = data.getJSONArray("orderCmmdtyPic");
                if (array == null) return;
                for (int i = 0; i < array.length(); i++) {
                    if (array.optJSONObject(i) != null) {
                        String cmmdtyCode = array.optJSONObject(i).optString("cmmdtyCode");
                        String supplierCode = array.optJSONObject(i).optString("supplierCode");
                        String cmmdtyUrl = array.optJSONObject(i).optString("cmmdtyUrl");
                        // A repeated commodity and supplier pair overwrites the earlier URL;
                        // elements that are not objects are skipped.
                        mPicList.put(cmmdtyCode + supplierCode, cmmdtyUrl);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public String getCommodityName() {
        return commodityName;
    }

    /**
     * Private: this field, like the others with private setters, is written only by
     * parseOrderEntity or the Parcel constructor.
     */
    private void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityPicUrl() {
        return commodityPicUrl;
    }

    public void setCommodityPicUrl(String commodityPicUrl) {
        this.commodityPicUrl = commodityPicUrl;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    private void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    private void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    private void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    private void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getTransactionIncome() {
        return transactionIncome;
    }

    /**
     * Receives either finalCommission or transactionIncome depending on orderStatus, so the getter
     * reflects that choice.
     */
    private void setTransactionIncome(String transactionIncome) {
        this.transactionIncome = transactionIncome;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    private void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCreateDate() {
        return createDate;
    }

    private void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    private void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    private void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public String getSettlementEstimatedIncome() {
        return settlementEstimatedIncome;
    }

    private void setSettlementEstimatedIncome(String settlementEstimatedIncome) {
        this.settlementEstimatedIncome = settlementEstimatedIncome;
    }

    public String getB2cOrdId() {
        return b2cOrdId;
    }

    public void setB2cOrdId(String b2cOrdId) {
        this.b2cOrdId = b2cOrdId;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public String getIsTripartite() {
        return isTripartite;
    }

    public void setIsTripartite(String isTripartite) {
        this.isTripartite = isTripartite;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getThisMonthTransactionEstimatedIncome() {
        return thisMonthTransactionEstimatedIncome;
    }

    public void setThisMonthTransactionEstimatedIncome(String thisMonthTransactionEstimatedIncome) {
        this.thisMonthTransactionEstimatedIncome = thisMonthTransactionEstimatedIncome;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getImgEBuyUrl() {
        return imgEBuyUrl;
    }

    /**
     * Public, so callers can replace the URL that parseOrderEntity looked up in mPicList.
     */
    public void setImgEBuyUrl(String imgEBuyUrl) {
        this.imgEBuyUrl = imgEBuyUrl;
    }

    public String getImgSmallShopUrl() {
        return imgSmallShopUrl;
    }

    public void setImgSmallShopUrl(String imgSmallShopUrl) {
        this.imgSmallShopUrl = imgSmallShopUrl;
    }

    public String getSmallShopStorecode() {
        return smallShopStorecode;
    }

    public void setSmallShopStorecode(String smallShopStorecode) {
        this.smallShopStorecode = smallShopStorecode;
    }

    public String getSubsidyIncome() {
        return subsidyIncome;
    }

    public void setSubsidyIncome(String subsidyIncome) {
        this.subsidyIncome = subsidyIncome;
    }

    public int getSelfBuyFlag() {
        return selfBuyFlag;
    }

    public void setSelfBuyFlag(int selfBuyFlag) {
        this.selfBuyFlag = selfBuyFlag;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getPlatformMerchantCode() {
        return platformMerchantCode;
    }

    public void setPlatformMerchantCode(String platformMerchantCode) {
        this.platformMerchantCode = platformMerchantCode;
    }

    public String getPlatformShopCode() {
        return platformShopCode;
    }

    public void setPlatformShopCode(String platformShopCode) {
        this.platformShopCode = platformShopCode;
    }

    public String getInternalC() {
        return internalC;
    }

    public void setInternalC(String internalC) {
        this.internalC = internalC;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getIsYZM() {
        return isYZM;
    }

    public void setIsYZM(String isYZM) {
        this.isYZM = isYZM;
    }

    public void setOverThree(String overThree) {
        this.overThree = overThree;
    }

    public String getOverThree() {
        return overThree;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getB2cOrdItemId() {
        return b2cOrdItemId;
    }

    public void setB2cOrdItemId(String b2cOrdItemId) {
        this.b2cOrdItemId = b2cOrdItemId;
    }

    /**
     * The accessor pair spells it with a lower-case s, but it reads the showStatus field filled
     * from the "showStatus" key.
     */
    public String getShowstatus() {
        return showStatus;
    }

    public void setShowstatus(String showstatus) {
        this.showStatus = showstatus;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes all 43 fields: strings with writeString and the three ints with writeInt. The
        // Parcel constructor must read them back in exactly this order and with the same types, or
        // every later value lands in the wrong field.
        if (PatchProxy.proxy(new Object[]{out, flags}, this, changeQuickRedirect, false, 22764, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported)
            return;

        out.writeString(commodityName);
        out.writeString(commodityCode);
        out.writeString(imgVersion);
        out.writeString(supplierCode);
        out.writeString(supplierName);
        out.writeString(orderStatus);
        out.writeString(paymentPrice);
        out.writeString(transactionIncome);
        out.writeString(commissionRate);
        out.writeString(createDate);
        out.writeString(settlementDate);
        out.writeString(settlementPrice);
        out.writeString(settlementEstimatedIncome);
        out.writeString(thisMonthTransactionEstimatedIncome);
        out.writeString(imgEBuyUrl);
        out.writeString(imgSmallShopUrl);
        out.writeString(smallShopStorecode);
        out.writeInt(isPreSale);
        out.writeString(isDeal);
        out.writeString(catalog);
        out.writeString(promotionType);
        out.writeString(pgActionId);
        out.writeString(b2cOrdId);
        out.writeString(settlementType);
        out.writeString(isTripartite);
        out.writeString(ratio);
        out.writeString(activeType);
        out.writeString(flag);
        out.writeString(subsidyIncome);
        out.writeInt(selfBuyFlag);
        out.writeString(merchantCode);
        out.writeString(platformMerchantCode);
        out.writeString(platformShopCode);
        out.writeString(internalC);
        out.writeString(promotion);
        out.writeString(isYZM);
        out.writeString(overThree);
        out.writeString(saleType);
        out.writeString(b2cOrdItemId);
        out.writeString(showStatus);
        // orderType, orderChannel and commodityPicUrl come last; any new field has to go at the
        // same position in both this method and the Parcel constructor.
        out.writeInt(orderType);
        out.writeString(orderChannel);
        out.writeString(commodityPicUrl);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Used by CREATOR. It mirrors writeToParcel with one read per write, so it only decodes data
     * laid out by that method.
     */
    public OrderEntity(Parcel in) {
        commodityName = in.readString();
        commodityCode = in.readString();
        imgVersion = in.readString();
        supplierCode = in.readString();
        supplierName = in.readString();
        orderStatus = in.readString();
        paymentPrice = in.readString();
        transactionIncome = in.readString();
        commissionRate = in.readString();
        createDate = in.readString();
        settlementDate = in.readString();
        settlementPrice = in.readString();
        settlementEstimatedIncome = in.readString();
        thisMonthTransactionEstimatedIncome = in.readString();
        imgEBuyUrl = in.readString();
        imgSmallShopUrl = in.readString();
        smallShopStorecode = in.readString();
        isPreSale = in.readInt();
        isDeal = in.readString();
        catalog = in.readString();
        promotionType = in.readString();
        pgActionId = in.readString();
        b2cOrdId = in.readString();
        settlementType = in.readString();
        isTripartite = in.readString();
        ratio = in.readString();
        activeType = in.readString();
        flag = in.readString();
        subsidyIncome = in.readString();
        selfBuyFlag = in.readInt();
        merchantCode = in.readString();
        platformMerchantCode = in.readString();
        platformShopCode = in.readString();
        internalC = in.readString();
        promotion = in.readString();
        isYZM = in.readString();
        overThree = in.readString();
        saleType = in.readString();
        b2cOrdItemId = in.readString();
        showStatus = in.readString();
        orderType = in.readInt();
        orderChannel = in.readString();
        commodityPicUrl = in.readString();

    }

    public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {

        // Separate redirect slot for the CREATOR's own guarded createFromParcel, independent of
        // the outer class's field.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public OrderEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 22765, new Class[]{Parcel.class}, OrderEntity.class);
            if (result.isSupported) {
                return (OrderEntity) result.result;
            }
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            return new OrderEntity[size];
        }
    };
}
