/*
 * Stand-in for Tencent's old iLive SDK: TIMMessage (com.tencent), which no registry serves. The live-audio service is not
 * rebuilt: an IM message; none arrives.
 */
package com.tencent;

public class TIMMessage {
}
