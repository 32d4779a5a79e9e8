/*
 * Integer identifiers for layout resources, used when inflating a layout or setting a content view
 * by constant.
 */
package cn.gov.zentatra;

public final class R$layout {
  public static final int activity_crash=2131427356;

  public static final int activity_main=2131427358;

  public static final int activity_start=2131427359;

  public static final int common_titlebar=2131427361;

  public static final int dialog_fragment_confirm=2131427378;

  public static final int dialog_fragment_download_apk=2131427379;

  public static final int dialog_fragment_permission_tip=2131427380;

  public static final int dialog_fragment_picture=2131427381;

  public static final int dialog_fragment_version=2131427382;

  /**
   * item_start1 to item_start3 are three separate layouts with consecutive identifiers, 2131427393
   * to 2131427395.
   */
  public static final int item_start1=2131427393;

  public static final int item_start2=2131427394;

  public static final int item_start3=2131427395;

  private R$layout() {}
}
