package com.belbenor.backgroundchanger;

public final class R {
    private R() {}

    public static final class anim {
        public static int dialog_enter_anim = 2130772002;
        public static int dialog_exit_anim  = 2130772003;

        private anim() {}
    }

    public static final class array {
        public static int fontcategory = 2130903046;

        private array() {}
    }

    public static final class attr {
        public static int progressBackgroundColor = 2130969678;
        public static int progressColor           = 2130969684;
        public static int thumbAlpha              = 2130970025;
        public static int thumbColor              = 2130970026;

        private attr() {}
    }

    public static final class color {
        public static int Footer_Button_Font_Color     = 2131099648;
        public static int background                   = 2131099718;
        public static int black                        = 2131099726;
        public static int colorAccent                  = 2131099758;
        public static int colorPrimary                 = 2131099767;
        public static int colorPrimaryDark             = 2131099768;
        public static int font_transp                  = 2131099851;
        public static int grey_300                     = 2131099879;
        public static int grey_400                     = 2131099880;
        public static int grey_500                     = 2131099881;
        public static int lightBlack                   = 2131099893;
        public static int new_popup_background         = 2131100554;
        public static int new_popup_button_background  = 2131100555;
        public static int new_popup_button_closebackground = 2131100556;
        public static int red_8c6238                   = 2131100578;
        public static int red_e73a3d                   = 2131100580;
        public static int startGradient                = 2131100589;
        public static int stroke                       = 2131100590;
        public static int transparent                  = 2131100603;
        public static int true_transparent            = 2131100604;
        public static int ucrop_color_active_controls_color = 2131100620;
        public static int ucrop_color_statusbar        = 2131100621;
        public static int ucrop_color_toolbar          = 2131100622;
        public static int ucrop_color_toolbar_widget   = 2131100623;
        public static int ucrop_color_widget_active    = 2131100624;
        public static int ucrop_color_widget_background = 2131100625;
        public static int ucrop_color_widget_rotate_mid_line = 2131100626;
        public static int white                        = 2131100630;

        private color() {}
    }

    public static final class dimen {
        public static int default_margin = 2131166001;
        public static int one_dp         = 2131166787;

        private dimen() {}
    }

    public static final class id {
        public static int action_moreApp = 2131361877;
        public static int action_rate    = 2131361878;
        public static int action_share   = 2131361879;
        public static int captureLayout  = 2131362078;
        public static int collageView    = 2131362114;

        private id() {}
    }

    public static final class layout {
        public static int activity_background = 2131558429;

        private layout() {}
    }

    public static final class menu {
        public static int popup_menu = 2131689478;

        private menu() {}
    }

    public static final class mipmap {
        public static int icon_delete     = 2131755016;
        public static int icon_flip       = 2131755017;
        public static int icon_resize     = 2131755018;
        public static int icon_top_enable  = 2131755019;

        private mipmap() {}
    }

    public static final class string {
        public static int admob_app_id            = 2131951658;
        public static int app_name                = 2131951722;
        public static int complete                = 2131951800;
        public static int double_click_input_text = 2131951840;
        public static int exit                    = 2131951878;
        public static int file_provider_authority  = 2131951944;
        public static int no_exit                 = 2131952182;
        public static int over_text_limit         = 2131952204;
        public static int publish_comment         = 2131952247;
        public static int rate_now                = 2131952254;
        public static int sure_exit               = 2131952313;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2132017198;

        private style() {}
    }

    public static final class styleable {
        public static int SeekBarCompat_progressBackgroundColor = 0;
        public static int SeekBarCompat_progressColor             = 1;
        public static int SeekBarCompat_seekprogressColor         = 2;
        public static int SeekBarCompat_thumbAlpha                = 3;
        public static int SeekBarCompat_thumbColor                = 4;
        public static int[] SeekBarCompat                         = { 2130969678, 2130969684,
                2130969807, 2130970025, 2130970026 };

        private styleable() {}
    }

    public static final class xml {
        public static int file_provider_path         = 2132148227;
        public static int network_security_config    = 2132148232;

        private xml() {}
    }
}
