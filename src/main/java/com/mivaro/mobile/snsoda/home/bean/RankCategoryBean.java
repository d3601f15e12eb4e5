/*
 * Holds one rank category's id, flag and flag icon read from JSON, plus a selected mark that the
 * JSON never sets and callers toggle.
 */
package com.mivaro.mobile.snsoda.home.bean;

import org.json.JSONObject;

/**
 * One category of the rank list.
 */
public class RankCategoryBean extends BaseBean {
    private String id;
    private String flag;
    private String flagIcon;
    /**
     * select starts false and changes only through setSelect.
     */
    private boolean select;

    public RankCategoryBean(JSONObject json) {
        if (json == null) {
            // Null input leaves the three strings null.
            return;
        }
        id = json.optString("id");
        flag = json.optString("flag");
        flagIcon = json.optString("flagIcon");
    }

    public String getId() {
        return id;
    }

    public String getFlag() {
        return flag;
    }

    public String getFlagIcon() {
        return flagIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
