package com.velroto.app;

public final class R {
  private R() {}

  public static final class attr {
    public static int arrowIcon = 2130968657;
    public static int barColor = 2130968724;
    public static int bgColor = 2130968743;
    public static int drawable_padding = 2130969096;
    public static int hasShadow = 2130969239;
    public static int iconImage = 2130969265;
    public static int infoColor = 2130969287;
    public static int infoDesc = 2130969288;
    public static int infoDescBg = 2130969289;
    public static int infoDescColor = 2130969290;
    public static int infoEndIcon = 2130969291;
    public static int infoIcon = 2130969292;
    public static int infoTitle = 2130969293;
    public static int isOpened = 2130969301;
    public static int offColor = 2130969666;
    public static int offColorDark = 2130969667;
    public static int primaryColor = 2130969741;
    public static int primaryColorDark = 2130969742;
    public static int ratioAspect = 2130969760;
    public static int shadowColor = 2130969822;
    public static int subTitleText = 2130969986;
    public static int subtitleTextColor = 2130969995;
    public static int titleColor = 2130970142;
    public static int titleText = 2130970151;

    private attr() {}
  }

  public static final class color {
    public static int COLOR_A1 = 2131099648;

    public static int COLOR_A2 = 2131099649;

    public static int COLOR_A3 = 2131099650;

    public static int COLOR_L1 = 2131099651;

    public static int COLOR_T1 = 2131099652;

    public static int COLOR_T2 = 2131099653;

    public static int COLOR_T3 = 2131099654;

    public static int COLOR_T4 = 2131099655;

    public static int app_color = 2131099685;

    public static int app_color_dark = 2131099686;

    public static int app_color_dark_end = 2131099687;

    public static int app_color_image_list = 2131099688;

    public static int app_color_image_toolbar = 2131099689;

    public static int app_white = 2131099690;

    public static int bg_floating_menu_bg = 2131099695;

    public static int bg_floating_menu_text = 2131099696;

    public static int black = 2131099697;

    public static int bottom_menu_background = 2131099698;

    public static int button_check = 2131099705;

    public static int button_uncheck = 2131099708;

    public static int color_a79ec1 = 2131099715;

    public static int purple_200 = 2131100531;

    public static int purple_500 = 2131100532;

    public static int purple_700 = 2131100533;

    public static int teal_200 = 2131100560;

    public static int teal_700 = 2131100561;

    public static int transparent = 2131100566;

    public static int white = 2131100579;

    private color() {}
  }

  public static final class drawable {
    public static int app_icon_round = 2131230853;

    public static int baseline_lock_24 = 2131230856;

    public static int bg_add_image_button = 2131230857;

    public static int bg_ai_reply_bottom = 2131230858;

    public static int bg_ai_reply_bottom_image = 2131230859;

    public static int bg_ai_reply_btn_cancel = 2131230860;

    public static int bg_ai_reply_btn_confirm = 2131230861;

    public static int bg_ai_reply_dialog = 2131230863;

    public static int bg_ai_reply_gradient_end = 2131230864;

    public static int bg_ai_reply_gradient_start = 2131230865;

    public static int bg_ai_reply_loading_rounded = 2131230866;

    public static int bg_ai_reply_mode_btn = 2131230867;

    public static int bg_ai_reply_point_bg = 2131230868;

    public static int bg_ai_reply_popup = 2131230869;

    public static int bg_ai_reply_popup_item = 2131230870;

    public static int bg_ai_reply_rounded_top = 2131230871;

    public static int bg_ai_reply_style_btn = 2131230872;

    public static int bg_ai_reply_tv_point_bg = 2131230873;

    public static int bg_area_code_select = 2131230874;

    public static int bg_avatar_bot = 2131230875;

    public static int bg_btn_talk_delete_determine = 2131230878;

    public static int bg_character_card = 2131230879;

    public static int bg_character_tag = 2131230880;

    public static int bg_chatbot_btn_send = 2131230881;

    public static int bg_chatbot_default = 2131230882;

    public static int bg_chatbot_sample_question = 2131230883;

    public static int bg_chatbot_vip = 2131230884;

    public static int bg_drag_handle = 2131230886;

    public static int bg_float_style_item_normal = 2131230887;

    public static int bg_float_style_item_select = 2131230888;

    public static int bg_floating_menu = 2131230889;

    public static int bg_home_btn_dark = 2131230899;

    public static int bg_home_btn_gray = 2131230900;

    public static int bg_home_btn_light = 2131230901;

    public static int bg_home_btn_send = 2131230902;

    public static int bg_home_buy_dialog_btn_ = 2131230903;

    public static int bg_home_buy_text = 2131230904;

    public static int bg_home_card_normal = 2131230905;

    public static int bg_home_code_mask = 2131230906;

    public static int bg_home_community_test = 2131230907;

    public static int bg_home_default = 2131230908;

    public static int bg_home_dialog_bottom = 2131230909;

    public static int bg_home_dialog_bottom_select = 2131230910;

    public static int bg_home_dialog_center = 2131230911;

    public static int bg_home_exit_login = 2131230912;

    public static int bg_home_gender_selected = 2131230913;

    public static int bg_home_gender_unselected = 2131230914;

    public static int bg_home_keyboard = 2131230915;

    public static int bg_home_keyboard_icon_text = 2131230916;

    public static int bg_home_limit_tag = 2131230917;

    public static int bg_home_login_check = 2131230918;

    public static int bg_home_login_check_disable = 2131230919;

    public static int bg_home_login_dot = 2131230920;

    public static int bg_home_login_input = 2131230921;

    public static int bg_home_login_tip = 2131230922;

    public static int bg_home_pn_login = 2131230923;

    public static int bg_home_pop_default = 2131230924;

    public static int bg_home_target_delete = 2131230925;

    public static int bg_home_target_header_cover = 2131230926;

    public static int bg_home_target_input_error = 2131230927;

    public static int bg_home_target_input_normal = 2131230928;

    public static int bg_home_target_input_selected = 2131230929;

    public static int bg_home_target_type_tag = 2131230930;

    public static int bg_home_user_item = 2131230931;

    public static int bg_home_user_normal = 2131230932;

    public static int bg_home_user_super = 2131230933;

    public static int bg_home_user_vip = 2131230934;

    public static int bg_home_wc_login = 2131230935;

    public static int bg_input_invite_code_btn = 2131230975;

    public static int bg_invite_code_card = 2131230985;

    public static int bg_invite_code_card_all_btn = 2131230986;

    public static int bg_invite_history_btn = 2131230987;

    public static int bg_longshot_confirm_btn = 2131231011;

    public static int bg_longshot_etit_confirm = 2131231012;

    public static int bg_longshot_etit_other = 2131231013;

    public static int bg_longshot_hint = 2131231014;

    public static int bg_market_dialog_center = 2131231016;

    public static int bg_master_recognition_dialog = 2131231017;

    public static int bg_me_mark_bg = 2131231018;

    public static int bg_menu_item = 2131231019;

    public static int bg_message_input = 2131231020;

    public static int bg_message_received = 2131231021;

    public static int bg_message_sent = 2131231022;

    public static int bg_more_dialog = 2131231023;

    public static int bg_picture_preview = 2131231038;

    public static int bg_pop_target_type_close = 2131231039;

    public static int bg_round = 2131231043;

    public static int bg_round_character_card = 2131231044;

    public static int bg_select_chatbot = 2131231046;

    public static int bg_send_button = 2131231048;

    public static int bg_setting_item = 2131231049;

    public static int bg_suggest_enter = 2131231056;

    public static int bg_suggest_enter_text = 2131231057;

    public static int bg_suggest_input = 2131231058;

    public static int bg_target_chat_option = 2131231059;

    public static int bg_target_determine_btn = 2131231060;

    public static int bg_target_disable_determine_btn = 2131231061;

    public static int bg_target_skip_btn = 2131231062;

    public static int bg_toast_content = 2131231070;

    public static int float_bg = 2131231167;

    public static int ic_add_image_thin = 2131231171;

    public static int ic_ai_reply_hui = 2131231172;

    public static int ic_ai_reply_im_copy = 2131231173;

    public static int ic_ai_reply_im_dislike = 2131231174;

    public static int ic_ai_reply_im_dislike_enable = 2131231175;

    public static int ic_ai_reply_im_like = 2131231176;

    public static int ic_ai_reply_im_like_enable = 2131231177;

    public static int ic_ai_reply_think = 2131231178;

    public static int ic_ai_vip = 2131231179;

    public static int ic_area_code_arrow = 2131231180;

    public static int ic_arrow_down = 2131231183;

    public static int ic_arrow_right = 2131231185;

    public static int ic_arrow_up = 2131231186;

    public static int ic_back = 2131231187;

    public static int ic_bottom_left_hand = 2131231192;

    public static int ic_character_placehold = 2131231199;

    public static int ic_chatbot_example_header = 2131231200;

    public static int ic_chatbot_gallery = 2131231201;

    public static int ic_chatbot_send_btn = 2131231202;

    public static int ic_clear = 2131231203;

    public static int ic_crop_overlay = 2131231207;

    public static int ic_floating_ball_image = 2131231212;

    public static int ic_floating_menu_longshot = 2131231213;

    public static int ic_floating_menu_single = 2131231214;

    public static int ic_guide_back_tip = 2131231224;

    public static int ic_guide_copy_tip = 2131231225;

    public static int ic_guide_text = 2131231234;

    public static int ic_home_add = 2131231236;

    public static int ic_home_added = 2131231237;

    public static int ic_home_arrow_setting = 2131231238;

    public static int ic_home_back = 2131231239;

    public static int ic_home_buy = 2131231240;

    public static int ic_home_character_temp = 2131231241;

    public static int ic_home_copy = 2131231242;

    public static int ic_home_delete = 2131231243;

    public static int ic_home_dialog_tip = 2131231244;

    public static int ic_home_exist = 2131231245;

    public static int ic_home_floating_ball = 2131231246;

    public static int ic_home_floating_ball_tip = 2131231247;

    public static int ic_home_gallery_btn_icon = 2131231248;

    public static int ic_home_guide_tip = 2131231249;

    public static int ic_home_info_arrow = 2131231250;

    public static int ic_home_is_new = 2131231251;

    public static int ic_home_keyboard_btn_icon = 2131231252;

    public static int ic_home_keyboard_btn_text = 2131231253;

    public static int ic_home_launcher_stroke = 2131231254;

    public static int ic_home_login_check = 2131231255;

    public static int ic_home_logo = 2131231256;

    public static int ic_home_logo_dark = 2131231257;

    public static int ic_home_ocr_btn_icon = 2131231258;

    public static int ic_home_ocr_btn_text = 2131231259;

    public static int ic_home_pn_login = 2131231260;

    public static int ic_home_pressed_test = 2131231261;

    public static int ic_home_right_arrow = 2131231262;

    public static int ic_home_setting_keyboard_tip = 2131231263;

    public static int ic_home_style_setting_tip = 2131231264;

    public static int ic_home_suggest_btn_icon = 2131231265;

    public static int ic_home_tab_home_selected = 2131231266;

    public static int ic_home_tab_home_unselected = 2131231267;

    public static int ic_home_tab_keyboard_selected = 2131231268;

    public static int ic_home_tab_keyboard_unselected = 2131231269;

    public static int ic_home_tab_mine_selected = 2131231270;

    public static int ic_home_tab_mine_unselected = 2131231271;

    public static int ic_home_tab_target = 2131231272;

    public static int ic_home_tab_target_selected = 2131231273;

    public static int ic_home_target_ai = 2131231274;

    public static int ic_home_target_arrow_down = 2131231275;

    public static int ic_home_target_close = 2131231276;

    public static int ic_home_target_empty = 2131231277;

    public static int ic_home_target_group = 2131231278;

    public static int ic_home_target_person = 2131231279;

    public static int ic_home_target_platform_select = 2131231280;

    public static int ic_home_target_platform_unselect = 2131231281;

    public static int ic_home_target_type_group = 2131231282;

    public static int ic_home_target_type_person = 2131231283;

    public static int ic_home_test9 = 2131231284;

    public static int ic_home_user_boy_default = 2131231285;

    public static int ic_home_user_delete = 2131231286;

    public static int ic_home_user_girl_default = 2131231287;

    public static int ic_home_user_super = 2131231288;

    public static int ic_home_wc_login = 2131231289;

    public static int ic_im_copy = 2131231296;

    public static int ic_im_dislike = 2131231299;

    public static int ic_im_dislike_enable = 2131231300;

    public static int ic_im_like = 2131231308;

    public static int ic_im_like_enable = 2131231309;

    public static int ic_info_about = 2131231343;

    public static int ic_info_assist = 2131231344;

    public static int ic_info_avatar = 2131231345;

    public static int ic_info_comment = 2131231346;

    public static int ic_info_comment_1 = 2131231347;

    public static int ic_info_group = 2131231348;

    public static int ic_info_share = 2131231349;

    public static int ic_info_video = 2131231350;

    public static int ic_invite_code_copy = 2131231351;

    public static int ic_invite_code_share = 2131231352;

    public static int ic_invite_history = 2131231354;

    public static int ic_launcher_background = 2131231378;

    public static int ic_launcher_foreground = 2131231379;

    public static int ic_launcher_home_background = 2131231380;

    public static int ic_left_bottom_hand = 2131231381;

    public static int ic_login_code = 2131231383;

    public static int ic_login_phone = 2131231384;

    public static int ic_longshot_back = 2131231385;

    public static int ic_longshot_edit_left = 2131231386;

    public static int ic_longshot_hit = 2131231387;

    public static int ic_market_shou = 2131231391;

    public static int ic_master_nomal = 2131231392;

    public static int ic_pay_check = 2131231439;

    public static int ic_permission_denied = 2131231451;

    public static int ic_permission_granted = 2131231452;

    public static int ic_pic_cancel = 2131231453;

    public static int ic_radio_checked = 2131231454;

    public static int ic_radio_unchecked = 2131231455;

    public static int ic_set_keyboard_image = 2131231461;

    public static int ic_suggest_enter = 2131231472;

    public static int ic_tab_pro_tip = 2131231474;

    public static int ic_tab_wechat_tip = 2131231475;

    public static int ic_target_add_pic = 2131231476;

    public static int ic_target_card_quickly_btn = 2131231477;

    public static int ic_target_group_svg_icon = 2131231478;

    public static int ic_target_person_svg_icon = 2131231479;

    public static int ic_target_pic_selected_tip = 2131231480;

    public static int ic_top_left_hand = 2131231485;

    public static int ic_top_right_hand = 2131231486;

    public static int ic_triangle_down = 2131231487;

    public static int ic_vector = 2131231488;

    public static int ic_warning = 2131231489;

    public static int icon_add_image = 2131231492;

    public static int icon_ai_vip = 2131231493;

    public static int icon_home_change = 2131231512;

    public static int icon_home_delete = 2131231513;

    public static int icon_more = 2131231515;

    public static int icon_tab_pro_tip = 2131231533;

    public static int icon_tab_wechat_tip = 2131231534;

    public static int minor_mode = 2131231563;

    public static int minor_mode_icon_image = 2131231564;

    public static int picture_checkbox_checked = 2131231616;

    public static int picture_checkbox_normal = 2131231617;

    public static int picture_checkbox_selector = 2131231618;

    public static int picture_num_oval = 2131231619;

    public static int ps_image_placeholder = 2131231667;

    public static int report_problem = 2131231685;

    public static int shape_character_bg_check = 2131231709;

    public static int shape_character_bg_uncheck = 2131231710;

    public static int shape_cursor_color = 2131231711;

    public static int shape_floating_button = 2131231713;

    public static int shape_vip_background = 2131231720;

    public static int shape_white_12dp_bg = 2131231721;

    public static int switch_bg_off = 2131231743;

    public static int switch_bg_on = 2131231744;

    public static int switch_ios_selector = 2131231745;

    public static int switch_thumb_ios = 2131231746;

    public static int switch_track_ios = 2131231747;

    public static int umeng_socialize_fav = 2131231779;

    public static int umeng_socialize_qq = 2131231780;

    public static int umeng_socialize_qzone = 2131231781;

    public static int umeng_socialize_sina = 2131231782;

    public static int umeng_socialize_wechat = 2131231783;

    public static int umeng_socialize_wxcircle = 2131231784;

    private drawable() {}
  }

  public static final class id {
    public static int about = 2131361830;

    public static int action_layout = 2131361881;

    public static int age_layout = 2131361891;

    public static int age_wheel = 2131361892;

    public static int ai_layout = 2131361898;

    public static int ai_tip = 2131361899;

    public static int ai_tip_time = 2131361900;

    public static int app_icon = 2131361915;

    public static int append_text = 2131361916;

    public static int area_code_arrow = 2131361918;

    public static int area_code_text = 2131361919;

    public static int arrow_birth = 2131361920;

    public static int arrow_mbti = 2131361921;

    public static int arrow_platform = 2131361922;

    public static int arrow_sex = 2131361923;

    public static int arrow_year = 2131361924;

    public static int back = 2131361932;

    public static int backSection = 2131361933;

    public static int backSectionHeader = 2131361934;

    public static int bg_cover = 2131361947;

    public static int bigTitle = 2131361958;

    public static int binding_btn = 2131361959;

    public static int birth_input = 2131361960;

    public static int birth_tip = 2131361961;

    public static int birthday = 2131361962;

    public static int birthday_day_label = 2131361963;

    public static int birthday_day_wheel = 2131361964;

    public static int birthday_layout = 2131361965;

    public static int birthday_month_label = 2131361966;

    public static int birthday_month_wheel = 2131361967;

    public static int blur_background_container = 2131361970;

    public static int blur_puop_ba = 2131361972;

    public static int bottom_bar_bg = 2131361977;

    public static int bottom_btn_bar = 2131361978;

    public static int bottom_buttons = 2131361979;

    public static int bottom_menu = 2131361982;

    public static int bottom_nar_bar = 2131361983;

    public static int boy = 2131361989;

    public static int btnCancel = 2131361993;

    public static int btnCheck = 2131361994;

    public static int btnDetermine = 2131361995;

    public static int btnLoadMore = 2131362000;

    public static int btnLongshotPointsTipCancel = 2131362001;

    public static int btnLongshotPointsTipDetermine = 2131362002;

    public static int btnMasterRecognitionCancel = 2131362003;

    public static int btnMasterRecognitionDetermine = 2131362004;

    public static int btnNotVipCancel = 2131362005;

    public static int btnNotVipDetermine = 2131362006;

    public static int btnPointsTipCancel = 2131362008;

    public static int btnPointsTipDetermine = 2131362009;

    public static int btnStyleChangeCancel = 2131362011;

    public static int btnStyleChangeDetermine = 2131362012;

    public static int btnToService = 2131362014;

    public static int btnVipCancel = 2131362015;

    public static int btnVipDetermine = 2131362016;

    public static int btn_add = 2131362017;

    public static int btn_add_image = 2131362018;

    public static int btn_back = 2131362021;

    public static int btn_back_home = 2131362022;

    public static int btn_change_chatbot_name_cancel = 2131362027;

    public static int btn_change_chatbot_name_determine = 2131362028;

    public static int btn_close_name_input = 2131362030;

    public static int btn_copy = 2131362033;

    public static int btn_delete = 2131362034;

    public static int btn_delete_talk_determine = 2131362036;

    public static int btn_dislike = 2131362038;

    public static int btn_exit_login = 2131362039;

    public static int btn_feedback = 2131362040;

    public static int btn_go_wechat = 2131362041;

    public static int btn_like = 2131362042;

    public static int btn_my_style = 2131362048;

    public static int btn_open_floating = 2131362049;

    public static int btn_point_tip_cancel = 2131362050;

    public static int btn_point_tip_determine = 2131362051;

    public static int btn_purchase = 2131362054;

    public static int btn_rating = 2131362055;

    public static int btn_remove_image1 = 2131362056;

    public static int btn_remove_image2 = 2131362057;

    public static int btn_request_gallery_cancel = 2131362059;

    public static int btn_request_gallery_determine = 2131362060;

    public static int btn_retry = 2131362061;

    public static int btn_send = 2131362062;

    public static int btn_session_limit_cancel = 2131362064;

    public static int btn_session_limit_confirm = 2131362065;

    public static int btn_start_polish = 2131362069;

    public static int btn_tail = 2131362073;

    public static int btn_target = 2131362074;

    public static int btn_target_confirm = 2131362076;

    public static int btn_vip_more = 2131362079;

    public static int btndelete_talk_cancel = 2131362080;

    public static int card_character = 2131362093;

    public static int center = 2131362097;

    public static int change_layout = 2131362105;

    public static int char_count_text = 2131362106;

    public static int chat_mode_header = 2131362107;

    public static int check_mark_view = 2131362108;

    public static int choose_layout = 2131362111;

    public static int cl_confirm = 2131362114;

    public static int code_bg = 2131362132;

    public static int code_icon = 2131362133;

    public static int code_input = 2131362134;

    public static int code_input_layout = 2131362135;

    public static int code_text = 2131362136;

    public static int commit_btn = 2131362145;

    public static int community = 2131362146;

    public static int confirm = 2131362150;

    public static int confirm_btn = 2131362151;

    public static int confirm_layout = 2131362154;

    public static int constraintLayout = 2131362157;

    public static int constraintLayout2 = 2131362158;

    public static int constraintLayout3 = 2131362159;

    public static int contact_online = 2131362160;

    public static int container = 2131362161;

    public static int content = 2131362162;

    public static int contentLayout = 2131362163;

    public static int contentLongshotPointsTip = 2131362164;

    public static int contentPointsTip = 2131362166;

    public static int content_delete_talk = 2131362169;

    public static int content_layout = 2131362170;

    public static int content_point_tip = 2131362172;

    public static int content_request_gallery_tip = 2131362174;

    public static int content_session_limit = 2131362175;

    public static int country_text = 2131362182;

    public static int credits_layout = 2131362186;

    public static int cropImageView = 2131362187;

    public static int crop_overlay_view = 2131362189;

    public static int data_list = 2131362196;

    public static int date_picker = 2131362197;

    public static int day_tip = 2131362200;

    public static int day_wheel = 2131362201;

    public static int delete = 2131362207;

    public static int delete_layout = 2131362208;

    public static int demo_text = 2131362211;

    public static int des_input = 2131362213;

    public static int des_tip = 2131362214;

    public static int desc = 2131362215;

    public static int dialogBg = 2131362221;

    public static int dialogBgBlur = 2131362222;

    public static int dialogLongshotPointsBgBlur = 2131362225;

    public static int dialogLongshotPointsTip = 2131362226;

    public static int dialogMasterRecognition = 2131362227;

    public static int dialogPointsBg = 2131362228;

    public static int dialogPointsBgBlur = 2131362229;

    public static int dialogPointsTip = 2131362230;

    public static int dialogStyleChange = 2131362231;

    public static int dialogStyleChangeBg = 2131362232;

    public static int dialogStyleChangeBgBlur = 2131362233;

    public static int dialogTip = 2131362234;

    public static int dialog_bg = 2131362235;

    public static int dialog_change_chatbot_name = 2131362238;

    public static int dialog_delete_talk = 2131362240;

    public static int dialog_point_tip = 2131362243;

    public static int dialog_request_gallery_tip = 2131362245;

    public static int dialog_session_limit = 2131362246;

    public static int dialog_session_limit_bg = 2131362247;

    public static int dialog_session_limit_blur = 2131362248;

    public static int dialog_tip = 2131362250;

    public static int divider = 2131362259;

    public static int dragHandle = 2131362264;

    public static int edit = 2131362276;

    public static int editText = 2131362277;

    public static int edit_buttons = 2131362278;

    public static int empty_layout = 2131362286;

    public static int empty_tip = 2131362288;

    public static int exampleGuideText = 2131362303;

    public static int ffly_first_longshot_not_points = 2131362360;

    public static int ffly_first_not_points = 2131362361;

    public static int fl_content = 2131362377;

    public static int float_guide_btn = 2131362381;

    public static int floating_icon = 2131362384;

    public static int floating_layout = 2131362385;

    public static int frameLayout = 2131362402;

    public static int free_use_time = 2131362403;

    public static int gallery = 2131362407;

    public static int gallery_choose_layout = 2131362408;

    public static int gender = 2131362409;

    public static int get_code_btn = 2131362410;

    public static int get_code_btn_text = 2131362411;

    public static int girl = 2131362414;

    public static int group = 2131362419;

    public static int guideBack = 2131362423;

    public static int guide_back_layout = 2131362424;

    public static int guide_bg = 2131362426;

    public static int guide_copy_layout = 2131362429;

    public static int guide_video = 2131362454;

    public static int guide_video_full = 2131362455;

    public static int guideline_left = 2131362456;

    public static int guideline_right = 2131362457;

    public static int hand_icon = 2131362459;

    public static int head_layout = 2131362461;

    public static int header = 2131362462;

    public static int header_bg = 2131362464;

    public static int headers = 2131362466;

    public static int help_tabs = 2131362485;

    public static int hide_more_dialog_btn = 2131362487;

    public static int highlight_area = 2131362489;

    public static int highlight_permission_check = 2131362490;

    public static int hit = 2131362491;

    public static int horizontalScrollView = 2131362497;

    public static int ib_back = 2131362500;

    public static int ib_back_chat = 2131362501;

    public static int id_view = 2131362515;

    public static int im_list = 2131362525;

    public static int image = 2131362526;

    public static int image1_container = 2131362527;

    public static int image2_container = 2131362528;

    public static int imageView10 = 2131362530;

    public static int imageView3 = 2131362532;

    public static int imageView4 = 2131362533;

    public static int imageView5 = 2131362534;

    public static int imageView6 = 2131362535;

    public static int imageView7 = 2131362536;

    public static int imageView8 = 2131362537;

    public static int imageView9 = 2131362538;

    public static int image_container = 2131362539;

    public static int img_buy = 2131362541;

    public static int img_vip = 2131362544;

    public static int info = 2131362548;

    public static int inputMinorCode1 = 2131362552;

    public static int inputMinorCode2 = 2131362553;

    public static int inputMinorCode3 = 2131362554;

    public static int inputMinorCode4 = 2131362555;

    public static int inputText = 2131362556;

    public static int input_container = 2131362558;

    public static int instruction = 2131362560;

    public static int is_new = 2131362571;

    public static int item_style_avatar = 2131362575;

    public static int item_style_name = 2131362578;

    public static int ivEditor = 2131362581;

    public static int ivFullScreen = 2131362582;

    public static int ivPicture = 2131362584;

    public static int ivPreview = 2131362586;

    public static int iv_arrow = 2131362588;

    public static int iv_avatar = 2131362589;

    public static int iv_back = 2131362590;

    public static int iv_character_avatar = 2131362592;

    public static int iv_emoji = 2131362596;

    public static int iv_icon = 2131362597;

    public static int iv_image_preview1 = 2131362598;

    public static int iv_image_preview2 = 2131362599;

    public static int iv_logo = 2131362603;

    public static int iv_master_avatar = 2131362604;

    public static int iv_master_avatar_bg = 2131362605;

    public static int iv_message_image = 2131362606;

    public static int iv_more = 2131362607;

    public static int iv_screenshot = 2131362613;

    public static int layout_error = 2131362631;

    public static int layout_images = 2131362632;

    public static int layout_loading = 2131362633;

    public static int linear_layout = 2131362645;

    public static int linear_point_layout = 2131362646;

    public static int ll_add = 2131362651;

    public static int llyt_load_more = 2131362669;

    public static int llyt_long_screenshot = 2131362670;

    public static int llyt_points = 2131362671;

    public static int llyt_screenshot = 2131362672;

    public static int load_more_pb = 2131362679;

    public static int loadingLayout = 2131362682;

    public static int loadingSwitcher = 2131362683;

    public static int loadingView = 2131362684;

    public static int loading_container = 2131362685;

    public static int loading_view = 2131362691;

    public static int login_btn = 2131362694;

    public static int login_logo = 2131362696;

    public static int magical = 2131362701;

    public static int main = 2131362702;

    public static int market = 2131362705;

    public static int masterBtnLayout = 2131362708;

    public static int master_btn = 2131362709;

    public static int master_btn_arrow = 2131362710;

    public static int master_btn_icon = 2131362712;

    public static int master_btn_text = 2131362713;

    public static int master_popup_container = 2131362714;

    public static int mbti_input = 2131362738;

    public static int mbti_layout = 2131362739;

    public static int mbti_tip = 2131362740;

    public static int mbti_title = 2131362741;

    public static int mbti_type = 2131362742;

    public static int mbti_wheel = 2131362743;

    public static int message_container = 2131362747;

    public static int message_text = 2131362748;

    public static int minor = 2131362753;

    public static int month_tip = 2131362761;

    public static int month_wheel = 2131362763;

    public static int more_dialog = 2131362764;

    public static int mosaic_buttons = 2131362765;

    public static int mosaic_overlay_view = 2131362766;

    public static int my_account = 2131362794;

    public static int name = 2131362795;

    public static int name_count_tip = 2131362796;

    public static int name_info = 2131362797;

    public static int name_input = 2131362798;

    public static int name_tip = 2131362799;

    public static int nav_host_fragment = 2131362802;

    public static int nestedScrollView = 2131362810;

    public static int nickname = 2131362814;

    public static int nickname_view = 2131362815;

    public static int normal_buttons = 2131362824;

    public static int not_vip_dialog = 2131362828;

    public static int not_vip_dialog_points = 2131362829;

    public static int ok_btn = 2131362846;

    public static int option_float = 2131362864;

    public static int option_list = 2131362865;

    public static int option_text = 2131362866;

    public static int other_input = 2131362871;

    public static int other_platform = 2131362872;

    public static int other_ratio = 2131362873;

    public static int other_select = 2131362874;

    public static int other_tip = 2131362875;

    public static int overlay_container = 2131362880;

    public static int permission_check = 2131362896;

    public static int permission_floating = 2131362897;

    public static int permission_privacy = 2131362899;

    public static int person = 2131362900;

    public static int phoneNumber = 2131362901;

    public static int phone_clear_btn = 2131362902;

    public static int phone_icon = 2131362903;

    public static int phone_input = 2131362904;

    public static int phone_input_layout = 2131362905;

    public static int pic_cancel_btn = 2131362906;

    public static int pic_determine_btn = 2131362907;

    public static int picture_determine_btn = 2131362908;

    public static int picture_layout = 2131362909;

    public static int picture_recycler = 2131362910;

    public static int placeholderView = 2131362912;

    public static int platform_input = 2131362913;

    public static int platform_layout = 2131362914;

    public static int platform_tip = 2131362915;

    public static int pop_copy_tip = 2131362921;

    public static int pop_spend_points = 2131362924;

    public static int pop_top_tip = 2131362926;

    public static int popup_mode_icon = 2131362928;

    public static int popup_mode_item = 2131362929;

    public static int popup_mode_text = 2131362930;

    public static int previewCard = 2131362938;

    public static int privacy_protocol = 2131362943;

    public static int protocol_checkbox = 2131362952;

    public static int protocol_layout = 2131362953;

    public static int protocol_txt = 2131362954;

    public static int ps_complete_select = 2131362955;

    public static int ps_tv_selected = 2131362967;

    public static int ps_tv_selected_word = 2131362968;

    public static int purchase_icon = 2131362971;

    public static int purchase_layout = 2131362972;

    public static int purchase_tip = 2131362973;

    public static int purchase_title = 2131362974;

    public static int purpose_input = 2131362975;

    public static int purpose_tip = 2131362976;

    public static int qq_ratio = 2131362978;

    public static int qq_select = 2131362979;

    public static int quick_register_txt = 2131362980;

    public static int ratio = 2131362983;

    public static int recycler = 2131362986;

    public static int recyclerView = 2131362987;

    public static int recycler_characters = 2131362988;

    public static int recycler_messages = 2131362989;

    public static int relativeLayout = 2131362992;

    public static int report = 2131362993;

    public static int resultContainer = 2131362996;

    public static int rl_head = 2131363006;

    public static int rootLayout = 2131363012;

    public static int rule_input = 2131363026;

    public static int rule_tip = 2131363027;

    public static int rv = 2131363028;

    public static int rvGrid = 2131363029;

    public static int rv_chatbot = 2131363030;

    public static int rv_float_style = 2131363031;

    public static int rv_style_popup = 2131363038;

    public static int scroll_view = 2131363052;

    public static int scroller = 2131363054;

    public static int secondSwitcher = 2131363066;

    public static int selectBoyBox = 2131363070;

    public static int selectGirlBox = 2131363071;

    public static int selectModeQuestions = 2131363072;

    public static int select_click_area = 2131363073;

    public static int select_mode_content = 2131363075;

    public static int select_mode_header = 2131363076;

    public static int select_tip = 2131363077;

    public static int send_btn = 2131363080;

    public static int send_message = 2131363083;

    public static int send_message_btn = 2131363084;

    public static int send_message_layout = 2131363085;

    public static int service_card = 2131363086;

    public static int service_card_1 = 2131363087;

    public static int setting_layout = 2131363090;

    public static int setting_view_layout = 2131363092;

    public static int sex_input = 2131363093;

    public static int sex_tip = 2131363094;

    public static int sex_wheel = 2131363095;

    public static int shadow_test = 2131363097;

    public static int side_index = 2131363105;

    public static int splash_container = 2131363128;

    public static int string = 2131363170;

    public static int style_btn = 2131363172;

    public static int style_btn_arrow = 2131363173;

    public static int style_btn_avatar = 2131363174;

    public static int style_btn_text = 2131363176;

    public static int style_popup_container = 2131363177;

    public static int subTitleTip = 2131363179;

    public static int success_overlay = 2131363183;

    public static int suggest_layout = 2131363187;

    public static int suggested_questions_recycler = 2131363195;

    public static int switch_float = 2131363203;

    public static int switch_minor_mode = 2131363205;

    public static int switcher = 2131363206;

    public static int tab_carousel_view = 2131363208;

    public static int tab_home = 2131363210;

    public static int tab_keyboard = 2131363211;

    public static int tab_mine = 2131363213;

    public static int tags = 2131363231;

    public static int target_close_btn = 2131363232;

    public static int target_determine_btn = 2131363233;

    public static int target_skip_btn = 2131363239;

    public static int textView = 2131363248;

    public static int textView2 = 2131363249;

    public static int textView3 = 2131363250;

    public static int textView6 = 2131363253;

    public static int text_clear_btn = 2131363255;

    public static int text_input = 2131363256;

    public static int text_input_layout = 2131363259;

    public static int thinkSection = 2131363270;

    public static int thinking_container = 2131363271;

    public static int thinking_dot1 = 2131363272;

    public static int thinking_dot2 = 2131363273;

    public static int thinking_dot3 = 2131363274;

    public static int thinking_dots_container = 2131363275;

    public static int time = 2131363276;

    public static int tip = 2131363278;

    public static int tip_container = 2131363279;

    public static int title = 2131363283;

    public static int titleLongshotPointsTip = 2131363285;

    public static int titleMasterRecognition = 2131363286;

    public static int titlePointsTip = 2131363287;

    public static int titleStyleChange = 2131363288;

    public static int titleTip = 2131363289;

    public static int title_anchor = 2131363290;

    public static int title_bar = 2131363291;

    public static int title_change_chatbot_name = 2131363294;

    public static int title_delete_talk = 2131363295;

    public static int title_layout = 2131363296;

    public static int title_point_tip = 2131363299;

    public static int title_request_gallery_tip = 2131363301;

    public static int title_session_limit = 2131363302;

    public static int toolbar = 2131363308;

    public static int top_bg = 2131363312;

    public static int top_right_container = 2131363316;

    public static int tvCheck = 2131363349;

    public static int tvPoints = 2131363352;

    public static int tvThinkContent = 2131363358;

    public static int tv_app_name = 2131363364;

    public static int tv_cancel = 2131363368;

    public static int tv_character_description = 2131363371;

    public static int tv_character_name = 2131363373;

    public static int tv_confirm = 2131363375;

    public static int tv_countdown = 2131363377;

    public static int tv_crop_confirm = 2131363378;

    public static int tv_current_data_time = 2131363379;

    public static int tv_dashboard = 2131363381;

    public static int tv_data_empty = 2131363382;

    public static int tv_desc = 2131363383;

    public static int tv_description = 2131363384;

    public static int tv_edit = 2131363386;

    public static int tv_error = 2131363388;

    public static int tv_hint = 2131363393;

    public static int tv_limit_tag = 2131363394;

    public static int tv_long_screenshot = 2131363395;

    public static int tv_master_name = 2131363396;

    public static int tv_media_tag = 2131363397;

    public static int tv_message = 2131363398;

    public static int tv_mosaic = 2131363399;

    public static int tv_mosaic_cancel = 2131363400;

    public static int tv_mosaic_confirm = 2131363401;

    public static int tv_points = 2131363405;

    public static int tv_status = 2131363411;

    public static int tv_subtitle = 2131363413;

    public static int tv_thinking_text = 2131363416;

    public static int tv_title = 2131363418;

    public static int tv_title_edit = 2131363419;

    public static int tv_to_market = 2131363420;

    public static int tv_username = 2131363424;

    public static int tv_version_name = 2131363425;

    public static int tv_vip_desc = 2131363426;

    public static int tv_vip_title = 2131363427;

    public static int type_tip = 2131363436;

    public static int unregister = 2131363452;

    public static int update_time = 2131363454;

    public static int user_protocol = 2131363466;

    public static int vector = 2131363467;

    public static int view_line = 2131363481;

    public static int vip_dialog = 2131363488;

    public static int vip_purchase_layout = 2131363489;

    public static int vp = 2131363492;

    public static int warning_icon = 2131363494;

    public static int wc_btn = 2131363495;

    public static int wechat = 2131363497;

    public static int wx_ratio = 2131363520;

    public static int wx_select = 2131363521;

    public static int year_input = 2131363525;

    public static int year_tip = 2131363526;

    public static int year_wheel = 2131363527;

    private id() {}
  }

  public static final class layout {
    public static int activity_about = 2131558434;

    public static int activity_account = 2131558435;

    public static int activity_ai_reply = 2131558436;

    public static int activity_app_floating_guide = 2131558437;

    public static int activity_area_code_select = 2131558438;

    public static int activity_binding_phone_number = 2131558439;

    public static int activity_character_all = 2131558440;

    public static int activity_character_select = 2131558441;

    public static int activity_character_setting = 2131558442;

    public static int activity_chat_target = 2131558443;

    public static int activity_community = 2131558445;

    public static int activity_demo = 2131558446;

    public static int activity_floating_guide = 2131558447;

    public static int activity_floating_settings = 2131558448;

    public static int activity_floating_video_pip = 2131558449;

    public static int activity_full_screen_image = 2131558450;

    public static int activity_group_target_add = 2131558451;

    public static int activity_head_cover = 2131558457;

    public static int activity_login = 2131558460;

    public static int activity_login_phone_number = 2131558461;

    public static int activity_long_screenshot = 2131558462;

    public static int activity_longshot_preview = 2131558463;

    public static int activity_main = 2131558464;

    public static int activity_minor_mode = 2131558465;

    public static int activity_modify_name = 2131558466;

    public static int activity_person_target_add = 2131558468;

    public static int activity_quick_register = 2131558470;

    public static int activity_report = 2131558471;

    public static int activity_select_birthday = 2131558475;

    public static int activity_select_gender = 2131558476;

    public static int activity_splash = 2131558477;

    public static int activity_suggest = 2131558479;

    public static int dialog_back_tip = 2131558500;

    public static int dialog_base_tip = 2131558501;

    public static int dialog_custom_toast = 2131558502;

    public static int dialog_delete_tip = 2131558503;

    public static int dialog_home_buy = 2131558504;

    public static int dialog_login_center_tip = 2131558507;

    public static int dialog_login_tip = 2131558508;

    public static int dialog_market = 2131558509;

    public static int dialog_phone_number = 2131558511;

    public static int dialog_platform = 2131558512;

    public static int dialog_target_avatar = 2131558515;

    public static int dialog_target_back = 2131558516;

    public static int dialog_target_birth = 2131558517;

    public static int dialog_target_edit_back = 2131558518;

    public static int dialog_target_exist = 2131558519;

    public static int dialog_target_mbti = 2131558520;

    public static int dialog_target_sex = 2131558521;

    public static int dialog_target_year = 2131558522;

    public static int fragment_demo = 2131558537;

    public static int fragment_home = 2131558538;

    public static int fragment_keyboard = 2131558539;

    public static int fragment_mine = 2131558540;

    public static int fragment_target = 2131558543;

    public static int item_area_code = 2131558552;

    public static int item_character_setting = 2131558553;

    public static int item_character_style = 2131558554;

    public static int item_chatbot_sample_questions = 2131558555;

    public static int item_demo = 2131558557;

    public static int item_home_chatbot = 2131558558;

    public static int item_layout_character = 2131558570;

    public static int item_message_received = 2131558572;

    public static int item_message_sent = 2131558573;

    public static int item_platform_detail = 2131558574;

    public static int item_style_popup = 2131558579;

    public static int item_target = 2131558581;

    public static int item_target_chat_option = 2131558582;

    public static int item_target_header = 2131558583;

    public static int layout_floating_menu = 2131558590;

    public static int layout_floating_window = 2131558592;

    public static int layout_full_screen_touch = 2131558593;

    public static int layout_home_analyse_card = 2131558596;

    public static int layout_longshot_hint = 2131558613;

    public static int layout_longshot_hint_new = 2131558614;

    public static int layout_me_info_item = 2131558615;

    public static int pop_target_type_select = 2131558685;

    public static int ps_custom_fragment_preview = 2131558708;

    public static int ps_custom_fragment_selector = 2131558709;

    public static int ps_custom_item_grid_image = 2131558710;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755011;

    public static int ic_launcher_home = 2131755013;

    public static int ic_launcher_home_foreground = 2131755015;

    public static int ic_launcher_home_round = 2131755016;

    public static int ic_launcher_round = 2131755018;

    private mipmap() {}
  }

  public static final class raw {
    public static int gift = 2131886087;

    private raw() {}
  }

  public static final class string {
    public static int LIAO大师 = 2131951617;

    public static int app_name = 2131951657;

    public static int home_gender_man = 2131951816;

    public static int home_gender_women = 2131951817;

    public static int home_privacy_protocol = 2131951818;

    public static int home_protocol_dialog_info = 2131951819;

    public static int home_protocol_info = 2131951820;

    public static int home_tab_home = 2131951821;

    public static int home_tab_keyboard = 2131951822;

    public static int home_tab_mine = 2131951823;

    public static int home_user_protocol = 2131951824;

    public static int permission_required_hint = 2131952003;

    private string() {}
  }

  public static final class style {
    public static int PictureSelectorPreviewTheme = 2132017527;

    public static int SwitchTheme = 2132017660;

    public static int Theme_AiReplyActivity_Dialog = 2132017786;

    public static int Theme_App_Starting = 2132017787;

    public static int Theme_LIAO = 2132017820;

    public static int Theme_SplashScreen_LIAO = 2132017898;

    private style() {}
  }

  public static final class styleable {
    public static int AnalyseCardView_arrowIcon = 0;
    public static int AnalyseCardView_iconImage = 1;
    public static int AnalyseCardView_subTitleText = 2;
    public static int AnalyseCardView_subtitleTextColor = 3;
    public static int AnalyseCardView_titleColor = 4;
    public static int AnalyseCardView_titleText = 5;

    public static int[] AnalyseCardView = {
      com.velroto.app.R.attr.arrowIcon, com.velroto.app.R.attr.iconImage, com.velroto.app.R.attr.subTitleText, com.velroto.app.R.attr.subtitleTextColor,
      com.velroto.app.R.attr.titleColor, com.velroto.app.R.attr.titleText
    };
    public static int IOSSwitchView_barColor = 0;
    public static int IOSSwitchView_bgColor = 1;
    public static int IOSSwitchView_hasShadow = 2;
    public static int IOSSwitchView_isOpened = 3;
    public static int IOSSwitchView_offColor = 4;
    public static int IOSSwitchView_offColorDark = 5;
    public static int IOSSwitchView_primaryColor = 6;
    public static int IOSSwitchView_primaryColorDark = 7;
    public static int IOSSwitchView_ratioAspect = 8;
    public static int IOSSwitchView_shadowColor = 9;

    public static int[] IOSSwitchView = {
      com.velroto.app.R.attr.barColor, com.velroto.app.R.attr.bgColor, com.velroto.app.R.attr.hasShadow, com.velroto.app.R.attr.isOpened,
      com.velroto.app.R.attr.offColor, com.velroto.app.R.attr.offColorDark, com.velroto.app.R.attr.primaryColor, com.velroto.app.R.attr.primaryColorDark,
      com.velroto.app.R.attr.ratioAspect, com.velroto.app.R.attr.shadowColor
    };
    public static int MyInfoView_drawable_padding = 0;
    public static int MyInfoView_infoColor = 1;
    public static int MyInfoView_infoDesc = 2;
    public static int MyInfoView_infoDescBg = 3;
    public static int MyInfoView_infoDescColor = 4;
    public static int MyInfoView_infoEndIcon = 5;
    public static int MyInfoView_infoIcon = 6;
    public static int MyInfoView_infoTitle = 7;

    public static int[] MyInfoView = {
      com.velroto.app.R.attr.drawable_padding, com.velroto.app.R.attr.infoColor, com.velroto.app.R.attr.infoDesc, com.velroto.app.R.attr.infoDescBg,
      com.velroto.app.R.attr.infoDescColor, com.velroto.app.R.attr.infoEndIcon, com.velroto.app.R.attr.infoIcon, com.velroto.app.R.attr.infoTitle
    };

    private styleable() {}
  }

  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148226;

    public static int file_paths = 2132148227;

    public static int network_security_config = 2132148230;

    private xml() {}
  }
}
