/*
 * Stand-in for the youyi permission SDK's callback.
 */
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isAllGranted, String text);
}
