package com.luck.picture.lib.interfaces;

/** Stand-in for PictureSelector (not served here): a result callback. */
public interface OnCallbackListener<T> {
    void onCall(T data);
}
