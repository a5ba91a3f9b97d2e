/*
 * Stand-in for the Baidu Location SDK's BDAbstractLocationListener (com.baidu.location), which no registry serves. The positioning
 * service is not rebuilt: told each location answer.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
