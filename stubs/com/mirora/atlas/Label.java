package com.mirora.atlas;

/**
 * Stand-in for the map renderer's labels (the GL renderer is not available here). init prepares
 * the renderer's text drawing; without a renderer there is nothing to prepare.
 */
public class Label {

    public static void init() {
    }
}
