package com.luck.picture.lib.permissions;

/** Stand-in for PictureSelector (not served here): the permission groups it asks for. */
public final class PermissionConfig {
    public static final String[] CAMERA = {"android.permission.CAMERA"};

    private PermissionConfig() {
    }
}
