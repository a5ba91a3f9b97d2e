package com.cydetec.anchang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Each constant must equal a permission name declared in the app manifest.
   */
  public static final class permission {
    /**
     * For push receiving
     */
    public static final java.lang.String MIPUSH_RECEIVE="com.cydetec.anchang.permission.MIPUSH_RECEIVE";
    public static final java.lang.String anchang="getui.permission.GetuiService.com.cydetec.anchang";
  }
}
