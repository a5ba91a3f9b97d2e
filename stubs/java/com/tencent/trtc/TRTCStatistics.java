/*
 * Stand-in for Tencent TRTC's TRTCStatistics (com.tencent.trtc), which no registry serves: a room's call
 * statistics. The real-time audio service is not rebuilt, so none come.
 */
package com.tencent.trtc;

public class TRTCStatistics {
}
