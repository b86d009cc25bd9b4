package com.velroto.pay;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_pay = 2131231025;
        public static int bg_pay_btn_dark = 2131231026;
        public static int bg_pay_check = 2131231027;
        public static int bg_pay_check_disable = 2131231028;
        public static int bg_pay_default = 2131231029;
        public static int bg_pay_layout_shadow = 2131231030;
        public static int bg_pay_pro = 2131231031;
        public static int bg_pay_pro_finish = 2131231032;
        public static int bg_pay_product_item = 2131231033;
        public static int bg_pay_product_item_selected = 2131231034;
        public static int bg_pay_protocol_tip = 2131231035;
        public static int bg_pay_success = 2131231036;
        public static int bg_pay_welcome_tip = 2131231037;
        public static int ic_fragment_pay = 2131231215;
        public static int ic_home_dialog_tip = 2131231244;
        public static int ic_hot_production = 2131231291;
        public static int ic_pay_alipay = 2131231435;
        public static int ic_pay_app_icon = 2131231436;
        public static int ic_pay_best_deal = 2131231437;
        public static int ic_pay_change = 2131231438;
        public static int ic_pay_check = 2131231439;
        public static int ic_pay_close = 2131231440;
        public static int ic_pay_comment_left_tip = 2131231441;
        public static int ic_pay_comment_right_tip = 2131231442;
        public static int ic_pay_discount_10_percent = 2131231443;
        public static int ic_pay_discount_20_percent = 2131231444;
        public static int ic_pay_discount_32_percent = 2131231445;
        public static int ic_pay_five_star = 2131231446;
        public static int ic_pay_product_bg = 2131231447;
        public static int ic_pay_product_point = 2131231448;
        public static int ic_pay_product_title = 2131231449;
        public static int ic_pay_wx = 2131231450;

        private drawable() {
        }
    }

    public static final class id {
        public static int back = 2131361932;
        public static int btn_start = 2131362068;
        public static int btn_type_change = 2131362077;
        public static int close = 2131362122;
        public static int close_tip = 2131362130;
        public static int comment1 = 2131362140;
        public static int comment2 = 2131362141;
        public static int comment3 = 2131362142;
        public static int comment_size = 2131362143;
        public static int comment_tip_layout = 2131362144;
        public static int confirm = 2131362150;
        public static int constraintLayout = 2131362157;
        public static int content = 2131362162;
        public static int countview = 2131362183;
        public static int dialog_tip = 2131362250;
        public static int icon = 2131362510;
        public static int img_best_deal = 2131362540;
        public static int img_hot = 2131362543;
        public static int llyt_comment = 2131362668;
        public static int name = 2131362795;
        public static int pay_type_layout = 2131362892;
        public static int point_1 = 2131362917;
        public static int point_2 = 2131362918;
        public static int point_3 = 2131362919;
        public static int price = 2131362941;
        public static int price_tip = 2131362942;
        public static int product_info_tip = 2131362945;
        public static int product_root = 2131362946;
        public static int products = 2131362947;
        public static int protocol_checkbox = 2131362952;
        public static int protocol_layout = 2131362953;
        public static int protocol_txt = 2131362954;
        public static int shadow = 2131363096;
        public static int shadowview = 2131363098;
        public static int start_tip = 2131363164;
        public static int success_layout = 2131363182;
        public static int textView2 = 2131363249;
        public static int text_pro = 2131363261;
        public static int tip_text = 2131363282;
        public static int title = 2131363283;
        public static int title_bg = 2131363293;
        public static int type_icon = 2131363435;
        public static int type_tip = 2131363436;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_product = 2131558469;
        public static int dialog_pay_protocol = 2131558510;
        public static int fragment_product = 2131558541;
        public static int item_comment = 2131558556;
        public static int item_product = 2131558577;

        private layout() {
        }
    }

    public static final class style {
        public static int BottomSheetDialog = 2132017452;
        public static int BottomSheetDialogStyle = 2132017453;

        private style() {
        }
    }
}
