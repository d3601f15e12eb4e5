package com.mivaro.oneplayer.commonutils.control.model;

/**
 * Answer of the play (boxplay) request: the program with its logo, media points and resource.
 */
public class BoxPlayInfo {

    public static class DataBean {

        public static class ProgramBean {

            public static class LogoBean {
            }

            public static class MediaBean {

                public static class PointBean {
                }

                public static class ResourceBean {

                    public static class Data {
                    }
                }
            }
        }
    }
}
