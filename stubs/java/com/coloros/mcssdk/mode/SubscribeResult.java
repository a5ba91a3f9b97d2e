/*
 * Stand-in for OPPO push's SubscribeResult (com.coloros.mcssdk), which no registry serves: one alias, account or
 * tag in a subscription answer.
 */
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
