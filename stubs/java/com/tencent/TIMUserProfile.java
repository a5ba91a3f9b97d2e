/*
 * Stand-in for Tencent's old iLive SDK: TIMUserProfile (com.tencent), which no registry serves. The live-audio service is not
 * rebuilt: an IM user's profile; none arrives.
 */
package com.tencent;

public class TIMUserProfile {
}
