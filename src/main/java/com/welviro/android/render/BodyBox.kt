/*
 * A TexturedCube built with 8, 4, 12 and BodyFaces' fixed regions.
 */
package com.welviro.android.render

import com.welviro.android.render.cube.TexturedCube

class BodyBox : TexturedCube(8f, 4f, 12f, CubeFaces.BodyFaces())
