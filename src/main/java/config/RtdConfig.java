package config;

/**
 * The licence state of Rtd: the auth code the app set and whether the licence check let it run.
 */
public class RtdConfig {
    public String authCode = "";
    public boolean enabled;
}
