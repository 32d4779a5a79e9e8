package com.luck.picture.lib.entity;

/** Stand-in for PictureSelector (not served here): a picked picture and its compressed copy. */
public class LocalMedia {
    private String realPath;
    private String compressPath;

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
