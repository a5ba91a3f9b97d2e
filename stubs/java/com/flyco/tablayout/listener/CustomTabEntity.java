/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout), which no registry serves: one tab's title
 * and its icons (drawable ids, 0 for none).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
