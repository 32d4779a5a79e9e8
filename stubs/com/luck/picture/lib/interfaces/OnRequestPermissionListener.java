package com.luck.picture.lib.interfaces;

/** Stand-in for PictureSelector (not served here): the answer to a permission request. */
public interface OnRequestPermissionListener {
    void onCall(String[] permissionArray, boolean isResult);
}
