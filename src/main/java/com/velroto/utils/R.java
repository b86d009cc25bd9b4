package com.velroto.utils;

public final class R {

    private R() {
    }

    public static final class color {
        public static int toast = 2131100563;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_toast = 2131231069;
        public static int icon_notice = 2131231517;

        private drawable() {
        }
    }

    public static final class id {
        public static int tv_toast_content = 2131363421;
        public static int tv_toast_img = 2131363422;

        private id() {
        }
    }

    public static final class layout {
        public static int toast_black = 2131558751;

        private layout() {
        }
    }

    public static final class string {
        public static int confirm = 2131951709;
        public static int permission_fail = 2131952002;

        private string() {
        }
    }

    public static final class style {
        public static int DialogSetting = 2132017462;

        private style() {
        }
    }
}
