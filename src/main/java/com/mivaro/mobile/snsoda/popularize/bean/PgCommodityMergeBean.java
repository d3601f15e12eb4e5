/*
 * Builds a group-buying commodity detail model from one merged JSON object that bundles several
 * sub-responses, each under its own top-level key. The JSON constructor runs seven private parsers
 * one after another. Each parser reads only its own key and writes its own set of fields, so a
 * missing or failed section leaves only its own fields at their defaults. Most sections report
 * through ErrorReporter when they are absent or their head is not successful; the selected-state
 * and video sections just return. The no-arg constructor and the setters let callers fill the same
 * fields by hand.
 */
package com.mivaro.mobile.snsoda.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PgCommodityMergeBean extends BaseBean {
    protected String commodityCode;
    private String pgActivityId;
    protected String commodityName;
    private int memberNum;
    private String mark;
    private String videoBGUrl;
    private String videotime;
    /**
     * Package-private and never filled by the JSON parsers; it is set only through its setter or
     * directly by code in the same package.
     */
    String horizontalPicture;
    /**
     * Position in the queryMainPic commodities array of the first entry whose isAtmospherePic is
     * empty or missing. It stays 0 when no entry qualifies or the pictures fail to parse.
     */
    public int picIndex;
    /**
     * Latch set by parsePicList after the first qualifying picture, so later entries cannot move
     * picIndex.
     */
    private boolean isReturnPicIndex;
    public String getHorizontalPicture() {
        return horizontalPicture;
    }

    public void setHorizontalPicture(String horizontalPicture) {
        this.horizontalPicture = horizontalPicture;
    }
    private String endTime;
    private String brandId;
    /**
     * 视频地址
     */
    private String videoUrl;
    private String classCode;
    /**
     * Not read from JSON; only the setter or same-package code assigns it.
     */
    String rewardFlag;

    public String getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(String rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public PgCommodityMergeBean(){

    }
    /**
     * A null argument returns at once and leaves every field at its default, such as an empty
     * picList, saledStore 0 and a null commissionRate. The order of the parser calls does not
     * change the result, because no parser reads a field that another one writes.
     */
    public PgCommodityMergeBean(JSONObject json){
        if (json == null){
            return;
        }
        parseCmmtList(json);
        parseCmmtPriceList(json);
        parseSelectedStation(json);
        parseSaleStore(json);
        parsePicList(json);
        parsePackageData(json);
        parseVideo(json);
    }

    public String getVideoBGUrl() {
        return videoBGUrl;
    }

    public void setVideoBGUrl(String videoBGUrl) {
        this.videoBGUrl = videoBGUrl;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoUrl() {
        return  videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPgActivityId(String pgActivityId) {
        this.pgActivityId = pgActivityId;
    }
    public String getPgActivityId() {
        return pgActivityId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getClassCode() {
        return classCode;
    }
    public String getGroupId() {
        return groupId;
    }

    public String getGroupMember() { return groupMember;}
    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    /**
     * Declared after their getters but filled by parseCmmtList from the commodityInfo object
     * itself, not from its data child.
     */
    private String groupId;
    private String groupMember;

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }
    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setCommissionRate(Double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setStockAmount(int stockAmount) {
        this.stockAmount = stockAmount;
    }

    public void setSnPrice(String snPrice) {
        this.snPrice = snPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public void setIsUnionCommodity(String isUnionCommodity) {
        this.isUnionCommodity = isUnionCommodity;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSaledStore(long saledStore) {
        this.saledStore = saledStore;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public void setPgType(String pgType) {
        this.pgType = pgType;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private String targetUrl;
    /**
     * Boxed so it stays null when the rate key is missing or null. A non-numeric rate becomes NaN
     * through optDouble.
     */
    protected Double commissionRate;
    /**
     * 商品来源
     */
    private String origin;

    /**
     * 库存数量
     */
    private int stockAmount;
    private String snPrice;

    /**
     * 拼购价格
     */
    private String pgPrice;
    /**
     * 是否联盟商品
     */
    private String isUnionCommodity;
    /**
     * 商品销售状态
     */
    private int saleStatus;
    private String selected;
    /**
     * 已拼件数
     */
    private long saledStore = 0L;
    /**
     * 商品主图地址
     */
    private ArrayList<String> picList = new ArrayList<String>();
    /**供应商编码*/
    protected String supplierCode;

    /*卖点信息*/
    private String sellingPoint;
    /** 拼购活动类型 */
    private String pgType;

    /*套餐数量*/
    private int commodityCount;
    /**
     * Stays this empty list unless parsePackageData gets a positive commodityCount and a
     * productList that parses.
     */
    private List<PackageListBean> packageList = new ArrayList<>();

    /**
     * Reads only the first element of picVideo.data, and only when picVideo.code is the string
     * "1". optString yields an empty string for a missing code, so an absent code also skips the
     * section without a report.
     */
    private void parseVideo(JSONObject json) {
        JSONObject jsonVideo = json.optJSONObject("picVideo");
        if (jsonVideo == null){
            return;
        }
        String code = jsonVideo.optString("code");
        if (!TextUtils.equals("1", code)) {
            return;
        }
        JSONArray picVideodata = jsonVideo.optJSONArray("data");
        if (picVideodata == null || picVideodata.length() == 0){
            return;
        }
        JSONObject data = picVideodata.optJSONObject(0);
        if (data == null){
            return;
        }
        // isNull is true both for a missing key and for an explicit JSON null. Either way the
        // previous value is kept instead of being overwritten with an empty string.
        if (!data.isNull("videoCoverUrl")){
            videoBGUrl = data.optString("videoCoverUrl");
        }
        if (!data.isNull("videoUrl")){
            videoUrl = data.optString("videoUrl");
        }
        if (!data.isNull("videoTime")){
            videotime = data.optString("videoTime");
        }
        if (!data.isNull("endTime")){
            endTime = data.optString("endTime");
        }
    }

    /**
     * A missing section or missing data is reported, and the method returns before commodityCount
     * is touched.
     */
    private void parsePackageData(JSONObject json){
        JSONObject packageData = json.optJSONObject("packageCommodityInfo");
        if (packageData == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_套餐商品信息接口");
            return;
        }
        JSONObject data = packageData.optJSONObject("data");
        if (data == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_套餐商品信息接口");
            return;
        }
        if (data.has("commodityCount") && !data.isNull("commodityCount")){
            // The fallback 0 also covers non-numeric values. Example: a commodityCount of "abc"
            // gives 0, so productList is never parsed and packageList stays empty.
            commodityCount = data.optInt("commodityCount", 0);
            if (commodityCount > 0 && data.has("productList")){
                try {
                    JSONArray packageArray = data.getJSONArray("productList");
                    if (packageArray == null){
                        return;
                    }
                    // commodityCount is already stored at this point, so if this parse throws, the
                    // count can be positive while packageList keeps its empty default. The failure
                    // is only logged.
                    packageList = PackageListBean.parsePackageList(packageArray);
                } catch (JSONException e){
                    SuningLog.d("套装列表数据解析失败");
                }
            }
        }
    }

    /**
     * 解析拼购源生四级页商品信息对象
     */
    private void parseCmmtList(JSONObject json){
        // Validates the section step by step: commodityInfo, then its head, then successFlg equal
        // to "1", then data. Any failing step reports and returns before any field is assigned.
        JSONObject queryCommodity = json.optJSONObject("commodityInfo");
        if (queryCommodity == null){
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品信息");
            return;
        }
        JSONObject head = queryCommodity.optJSONObject("head");
        if (head == null){
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品信息");
            return;
        }
        // optString returns an empty string when the flag is missing, so a missing flag is treated
        // the same as a failure flag.
        if (!"1".equals(head.optString("successFlg"))) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品信息");
            return;
        }
        JSONObject data = queryCommodity.optJSONObject("data");
        if (data == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_拼购原生四级页商品信息");
            return;
        }
        if (!data.isNull("commodityName")) {
            this.commodityName = data.optString("commodityName");
        }
        if (!data.isNull("memberNum")) {
            // optInt coerces numeric strings and yields 0 for anything it cannot convert. The
            // isNull guard only stops a missing or null key from resetting an earlier value.
            this.memberNum = data.optInt("memberNum");
        }
        if (!data.isNull("targetUrl")) {
            this.targetUrl = data.optString("targetUrl");
        }
        if (!data.isNull("rate")) {
            // optDouble yields NaN for a non-numeric rate, and that NaN is boxed into
            // commissionRate.
            this.commissionRate = data.optDouble("rate");
        }
        if (!data.isNull("origin")) {
            this.origin = data.optString("origin");
        }

        if (!data.isNull("mark")) {
            this.mark = data.optString("mark");
        }
        if (!data.isNull("stockAmount")) {
            this.stockAmount = data.optInt("stockAmount");
        }
        if (!data.isNull("sellingPoint")) {
            this.sellingPoint = data.optString("sellingPoint");
        }
        // The remaining keys are siblings of head and data, so they are read from commodityInfo
        // itself. They are assigned only after the successFlg and data checks have passed.
        if (!queryCommodity.isNull("brandId")){
            this.brandId = queryCommodity.optString("brandId");
        }

        if (!queryCommodity.isNull("classCode")){
            this.classCode = queryCommodity.optString("classCode");
        }
        if (!queryCommodity.isNull("groupId")){
            this.groupId = queryCommodity.optString("groupId");
        }
        if (!queryCommodity.isNull("groupMember")){
            this.groupMember = queryCommodity.optString("groupMember");
        }

    }


    /**
     * 解析商品价格
     */
    private void parseCmmtPriceList(JSONObject json) {
        // Uses the same head, successFlg and data chain as parseCmmtList. pgPrice and snPrice are
        // kept as the strings the service sends, with no numeric parsing or formatting here.
        JSONObject queryCommdityPrice = json.optJSONObject("commodityPrice");

        if (queryCommdityPrice == null){
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品价格");
            return;
        }
        JSONObject pricehead = queryCommdityPrice.optJSONObject("head");
        if (pricehead == null){
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品价格");
            return;
        }
        if (!"1".equals(pricehead.optString("successFlg"))) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_拼购原生四级页商品价格");
            return;
        }
        JSONObject priceData = queryCommdityPrice.optJSONObject("data");
        if (priceData == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_拼购原生四级页商品价格");
            return;
        }
        if (!priceData.isNull("pgPrice")) {
            this.pgPrice = priceData.optString("pgPrice");
        }
        if (!priceData.isNull("snPrice")) {
            this.snPrice = priceData.optString("snPrice");
        }
        if (!priceData.isNull("isUnionCommodity")) {
            this.isUnionCommodity = priceData.optString("isUnionCommodity");
        }
        if (!priceData.isNull("saleStatus")) {
            this.saleStatus = priceData.optInt("saleStatus");
        }
        if (!priceData.isNull("pgType")){
            this.pgType = priceData.optString("pgType");
        }

    }

    /**
     * 解析是否已选中
     */
    private void parseSelectedStation(JSONObject json) {

        // Unlike the other sections, each failure here returns without reporting, so selected
        // simply stays null. Only the first entry of data.results is read.
        JSONObject jsonObject = json.optJSONObject("batchQueryIsMySelected");
        if (jsonObject == null) {
            return;
        }
        JSONObject jsonHead = jsonObject.optJSONObject("head");
        if (jsonHead == null) {
            return;
        }
        if (!"1".equals(jsonHead.optString("successFlg"))) {

            return;
        }
        JSONObject jsonData = jsonObject.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        JSONArray results = jsonData.optJSONArray("results");
        if (results != null && results.length() > 0) {
            JSONObject result = results.optJSONObject(0);
            if (!result.isNull("selected")) {
                this.selected = result.optString("selected");
            }
        }
    }

    /**
     * 解析已拼件数
     */
    private void parseSaleStore(JSONObject json) {

        // A missing section or a missing data key is reported. An empty or non-array data value
        // returns quietly and leaves saledStore at 0.
        JSONObject getSaleStore = json.optJSONObject("getSaleStore");
        if (getSaleStore == null || !getSaleStore.has("data")) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_已拼件数查询");
            return;
        }

        JSONArray array = getSaleStore.optJSONArray("data");
        if (array == null || array.length() <= 0) {
            return;
        }
        JSONObject SaleStore = array.optJSONObject(0);
        if (SaleStore != null && !SaleStore.isNull("saledStore")) {
            // optLong coerces numeric strings. Example: a saledStore of "12" gives 12L.
            this.saledStore = SaleStore.optLong("saledStore");
        }
    }

    /**
     * 解析单个商品多张主图
     */
    private void parsePicList(JSONObject json){
        // Applies the same head, successFlg and data chain as the other sections before walking
        // data.commodities.
        JSONObject jsonObject = json.optJSONObject("queryMainPic");
        if (jsonObject == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_单个商品多张主图");
            return;
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_单个商品多张主图");
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_fail", "四级页拼购四级页_商品详情_失败_单个商品多张主图");
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                    "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_单个商品多张主图");
            return;
        }
        try {
            // getJSONArray throws when commodities is missing or is not an array. The empty catch
            // below then leaves picList unchanged and sends no report.
            JSONArray dataJSONArray = data.getJSONArray("commodities");
            if (dataJSONArray == null) {
                ErrorReporter.report(PgCommodityActivityNew.class, UrlConfig.sucsUrl + "/api/sgteam/pgsCommodityInfo.json",
                        "tk_pgcommdotiy_pgscommodityinfo_data_space", "四级页拼购四级页_商品详情_无数据_单个商品多张主图");
                return;
            }
            // Entries that are not objects are skipped. A missing cmmdtyUrl is still appended, as
            // an empty string, because optString never returns null. Example: for
            // [{isAtmospherePic:"1"}, {}, {}], picList gets three URLs and picIndex becomes 1.
            for (int i = 0; i < dataJSONArray.length(); i++) {
                if(dataJSONArray.optJSONObject(i)!=null){

                    String url = dataJSONArray.optJSONObject(i).optString("cmmdtyUrl");
                    picList.add(url);
                    // If every entry is flagged as an atmosphere picture, the latch never sets and
                    // picIndex keeps its previous value, which is 0 by default.
                    if(!isReturnPicIndex){
                        // first picture that is not an atmosphere picture
                        if(TextUtils.isEmpty(dataJSONArray.optJSONObject(i).optString("isAtmospherePic"))){
                            picIndex = i;
                            isReturnPicIndex = true;
                        }
                    }
                }
            }
        }catch (JSONException e){
        }
    }
    public String getCommodityName() {
        return commodityName;
    }

    public int getMemberNum() {
        return memberNum;
    }
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * May return null when rate was absent, or NaN when it was not numeric. Callers unboxing it
     * must handle both cases.
     */
    public Double getCommissionRate() {
        return commissionRate;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Stays 0 when stockAmount was missing, so a zero cannot be told apart from an absent value.
     */
    public int getStockAmount() {
        return stockAmount;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public String getIsUnionCommodity() {
        return isUnionCommodity;
    }

    /**
     * Stays 0 when the price section failed or lacked saleStatus, so zero is ambiguous.
     */
    public int getSaleStatus() {
        return saleStatus;
    }
    public String getSelected() {
        return selected;
    }

    public long getSaledStore() {
        return saledStore;
    }

    /**
     * Returns the field itself, so changes the caller makes are seen by this object.
     */
    public ArrayList<String> getPicList() {
        return picList;
    }

    /**
     * Like supplierCode, this is protected and no parser fills it; it comes only from setters or
     * subclasses.
     */
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * Can be positive while getPackageList is empty, if productList was missing or failed to
     * parse.
     */
    public int getCommodityCount() {
        return commodityCount;
    }

    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }
    /**
     * Returns the held list, which is either the empty default or the list built by
     * PackageListBean.parsePackageList.
     */
    public List<PackageListBean> getPackageList() {
        return packageList;
    }

    public void setPackageList(List<PackageListBean> packageList) {
        this.packageList = packageList;
    }

    /**
     * Null unless the price section succeeded and carried a non-null pgType.
     */
    public String getPgType() {
        return pgType;
    }
}
