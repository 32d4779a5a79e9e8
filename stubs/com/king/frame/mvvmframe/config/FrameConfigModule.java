package com.king.frame.mvvmframe.config;

/** Stand-in for MVVMFrame 2.x (not served here): the base of an app's configuration module. */
public abstract class FrameConfigModule implements AppliesOptions {
}
