/*
 * Keeps login history rows in an ORMLite table keyed by username: the constructor gets the DAO
 * from the DataStore and creates the table, and every later call goes through that one dao field.
 * If that setup throws, dao stays null, so each method does nothing or answers an empty list and
 * callers never see a SQLException. Rows sort newest first by their date string, which works
 * because the "yyyy-MM-dd HH:mm:ss" form sorts in the same order as the times.
 */
package com.mivaro.mobile.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.mivaro.mobile.ebuy.snsdk.database.DataStore;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginPhoneHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, newest first; the table is made on first use.
 */
public class LoginPhoneHistoryDao {

    private Dao<LoginPhoneHistory, String> dao;

    public LoginPhoneHistoryDao(DataStore dataStore) {
        try {
            dao = dataStore.getDao(LoginPhoneHistory.class);
            // Without this the first query on a fresh database would fail for a missing table; an
            // existing table is left as it is.
            TableUtils.createTableIfNotExists(dao.getConnectionSource(), LoginPhoneHistory.class);
        } catch (SQLException e) {
            SuningLog.e("LoginPhoneHistoryDao", e);
        }
    }

    public LoginPhoneHistoryDao(SuningDBHelper helper) {
        this(new DataStore(helper));
    }

    public void createOrUpdateLoginHistory(LoginPhoneHistory history) {
        try {
            if (dao != null) {
                // username is the id field, so logging in again with a known name updates its date
                // instead of adding a second row.
                dao.createOrUpdate(history);
            }
        } catch (SQLException e) {
            SuningLog.e("LoginPhoneHistoryDao", e);
        }
    }

    public List<LoginPhoneHistory> getTop5LoginHistory() {
        try {
            if (dao != null) {
                // false means descending, so the five most recent dates come back; with fewer rows
                // the list is shorter.
                return dao.queryBuilder().orderBy("date", false).limit(5L).query();
            }
        } catch (SQLException e) {
            SuningLog.e("LoginPhoneHistoryDao", e);
        }
        return new ArrayList<LoginPhoneHistory>();
    }

    /**
     * The accounts that contain the typed text, newest first.
     */
    public List<LoginPhoneHistory> getContainsInputLoginHistory(String input) {
        try {
            if (dao != null) {
                // The pattern goes in as a bound SelectArg, not pasted into the SQL text; a % or _
                // in the typed text still acts as a LIKE wildcard.
                return dao.queryBuilder().orderBy("date", false).where().like("username", new com.j256.ormlite.stmt.SelectArg("%" + input + "%")).query();
            }
        } catch (SQLException e) {
            SuningLog.e("LoginPhoneHistoryDao", e);
        }
        return new ArrayList<LoginPhoneHistory>();
    }

    public void deleteAllHistoryUser() {
        try {
            if (dao != null) {
                // A delete builder with no where clause removes every row.
                dao.deleteBuilder().delete();
            }
        } catch (SQLException e) {
            SuningLog.e("LoginPhoneHistoryDao", e);
        }
    }
}
