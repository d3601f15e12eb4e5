package com.mivaro.mobile.login.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An account logged in on this device, with the time of its last login ("yyyy-MM-dd HH:mm:ss").
 */
@DatabaseTable(tableName = "login_history")
public class LoginHistory {

    @DatabaseField(id = true)
    private String username;

    @DatabaseField
    private String date;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
