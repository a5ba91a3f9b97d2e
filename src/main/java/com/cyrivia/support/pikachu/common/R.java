package com.cyrivia.support.pikachu.common;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int pkc_img_defult = 2131231451;
        public static final int pkc_img_no_data = 2131231452;
        public static final int pkc_img_no_net = 2131231453;
        public static final int pkc_lib_custom_progress = 2131231454;
        public static final int pkc_lib_progress_bg = 2131231455;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_statelayout_img = 2131297151;
        public static final int ll_statelayout = 2131297442;
        public static final int loading = 2131297468;
        public static final int loading_container = 2131297469;
        public static final int tv_content = 2131298080;
        public static final int tv_statelayout_hint = 2131298413;
        public static final int tv_statelayout_retry = 2131298414;

        private id() {
        }
    }

    public static final class layout {
        public static final int pkc_base_lib_progress_bar = 2131493428;
        public static final int pkc_common_loading_layout = 2131493429;
        public static final int pkc_common_retry_layout = 2131493430;

        private layout() {
        }
    }

    public static final class string {
        public static final int pkc_statelayout_click_refresh = 2131624563;
        public static final int pkc_statelayout_no_net = 2131624564;

        private string() {
        }
    }

    public static final class style {
        public static final int pkc_base_dialog_base = 2131690028;

        private style() {
        }
    }
}
