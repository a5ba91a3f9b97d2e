/*
 * Lets the user pick a point on a Baidu map as a project's sales-office location and upload it.
 * init reads the router fields and the optional "lat"/"lnt" extras, sets up the map and starts
 * location updates. The first centre is the passed coordinates when both parse, otherwise the
 * device fix. Every finished pan calls moveToCenter with the target rounded to six decimals.
 * moveToCenter stores latLng, adds the marker once and asks for a reverse geocode, whose result
 * fills the address and coordinate texts. Upload asks for confirmation, sends latLng, and on
 * success finishes with RESULT_OK.
 */
package com.cydetec.anchang.activity.location

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.torneza.newlink.httpservice.model.Result
import com.torneza.newlink.httpservice.network.AbsCallback
import com.torneza.newlink.libbase.net.server.NewApiClient
import com.torneza.newlink.support.component.BaseTitleActivity
import com.torneza.newlink.support.component.TitleBar
import com.cydetec.anchang.R
import com.cydetec.anchang.RequestApi
import com.cydetec.anchang.view.dialog.CommonDialog
import com.cydetec.common.ui.utils.ToastUtil
import com.cydetec.common.ui.view.RoundTextView
import com.cydetec.router2.Router

import java.math.BigDecimal

class LocationAlignActivity : BaseTitleActivity(), OnGetGeoCoderResultListener {
    /**
     * Parsed from a string extra; stays null when the extra is missing or not a number, and both
     * must be non-null to override the device fix.
     */
    var lat: Double? = null
    var lnt: Double? = null
    /**
     * Last point passed to moveToCenter and the one uploaded; while null the upload button does
     * nothing.
     */
    var latLng: LatLng? = null
    var project_name: String? = null
    /**
     * Sent with the upload request; when empty the activity finishes at once.
     */
    var cProjectName: String? = null
    private val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker)
    /**
     * Non-null once the marker has been added, so the marker is created only on the first
     * moveToCenter call.
     */
    private var overlayOptions: OverlayOptions? = null
    private lateinit var baiduMap: BaiduMap
    private var geoCoderManager: GeoCoderManager? = null
    /**
     * Latest device fix; null until a location callback succeeds.
     */
    private var locationLatLng: LatLng? = null
    private var locationManager: LocationManager? = null
    override fun requestLayoutId(): Int {
        return R.layout.activity_location_align
    }

    override fun init(contentView: ViewGroup, titleBar: TitleBar) {
        Router.injectParams(this)
        // Every later step, including the map setup that onDestroy relies on, is skipped when this
        // returns early.
        if (TextUtils.isEmpty(cProjectName)) {
            finish()
            return
        }
        try {
            lat = intent.getStringExtra("lat")?.toDouble()
        } catch (e: Exception) {
        }

        try {
            lnt = intent.getStringExtra("lnt")?.toDouble()
        } catch (e: Exception) {
        }

        titleBar.setTitle("校准售楼处经纬度")

        findViewById<RoundTextView>(R.id.tv_upload).setOnClickListener {
            latLng?.apply {
                CommonDialog(mContext).setMessage("确认此处为${project_name}项目售楼处的地址吗？")
                        .setNegativeButton("取消", null).setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    upload()
                }).show()
            }
        }
        findViewById<ImageView>(R.id.iv_location).setOnClickListener {
            // Recentre on the known fix, or request a new fix if none has arrived yet.
            locationLatLng?.apply {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(this))
            } ?: let {
                locationManager?.startLocation()
            }
        }
        val mapView = findViewById<MapView>(R.id.mapview)
        val map = mapView.map
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().zoom(15f).build()))
        map.isMyLocationEnabled = true
        map.setMyLocationConfiguration(MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null))
        baiduMap = map
        baiduMap.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                // Explicit coordinates take priority; otherwise this covers a fix that arrived
                // before the map loaded, when the location callback could not move the map.
                if (null != lat && null != lnt) {
                    moveToCenter(LatLng(lat!!, lnt!!), true)
                } else {
                    locationLatLng?.apply {
                        moveToCenter(this, true)
                    }
                }
            }

        })
        // Local instance shadows the field; it is stored in the field after startLocation.
        val locationManager = LocationManager(this)
        locationManager.registerLocationListener(object : LocationManager.LocationListener {
            override fun onReceiveLocation(location: BDLocation?) {
                if (null == location) {
                    //定位失败
                    showLocationFaildDialog()
                } else {
                    locationLatLng = LatLng(location.latitude, location.longitude)
                    // The device fix only moves the map when no explicit coordinates were given,
                    // but the blue location dot is always updated below.
                    if (lat == null || lnt == null) {
                        //定位到当前位置
                        if (baiduMap.projection != null) {
                            locationLatLng?.apply {
                                moveToCenter(this, true)
                            }
                        }
                    }
                    val builder = MyLocationData.Builder()
                    builder.latitude(location.latitude)
                    builder.longitude(location.longitude)
                    val myLocationData = builder.build()
                    baiduMap.setMyLocationData(myLocationData)
                }
            }

        })
        locationManager.startLocation()
        this.locationManager = locationManager
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {

            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {

            }

            override fun onMapStatusChange(status: MapStatus?) {
            }

            override fun onMapStatusChangeFinish(status: MapStatus) {
                // Guards moveToCenter, which needs the projection to place the marker.
                if (baiduMap.projection == null) return
                // Target rounded to six places, e.g. 31.2345678 becomes 31.234568; resetStatus is
                // false because the map already sits at this point.
                moveToCenter(handleLatLng(status.target), false)

            }

        })

    }

    private fun showLocationFaildDialog() {
        CommonDialog(mContext).setMessage("获取位置失败，请确认\n1、是否允许案场端读取你的地理位置信息，若未允许，请开启；\n2、确定当前网络状态是否良好，弱网环境可能出现定位失败”")
                .setPositiveButton("知道了", null).show()
    }

    fun upload() {
        showLoading()
        // Longitude comes before latitude; latLng is non-null because this runs only from the
        // confirm button, which needs latLng.
        NewApiClient.create(RequestApi::class.java).alignLocation(latLng!!.longitude, latLng!!.latitude, cProjectName)
                .enqueue(object : AbsCallback<Result<*>>() {
                    override fun onResponse(entity: Result<*>) {
                        dismissLoading()
                        ToastUtil.toast(mContext, "上传成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(errorMsg: String?, throwable: Throwable?) {
                        dismissLoading()
                        ToastUtil.toast(mContext, errorMsg ?: "上传失败")
                    }
                })
    }

    private fun handle(double: Double): Double {
        // Rounds half-up to six decimal places from the exact binary value of the double.
        return BigDecimal(double).setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    private fun handleLatLng(latLng: LatLng): LatLng {
        return LatLng(handle(latLng.latitude), handle(latLng.longitude))
    }

    /**
     * With resetStatus true the map is also moved to latLng; with false only the state, marker and
     * address lookup change.
     */
    private fun moveToCenter(latLng: LatLng, resetStatus: Boolean) {
        this.latLng = latLng
        if (resetStatus) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
        }
        run {
            if (overlayOptions == null) {
                // The marker is pinned to the screen point of the first centre, so it stays put
                // while the map pans under it.
                val screenPoint = baiduMap.projection.toScreenLocation(latLng)
                overlayOptions = MarkerOptions()
                        .zIndex(12)
                        .position(latLng)
                        .icon(bitmapDescriptor)
                        .perspective(true)
                        .fixedScreenPosition(screenPoint)
                baiduMap.addOverlay(overlayOptions)
            }
        }
        // The geocoder is created lazily and reports back through onGetReverseGeoCodeResult.
        if (geoCoderManager == null) {
            val geoCoderManager = GeoCoderManager()
            geoCoderManager.registerListener(this)
            this.geoCoderManager = geoCoderManager
        }
        geoCoderManager?.findAddress(latLng)
    }

    override fun onDestroy() {
        locationManager?.stopLocation()
        geoCoderManager?.destroy()
        // Same condition as the early return in init; without it the uninitialised baiduMap would
        // throw.
        if (!TextUtils.isEmpty(cProjectName)) {
            baiduMap.isMyLocationEnabled = false
            findViewById<MapView>(R.id.mapview).onDestroy()
        }
        super.onDestroy()
    }

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {

    }

    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        // A missing result or location clears both texts instead of showing a stale address.
        if (null == reverseGeoCodeResult || reverseGeoCodeResult.location == null) {
            findViewById<TextView>(R.id.tv_name).text = null
            findViewById<TextView>(R.id.tv_latlng).text = null
        } else {
            findViewById<TextView>(R.id.tv_name).text = reverseGeoCodeResult.address
            // Shown coordinates use the same six-place rounding as the stored point.
            findViewById<TextView>(R.id.tv_latlng).text = "经度：${handle(reverseGeoCodeResult.location.longitude)} 纬度：${handle(reverseGeoCodeResult.location.latitude)}"
        }
    }
}
