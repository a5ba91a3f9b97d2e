/*
 * Stand-in for the Baidu Map SDK's GeoCodeResult (com.baidu.mapapi.search), which no registry serves. The geocoding service is
 * not rebuilt: the answer to an address lookup.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
