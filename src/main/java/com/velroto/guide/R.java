package com.velroto.guide;

public final class R {
    private R() {
    }

    public static final class color {
        public static int guide_back = 2131099772;
        public static int guide_default_bg = 2131099773;
        public static int guide_im_item_send = 2131099775;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_add_image_button = 2131230857;
        public static int bg_chatbot_btn_send = 2131230881;
        public static int bg_chatbot_default = 2131230882;
        public static int bg_guide = 2131230891;
        public static int bg_guide_btn_disable = 2131230892;
        public static int bg_guide_btn_normal = 2131230893;
        public static int bg_guide_default = 2131230894;
        public static int bg_guide_dialog_keyboard_tip = 2131230895;
        public static int bg_home_btn_send = 2131230902;
        public static int bg_message_input = 2131231020;
        public static int bg_send_btn = 2131231047;
        public static int ic_bottom_left_hand = 2131231192;
        public static int ic_chatbot_gallery = 2131231201;
        public static int ic_chatbot_send_btn = 2131231202;
        public static int ic_float_ocr_tip = 2131231211;
        public static int ic_guide_arrow_disable = 2131231221;
        public static int ic_guide_arrow_enable = 2131231222;
        public static int ic_guide_back = 2131231223;
        public static int ic_guide_done = 2131231226;
        public static int ic_guide_paste = 2131231228;
        public static int ic_guide_send = 2131231229;
        public static int ic_guide_send_arrow = 2131231230;
        public static int ic_guide_video_close = 2131231235;
        public static int ic_home_back = 2131231239;
        public static int ic_pic_cancel = 2131231453;
        public static int ic_top_right_hand = 2131231486;
        public static int icon_add_image = 2131231492;

        private drawable() {
        }
    }

    public static final class id {
        public static int action = 2131361865;
        public static int animation_guide_finish = 2131361911;
        public static int bottom_left_hand = 2131361980;
        public static int btn_add_image = 2131362018;
        public static int btn_back = 2131362021;
        public static int btn_go_wechat = 2131362041;
        public static int btn_remove_image1 = 2131362056;
        public static int btn_remove_image2 = 2131362057;
        public static int btn_send = 2131362062;
        public static int btn_speak = 2131362067;
        public static int close_service = 2131362128;
        public static int confirm = 2131362150;
        public static int content = 2131362162;
        public static int cover = 2131362184;
        public static int et_focus = 2131362299;
        public static int et_focus_core = 2131362300;
        public static int find_tip = 2131362366;
        public static int gallery = 2131362407;
        public static int guide_bg = 2131362426;
        public static int guide_float_ocr_tip = 2131362430;
        public static int guide_gallery = 2131362431;
        public static int guide_input_container = 2131362433;
        public static int guide_no_send_btn = 2131362436;
        public static int guide_over_anim = 2131362441;
        public static int guide_over_layout = 2131362442;
        public static int guide_over_ok_btn = 2131362443;
        public static int guide_over_wechat_btn = 2131362444;
        public static int guide_send_btn = 2131362446;
        public static int guide_send_btn_layout = 2131362447;
        public static int guide_send_btn_tip = 2131362448;
        public static int guide_send_message = 2131362449;
        public static int guide_send_message_layout = 2131362450;
        public static int guide_send_tip = 2131362451;
        public static int guide_video = 2131362454;
        public static int guide_video_full = 2131362455;
        public static int holder = 2131362492;
        public static int ib_back = 2131362500;
        public static int icon = 2131362510;
        public static int im_action_layout = 2131362519;
        public static int im_btn_back = 2131362520;
        public static int im_input = 2131362523;
        public static int im_list = 2131362525;
        public static int image1_container = 2131362527;
        public static int image2_container = 2131362528;
        public static int input_container = 2131362558;
        public static int iv_image_preview1 = 2131362598;
        public static int iv_image_preview2 = 2131362599;
        public static int layout_images = 2131362632;
        public static int msg = 2131362768;
        public static int pop_copy_tip = 2131362921;
        public static int pop_spend_points = 2131362924;
        public static int select_mode_header = 2131363076;
        public static int select_tip = 2131363077;
        public static int send_btn = 2131363080;
        public static int send_message = 2131363083;
        public static int send_message_layout = 2131363085;
        public static int stage_one_bg = 2131363140;
        public static int stage_one_tip_bg = 2131363141;
        public static int stage_three_layout = 2131363142;
        public static int stage_two_btn_back = 2131363144;
        public static int stage_two_guide_video = 2131363145;
        public static int stage_two_layout = 2131363146;
        public static int stage_two_tip = 2131363147;
        public static int stage_two_title = 2131363148;
        public static int stage_two_video_left = 2131363149;
        public static int stage_two_video_right = 2131363150;
        public static int stage_two_video_top = 2131363151;
        public static int start_keyboard = 2131363158;
        public static int start_keyboard_confirm = 2131363159;
        public static int start_keyboard_select = 2131363160;
        public static int start_keyboard_select_confirm = 2131363161;
        public static int start_tip = 2131363164;
        public static int tip = 2131363278;
        public static int title = 2131363283;
        public static int top_right_hand = 2131363317;
        public static int tv_title = 2131363418;
        public static int video_bottom = 2131363472;
        public static int video_left = 2131363474;
        public static int video_right = 2131363476;
        public static int video_top = 2131363477;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_guide = 2131558452;
        public static int activity_guide_floating = 2131558453;
        public static int activity_guide_keyboard = 2131558454;
        public static int activity_guide_start = 2131558455;
        public static int activity_guide_talk_keyboard = 2131558456;
        public static int dialog_keyboard_setting_tip = 2131558505;
        public static int item_im_left = 2131558559;
        public static int item_im_right = 2131558560;
        public static int layout_floating_video = 2131558591;
        public static int layout_guide_stage_two = 2131558594;

        private layout() {
        }
    }

    public static final class raw {
        public static int app = 2131886080;
        public static int click_back = 2131886081;
        public static int click_back_talk = 2131886082;
        public static int click_float_ocr = 2131886083;
        public static int float1 = 2131886085;
        public static int float2 = 2131886086;
        public static int guide = 2131886088;
        public static int guide1 = 2131886089;
        public static int success = 2131886091;

        private raw() {
        }
    }

    public static final class style {
        public static int TransparentGuideTheme = 2132018014;

        private style() {
        }
    }
}
