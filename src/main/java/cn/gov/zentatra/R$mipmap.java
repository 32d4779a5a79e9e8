/*
 * Holds the identifier of the single launcher icon mipmap resource.
 */
package cn.gov.zentatra;

public final class R$mipmap {
  public static final int ic_launcher=2131492865;

  private R$mipmap() {}
}
