// Stand-in for the FlycoTabLayout fork (com.flyco.tablayout): told when the user clicks a tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
