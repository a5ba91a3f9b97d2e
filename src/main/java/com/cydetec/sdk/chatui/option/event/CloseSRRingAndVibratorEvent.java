package com.cydetec.sdk.chatui.option.event;

/** Stops the strong-remind ring and vibration. */
public class CloseSRRingAndVibratorEvent {
}
