/*
 * A TexturedCube built with 8, 8, 8 and the head faces at (0, 0).
 */
package com.welviro.android.render

import com.welviro.android.render.cube.TexturedCube

class HeadBox : TexturedCube(8f, 8f, 8f, CubeFaces.HeadFaces(0f, 0f))
