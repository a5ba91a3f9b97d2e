/*
 * Public key text and its version, held as two plain public strings.
 */
package com.cydetec.anchang.entity;

public class PublickKeyEntity {
    public String key;
    public String version;
}
