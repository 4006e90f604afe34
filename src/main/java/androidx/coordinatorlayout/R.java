package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f040112;
        public static final int keylines = 0x7f04022e;
        public static final int layout_anchor = 0x7f040238;
        public static final int layout_anchorGravity = 0x7f040239;
        public static final int layout_behavior = 0x7f04023a;
        public static final int layout_dodgeInsetEdges = 0x7f04026b;
        public static final int layout_insetEdge = 0x7f040275;
        public static final int layout_keyline = 0x7f040276;
        public static final int statusBarBackground = 0x7f0403e5;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 0x7f0900a8;
        public static final int end = 0x7f09012c;
        public static final int left = 0x7f09020e;
        public static final int none = 0x7f090298;
        public static final int right = 0x7f0902e2;
        public static final int start = 0x7f090358;
        public static final int top = 0x7f0903ad;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 0x7f130301;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x00000000;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000002;

        public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000003;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000004;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000005;

        public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000006;

        public static final int CoordinatorLayout_keylines = 0x00000000;

        public static final int CoordinatorLayout_statusBarBackground = 0x00000001;

        public static final int[] CoordinatorLayout = {
                0x7f04022e, 0x7f0403e5};

        public static final int[] CoordinatorLayout_Layout = {
                0x10100b3, 0x7f040238, 0x7f040239, 0x7f04023a, 0x7f04026b, 0x7f040275, 0x7f040276
        };

        private styleable() {
        }
    }
}
