/*
 * Stand-in for the Baidu Map SDK's OnGetGeoCoderResultListener (com.baidu.mapapi.search), which no registry serves. The geocoding service is
 * not rebuilt: told the answers of a GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
