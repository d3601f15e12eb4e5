/*
 * Wraps an ORMLite dao for LoginHistory rows; the constructor fetches it and creates the table if
 * it is absent. Every method checks the dao and logs SQL errors instead of throwing them. After a
 * failed setup, writes do nothing and reads return empty lists.
 */
package com.mivaro.mobile.login.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.mivaro.mobile.ebuy.snsdk.database.DataStore;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.common.model.LoginHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, newest first; the table is made on first use.
 */
public class LoginHistoryDao {

    private Dao<LoginHistory, String> dao;

    public LoginHistoryDao(DataStore dataStore) {
        try {
            dao = dataStore.getDao(LoginHistory.class);
            TableUtils.createTableIfNotExists(dao.getConnectionSource(), LoginHistory.class);
        } catch (SQLException e) {
            SuningLog.e("LoginHistoryDao", e);
        }
    }

    public void createOrUpdateLoginHistory(LoginHistory history) {
        try {
            if (dao != null) {
                // Updates the row with the same id instead of adding a second one, or creates it
                // when none exists.
                dao.createOrUpdate(history);
            }
        } catch (SQLException e) {
            SuningLog.e("LoginHistoryDao", e);
        }
    }

    public List<LoginHistory> getTop5LoginHistory() {
        try {
            if (dao != null) {
                // Sorted by date descending before the limit, so the five rows kept are the most
                // recent.
                return dao.queryBuilder().orderBy("date", false).limit(5L).query();
            }
        } catch (SQLException e) {
            SuningLog.e("LoginHistoryDao", e);
        }
        return new ArrayList<LoginHistory>();
    }

    /**
     * The accounts that contain the typed text, newest first.
     */
    public List<LoginHistory> getContainsInputLoginHistory(String input) {
        try {
            if (dao != null) {
                // The typed text is bound through SelectArg inside % wildcards, so for "13" any
                // username containing 13 matches. A null input becomes the text "null".
                return dao.queryBuilder().orderBy("date", false).where().like("username", new com.j256.ormlite.stmt.SelectArg("%" + input + "%")).query();
            }
        } catch (SQLException e) {
            SuningLog.e("LoginHistoryDao", e);
        }
        return new ArrayList<LoginHistory>();
    }

    public void deleteAllHistoryUser() {
        try {
            if (dao != null) {
                dao.deleteBuilder().delete();
            }
        } catch (SQLException e) {
            SuningLog.e("LoginHistoryDao", e);
        }
    }
}
