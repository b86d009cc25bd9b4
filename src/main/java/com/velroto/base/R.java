package com.velroto.base;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231378;
        public static int ic_loading = 2131231382;
        public static int progress_loading = 2131231622;

        private drawable() {
        }
    }

    public static final class layout {
        public static int dialog_loading = 2131558506;

        private layout() {
        }
    }

    public static final class string {
        public static int loading = 2131951883;

        private string() {
        }
    }
}
