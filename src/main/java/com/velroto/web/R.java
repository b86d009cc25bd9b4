package com.velroto.web;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int ic_web_back = 2131231491;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_back = 2131362021;
        public static int container = 2131362161;
        public static int webViewContainer = 2131363496;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_common_web = 2131558444;
        public static int fragment_base_web = 2131558536;

        private layout() {
        }
    }
}
