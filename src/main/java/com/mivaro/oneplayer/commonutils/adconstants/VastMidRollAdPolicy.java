package com.mivaro.oneplayer.commonutils.adconstants;

import java.util.ArrayList;

/**
 * When the mid-rolls of a video play: a() the number of play times, b() the play times.
 */
public class VastMidRollAdPolicy {
    private final ArrayList<PlayTime> playTimes;

    public VastMidRollAdPolicy(ArrayList<PlayTime> playTimes) {
        this.playTimes = playTimes == null ? new ArrayList<PlayTime>() : playTimes;
    }

    public int a() {
        return playTimes.size();
    }

    public ArrayList<PlayTime> b() {
        return playTimes;
    }

    /**
     * One mid-roll: c() its position in the video in seconds, d() its length in seconds, a() its
     * number of ads, b() whether it plays again after it played, e() whether it played (c(true)
     * marks it played).
     */
    public static class PlayTime {
        private final int time;
        private final int duration;
        private final int count;
        private final boolean repeatable;
        private boolean played;

        public PlayTime(int time, int duration, int count, boolean repeatable) {
            this.time = time;
            this.duration = duration;
            this.count = count;
            this.repeatable = repeatable;
        }

        public int c() {
            return time;
        }

        public int d() {
            return duration;
        }

        public int a() {
            return count;
        }

        public boolean b() {
            return repeatable;
        }

        public boolean e() {
            return played;
        }

        public void c(boolean played) {
            this.played = played;
        }
    }
}
