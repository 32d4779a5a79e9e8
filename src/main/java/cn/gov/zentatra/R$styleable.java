/*
 * Maps the CircleProgressBar attribute set to array positions: the array holds the fifteen
 * attribute identifiers from R$attr in the same order, and each index constant says where one
 * attribute sits, for reading values out of the obtained styled attributes.
 */
package cn.gov.zentatra;

public final class R$styleable {
  /**
   * Reordering this array would break every index constant below.
   */
  public static final int[] CircleProgressBar={
    2130903345, 2130903606, 2130903607, 2130903768,
    2130903769, 2130903770, 2130903771, 2130903772,
    2130903773, 2130903774, 2130903775, 2130903776,
    2130903777, 2130903778, 2130903779
  };

  public static final int CircleProgressBar_drawBackgroundOutsideProgress=0;

  public static final int CircleProgressBar_line_count=1;

  public static final int CircleProgressBar_line_width=2;

  public static final int CircleProgressBar_progress_background_color=3;

  public static final int CircleProgressBar_progress_blur_radius=4;

  public static final int CircleProgressBar_progress_blur_style=5;

  public static final int CircleProgressBar_progress_end_color=6;

  public static final int CircleProgressBar_progress_shader=7;

  public static final int CircleProgressBar_progress_start_color=8;

  public static final int CircleProgressBar_progress_start_degree=9;

  public static final int CircleProgressBar_progress_stroke_cap=10;

  public static final int CircleProgressBar_progress_stroke_width=11;

  public static final int CircleProgressBar_progress_style=12;

  public static final int CircleProgressBar_progress_text_color=13;

  /**
   * Worked lookup: index 14 selects 2130903779, the last array entry, which equals
   * R$attr.progress_text_size.
   */
  public static final int CircleProgressBar_progress_text_size=14;

  private R$styleable() {}
}
