/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout), which no registry serves: told when a
 * tab is chosen, or tapped again while chosen.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
