// Stand-in for FlycoTabLayout's CustomTabEntity (library not served): what a CommonTabLayout tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** A drawable id, or 0 for a tab without an icon. */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
