package com.mivaro.oneplayer.mediastation.model;

import com.mivaro.oneplayer.commonutils.mediastation.model.Video;

import java.util.LinkedList;

/**
 * First-in first-out queue of videos waiting to be preloaded; safe across threads.
 */
public class DownloadQueue {
    private final LinkedList<Video> videos = new LinkedList<Video>();

    public synchronized void add(Video video) {
        videos.add(video);
    }

    /** The next video, or null when the queue is empty. */
    public synchronized Video poll() {
        return videos.poll();
    }

    public synchronized void clear() {
        videos.clear();
    }
}
