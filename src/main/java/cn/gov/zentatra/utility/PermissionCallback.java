package cn.gov.zentatra.utility;

/** Told by {@link PermissionHelper} whether the permissions it asked for were all granted. */
public interface PermissionCallback {
    void onPermissionGranted(int requestCode);

    void onPermissionDenied(int requestCode);
}
