/*
 * Two public strings for a tag: its background color and its text.
 */
package com.cydetec.anchang.entity;

public class PropertyTagEntity {
    public String tag_bgcolor;
    public String tag_text;
}
