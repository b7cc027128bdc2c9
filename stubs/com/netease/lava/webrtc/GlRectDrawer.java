package com.netease.lava.webrtc;

/**
 * Stand-in for the rectangle drawer; see {@link GlGenericDrawer}.
 */
public class GlRectDrawer extends GlGenericDrawer {
}
