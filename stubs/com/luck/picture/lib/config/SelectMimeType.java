package com.luck.picture.lib.config;

/** Stand-in for PictureSelector (not served here): the kind of media to pick. */
public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    private SelectMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
