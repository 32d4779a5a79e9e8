/*
 * Identifiers for two XML resources, file_paths and network_security_config.
 */
package cn.gov.zentatra;

public final class R$xml {
  public static final int file_paths=2131886080;

  public static final int network_security_config=2131886081;

  private R$xml() {}
}
