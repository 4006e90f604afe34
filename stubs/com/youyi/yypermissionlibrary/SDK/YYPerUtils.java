/*
 * Stand-in for the youyi permission SDK: checks and asks through the system.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.pm.PackageManager;

import com.youyi.yypermissionlibrary.core.Acp;
import com.youyi.yypermissionlibrary.core.AcpListener;
import com.youyi.yypermissionlibrary.core.AcpOptions;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

public class YYPerUtils {
    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkHasPermission(String permission) {
        return YYSDK.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the storage permissions are held.
     */
    public static boolean hasSD() {
        for (String permission : SD) {
            if (!checkHasPermission(permission)) return false;
        }
        return true;
    }

    public static void sd(OnPerListener listener) {
        Acp.getInstance(YYSDK.getApplication()).request(new AcpOptions.Builder().setPermissions(SD).build(), new AcpListener() {
            @Override
            public void onGranted() {
                listener.result(true, "已获取存储权限");
            }

            @Override
            public void onDenied(List<String> permissions) {
                listener.result(false, "未获取权限：" + permissions);
            }
        });
    }
}
