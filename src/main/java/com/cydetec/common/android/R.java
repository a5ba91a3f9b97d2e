package com.cydetec.common.android;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131623976;
        public static final int bwv_action_back = 2131623981;
        public static final int bwv_action_close = 2131623982;
        public static final int localbutton = 2131624540;

        private string() {
        }
    }

    public static final class layout {
        public static final int lib_bwv_webview = 2131493397;
        public static final int lib_bwv_with_floating_titlebar_webview = 2131493398;
        public static final int lib_bwv_with_titlebar_webview = 2131493399;

        private layout() {
        }
    }

    public static final class id {
        public static final int btn_back = 2131296399;
        public static final int btn_close = 2131296411;
        public static final int divider_titlebar_bottom = 2131296713;
        public static final int progressBar = 2131297575;
        public static final int right_container = 2131297670;
        public static final int state_layout = 2131297791;
        public static final int title_bar = 2131297878;
        public static final int tv_back = 2131298002;
        public static final int tv_title = 2131298459;
        public static final int webView = 2131298529;

        private id() {
        }
    }

    public static final class drawable {
        public static final int bg_bwv_progressbar = 2131230817;
        public static final int bg_bwv_title = 2131230818;
        public static final int icon_bwv_back_normal = 2131231286;
        public static final int icon_bwv_back_round = 2131231287;
        public static final int icon_bwv_close_normal = 2131231288;
        public static final int icon_bwv_close_round = 2131231289;
        public static final int vdivider_bwv_titlebar_rightbutton = 2131231494;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int bwv_rightbutton_size = 2131165263;
        public static final int bwv_titlebar_height = 2131165264;

        private dimen() {
        }
    }

    public static final class color {
        public static final int color_bwv_progressbar = 2131099864;
        public static final int color_bwv_title_bg = 2131099865;

        private color() {
        }
    }
}
