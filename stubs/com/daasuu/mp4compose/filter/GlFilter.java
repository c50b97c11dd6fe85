// Stand-in for Mp4Composer-android (com.daasuu.mp4compose, v0.4.0 and before), which is not served
// here: the base type of the OpenGL filters a composition applies.
package com.daasuu.mp4compose.filter;

/**
 * Empty here, unlike the real filter, which holds the shader and draw code.
 */
public class GlFilter {
}
