package com.mivaro.mobile.yunxin.imageedit;

public final class R {
    public static final class anim {
        public static final int yx_image_fade_in = 2131034208;
        public static final int yx_image_fade_out = 2131034209;

        public anim() {
        }
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130772587;
        public static final int fastScrollHorizontalThumbDrawable = 2130772590;
        public static final int fastScrollHorizontalTrackDrawable = 2130772591;
        public static final int fastScrollVerticalThumbDrawable = 2130772588;
        public static final int fastScrollVerticalTrackDrawable = 2130772589;
        public static final int font = 2130772391;
        public static final int fontProviderAuthority = 2130772384;
        public static final int fontProviderCerts = 2130772387;
        public static final int fontProviderFetchStrategy = 2130772388;
        public static final int fontProviderFetchTimeout = 2130772389;
        public static final int fontProviderPackage = 2130772385;
        public static final int fontProviderQuery = 2130772386;
        public static final int fontStyle = 2130772390;
        public static final int fontWeight = 2130772392;
        public static final int image_gallery_select_shade = 2130771988;
        public static final int image_gallery_span_count = 2130771989;
        public static final int layoutManager = 2130772583;
        public static final int reverseLayout = 2130772585;
        public static final int spanCount = 2130772584;
        public static final int stackFromEnd = 2130772586;
        public static final int yx_image_color = 2130772330;
        public static final int yx_image_stroke_color = 2130772331;

        public attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;

        public bool() {
        }
    }

    public static final class color {
        public static final int image_color_accent = 2131689865;
        public static final int image_color_primary = 2131689866;
        public static final int notification_action_color_filter = 2131689472;
        public static final int notification_icon_bg_color = 2131689910;
        public static final int ripple_material_light = 2131689974;
        public static final int secondary_text_default_material_light = 2131689985;
        public static final int yx_color_FF00ACFF = 2131690061;
        public static final int yx_color_FF00FF36 = 2131690062;
        public static final int yx_color_FFC000FF = 2131690075;
        public static final int yx_color_FFFF2626 = 2131690086;
        public static final int yx_color_FFFF8F00 = 2131690087;
        public static final int yx_color_FFFFF013 = 2131690088;

        public color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131296754;
        public static final int compat_button_inset_vertical_material = 2131296755;
        public static final int compat_button_padding_horizontal_material = 2131296756;
        public static final int compat_button_padding_vertical_material = 2131296757;
        public static final int compat_control_corner_material = 2131296758;
        public static final int fastscroll_default_thickness = 2131296826;
        public static final int fastscroll_margin = 2131296827;
        public static final int fastscroll_minimum_range = 2131296828;
        public static final int image_color = 2131296849;
        public static final int image_color_margin = 2131296850;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296889;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296890;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296891;
        public static final int notification_action_icon_size = 2131296899;
        public static final int notification_action_text_size = 2131296900;
        public static final int notification_big_circle_margin = 2131296901;
        public static final int notification_content_margin_start = 2131296289;
        public static final int notification_large_icon_height = 2131296902;
        public static final int notification_large_icon_width = 2131296903;
        public static final int notification_main_column_padding_top = 2131296290;
        public static final int notification_media_narrow_margin = 2131296291;
        public static final int notification_right_icon_size = 2131296904;
        public static final int notification_right_side_padding_top = 2131296287;
        public static final int notification_small_icon_background_padding = 2131296905;
        public static final int notification_small_icon_size_as_large = 2131296906;
        public static final int notification_subtext_size = 2131296907;
        public static final int notification_top_pad = 2131296908;
        public static final int notification_top_pad_large_text = 2131296909;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838781;
        public static final int notification_bg = 2130838782;
        public static final int notification_bg_low = 2130838783;
        public static final int notification_bg_low_normal = 2130838784;
        public static final int notification_bg_low_pressed = 2130838785;
        public static final int notification_bg_normal = 2130838786;
        public static final int notification_bg_normal_pressed = 2130838787;
        public static final int notification_icon_background = 2130838788;
        public static final int notification_template_icon_bg = 2130839518;
        public static final int notification_template_icon_low_bg = 2130839519;
        public static final int notification_tile_bg = 2130838789;
        public static final int notify_panel_notification_icon_bg = 2130838790;
        public static final int yx_bg_image_edit_bottom = 2130839327;
        public static final int yx_ic_image_cancel = 2130839405;
        public static final int yx_ic_image_clip = 2130839406;
        public static final int yx_ic_image_doodle = 2130839408;
        public static final int yx_ic_image_doodle_checked = 2130839409;
        public static final int yx_ic_image_doodle_normal = 2130839410;
        public static final int yx_ic_image_mosaic = 2130839411;
        public static final int yx_ic_image_mosaic_checked = 2130839412;
        public static final int yx_ic_image_mosaic_normal = 2130839413;
        public static final int yx_ic_image_ok = 2130839414;
        public static final int yx_ic_image_revoke = 2130839415;
        public static final int yx_ic_image_revoke_disable = 2130839416;
        public static final int yx_ic_image_revoke_enable = 2130839417;
        public static final int yx_selector_image_edit_finish = 2130839496;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131824654;
        public static final int action_divider = 2131824661;
        public static final int action_image = 2131824655;
        public static final int action_text = 2131824656;
        public static final int actions = 2131824667;
        public static final int async = 2131820686;
        public static final int blocking = 2131820687;
        public static final int btn_clip = 2131825398;
        public static final int btn_undo = 2131825395;
        public static final int cg_colors = 2131825393;
        public static final int chronometer = 2131824665;
        public static final int cr_red = 2131825394;
        public static final int forever = 2131820688;
        public static final int ib_clip_cancel = 2131825388;
        public static final int ib_clip_done = 2131825390;
        public static final int icon = 2131820754;
        public static final int icon_group = 2131824668;
        public static final int image_canvas = 2131825365;
        public static final int info = 2131822174;
        public static final int italic = 2131820689;
        public static final int item_touch_helper_previous_elevation = 2131820577;
        public static final int layout_op_sub = 2131825392;
        public static final int line1 = 2131820579;
        public static final int line3 = 2131820580;
        public static final int normal = 2131820650;
        public static final int notification_background = 2131824666;
        public static final int notification_main_column = 2131824663;
        public static final int notification_main_column_container = 2131824662;
        public static final int rb_doodle = 2131825397;
        public static final int rb_mosaic = 2131825399;
        public static final int rg_modes = 2131825396;
        public static final int right_icon = 2131823937;
        public static final int right_side = 2131824664;
        public static final int text = 2131820605;
        public static final int text2 = 2131820606;
        public static final int time = 2131823279;
        public static final int title = 2131820609;
        public static final int tv_cancel = 2131822611;
        public static final int tv_clip_reset = 2131825389;
        public static final int tv_finish = 2131825391;
        public static final int vs_op = 2131825366;

        public id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131623954;

        public integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130969622;
        public static final int notification_action_tombstone = 2130969623;
        public static final int notification_template_custom_big = 2130969630;
        public static final int notification_template_icon_group = 2130969631;
        public static final int notification_template_part_chronometer = 2130969635;
        public static final int notification_template_part_time = 2130969636;
        public static final int yx_activity_image_edit = 2130969884;
        public static final int yx_image_clip = 2130969891;
        public static final int yx_image_edit = 2130969892;

        public layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131361830;
        public static final int yx_cancel = 2131364274;
        public static final int yx_finish = 2131364282;
        public static final int yx_image_reset = 2131364285;

        public string() {
        }
    }

    public static final class style {
        public static final int ImageEditTheme = 2131427582;
        public static final int TextAppearance_Compat_Notification = 2131427471;
        public static final int TextAppearance_Compat_Notification_Info = 2131427472;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427659;
        public static final int TextAppearance_Compat_Notification_Time = 2131427475;
        public static final int TextAppearance_Compat_Notification_Title = 2131427477;
        public static final int Widget_Compat_NotificationActionContainer = 2131427479;
        public static final int Widget_Compat_NotificationActionText = 2131427480;

        public style() {
        }
    }

    public static final class styleable {
        public static final int ColorRadioButton_yx_image_color = 0;
        public static final int ColorRadioButton_yx_image_stroke_color = 1;
        public static final int[] ColorRadioButton = {R.attr.yx_image_color, R.attr.yx_image_stroke_color};
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = {R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable};

        public styleable() {
        }
    }
}
