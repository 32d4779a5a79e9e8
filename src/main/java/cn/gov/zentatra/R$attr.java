/*
 * Integer identifiers for fifteen custom attributes; values rise in declaration order, and
 * R$styleable.CircleProgressBar lists the same values in the same order.
 */
package cn.gov.zentatra;

public final class R$attr {
  /**
   * Stored at index 0 of that array, which is why
   * R$styleable.CircleProgressBar_drawBackgroundOutsideProgress is 0.
   */
  public static final int drawBackgroundOutsideProgress=2130903345;

  public static final int line_count=2130903606;

  public static final int line_width=2130903607;

  public static final int progress_background_color=2130903768;

  public static final int progress_blur_radius=2130903769;

  public static final int progress_blur_style=2130903770;

  public static final int progress_end_color=2130903771;

  public static final int progress_shader=2130903772;

  public static final int progress_start_color=2130903773;

  public static final int progress_start_degree=2130903774;

  public static final int progress_stroke_cap=2130903775;

  public static final int progress_stroke_width=2130903776;

  public static final int progress_style=2130903777;

  public static final int progress_text_color=2130903778;

  /**
   * Last of the fifteen, so it sits at index 14 of that array.
   */
  public static final int progress_text_size=2130903779;

  private R$attr() {}
}
