// Stand-in for the FlycoTabLayout fork (com.flyco.tablayout): follows the pager behind the tabs (selected page, scrolling, scroll state).
package com.flyco.tablayout.listener;

public interface OnTabChangeListener {
    void onTabSelect(int position);

    void onTabScroll(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
