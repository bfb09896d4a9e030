/*
 * A TexturedCube built with 4, 4, 12 and arm faces at (40, 16).
 */
package com.welviro.android.render

import com.welviro.android.render.cube.TexturedCube

class RightArmBox : TexturedCube(4f, 4f, 12f, CubeFaces.ArmFaces(40f, 16f))
