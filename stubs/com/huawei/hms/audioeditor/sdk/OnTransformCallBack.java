/*
 * Stand-in for the Huawei audio editor SDK's conversion callback.
 */
package com.huawei.hms.audioeditor.sdk;

public interface OnTransformCallBack {
    void onSuccess(String outputPath);

    void onFail(int errCode, String errorMsg);

    void onProgress(int progress);

    void onCancel();
}
