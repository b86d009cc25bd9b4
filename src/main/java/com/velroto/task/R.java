package com.velroto.task;

public final class R {
    private R() {
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int
                ic_launcher = 2131755011,
                ic_launcher_round = 2131755018;
    }

    public static final class string {
        private string() {
        }

        public static int
                app_name = 2131951657,
                back = 2131951660,
                current_points = 2131951713,
                empty = 2131951736,
                get_points = 2131951806,
                invitation_record = 2131951841,
                join_now = 2131951843,
                my_points = 2131951988,
                no_invitation_record = 2131951991,
                points_history = 2131952017,
                points_history_notice = 2131952018,
                points_unit = 2131952019,
                rewardVideo = 2131952103,
                vip_promo_text = 2131952206,
                vip_unlimited_text = 2131952207;
    }

    public static final class layout {
        private layout() {
        }

        public static int
                activity_invitation_record = 2131558459,
                activity_my_points = 2131558467,
                activity_reward_center = 2131558472,
                activity_reward_video = 2131558473,
                dialog_share_platform = 2131558514,
                dialog_task_complete = 2131558523,
                fragment_reward_list = 2131558542,
                item_invitation_record = 2131558564,
                item_points_footer = 2131558575,
                item_points_record = 2131558576,
                item_task_reward = 2131558584;
    }

    public static final class id {
        private id() {
        }

        public static int
                btn = 2131361991,
                btnBack = 2131361992,
                btnGetPoints = 2131361996,
                btnInvitationCodeCancel = 2131361997,
                btnInvitationCodeDetermine = 2131361998,
                btnJoinNow = 2131361999,
                btn_back = 2131362021,
                cardPoints = 2131362090,
                cardVipInfo = 2131362091,
                cardVipPromo = 2131362092,
                cardsContainer = 2131362094,
                close_btn = 2131362123,
                confirm = 2131362150,
                content = 2131362162,
                contentPointsTip = 2131362166,
                copy_link_layout = 2131362179,
                dialogInvitationCodeBg = 2131362223,
                dialogInvitationCodeBgBlur = 2131362224,
                dialogPointsTip = 2131362230,
                divider = 2131362259,
                edt_code = 2131362281,
                emptyView = 2131362285,
                header = 2131362462,
                header_bg = 2131362464,
                ic_complete_tip = 2131362504,
                img_hit = 2131362542,
                inputInviteCodeBtn = 2131362551,
                inviteCodeBtnLayout = 2131362562,
                inviteCodeCard = 2131362563,
                inviteCodeCardText = 2131362564,
                inviteCodeCopyBtn = 2131362565,
                inviteCodeLayout = 2131362566,
                inviteCodeShareBtn = 2131362567,
                inviteCodeShareBtnCL = 2131362568,
                inviteHistoryBtn = 2131362569,
                linearLayout3 = 2131362644,
                llytSubtitle = 2131362667,
                load_ad_and_show_ad_button = 2131362673,
                main = 2131362702,
                message = 2131362746,
                name = 2131362795,
                platforms_container = 2131362916,
                qq_layout = 2131362977,
                qzone_layout = 2131362981,
                recyclerView = 2131362987,
                relativeLayout = 2131362992,
                taskTabLayout = 2131363240,
                textView = 2131363248,
                textView4 = 2131363251,
                textView5 = 2131363252,
                title = 2131363283,
                titlePointsTip = 2131363287,
                title_text = 2131363305,
                topBar = 2131363310,
                tvCurrentPointsLabel = 2131363350,
                tvHistoryTitle = 2131363351,
                tvPoints = 2131363352,
                tvPointsUnit = 2131363353,
                tvPointsValue = 2131363354,
                tvPromoText = 2131363355,
                tvStatus = 2131363356,
                tvSubtitle = 2131363357,
                tvTime = 2131363359,
                tvTitle = 2131363360,
                tvVipText = 2131363361,
                viewPager = 2131363480,
                wechat_circle_layout = 2131363498,
                wechat_layout = 2131363499;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int
                bg_dot_item_invitation_code = 2131230885,
                bg_get_points_button = 2131230890,
                bg_input_invite_code_btn = 2131230975,
                bg_input_invite_code_btn_diable = 2131230976,
                bg_invitation_code_btn_cancel = 2131230977,
                bg_invitation_code_btn_confirm = 2131230978,
                bg_invitation_code_btn_confirm_disable = 2131230979,
                bg_invitation_code_input = 2131230980,
                bg_invitation_gradient = 2131230981,
                bg_invitation_record_card = 2131230982,
                bg_invitation_record_card_first = 2131230983,
                bg_invitation_record_default = 2131230984,
                bg_invite_code_card = 2131230985,
                bg_invite_code_card_all_btn = 2131230986,
                bg_invite_history_btn = 2131230987,
                bg_join_now_button = 2131230988,
                bg_promo_card_gradient = 2131231040,
                bg_reward_header = 2131231042,
                bg_share = 2131231050,
                bg_share_dialog = 2131231051,
                bg_task_center = 2131231063,
                bg_task_complete_dialog = 2131231064,
                bg_task_reward_item = 2131231065,
                bg_task_reward_over = 2131231066,
                bg_task_reward_tab_layout = 2131231067,
                bg_vip_card_gradient = 2131231071,
                generated_image_november = 2131231170,
                ic_back = 2131231187,
                ic_back_white = 2131231188,
                ic_complete_task = 2131231206,
                ic_empty_invitation = 2131231209,
                ic_invite_code_copy = 2131231351,
                ic_invite_code_share = 2131231352,
                ic_invite_code_share_1 = 2131231353,
                ic_invite_history = 2131231354,
                ic_launcher_background = 2131231378,
                ic_launcher_foreground = 2131231379,
                ic_right_image = 2131231456,
                ic_share_close = 2131231462,
                ic_share_link = 2131231463,
                ic_share_qq = 2131231464,
                ic_share_qzone = 2131231465,
                ic_share_wechat = 2131231466,
                ic_share_wxcircle = 2131231467,
                ic_suggest_enter = 2131231472,
                ic_task_complete_image = 2131231481,
                ic_task_time = 2131231482,
                ic_time = 2131231484,
                share_card = 2131231722,
                umeng_socialize_fav = 2131231779,
                umeng_socialize_qq = 2131231780,
                umeng_socialize_qzone = 2131231781,
                umeng_socialize_sina = 2131231782,
                umeng_socialize_wechat = 2131231783,
                umeng_socialize_wxcircle = 2131231784;
    }

    public static final class color {
        private color() {
        }

        public static int
                black = 2131099697,
                invitation_bg_color = 2131099815,
                invitation_bg_gradient_end = 2131099816,
                invitation_bg_gradient_start = 2131099817,
                invitation_card_bg = 2131099818,
                invitation_points_color = 2131099819,
                invitation_subtitle_color = 2131099820,
                invitation_time_color = 2131099821,
                points_negative_color = 2131100475,
                points_positive_color = 2131100476,
                points_promo_card_bg = 2131100477,
                points_vip_card_bg = 2131100478,
                purple_200 = 2131100531,
                purple_500 = 2131100532,
                purple_700 = 2131100533,
                red_400 = 2131100534,
                teal_200 = 2131100560,
                teal_700 = 2131100561,
                transparent = 2131100566,
                white = 2131100579,
                white_60 = 2131100580,
                white_80 = 2131100581;
    }

    public static final class style {
        private style() {
        }

        public static int
                Theme_LIAO = 2132017820;
    }
}
