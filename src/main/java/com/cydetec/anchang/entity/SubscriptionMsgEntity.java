/*
 * An empty class with no fields or methods.
 */
package com.cydetec.anchang.entity;

public class SubscriptionMsgEntity {
}
