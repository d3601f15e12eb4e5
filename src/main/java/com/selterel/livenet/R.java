package com.selterel.livenet;

public final class R {
    public static final class id {
        public static final int radio = 2131820773;
        
        public static final int rb_login_prd = 2131824441;
        public static final int rb_login_pre = 2131824443;
        public static final int rb_login_prexg = 2131824444;
        public static final int rb_login_sit = 2131824442;
        public static final int radio_login = 2131824440;
        
        public static final int rb_prd = 2131824445;
        public static final int rb_pre = 2131824447;
        public static final int rb_prexg = 2131824448;
        public static final int rb_sit = 2131824446;
    }
    public static final class layout {
        public static final int livenet_layout_environment = 2130969558;
    }
}
