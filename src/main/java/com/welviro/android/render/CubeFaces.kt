/*
 * Maps each of a box's six faces to a rectangle on the skin texture as a u/v offset plus a size.
 * HeadFaces and ArmFaces lay the four side faces in a row below the top and bottom faces, starting
 * from a given offset. BodyFaces uses fixed coordinates.
 */
package com.welviro.android.render

open class CubeFaces(private val left: Face, private val front: Face, private val right: Face,
                private val back: Face, private val top: Face, private val bottom: Face) {

  fun getBack(): Face {
    return back
  }

  fun getBottom(): Face {
    return bottom
  }

  fun getFront(): Face {
    return front
  }

  fun getLeft(): Face {
    return left
  }

  fun getRight(): Face {
    return right
  }

  fun getTop(): Face {
    return top
  }

  data class Face(val uOffset: Float, val vOffset: Float, val uSize: Float, val vSize: Float)

  /**
   * Example: HeadFaces(32, 0) gives sides at u 32, 40, 48 and 56 with v 8, so the back face ends
   * at u 64; the top is at (40, 0) and the bottom at (48, 0).
   */
  class HeadFaces(offset: Float, vOffset: Float) : CubeFaces(
      Face(offset, vOffset + 8, 8f, 8f), Face(offset + 8, vOffset + 8, 8f, 8f),
      Face(offset + 16, vOffset + 8, 8f, 8f), Face(offset + 24, vOffset + 8, 8f, 8f),
      Face(offset + 8, vOffset, 8f, 8f), Face(offset + 16, vOffset, 8f, 8f))

  /**
   * Same layout as HeadFaces, scaled to 4-wide faces with 12-tall sides.
   */
  class ArmFaces(uOffset: Float, vOffset: Float) : CubeFaces(
      Face(uOffset, vOffset + 4, 4f, 12f), Face(uOffset + 4, vOffset + 4, 4f, 12f),
      Face(uOffset + 8, vOffset + 4, 4f, 12f), Face(uOffset + 12, vOffset + 4, 4f, 12f),
      Face(uOffset + 4, vOffset, 4f, 4f), Face(uOffset + 8, vOffset, 4f, 4f))

  /**
   * The front and back are 8 wide and the sides 4 wide, all starting at v 20; the top and bottom
   * sit at v 16.
   */
  class BodyFaces : CubeFaces(
      Face(16f, 20f, 4f, 12f), Face(20f, 20f, 8f, 12f),
      Face(28f, 20f, 4f, 12f), Face(32f, 20f, 8f, 12f),
      Face(20f, 16f, 8f, 4f), Face(28f, 16f, 8f, 4f))
}
