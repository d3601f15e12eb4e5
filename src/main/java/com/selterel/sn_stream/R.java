package com.selterel.sn_stream;

public final class R {
    public static final class id {
        public static final int auto_focus = 0x7f110004;
        public static final int decode = 0x7f110008;
        public static final int decode_failed = 0x7f110009;
        public static final int decode_succeeded = 0x7f11000a;
        public static final int encode_failed = 0x7f11000c;
        public static final int encode_succeeded = 0x7f11000d;
        public static final int gesture;
        public static final int gridview = 0x7f110014;
        public static final int launch_product_query = 0x7f110022;
        public static final int maskView;
        public static final int quit = 0x7f11002a;
        public static final int restart_preview = 0x7f110030;
        public static final int return_scan_result = 0x7f110031;
        public static final int search_book_contents_failed = 0x7f110035;
        public static final int search_book_contents_succeeded = 0x7f110036;
        public static final int selfCameraPreview;
        public static final int settingBar;
        public static final int webview = 0x7f11004c;
        
        static {
            selfCameraPreview = 2131824366;
            gesture = 2131824367;
            maskView = 2131824368;
            settingBar = 2131824369;
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0a0172;
    }

    public static final class drawable {
        public static final int bg_adjust_seek_bar = 0x7f0200c1;
        public static final int ic_seek_bar_thumb = 0x7f02039f;
    }

    public static final class layout {
        public static final int layout_streamer_sn;

        static {
            layout_streamer_sn = 2130969534;
        }
    }
}
