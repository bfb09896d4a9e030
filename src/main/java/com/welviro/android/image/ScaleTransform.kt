/*
 * Scales each bitmap by a fixed integer factor through BitmapUtils and recycles the source; the
 * key carries the factor, so each factor is cached separately.
 */
package com.welviro.android.image

import android.graphics.Bitmap
import com.welviro.android.util.BitmapUtils
import com.squareup.picasso.Transformation

class ScaleTransform(private val scaleFactor: Int) : Transformation {

    private val cacheKey = "scaleFactor=$scaleFactor"

    override fun key(): String {
        return cacheKey
    }

    override fun transform(source: Bitmap): Bitmap {
        val bitmap = BitmapUtils.scaleBitmap(source, scaleFactor)!!
        source.recycle()
        return bitmap
    }
}
