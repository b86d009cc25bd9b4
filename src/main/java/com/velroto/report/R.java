package com.velroto.report;

public final class R {
    private R() {
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int
                ic_launcher_home_big = 2131755014,
                ic_launcher_home_small = 2131755017;
    }

    public static final class layout {
        private layout() {
        }

        public static int
                item_log = 2131558571,
                window_debug = 2131558767;
    }

    public static final class id {
        private id() {
        }

        public static int
                info = 2131362548,
                log = 2131362693;
    }
}
