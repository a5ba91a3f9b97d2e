/*
 * Runs delayed reverse-geocode lookups: after a listener is registered, each findAddress call
 * posts a lookup to run 300 ms later, and the results come back through that listener. destroy
 * drops pending lookups before releasing the client.
 */
package com.cydetec.anchang.activity.location

import android.os.Handler
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption

class GeoCoderManager {
    private val geoCoder = GeoCoder.newInstance()
    private var listener: OnGetGeoCoderResultListener? = null
    /**
     * The no-argument Handler binds to the creating thread's Looper, so build this on a thread
     * that has one.
     */
    private val handler = Handler()

    fun registerListener(listener: OnGetGeoCoderResultListener?) {
        this.listener = listener
        this.listener?.let {
            geoCoder.setOnGetGeoCodeResultListener(it)
        }
    }

    fun findAddress(latLng: LatLng) {
        val reverseOption = ReverseGeoCodeOption()
        reverseOption.radius(500)
        reverseOption.location(latLng)
        reverseOption.newVersion(1)
        handler.postDelayed(object : Runnable {
            override fun run() {
                geoCoder.reverseGeoCode(reverseOption)
            }

        }, 300)
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        geoCoder.destroy()
    }
}
