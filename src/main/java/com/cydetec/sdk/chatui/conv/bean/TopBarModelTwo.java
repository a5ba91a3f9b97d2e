package com.cydetec.sdk.chatui.conv.bean;

import java.util.ArrayList;
import java.util.List;

/** A top bar of up to three title/value sections. */
public class TopBarModelTwo {
    /**
     * Starts as an empty list rather than null. Nothing here limits it to three sections.
     */
    public List<Section> sections = new ArrayList<>();

    public static class Section {
        public String title;
        public String value;
    }
}
