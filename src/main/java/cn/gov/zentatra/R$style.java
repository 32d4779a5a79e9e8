/*
 * Integer identifiers for style and theme resources, passed where a style resource ID is expected,
 * such as when applying a theme.
 */
package cn.gov.zentatra;

public final class R$style {
  public static final int AnimationActivity=2131755017;

  public static final int AppTheme=2131755018;

  public static final int AppTheme_Base=2131755019;

  public static final int FullscreenTheme=2131755246;

  public static final int button_default_style=2131755753;

  public static final int button_experience_now=2131755754;

  public static final int button_login_default_style=2131755755;

  public static final int rv_mw_default_style=2131755759;

  public static final int rv_mw_default_style_p10001010=2131755760;

  public static final int tv_login_input=2131755761;

  public static final int tv_ww_default_style=2131755762;

  /**
   * Names that differ only by a suffix such as _p10 or _single_line are distinct styles with their
   * own identifiers.
   */
  public static final int tv_ww_default_style_p10=2131755763;

  public static final int tv_ww_default_style_single_line=2131755764;

  public static final int tv_ww_default_style_single_line_p10=2131755765;

  public static final int tv_ww_default_style_single_line_p10001010=2131755766;

  private R$style() {}
}
