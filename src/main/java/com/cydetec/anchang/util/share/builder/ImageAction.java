/*
 * An image to share, given as raw bytes or as a path on disk.
 */
package com.cydetec.anchang.util.share.builder;

public class ImageAction {
    public byte[] imageData;
    public String imagePath;
}
