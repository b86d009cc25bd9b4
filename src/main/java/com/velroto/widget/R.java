package com.velroto.widget;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int pickerview_dialog_scale_in = 2130772044;
        public static int pickerview_dialog_scale_out = 2130772045;
        public static int pickerview_slide_in_bottom = 2130772046;
        public static int pickerview_slide_out_bottom = 2130772047;

        private anim() {
        }
    }

    public static final class attr {
        public static int backgroundDrawable = 2130968675;
        public static int banner_auto_loop = 2130968702;
        public static int banner_indicator_gravity = 2130968703;
        public static int banner_indicator_height = 2130968704;
        public static int banner_indicator_margin = 2130968705;
        public static int banner_indicator_marginBottom = 2130968706;
        public static int banner_indicator_marginLeft = 2130968707;
        public static int banner_indicator_marginRight = 2130968708;
        public static int banner_indicator_marginTop = 2130968709;
        public static int banner_indicator_normal_color = 2130968710;
        public static int banner_indicator_normal_width = 2130968711;
        public static int banner_indicator_radius = 2130968712;
        public static int banner_indicator_selected_color = 2130968713;
        public static int banner_indicator_selected_width = 2130968714;
        public static int banner_indicator_space = 2130968715;
        public static int banner_infinite_loop = 2130968716;
        public static int banner_loop_time = 2130968717;
        public static int banner_orientation = 2130968718;
        public static int banner_radius = 2130968719;
        public static int banner_round_bottom_left = 2130968720;
        public static int banner_round_bottom_right = 2130968721;
        public static int banner_round_top_left = 2130968722;
        public static int banner_round_top_right = 2130968723;
        public static int buttonShape = 2130968780;
        public static int centerGradientColor = 2130968804;
        public static int cornerRadius = 2130968973;
        public static int countNumber = 2130968979;
        public static int endGradientColor = 2130969119;
        public static int gradientOrientation = 2130969235;
        public static int leftImg = 2130969431;
        public static int leftImgPadding = 2130969432;
        public static int max_height = 2130969582;
        public static int normal_drawable = 2130969663;
        public static int popupBlurCornerRadius = 2130969716;
        public static int popupBlurOverlayColor = 2130969717;
        public static int popupBlurRadius = 2130969718;
        public static int rotation = 2130969776;
        public static int round_bg_color = 2130969780;
        public static int round_blur_value = 2130969781;
        public static int round_bottomLeft = 2130969782;
        public static int round_bottomRight = 2130969783;
        public static int round_height = 2130969784;
        public static int round_radius = 2130969785;
        public static int round_src_padding = 2130969786;
        public static int round_stroke_color = 2130969787;
        public static int round_stroke_width = 2130969788;
        public static int round_topLeft = 2130969789;
        public static int round_topRight = 2130969790;
        public static int round_type = 2130969791;
        public static int round_width = 2130969792;
        public static int selected_drawable = 2130969815;
        public static int shadowBlurRadius = 2130969819;
        public static int shadowBottomHeight = 2130969820;
        public static int shadowCardColor = 2130969821;
        public static int shadowColor = 2130969822;
        public static int shadowLeftHeight = 2130969823;
        public static int shadowOffsetX = 2130969824;
        public static int shadowOffsetY = 2130969825;
        public static int shadowRightHeight = 2130969826;
        public static int shadowRound = 2130969827;
        public static int shadowShape = 2130969828;
        public static int shadowTopHeight = 2130969829;
        public static int solidBackgroundColor = 2130969883;
        public static int startGradientColor = 2130969961;
        public static int title = 2130970139;
        public static int titleColor = 2130970142;
        public static int wheelview_dividerColor = 2130970302;
        public static int wheelview_dividerWidth = 2130970303;
        public static int wheelview_gravity = 2130970304;
        public static int wheelview_lineSpacingMultiplier = 2130970305;
        public static int wheelview_textColorCenter = 2130970306;
        public static int wheelview_textColorOut = 2130970307;
        public static int wheelview_textSize = 2130970308;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099697;
        public static int pickerview_bgColor_default = 2131100466;
        public static int pickerview_bgColor_overlay = 2131100467;
        public static int pickerview_bg_topbar = 2131100468;
        public static int pickerview_timebtn_nor = 2131100469;
        public static int pickerview_timebtn_pre = 2131100470;
        public static int pickerview_topbar_title = 2131100471;
        public static int pickerview_wheelview_textcolor_center = 2131100472;
        public static int pickerview_wheelview_textcolor_divider = 2131100473;
        public static int pickerview_wheelview_textcolor_out = 2131100474;
        public static int shadow_card_default_color = 2131100541;
        public static int shadow_default_color = 2131100542;

        private color() {
        }
    }

    public static final class dimen {
        public static int pickerview_textsize = 2131166007;
        public static int pickerview_topbar_btn_textsize = 2131166008;
        public static int pickerview_topbar_height = 2131166009;
        public static int pickerview_topbar_padding = 2131166010;
        public static int pickerview_topbar_title_textsize = 2131166011;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_green_count = 2131231219;
        public static int selector_pickerview_btn = 2131231705;

        private drawable() {
        }
    }

    public static final class id {
        public static int banner_data_key = 2131361938;
        public static int banner_pos_key = 2131361939;
        public static int bl_tr = 2131361968;
        public static int bottom_top = 2131361984;
        public static int br_tl = 2131361990;
        public static int btnCancel = 2131361993;
        public static int btnSubmit = 2131362013;
        public static int center = 2131362097;
        public static int content_container = 2131362168;
        public static int day = 2131362199;
        public static int horizontal = 2131362496;
        public static int hour = 2131362499;
        public static int iv_back = 2131362590;
        public static int left = 2131362635;
        public static int left_right = 2131362637;
        public static int line = 2131362639;
        public static int min = 2131362751;
        public static int month = 2131362755;
        public static int options1 = 2131362867;
        public static int options2 = 2131362868;
        public static int options3 = 2131362869;
        public static int optionspicker = 2131362870;
        public static int outmost_container = 2131362877;
        public static int oval = 2131362879;
        public static int rectangle = 2131362984;
        public static int right = 2131362999;
        public static int right_left = 2131363002;
        public static int ring = 2131363004;
        public static int rv_topbar = 2131363041;
        public static int second = 2131363065;
        public static int timepicker = 2131363277;
        public static int tl_br = 2131363306;
        public static int top_bottom = 2131363313;
        public static int tr_bl = 2131363321;
        public static int tvTitle = 2131363360;
        public static int tv_title = 2131363418;
        public static int vertical = 2131363468;
        public static int year = 2131363524;

        private id() {
        }
    }

    public static final class integer {
        public static int animation_default_duration = 2131427330;

        private integer() {
        }
    }

    public static final class layout {
        public static int include_pickerview_topbar = 2131558547;
        public static int layout_basepickerview = 2131558589;
        public static int pickerview_options = 2131558683;
        public static int pickerview_time = 2131558684;
        public static int tool_bar = 2131558752;

        private layout() {
        }
    }

    public static final class string {
        public static int banner_adapter_null_error = 2131951661;
        public static int indicator_color_error = 2131951839;
        public static int pickerview_cancel = 2131952008;
        public static int pickerview_day = 2131952009;
        public static int pickerview_hours = 2131952010;
        public static int pickerview_minutes = 2131952011;
        public static int pickerview_month = 2131952012;
        public static int pickerview_seconds = 2131952013;
        public static int pickerview_submit = 2131952014;
        public static int pickerview_year = 2131952015;

        private string() {
        }
    }

    public static final class style {
        public static int custom_dialog2 = 2132018397;
        public static int picker_view_scale_anim = 2132018401;
        public static int picker_view_slide_anim = 2132018402;

        private style() {
        }
    }

    public static final class styleable {
        public static int Banner_banner_auto_loop = 0;
        public static int Banner_banner_indicator_gravity = 1;
        public static int Banner_banner_indicator_height = 2;
        public static int Banner_banner_indicator_margin = 3;
        public static int Banner_banner_indicator_marginBottom = 4;
        public static int Banner_banner_indicator_marginLeft = 5;
        public static int Banner_banner_indicator_marginRight = 6;
        public static int Banner_banner_indicator_marginTop = 7;
        public static int Banner_banner_indicator_normal_color = 8;
        public static int Banner_banner_indicator_normal_width = 9;
        public static int Banner_banner_indicator_radius = 10;
        public static int Banner_banner_indicator_selected_color = 11;
        public static int Banner_banner_indicator_selected_width = 12;
        public static int Banner_banner_indicator_space = 13;
        public static int Banner_banner_infinite_loop = 14;
        public static int Banner_banner_loop_time = 15;
        public static int Banner_banner_orientation = 16;
        public static int Banner_banner_radius = 17;
        public static int Banner_banner_round_bottom_left = 18;
        public static int Banner_banner_round_bottom_right = 19;
        public static int Banner_banner_round_top_left = 20;
        public static int Banner_banner_round_top_right = 21;
        public static int BlurPopupBackgroundView_popupBlurCornerRadius = 0;
        public static int BlurPopupBackgroundView_popupBlurOverlayColor = 1;
        public static int BlurPopupBackgroundView_popupBlurRadius = 2;
        public static int CountView_backgroundDrawable = 0;
        public static int CountView_countNumber = 1;
        public static int CountView_rotation = 2;
        public static int DrawableIndicator_normal_drawable = 0;
        public static int DrawableIndicator_selected_drawable = 1;
        public static int GradientButton_buttonShape = 0;
        public static int GradientButton_centerGradientColor = 1;
        public static int GradientButton_cornerRadius = 2;
        public static int GradientButton_endGradientColor = 3;
        public static int GradientButton_gradientOrientation = 4;
        public static int GradientButton_solidBackgroundColor = 5;
        public static int GradientButton_startGradientColor = 6;
        public static int MaxHeightScrollView_max_height = 0;
        public static int RoundImageView_round_bg_color = 0;
        public static int RoundImageView_round_blur_value = 1;
        public static int RoundImageView_round_bottomLeft = 2;
        public static int RoundImageView_round_bottomRight = 3;
        public static int RoundImageView_round_height = 4;
        public static int RoundImageView_round_radius = 5;
        public static int RoundImageView_round_src_padding = 6;
        public static int RoundImageView_round_stroke_color = 7;
        public static int RoundImageView_round_stroke_width = 8;
        public static int RoundImageView_round_topLeft = 9;
        public static int RoundImageView_round_topRight = 10;
        public static int RoundImageView_round_type = 11;
        public static int RoundImageView_round_width = 12;
        public static int ShadowView_shadowBlurRadius = 0;
        public static int ShadowView_shadowBottomHeight = 1;
        public static int ShadowView_shadowCardColor = 2;
        public static int ShadowView_shadowColor = 3;
        public static int ShadowView_shadowLeftHeight = 4;
        public static int ShadowView_shadowOffsetX = 5;
        public static int ShadowView_shadowOffsetY = 6;
        public static int ShadowView_shadowRightHeight = 7;
        public static int ShadowView_shadowRound = 8;
        public static int ShadowView_shadowShape = 9;
        public static int ShadowView_shadowTopHeight = 10;
        public static int ToolBar_leftImg = 0;
        public static int ToolBar_leftImgPadding = 1;
        public static int ToolBar_title = 2;
        public static int ToolBar_titleColor = 3;
        public static int pickerview_wheelview_dividerColor = 0;
        public static int pickerview_wheelview_dividerWidth = 1;
        public static int pickerview_wheelview_gravity = 2;
        public static int pickerview_wheelview_lineSpacingMultiplier = 3;
        public static int pickerview_wheelview_textColorCenter = 4;
        public static int pickerview_wheelview_textColorOut = 5;
        public static int pickerview_wheelview_textSize = 6;
        public static int[] Banner = new int[]{
                2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707,
                2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713,
                2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719,
                2130968720, 2130968721, 2130968722, 2130968723
        };
        public static int[] BlurPopupBackgroundView = new int[]{
                2130969716, 2130969717, 2130969718
        };
        public static int[] CountView = new int[]{
                2130968675, 2130968979, 2130969776
        };
        public static int[] DrawableIndicator = new int[]{
                2130969663, 2130969815
        };
        public static int[] GradientButton = new int[]{
                2130968780, 2130968804, 2130968973, 2130969119, 2130969235, 2130969883,
                2130969961
        };
        public static int[] MaxHeightScrollView = new int[]{
                2130969582
        };
        public static int[] RoundImageView = new int[]{
                2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785,
                2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791,
                2130969792
        };
        public static int[] ShadowView = new int[]{
                2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824,
                2130969825, 2130969826, 2130969827, 2130969828, 2130969829
        };
        public static int[] ToolBar = new int[]{
                2130969431, 2130969432, 2130970139, 2130970142
        };
        public static int[] pickerview = new int[]{
                2130970302, 2130970303, 2130970304, 2130970305, 2130970306, 2130970307,
                2130970308
        };

        private styleable() {
        }
    }
}
