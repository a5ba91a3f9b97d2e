/*
 * Stand-in for the Baidu Map SDK's OverlayOptions (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * what can be added to a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
