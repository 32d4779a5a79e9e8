/*
 * Integer identifiers for four slide-in and slide-out animation resources, one constant per
 * resource.
 */
package cn.gov.zentatra;

public final class R$anim {
  public static final int act_slide_left_in=2130771980;

  public static final int act_slide_left_out=2130771981;

  public static final int act_slide_right_in=2130771982;

  public static final int act_slide_right_out=2130771983;

  private R$anim() {}
}
