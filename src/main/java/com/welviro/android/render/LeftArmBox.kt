/*
 * A TexturedCube built with 4, 4, 12 and arm faces at (32, 48).
 */
package com.welviro.android.render

import com.welviro.android.render.cube.TexturedCube

class LeftArmBox : TexturedCube(4f, 4f, 12f, CubeFaces.ArmFaces(32f, 48f))
