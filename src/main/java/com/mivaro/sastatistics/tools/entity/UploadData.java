package com.mivaro.sastatistics.tools.entity;

import java.util.List;

/**
 * One upload batch: records of one business type taken under one system state.
 */
public class UploadData {
    public int type;
    public SysData sysData;
    public String url;
    public List<AbsBizData.Info> bizData;

    public UploadData(int type, SysData sysData, String url, List<AbsBizData.Info> bizData) {
        this.type = type;
        this.sysData = sysData;
        this.url = url;
        this.bizData = bizData;
    }
}
