package com.brivelor.texto;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int cpb_background_progressbar_color = 2130969002;
        public static int cpb_background_progressbar_color_direction = 2130969003;
        public static int cpb_background_progressbar_color_end = 2130969004;
        public static int cpb_background_progressbar_color_start = 2130969005;
        public static int cpb_background_progressbar_width = 2130969006;
        public static int cpb_indeterminate_mode = 2130969007;
        public static int cpb_progress = 2130969008;
        public static int cpb_progress_direction = 2130969009;
        public static int cpb_progress_max = 2130969010;
        public static int cpb_progressbar_color = 2130969011;
        public static int cpb_progressbar_color_direction = 2130969012;
        public static int cpb_progressbar_color_end = 2130969013;
        public static int cpb_progressbar_color_start = 2130969014;
        public static int cpb_progressbar_width = 2130969015;
        public static int cpb_round_border = 2130969016;
        public static int cpb_start_angle = 2130969017;
        public static int outlineColor = 2130969617;
        public static int outlineSize = 2130969618;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099726;
        public static int c0 = 2131099742;
        public static int c1 = 2131099743;
        public static int c2 = 2131099744;
        public static int c3 = 2131099745;
        public static int c4 = 2131099746;
        public static int c5 = 2131099747;
        public static int c6 = 2131099748;
        public static int c7 = 2131099749;
        public static int close_vip_text = 2131099757;
        public static int colorAccent = 2131099758;
        public static int colorPrimary = 2131099767;
        public static int colorPrimaryDark = 2131099768;
        public static int dark_green = 2131099793;
        public static int defaultshadow = 2131099794;
        public static int gray1 = 2131099874;
        public static int gray2 = 2131099875;
        public static int gray4 = 2131099877;
        public static int green_color = 2131099878;
        public static int light_green = 2131099894;
        public static int lightshadow = 2131099896;
        public static int main_blue = 2131100334;
        public static int white = 2131100630;

        private color() {
        }
    }

    public static final class drawable {
        public static int back_btn = 2131230995;
        public static int back_btn_new = 2131230996;
        public static int btn_edit_text_b = 2131231018;
        public static int btn_edit_text_color_black = 2131231019;
        public static int btn_edit_text_color_gra = 2131231020;
        public static int btn_edit_text_color_gra_green = 2131231021;
        public static int btn_edit_text_color_gra_orange = 2131231022;
        public static int btn_edit_text_color_gra_rainbow = 2131231023;
        public static int btn_edit_text_color_green = 2131231024;
        public static int btn_edit_text_color_pink = 2131231025;
        public static int btn_edit_text_color_purple = 2131231026;
        public static int btn_edit_text_color_red = 2131231027;
        public static int btn_edit_text_color_skyblue = 2131231028;
        public static int btn_edit_text_color_white = 2131231029;
        public static int btn_edit_text_color_yellow = 2131231030;
        public static int btn_edit_text_style = 2131231031;
        public static int btn_edit_text_w = 2131231032;
        public static int btn_edit_text_y = 2131231033;
        public static int btn_top_align_center = 2131231038;
        public static int btn_top_align_left = 2131231039;
        public static int btn_top_align_right = 2131231040;
        public static int cancel = 2131231041;
        public static int font_border = 2131231194;
        public static int font_round = 2131231195;
        public static int ic_launcher_background = 2131231299;
        public static int ic_launcher_foreground = 2131231300;
        public static int round_menos = 2131231441;

        private drawable() {
        }
    }

    public static final class font {
        public static int barlowcondensed_blackitalic = 2131296256;
        public static int barlowcondensed_extrabold = 2131296257;
        public static int chewy_regular = 2131296258;
        public static int fontfamily = 2131296259;
        public static int lilitaone_regular = 2131296263;
        public static int luckiest_luckiestguy = 2131296264;
        public static int retro_upheavtt = 2131296268;
        public static int roboto_bold = 2131296270;
        public static int san_serif_black = 2131296275;
        public static int subway = 2131296278;
        public static int thick_montserrat_extrabold = 2131296279;

        private font() {
        }
    }

    public static final class id {
        public static int ccancel = 2131362080;
        public static int edit = 2131362207;
        public static int fontes = 2131362312;
        public static int frameLayout = 2131362318;
        public static int linearLayout = 2131362528;
        public static int product_name = 2131362748;
        public static int save = 2131362808;
        public static int textView = 2131362955;
        public static int topbar = 2131363001;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131951722;
        public static int escreva = 2131951871;
        public static int pronto = 2131952246;
        public static int save = 2131952277;
        public static int write = 2131952502;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017198;
        public static int AppTheme_NoActionBar = 2132017200;
        public static int Theme_AppCompat_Translucent = 2132017810;

        private style() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903042;
        public static int com_google_android_gms_fonts_certs_dev = 2130903043;
        public static int com_google_android_gms_fonts_certs_prod = 2130903044;

        private array() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755009;
        public static int ic_launcher_round = 2131755012;

        private mipmap() {
        }
    }

    public static final class dimen {
        public static int default_background_stroke_width = 2131166000;
        public static int default_stroke_width = 2131166002;
        public static int os = 2131166788;

        private dimen() {
        }
    }

    public static final class layout {
        public static int text_popup = 2131558702;

        private layout() {
        }
    }

    public static final class styleable {
        public static int[] TextViewOutline = {16843105, 16843106, 16843107, 16843108, 2130969617, 2130969618};
        public static int TextViewOutline_android_shadowColor = 0;
        public static int TextViewOutline_android_shadowDx = 1;
        public static int TextViewOutline_android_shadowDy = 2;
        public static int TextViewOutline_android_shadowRadius = 3;
        public static int TextViewOutline_outlineColor = 4;
        public static int TextViewOutline_outlineSize = 5;
        public static int[] CircularProgressBar = {2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017};
        public static int CircularProgressBar_cpb_background_progressbar_color = 0;
        public static int CircularProgressBar_cpb_background_progressbar_color_direction = 1;
        public static int CircularProgressBar_cpb_background_progressbar_color_end = 2;
        public static int CircularProgressBar_cpb_background_progressbar_color_start = 3;
        public static int CircularProgressBar_cpb_background_progressbar_width = 4;
        public static int CircularProgressBar_cpb_indeterminate_mode = 5;
        public static int CircularProgressBar_cpb_progress = 6;
        public static int CircularProgressBar_cpb_progress_direction = 7;
        public static int CircularProgressBar_cpb_progress_max = 8;
        public static int CircularProgressBar_cpb_progressbar_color = 9;
        public static int CircularProgressBar_cpb_progressbar_color_direction = 10;
        public static int CircularProgressBar_cpb_progressbar_color_end = 11;
        public static int CircularProgressBar_cpb_progressbar_color_start = 12;
        public static int CircularProgressBar_cpb_progressbar_width = 13;
        public static int CircularProgressBar_cpb_round_border = 14;
        public static int CircularProgressBar_cpb_start_angle = 15;

        private styleable() {
        }
    }
}
