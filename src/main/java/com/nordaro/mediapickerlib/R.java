package com.nordaro.mediapickerlib;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int arrow_back = 2131230991;
        public static int ic_camera_alt_white_24dp = 2131231286;
        public static int ic_check_white_48dp = 2131231291;
        public static int ic_select_all_white_24dp = 2131231314;
        public static int logomakr_1 = 2131231336;

        private drawable() {
        }
    }

    public static final class menu {
        public static int open_gallery_menu = 2131689477;

        private menu() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099758;
        public static int colorPrimary = 2131099767;
        public static int colorPrimaryDark = 2131099768;
        public static int fabColor = 2131099848;
        public static int titleSelectedTabColor = 2131100597;
        public static int titleTabColor = 2131100598;
        public static int titleTextColor = 2131100599;
        public static int windowBackground = 2131100631;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165925;
        public static int activity_vertical_margin = 2131165926;
        public static int custom_tab_layout_height = 2131165998;
        public static int tab_label = 2131166794;
        public static int tab_max_width = 2131166795;
        public static int tab_padding_bottom = 2131166796;

        private dimen() {
        }
    }

    public static final class layout {
        public static int activity_gallery = 2131558432;
        public static int activity_open_gallery = 2131558436;
        public static int album_item = 2131558451;
        public static int content_gallery = 2131558487;
        public static int content_open_gallery = 2131558488;
        public static int fragment_image = 2131558537;
        public static int fragment_video = 2131558546;
        public static int media_item = 2131558625;

        private layout() {
        }
    }

    public static final class id {
        public static int content_open_gallery = 2131362134;
        public static int fab = 2131362285;
        public static int frame = 2131362317;
        public static int image = 2131362457;
        public static int image2 = 2131362458;
        public static int recyclerView = 2131362772;
        public static int sl = 2131362862;
        public static int tabLayout = 2131362924;
        public static int title = 2131362986;
        public static int toolbar = 2131362993;
        public static int viewPager = 2131363092;

        private id() {
        }
    }

    public static final class string {
        public static int action_settings = 2131951646;
        public static int app_name = 2131951722;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017198;
        public static int AppTheme_AppBarOverlay = 2132017199;
        public static int AppTheme_NoActionBar = 2132017200;
        public static int AppTheme_PopupOverlay = 2132017201;

        private style() {
        }
    }
}
