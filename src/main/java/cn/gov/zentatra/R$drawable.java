/*
 * Integer identifiers for drawable resources, one constant per name, used wherever a drawable
 * resource ID is expected.
 */
package cn.gov.zentatra;

public final class R$drawable {
  public static final int black_corner25_bg=2131165271;

  public static final int blue_corner25_bg=2131165272;

  /**
   * Values are not contiguous, e.g. blue_corner25_bg is 2131165272 and change_bg is 2131165281.
   */
  public static final int change_bg=2131165281;

  public static final int checkbox_bg_toggle=2131165282;

  public static final int ic_back=2131165308;

  public static final int ic_clear=2131165309;

  public static final int ic_close=2131165311;

  public static final int ic_launcher_background=2131165313;

  public static final int ic_login_name=2131165314;

  public static final int ic_open=2131165319;

  public static final int ic_pwd=2131165320;

  public static final int ic_tip=2131165321;

  public static final int launch_bg1=2131165322;

  /**
   * launch_bg1_bak is a separate resource from launch_bg1, with the next identifier.
   */
  public static final int launch_bg1_bak=2131165323;

  public static final int launch_bg2=2131165324;

  public static final int launch_bg3=2131165325;

  public static final int list_divider_8=2131165326;

  public static final int orange_corner5_bg=2131165360;

  public static final int permission_bg_corner10_red_stroke_bg=2131165361;

  public static final int ps_demo_permission_desc_bg=2131165377;

  public static final int ps_image_placeholder=2131165407;

  public static final int red_corner25_bg=2131165425;

  public static final int red_corner5_bg=2131165426;

  /**
   * Same name as R$color.tag_bg_normal but a different value, so taking the constant from the
   * wrong class refers to a different resource.
   */
  public static final int tag_bg_normal=2131165427;

  public static final int tag_bg_pressed=2131165428;

  public static final int tag_bg_selector=2131165429;

  public static final int version_bg=2131165438;

  public static final int white_corner10_bg=2131165439;

  public static final int white_corner5_bg=2131165440;

  private R$drawable() {}
}
