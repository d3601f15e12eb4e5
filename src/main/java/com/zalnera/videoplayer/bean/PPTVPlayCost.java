package com.zalnera.videoplayer.bean;

/**
 * Start-up timings of a play in ms: stream preparation, ad request, video start and first key
 * frame of the P2P stream.
 */
public class PPTVPlayCost {
    public long streamSdkCost;
    public long requestAdCost;
    public long videoPlayCost;
    public long p2pFristKeyCost;
}
