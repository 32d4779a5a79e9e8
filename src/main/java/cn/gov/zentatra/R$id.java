/*
 * Integer identifiers for view IDs and other named id resources, one constant per name, as used by
 * view lookups and layout references.
 */
package cn.gov.zentatra;

public final class R$id {
  /**
   * Constants are in alphabetical order by name and values increase in that order with gaps, e.g.
   * butt is 2131230829 and inner is 2131230981.
   */
  public static final int butt=2131230829;

  public static final int inner=2131230981;

  public static final int iv_close=2131230991;

  public static final int iv_title_tip=2131230995;

  public static final int line=2131231003;

  public static final int linear=2131231006;

  public static final int linearlayout=2131231007;

  /**
   * ll is distinct from linear and linearlayout; each name has its own value.
   */
  public static final int ll=2131231010;

  public static final int normal=2131231086;

  public static final int outer=2131231096;

  public static final int progress=2131231115;

  public static final int radial=2131231134;

  public static final int round=2131231147;

  public static final int solid=2131231191;

  public static final int solid_line=2131231192;

  public static final int square=2131231201;

  public static final int sweep=2131231219;

  public static final int toolbar=2131231265;

  public static final int tv_camera=2131231283;

  public static final int tv_cancel=2131231284;

  public static final int tv_confirm=2131231285;

  public static final int tv_content=2131231286;

  public static final int tv_content_title=2131231287;

  public static final int tv_experience_now=2131231292;

  public static final int tv_install=2131231294;

  public static final int tv_left=2131231295;

  public static final int tv_picture=2131231297;

  public static final int tv_re_start=2131231298;

  public static final int tv_remind=2131231299;

  public static final int tv_right=2131231300;

  /**
   * tv_right2 is its own identifier, one above tv_right, not a variant of it.
   */
  public static final int tv_right2=2131231301;

  public static final int tv_size=2131231303;

  public static final int tv_timer=2131231304;

  public static final int tv_tip=2131231305;

  public static final int tv_title=2131231306;

  public static final int tv_update=2131231308;

  public static final int tv_version=2131231309;

  public static final int view=2131231324;

  /**
   * view1 is likewise separate from view, with the next value.
   */
  public static final int view1=2131231325;

  public static final int viewpager=2131231332;

  private R$id() {}
}
