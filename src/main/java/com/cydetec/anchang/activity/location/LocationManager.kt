/*
 * Gets a location fix: the constructor sets high-accuracy GPS in bd09ll coordinates, and
 * startLocation begins updates. The first callback stops the updates. A fix whose type is in
 * successCode goes to the registered LocationListener, and anything else, including a null
 * location, is reported as null.
 */
package com.cydetec.anchang.activity.location

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class LocationManager constructor(context: Context) {
    private var locationClient: LocationClient
    private var locationListener: LocationListener? = null
    // location types that count as a successful fix
    private val successCode = arrayOf(61, 66, 161)
    init {
        locationClient = LocationClient(context)
        val locationOption = LocationClientOption()
        locationOption.setOpenGps(true)
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        locationOption.setCoorType("bd09ll")
        // Requests repeat every 1000 ms until stopLocation runs, and the receiving callback calls
        // it on its first result.
        locationOption.setScanSpan(1000)
        locationOption.setIsNeedAddress(false)
        locationClient.locOption = locationOption
    }

    fun registerLocationListener(locationListener: LocationListener?) {
        this.locationListener = locationListener
        this.locationListener?.let {
            // A null argument clears the field and registers nothing. The wrapper reads the field
            // when called, so it reports to the latest listener.
            locationClient.registerLocationListener(MyLocationListener())
        }
    }

    fun startLocation() {
        locationClient.start()
    }

    fun stopLocation() {
        locationClient.stop()
    }

    interface LocationListener {
        fun onReceiveLocation(location: BDLocation?)
    }

    private inner class MyLocationListener : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation?) {
            // A caller must call startLocation again to get another fix.
            stopLocation()
            println("onReceiveLocation -> ${location?.locType}")
            // For example, locType 161 is forwarded, while 62 or a null location gives null.
            if (location?.locType in successCode) {
                locationListener?.onReceiveLocation(location)
            } else {
                locationListener?.onReceiveLocation(null)
            }

        }

        override fun onConnectHotSpotMessage(connectWifiMac: String?, hotSpotState: Int) {
            println(">> onConnectHotSpotMessage")
        }


        override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
            println(">> onConnectHotSpotMessage")
        }

    }
}
