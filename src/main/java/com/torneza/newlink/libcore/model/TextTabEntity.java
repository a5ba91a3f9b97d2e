/*
 * Gives a tab layout a tab with a fixed title, and 0 for both its selected and unselected icon
 * resource ids.
 */
package com.torneza.newlink.libcore.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab that shows only its title.
 */
public class TextTabEntity implements CustomTabEntity {
    private final String mTitle;

    public TextTabEntity(String title) {
        mTitle = title;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
