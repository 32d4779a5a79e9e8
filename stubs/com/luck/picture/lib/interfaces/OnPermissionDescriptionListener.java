package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

/** Stand-in for PictureSelector (not served here): shows and hides an explanation while permissions are asked. */
public interface OnPermissionDescriptionListener {
    void onPermissionDescription(Fragment fragment, String[] permissionArray);

    void onDismiss(Fragment fragment);
}
