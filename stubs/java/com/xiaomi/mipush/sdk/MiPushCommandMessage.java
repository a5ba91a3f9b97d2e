/*
 * Stand-in for Xiaomi MiPush's MiPushCommandMessage (com.xiaomi.mipush.sdk), which no registry serves: the answer
 * to a command such as registering. The push service is not rebuilt, so none arrives.
 */
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
