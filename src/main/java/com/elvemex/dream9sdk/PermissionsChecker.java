/*
 * Tests whether any of a set of runtime permissions is denied, keeping the application context
 * rather than the caller's activity.
 */
package com.elvemex.dream9sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
 
    private final Context mContext;
 
    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }
 
    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Returns true on the first denied permission; an empty list returns false.
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
    
    // 判断是否缺少权限
	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(mContext,permission) == PackageManager.PERMISSION_DENIED;
	}
 
}
