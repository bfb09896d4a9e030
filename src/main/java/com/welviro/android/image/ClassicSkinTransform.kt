/*
 * Turns 64x32 skin images into the 64x64 layout for Picasso. A 64x64 source, or any size other
 * than 64x32, comes back unchanged. A 64x32 source is drawn into the top half of a new transparent
 * ARGB_8888 bitmap, then a cyan block is painted over x 16–48, y 48–64, and the source is
 * recycled. Any exception returns the source instead.
 */
package com.welviro.android.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import com.squareup.picasso.Transformation
import timber.log.Timber

class ClassicSkinTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {

        // return if not classic skin
        if (source.height == 64 && source.width == 64) {
            return source
        }

        Timber.i("%s %s SIZE", source.height, source.width)

        var result: Bitmap = source

        try {
            // For example, a 128x128 image reaches this branch and is returned as is.
            if (source.height != 32 || source.width != 64) {
                return result
            }

            result = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            Timber.i("CLASSIC SKIN")

            result.prepareToDraw()

            val canvas = Canvas(result)
            val paint = Paint()
            paint.color = Color.TRANSPARENT
            canvas.drawPaint(paint)
            val matrix = Matrix()
            canvas.drawBitmap(source, matrix, null)

            // fill the left leg and arm that classic skins lack; the overlay parts of the lower
            // half stay transparent
            paint.color = Color.CYAN
            val rect = Rect(16, 48, 48, 64)
            canvas.drawRect(rect, paint)
            source.recycle()
        } catch (e: Exception) {
            Timber.i(e, "Failed image transformation!")
            result = source
        }

        return result
    }

    /**
     * This constant key lets Picasso tell this transform's output apart in its cache.
     */
    override fun key() =
            "skinraw"

    companion object
}
