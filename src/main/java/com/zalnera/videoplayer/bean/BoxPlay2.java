package com.zalnera.videoplayer.bean;

/**
 * Play (boxplay) answer of the SDK: the channel's definitions.
 */
public class BoxPlay2 {

    public static class Channel {

        /** One definition: ft, whether it needs VIP (1) and whether it may be watched (1). */
        public static class Item {
            public int ft;
            public int vip;
            public int watch;
        }
    }
}
