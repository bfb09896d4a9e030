package com.welviro.android.render

import com.welviro.android.render.cube.TexturedCube

/**
 * Same size as the head, with texture faces starting at u 32.
 */
class HeadOverlayBox : TexturedCube(8f, 8f, 8f, Cube.HeadCube(32f, 0f))
