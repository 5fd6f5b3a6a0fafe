// Stand-in for FlycoTabLayout's OnTabSelectListener (library not served): told of tab taps only.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
