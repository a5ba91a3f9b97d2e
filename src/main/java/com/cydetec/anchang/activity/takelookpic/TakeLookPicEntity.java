/*
 * Holds one picture section: a heading text and the URLs shown in its grid.
 */
package com.cydetec.anchang.activity.takelookpic;

import java.util.List;

public class TakeLookPicEntity {

    public TakeLookPicEntity(String title, List<String> picList) {
        this.text = title;
        this.urls = picList;
    }

    public TakeLookPicEntity() {
    }

    public String text;
    public List<String> urls;
}
