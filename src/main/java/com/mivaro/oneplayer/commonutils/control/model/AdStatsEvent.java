package com.mivaro.oneplayer.commonutils.control.model;

/**
 * One ad error event for the app: scene id of the error and the play, position and ad ids.
 */
public class AdStatsEvent {
    private String sceneId;
    private String vv;
    private String posId;
    private String aid;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
