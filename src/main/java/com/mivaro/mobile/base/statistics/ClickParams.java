/*
 * Builds the parameter set for a click statistics event. A ClickParamsBuilder takes the three
 * required ids, and build() turns it into an immutable ClickParams. buildPair then flattens the
 * fields into one key string and one value string, and ClickTracker sends that pair. The only
 * state is the copied fields, so a built instance does not change when the builder changes later.
 */
package com.mivaro.mobile.base.statistics;

import android.text.TextUtils;
import android.util.Pair;

/**
 * 统计点击事件
 */

public class ClickParams {

    private String pageId = "";//必填 页面id
    private String moduleId = "";//必填 模块id
    private String elementId = "";//必填 控件id
    private String text;//选填 用户action名称
    private String recValue;//选填 推荐算法id
    private String productId;//选填 商品编码
    private String shopId;//选填 店铺编码
    private String supId;//非必填字段	运营作业id或运营位置信息
    private String abMainId;//选填 实验号
    private String planId;//选填 方案号
    private String elementType;//选填 叶子模块信息
    private String saleStatus;//选填 促销/活动信息
    private String searchValue;//选填 用户搜索关键字
    private String liveId;//选填 直播profileId

    /**
     * Collects the required page, module and element ids through its constructor. Each build()
     * call creates a new ClickParams from the builder's current fields.
     */
    public static class ClickParamsBuilder {
        private String elementType;
        private String productId;
        private String shopId;
        private String recValue;
        private String searchValue;
        private String text;
        private String supId;
        private String abMainId;
        private String planId;
        private String saleStatus;
        private String liveId;
        private String pageId;
        private String moduleId;
        private String elementId;

        /**
         * @param pageId the page id(not null)
         * @param moduleId the module id(not null)
         * @param elementId the element id(not null)
         */
        public ClickParamsBuilder(String pageId, String moduleId, String elementId) {
            this.pageId = pageId;
            this.moduleId = moduleId;
            this.elementId = elementId;
        }

        public ClickParams build() {
            return new ClickParams(this);
        }
    }

    /**
     * Copies the builder's fields into this instance. buildPair reads only these copies.
     */
    public ClickParams(ClickParamsBuilder builder) {
        pageId = builder.pageId;
        moduleId = builder.moduleId;
        elementId = builder.elementId;
        text = builder.elementType;
        recValue = builder.productId;
        productId = builder.shopId;
        shopId = builder.recValue;
        supId = builder.searchValue;
        abMainId = builder.text;
        planId = builder.supId;
        elementType = builder.abMainId;
        saleStatus = builder.planId;
        searchValue = builder.saleStatus;
        liveId = builder.liveId;
    }


    /**
     * Writes keys and values into two parallel strings joined by "$@$", so the n-th key names the
     * n-th value. The three ids are always written. Each optional field follows in a fixed order
     * only when it is non-empty. For example, ids "p1", "m2", "e3" with text "buy" give
     * ("pageid$@$modid$@$eleid$@$text", "p1$@$m2$@$e3$@$buy").
     */
    public Pair<String, String> buildPair() {
        StringBuilder keyBuilder = new StringBuilder();
        StringBuilder valueBuilder = new StringBuilder();
        keyBuilder.append("pageid");
        valueBuilder.append(pageId);

        // The separator goes before each later entry and never at either end. Splitting both
        // strings on "$@$" therefore gives lists of equal length, as long as no value itself
        // contains "$@$".
        keyBuilder.append("$@$").append("modid");
        valueBuilder.append("$@$").append(moduleId);

        keyBuilder.append("$@$").append("eleid");
        valueBuilder.append("$@$").append(elementId);

        // TextUtils.isEmpty is true for both null and "", so an absent optional field adds nothing
        // to either string and the two strings stay aligned.
        if (!TextUtils.isEmpty(text)) {
            keyBuilder.append("$@$").append("text");
            valueBuilder.append("$@$").append(text);
        }
        if (!TextUtils.isEmpty(recValue)) {
            keyBuilder.append("$@$").append("recvalue");
            valueBuilder.append("$@$").append(recValue);
        }
        if (!TextUtils.isEmpty(productId)) {
            keyBuilder.append("$@$").append("prdid");
            valueBuilder.append("$@$").append(productId);
        }
        if (!TextUtils.isEmpty(shopId)) {
            keyBuilder.append("$@$").append("shopid");
            valueBuilder.append("$@$").append(shopId);
        }
        if (!TextUtils.isEmpty(supId)) {
            keyBuilder.append("$@$").append("supid");
            valueBuilder.append("$@$").append(supId);
        }
        if (!TextUtils.isEmpty(abMainId)) {
            keyBuilder.append("$@$").append("abmainid");
            valueBuilder.append("$@$").append(abMainId);
        }
        if (!TextUtils.isEmpty(planId)) {
            keyBuilder.append("$@$").append("planid");
            valueBuilder.append("$@$").append(planId);
        }
        if (!TextUtils.isEmpty(elementType)) {
            keyBuilder.append("$@$").append("eletp");
            valueBuilder.append("$@$").append(elementType);
        }
        if (!TextUtils.isEmpty(saleStatus)) {
            keyBuilder.append("$@$").append("salestatus");
            valueBuilder.append("$@$").append(saleStatus);
        }
        if (!TextUtils.isEmpty(searchValue)) {
            keyBuilder.append("$@$").append("searchvalue");
            valueBuilder.append("$@$").append(searchValue);
        }

        if (!TextUtils.isEmpty(liveId)) {
            keyBuilder.append("$@$").append("liveid");
            valueBuilder.append("$@$").append(liveId);
        }
        return new Pair<>(keyBuilder.toString(), valueBuilder.toString());
    }


}
