package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

/** Stand-in for PictureSelector (not served here): lets the app check and request the selector's permissions. */
public interface OnPermissionsInterceptListener {
    void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call);

    boolean hasPermissions(Fragment fragment, String[] permissionArray);
}
