package com.luck.picture.lib.style;

/** Stand-in for PictureSelector (not served here): the selector's look (Android's own picker has its own). */
public class PictureSelectorStyle {
}
