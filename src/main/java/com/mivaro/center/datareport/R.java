package com.mivaro.center.datareport;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130772332;
        public static final int font = 2130772391;
        public static final int fontProviderAuthority = 2130772384;
        public static final int fontProviderCerts = 2130772387;
        public static final int fontProviderFetchStrategy = 2130772388;
        public static final int fontProviderFetchTimeout = 2130772389;
        public static final int fontProviderPackage = 2130772385;
        public static final int fontProviderQuery = 2130772386;
        public static final int fontStyle = 2130772390;
        public static final int fontWeight = 2130772392;
        public static final int keylines = 2130772347;
        public static final int layout_anchor = 2130772350;
        public static final int layout_anchorGravity = 2130772352;
        public static final int layout_behavior = 2130772349;
        public static final int layout_dodgeInsetEdges = 2130772354;
        public static final int layout_insetEdge = 2130772353;
        public static final int layout_keyline = 2130772351;
        public static final int statusBarBackground = 2130772348;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131689472;
        public static final int notification_icon_bg_color = 2131689910;
        public static final int notification_material_background_media_default_color = 2131689911;
        public static final int primary_text_default_material_dark = 2131689929;
        public static final int ripple_material_light = 2131689974;
        public static final int secondary_text_default_material_dark = 2131689984;
        public static final int secondary_text_default_material_light = 2131689985;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131296754;
        public static final int compat_button_inset_vertical_material = 2131296755;
        public static final int compat_button_padding_horizontal_material = 2131296756;
        public static final int compat_button_padding_vertical_material = 2131296757;
        public static final int compat_control_corner_material = 2131296758;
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
    }

    public static final class drawable {
        private drawable() {
        }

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
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131824657;
        public static final int action_container = 2131824654;
        public static final int action_divider = 2131824661;
        public static final int action_image = 2131824655;
        public static final int action_text = 2131824656;
        public static final int actions = 2131824667;
        public static final int async = 2131820686;
        public static final int blocking = 2131820687;
        public static final int bottom = 2131820622;
        public static final int cancel_action = 2131824658;
        public static final int chronometer = 2131824665;
        public static final int end = 2131820623;
        public static final int end_padder = 2131824669;
        public static final int forever = 2131820688;
        public static final int icon = 2131820754;
        public static final int icon_group = 2131824668;
        public static final int info = 2131822174;
        public static final int italic = 2131820689;
        public static final int left = 2131820624;
        public static final int line1 = 2131820579;
        public static final int line3 = 2131820580;
        public static final int media_actions = 2131824660;
        public static final int none = 2131820641;
        public static final int normal = 2131820650;
        public static final int notification_background = 2131824666;
        public static final int notification_main_column = 2131824663;
        public static final int notification_main_column_container = 2131824662;
        public static final int right = 2131820625;
        public static final int right_icon = 2131823937;
        public static final int right_side = 2131824664;
        public static final int start = 2131820626;
        public static final int status_bar_latest_event_content = 2131824659;
        public static final int text = 2131820605;
        public static final int text2 = 2131820606;
        public static final int time = 2131823279;
        public static final int title = 2131820609;
        public static final int top = 2131820627;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131623942;
        public static final int status_bar_notification_info_maxnum = 2131623954;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2130969622;
        public static final int notification_action_tombstone = 2130969623;
        public static final int notification_media_action = 2130969624;
        public static final int notification_media_cancel_action = 2130969625;
        public static final int notification_template_big_media = 2130969626;
        public static final int notification_template_big_media_custom = 2130969627;
        public static final int notification_template_big_media_narrow = 2130969628;
        public static final int notification_template_big_media_narrow_custom = 2130969629;
        public static final int notification_template_custom_big = 2130969630;
        public static final int notification_template_icon_group = 2130969631;
        public static final int notification_template_lines_media = 2130969632;
        public static final int notification_template_media = 2130969633;
        public static final int notification_template_media_custom = 2130969634;
        public static final int notification_template_part_chronometer = 2130969635;
        public static final int notification_template_part_time = 2130969636;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131362162;
        public static final int status_bar_notification_info_overflow = 2131361830;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131427471;
        public static final int TextAppearance_Compat_Notification_Info = 2131427472;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427473;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427659;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427660;
        public static final int TextAppearance_Compat_Notification_Media = 2131427474;
        public static final int TextAppearance_Compat_Notification_Time = 2131427475;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427476;
        public static final int TextAppearance_Compat_Notification_Title = 2131427477;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427478;
        public static final int Widget_Compat_NotificationActionContainer = 2131427479;
        public static final int Widget_Compat_NotificationActionText = 2131427480;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = {16843173, 16843551, 2130772332};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] CoordinatorLayout = {2130772347, 2130772348};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = {2130772384, 2130772385, 2130772386, 2130772387, 2130772388, 2130772389};
        public static final int[] FontFamilyFont = {2130772390, 2130772391, 2130772392};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
