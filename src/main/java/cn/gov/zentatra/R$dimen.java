/*
 * Integer identifiers for dimension resources: a dp_ group followed by a text_size_ group.
 * Constants appear in string order of their names and each value is one more than the previous
 * within a group, so numeric suffixes do not sort numerically here.
 */
package cn.gov.zentatra;

public final class R$dimen {
  /**
   * dp_0_5 comes first because the character 0 sorts before every other digit used in these names.
   */
  public static final int dp_0_5=2131099792;

  public static final int dp_1=2131099793;

  /**
   * Worked order: dp_10 is 2131099794, dp_100 is 2131099795 and dp_10_ is 2131099796, since the
   * character 0 sorts before the underscore.
   */
  public static final int dp_10=2131099794;

  public static final int dp_100=2131099795;

  /**
   * dp_10_ is a different resource from dp_10, with its own identifier; the trailing underscore is
   * part of the name.
   */
  public static final int dp_10_=2131099796;

  public static final int dp_110=2131099797;

  public static final int dp_12=2131099798;

  public static final int dp_120=2131099799;

  public static final int dp_12_=2131099800;

  public static final int dp_130=2131099801;

  public static final int dp_135=2131099802;

  public static final int dp_14=2131099803;

  public static final int dp_140=2131099804;

  public static final int dp_15=2131099805;

  public static final int dp_150=2131099806;

  public static final int dp_16=2131099807;

  public static final int dp_160=2131099808;

  public static final int dp_170=2131099809;

  public static final int dp_180=2131099810;

  /**
   * dp_2 follows dp_180 rather than dp_16 because names are compared character by character.
   */
  public static final int dp_2=2131099811;

  public static final int dp_20=2131099812;

  public static final int dp_200=2131099813;

  public static final int dp_20_=2131099814;

  public static final int dp_220=2131099815;

  public static final int dp_25=2131099816;

  public static final int dp_250=2131099817;

  public static final int dp_270=2131099818;

  public static final int dp_3=2131099819;

  public static final int dp_30=2131099820;

  public static final int dp_300=2131099821;

  public static final int dp_30_=2131099822;

  public static final int dp_32=2131099823;

  public static final int dp_330=2131099824;

  public static final int dp_35=2131099825;

  public static final int dp_350=2131099826;

  public static final int dp_36=2131099827;

  public static final int dp_360=2131099828;

  public static final int dp_40=2131099829;

  public static final int dp_45=2131099830;

  public static final int dp_48=2131099831;

  public static final int dp_5=2131099832;

  public static final int dp_50=2131099833;

  public static final int dp_50_=2131099834;

  public static final int dp_55=2131099835;

  public static final int dp_56=2131099836;

  /**
   * dp_5_ comes after dp_56 for the same reason dp_10_ comes after dp_100.
   */
  public static final int dp_5_=2131099837;

  public static final int dp_60=2131099838;

  public static final int dp_65=2131099839;

  public static final int dp_70=2131099840;

  public static final int dp_8=2131099841;

  public static final int dp_80=2131099842;

  public static final int dp_800=2131099843;

  public static final int dp_90=2131099844;

  /**
   * The value jumps from dp_90's 2131099844 to 2131100150, so the two groups do not form one
   * contiguous range.
   */
  public static final int text_size_11=2131100150;

  public static final int text_size_13=2131100151;

  public static final int text_size_15=2131100152;

  public static final int text_size_17=2131100153;

  public static final int text_size_big=2131100154;

  public static final int text_size_bigger=2131100155;

  public static final int text_size_default=2131100156;

  public static final int text_size_large=2131100157;

  public static final int text_size_minor=2131100158;

  public static final int text_size_minorer=2131100159;

  public static final int text_size_small=2131100160;

  public static final int text_size_smaller=2131100161;

  public static final int text_size_title=2131100162;

  private R$dimen() {}
}
