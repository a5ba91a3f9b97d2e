/*
 * Reports whether the device has a Bluetooth adapter, the adapter's name and whether it is
 * switched on, storing each through put under a fixed key, with 1/0 standing for true/false.
 * doCollectAutomatically asks for the default adapter separately for each value. collectDefault
 * writes zero and empty-string values under the same three keys. Both paths end by calling
 * collectDone. getBondedDevices copies paired-device details into the inner Device holder.
 */
package com.ke.base.deviceinfo.collector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ke.base.deviceinfo.collector.base.SubCollector;
import com.ke.base.deviceinfo.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BlueToothSubCollector extends SubCollector {

    public BlueToothSubCollector(Context context, HashMap<String, Object> collectorData) {
        super(context, collectorData);
    }

    /**
     * The first three keys are written by both doCollectAutomatically and collectDefault, so
     * either path fills the same set of keys.
     */
    private static final String HASBLUETOOTH = "hasbluetooth";
    private static final String BLUETOOTHNAME = "bluetoothname";
    private static final String BLUETOOTH_ENABLE = "bluetoothEnable";
    private static final String BONDEDDEVICES = "bondeddevices";

    /**
     * Permissions for reading the Bluetooth adapter; a new array is built on every call.
     */
    @Override public String[] getRequiredPermissions() {
        return new String[]{
                android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN,
        };
    }

    @Override public void doCollectAutomatically() {
        LogUtil.e("start " + BlueToothSubCollector.class.getSimpleName());
        try {
            // Values are looked up and put in order, so if a later lookup throws, the values
            // already put stay and the rest are skipped; the catch only logs the message.
            put(HASBLUETOOTH, checkBlueTooth() ? 1 : 0);
            put(BLUETOOTHNAME, getBlueToothName());
            put(BLUETOOTH_ENABLE, checkBlueToothEnable() ? 1 : 0);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            // In finally, so collectDone runs whether the lookups succeed or throw.
            collectDone();
        }
    }

    @Override
    public void collectDefault() {
        try {
            // Fallbacks match the types the real lookups produce: 0 for the two flags and an empty
            // string for the name.
            put(HASBLUETOOTH, 0);
            put(BLUETOOTHNAME, "");
            put(BLUETOOTH_ENABLE, 0);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            collectDone();
        }
    }

    private boolean checkBlueTooth() {
        // A null default adapter means the device has no Bluetooth support, so HASBLUETOOTH gets 1
        // only when an adapter exists.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    private boolean checkBlueToothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Short-circuits on null, so a missing adapter counts as disabled instead of throwing.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private String getBlueToothName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter this returns an empty string, the same name value collectDefault puts.
        return bluetoothAdapter != null ? bluetoothAdapter.getName() : "";
    }

    /**
     * Builds a fresh list with one Device per bonded device, copying name, address, bond state and
     * type; with no adapter it returns an empty list, not null.
     */
    private List<Device> getBondedDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            List<Device> devices = new ArrayList<>();
            for (BluetoothDevice bd : bondedDevices) {
                Device device = new Device();
                device.setName(bd.getName());
                device.setAddress(bd.getAddress());
                device.setBondState(bd.getBondState());
                device.setType(bd.getType());
                devices.add(device);
            }
            return devices;
        }
        return new ArrayList<>();
    }

    /**
     * Inner, non-static holder for one bonded device's fields, filled through its setters by
     * getBondedDevices.
     */
    class Device {
        private String name;
        private String address;
        private int bondState;
        private int type;

        /**
         * Quotes the name and address and prints bondState and type as bare ints.
         */
        @Override public String toString() {
            return "Device{" +
                    "name='" + name + '\'' +
                    ", address='" + address + '\'' +
                    ", bondState=" + bondState +
                    ", type=" + type +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getBondState() {
            return bondState;
        }

        public void setBondState(int bondState) {
            this.bondState = bondState;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


}
