/*
 * Picasso transform that turns a full skin into one 8x8 head image. It crops the face square at
 * (8,8), draws the helm square at (40,8) over it, and recycles the source. Sources that are 8 wide
 * or 8 high pass through unchanged, and errors return the source.
 */
package com.welviro.android.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.squareup.picasso.Transformation
import timber.log.Timber

// Cuts out the face and draws the helm layer over it
private fun Bitmap.mergeHelmLayer(): Bitmap {
    val result = Bitmap.createBitmap(this, 8, 8, 8, 8)

    val x = 8 * 5
    val width = 8
    val bitmapWidth = this.width

    Timber.d("Dimensions - x: %1\$s width: %2\$s bitmapWidth: %3\$s", x, width, bitmapWidth)

    val top = Bitmap.createBitmap(this, x, 8, width, 8)
    val canvas = Canvas()
    canvas.setBitmap(result)
    canvas.drawBitmap(top, Matrix(), null)
    recycle()

    return result
}

class FaceHelmTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        return try {
            if (source.height == 8 || source.width == 8) {
                return source
            } else source.mergeHelmLayer()
        } catch (e: Exception) {
            Timber.w("Failed image transformation!")
            source
        }
    }

    /**
     * Cache key for the combined face and helm output.
     */
    override fun key() =
            "face+helm"

    companion object
}
