/*
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth), which no registry serves: told how a QQ request
 * went.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
