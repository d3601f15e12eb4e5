package com.mivaro.xiaopai.suningpush.livepush;

import java.io.Serializable;

/**
 * The live a push runs for, read from the live detail the server returns (its JSON field names),
 * plus when the push was set up and at which resolution.
 */
public class SuningLiveInfo implements Serializable {

    public String recordId;
    public String title;
    public String anchorNickName;
    public String inputStreamUrl;
    /**
     * 1: a landscape (conference) live.
     */
    public int conferenceFlag;
    public long createTime;
    public String liveDpi;
}
