/*
 * Bitmap helpers for enlarging images and decoding them from base64 text.
 */
package com.welviro.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayInputStream

object BitmapUtils {
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap?, scale: Int): Bitmap? {
        // A null bitmap gives null. A 16x16 image at scale 4 becomes 64x64, and filtering is off
        // so pixels stay hard-edged.
        return bitmap?.let {
            Bitmap.createScaledBitmap(it,
                it.width * scale, it.height * scale, false)
        }
    }

    fun decodeBitmap(encoded: String?): Bitmap? {
        val bitmapBytes = StringUtils.decodeBase64(encoded)
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeStream(ByteArrayInputStream(bitmapBytes))
    }
}
