/*
 * Builds a box mesh of the given width, height and depth whose six faces each take their texture
 * from a rectangle described by a CubeFaces entry. Construction runs addFaces once; it passes four
 * corners per face to addFace, which scales the face's texel size and offset by texelScale into
 * texture coordinates and emits two triangles. The 16 passed to Mesh is used as given.
 */
package com.welviro.android.render.cube

import app.scene.mesh.Mesh
import app.scene.Vector3
import com.welviro.android.render.CubeFaces

abstract class TexturedCube(
    private val width: Float,
    private val depth: Float,
    private val height: Float,
    private val faces: CubeFaces
) : Mesh(16) {
    private val corner000 = Vector3(0.0f, 0.0f, 0.0f)
    private val corner100 = Vector3(width, 0.0f, 0.0f)
    private val corner010 = Vector3(0.0f, height, 0.0f)
    private val corner110 = Vector3(width, height, 0.0f)
    private val corner001 = Vector3(0.0f, 0.0f, depth)
    private val corner101 = Vector3(width, 0.0f, depth)
    private val corner011 = Vector3(0.0f, height, depth)
    private val corner111 = Vector3(width, height, depth)
    /**
     * Converts texel counts into texture coordinates. It must stay declared above the init block:
     * Kotlin runs property initializers and init blocks in source order, so below it the field
     * would still be 0 when addFaces runs.
     */
    private var texelScale = 1.0f / 64

    init {
        addFaces()
    }

    private fun addFaces() {
        addFace(corner000, corner010, corner100, corner110, faces.getFront())
        addFace(corner101, corner111, corner001, corner011, faces.getBack())
        addFace(corner001, corner000, corner101, corner100, faces.getTop())
        addFace(corner111, corner110, corner011, corner010, faces.getBottom())
        addFace(corner100, corner110, corner101, corner111, faces.getRight())
        addFace(corner001, corner011, corner000, corner010, faces.getLeft())
    }

    // Each face is drawn as two triangles sharing the second and third corner.
    private fun addFace(
        first: Vector3,
        second: Vector3,
        third: Vector3,
        fourth: Vector3,
        face: CubeFaces.Face
    ) {
        val uSize = face.uSize * texelScale
        val vSize = face.vSize * texelScale
        val uOffset =  face.uOffset * texelScale
        val vOffset = face.vOffset * texelScale

        // uLeft is just uOffset and uRight is uOffset plus uSize; a face 8 texels wide at offset
        // 16 gives 16/64 = 0.25 and 24/64 = 0.375.
        val uLeft = 0.0f * uSize + uOffset
        val vTop = 0.0f * vSize + vOffset

        val uRight = 1.0f * uSize + uOffset
        val vBottom = 1.0f * vSize + vOffset

        // The first corner gets the top-left coordinate and the fourth the bottom-right, so the
        // corner order in addFaces decides which way the texture faces.
        addTriangle(
            first, uLeft, vTop,
            second, uLeft, vBottom,
            third, uRight, vTop
        )

        addTriangle(
            third, uRight, vTop,
            second, uLeft, vBottom,
            fourth, uRight, vBottom
        )
    }
}
