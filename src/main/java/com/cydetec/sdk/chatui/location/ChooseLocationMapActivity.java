/*
 * Starts a one-shot position request in onCreate; the first fix stops the client, stores a
 * LocationBean holding only coordinates, centres the map on it, enables Send and asks the geocoder
 * for an address. The geocoder's answer, when it comes without error, fills in the bean's name and
 * address and replaces the coordinates shown on screen. Send and Cancel both finish the screen,
 * and only Send after a fix sets RESULT_OK with the extras. The map view is passed the activity's
 * resume, pause and destroy events.
 */
package com.cydetec.sdk.chatui.location;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks the place to send: the phone's position on the map, named by a reverse lookup. Send returns the place
 * (extra_location_bean), the map's zoom level (extra_map_level) and a snapshot of the map (extra_map_thumbnail_path).
 */
public class ChooseLocationMapActivity extends ChatUiBaseActivity implements View.OnClickListener {
    static final String EXTRA_MAP_LEVEL = "extra_map_level";
    static final String EXTRA_MAP_THUMBNAIL_PATH = "extra_map_thumbnail_path";
    static final String EXTRA_LOCATION_BEAN = "extra_location_bean";

    private MapView mMapView;
    private TextView mAddressView;
    private View mSendButton;
    private LocationClient mLocationClient;
    private GeoCoder mGeoCoder;
    private LocationBean mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_choose_location);
        mMapView = findView(R.id.chatui_location_map);
        mAddressView = findView(R.id.chatui_location_address);
        mSendButton = findView(R.id.chatui_location_send);
        mSendButton.setOnClickListener(this);
        // Disabled until the first fix arrives, so Send cannot return a result without
        // coordinates.
        mSendButton.setEnabled(false);
        findView(R.id.chatui_location_cancel).setOnClickListener(this);
        mAddressView.setText(R.string.chatui_location_locating);

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed lookup, or an answer with no fix stored, leaves the bean's name and
                // address null and the coordinates on screen.
                if (result == null || result.error != ReverseGeoCodeResult.ErrorNo.NO_ERROR || mLocation == null) {
                    return;
                }
                mLocation.address = result.getAddress();
                // The lookup yields one string, which is used as both name and address.
                mLocation.name = result.getAddress();
                mAddressView.setText(result.getAddress());
            }
        });
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping at the first callback makes this a single fix; later moves of the phone
                // are not followed.
                mLocationClient.stop();
                // TypeNone means no position could be obtained; Send stays disabled and mLocation
                // stays null.
                if (location == null || location.getLocType() == BDLocation.TypeNone) {
                    mAddressView.setText(R.string.chatui_location_unavailable);
                    return;
                }
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Name and address start null and are filled only if the reverse lookup succeeds,
                // so Send pressed before that returns a bean without them.
                mLocation = new LocationBean(null, null, latLng.latitude, latLng.longitude);
                mAddressView.setText(latLng.latitude + ", " + latLng.longitude);
                mSendButton.setEnabled(true);
                mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped again here in case no fix ever arrived; then the geocoder and the
        // map view are released before super.onDestroy.
        mLocationClient.stop();
        mGeoCoder.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Cancel, or Send before any fix, skips setResult, so the caller gets RESULT_CANCELED with
        // no data.
        if (v.getId() == R.id.chatui_location_send && mLocation != null) {
            // The zoom is rounded to an int, so 15.6 becomes 16; the snapshot path may be null.
            Intent data = new Intent()
                    .putExtra(EXTRA_MAP_LEVEL, Math.round(mMapView.getMap().getMapStatus().zoom))
                    .putExtra(EXTRA_MAP_THUMBNAIL_PATH, snapshot())
                    .putExtra(EXTRA_LOCATION_BEAN, mLocation);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The map as shown, as a PNG in the chat files; null when it cannot be drawn or written. */
    private String snapshot() {
        // A view that is not laid out yet has zero size, and Bitmap.createBitmap would throw for
        // it.
        if (mMapView.getWidth() <= 0 || mMapView.getHeight() <= 0) return null;
        // RGB_565 takes two bytes a pixel, so a 1080 by 800 map needs about 1.7 MB instead of
        // about 3.5 MB in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(mMapView.getWidth(), mMapView.getHeight(), Bitmap.Config.RGB_565);
        mMapView.draw(new Canvas(bitmap));
        File file = new File(FileUtils.getChatFilePath(String.valueOf(System.currentTimeMillis())) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // Recycling in finally frees the pixels on both paths; by the time this runs on
            // success, the PNG has already been written.
            bitmap.recycle();
        }
    }
}
