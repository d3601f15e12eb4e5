package com.mivaro.oneplayer.ad.offline;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor (tracking) requests of an offline pre-roll played without network, kept for the
 * process until they can be sent.
 */
public class StatisticsInfoManager {
    private static final List<TrackingNode> PENDING = new ArrayList<TrackingNode>();

    /**
     * Keeps the nodes; append false replaces what was kept.
     */
    public void saveTrackingNodes(List<TrackingNode> nodes, boolean append) {
        synchronized (PENDING) {
            if (!append) {
                PENDING.clear();
            }
            if (nodes != null) {
                PENDING.addAll(nodes);
            }
        }
    }

    /**
     * One tracking request: its event, the ad system and media it is for, and its url.
     */
    public static class TrackingNode {
        private String event;
        private String adSystem;
        private String mediaId;
        private String trackingUrl;

        public void setEvent(String event) {
            this.event = event;
        }

        public void setAdSystem(String adSystem) {
            this.adSystem = adSystem;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public void setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
        }
    }
}
