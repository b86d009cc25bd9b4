// Stand-in for the FlycoTabLayout fork's R class (com.flyco.tablayout): its tab title id is the app's own tv_tab_title, which the app's tab layouts use.
package com.flyco.tablayout;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int tv_tab_title = com.velroto.keyboard.R.id.tv_tab_title;
    }
}
