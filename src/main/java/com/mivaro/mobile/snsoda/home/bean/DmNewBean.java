package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;

/**
 * The launch advertisement (DM) as configured: its id, time window and pictures.
 */
public class DmNewBean extends BaseBean {
    private String id;
    private String startTime;
    private String endTime;
    private ArrayList<DmPicBean> dmPicBeanArrayList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<DmPicBean> getDmPicBeanArrayList() {
        return dmPicBeanArrayList;
    }

}
