package com.mivaro.oneplayer.commonutils.adconstants;

import java.util.ArrayList;

/**
 * When the mid-rolls of a video play: getPlayTimeCount() the number of play times, getPlayTimes() the play times.
 */
public class VastMidRollAdPolicy {
    private final ArrayList<PlayTime> playTimes;

    public VastMidRollAdPolicy(ArrayList<PlayTime> playTimes) {
        this.playTimes = playTimes == null ? new ArrayList<PlayTime>() : playTimes;
    }

    public int getPlayTimeCount() {
        return playTimes.size();
    }

    public ArrayList<PlayTime> getPlayTimes() {
        return playTimes;
    }

    /**
     * One mid-roll: getTime() its position in the video in seconds, getDuration() its length in
     * seconds, getCount() its number of ads, isRepeatable() whether it plays again after it played,
     * isPlayed() whether it played (setPlayed(true) marks it played).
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

        public int getTime() {
            return time;
        }

        public int getDuration() {
            return duration;
        }

        public int getCount() {
            return count;
        }

        public boolean isRepeatable() {
            return repeatable;
        }

        public boolean isPlayed() {
            return played;
        }

        public void setPlayed(boolean played) {
            this.played = played;
        }
    }
}
