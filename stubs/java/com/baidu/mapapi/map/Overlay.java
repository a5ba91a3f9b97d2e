/*
 * Stand-in for the Baidu Map SDK's Overlay (com.baidu.mapapi), which no registry serves. A map service is not rebuilt:
 * what addOverlay hands back.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
