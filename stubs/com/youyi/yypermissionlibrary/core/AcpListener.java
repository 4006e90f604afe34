/*
 * Stand-in for the youyi permission SDK's callback.
 */
package com.youyi.yypermissionlibrary.core;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
