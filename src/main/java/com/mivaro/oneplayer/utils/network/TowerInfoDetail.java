package com.mivaro.oneplayer.utils.network;

import org.json.JSONObject;

/**
 * One cell tower: area code, cell id and signal strength.
 */
public class TowerInfoDetail {
    private final int lac;
    private final long cid;
    private final int dbm;

    public TowerInfoDetail(int lac, long cid, int dbm) {
        this.lac = lac;
        this.cid = cid;
        this.dbm = dbm;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("lac", lac);
            object.put("cid", cid);
            object.put("dbm", dbm);
        } catch (Exception e) {
            // keys are fixed strings
        }
        return object.toString();
    }
}
