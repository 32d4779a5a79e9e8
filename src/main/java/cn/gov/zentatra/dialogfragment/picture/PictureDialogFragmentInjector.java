/*
 * Member-injection entry point for PictureDialogFragment; the Hilt base casts its component to
 * this type.
 */
package cn.gov.zentatra.dialogfragment.picture;

public interface PictureDialogFragmentInjector {
    void inject(PictureDialogFragment pictureDialogFragment);
}
