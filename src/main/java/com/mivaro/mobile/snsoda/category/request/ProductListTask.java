/*
 * Builds one commodity search request from a Builder and turns the JSON reply into a merged
 * commodity list. A caller fills a Builder, hands it over with setBuilder, and then runs the task.
 * getRequestBody and getSearch both read that builder. On success, the "search" and "control"
 * objects of the reply's data go together to CommodityListFactory.
 */
package com.mivaro.mobile.snsoda.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityListFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The commodity list of a keyword or category search, merged with its promotion tags: one page
 * of goods in the asked order, with the price range, delivery, brand and attribute filters of the
 * builder. Code "1" succeeds with the merged list of data.search and data.control.
 */
public class ProductListTask extends SuningJsonTask {
    /**
     * Until setBuilder is called, the task uses this default builder. Its search is null, so
     * getSearch returns null and the keyword parameter is left out.
     */
    private Builder builder = new Builder();

    public Builder builder() {
        // Returns a new builder on each call, not the one the task uses. It takes effect only once
        // it is passed to setBuilder.
        return new Builder();
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * The search of the last builder set.
     */
    public String getSearch() {
        return builder.search;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/search/combination.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // String fields go through add and are left out when null or empty. Numeric and boolean
        // fields are always sent, booleans as "1" or "0". With a default builder and only a
        // keyword set, the body holds keyword, pageIndex 0, pageSize 10, homeDelivery "0",
        // distributionMode 0, named "0", picWidth and picHeight 300, and checkBusinessRange 1.
        List<NameValuePair> params = new ArrayList<>();
        add(params, "keyword", builder.search);
        add(params, "categoryId", builder.categoryId);
        add(params, "sort", builder.sortType);
        add(params, "priceRange", builder.priceRange);
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(builder.pageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(builder.pageSize)));
        params.add(new BasicNameValuePair("homeDelivery", builder.homeDelivery ? "1" : "0"));
        params.add(new BasicNameValuePair("distributionMode", String.valueOf(builder.distributionMode)));
        params.add(new BasicNameValuePair("named", builder.named ? "1" : "0"));
        add(params, "cityCode", builder.cityCode);
        // One size is sent for both dimensions, so width and height always get the same value.
        params.add(new BasicNameValuePair("picWidth", String.valueOf(builder.imageSize)));
        params.add(new BasicNameValuePair("picHeight", String.valueOf(builder.imageSize)));
        params.add(new BasicNameValuePair("checkBusinessRange", String.valueOf(builder.checkBusinessRange)));
        add(params, "brandCode", builder.brand);
        add(params, "filterParam", builder.conditions);
        add(params, "internalSwitch", builder.internalSwitch);
        add(params, "storeCode", builder.storeCode);
        // limit and type are sent only when positive, so their default 0 leaves them out.
        if (builder.limit > 0) {
            params.add(new BasicNameValuePair("limit", String.valueOf(builder.limit)));
        }
        if (builder.type > 0) {
            params.add(new BasicNameValuePair("type", String.valueOf(builder.type)));
        }
        return params;
    }

    private static void add(List<NameValuePair> params, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // Any code other than "1" fails with the reply's msg as data. A null reply fails with "".
        if (json == null || !"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json == null ? "" : json.optString("msg"));
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // A success without a data object still counts as success, with null data, so callers
            // must check for null before using the list.
            return new BasicNetResult(true, null);
        }
        // Either of search and control may be missing, in which case optJSONObject passes null for
        // it to the factory.
        return new BasicNetResult(true, new CommodityListFactory().createMergedList(data.optJSONObject("search"), data.optJSONObject("control")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors fail with "" as data, the same as a null reply.
        return new BasicNetResult(false, "");
    }

    /**
     * The search of one request; each setter returns the builder.
     */
    public static class Builder {
        private String search;
        private String categoryId;
        private String sortType;
        private String priceRange;
        private int pageIndex;
        /**
         * The defaults are ten items per page, picture size 300 and checkBusinessRange 1.
         * pageIndex, distributionMode, limit and type start at 0.
         */
        private int pageSize = 10;
        private boolean homeDelivery;
        private int distributionMode;
        private boolean named;
        private String cityCode;
        private int imageSize = 300;
        private int checkBusinessRange = 1;
        private String brand;
        private String conditions;
        private String internalSwitch;
        private String storeCode;
        private int limit;
        private int type;

        public Builder setSearch(String search) {
            this.search = search;
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        /**
         * Stores the number as its decimal string, so 3 becomes "3", and both overloads end in the
         * same sortType field.
         */
        public Builder setSortType(int sortType) {
            this.sortType = String.valueOf(sortType);
            return this;
        }

        public Builder setSortType(String sortType) {
            this.sortType = sortType;
            return this;
        }

        public Builder setPriceRange(String priceRange) {
            this.priceRange = priceRange;
            return this;
        }

        public Builder setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setHomeDelivery(boolean homeDelivery) {
            this.homeDelivery = homeDelivery;
            return this;
        }

        public Builder setDistributionMode(int distributionMode) {
            this.distributionMode = distributionMode;
            return this;
        }

        public Builder setNamed(boolean named) {
            this.named = named;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder setImageSize(int imageSize) {
            this.imageSize = imageSize;
            return this;
        }

        public Builder setCheckBusinessRange(int checkBusinessRange) {
            this.checkBusinessRange = checkBusinessRange;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setConditions(String conditions) {
            this.conditions = conditions;
            return this;
        }

        public Builder setInternalSwitch(String internalSwitch) {
            this.internalSwitch = internalSwitch;
            return this;
        }

        public Builder setStoreCode(String storeCode) {
            this.storeCode = storeCode;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
