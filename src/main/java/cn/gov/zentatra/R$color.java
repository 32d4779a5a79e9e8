/*
 * Integer identifiers for the app's color resources, one per name; a constant is passed where a
 * color resource is expected and is not itself a color value.
 */
package cn.gov.zentatra;

public final class R$color {
  public static final int black=2131034145;

  public static final int blue=2131034146;

  public static final int bottom_bg=2131034147;

  /**
   * Values skip numbers between entries, e.g. bottom_bg is 2131034147 but commission is
   * 2131034161, so never derive one identifier from another by arithmetic.
   */
  public static final int commission=2131034161;

  public static final int dark_gray=2131034162;

  public static final int deep_gray=2131034163;

  public static final int gray=2131034213;

  public static final int green=2131034214;

  public static final int light_gray=2131034238;

  public static final int light_green=2131034239;

  public static final int light_yellow=2131034240;

  public static final int line_h=2131034241;

  public static final int orange=2131034329;

  public static final int permission_bg=2131034330;

  public static final int pink=2131034331;

  public static final int purple_200=2131034383;

  public static final int purple_500=2131034384;

  public static final int purple_700=2131034385;

  public static final int red=2131034387;

  public static final int search_bar_bg=2131034390;

  /**
   * Shares its name with R$drawable.tag_bg_normal but has a different value; each resource type
   * has its own class, so the same name can exist once per type.
   */
  public static final int tag_bg_normal=2131034402;

  public static final int tag_bg_pressed=2131034403;

  public static final int teal_200=2131034404;

  public static final int teal_700=2131034405;

  public static final int text_3=2131034408;

  public static final int text_6=2131034409;

  public static final int text_9=2131034410;

  public static final int text_black=2131034411;

  public static final int text_blue=2131034412;

  public static final int text_brown=2131034413;

  public static final int text_commission=2131034414;

  public static final int text_gray=2131034415;

  public static final int text_hint=2131034416;

  public static final int text_purple=2131034417;

  public static final int toolbar_bg=2131034418;

  public static final int transparent=2131034421;

  public static final int transparent_dialog=2131034422;

  public static final int transparent_gray=2131034423;

  /**
   * white and white_smoke are separate resources with separate identifiers.
   */
  public static final int white=2131034428;

  public static final int white_smoke=2131034429;

  public static final int yellow=2131034430;

  private R$color() {}
}
