/*
 * Stand-in for Tencent's old iLive SDK: ILVText (com.tencent.livesdk), which no registry serves. The live-audio service is not
 * rebuilt: a text message in a room; none arrives.
 */
package com.tencent.livesdk;

public class ILVText {
}
