package com.cydetec.common.qrcode;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int fade_in = 0x7f010015;
        public static final int fade_out = 0x7f010016;
        public static final int slide_in_bottom = 0x7f01001c;
        public static final int slide_in_from_bottom = 0x7f01001d;
        public static final int slide_in_from_top = 0x7f01001e;
        public static final int slide_out_bottom = 0x7f01001f;
        public static final int slide_out_to_bottom = 0x7f010020;
        public static final int slide_out_to_top = 0x7f010021;
        private anim() {
        }
    }

    public static final class array {
        public static final int WheelArrayConstellation = 0x7f030000;
        public static final int WheelArrayDefault = 0x7f030001;
        public static final int WheelArrayZodiac = 0x7f030002;
        private array() {
        }
    }

    public static final class attr {
        public static final int common_bold = 0x7f0400f7;
        public static final int common_corner_radius = 0x7f0400f9;
        public static final int common_custom_lineextra = 0x7f040109;
        public static final int common_empty_pan_center_image = 0x7f04010d;
        public static final int common_empty_pan_style = 0x7f04010e;
        public static final int common_empty_pan_sub_title = 0x7f04010f;
        public static final int common_emptypan_main_title = 0x7f040110;
        public static final int common_indicator_gravity = 0x7f040111;
        public static final int common_indicator_visibility = 0x7f040112;
        public static final int common_isInfinite = 0x7f040113;
        public static final int common_isSecondary_full = 0x7f040114;
        public static final int common_is_bold = 0x7f040115;
        public static final int common_is_fill = 0x7f040116;
        public static final int common_isauto_scroll = 0x7f040117;
        public static final int common_progress_color = 0x7f040119;
        public static final int common_scroll_interval = 0x7f04011e;
        public static final int common_secondaryProgress_color = 0x7f04011f;
        public static final int common_stroke_alpha = 0x7f040121;
        public static final int common_stroke_color = 0x7f040122;
        public static final int common_stroke_width = 0x7f040123;
        public static final int common_tb_back_icon = 0x7f040124;
        public static final int common_tb_background = 0x7f040125;
        public static final int common_tb_checked_bg_color = 0x7f040126;
        public static final int common_tb_checked_text_color = 0x7f040127;
        public static final int common_tb_divider_visible = 0x7f040129;
        public static final int common_tb_left_title = 0x7f04012a;
        public static final int common_tb_middle_title = 0x7f04012b;
        public static final int common_tb_right_title = 0x7f04012c;
        public static final int common_tb_round_radius = 0x7f04012d;
        public static final int common_tb_stroke_color = 0x7f04012e;
        public static final int common_tb_title = 0x7f04012f;
        public static final int common_tb_unchecked_bg_color = 0x7f040130;
        public static final int common_tb_unchecked_text_color = 0x7f040131;
        public static final int common_wheel_data = 0x7f040132;
        public static final int common_wheel_direction = 0x7f040133;
        public static final int common_wheel_item_count = 0x7f040134;
        public static final int common_wheel_item_index = 0x7f040135;
        public static final int common_wheel_item_same_size = 0x7f040136;
        public static final int common_wheel_item_space = 0x7f040137;
        public static final int common_wheel_style = 0x7f040138;
        public static final int common_wheel_text_color = 0x7f040139;
        public static final int common_wheel_text_color_current = 0x7f04013a;
        public static final int common_wheel_text_size = 0x7f04013b;
        public static final int qrcv_animTime = 0x7f04027a;
        public static final int qrcv_barcodeRectHeight = 0x7f04027b;
        public static final int qrcv_borderColor = 0x7f04027c;
        public static final int qrcv_borderSize = 0x7f04027d;
        public static final int qrcv_cornerColor = 0x7f04027e;
        public static final int qrcv_cornerLength = 0x7f04027f;
        public static final int qrcv_cornerSize = 0x7f040280;
        public static final int qrcv_customScanCornerDrawable = 0x7f040281;
        public static final int qrcv_customScanLineDrawable = 0x7f040282;
        public static final int qrcv_isCenterVertical = 0x7f040283;
        public static final int qrcv_isOnlyDecodeScanBoxArea = 0x7f040284;
        public static final int qrcv_isScanLineReverse = 0x7f040285;
        public static final int qrcv_isShowDefaultScanLineDrawable = 0x7f040286;
        public static final int qrcv_isShowTipBackground = 0x7f040287;
        public static final int qrcv_isShowTipTextAsSingleLine = 0x7f040288;
        public static final int qrcv_isTipTextBelowRect = 0x7f040289;
        public static final int qrcv_maskColor = 0x7f04028a;
        public static final int qrcv_qrCodeTipText = 0x7f04028b;
        public static final int qrcv_rectWidth = 0x7f04028c;
        public static final int qrcv_scanLineColor = 0x7f04028d;
        public static final int qrcv_scanLineMargin = 0x7f04028e;
        public static final int qrcv_scanLineSize = 0x7f04028f;
        public static final int qrcv_tipBackgroundColor = 0x7f040290;
        public static final int qrcv_tipTextColor = 0x7f040291;
        public static final int qrcv_tipTextMargin = 0x7f040292;
        public static final int qrcv_tipTextSize = 0x7f040293;
        public static final int qrcv_toolbarHeight = 0x7f040294;
        public static final int qrcv_topOffset = 0x7f040295;
        private attr() {
        }
    }

    public static final class color {
        public static final int ColorButtonDisable = 0x7f060000;
        public static final int ColorButtonPressed = 0x7f060001;
        public static final int ColorButtonRelease = 0x7f060002;
        public static final int black_333333 = 0x7f060031;
        public static final int color_2D2D23 = 0x7f0600c8;
        public static final int color_2e313c = 0x7f0600c9;
        public static final int color_33be85 = 0x7f0600ca;
        public static final int color_394043 = 0x7f0600cb;
        public static final int color_41bc6a = 0x7f0600cd;
        public static final int color_6b7072 = 0x7f0600cf;
        public static final int color_aa000000 = 0x7f0600d3;
        public static final int color_b2d3d3d3 = 0x7f0600d6;
        public static final int color_b2ffffff = 0x7f0600d7;
        public static final int color_cccccc = 0x7f0600da;
        public static final int color_cdcfd0 = 0x7f0600db;
        public static final int color_f9f9f9 = 0x7f0600df;
        public static final int common_titlebar_background = 0x7f0600e6;
        public static final int green_00ae66 = 0x7f060105;
        public static final int green_66 = 0x7f060106;
        public static final int scan_box_mask=0x7f06015d;
        public static final int tips_background=0x7f06017b;
        public static final int white_FFFFFF = 0x7f060185;
        private color() {
        }
    }

    public static final class dimen {
        public static final int WheelItemSpace = 0x7f070000;
        public static final int WheelLabelTextSize = 0x7f070001;
        public static final int WheelPadding = 0x7f070002;
        public static final int WheelTextSize = 0x7f070003;
        public static final int dimen_10dp = 0x7f0700c1;
        public static final int dimen_11dp = 0x7f0700c2;
        public static final int dimen_12dp = 0x7f0700c3;
        public static final int dimen_13dp = 0x7f0700c4;
        public static final int dimen_14dp = 0x7f0700c5;
        public static final int dimen_15dp = 0x7f0700c6;
        public static final int dimen_16dp = 0x7f0700c7;
        public static final int dimen_17dp = 0x7f0700c8;
        public static final int dimen_18dp = 0x7f0700c9;
        public static final int dimen_19dp = 0x7f0700ca;
        public static final int dimen_1dp = 0x7f0700cb;
        public static final int dimen_20dp = 0x7f0700cd;
        public static final int dimen_21dp = 0x7f0700ce;
        public static final int dimen_22dp = 0x7f0700cf;
        public static final int dimen_23dp = 0x7f0700d0;
        public static final int dimen_24dp = 0x7f0700d1;
        public static final int dimen_25dp = 0x7f0700d2;
        public static final int dimen_26dp = 0x7f0700d3;
        public static final int dimen_27dp = 0x7f0700d4;
        public static final int dimen_28dp = 0x7f0700d5;
        public static final int dimen_29dp = 0x7f0700d6;
        public static final int dimen_2dp = 0x7f0700d7;
        public static final int dimen_30dp = 0x7f0700d8;
        public static final int dimen_31dp = 0x7f0700d9;
        public static final int dimen_32dp = 0x7f0700da;
        public static final int dimen_34dp = 0x7f0700db;
        public static final int dimen_3dp = 0x7f0700dc;
        public static final int dimen_47dp = 0x7f0700dd;
        public static final int dimen_48dp = 0x7f0700de;
        public static final int dimen_4dp = 0x7f0700df;
        public static final int dimen_56dp = 0x7f0700e1;
        public static final int dimen_5dp = 0x7f0700e2;
        public static final int dimen_61dp = 0x7f0700e3;
        public static final int dimen_6dp = 0x7f0700e4;
        public static final int dimen_7dp = 0x7f0700e5;
        public static final int dimen_80dp = 0x7f0700e6;
        public static final int dimen_8dp = 0x7f0700e7;
        public static final int dimen_9dp = 0x7f0700e8;
        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn = 0x7f08005e;
        public static final int empty_style1 = 0x7f0801e0;
        public static final int empty_style2 = 0x7f0801e1;
        public static final int empty_style3 = 0x7f0801e2;
        public static final int empty_style4 = 0x7f0801e3;
        public static final int empty_style5 = 0x7f0801e4;
        public static final int empty_style6 = 0x7f0801e5;
        public static final int empty_style7 = 0x7f0801e6;
        public static final int icon_gridview_picture_placeholder = 0x7f080259;
        public static final int icon_paixu = 0x7f08026f;
        public static final int icon_paixu_up = 0x7f080270;
        public static final int icon_refresh_arrow = 0x7f080281;
        public static final int icon_refresh_progress = 0x7f080282;
        public static final int img_no_data = 0x7f0802a9;
        public static final int img_no_net = 0x7f0802aa;
        public static final int img_not_net = 0x7f0802ab;
        public static final int lib_bg_btn_gray = 0x7f0802b4;
        public static final int lib_bg_loading_dialog = 0x7f0802b5;
        public static final int lib_default_ptr_rotate = 0x7f0802b7;
        public static final int lib_indicator_arrow = 0x7f0802b8;
        public static final int lib_indicator_bg_bottom = 0x7f0802b9;
        public static final int lib_indicator_bg_top = 0x7f0802ba;
        public static final int lib_qrcode_line=0x7f0802bb;
        public static final int lib_tab_checkbox_left_bg = 0x7f0802bc;
        public static final int lib_tab_checkbox_left_checked_bg = 0x7f0802bd;
        public static final int lib_tab_checkbox_middle_bg = 0x7f0802be;
        public static final int lib_tab_checkbox_middle_checked_bg = 0x7f0802bf;
        public static final int lib_tab_checkbox_right_bg = 0x7f0802c0;
        public static final int lib_tab_checkbox_right_checked_bg = 0x7f0802c1;
        public static final int pageview_pointer_normal = 0x7f0802d6;
        public static final int pageview_pointer_pressed = 0x7f0802d7;
        public static final int refresh = 0x7f0802e1;
        public static final int title_back_black = 0x7f0802fe;
        public static final int transparent_background = 0x7f080303;
        public static final int transparent_bg = 0x7f080304;
        private drawable() {
        }
    }

    public static final class id {
        public static final int Center = 0x7f090005;
        public static final int Center_Bottom = 0x7f090006;
        public static final int Center_Top = 0x7f090007;
        public static final int Gone = 0x7f09000a;
        public static final int Left_Bottom = 0x7f09000d;
        public static final int Left_Top = 0x7f09000e;
        public static final int Right_Bottom = 0x7f090015;
        public static final int Right_Top = 0x7f090016;
        public static final int Visible = 0x7f09001e;
        public static final int auto = 0x7f09004f;
        public static final int curved = 0x7f0901ae;
        public static final int fl_inner = 0x7f090237;
        public static final int gridview = 0x7f09029a;
        public static final int horizontal = 0x7f0902c2;
        public static final int ib_gallery_common = 0x7f0902c4;
        public static final int imagebrowser_tv_holder = 0x7f0902d5;
        public static final int iv_empty_image = 0x7f090330;
        public static final int iv_stateview_icon = 0x7f090380;
        public static final int left_condition_layout = 0x7f090407;
        public static final int left_identy = 0x7f090408;
        public static final int list = 0x7f090411;
        public static final int ll_image_browser = 0x7f09046d;
        public static final int ll_loading = 0x7f090474;
        public static final int ll_state_view = 0x7f0904a1;
        public static final int ll_tab_checkbox = 0x7f0904a5;
        public static final int ll_text = 0x7f0904ab;
        public static final int loading = 0x7f0904bc;
        public static final int middle_condition_layout = 0x7f0904e1;
        public static final int middle_identy = 0x7f0904e2;
        public static final int no_data = 0x7f0904ff;
        public static final int no_follow = 0x7f090501;
        public static final int no_net = 0x7f090502;
        public static final int no_search_history = 0x7f090503;
        public static final int pb_loading = 0x7f09051c;
        public static final int progressBar = 0x7f090527;
        public static final int pull_to_refresh_image = 0x7f090532;
        public static final int pull_to_refresh_progress = 0x7f090533;
        public static final int pull_to_refresh_sub_text = 0x7f090534;
        public static final int pull_to_refresh_text = 0x7f090535;
        public static final int right_condition_layout = 0x7f090585;
        public static final int right_identy = 0x7f090588;
        public static final int root_gallery_common = 0x7f0905a2;
        public static final int scrollview = 0x7f0905ca;
        public static final int selected_view = 0x7f0905de;
        public static final int straight = 0x7f090603;
        public static final int style_5 = 0x7f090605;
        public static final int style_6 = 0x7f090606;
        public static final int style_7 = 0x7f090607;
        public static final int tv_content = 0x7f090720;
        public static final int tv_image_index = 0x7f0907a0;
        public static final int tv_left = 0x7f0907be;
        public static final int tv_loading = 0x7f0907c2;
        public static final int tv_main_title = 0x7f0907ce;
        public static final int tv_middle = 0x7f0907d1;
        public static final int tv_right = 0x7f090837;
        public static final int tv_stateview_hint = 0x7f09086f;
        public static final int tv_stateview_retry = 0x7f090870;
        public static final int tv_sub_title = 0x7f090876;
        public static final int tv_tab_checkbox_left = 0x7f090885;
        public static final int tv_tab_checkbox_middle = 0x7f090886;
        public static final int tv_tab_checkbox_right = 0x7f090887;
        public static final int tv_toast = 0x7f09089e;
        public static final int vertical = 0x7f0908c9;
        public static final int view_center = 0x7f0908d2;
        public static final int viewpager = 0x7f0908d9;
        public static final int vp_image_browser = 0x7f0908de;
        public static final int webview = 0x7f0908e2;
        private id() {
        }
    }

    public static final class layout {
        public static final int common_ui_gallery_layout = 0x7f0c0180;
        public static final int common_ui_house_image_browser = 0x7f0c0181;
        public static final int common_ui_image_browser_layout = 0x7f0c0182;
        public static final int common_ui_item_sort_layout = 0x7f0c0184;
        public static final int common_ui_loading = 0x7f0c0186;
        public static final int common_ui_progress_bar = 0x7f0c0187;
        public static final int common_ui_pull_to_refresh_footer_vertical = 0x7f0c0188;
        public static final int common_ui_pull_to_refresh_header_horizontal = 0x7f0c0189;
        public static final int common_ui_pull_to_refresh_header_vertical = 0x7f0c018a;
        public static final int common_ui_scroll_page = 0x7f0c018b;
        public static final int common_ui_state_view = 0x7f0c018d;
        public static final int common_ui_status_panel = 0x7f0c018e;
        public static final int common_ui_tab_checkbox = 0x7f0c018f;
        public static final int common_ui_toast = 0x7f0c0190;
        private layout() {
        }
    }

    public static final class string {

        public static final int app_name=0x7f0e0028;
        public static final int blog_register_failed = 0x7f0e002b;
        public static final int dialog_loading_data = 0x7f0e0238;
        public static final int newhouse_net_busy = 0x7f0e025f;
        public static final int newhouse_no_data = 0x7f0e0260;
        public static final int newhouse_no_net = 0x7f0e0261;
        public static final int no_sms_service = 0x7f0e0263;
        public static final int no_support_browse = 0x7f0e0264;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0e027c;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0e027d;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0e027e;
        public static final int pull_to_refresh_no_more_default = 0x7f0e027f;
        public static final int pull_to_refresh_pull_label = 0x7f0e0280;
        public static final int pull_to_refresh_refreshing_label = 0x7f0e0281;
        public static final int pull_to_refresh_release_label = 0x7f0e0282;
        public static final int save_to_clipbroad_success = 0x7f0e0283;
        public static final int share_cancel = 0x7f0e0289;
        public static final int share_failed = 0x7f0e028a;
        public static final int share_lack_data = 0x7f0e028b;
        public static final int share_success = 0x7f0e028c;
        public static final int str_click_refresh = 0x7f0e0291;
        public static final int str_no_net = 0x7f0e0295;
        public static final int uninstall_wechat = 0x7f0e029c;
        public static final int weibo_share_unsupported = 0x7f0e029e;
        private string() {
        }
    }

    public static final class style {
        public static final int AnimFade = 0x7f0f0003;
        public static final int dialog_no_animation = 0x7f0f021e;
        public static final int tv_content_normal = 0x7f0f023b;
        public static final int tv_list_header = 0x7f0f023e;
        public static final int tv_title_style = 0x7f0f0243;
        public static final int tv_white_normal = 0x7f0f0246;
        private style() {
        }
    }

    public static final class styleable {
        public static final int AbstractWheelPicker_common_wheel_data = 0x00000000;
        public static final int AbstractWheelPicker_common_wheel_direction = 0x00000001;
        public static final int AbstractWheelPicker_common_wheel_item_count = 0x00000002;
        public static final int AbstractWheelPicker_common_wheel_item_index = 0x00000003;
        public static final int AbstractWheelPicker_common_wheel_item_same_size = 0x00000004;
        public static final int AbstractWheelPicker_common_wheel_item_space = 0x00000005;
        public static final int AbstractWheelPicker_common_wheel_style = 0x00000006;
        public static final int AbstractWheelPicker_common_wheel_text_color = 0x00000007;
        public static final int AbstractWheelPicker_common_wheel_text_color_current = 0x00000008;
        public static final int AbstractWheelPicker_common_wheel_text_size = 0x00000009;

        public static final int[] AutoScrollViewPage = {0x7f040111, 0x7f040112, 0x7f040113, 0x7f040117, 0x7f04011e};
        public static final int[] AbstractWheelPicker = {
                R.attr.common_wheel_data,
                R.attr.common_wheel_direction,
                R.attr.common_wheel_item_count,
                R.attr.common_wheel_item_index,
                R.attr.common_wheel_item_same_size,
                R.attr.common_wheel_item_space,
                R.attr.common_wheel_style,
                R.attr.common_wheel_text_color,
                R.attr.common_wheel_text_color_current,
                R.attr.common_wheel_text_size};

        public static final int[] CommonEmptyPanel = {0x7f04010d, 0x7f04010e, 0x7f04010f, 0x7f040110};
        public static final int[] CommonHorizontalProgressBar = {
                0x01010136, 0x01010137, 0x01010138, 0x7f0400f9, 0x7f040114, 0x7f040119, 0x7f04011f};
        public static final int[] CommonTabCheckBox = {0x7f040126, 0x7f040127, 0x7f04012a, 0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f040130, 0x7f040131};

        public static final int[] CommonTextView = {0x7f0400f7, 0x7f040109, 0x7f04011d};

        public static final int[] CommonTitleBar = {0x7f040124, 0x7f040125, 0x7f040128, 0x7f040129, 0x7f04012f,};

        public static final int[] QRCodeView = {
                R.attr.qrcv_animTime, R.attr.qrcv_barcodeRectHeight, R.attr.qrcv_borderColor,
                R.attr.qrcv_borderSize, R.attr.qrcv_cornerColor, R.attr.qrcv_cornerLength,
                R.attr.qrcv_cornerSize, R.attr.qrcv_customScanCornerDrawable, R.attr.qrcv_customScanLineDrawable,
                R.attr.qrcv_isCenterVertical, R.attr.qrcv_isOnlyDecodeScanBoxArea, R.attr.qrcv_isScanLineReverse,
                R.attr.qrcv_isShowDefaultScanLineDrawable, R.attr.qrcv_isShowTipBackground, R.attr.qrcv_isShowTipTextAsSingleLine,
                R.attr.qrcv_isTipTextBelowRect, R.attr.qrcv_maskColor, R.attr.qrcv_qrCodeTipText,
                R.attr.qrcv_rectWidth, R.attr.qrcv_scanLineColor, R.attr.qrcv_scanLineMargin,
                R.attr.qrcv_scanLineSize, R.attr.qrcv_tipBackgroundColor, R.attr.qrcv_tipTextColor,
                R.attr.qrcv_tipTextMargin, R.attr.qrcv_tipTextSize, R.attr.qrcv_toolbarHeight,
                R.attr.qrcv_topOffset};
        public static final int[] RoundTextView = {
                0x7f0400f9, 0x7f040115, 0x7f040116, 0x7f040121, 0x7f040122, 0x7f040123, 0x7f0402a3,
                0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa,
                0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0};
        public static final int AutoScrollViewPage_common_indicator_gravity = 0x00000000;
        public static final int AutoScrollViewPage_common_indicator_visibility = 0x00000001;
        public static final int AutoScrollViewPage_common_isInfinite = 0x00000002;
        public static final int AutoScrollViewPage_common_isauto_scroll = 0x00000003;
        public static final int AutoScrollViewPage_common_scroll_interval = 0x00000004;
        public static final int CommonEmptyPanel_common_empty_pan_center_image = 0x00000000;
        public static final int CommonEmptyPanel_common_empty_pan_style = 0x00000001;
        public static final int CommonEmptyPanel_common_empty_pan_sub_title = 0x00000002;
        public static final int CommonEmptyPanel_common_emptypan_main_title = 0x00000003;
        public static final int CommonHorizontalProgressBar_android_max = 0x00000000;
        public static final int CommonHorizontalProgressBar_android_progress = 0x00000001;
        public static final int CommonHorizontalProgressBar_android_secondaryProgress = 0x00000002;
        public static final int CommonHorizontalProgressBar_common_corner_radius = 0x00000003;
        public static final int CommonHorizontalProgressBar_common_isSecondary_full = 0x00000004;
        public static final int CommonHorizontalProgressBar_common_progress_color = 0x00000005;
        public static final int CommonHorizontalProgressBar_common_secondaryProgress_color = 0x00000006;
        public static final int CommonTabCheckBox_common_tb_checked_bg_color = 0x00000000;
        public static final int CommonTabCheckBox_common_tb_checked_text_color = 0x00000001;
        public static final int CommonTabCheckBox_common_tb_left_title = 0x00000002;
        public static final int CommonTabCheckBox_common_tb_middle_title = 0x00000003;
        public static final int CommonTabCheckBox_common_tb_right_title = 0x00000004;
        public static final int CommonTabCheckBox_common_tb_round_radius = 0x00000005;
        public static final int CommonTabCheckBox_common_tb_stroke_color = 0x00000006;
        public static final int CommonTabCheckBox_common_tb_unchecked_bg_color = 0x00000007;
        public static final int CommonTabCheckBox_common_tb_unchecked_text_color = 0x00000008;
        public static final int CommonTextView_common_bold = 0x00000000;
        public static final int CommonTextView_common_custom_lineextra = 0x00000001;
        public static final int CommonTextView_common_real_maxEms = 0x00000002;
        public static final int CommonTitleBar_common_tb_back_icon = 0x00000000;
        public static final int CommonTitleBar_common_tb_background = 0x00000001;
        public static final int CommonTitleBar_common_tb_color = 0x00000002;
        public static final int CommonTitleBar_common_tb_divider_visible = 0x00000003;
        public static final int CommonTitleBar_common_tb_title = 0x00000004;
        public static final int QRCodeView_qrcv_animTime = 0;
        public static final int QRCodeView_qrcv_barcodeRectHeight = 1;
        public static final int QRCodeView_qrcv_borderColor = 2;
        public static final int QRCodeView_qrcv_borderSize = 3;
        public static final int QRCodeView_qrcv_cornerColor = 4;
        public static final int QRCodeView_qrcv_cornerLength = 5;
        public static final int QRCodeView_qrcv_cornerSize = 6;
        public static final int QRCodeView_qrcv_customScanCornerDrawable = 7;
        public static final int QRCodeView_qrcv_customScanLineDrawable = 8;
        public static final int QRCodeView_qrcv_isCenterVertical = 9;
        public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 10;
        public static final int QRCodeView_qrcv_isScanLineReverse = 11;
        public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 12;
        public static final int QRCodeView_qrcv_isShowTipBackground = 13;
        public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 14;
        public static final int QRCodeView_qrcv_isTipTextBelowRect = 15;
        public static final int QRCodeView_qrcv_maskColor = 16;
        public static final int QRCodeView_qrcv_qrCodeTipText = 17;
        public static final int QRCodeView_qrcv_rectWidth = 18;
        public static final int QRCodeView_qrcv_scanLineColor = 19;
        public static final int QRCodeView_qrcv_scanLineMargin = 20;
        public static final int QRCodeView_qrcv_scanLineSize = 21;
        public static final int QRCodeView_qrcv_tipBackgroundColor = 22;
        public static final int QRCodeView_qrcv_tipTextColor = 23;
        public static final int QRCodeView_qrcv_tipTextMargin = 24;
        public static final int QRCodeView_qrcv_tipTextSize = 25;
        public static final int QRCodeView_qrcv_toolbarHeight = 26;
        public static final int QRCodeView_qrcv_topOffset = 27;
        public static final int RoundTextView_common_corner_radius = 0x00000000;
        public static final int RoundTextView_common_is_bold = 0x00000001;
        public static final int RoundTextView_common_is_fill = 0x00000002;
        public static final int RoundTextView_common_stroke_alpha = 0x00000003;
        public static final int RoundTextView_common_stroke_color = 0x00000004;
        public static final int RoundTextView_common_stroke_width = 0x00000005;
        public static final int RoundTextView_rv_backgroundColor = 0x00000006;
        public static final int RoundTextView_rv_backgroundPressColor = 0x00000007;
        public static final int RoundTextView_rv_cornerRadius = 0x00000008;
        public static final int RoundTextView_rv_cornerRadius_BL = 0x00000009;
        public static final int RoundTextView_rv_cornerRadius_BR = 0x0000000a;
        public static final int RoundTextView_rv_cornerRadius_TL = 0x0000000b;
        public static final int RoundTextView_rv_cornerRadius_TR = 0x0000000c;
        public static final int RoundTextView_rv_isRadiusHalfHeight = 0x0000000d;
        public static final int RoundTextView_rv_isRippleEnable = 0x0000000e;
        public static final int RoundTextView_rv_isWidthHeightEqual = 0x0000000f;
        public static final int RoundTextView_rv_strokeColor = 0x00000010;
        public static final int RoundTextView_rv_strokePressColor = 0x00000011;
        public static final int RoundTextView_rv_strokeWidth = 0x00000012;
        public static final int RoundTextView_rv_textPressColor = 0x00000013;

        private styleable() {
        }
    }
}
