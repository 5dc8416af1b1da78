package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        public static int coordinatorLayoutStyle         = 2130968982;
        public static int keylines                       = 2130969332;
        public static int layout_anchor                  = 2130969345;
        public static int layout_anchorGravity           = 2130969346;
        public static int layout_behavior                = 2130969347;
        public static int layout_dodgeInsetEdges         = 2130969396;
        public static int layout_insetEdge               = 2130969406;
        public static int layout_keyline                 = 2130969407;
        public static int statusBarBackground            = 2130969896;

        private attr() {}
    }

    public static final class id {
        public static int bottom = 2131362027;
        public static int end    = 2131362219;
        public static int left   = 2131362520;
        public static int none   = 2131362672;
        public static int right  = 2131362794;
        public static int start  = 2131362897;
        public static int top    = 2131362996;

        private id() {}
    }

    public static final class style {
        public static int Widget_Support_CoordinatorLayout = 2132018401;

        private style() {}
    }

    public static final class styleable {
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor         = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity  = 2;
        public static int CoordinatorLayout_Layout_layout_behavior       = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge      = 5;
        public static int CoordinatorLayout_Layout_layout_keyline        = 6;
        public static int CoordinatorLayout_keylines                     = 0;
        public static int CoordinatorLayout_statusBarBackground          = 1;
        public static int[] CoordinatorLayout                            = { 2130969332, 2130969896 };
        public static int[] CoordinatorLayout_Layout                     = { 16842931, 2130969345,
                2130969346, 2130969347, 2130969396, 2130969406, 2130969407 };

        private styleable() {}
    }
}
