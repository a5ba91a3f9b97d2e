/*
 * Stand-in for the QQ open SDK's UiError (com.tencent.tauth), which no registry serves: why a QQ request failed.
 */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
