/*
 * Callback reporting whether an operation succeeded, with an error code.
 */
package com.selvobex.videoextraction.AD;

public interface OnBasicListener {
    void result(boolean isSucceed, String errorCode);
}
