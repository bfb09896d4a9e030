/*
 * Same 8, 8, 8 cube, with head faces shifted to u 32.
 */
package com.welviro.android.render

import com.welviro.android.render.cube.TexturedCube

class HeadOverlayBox : TexturedCube(8f, 8f, 8f, CubeFaces.HeadFaces(32f, 0f))
