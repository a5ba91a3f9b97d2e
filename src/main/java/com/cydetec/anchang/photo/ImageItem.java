/*
 * Serializable so that lists of items can pass as intent extras between the grid and its caller.
 */
package com.cydetec.anchang.photo;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -3917764214596708310L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
  public boolean isSelected=false;
}
