/*
 * Stand-in for Tencent's old iLive SDK: ILVCustomCmd (com.tencent.livesdk), which no registry serves. The live-audio service is not
 * rebuilt: a custom command in a room; none arrives.
 */
package com.tencent.livesdk;

public class ILVCustomCmd {
}
