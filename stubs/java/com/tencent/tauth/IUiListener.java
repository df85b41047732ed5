package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (not served): the listener the SDK reports a share to.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
