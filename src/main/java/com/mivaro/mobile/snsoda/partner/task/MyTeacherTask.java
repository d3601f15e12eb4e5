/*
 * Queries the logged-in member's tutor; parseData wraps the answer's data object in a TeacherInfo,
 * whose fields are empty strings when missing.
 */
package com.mivaro.mobile.snsoda.partner.task;

import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;
import com.mivaro.mobile.snsoda.partner.bean.TeacherInfo;
import org.json.JSONObject;

/**
 * The logged-in member's tutor.
 */
public class MyTeacherTask extends BaseJsonTask {

    @Override
    public Object parseData(JSONObject dataObj) {
        return new TeacherInfo(dataObj);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsUrl + "partner/queryMyTeacher.json";
    }

    @Override
    public int getMethod() {
        // Method code 0, as the other query tasks here use.
        return 0;
    }
}
