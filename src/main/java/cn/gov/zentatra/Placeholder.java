package cn.gov.zentatra;

/** Empty class without members. */
public final class Placeholder {}
