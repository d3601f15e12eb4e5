/*
 * Reads A/B test assignments from ABTestManager, each looked up by a pair of keys, and takes the
 * "planCode" field from the returned JSON. The last non-empty code is cached in SuningSP under a
 * per-test key, and that cached code is used when the manager returns nothing usable. The get*Plan
 * methods return the code itself, while the is* methods and loadHomeAb compare it with one code
 * and return a boolean. loadHomeAb also keeps abMainId, planCode and planId in the shared
 * instance, which getAbMainId and getPlanId read, so those getters return null until loadHomeAb
 * has filled them.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.abtest.ABTestManager;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AB test 工具类
 */
public class ABTestUtil {
    private static final String TAG = "ah";
    /**
     * Created on the first getInstance call and then reused, so the three fields below keep their
     * values between calls.
     */
    private static ABTestUtil instance;
    /**
     * Filled only by loadHomeAb; stays null until a response carries the key.
     */
    private String abMainId;
    private String planCode;
    private String planId;


    public static ABTestUtil getInstance() {
        if (instance == null) {
            instance = new ABTestUtil();
        }
        return instance;
    }

    /**
     * Returns "xiaobianA", "xiaobianB", any other stored code unchanged, or "" when neither the
     * manager nor the cache has a code.
     */
    public String getXiaobianPlan() {
        String plan = ABTestManager.getInstance().getTestProgramme("TJxiaobian1", "TJxiaobian1_AB");
        String planXiaobian = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                // isNull is true both for a missing key and for a JSON null, so planXiaobian stays
                // "" in either case and the cache is used instead.
                if (!planObject.isNull("planCode")) {
                    planXiaobian = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        // A fresh non-empty code overwrites the cache; an empty one never does, so the last known
        // assignment survives an offline start or a failed parse.
        if (!TextUtils.isEmpty(planXiaobian)) {
            SuningSP.getInstance().putPreferencesVal("TJxiaobian1", planXiaobian);
        } else {
            planXiaobian = SuningSP.getInstance().getPreferencesVal("TJxiaobian1", "");
        }

        // Maps the test's codes to shorter names, e.g. "xiaobian1B" becomes "xiaobianB"; a code
        // that matches neither, including "", passes through unchanged.
        if (TextUtils.equals("xiaobian1A", planXiaobian)) {
            planXiaobian = "xiaobianA";
        } else if (TextUtils.equals("xiaobian1B", planXiaobian)) {
            planXiaobian = "xiaobianB";
        }
        return planXiaobian;
    }

    /**
     * Same fetch-parse-cache steps as getXiaobianPlan under the "TJfenlei" keys, with no remapping
     * of the code.
     */
    public String getFenleiPlan() {
        String plan = ABTestManager.getInstance().getTestProgramme("TJfenlei", "TJfenlei_AB");
        String planFenlei = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("planCode")) {
                    planFenlei = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(planFenlei)) {
            SuningSP.getInstance().putPreferencesVal("TJfenlei", planFenlei);
        } else {
            planFenlei = SuningSP.getInstance().getPreferencesVal("TJfenlei", "");
        }
        return planFenlei;
    }

    /**
     * Same steps under the "TJsuofen" keys; returns the raw code or "".
     */
    public String getSuofenPlan() {
        String plan = ABTestManager.getInstance().getTestProgramme("TJsuofen", "TJsuofen_AB");
        String planSuofen = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("planCode")) {
                    planSuofen = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(planSuofen)) {
            SuningSP.getInstance().putPreferencesVal("TJsuofen", planSuofen);
        } else {
            planSuofen = SuningSP.getInstance().getPreferencesVal("TJsuofen", "");
        }
        return planSuofen;
    }

    /**
     * Same steps under the "TJgaoyong" keys; returns the raw code or "".
     */
    public String getGaoyongPlan() {
        String plan = ABTestManager.getInstance().getTestProgramme("TJgaoyong", "TJgaoyong_AB");
        String planGaoyong = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("planCode")) {
                    planGaoyong = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(planGaoyong)) {
            SuningSP.getInstance().putPreferencesVal("TJgaoyong", planGaoyong);
        } else {
            planGaoyong = SuningSP.getInstance().getPreferencesVal("TJgaoyong", "");
        }
        return planGaoyong;
    }


    //PGJXtest 是否命中B方案
    public static boolean isPgjxTestEnabled(Context context) {
        // The test is consulted only for logged-out users or when the precise_push preference is
        // "1". For example, a logged-in user with precise_push "0" gets false without the manager
        // or the cache being read. The cast requires the context to be a SuningActivity.
        if (!((SuningActivity) context).getUserService().isLogin() || TextUtils.equals(PreferenceUtils.getString("precise_push"), "1")) {
            String plan = ABTestManager.getInstance().getTestProgramme("PGJXtest", "PGJXtest_AB");
            String planGaoyong = "";
            if (!TextUtils.isEmpty(plan)) {
                JSONObject planObject = null;
                try {
                    planObject = new JSONObject(plan);
                    if (!planObject.isNull("planCode")) {
                        planGaoyong = planObject.optString("planCode");
                    }
                } catch (JSONException | NullPointerException e) {
                    Log.e(TAG, e.toString());
                }
            }

            if (!TextUtils.isEmpty(planGaoyong)) {
                SuningSP.getInstance().putPreferencesVal("PGJXtest", planGaoyong);
            } else {
                planGaoyong = SuningSP.getInstance().getPreferencesVal("PGJXtest", "");
            }

            // Only the exact code "PGJXtestB", fresh or cached, gives true; "" and any other code
            // give false.
            if (TextUtils.equals(planGaoyong, "PGJXtestB")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * PGLMtest 是否命中B方案
     *
     * @return
     */
    public static boolean isPglmTestEnabled(Context context) {
        // Same login and precise_push gate as isPgjxTestEnabled, here for the "PGLMtest" keys.
        if (!((SuningActivity) context).getUserService().isLogin() || TextUtils.equals(PreferenceUtils.getString("precise_push"), "1")) {
            String plan = ABTestManager.getInstance().getTestProgramme("PGLMtest", "PGLMtest_AB");
            String planGaoyong = "";
            if (!TextUtils.isEmpty(plan)) {
                JSONObject planObject = null;
                try {
                    planObject = new JSONObject(plan);
                    if (!planObject.isNull("planCode")) {
                        planGaoyong = planObject.optString("planCode");
                    }
                } catch (JSONException | NullPointerException e) {
                    Log.e(TAG, e.toString());
                }
            }

            if (!TextUtils.isEmpty(planGaoyong)) {
                SuningSP.getInstance().putPreferencesVal("PGLMtest", planGaoyong);
            } else {
                planGaoyong = SuningSP.getInstance().getPreferencesVal("PGLMtest", "");
            }

            // True only for "PGLMtestB".
            if (TextUtils.equals(planGaoyong, "PGLMtestB")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * 读取首页AB方案，命中HomeB时返回true
     *
     * @return
     */
    public boolean loadHomeAb() {
        boolean isABTestGoodsList = false;
        // Unlike the other tests, this one also reads abMainId and planId into the instance
        // fields.
        String plan = ABTestManager.getInstance().getTestProgramme("TKtestAB", "TKhome_AB");
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("abMainId")) {
                    abMainId = planObject.optString("abMainId");
                }
                if (!planObject.isNull("planCode")) {
                    planCode = planObject.optString("planCode");
                }
                if (!planObject.isNull("planId")) {
                    planId = planObject.optString("planId");
                }
            } catch (JSONException e) {
                Log.e("TestABUtil", e.toString());
            }
        }

        // planCode is a field, so a value set by an earlier call is kept when the new response
        // lacks the key, and it is then written back to the cache.
        if (!TextUtils.isEmpty(planCode)) {
            SuningSP.getInstance().putPreferencesVal("TKtestAB", planCode);
        } else {
            planCode = SuningSP.getInstance().getPreferencesVal("TKtestAB", "");
        }

        // Only "HomeB" yields true; "" or any other code yields false.
        if (TextUtils.equals(planCode, "HomeB")) {
            isABTestGoodsList = true;
        }
        return isABTestGoodsList;
    }


    /**
     * DPtest 未命中A方案时返回true
     *
     * @return
     */
    public boolean isDpTestEnabled() {
        // Uses the same fetch-parse-cache steps as the other tests, but the result is inverted.
        String plan = ABTestManager.getInstance().getTestProgramme("DPtest", "DPtest_AB");
        String planGaoyong = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("planCode")) {
                    planGaoyong = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }

        if (!TextUtils.isEmpty(planGaoyong)) {
            SuningSP.getInstance().putPreferencesVal("DPtest", planGaoyong);
        } else {
            planGaoyong = SuningSP.getInstance().getPreferencesVal("DPtest", "");
        }

        // Anything except "DPtestA" returns true, including "" when nothing was ever fetched or
        // cached, so this test counts as enabled by default.
        if (TextUtils.equals(planGaoyong, "DPtestA")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * QSXtestnew 是否命中B方案
     *
     * @return
     */
    public boolean isQsxTestNew() {
        String plan = ABTestManager.getInstance().getTestProgramme("QSXtestnew", "QSXtest_ABnew");
        String planGaoyong = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("planCode")) {
                    planGaoyong = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(planGaoyong)) {
            SuningSP.getInstance().putPreferencesVal("QSXtestnew", planGaoyong);
        } else {
            planGaoyong = SuningSP.getInstance().getPreferencesVal("QSXtestnew", "");
        }
        // True only for "QSXtestBnew".
        if (TextUtils.equals(planGaoyong, "QSXtestBnew")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * FXYtest 是否命中B方案
     *
     * @return
     */
    public boolean isFxyTestEnabled() {
        String plan = ABTestManager.getInstance().getTestProgramme("FXYtest", "FXYtest_AB");
        String planGaoyong = "";
        if (!TextUtils.isEmpty(plan)) {
            JSONObject planObject = null;
            try {
                planObject = new JSONObject(plan);
                if (!planObject.isNull("planCode")) {
                    planGaoyong = planObject.optString("planCode");
                }
            } catch (JSONException | NullPointerException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (!TextUtils.isEmpty(planGaoyong)) {
            SuningSP.getInstance().putPreferencesVal("FXYtest", planGaoyong);
        } else {
            planGaoyong = SuningSP.getInstance().getPreferencesVal("FXYtest", "");
        }
        // True only for "FXYtestB".
        if (TextUtils.equals(planGaoyong, "FXYtestB")) {
            return true;
        } else {
            return false;
        }
    }


    public String getAbMainId() {
        return abMainId;
    }

    public String getPlanId() {
        return planId;
    }
}
