/*
 * Fetches recommended products with pictures for a first- and second-level category, page by page,
 * from the same endpoint as HomepageCategoryPicTask. setParams holds the paging flag, sort type
 * and tab category. getRequestBody adds the city code, fixed version values, and a plan code
 * chosen from a stored preference and the A/B test helper. parseResponse always wraps the reply in
 * a successful HomeProductBean read from the recommendCategoryCommodity key. Errors are reported
 * under the same code as the homepage task.
 */
package com.mivaro.mobile.snsoda.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.home.bean.HomeProductBean;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendCategoryPicTask extends SuningJsonTask {

    private String firstCategoryCode;
    private String secondCategoryCode;
    private int pageIndex;
    private int size;
    private int pictureSize;
    /**
     * The default "1" holds only until setParams runs, which overwrites it with whatever is
     * passed, null included.
     */
    private String sortType = "1";
    private String tabBusinessCategoryId;
    private String flag = ""; // 分页标识

    /**
     * Every call replaces all eight fields, so a caller moving to the next page must pass the
     * flag, sort type and tab category again, not only the new page index.
     */
    public void setParams(String firstCategoryCode, String secondCategoryCode, int pageIndex, int size, int pictureSize, String flag, String sortType, String tabBusinessCategoryId) {
        this.firstCategoryCode = firstCategoryCode;
        this.secondCategoryCode = secondCategoryCode;
        this.pageIndex = pageIndex;
        this.size = size;
        this.pictureSize = pictureSize;
        this.flag = flag;
        this.sortType = sortType;
        this.tabBusinessCategoryId = tabBusinessCategoryId;
    }

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResponse((JSONObject) object);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<NameValuePair>();
        requestBody.add(new BasicNameValuePair("firstCategoryCode", firstCategoryCode));
        requestBody.add(new BasicNameValuePair("secondCategoryCode", secondCategoryCode));
        requestBody.add(new BasicNameValuePair("cityCode", CommonUtil.getCurrentCityCode()));
        requestBody.add(new BasicNameValuePair("version", "3"));
        requestBody.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        requestBody.add(new BasicNameValuePair("size", size + ""));
        requestBody.add(new BasicNameValuePair("picWidth", pictureSize + ""));
        requestBody.add(new BasicNameValuePair("picHeight", pictureSize + ""));
        // The key is always present: with flag "abc", page 0 sends flag="" and page 2 sends
        // flag="abc".
        requestBody.add(new BasicNameValuePair("flag", pageIndex == 0 ? "" : flag)); // 首页(pageIndex为0)不传分页标识

        requestBody.add(new BasicNameValuePair("sortType", sortType));
        requestBody.add(new BasicNameValuePair("tabBusinessCategroupId", tabBusinessCategoryId));
        String planCode = "fenleiA"; // 默认展示A方案
        // TextUtils.equals handles null, so a missing preference compares unequal and keeps the
        // default plan; only the exact string "1" lets the A/B helper choose the plan code.
        String preciseFlag = PreferenceUtils.getString("precise_push");
        if (TextUtils.equals(preciseFlag, "1")) {
            planCode = ABTestUtil.getInstance().getFenleiPlan();
        }
        requestBody.add(new BasicNameValuePair("planCode", planCode));
        requestBody.add(new BasicNameValuePair("shVersion", "1"));
        requestBody.add(new BasicNameValuePair("filter", "0"));

        requestBody.add(new BasicNameValuePair("picLocation", "1"));
        return requestBody;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // Uses the five-argument HomeProductBean constructor, unlike the homepage task's
        // four-argument call, and no code or null check is made before the bean is built.
        HomeProductBean homeProductBean = new HomeProductBean(response, "recommendCategoryCommodity", "homepageCategoryCmmdtyPic", 1, 1);
        return new BasicNetResult(true, homeProductBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // This uses the same URL string as getUrl and the same report code as
        // HomepageCategoryPicTask, so failures of the two tasks are reported alike.
        ErrorReporter.report(MainActivity.class, UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1204-2001", "调用首页分类商品与图片合并接口失败");
        return new BasicNetResult(false, "");
    }
}
