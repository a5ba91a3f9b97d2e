package com.torneza.newlink.libcore.flowlayout;

/**
 * A tag shown in a TagFlowLayout.
 */
public class FlowTagItem {
    /**
     * The tag's text, read directly or through getName.
     */
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
